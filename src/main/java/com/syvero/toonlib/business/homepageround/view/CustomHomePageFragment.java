/*
 * Builds the home page: a pull-to-refresh frame around a RecyclerView whose adapter wraps
 * HomepageDataRAdapter with a header view, and a search bar that fades in as that header scrolls
 * away. The fragment is the View for a presenter it creates itself; the presenter pushes data back
 * through setFirstPageInfo, setWeatherInfo, setUserApproveStatus and similar callbacks, several of
 * which forward to AuthLayoutOperator or LifeLayoutOperator. Flags set before leaving the page
 * (isFromH5ForAuth, isNormalClick, isAllServerClick) decide in onShow whether coming back reloads
 * all, part or none of the data. isRefush decides whether the next userRegister callback registers
 * a virtual card.
 */
package com.syvero.toonlib.business.homepageround.view;

import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.syvero.toon.common.base.BaseFragment;
import com.syvero.toon.common.ui.view.Header;
import com.syvero.toon.common.utils.AppContextUtils;
import com.syvero.toon.common.utils.SpecialStartActivitiesUtil;
import com.syvero.toon.common.utils.ToastUtil;
import com.syvero.toon.log.TNLLogger;
import com.syvero.toon.third.sensors.utils.SensorsDataUtils;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditInfo;
import com.syvero.toonauth.authentication.bean.TNPUserNewAuditStatus;
import com.syvero.toonlib.R;
import com.syvero.toonlib.business.homepageround.adapter.HomepageDataRAdapter;
import com.syvero.toonlib.business.homepageround.bean.AppGroupsBean;
import com.syvero.toonlib.business.homepageround.bean.BackgroundBean;
import com.syvero.toonlib.business.homepageround.bean.HomePageResponse;
import com.syvero.toonlib.business.homepageround.bean.LifeBean;
import com.syvero.toonlib.business.homepageround.bean.ScrollContentBean;
import com.syvero.toonlib.business.homepageround.bean.ToplineBean;
import com.syvero.toonlib.business.homepageround.contract.CustomHomePageContract;
import com.syvero.toonlib.business.homepageround.listener.OnItemClickAPP;
import com.syvero.toonlib.business.homepageround.presenter.CustomHomePagePresenter;
import com.syvero.toonlib.business.homepageround.util.DensityUtil;
import com.syvero.toonlib.business.homepageround.util.VersionTransitionUtils;
import com.syvero.toonlib.business.homepageround.util.ViewUtil;
import com.syvero.toonlib.business.homepageround.util.VirtualCardHelper;
import com.syvero.toonlib.business.homepageround.widget.BetterRecyclerView;
import com.syvero.toonlib.business.homepageround.widget.HeaderAndFooterRecyclerViewAdapter;
import com.syvero.toonlib.business.homepageround.widget.HomePtrClassicFrameLayout;
import com.syvero.toonlib.db.FirstPageInfo;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

/**
 * 首页页面
 */
@NBSInstrumented
public class CustomHomePageFragment extends BaseFragment implements CustomHomePageContract.View, View.OnClickListener {
    /**
     * Assigned only in onCreateContentView; setPresenter ignores its argument.
     */
    private CustomHomePageContract.Presenter presenter;
    private View search_view;
    private ImageView iv_background;
    private TextView tv_Search;
    private View topview;
    private ImageView ivLightBar;
    private TextView cityText;
    private HomePtrClassicFrameLayout mPtrFrame;
    private LifeLayoutOperator lifeLayoutOperator;
    private AuthLayoutOperator authLayoutOperator;
    private boolean isFromH5ForAuth = false;//判断是否是从H5认证进入的首页，如果是，需要重新请求数据
    private boolean isNormalClick = false;//进入详情（H5,云平台,玩法）or 关键词跳转，不需要请求数据
    private boolean isAllServerClick = false;//是否是点击更多进入全部服务
    //头部 --- 首页内容 ------------------------------------------------------
    private LinearLayoutManager hpLayoutManager;
    private HomepageDataRAdapter hpAdapter;
    private BetterRecyclerView mc_hplist;
    private boolean isRefush = true;//下拉刷新时是否是下拉刷新，处理注册时重复请求数据问题
    private View searchRl;//搜索框
    private View searchRlBg;//搜索框渐变背景
    private View searchBarBg;//状态栏背景
    private View searchLineview;//searchrl的灰色边框线条
    private ImageView searchIcon;//搜索框左侧图标
    /**
     * Starts true so onShow does nothing until onCreateContentView has finished; after that it
     * follows onHiddenChanged.
     */
    private boolean isHideFragment = true;
    private LinearLayout serviceEmpty;
    private ImageView emptyBg;//异常图片
    private TextView content;//文字描述
    private TextView emptyHeadHitle;
    private View serviceView;

    @Override
    public Header onCreateHeader(RelativeLayout headerLayout) {
        headerLayout.setVisibility(View.GONE);
        return null;
    }

    @Override
    public View onCreateContentView() {
        // On API 19 and above the base fragment's divider line and top view are hidden; on older
        // versions they stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mDivideLine.setVisibility(View.GONE);
            mViewTop.setVisibility(View.GONE);
        }
        // Created before anything else because initView hands it to AuthLayoutOperator and the
        // item listener, pull handler and search click all call it.
        presenter = new CustomHomePagePresenter(this, getActivity());
        View view = View.inflate(getContext(), R.layout.activity_custom_newhomepage, null);
        mc_hplist = (BetterRecyclerView) view.findViewById(R.id.mc_hplist);
        hpLayoutManager = new LinearLayoutManager(getContext());
        hpLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mc_hplist.setLayoutManager(hpLayoutManager);
        // Inflated into the list, which needs its layout manager for that, so the header keeps
        // its width.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_custom_header, mc_hplist, false);
        // onItemClickAPP is a field initializer, so it is already set when the adapter receives it
        // here.
        hpAdapter = new HomepageDataRAdapter(getContext(),onItemClickAPP);
        HeaderAndFooterRecyclerViewAdapter adapter = new HeaderAndFooterRecyclerViewAdapter(hpAdapter);
        mc_hplist.setAdapter(adapter);
        // The header view v holds topview and the layouts the two operators manage.
        adapter.addHeaderView(v);

        initView(view, v);

        // refreshView uses mPtrFrame, topview and the search views, so it must run after initView
        // has looked them up.
        initOnClick();
        refreshView();
        presenter.setRefreshFrameReceiver();
        isHideFragment = false;
        return view;
    }
    OnItemClickAPP onItemClickAPP = new OnItemClickAPP() {

        @Override
        public void onitemClick(final FirstPageInfo fpi) {
            if (fpi != null) {
                // Cleared so that a userRegister callback triggered by this navigation does not
                // register a virtual card.
                isRefush = false;
                // A tile titled "全部" opens all services at index 0 and sets isAllServerClick, so
                // returning reloads with the third onShow flag false; any other tile sets
                // isNormalClick, so returning reloads nothing.
                if (!TextUtils.isEmpty(fpi.getAppTitle()) && fpi.getAppTitle().equals("全部")) {
                    presenter.JumpmoreApp(0);
                    isAllServerClick = true;
                } else {
                    presenter.ListViewItemClick(fpi);
                    isNormalClick = true;
                }

            }
        }

        @Override
        public void onitemLongClick() {

        }

        @Override
        public void OnClickMyCard() {
        }

        @Override
        public void scrollContentClick(ScrollContentBean item) {
            // A null url or id is passed as null.
            presenter.jumpHtml(item.getUrl(), item.getId()!=null?item.getId()+"":null, 0, item.getTitle());
        }

        @Override
        public void onItemMore(int itemMore) {
            // No flag is set here, so coming back from this page falls through to the full reload
            // in onShow.
            presenter.JumpmoreApp(itemMore);
        }

        @Override
        public void onToplineClick(ToplineBean bean) {
            isNormalClick = true;
            presenter.jumpToplineClick(bean);
        }
    };

    private void initView(View view, View v) {
        tv_Search = (TextView) view.findViewById(R.id.search_text);
        search_view = view.findViewById(R.id.search_view);
        searchLineview = view.findViewById(R.id.lineview);
        searchRlBg = view.findViewById(R.id.search_rl_bg);
        searchBarBg = view.findViewById(R.id.search_bar_bg);
        searchRl = view.findViewById(R.id.searh_rl);
        searchIcon = (ImageView) view.findViewById(R.id.search_icon);


        //城市名称，定位
        cityText = (TextView) view.findViewById(R.id.city_text);
        // The city text is replaced only when a helper exists for the current version and returns
        // a non-empty name; otherwise the layout's default text stays.
        VersionTransitionUtils mUtils =
                (VersionTransitionUtils) SpecialStartActivitiesUtil.getInstance().getCurrentVersionObj(VersionTransitionUtils.class);
        if (mUtils != null && !TextUtils.isEmpty(mUtils.getCityName(getContext())))
            cityText.setText(mUtils.getCityName(getContext()));

        iv_background = (ImageView) view.findViewById(R.id.iv_background);
        mPtrFrame = (HomePtrClassicFrameLayout) view.findViewById(R.id.rotate_header_web_view_frame);
        // topview comes from the list header, not the main layout; its on-screen position drives
        // the fade and background offset in refreshView.
        topview = v.findViewById(R.id.topview);
        topview.setFocusable(true);
        topview.setFocusableInTouchMode(true);
        topview.requestFocus();
        ivLightBar = (ImageView) view.findViewById(R.id.auth_lightbar);
        authLayoutOperator = new AuthLayoutOperator(getActivity(), presenter, this, v, ivLightBar);
        lifeLayoutOperator = new LifeLayoutOperator(getActivity(), view, v, mPtrFrame, iv_background);
        // The status bar background is sized to the status bar height, and both search backgrounds
        // start fully transparent until scrolling raises their alpha.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) searchBarBg.getLayoutParams();
        layoutParams.height = DensityUtil.getStatusBarHeight(getContext());
        searchBarBg.setLayoutParams(layoutParams);
        searchBarBg.setAlpha(0f);
        searchRlBg.setAlpha(0f);
    }

    private void refreshView() {
        final int bgHeight = DensityUtil.dip2px(getContext(), 273);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull is allowed only when the list itself can be pulled down, checked
                // against mc_hplist rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mc_hplist, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Cleared before reloading so the userRegister callback that may follow the
                // refresh does not register again.
                isRefush = false;
                presenter.onShow(false, false, false);
            }
        });
        // oldY is topview's resting screen position, 67dp; fade progress is measured from it.
        final int oldY = DensityUtil.dip2px(getContext(), 67);
        mc_hplist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int alpha = 1;//0---从灰色至白色；1---从白色至灰色；

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int[] location = new int[2];
                topview.getLocationOnScreen(location);
                int locY = location[1];
                // Returns when locY is 0, when the header is pulled below its resting position, or
                // when it has scrolled more than bgHeight above the screen top; the else branch
                // below is therefore reached only when locY equals oldY.
                if (locY == 0 || locY > oldY || (locY < oldY && locY < -bgHeight)) {
                    return;
                }
                if (locY < oldY) {
                    // f grows as topview rises, for example oldY 201px and locY 100px give f of
                    // about 0.50; once locY turns negative f exceeds 1.
                    float f = new Float(oldY - locY) / new Float(oldY);
                    searchRlBg.setAlpha(f);
                    searchBarBg.setAlpha(f);
                    ViewUtil.turnWhiteToBlaceColor(cityText, searchLineview, tv_Search, searchIcon, f);
                    if (alpha == 0) {
                        alpha = 1;
                    }
                    // Above half-way the search box switches to its scrolled background, and below
                    // it returns to the resting one.
                    if (f > 0.5f) {
                        searchRl.setBackgroundResource(R.drawable.custom_notapprove_move_bg);
                    } else {
                        searchRl.setBackgroundResource(R.drawable.custom_notapprove_bg);
                    }
                } else {
                    // Back at rest the search bar is reset only once per return, since alpha is
                    // set to 0 here and set back to 1 by the next fade step.
                    if (alpha == 1) {
                        alpha = 0;
                        searchRl.setBackgroundResource(R.drawable.custom_notapprove_bg);
                        searchRlBg.setAlpha(0f);
                        searchBarBg.setAlpha(0f);
                        ViewUtil.turnWhiteToBlaceColor(cityText, searchLineview, tv_Search, searchIcon, 0f);
                    }
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_background.getLayoutParams();
                // The top margin locY - oldY moves the background image with the header: 0 at
                // rest, -50 when scrolled up 50px.
                params.setMargins(0, locY - oldY, 0, 0);
                iv_background.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        isHideFragment = hidden;
    }

    @Override
    protected void onShow() {
        super.onShow();
        if (!isHideFragment) {
            if (presenter != null) {
                // After an H5 authentication only the auth status and approve info are refreshed,
                // not the whole page.
                if (isFromH5ForAuth) {//从H5过来，更新实名认证状态
                    isFromH5ForAuth = false;
                    isRefush = false;
                    presenter.updateAuthStatus();
                    presenter.getUserApproveInfo();
                } else if (isNormalClick) {//进入详情（H5,云平台,玩法）or 关键词跳转，不需要请求数据
                    isNormalClick = false;
                } else if(isAllServerClick){ //进入全部服务
                    presenter.onShow(true, true, false);
                    isAllServerClick = false;
                } else {
                    // Default path when no flag was set: a full reload with all three flags true.
                    presenter.onShow(true, true, true);
                }
            }

            // Logging and the HomePage tracking event run on every visible show, whatever reload
            // path was taken.
            TNLLogger.OptInfoSubmit(AppContextUtils.getAppContext(), null, "1", "ZY0001", null, null, "4");
            SensorsDataUtils.track("HomePage");
            authLayoutOperator.isQrCodeClick(true);
        }
    }

    private void initOnClick() {
        search_view.setOnClickListener(this);
    }

    @Override
    public void setPresenter(CustomHomePageContract.Presenter presenter) {
    }

    @Override
    public void setHeadViewBack(BackgroundBean back) {
        lifeLayoutOperator.setHeadViewBack(back);
    }

    @Override
    public void onTabClick() {
        super.onTabClick();
        SensorsDataUtils.track("HomePage");
    }

    @Override
    public void setUserApproveStatus(TNPUserNewAuditInfo approveinfo) {
        authLayoutOperator.setUserApproveStatus(approveinfo);
    }

    @Override
    public void setUserApproveUpgrade(TNPUserNewAuditStatus userstatus) {
        authLayoutOperator.setUserApproveUpgrade(userstatus);
    }


    @Override
    public void setFirstPageInfo(HomePageResponse data) {
        // Removes only the first group with style "1000"; the break right after remove stops the
        // for-each loop before its iterator advances over the changed list.
        List<AppGroupsBean> list = data.getAppGroups();
        if (list != null && list.size() > 0) {
            for (AppGroupsBean agb : list) {
                if (agb.getStyle().equals("1000")) {
                    list.remove(agb);
                    break;
                }
            }
            // A null or empty group list leaves the adapter untouched, so the previous content
            // stays on screen.
            hpAdapter.setList(list, data.getSpecialGroups(), data.getToplinelist());
        }
    }

    @Override
    public void setWeatherInfo(LifeBean lifeBean) {
        lifeLayoutOperator.setWeatherInfo(lifeBean);
    }

    @Override
    public void userRegister(String toonNum) {
        // Registers only when isRefush is true; it is then reset to true, so a false set by a
        // click or pull affects just one userRegister call.
        if (isRefush)
            new VirtualCardHelper().userRegister(toonNum);
        //注册后出来的首页反正不用调接口了，网络异常时下拉也不应该调接口
        isRefush = true;
    }

    @Override
    public void setFromH5ForAuth(boolean isAuth) {
        isFromH5ForAuth = isAuth;
    }

    @Override
    public void setRefush(boolean isRefush) {
        // Lets the presenter set the same one-shot gate used by userRegister.
        this.isRefush = isRefush;
    }

    @Override
    public void showEmpty(boolean show, boolean hint) {
        // The first call inflates view_service_empty over the whole fragment root view, which must
        // be a ViewGroup; later calls reuse serviceView and only look its children up again.
        if (show) {
            ViewGroup parent = (ViewGroup) getView();
            mViewTop.setVisibility(View.VISIBLE);
            if (serviceEmpty == null) {
                serviceView = LayoutInflater.from(getContext()).inflate(R.layout.view_service_empty, null);
                parent.addView(serviceView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
            emptyBg = (ImageView) serviceView.findViewById(R.id.iv_empty_bg);
            content = (TextView) serviceView.findViewById(R.id.tv_content);
            serviceEmpty = (LinearLayout) serviceView.findViewById(R.id.ll_service_empty);
            emptyHeadHitle = (TextView) serviceView.findViewById(R.id.head_title);
            serviceEmpty.setVisibility(View.VISIBLE);
            isShowView(hint);

        } else if (serviceEmpty != null) {
              serviceEmpty.setVisibility(View.GONE);
        }
    }
    /**
     * The image, text and title are shown or hidden together while the empty container itself
     * stays visible.
     */
    private void isShowView(boolean isShow){
        if (isShow){
            emptyBg.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
            emptyHeadHitle.setVisibility(View.VISIBLE);
        }else {
            emptyBg.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            emptyHeadHitle.setVisibility(View.GONE);
        }
    }


    @Override
    public void showLoadingDialogs(boolean isshow) {
        showLoadingDialog(isshow);
    }

    @Override
    public void dismissLoadingDialogs() {
        dismissLoadingDialog();

    }

    @Override
    public void ApproveingRemind() {
        ToastUtil.showTextViewPrompt(getString(R.string.statusb));
    }

    @Override
    public void ShownetStatus() {
        ToastUtil.showTextViewPrompt(getString(R.string.net_error));
    }

    @Override
    public void setNavSearchHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            tv_Search.setText(hint);
        }
    }

    @Override
    public void refreshComplete() {
        // mPtrFrame is null until initView has run, so an early call does nothing.
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
    }

    @Override
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showTextViewPrompt(msg);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Search sets isNormalClick so the return skips reloading, and clears isRefush so the next
        // userRegister call does not register.
        if (v.getId() == R.id.search_view) {
            presenter.JumpSearch();
            isNormalClick = true;
            isRefush = false;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null when onCreateContentView never ran, so there is nothing to release.
        if (presenter != null)
            presenter.onDestroyPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
