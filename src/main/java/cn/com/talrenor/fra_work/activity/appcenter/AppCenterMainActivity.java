/*
 * Shows the app center as a vertical tab strip beside a vertical pager with one page per app
 * category. The categories are fetched once from the server in initData. The tab adapter and the
 * page adapter are both built from that one result list, so tab i and page i always stand for the
 * same category. The two listeners that keep the selected tab and the current page in step are
 * attached only after both adapters are set. The title bar gives a back button, a right text
 * button and a search bar that opens the search screen.
 */
package cn.com.talrenor.fra_work.activity.appcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.adapter.appcenter.ESAppFragmentAdapter;
import cn.com.talrenor.fra_work.fragment.appcenter.ESAppFragment;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.work.appcenter.ESAppTabBean;
import cn.com.talrenor.lib_utils.library.verticaltablayout.QTabView;
import cn.com.talrenor.lib_utils.library.verticaltablayout.TabAdapter;
import cn.com.talrenor.lib_utils.library.verticaltablayout.TabView;
import cn.com.talrenor.lib_utils.library.verticaltablayout.VerticalTabLayout;
import cn.com.talrenor.lib_utils.library.verticaltablayout.VerticalViewPager;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.mineitem.ESSearchLayout;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.content.HttpContent;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class AppCenterMainActivity extends BaseActivity {


    private VerticalTabLayout tablayout;
    private VerticalViewPager verticalViewPager;
    private ImageView ivBack;
    private TextView tvRightButton;
    private ESMineTitleView titleBar;
    private ESSearchLayout searchLayout;


    /**
     * Lower bounds for a page's scale and alpha in the page transformer. Both are 0.75, so the
     * alpha formula below always gives the same value as the scale factor.
     */
    private static final float MIN_SCALE = 0.75f;
    private static final float MIN_ALPHA = 0.75f;

    /**
     * Opens the app center with no extras, because it loads everything it needs from the server.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AppCenterMainActivity.class);

        context.startActivity(starter);
    }


    @Override
    protected int getContentViewId() {
        return R.layout.activity_appcenter_main;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        tablayout = (VerticalTabLayout) findView(R.id.tablayout);
        verticalViewPager = (VerticalViewPager) findView(R.id.verticalviewpager);
        titleBar = (ESMineTitleView) findView(R.id.es_appcenter_title);
        searchLayout = (ESSearchLayout) findView(R.id.es_search);
        // The search bar is registered like a button; a tap opens AppCenterSearchActivity rather
        // than focusing a text field here.
        addClick(searchLayout);
        titleBar.setTextTitle("应用中心", 1);
          /*左按钮*/
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
         /*右按钮*/
        tvRightButton = titleBar.setRightTextButton("我的");
        addClick(tvRightButton);
    }

    @Override
    protected void initData() {
        // The tab strip and pager stay empty until the tab request succeeds, because startView
        // builds them only from the server's result.
        initTabData();
    }

    @Override
    protected void onClick(View v, int id) {
        // Clicks are matched by view identity against the views saved in initView, so those fields
        // must be set before any click arrives.
        if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(tvRightButton)) {

        } else if (v.equals(searchLayout)) {
            AppCenterSearchActivity.start(esContext);
        }
    }

    /**
     * Supplies one text-only tab for each category entity, in list order. It returns no icon and 0
     * for badge and background, and each tab's title is the entity name.
     */
    public class ESAppTablayoutAdapter implements TabAdapter {

        private List<ESAppTabBean.ResultEntity> titles = new ArrayList<>();

        public ESAppTablayoutAdapter(List<ESAppTabBean.ResultEntity> titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public QTabView.TabIcon getIcon(int position) {
            return null;
        }

        @Override
        public QTabView.TabTitle getTitle(int position) {
            // The title is built fresh on every call at text size 14, and is given two colours:
            // the mine_outlogin_end resource colour and black.
            return new QTabView.TabTitle.Builder(AppCenterMainActivity.this)
                    .setContent(titles.get(position).getName())
                    .setTextSize(14)
                    .setTextColor(esContext.getResources().getColor(R.color.mine_outlogin_end), Color.BLACK)
                    .build();
        }

        @Override
        public int getBadge(int position) {
            return 0;
        }

        @Override
        public int getBackground(int position) {
            return 0;
        }
    }

    /**
     * Links the two views both ways: choosing tab n moves the pager to page n, and swiping to page
     * n marks tab n as selected. Reselecting a tab and scroll progress are ignored.
     */
    private void initListener() {
        tablayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                verticalViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselected(TabView tab, int position) {
            }
        });

        verticalViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tablayout.setTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 获取tab数据
     */
    private void initTabData() {
        // Builds a Retrofit client with the shared HTTP headers and asks for the tab list with the
        // user's access token. The request runs on the io scheduler, and the callbacks run on the
        // main thread so they can touch views. ApiFunction unwraps the response, so onSuceess gets
        // the category list and onError gets a message and code, which it shows as a toast.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class)
                        .getAppTab(accessToken)
                        .map(new ApiFunction<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<ESAppTabBean.ResultEntity>>() {
                            @Override
                            protected void onError(String msg, int code) {
                                Toast.makeText(esContext, msg, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            protected void onSuceess(List<ESAppTabBean.ResultEntity> resultEntities) {
                                // A null list leaves the screen empty. A non-null list, even an
                                // empty one, is passed on to build the views.
                                if (resultEntities != null) {
                                    L.i("类型应用==", resultEntities.toString());
                                    startView(resultEntities);
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * Builds the views from the category list. It makes one fragment per category, gives the tab
     * strip and the pager adapters over the same list order, styles the pager, and only then
     * attaches the sync listeners.
     */
    private void startView(List<ESAppTabBean.ResultEntity> resultEntities) {
        List<ESAppFragment> listFragment = new ArrayList<>();
        synchronized (listFragment) {
            for (ESAppTabBean.ResultEntity appType : resultEntities) {

                // Each fragment receives its category's id and name, and so shows only that
                // category.
                listFragment.add(ESAppFragment.newInstance(appType.getId(), appType.getName()));
            }
        }
        tablayout.setTabAdapter(new ESAppTablayoutAdapter(resultEntities));
        verticalViewPager.setAdapter(new ESAppFragmentAdapter(getSupportFragmentManager(), listFragment));
        // Keeps as many pages off screen as there are categories. With 5 categories the limit is
        // 5, so every category's fragment stays alive while the user switches tabs instead of
        // being rebuilt.
        verticalViewPager.setOffscreenPageLimit(listFragment.size());
        verticalViewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.pagemargin));
        verticalViewPager.setPageMarginDrawable(new ColorDrawable(getResources().getColor(R.color.app_line_color)));

        // Gives pages a shrink-and-fade effect as they move. Here position is the page's offset
        // from the current page: 0 means centred, and -1 or 1 means a full page away. Pages more
        // than a page away are made fully transparent.
        verticalViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                int pageWidth = view.getWidth();
                int pageHeight = view.getHeight();

                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    view.setAlpha(0);

                } else if (position <= 1) { // [-1,1]
                    // Modify the default slide transition to shrink the page as well
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    // Example with position 0.2 on a 500 by 1000 page: scaleFactor is max(0.75,
                    // 0.8), so 0.8. vertMargin is 1000 × 0.2 / 2 = 100 and horzMargin is 500 × 0.2
                    // / 2 = 50. Any offset of 0.25 or more is held at scale 0.75.
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                    // The shift is in Y because the pager moves vertically. Pages on the negative
                    // side move by vertMargin − horzMargin/2, and pages on the positive side move
                    // by the same amount in the opposite direction; in the example above that is
                    // 75 pixels.
                    if (position < 0) {
                        view.setTranslationY(vertMargin - horzMargin / 2);
                    } else {
                        view.setTranslationY(-vertMargin + horzMargin / 2);
                    }

                    // Scale the page down (between MIN_SCALE and 1)
                    view.setScaleX(scaleFactor);
                    // Alpha is 0.75 + (scale − 0.75) / 0.25 × 0.25. For scale 0.8 that gives 0.75
                    // + 0.05 = 0.8, so alpha runs from 0.75 up to 1 together with the scale.
                    view.setScaleY(scaleFactor);

                    // Fade the page relative to its size.
                    view.setAlpha(MIN_ALPHA +
                            (scaleFactor - MIN_SCALE) /
                                    (1 - MIN_SCALE) * (1 - MIN_ALPHA));


                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    view.setAlpha(0);
                }
            }
        });
        // The listeners are attached only now that both adapters exist, because selecting a tab or
        // page earlier would have nothing to index into.
        initListener();
    }
}
