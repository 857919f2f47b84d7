/*
 * Flattens headlines, app groups and special topics into one list of rows for a RecyclerView.
 * setList rebuilds that list, and onBindViewHolder draws each row by checking its class. Taps are
 * forwarded to the OnItemClickAPP listener. App-group rows report their index counted among groups
 * only, which relies on toplineCount recorded in setList.
 */
package com.syvero.toonlib.business.homepageround.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.toonlib.business.homepageround.bean.AppGroupsBean;
import com.syvero.toonlib.business.homepageround.bean.ScrollContentBean;
import com.syvero.toonlib.business.homepageround.bean.ToplineBean;
import com.syvero.toonlib.business.homepageround.listener.OnItemClickAPP;
import com.syvero.toonlib.db.FirstPageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表：头条、应用分组、专题各占一行
 */
public class HomepageDataRAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final OnItemClickAPP listener;
    /**
     * Order is fixed: all headlines, then all app groups, then all special topics.
     */
    private final List<Object> rows = new ArrayList<Object>();
    /**
     * Count of leading headline rows, subtracted from a position to get the group index.
     */
    private int toplineCount = 0;

    public HomepageDataRAdapter(Context context, OnItemClickAPP listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Null headline or topic lists count as empty; groups are added as given.
     */
    public void setList(List<AppGroupsBean> groups, List<ScrollContentBean> specialGroups, List<ToplineBean> toplines) {
        rows.clear();
        if (toplines != null) {
            rows.addAll(toplines);
        }
        // Example: 2 headlines and 3 groups give toplineCount 2, so the group at position 3
        // reports index 1.
        toplineCount = rows.size();
        rows.addAll(groups);
        if (specialGroups != null) {
            rows.addAll(specialGroups);
        }
        // A full refresh is used because the row mix can change entirely between calls.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(24, 16, 24, 16);
        row.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        // ViewHolder is abstract, so an empty anonymous subclass is created.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout row = (LinearLayout) holder.itemView;
        // Recycled rows still hold the previous item's views, so they are cleared before
        // rebuilding.
        row.removeAllViews();
        final Object item = rows.get(position);
        if (item instanceof ToplineBean) {
            addText(row, "头条  " + ((ToplineBean) item).getTitle()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onToplineClick((ToplineBean) item);
                }
            });
        } else if (item instanceof ScrollContentBean) {
            addText(row, ((ScrollContentBean) item).getTitle()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.scrollContentClick((ScrollContentBean) item);
                }
            });
        } else {
            AppGroupsBean group = (AppGroupsBean) item;
            final int groupIndex = position - toplineCount;
            addText(row, group.getTitle() + "  更多").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemMore(groupIndex);
                }
            });
            // Default horizontal orientation lays the app tiles out in a single line.
            LinearLayout apps = new LinearLayout(context);
            row.addView(apps);
            for (final FirstPageInfo app : group.getApps()) {
                TextView tile = addText(apps, app.getAppTitle());
                tile.setPadding(0, 16, 32, 16);
                tile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onitemClick(app);
                    }
                });
                tile.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        listener.onitemLongClick();
                        // Returning true consumes the long press, so no click fires after it.
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Adds a 16sp label to parent and returns it so the caller can attach listeners.
     */
    private TextView addText(LinearLayout parent, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        parent.addView(view);
        return view;
    }
}
