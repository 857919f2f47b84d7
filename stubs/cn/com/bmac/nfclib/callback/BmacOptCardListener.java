// Stand-in for the card company's NFC library (not served by any registry): the card's data callback.
package cn.com.bmac.nfclib.callback;

public interface BmacOptCardListener {
    void onDataResult(String data);
}
