/*
 * Shows one button per share channel. A click asks the subclass for a ShareBean for that channel
 * and sends the content of its first map through a plain-text ACTION_SEND intent.
 */
package com.syvero.relationship.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvero.relationship.bean.ShareBean;

import java.util.Map;

/**
 * 邀请好友：每个分享渠道一个按钮，点击后交给系统分享
 */
public abstract class FriendInviteActivity extends Activity implements View.OnClickListener {
    /**
     * Parallel to CHANNEL_NAMES: index i pairs a channel key with its label, and the key becomes
     * the button tag.
     */
    private static final String[] CHANNELS = {"shareWeChat", "shareWeChatCircle", "shareWeiBo", "shareSMS"};
    private static final String[] CHANNEL_NAMES = {"微信好友", "微信朋友圈", "新浪微博", "短信"};

    public abstract ShareBean getShareBean(String target);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("邀请好友");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < CHANNELS.length; i++) {
            Button button = new Button(this);
            button.setText(CHANNEL_NAMES[i]);
            button.setTag(CHANNELS[i]);
            button.setOnClickListener(this);
            root.addView(button);
        }
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // Requires a non-null bean with at least one map; the title and channel values must be
        // Strings or the casts throw.
        Map<String, Object> content = getShareBean((String) v.getTag()).getList().get(0);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, (String) content.get("shareContentTitle"));
        // The description and url are joined by a space, e.g. "A" and "B" give "A B"; a missing
        // key shows up as the text null.
        intent.putExtra(Intent.EXTRA_TEXT, content.get("shareContentDescribe") + " " + content.get("shareContentUrl"));
        intent.putExtra("shareChannel", (String) content.get("shareChannel"));
        startActivity(intent);
    }
}
