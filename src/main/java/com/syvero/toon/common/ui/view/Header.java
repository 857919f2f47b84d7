/*
 * Fills a caller-supplied bar layout with an optional back label and a centred title, using a
 * chained builder. Setters only record values; views are created in build.
 */
package com.syvero.toon.common.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧返回，中间标题
 */
public class Header {

    public static class Builder {
        private final Context context;
        private final RelativeLayout headerLayout;
        private View.OnClickListener backListener;
        private String title;

        public Builder(Context context, RelativeLayout headerLayout) {
            this.context = context;
            this.headerLayout = headerLayout;
        }

        public Builder setBackButton(View.OnClickListener listener) {
            this.backListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Each call adds new views to headerLayout, so calling it twice duplicates the bar
         * contents. The returned Header holds no state.
         */
        public Header build() {
            // The back label is created only when a listener was set; otherwise the bar shows the
            // title alone.
            if (backListener != null) {
                TextView back = new TextView(context);
                back.setText("返回");
                back.setGravity(Gravity.CENTER);
                back.setPadding(30, 0, 30, 0);
                back.setOnClickListener(backListener);
                // Wrap-content width and parent-high height make the whole bar height clickable at
                // the left edge.
                headerLayout.addView(back, new RelativeLayout.LayoutParams(-2, -1));
            }
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            // CENTER_IN_PARENT centres the title in the bar whether or not the back label is
            // present.
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            headerLayout.addView(titleView, params);
            return new Header();
        }
    }
}
