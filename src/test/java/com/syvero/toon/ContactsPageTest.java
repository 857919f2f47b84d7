/*
 * Tests the contacts tab through the running app. The government directory entry comes first, a
 * tap on it checks the real-name state through the audit files the server reads before the
 * directory opens, and a failed directory load shows a prompt with only the positive button.
 */
package com.syvero.toon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ContactsPageTest extends AppTestBase {

    /**
     * Launches the app, taps the contacts tab and returns the government entry's TextView once it
     * is shown.
     */
    View openGovernmentEntry() throws Exception {
        launch();
        awaitText("通讯录").performClick();
        return awaitText("政务通讯录");
    }

    @Test
    public void contactsTabShowsTheGovernmentEntryFirst() throws Exception {
        View gov = openGovernmentEntry();
        awaitText("组织通讯录");
        assertEquals(0, ((ViewGroup) gov.getParent()).indexOfChild(gov));
    }

    @Test
    public void governmentEntryChecksTheRealNameStateFirst() throws Exception {
        View gov = openGovernmentEntry();
        gov.performClick();
        // With the copied data unchanged, the tap opens the audit page on the local server.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("http://127.0.0.1:18089/pages/audit.html", shadowOf(activity).getNextStartedActivity().getDataString());

        // statusCode L2 with basic audit status 2 gives the unauthorized-audit toast; the same
        // statusCode with status 3 then opens the directory.
        write("audit_info.json", "{\"data\":{\"statusCode\":\"L2\"}}");
        write("audit_status.json", "{\"data\":{\"basicAuditStatus\":{\"status\":\"2\"}}}");
        gov.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.authentication_hint_unauthorized_audit), ShadowToast.getTextOfLatestToast());

        write("audit_status.json", "{\"data\":{\"basicAuditStatus\":{\"status\":\"3\"}}}");
        gov.performClick();
        awaitText("丰台区人民政府办公室");
    }

    @Test
    public void failedDirectoryLoadShowsTheOneButtonNotice() throws Exception {
        write("audit_info.json", "{\"data\":{\"statusCode\":\"L2\"}}");
        // With government.json removed, the directory load fails after the real-name check passes.
        new File(data, "government.json").delete();
        openGovernmentEntry().performClick();
        // Waits until the latest dialog is no longer the loading ProgressDialog but the notice
        // that follows it.
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.prompt), shadowOf(dialog).getTitle());
        // The notice has one button: the negative button is hidden and the positive one is shown.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
    }
}
