/*
 * Lets the user edit which apps appear in their own app grid and in what order, and saves the
 * result to the server. initMyApp fills two lists: mineAppList, which holds fixed built-in entries
 * followed by the server's sorted apps, and aleardyAppList, which holds installed and company
 * apps. deleteApp and addMyApp call the server first. On success a bitmap copy of the tapped cell
 * flies between the grids in MoveAnim, and the lists and addState flags change during that
 * animation. The shared isMove flag blocks further button taps while a move is running. The back
 * button or back key sends the ids from mineAppList in order through updateAppList, and its
 * callbacks finish the activity.
 */
package cn.com.talrenor.fra_work.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.adapter.notice.ESMyAppGvAdapter;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.work.ESAppBean;
import cn.com.talrenor.lib_utils.bean.work.ESMyAppListBean;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.grideview.DragGridViewForScrollView;
import cn.com.talrenor.lib_utils.weight.grideview.NoScrollGridView;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.utils.PreferenceUtils;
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

/**
 * 管理我的应用View
 */

public class ESAppManageActivity extends BaseActivity{
    /**
     * The back icon that the title bar returns; onClick compares the clicked view against it.
     */
    private ImageView ivBack;
    private ESMineTitleView titlebar;
    private ESMyAppGvAdapter mineAppAdapter,alreadyAppAdapter;
    /**
     * The order of mineAppList is the order sent on exit. In aleardyAppList, each entry's addState
     * tells whether that app is already among the user's apps, and the add button checks it.
     */
    private List<ESAppBean> mineAppList,aleardyAppList;
    private DragGridViewForScrollView gvMyApp;
    private NoScrollGridView gvAleadyInsApp;
    /**
     * Set when a fly animation starts and cleared when it ends or when a request fails; both
     * button callbacks ignore taps while it is true.
     */
    private boolean isMove;
    private ScrollView scrollView;
    /**
     * Opens the screen for a result with request code 111. Both exit paths set RESULT_OK before
     * the save request is sent.
     */
    public static void start(Activity context) {
        Intent starter = new Intent(context, ESAppManageActivity.class);
        context.startActivityForResult(starter, 111);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        isShowNetWorkState=true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_work_manage_app;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titlebar=findView(R.id.title_app_manage);
        gvMyApp=findView(R.id.gv_my_app);
        gvAleadyInsApp=findView(R.id.already_instance_app);
        scrollView=findView(R.id.scroll_view);
        titlebar.setTextTitle("编辑我的应用",1);
        ivBack=titlebar.setHaveBack();
        addClick(ivBack);
        mineAppList=new ArrayList<>();
        //适配我的应用Adapter
        mineAppAdapter =new ESMyAppGvAdapter(esContext, mineAppList, new ESMyAppGvAdapter.CallBackViewListener() {
            @Override
            public void callBack(View itemView, View btView, int position) {
                ImageView view= (ImageView) btView;
                // Delete passes the entry's server-side id from getId, while add passes getAppId.
                // The two ids differ, and updateAppList sends only getId values.
                if (!isMove) {
                    deleteApp(itemView,position,mineAppList.get(position).getId());
                }
            }
        });

        // Both grids use the same adapter class. This one is flagged as the user's own grid and
        // shows the delete icon; the installed grid below is flagged the other way and shows the
        // add icon.
        mineAppAdapter.setMyApp(true);
        mineAppAdapter.setShowButton(true);
        mineAppAdapter.setRightButton(R.mipmap.icon_app_delelte);
        gvMyApp.setAdapter(mineAppAdapter);

        aleardyAppList=new ArrayList<>();
        //适配已安装应用的适配
        alreadyAppAdapter=new ESMyAppGvAdapter(esContext, aleardyAppList, new ESMyAppGvAdapter.CallBackViewListener() {
            @Override
            public void callBack(View itemView, View btView, int position) {
                ImageView view= (ImageView) btView;
                // An installed app can be added only while it is not marked as added and no
                // animation is running, so a second tap on an already-added app does nothing.
                if (!aleardyAppList.get(position).isAddState()&&!isMove) {
                    addMyApp(itemView,position,aleardyAppList.get(position).getAppId());
                }
            }
        });
        alreadyAppAdapter.setShowButton(true);
        alreadyAppAdapter.setMyApp(false);
        alreadyAppAdapter.setRightButton(R.mipmap.icon_app_add);
        gvAleadyInsApp.setAdapter(alreadyAppAdapter);
        initListener();
    }

    /**
     * 我的应用列表绑定长按拖动事件
     */
    private void initListener() {
        gvMyApp.setDragResponseMS(1500);
        gvMyApp.setOnChangeListener(new DragGridViewForScrollView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                // Swaps the two positions instead of shifting the items between them. From 0 to 3
                // on [A,B,C,D] gives [D,B,C,A], with B and C left in place.
                ESAppBean esAppBean=mineAppList.get(from);
                mineAppList.set(from,mineAppList.get(to));
                mineAppList.set(to,esAppBean);
                mineAppAdapter.notifyDataSetChanged();
            }
        });

        // Dragging is enabled only when a move arrives at least 1000 ms after
        // the down event. After that the parent stops intercepting, so the gesture drags instead
        // of scrolling. Returning false lets the grid handle every event itself.
        gvMyApp.setOnTouchListener(new View.OnTouchListener() {
            private long l1,l2;
            private int ss1,ss2;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    gvMyApp.setCanDrag(false);
                    l1= System.currentTimeMillis();
                    ss1=ESDateUtil.getSs(l1);
                } else if(motionEvent.getAction()==MotionEvent.ACTION_MOVE) {
                    l2=System.currentTimeMillis();
                    ss2=ESDateUtil.getSs(l2);
                    // With a down at 0 ms, a move at 999 ms leaves dragging off and a move at 1000
                    // ms turns it on. canDrag then stays on until the next down resets it.
                    if (l2 - l1 >= 1000) {
                        gvMyApp.setCanDrag(true);
                        gvMyApp.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // Loading starts here, after the views and adapters from initView exist, so initMyApp's
        // callback can fill their lists.
        initMyApp();
    }

    @Override
    protected void onClick(View v, int id) {
        // Only the back icon is handled here. The activity does not finish here; updateAppList's
        // response callbacks call finish.
        if (v.equals(ivBack)) {
            setResult(RESULT_OK);
            updateAppList();
        }
    }

    /**
     * Removes one of the user's apps on the server by its server id. The raw BaseReponseResult is
     * used without ApiFunction mapping. Nothing is removed from mineAppList until MoveAnim starts,
     * so if no installed entry has a matching appId, no animation runs and the entry stays in the
     * grid.
     */
    private void deleteApp(final View view ,final int position, final int id) {
        showLoading("移除应用中...");
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService=retrofit.create(ESHttpService.class);
                esHttpService.deleteMyAppSort(accessToken,id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String msg, int errorCode) {
                                disMissLoading();
                                // Falls back to a fixed message when the server gives none; isMove
                                // is also cleared so taps work again.
                                setShowToastText(msg==null?"移除应用失败":msg);
                                isMove=false;
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult o) {
                                disMissLoading();
                                // The first installed entry whose appId matches the removed app is
                                // animated back, and other matches are marked as not added. position
                                // is read again here, after the request, as the index captured at tap time.
                                boolean animated=false;
                                for (int i=0;i<aleardyAppList.size();i++){
                                    // Matching is by appId, not by the server id that was deleted,
                                    // because installed entries carry appIds.
                                    if (aleardyAppList.get(i).getAppId()==mineAppList.get(position).getAppId()) {
                                        L.i("获取appid==",aleardyAppList.get(i).getAppId()+"\n"+mineAppList.get(position).getAppId());
                                        if (!animated) {
                                            deleteAnimation(view,position,i);
                                            animated=true;
                                        } else {
                                            aleardyAppList.get(i).setAddState(false);
                                        }
                                    }
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * Adds an installed app to the user's list. ApiFunction maps the response to an Integer, which
     * is the new server id. addAnimation stores that id on the bean, so the app's id is included
     * in the order string saved on exit.
     */
    private void addMyApp(final View v, final int position, final int appId) {
        showLoading("添加应用中...");
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService=retrofit.create(ESHttpService.class);
                esHttpService.addMyAppSort(accessToken,appId)
                        .map(new ApiFunction<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Integer>() {
                            @Override
                            protected void onError(String msg, int errorCode) {
                                disMissLoading();
                                setShowToastText(msg==null?"添加应用失败":msg);
                                isMove=false;
                            }

                            @Override
                            protected void onSuceess(final Integer id) {
                                disMissLoading();
                                // The grid is shown again here because MoveAnim hides it once the
                                // last entry of the user's apps is removed.
                                if (gvMyApp.getVisibility()==View.GONE) {
                                    gvMyApp.setVisibility(View.VISIBLE);
                                }
                                ESAppBean esAppBean=aleardyAppList.get(position);
                                // The animation, and with it the addition to the grid, is skipped
                                // when mineAppList already contains this bean according to its
                                // equals.
                                if (!mineAppList.contains(esAppBean)) {
                                    addAnimation(v,position, id);
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * 我的应用初始化
     */
    private void initMyApp() {
        // Loads the sorted apps, installed apps and company apps in one request and builds both
        // lists from it. This runs once from initData, and the lists are appended to without being
        // cleared first.
        showLoading("获取应用数据...");
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService networkService = retrofit.create(ESHttpService.class);
                networkService.getMyAppList(accessToken,true)
                        .map(new ApiFunction<>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ESMyAppListBean.ResultEntity>() {
                            @Override
                            protected void onError(String msg, int errorCode) {
                                disMissLoading();
                                setShowToastText(msg == null ? "获取应用数据失败" : msg);

                            }

                            @Override
                            protected void onSuceess(ESMyAppListBean.ResultEntity esMyAppListBean) {
                                disMissLoading();
                                if (esMyAppListBean!=null) {
                                    L.i("获取到的数据==", esMyAppListBean.toString());
                                    final List<ESAppBean> myApp = esMyAppListBean.getMySortApps();
                                    List<ESAppBean> alreadyApp = esMyAppListBean.getMyApps();
                                    List<ESAppBean> companyApp = esMyAppListBean.getMyCompanyApps();
                                    // When the server sends no sorted list, the grid stays empty
                                    // and no built-in entries are added. Otherwise the built-in
                                    // entries come first and the server's apps follow.
                                    if (myApp == null) {
                                        mineAppList.clear();
                                        mineAppAdapter.notifyDataSetChanged();
                                    } else {
                                        int envtype = PreferenceUtils.getPrefInt(esContext, "buildconfig_envtype", 1);
                                        // The env type is read from preferences with a default of
                                        // 1. For 2 or 3 the list starts with two fixed entries;
                                        // for any other value, such as the default 1, it starts
                                        // with four.
                                        if (envtype != 2 && envtype != 3) {
                                            ESAppBean esJTZY = new ESAppBean("家庭作业", "mobile:homework", R.mipmap.icon_jtzy);
                                            ESAppBean esBJKJ = new ESAppBean("班级空间", "mobile:bjkj", R.mipmap.icon_bjkj);
                                            // Built-in entries hide their right button, so the
                                            // delete callback can never be reached for them.
                                            esJTZY.setShowRightButton(false);
                                            esBJKJ.setShowRightButton(false);
                                            mineAppList.add(esJTZY);
                                            mineAppList.add(esBJKJ);
                                        }
                                        ESAppBean esAppNotice = new ESAppBean("通知公告", "mobile:notice", R.mipmap.icon_app_notice);
                                        ESAppBean esAppCloud = new ESAppBean("云盘", "mobile:disk", R.mipmap.icon_app_cloud);
                                        esAppNotice.setShowRightButton(false);
                                        esAppCloud.setShowRightButton(false);
                                        mineAppList.add(esAppNotice);
                                        mineAppList.add(esAppCloud);
                                        mineAppList.addAll(myApp);
                                        mineAppAdapter.notifyDataSetChanged();
                                    }
                                    // Installed apps come first and company apps are appended
                                    // after them, and both feed the same grid.
                                    if (alreadyApp != null) {
                                        aleardyAppList.addAll(alreadyApp);
                                    }
                                    if (companyApp != null) {
                                        aleardyAppList.addAll(companyApp);
                                    }
                                    L.i("获取到的已安装应用==", aleardyAppList.toString());
                                    for (ESAppBean esApp : aleardyAppList) {
                                        if (myApp != null) {
                                            for (ESAppBean myS : myApp) {
                                                // An installed entry is marked as added when any
                                                // sorted app has the same appId. The check compares
                                                // every pair, so 10 installed apps and 5 sorted apps
                                                // make 50 comparisons.
                                                if (esApp.getAppId() == myS.getAppId()) {
                                                    esApp.setAddState(true);
                                                    alreadyAppAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                        alreadyAppAdapter.notifyDataSetChanged();
                                    }}
                            }

                        });

            }
        }).start();

    }

    /**
     * 更新应用列表
     */
    private void updateAppList() {
        // Builds a comma-separated list of the server ids, skipping any id of 0. The first id
        // written gets no leading comma. For example, ids 0, 0, 12, 7 give "12,7", and a list with
        // only zero ids gives an empty string.
        final StringBuffer sb=new StringBuffer();
        for (ESAppBean esAppBean:mineAppList) {
            if (sb.toString().isEmpty()) {
                if (esAppBean.getId()!=0) {
                    sb.append(esAppBean.getId());
                }
            } else {
                if (esAppBean.getId()!=0) {
                    sb.append("," + esAppBean.getId() + "");
                }
            }
        }
        // Unlike the other requests, this one shows no loading indicator.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService=retrofit.create(ESHttpService.class);
                esHttpService.upDateMyAppSort(accessToken,sb.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String msg, int errorCode) {
                                // A failed request still finishes the activity, so the order may
                                // not be saved.
                                finish();
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult baseReponseResult) {
                                // Code 1 or the no-login code finishes the activity. Any other
                                // code only shows a toast and keeps the screen open, so the user
                                // can press back again.
                                if (baseReponseResult.getCode()==1) {
                                    finish();
                                } else if(baseReponseResult.getCode()==HttpContent.REUQEST_CODE_NO_LOGIN){
                                    finish();
                                } else{
                                    setShowToastText(baseReponseResult.getMsg() == null ? "更新顺序失败" : baseReponseResult.getMsg());
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * Snapshots the tapped cell as a bitmap and records its window position, then changes the
     * installed adapter's visibility flag. After 50 ms the target installed cell's position is
     * read and the flight starts. Any exception in the delayed step is caught, and in that case no
     * animation runs and mineAppList keeps the entry.
     */
    private void deleteAnimation(final View view,final int position, final int alreadyPosition) {
        final ImageView img=getView(view);
        final int[] startLocation=new int[2];
        view.getLocationInWindow(startLocation);
        final ESAppBean mineApp=mineAppList.get(position);
        alreadyAppAdapter.setVisible(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int[] endLocation = new int[2];
                    // getChildAt takes an index among the grid's child views, and the code uses
                    // the adapter index of the matched installed entry for it.
                    gvAleadyInsApp.getChildAt(alreadyPosition).getLocationInWindow(endLocation);
                    MoveAnim(alreadyPosition, mineApp, position, img, startLocation, endLocation,2);
                } catch (Exception E){

                }
            }
        }, 50L);
    }


    /**
     * The new server id is stored on the installed bean, and the same bean object is appended to
     * the user's adapter before the flight. Its visibility flag is set to false until the
     * animation ends.
     */
    private void addAnimation(final View view,final int position, final int id) {

        final ImageView img=getView(view);
        final int[] startLocation=new int[2];
        view.getLocationInWindow(startLocation);
        final ESAppBean alreadyApp=aleardyAppList.get(position);
        alreadyApp.setId(id);
        mineAppAdapter.addItem(alreadyApp);
        mineAppAdapter.setVisible(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int[] endLocation = new int[2];
                    // The target is the last visible child of the user's grid, which is where
                    // addItem placed the new entry.
                    gvMyApp.getChildAt(gvMyApp.getLastVisiblePosition()).getLocationInWindow(endLocation);
                    // The alreadyPosition argument is 0 here because the add path (code 1) reads
                    // the installed entry through position instead.
                    MoveAnim(0, alreadyApp, position, img, startLocation, endLocation, 1);
                } catch (Exception E){

                }
            }
        }, 50L);

    }
    /**
     * code 1 is the add path, and any other value is the delete path. A bitmap copy is placed in a
     * new overlay on the decor view and moved from startLocation to endLocation over 300 ms. The
     * lists change in the animation listener: deletion happens at the start, and the addState
     * flags and isMove are set at the end.
     */
    private void MoveAnim(final int alreadyPosition,final ESAppBean esAppBean,final int position,final ImageView moveView,final int[] startLocation ,int[] endLocation,final int code) {
        int[] initLocation=new int[2];
        moveView.getLocationInWindow(initLocation);
        final ViewGroup moveViewGroup = getMoveViewGroup();
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        isMove=true;
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1], endLocation[1]);
        moveAnimation.setDuration(300L);
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isMove=true;
                if (code!=1) {
                    // The delete path removes the entry at position when the flight starts. If
                    // this empties the list, the whole grid is hidden.
                    mineAppList.remove(position);
                    mineAppAdapter.notifyDataSetChanged();
                    if (mineAppList.size()==0) {
                        gvMyApp.setVisibility(View.GONE);
                    }
                }
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // The snapshot is removed right away. The overlay layout is removed from the decor
                // view in a posted Runnable that runs after this callback returns.
                moveViewGroup.removeView(mMoveView);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ((ViewGroup) getWindow().getDecorView()).removeView(moveViewGroup);
                    }
                });

                // Add path: the user's adapter is made visible again and the source installed
                // entry is marked as added. Delete path: the matched installed entry is marked as
                // not added, so its add button works again.
                if (code==1) {
                    mineAppAdapter.setVisible(true);
                    mineAppAdapter.notifyDataSetChanged();
                    aleardyAppList.get(position).setAddState(true);
                    alreadyAppAdapter.notifyDataSetChanged();
                    isMove=false;
                } else{
                    aleardyAppList.get(alreadyPosition).setAddState(false);
                    alreadyAppAdapter.notifyDataSetChanged();
                    isMove=false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Each animation adds a new full-window LinearLayout to the decor view and returns it.
     * MoveAnim removes it again when the animation ends.
     */
    private ViewGroup getMoveViewGroup() {
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * A new Bitmap is made from the drawing cache before the cache is destroyed. The returned
     * ImageView shows that bitmap, which is detached from the source cell.
     */
    private ImageView getView(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.destroyDrawingCache();
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }

    /**
     * Adds the view to the overlay and places it with left and top margins equal to initLocation.
     * In a full-window LinearLayout this puts it at those window coordinates.
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * Back is consumed and saves the order instead of finishing at once. Other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // setResult is called before the save request, so RESULT_OK is set on every finish path
        // inside updateAppList.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            updateAppList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
