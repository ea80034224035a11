/*
 * Hosts a five-page cloud storage screen: a ViewPager of fragments joined to a TabLayout with
 * custom icon tabs, a title bar with a context-dependent right button, and a top and bottom
 * selection bar shared by all pages. The fragments report back through MainPageListener, and the
 * activity routes title-bar clicks, select-all, cancel, back-key and activity-result events to
 * whichever fragment matches currentTabIndex. The index positions 0 to 4 must stay aligned across
 * listFragments, the nams titles and every switch in the class. initView runs before initData, so
 * the title bar and selection views exist before the fragments and tabs are built, and a
 * disk-initialisation request is sent when data loading starts.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bjhj.com.cn.fra_work_cloudstorage.R;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.InitDiskPage;
import bjhj.com.cn.fra_work_cloudstorage.activity.fragments.ChuanShuFragment;
import bjhj.com.cn.fra_work_cloudstorage.activity.fragments.FenXiangFragment;
import bjhj.com.cn.fra_work_cloudstorage.activity.fragments.GongXiangFragment;
import bjhj.com.cn.fra_work_cloudstorage.activity.fragments.HuiShouZhanFragment;
import bjhj.com.cn.fra_work_cloudstorage.activity.fragments.YunPanFragment;
import bjhj.com.cn.fra_work_cloudstorage.activity.interfaces.MainPageListener;

import cn.com.talrenor.lib_utils.adapter.FragmentsAdapter;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.utils.AnimationUtils;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.BottomButtonsView;
import cn.com.talrenor.lib_utils.weight.cloudstorage.ShowTopButtonView;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.content.HttpContent;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

public class CloudStorageActivity extends BaseActivity implements MainPageListener{

    /**
     * The pager is filled in initData, and its page order defines the tab indices used by every
     * switch below.
     */
    private ViewPager appViewPager;
    private TabLayout appTabLayout;
    private BottomButtonsView bbLayout;
    private RelativeLayout rl_main;
    private ESMineTitleView titleBar;
    /**
     * Created in initData from listFragments and listTitles, and later read by initTabLayout for
     * the tab count.
     */
    private FragmentsAdapter mainFragmentAdapter;
    /**
     * A single reused list handed back by getBottomButtons, cleared and refilled on each call
     * rather than replaced.
     */
    private List<LinearLayout> currenList;

    private Map<Integer,List<View>> map = new HashMap<>();
    /**
     * Index of the visible page. It starts at 0 to match the first tab and is kept in step by the
     * tab listener; all routing to fragments reads it.
     */
    private int currentTabIndex;
    private YunPanFragment yunPanFragment;
    private GongXiangFragment gongXiangFragment;
    private FenXiangFragment fenXiangFragment;
    private HuiShouZhanFragment huiShouZhanFragment;
    private ChuanShuFragment chuanShuFragment;
    private List<Fragment> listFragments = new ArrayList<>();
    /**
     * Text button for emptying the recycle bin, rebuilt by setRightButtonChange each time that
     * page reports its state.
     */
    private TextView hsRightButton;



    private int[] ypIcons; //云盘页面的右边按钮icons
    private List<ImageView> ypRightButtons; //保存右边按钮的数组

    private ShowTopButtonView showTopButtonView;
    private TextView tvCancel;

    private List<String> listTitles ;
    /**
     * Tab titles in page order; the order must match the order fragments are added to
     * listFragments.
     */
    String[] nams = {"云盘","共享","分享","回收站","传输"};

    /**
     * Last clickable state reported by a fragment through setRightButtonChange.
     */
    private boolean canOnclik;

    private ImageView ivBack;

    /**
     * Launches the screen with a plain Intent and no extras.
     */
    public static void start(Context context){
        Intent starter = new Intent(context, CloudStorageActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_cloudstorage_main;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        appViewPager = (ViewPager) findView(R.id.view_pager_cloud);
        appTabLayout = (TabLayout) findView(R.id.table_layout_cloud);
        bbLayout = (BottomButtonsView) findView(R.id.bb_layout);
        rl_main = (RelativeLayout) findView(R.id.rl_main);
        titleBar = (ESMineTitleView) findView(R.id.es_title_cloud);
        showTopButtonView = (ShowTopButtonView)findView(R.id.cloud_top_view);
        // The cancel text view belongs to the top selection bar, so it is taken from that view
        // rather than from the layout.
        tvCancel = showTopButtonView.getTvCancel();

        ivBack = titleBar.setHaveBack();

        //云盘的右边按钮
        ypIcons = new int[]{R.drawable.selector_cloud_push};
        ypRightButtons = titleBar.setTitleImageButton(ypIcons);

        setTitleForPage(0);
        setPageTitle("云盘",0);
        initListener();

    }

    /**
     * Registers the back, upload and cancel views for clicks so they reach onClick, and forwards
     * the top bar's select-all toggle to isSelectAll.
     */
    private void initListener() {
        //云盘上传
        addClick(ypRightButtons.get(0));

        addClick(ivBack);

        addClick(tvCancel);

        if (showTopButtonView!=null) {
            showTopButtonView.setSelectedListener(new ShowTopButtonView.SelectedListener() {
                @Override
                public void isselectAll(boolean isAll) {
                    isSelectAll(isAll);
                }
            });
        }


    }

    @Override
    protected void initData() {
        initDisk();
        yunPanFragment = YunPanFragment.newInstance();
        chuanShuFragment = ChuanShuFragment.newInstance();
        fenXiangFragment = FenXiangFragment.newInstance();
        gongXiangFragment = GongXiangFragment.newInstance();
        huiShouZhanFragment = HuiShouZhanFragment.newInstance();

        // The add order sets the page index of each fragment: 0 cloud disk, 1 shared, 2 share, 3
        // recycle bin, 4 transfer.
        listFragments.add(yunPanFragment);
        listFragments.add(gongXiangFragment);
        listFragments.add(fenXiangFragment);
        listFragments.add(huiShouZhanFragment);
        listFragments.add(chuanShuFragment);
        yunPanFragment.setMainPageListener(this);
        gongXiangFragment.setMainPageListener(this);
        fenXiangFragment.setMainPageListener(this);
        huiShouZhanFragment.setMainPageListener(this);
        chuanShuFragment.setMainPageListener(this);

        // Only the first page is asked to load here, since it is visible at start; the other pages
        // load when their tab is selected.
        yunPanFragment.setRefreshData();

        listTitles = Arrays.asList(nams);
        mainFragmentAdapter = new FragmentsAdapter(getSupportFragmentManager(),listFragments,listTitles);
        // A limit equal to the page count (5) keeps every fragment attached, so the fragment
        // fields stay valid while the user switches tabs.
        appViewPager.setOffscreenPageLimit(listFragments.size());
        appViewPager.setAdapter(mainFragmentAdapter);
        appTabLayout.setupWithViewPager(appViewPager);
        initTabLayout();

    }

    /**
     * 设置云盘
     */
    private void initDisk() {

        // Sends the disk-initialisation request with the current accessToken, on the io scheduler
        // with results delivered on the main thread. A success is only logged, and onError takes
        // no action, so the screen does not depend on this response.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {

            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(CloudstorageService.class)
                        .initDisk(accessToken)
                        .map(new ApiFunction<InitDiskPage.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<InitDiskPage.ResultEntity>() {

                            @Override
                            protected void onSuceess(InitDiskPage.ResultEntity resultEntity) {
                                L.i("初始化云盘成功==",resultEntity.toString());
                            }

                            @Override
                            protected void onError(String msg,int code) {

                            }

                        });
            }

        }).start();

    }

    @Override
    protected void onClick(View v, int id) {

        if (v.equals(ivBack)){
            back();
        }else if (ypRightButtons!=null && ypRightButtons.size()== 1 && v.equals(ypRightButtons.get(0))){
            L.i("云盘上传");
           if (currentTabIndex == 0){
               yunPanFragment.showPushFileView();
           }else if (currentTabIndex ==1){
               gongXiangFragment.showPushFileView(ypRightButtons.get(0));
           }

        }else if (hsRightButton!=null && v.equals(hsRightButton)){
            L.i("回收站清空");
            clearHuiShouZhan();
        }else if (tvCancel!=null && v.equals(tvCancel)){
            L.i("取消操作");
            cancelOperate();
        }
    }

    /**
     * 清空回收站
     */
    private void clearHuiShouZhan() {
        // Guards against the clear button's click arriving while another page is current, since
        // only the recycle bin fragment can be emptied.
        if (currentTabIndex==3) {
            huiShouZhanFragment.clearAllData();
        }
    }

    /**
     * Forwards the top bar's select-all toggle to the fragment at currentTabIndex; an index
     * outside 0 to 4 does nothing.
     */
    private void isSelectAll(boolean isAll) {
        switch (currentTabIndex){
            case 0:
                yunPanFragment.selectAllItem(isAll);
                break;
            case 1:
                gongXiangFragment.selectAllItem(isAll);
                break;
            case 2:
                fenXiangFragment.selectAllItem(isAll);
                break;
            case 3:
                huiShouZhanFragment.selectAllItem(isAll);
                break;
            case 4:
                chuanShuFragment.selectAllItem(isAll);
                break;
        }
    }

    /**
     * 取消操作
     */
    private void cancelOperate()
    {
        // The selection bars are closed before the current fragment drops its selection, so the
        // page's bottom info is restored first.
        dismissSelector();

        switch (currentTabIndex){
            case 0:
                yunPanFragment.cancel();
                break;
            case 1:
                gongXiangFragment.cancel();
                break;
            case 2:
                fenXiangFragment.cancel();
                break;
            case 3:
                huiShouZhanFragment.cancel();
                break;
            case 4:
                chuanShuFragment.cancel();
                break;
        }
    }

    /**
     * 初始化图标
     */
    private void initTabLayout() {
        // Gives each tab a custom view holding an icon and a name. Only tab 0 starts with the
        // highlighted icon and blue text, matching the pager's initial page.
        for (int i = 0; i < mainFragmentAdapter.getCount(); i++) {
            //定义Tab
            final TabLayout.Tab tab = appTabLayout.getTabAt(i);
            // The index is stored as a tag so onTabUnselected can tell which tab lost selection
            // and pick its off icon.
            tab.setTag(i);
            tab.setCustomView(R.layout.layout_cloud_tab); //加载自定义的tab布局
            tab.getCustomView().setBackground(null); //去掉tab的背景颜色
            //定义tab上的图标和文字
            TextView tvTabName  = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_name);
            ImageView ivTabIcon = (ImageView) tab.getCustomView().findViewById(R.id.iv_tab_icon);
            switch (i){
                case 0:
                    tvTabName.setText(listTitles.get(0));
                    tvTabName.setTextColor(esContext.getResources().getColor(R.color.blue_359af9));
                    ivTabIcon.setImageResource(R.mipmap.icon_cloud_yunpan_on);
                    break;
                case 1:
                    tvTabName.setText(listTitles.get(1));
                    ivTabIcon.setImageResource(R.mipmap.icon_cloud_gognxiang_off);
                    break;
                case 2:
                    tvTabName.setText(listTitles.get(2));
                    ivTabIcon.setImageResource(R.mipmap.icon_cloud_fenxiang_off);

                    break;
                case 3:
                    tvTabName.setText(listTitles.get(3));
                    ivTabIcon.setImageResource(R.mipmap.icon_cloud_huishouzhan_off);
                    break;
                case 4:
                    tvTabName.setText(listTitles.get(4));
                    ivTabIcon.setImageResource(R.mipmap.icon_cloud_chuanshu_off);
                    break;
            }
        }
        appTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //滑动或者点击选中TabLayout的时候，ViewPager切换到对应的页面
                dismissSelector();//切换时，关闭选择器
                appViewPager.setCurrentItem(tab.getPosition());
                currentTabIndex = tab.getPosition();
                switch (currentTabIndex){
                    case 0:
                        setTabIcon(tab,R.mipmap.icon_cloud_yunpan_on,esContext.getResources().getColor(R.color.blue_359af9));
                        yunPanFragment.setRefreshData();
                        //刷新数据
                        //设置右侧按钮
                        titleBar.setNorightButton();
                        // setNorightButton removed the previous button, so the upload button is
                        // rebuilt here and must be registered for clicks again.
                        ypRightButtons = titleBar.setTitleImageButton(ypIcons);
                        addClick(ypRightButtons.get(0));
                        break;
                    case 1:
                        // The shared page leaves the title bar alone here; its right button is set
                        // later by setRightButtonChange.
                        setTabIcon(tab,R.mipmap.icon_cloud_gongxiang_on,esContext.getResources().getColor(R.color.blue_359af9));
                        gongXiangFragment.onRefreshData();
                        break;
                    case 2:
                        setTabIcon(tab,R.mipmap.icon_cloud_fenxiang_on,esContext.getResources().getColor(R.color.blue_359af9));
                        //刷新数据
                        //设置右侧按钮
                        titleBar.setNorightButton();
                        fenXiangFragment.onRefreshData();
                        break;
                    case 3:
                        setTabIcon(tab,R.mipmap.icon_cloud_huishouzhan_on,esContext.getResources().getColor(R.color.blue_359af9));
                        huiShouZhanFragment.setRefreshData();
                        //刷新数据
                        //设置右侧按钮
                        titleBar.setNorightButton();
                        huiShouZhanFragment.onRefreshData();

                        break;
                    case 4:
                        setTabIcon(tab,R.mipmap.icon_cloud_chuanshu_on,esContext.getResources().getColor(R.color.blue_359af9));
                        chuanShuFragment.setRefreshData();
                        //刷新数据
                        chuanShuFragment.onRefreshData();
                        //设置右侧按钮

                        titleBar.setNorightButton();
                        // Only the transfer page uses a fixed title resource; the other pages set
                        // their titles through setPageTitle.
                        setTitleForPage(4);

                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //当前Tab从执行状态变为未执行状态时调用
                int position = (int)tab.getTag();
                switch (position){
                    case 0:
                        setTabIcon(tab,R.mipmap.icon_cloud_yunpan_off,esContext.getResources().getColor(R.color.dynamic_detail_time_999));
                        // The cloud-disk page also restores its bottom info when it loses focus.
                        yunPanFragment.showBottomInfo();
                        break;
                    case 1:
                        setTabIcon(tab,R.mipmap.icon_cloud_gognxiang_off,esContext.getResources().getColor(R.color.dynamic_detail_time_999));
                        break;
                    case 2:
                        setTabIcon(tab,R.mipmap.icon_cloud_fenxiang_off,esContext.getResources().getColor(R.color.dynamic_detail_time_999));
                        break;
                    case 3:
                        setTabIcon(tab,R.mipmap.icon_cloud_huishouzhan_off,esContext.getResources().getColor(R.color.dynamic_detail_time_999));
                        break;
                    case 4:
                        setTabIcon(tab,R.mipmap.icon_cloud_chuanshu_off,esContext.getResources().getColor(R.color.dynamic_detail_time_999));
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //当前Tab处于执行状态时，如果重复点击就会调用改方法
                currentTabIndex = tab.getPosition();
            }
        });
    }


    /**
     * 底部按钮回调传值
     * @return
     */
    @Override
    public List<LinearLayout> getBottomButtons(String[] names, int[] icons) {
        if (currenList!=null){
            currenList.clear();
        }else {
            currenList = new ArrayList<>();
        }
        List<LinearLayout> buttonList = bbLayout.setButtonList(names,icons);
        currenList.addAll(buttonList);
        return currenList;
    }


    /**
     * 显示选择器
     */
    @Override
    public void showSelector() {
        AnimationUtils.openTop(esContext,showTopButtonView);
        AnimationUtils.openBottom(esContext,bbLayout);
    }

    /**
     * 关闭选择器
     */
    @Override
    public void dismissSelector() {
        AnimationUtils.dismissTop(esContext,showTopButtonView);
        AnimationUtils.dismissBottom(esContext,bbLayout);

        switch (currentTabIndex){
            case 0:
                yunPanFragment.showBottomInfo();
                break;
            case 1:
                gongXiangFragment.showBottomInfo();
                break;
            case 2:
                fenXiangFragment.showBottomInfo();
                break;
            case 3:
                huiShouZhanFragment.showBottomInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 显示的已经选择的数据
     * @param num
     */
    @Override
    public void selectedNum(int num) {
        if (showTopButtonView!=null) {
            showTopButtonView.setAlreadySelectedNum(num);
        }
    }

    /**
     *  设置全选按钮的是否全选状态
     */
    @Override
    public void selectItemState(int state) {
        if (showTopButtonView!=null){
            showTopButtonView.setSelectState(state);
        }
    }

    /**
     * 刷新其他界面的数据
     */
    @Override
    public void refreshOtherPage(int pageNum) {
        switch (pageNum) {
            case 0:
                yunPanFragment.onRefreshData();
                break;
            case 1:
                gongXiangFragment.onRefreshData();
                break;
            case 2:
                fenXiangFragment.onRefreshData();
                break;
            case 3:
                huiShouZhanFragment.onRefreshData();
                break;
            case 4:
                chuanShuFragment.onRefreshData();
                break;
            default:
                break;
        }
    }

    /**
     * 间接回调
     * 页面切换
     * @param position
     */
    @Override
    public void setCurrentItem(int position) {
        appViewPager.setCurrentItem(position);

    }

    /**
     * 设置传输当前页面
     * @param position
     */
    @Override
    public void setChuanshuShowPosition(int position) {
        chuanShuFragment.setCurrentItem(position);
    }


    @Override
    public void setRightButtonChange(boolean canClick) {
        canOnclik = canClick;

        switch (currentTabIndex){
            case 1:
                if (canOnclik){
                    ypRightButtons = titleBar.setTitleImageButton(ypIcons);
                    addClick(ypRightButtons.get(0));
                }else {
                    titleBar.setNorightButton();
                }

                break;
            case 3:
                if (canOnclik){
                    hsRightButton = titleBar.setRightTextButton("清空");
                    hsRightButton.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                    addClick(hsRightButton);

                }else {
                    // In the disabled branch the new button is not registered for clicks, so it
                    // never reaches onClick.
                    hsRightButton = titleBar.setRightTextButton("清空");
                    hsRightButton.setTextColor(getResources().getColor(R.color.dynamic_detail_time_999));
                    hsRightButton.setClickable(false);
                }

                break;
        }


    }

    @Override
    public void setPageTitle(String title, int position) {
        //是否是当前primaryPager页面
        if (currentTabIndex == position) {
            titleBar.setTextTitle(title, 1);
        }
    }

    /**
     * 根据位置设置对应的title
     * @param position
     */
    public void setTitleForPage(int position) {
        switch (position) {
            case 4:
                titleBar.setTextTitle(getString(R.string.title_chuanshu), 1);
                break;

        }
    }


    /**
     * 设置tab上面的图标和颜色状态
     * @param tab
     * @param iconId
     * @param tvColor
     */
    public void setTabIcon(TabLayout.Tab tab,int iconId,int tvColor){
        ((ImageView)tab.getCustomView().findViewById(R.id.iv_tab_icon)).setImageResource(iconId);
        ((TextView)tab.getCustomView().findViewById(R.id.tv_tab_name)).setTextColor(tvColor);
    }

    /**
     * 按键物理事件
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This consumes the back key, so the default back handling never runs here. Other keys
        // go to the default handling.
        // Whether to leave is left to the current fragment's onKeyDownBack.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
           back();
           return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 物理或者左上角按钮返回事件的处理
     */
    private void back()
    {
        switch (currentTabIndex){
            case 0:
                yunPanFragment.onKeyDownBack();

                break;
            case 1:
                gongXiangFragment.onKeyDownBack();
                break;
            case 2:
                fenXiangFragment.onKeyDownBack();

                break;
            case 3:
                huiShouZhanFragment.onKeyDownBack();

                break;
            case 4:
                chuanShuFragment.onKeyDownBack();

                break;
        }
    }

    /**
     * fragment的回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code: 111 goes to the cloud-disk fragment and 777 to the
        // shared fragment. Any other code is handled only by the superclass.
        if (requestCode ==111){
            yunPanFragment.onActivityForResult(requestCode,resultCode,data);
        }else if (requestCode ==777){
            gongXiangFragment.onActivityForResult(requestCode,resultCode,data);
        }
    }
}
