/*
 * Shows one person's profile header above their feed of posts, and lets the viewer follow or
 * unfollow that person. beforSetContentView reads companyId and zoneId from the launching intent.
 * initView then fills the header from an asynchronous person-info request and builds a
 * single-fragment ViewPager with its tab strip hidden. It also restyles the title bar and status
 * bar as the app bar expands or collapses. followState and followTxt are set by the info response
 * and by successful follow and unfollow requests. onClick and the app-bar listener read them to
 * choose the next request and the button text.
 */
package cn.com.talrenor.fra_circle.activity.dynamic;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.fra_circle.adapter.DynamicViewAdapter;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.httpbean.ESPersonInfoBean;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.weight.appbar.AppBarStateChangeListener;
import cn.com.talrenor.lib_utils.weight.circleitemtype.PersonInfoTitle;

import com.githang.statusbar.StatusBarCompat;
import com.hyphenate.easeui.content.HttpContent;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

import test.circle.fragment.MyDynamicPersonFragment;

/**
 * 功能:动态列表页面
 */
public class DynamicListActivity extends BaseActivity {

    //顶部viewpager
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FloatingActionButton fabButton;
    private DynamicViewAdapter viewPagerAdapter;

    private NestedScrollView nestedScrollView;
    private AppBarLayout appBar;

    private PersonInfoTitle personTitle;
    //个人详情
    private ImageView ivHead;
    private TextView tvName;
    private ImageView ivSex;
    private TextView tvSchool;
    private TextView tvSignTure;
    /**
     * Stays null until the person-info request succeeds, so an expand or collapse before then
     * passes null to setTvRightButton.
     */
    private String followTxt;

    private long companyId;//公司id
    private long zoneId;//个人动态的id
    private ImageView back;
    private ImageView ivBack;
    private TextView tvRightButton;
    private String userFullName;
    /**
     * Set from the server's follow value, where any nonzero value counts as 1, and flipped only
     * when an add or delete request returns code 1.
     */
    private int followState = 0;//0是未关注  1是已关注

    /**
     * Only the transition overload of start sets this, and onDestroy clears it; onClick treats a
     * non-null value as a sign that the page was opened with a shared-element animation.
     */
    private static Activity  activity;

    /**
     * Plain launch with no shared-element animation; the static activity field is not set here.
     */
    public static void start(Context context,long companyId,long zoneId) {
        Intent starter = new Intent(context, DynamicListActivity.class);
        starter.putExtra("companyId",companyId);
        starter.putExtra("zoneId",zoneId);
        context.startActivity(starter);
    }

    /**
     * Shared-element launch: imageView is paired with the transition name "robot", so the
     * animation runs only if a view in this page's layout carries the same transition name.
     */
    public static void start(Activity  context,long companyId,long zoneId,ImageView imageView) {
        activity = context;
        Intent starter = new Intent(context, DynamicListActivity.class);
        starter.putExtra("companyId",companyId);
        starter.putExtra("zoneId",zoneId);
        ActivityOptions compat = ActivityOptions.makeSceneTransitionAnimation(context,
                imageView, "robot");
        context.startActivity(starter,compat.toBundle());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops a later plain launch from inheriting the
        // transition-style back behaviour.
        activity = null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dynamic_main_activity;
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        //获取id
        try {
            Intent intent = getIntent();
            // Absent extras default to -1; the check below finishes only when either id is exactly
            // 0, so -1 is not rejected here.
            companyId = intent.getLongExtra("companyId",-1);
            zoneId = intent.getLongExtra("zoneId",-1);
            if (companyId == 0 || zoneId == 0) {
                finish();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        StatusBarCompat.setFitsSystemWindows(esContext.getWindow(), true);
        appBar =  (AppBarLayout)findView(R.id.appBar);
        personTitle = (PersonInfoTitle) findView(R.id.es_title_dynamic);
        ivHead = findView(R.id.iv_person_head);
        tvName = findView(R.id.tv_name);
        ivSex = findView(R.id.iv_sex);
        tvSchool = findView(R.id.tv_school);
        tvSignTure = findView(R.id.tv_signature);

        // Placeholder text, replaced by the company name once the person-info response arrives.
        tvSchool.setText("小学");

        // Starts the request now; its callback runs later on the main thread and writes into the
        // header views found above.
        initPersonInfo();

        tabLayout = findView(R.id.tabLayout);
        viewPager = findView(R.id.viewpager);
        fabButton = findView(R.id.fab);

        initViewPager();

        initTitle();

        initListner();
    }

    //获取个人信息
    private void initPersonInfo() {
        L.i("获取个人信息==",zoneId+"");
        // The Retrofit instance handed to callBack is built with the shared HTTP header; nothing
        // is sent until start() is called on the loader.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // The request runs on the io scheduler, ApiFunction unwraps the response into a
                // ResultEntity, and the result is observed on the main thread so onSuceess can
                // touch views directly.
                retrofit.create(ESHttpService.class)
                        .getPersonInfo(accessToken,zoneId)
                        .map(new ApiFunction<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ESPersonInfoBean.ResultEntity>() {
                            @Override
                            protected void onError(String message, int code) {
                                // Failure is only logged, so the header keeps its placeholder text
                                // and followTxt stays null.
                                L.i("获取用户信息失败==",message+"---"+code);
                            }

                            @Override
                            protected void onSuceess(ESPersonInfoBean.ResultEntity baseHttpResult) {
                                L.i("获取个人信息==",baseHttpResult.toString());
                                //赋值个人信息
                                //1.头像
                                GlideUtls.glideRound(esContext, baseHttpResult.getUserFace(), ivHead);
                                // A null full name becomes an empty string; the collapsed title
                                // shows this stored value.
                                userFullName = baseHttpResult.getFullName()==null?"":baseHttpResult.getFullName().toString();
                                personTitle.setTvTitle("");
                                tvName.setText(baseHttpResult.getFullName()==null?"":baseHttpResult.getFullName().toString());
                                tvSchool.setText(baseHttpResult.getCompanyName());
                                tvSignTure.setText(baseHttpResult.getSign()==null?"":baseHttpResult.getSign().toString());
                                int sex = baseHttpResult.getSex();
                                // Only 1 selects the male icon; 0 or any other value falls through
                                // to the female icon.
                                if (sex == 1) {
                                    //男
                                    ivSex.setImageResource(R.mipmap.icon_sex_nan);
                                } else {
                                    //女
                                    ivSex.setImageResource(R.mipmap.icon_sex_nv);
                                }
                                //判断是否显示关注
                                if (zoneId == Integer.parseInt(userIdMyself)) {
                                    //自己的id,不显示关注
                                    personTitle.getTvRightButton().setVisibility(View.GONE);

                                } else {
                                    personTitle.getTvRightButton().setTextColor(esContext.getResources().getColor(R.color.app_white));
                                    personTitle.getTvRightButton().setVisibility(View.VISIBLE);
                                }
                                // 判断是否关注,进行显示
                                int follow = baseHttpResult.getFollow();
                                // Only 0 means not followed; for example, a follow value of 2 also
                                // sets followState to 1 and the label to 取消关注.
                                if (follow == 0) {
                                    followTxt = "关注";
                                    followState = 0;
                                    personTitle.setTvRightButton("关注");
                                } else {
                                    followState = 1;
                                    followTxt = "取消关注";
                                    personTitle.setTvRightButton("取消关注");
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * Caches the title bar's back and right-hand views so that onClick can identify taps by
     * comparing against these references.
     */
    private void initTitle() {
        ivBack = personTitle.getIvBack();
        tvRightButton = personTitle.getTvRightButton();
        addClick(tvRightButton);
        addClick(ivBack);
    }

    private void initViewPager() {
        // The pager holds one fragment, so the tab strip is hidden even though two titles are
        // passed to the adapter.
        tabLayout.setVisibility(View.GONE);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MyDynamicPersonFragment.newInstance(companyId,zoneId));
        String[] titles = {getString(R.string.dynamic_titles_activity),
                getString(R.string.dynamic_titles_photo)};
        viewPagerAdapter = new DynamicViewAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(viewPagerAdapter);
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
    }


    private void initListner() {
        // Three title-bar looks. When expanded, the bar is transparent, has no title and shows
        // white button text. When collapsed, the bar is white, shows the person's name and uses
        // blue button text. Anywhere in between, the title bar is hidden entirely.
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    StatusBarCompat.setStatusBarColor(esContext, getResources().getColor(R.color.touming), true);
                    //展开状态
                    personTitle.setVisibility(View.VISIBLE);
                    personTitle.setBackgroundResource(R.color.touming);
                    personTitle.getTvTitle().setText("");
                    // followTxt is reapplied on each state change so the label matches the latest
                    // follow result.
                    personTitle.setTvRightButton(followTxt);
                    personTitle.getTvRightButton().setTextColor(esContext.getResources().getColor(R.color.app_white));
                } else if (state == State.COLLAPSED) {
                    //缩略状态
                    personTitle.setVisibility(View.VISIBLE);
                    personTitle.setBackgroundResource(R.color.app_white);
                    personTitle.getTvTitle().setText(userFullName);
                    personTitle.setTvRightButton(followTxt);
                    personTitle.getTvRightButton().setTextColor(esContext.getResources().getColor(R.color.word_blue_right));
                    StatusBarCompat.setStatusBarColor(esContext, getResources().getColor(R.color.app_white), true);
                } else {
                    //中间状态
                    personTitle.setVisibility(View.GONE);
                    personTitle.setBackgroundResource(R.color.app_white);
                    StatusBarCompat.setStatusBarColor(esContext, getResources().getColor(R.color.touming), true);
                    personTitle.getTvTitle().setText("");
                    personTitle.getTvRightButton().setTextColor(esContext.getResources().getColor(R.color.mine_person_info_name_222));
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The floating button shows only for pages after the first one.
                if (position == 0) {
                    fabButton.setVisibility(View.GONE);
                } else {
                    fabButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            if (activity != null) {
                // When the page was opened through the transition overload and the API level is
                // above 19, finishAfterTransition plays the shared-element animation in reverse;
                // otherwise the page simply closes.
                if (Build.VERSION.SDK_INT > 19) {
                    this.finishAfterTransition();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }else if (v.equals(tvRightButton)) {
            // followState changes only after the server confirms success. Until then, repeated
            // taps send the same request again.
            if (followState == 0) {
                addFollow();
            }else{
                deleteFollow();
            }
        }
    }

    /**
     * Sends a follow request for zoneId. Unlike the info request, the raw BaseReponseResult is
     * observed without ApiFunction, so the code field decides the outcome.
     */
    public void addFollow() {

        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {

                retrofit.create(ESHttpService.class)
                        .addFollow(accessToken,zoneId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            // Errors are ignored silently, leaving followState and the button
                            // label unchanged.
                            @Override
                            protected void onError(String message, int code) {

                            }

                            @Override
                            protected void onSuceess(BaseReponseResult baseHttpResult) {
                                // Code 1 means success; the server message is shown when present,
                                // with a local fallback text otherwise.
                                if (baseHttpResult.getCode() == 1) {
                                    T.showThort(esContext,baseHttpResult.getMsg()==null ? "添加关注成功":baseHttpResult.getMsg());
                                    followState = 1;
                                    followTxt = "取消关注";
                                    personTitle.setTvRightButton(followTxt);
                                }else {
                                    T.showThort(esContext,baseHttpResult.getMsg()==null ? "添加关注失败":baseHttpResult.getMsg());
                                }
                            }
                        });

            }
        }).start();

    }

    /**
     * Mirror of addFollow against the unfollow endpoint; on code 1 it resets followState to 0 and
     * the label back to 关注.
     */
    public void deleteFollow() {

        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {

                retrofit.create(ESHttpService.class)
                        .deleteFollow(accessToken,zoneId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            // As in addFollow, a failed request changes nothing and shows nothing.
                            @Override
                            protected void onError(String message, int code) {

                            }

                            @Override
                            protected void onSuceess(BaseReponseResult baseHttpResult) {
                                // Any code other than 1 leaves the follow state as it was and only
                                // shows the failure message.
                                if (baseHttpResult.getCode() == 1) {
                                    T.showThort(esContext,baseHttpResult.getMsg()==null ? "取消关注成功":baseHttpResult.getMsg());
                                    followState = 0;
                                    followTxt = "关注";
                                    personTitle.setTvRightButton(followTxt);
                                }else {
                                    T.showThort(esContext,baseHttpResult.getMsg()==null ? "取消关注失败":baseHttpResult.getMsg());
                                }
                            }
                        });

            }
        }).start();

    }

}
