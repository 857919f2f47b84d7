/*
 * Package-private helper that the address-book presenters share; it opens a compose-SMS screen
 * through an ACTION_SENDTO smsto: intent.
 */
package com.syvero.addressBook.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 短信邀请：打开短信，收件人与内容已填好
 */
class SmsInvite {
    static void send(Context context, String phone, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", text);
        context.startActivity(intent);
    }
}
