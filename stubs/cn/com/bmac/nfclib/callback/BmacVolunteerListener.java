// Stand-in for the card company's NFC library (not served by any registry): the page's own calls.
package cn.com.bmac.nfclib.callback;

public interface BmacVolunteerListener {
    void destroyPage();

    void resultNotice(String title, String result);
}
