/*
 * Robolectric tests of the home screen against the local back end. Each test may change the served
 * JSON through write, then launches or re-shows the activity and waits for the text that data
 * should produce. The tests cover shown text, link targets, refresh, the empty view, the real-name
 * status, the refresh broadcast and which data each kind of return reloads.
 */
package com.syvero.toon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.syvero.toonlib.business.homepageround.presenter.CustomHomePagePresenter;
import com.syvero.toonlib.business.homepageround.widget.HomePtrClassicFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest extends AppTestBase {
    /**
     * Base of every page link in the served home data; home() puts it into searchUrl, and the tap
     * checks compare whole URLs against it.
     */
    static final String HOST = "http://127.0.0.1:18089/pages/";

    /**
     * Builds a home.json body with code 0, the given search hint, the search page on HOST, and
     * groups pasted into appGroups unchanged. So groups must be zero or more JSON objects joined
     * by commas, and hint must hold no quote. Example: home("h", "") gives an empty appGroups
     * array, the case that should show the empty view.
     */
    String home(String hint, String groups) {
        return "{\"code\":0,\"searchHint\":\"" + hint + "\",\"searchUrl\":\"" + HOST + "search.html\",\"appGroups\":[" + groups + "]}";
    }

    @Test
    public void homePageShowsTheBackEndData() throws Exception {
        launch();
        awaitText("搜索社保、公积金");
        // The district name must sit in the city label itself, not merely appear somewhere on
        // screen.
        assertTrue(find("丰台").getId() == com.syvero.toon.R.id.city_text);
        // Weather and temperature are shown joined by two spaces; the 雨  1℃ check at the end of
        // this file expects the same format from changed data.
        awaitText("晴  3℃");
        awaitText("未实名认证");
        awaitText("头条  丰台区政务服务中心");
        awaitText("便民服务");
        awaitText("社保查询");
        awaitText("垃圾分类指南");
        assertNull(find("我的卡证"));
        View header = (View) activity.findViewById(R.id.topview).getParent(); // as wide as the list
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, header.getLayoutParams().width);
        // The background must be the opaque colour 0xFF2F6FC0 (alpha FF), read from a
        // ColorDrawable; any other drawable type fails the cast.
        assertEquals(0xFF2F6FC0, ((ColorDrawable) activity.findViewById(R.id.iv_background).getBackground()).getColor());
        File posted = new File(data, "posted.log");
        // The POST is not made before the page shows, so the test waits for posted.log to exist
        // before reading it.
        await(posted::exists);
        // The back end appends each POST as path, space, body and newline. This content is
        // therefore exactly one post to the path register with the body toonNum=13800000000.
        assertEquals("register toonNum=13800000000\n", Files.readString(posted.toPath()));
    }

    @Test
    public void refreshAndTapsOpenTheirTargets() throws Exception {
        launch();
        awaitText("社保查询");
        // Serves the shipped home.json with only the search hint changed, so a refresh that shows
        // 新提示 must have fetched new data.
        write("home.json", Files.readString(new File("stubs/backend/data/home.json").toPath()).replace("搜索社保、公积金", "新提示"));
        HomePtrClassicFrameLayout ptr = activity.findViewById(R.id.rotate_header_web_view_frame);
        // Starts a refresh from code instead of a drag gesture.
        ptr.autoRefresh(false);
        awaitText("新提示");
        // The new hint can show before the refresh indicator is released, so the test waits for
        // the refresh itself to end.
        await(() -> !ptr.isRefreshing());
        assertFalse(ptr.isRefreshing());
        // Each tap must open the exact URL from the data; the search box uses searchUrl from the
        // home JSON.
        assertEquals(HOST + "search.html", tapOpens(activity.findViewById(R.id.search_view)));
        assertEquals(HOST + "social.html", tapOpens(find("社保查询")));
        assertEquals(HOST + "allservices.html?group=0", tapOpens(find("全部")));
        assertEquals(HOST + "news1.html", tapOpens(find("头条")));
        assertEquals(HOST + "special1.html", tapOpens(find("垃圾分类指南")));
    }

    @Test
    public void noGroupsOrNoBackEndShowTheEmptyView() throws Exception {
        // An empty appGroups array is the first case that must show the empty view.
        write("home.json", home("h", ""));
        launch();
        awaitText("暂无服务");
        // With the server stopped, the reload on the next show fails; that must raise the
        // net_error toast and leave the empty view in place.
        server.stop();
        controller.pause().resume();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertTrue(find("暂无服务") != null);
    }

    @Test
    public void realNameTapOpensTheAuditAndReturnReloadsIt() throws Exception {
        launch();
        // tapOpens gives back the URL the tap opened, here the audit page.
        String audit = tapOpens(awaitText("未实名认证"));
        assertEquals(HOST + "audit.html", audit);
        // Both audit files change before the return, so the reload on resume must show the
        // pending-review label, and a tap on it must give the statusb toast.
        write("audit_info.json", "{\"data\":{\"statusCode\":\"L2\"}}");
        write("audit_status.json", "{\"data\":{\"basicAuditStatus\":{\"status\":\"1\"}}}");
        controller.pause().resume();
        awaitText("实名认证审核中").performClick();
        assertEquals(activity.getString(R.string.statusb), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshBroadcastReloadsUntilThePageIsGone() throws Exception {
        launch();
        awaitText("社保查询");
        write("home.json", home("广播后", "{\"style\":\"1\",\"title\":\"g\",\"apps\":[]}"));
        // setPackage limits the broadcast to this app, where the presenter's receiver for
        // ACTION_REFRESH_HOMEPAGE must be registered while the page lives.
        activity.sendBroadcast(new Intent(CustomHomePagePresenter.ACTION_REFRESH_HOMEPAGE).setPackage(activity.getPackageName()));
        awaitText("广播后");
        // After the full teardown the application must hold no registered receiver, so the
        // presenter must unregister by destroy.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void onShowReloadsByWhereTheUserComesBack() throws Exception {
        launch();
        awaitText("社保查询");
        // New weather is written first, so the later checks can tell a weather reload from a
        // page-only reload.
        write("weather.json", "{\"weather\":\"雨\",\"temperature\":\"1℃\"}");
        // Two groups of style 1000: only the first is left out.
        String groups = "{\"style\":\"1000\",\"title\":\"卡1\",\"apps\":[]},{\"style\":\"1000\",\"title\":\"卡2\",\"apps\":[]},"
                + "{\"style\":\"1\",\"title\":\"g\",\"apps\":[{\"appTitle\":\"详情\",\"url\":\"" + HOST + "d.html\"},{\"appTitle\":\"全部\"}]}";
        write("home.json", home("从详情回来", groups));
        // Leaving through a service entry counts as going to a detail page.
        tapOpens(find("社保查询"));
        controller.pause().resume(); // back from a detail page: nothing reloads
        // Runs step 30 times with 10 ms sleeps, about 300 ms, giving any unwanted reload time to
        // land. Without it, the null check below could pass only because loading had not finished
        // yet.
        for (int i = 0; i < 30; i++) {
            step();
            Thread.sleep(10);
        }
        assertNull(find("从详情回来"));
        tapOpens(find("全部"));
        controller.pause().resume(); // back from all services: the page, not the weather
        awaitText("从详情回来");
        // The weather must keep its old value here; 雨 only appears after the plain show below.
        assertNull(find("雨"));
        assertNull(find("卡1"));
        awaitText("卡2");
        controller.pause().resume(); // a normal show reloads the weather too
        // weather.json's weather 雨 and temperature 1℃ are joined with two spaces, giving 雨  1℃.
        awaitText("雨  1℃");
    }
}
