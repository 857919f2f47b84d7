/*
 * Checks the two invite paths. The friend invite activity shows four buttons, and each click
 * starts an ACTION_SEND intent with its channel name, a fixed subject and a text ending in the
 * app's package name. Each of the four address book presenters' inviteBySMS starts an
 * ACTION_SENDTO intent to smsto: plus the number, with a fixed message body ending in a download
 * address.
 */
package com.syvero.relationship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.syvero.addressBook.presenter.BJAddressBookDetailPresenter;
import com.syvero.addressBook.presenter.BJAddressBookInvitePresenter;
import com.syvero.addressBook.presenter.BJAddressBookListNewPresenter;
import com.syvero.addressBook.presenter.BJAddressBookListPresenter;
import com.syvero.relationship.view.BJFriendInviteActivity;
import com.syvero.toon.common.base.IBaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InvitesTest {

    @Test
    public void eachChannelSharesItsContentThroughTheSystem() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), BJFriendInviteActivity.class);
        Activity activity = Robolectric.buildActivity(BJFriendInviteActivity.class, start).setup().get();
        // The buttons are the first child of the activity's content view, in the same order as the
        // channel names below.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, buttons.getChildCount());
        String[] channels = {"shareWeChat", "shareWeChatCircle", "shareWeiBo", "shareSMS"};
        for (int i = 0; i < channels.length; i++) {
            Button button = (Button) buttons.getChildAt(i);
            assertTrue(button.getText().length() > 0);
            button.performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own intent.
            Intent shared = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, shared.getAction());
            assertEquals(channels[i], shared.getStringExtra("shareChannel"));
            assertEquals("丰台通-掌上享服务 政府在手边", shared.getStringExtra(Intent.EXTRA_SUBJECT));
            assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("pkgname=" + activity.getPackageName()));
        }
    }

    @Test
    public void eachAddressBookPresenterInvitesByTextMessage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // IBaseView is written as a lambda, so it has a single abstract method; here that method
        // returns the activity the presenters start their intents from.
        IBaseView view = () -> activity;
        new BJAddressBookListPresenter(view).inviteBySMS("13800000001");
        new BJAddressBookListNewPresenter(view).inviteBySMS("13800000002");
        new BJAddressBookInvitePresenter(view).inviteBySMS("13800000003");
        new BJAddressBookDetailPresenter(view).inviteBySMS("13800000004");
        // Number 4 from the detail presenter comes out first, down to number 1 from the list
        // presenter.
        for (int i = 4; i >= 1; i--) { // latest first
            Intent sms = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, sms.getAction());
            assertEquals("smsto:1380000000" + i, sms.getDataString());
            assertTrue(sms.getStringExtra("sms_body").startsWith("政民互动，快捷办事"));
            assertTrue(sms.getStringExtra("sms_body").endsWith("http://app.example/download/"));
        }
    }
}
