/*
 * Builds the share payload for inviting friends. It returns a ShareBean holding a one-entry list
 * of one map of share fields. The map carries the title, the description, the icon and the
 * requested channel.
 */
package com.syvero.relationship.view;

import com.syvero.relationship.bean.ShareBean;
import com.syvero.toon.BuildConfig;
import com.syvero.toon.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BJFriendInviteActivity extends FriendInviteActivity {

    @Override
    public ShareBean getShareBean(String target) {
        ShareBean shareBean = new ShareBean();
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("shareContentTitle", "丰台通-掌上享服务 政府在手边");
        params.put("shareContentDescribe", "推荐你一个超实用的App，五险一金随时查，还有更多政务、便民服务，快来体验！下载地址：" +
                "http://app.example/download/");
        // The drawable resource id is stored as its decimal string, because the map holds the id
        // and not an image URL.
        params.put("shareContentImageUrl",  R.mipmap.iv_icon_fengtaitong + "");
        params.put("shareChannel", target);
        // The branches are checked in order: Weibo first, then either WeChat target, then any
        // other channel. Each branch builds the URL from BuildConfig.APPLICATION_ID.
        if ("shareWeiBo".equals(target)) {
            params.put("shareContentUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=" + BuildConfig.APPLICATION_ID);
        } else if ("shareWeChat".equals(target) || "shareWeChatCircle".equals(target)) {
            params.put("shareContentUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=" + BuildConfig.APPLICATION_ID);
        } else {
            params.put("shareContentUrl", "http://a.app.qq.com/o/simple.jsp?pkgname=" + BuildConfig.APPLICATION_ID);
        }
        // The list has exactly one entry.
        list.add(params);
        shareBean.setList(list);
        return shareBean;
    }
}
