/*
 * Builds the contacts home page in code and links it to its presenter. onCreateContentView gets
 * the presenter, registers this fragment as its view and builds a vertical layout. The layout
 * holds a hidden colleague title, an entry block starting with 我的好友, and a directory area that
 * showGovernmentData refills. Subclasses supply the authentication screen and the notice dialog
 * that the presenter calls.
 */
package com.syvero.contact.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvero.contact.presenter.ContactMainPresenter;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditStatus;

/**
 * 通讯录首页：组织标题、入口列表、通讯录
 */
public abstract class ContactMainNewFragment extends BaseFragment {
    protected TextView mColleagueTitle;
    protected View customview;
    protected ContactMainPresenter mPresenter;
    private LinearLayout contentView;
    private LinearLayout directoryView;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        return new Header.Builder(getActivity(), headerLayout).setTitle("通讯录").build();
    }

    @Override
    public View onCreateContentView() {
        // The cast requires the returned object to be a ContactMainPresenter or a subclass such as
        // BJContactMainPresenter, and setView must come before any presenter request.
        mPresenter = (ContactMainPresenter) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(ContactMainPresenter.class);
        mPresenter.setView(this);
        initContentView();
        return contentView;
    }

    public void initContentView() {
        contentView = new LinearLayout(getActivity());
        contentView.setOrientation(LinearLayout.VERTICAL);
        mColleagueTitle = addText(contentView, "同事");
        mColleagueTitle.setVisibility(View.GONE);
        LinearLayout entries = new LinearLayout(getActivity());
        entries.setOrientation(LinearLayout.VERTICAL);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.topMargin = 20;
        contentView.addView(entries, params);
        addText(entries, "我的好友");
        // Subclasses reach the entry block through customview.
        customview = entries;
        directoryView = new LinearLayout(getActivity());
        directoryView.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(directoryView);
    }

    /**
     * 本版本定制：显示组织标题
     */
    public void BJToonCustomUI(boolean custom) {
        // Requires initContentView to have run first, otherwise mColleagueTitle is null.
        mColleagueTitle.setVisibility(custom ? View.VISIBLE : View.GONE);
    }

    public void showGovernmentData(String[] entries) {
        // Old entries are removed first, so repeated loads do not stack up; an empty array leaves
        // the area blank.
        directoryView.removeAllViews();
        for (String entry : entries) {
            addText(directoryView, entry);
        }
    }

    public abstract void showAuthenticationUI(TNPUserNewAuditInfo authenticationInfo, TNPUserNewAuditStatus tnpUserNewAuditStatus);

    public abstract void showOneButtonNoticeDialog(String msg);

    private TextView addText(LinearLayout parent, String text) {
        TextView view = new TextView(getActivity());
        view.setText(text);
        view.setTextSize(16);
        // Padding is in pixels and text size is in sp.
        view.setPadding(24, 20, 24, 20);
        parent.addView(view);
        return view;
    }
}
