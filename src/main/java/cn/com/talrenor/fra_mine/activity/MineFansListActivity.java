/*
 * Lists either the users the current user follows or the user's fans, chosen by the followType
 * extra, and lets the user follow or unfollow each one. initData triggers loadData, which clears
 * the shared listData, requests the list for the current followType and zoneType, sets each row's
 * button state and fills the adapter on the main thread. A title-bar button opens a popup that
 * changes zoneType and reloads. Row buttons call addFollow or cancelFollow, which on success flip
 * the matching rows' seleted flag so the adapter redraws the button.
 */
package cn.com.talrenor.fra_mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.talrenor.fra_mine.R;
import cn.com.talrenor.fra_mine.adapter.MineAttentionAdapter;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.httpbean.ESGetAttentionList;
import cn.com.talrenor.lib_utils.easemanager.ui.ESPersonInfoDetailActivity;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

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

public class MineFansListActivity extends BaseActivity {
    private ListView lvFans;//粉丝列表
    private ESMineTitleView titleBar;//标题
    private ImageView ivBack;
    /**
     * Holds the image buttons the title bar creates from the icon array; only one icon is passed,
     * so only index 0 is used.
     */
    private List<ImageView> ivButtonMore;

    /**
     * Replaced each time the popup is opened; the filter clicks dismiss the popup through it.
     */
    private ESPopUpWindowBuilder popAddBuilder;

    /**
     * Sent to the server as the list kind; TYPE_MY_ATTENTION also makes every row show a cancel
     * button.
     */
    private int followType = 1;//关注还是粉丝
    public static final int TYPE_MY_ATTENTION = 1;
    public static final int TYPE_MY_FANS = 2;

    /**
     * Filter value sent with each list request; the popup rows set it to 1 or 2.
     */
    private int zoneType = 1;//筛选类型
    private String title;


    private MineAttentionAdapter attentionAdapter;
    /**
     * The adapter is built over this same list, so rows are changed here and then shown with
     * notifyDataSetChanged.
     */
    private List<ESGetAttentionList.AttentionUser> listData = new ArrayList<>();
    /**
     * Stay null until the popup is first opened; onClick compares against them with equals, which
     * is false for a null field.
     */
    private LinearLayout llOnlyTeacher;
    private LinearLayout llOnlyStudent;


    /**
     * Passes the list kind as the "followType" extra, read back before the layout is built.
     */
    public static void start(Context context, int followType) {
        Intent starter = new Intent(context, MineFansListActivity.class);
        starter.putExtra("followType", followType);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Read before the content view is set so initView can pick the title; a missing extra
        // falls back to 1, the followed-users list.
        followType = getIntent().getIntExtra("followType", 1);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine_fans;
    }


    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        lvFans = (ListView) findView(R.id.lv_fans);
        titleBar = (ESMineTitleView) findView(R.id.title_fans);

        // Any value other than TYPE_MY_ATTENTION, including TYPE_MY_FANS, gets the fans title.
        if (followType == TYPE_MY_ATTENTION) {
            title = "我的关注";
        } else {
            title = "我的粉丝";
        }
        titleBar.setTextTitle(title, 1);

        ivBack = titleBar.setHaveBack();
        addClick(ivBack);

        //设置更多按钮的图标
        int[] icons = new int[]{R.mipmap.icon_title_more};
        ivButtonMore = titleBar.setTitleImageButton(icons);
        addClick(ivButtonMore.get(0));

        attentionAdapter = new MineAttentionAdapter(esContext, listData, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter must tag each row button with its position as an Integer. A row
                // whose seleted flag is true shows "add", so tapping it calls addFollow; otherwise
                // cancelFollow runs.
                int position = (int) view.getTag();
                if (listData.get(position).isSeleted()) {//添加关注
                    addFollow(position
                            , listData.get(position).getId());
                } else {//取消关注
                    cancelFollow(position
                            , listData.get(position).getId());
                }


            }
        });
        lvFans.setAdapter(attentionAdapter);

        initListener();
    }

    private void initListener() {
        lvFans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the profile screen with the huanxin_id string resource followed by the
                // user's numeric id, e.g. that prefix plus 42.
                ESPersonInfoDetailActivity.start(esContext,getString(R.string.huanxin_id) + listData.get(i).getId());
            }
        });
    }

    @Override
    protected void initData() {

        // loadData uses attentionAdapter, so it can only run after initView has created it.
        loadData();

    }

    private void loadData() {
        // Emptied before the request so a reload after changing the filter does not keep old rows.
        // The adapter is notified right away and again when results arrive.
        listData.clear();
        attentionAdapter.notifyDataSetChanged();
        // Builds a Retrofit client with the shared HTTP headers; the request runs on the IO
        // scheduler and results arrive on the main thread, where listData and the adapter may be
        // touched.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(),
                new RetrofitOfRxJavaCallBack() {

                    @Override
                    public void callBack(Retrofit retrofit) {
                        retrofit.create(ESHttpService.class)
                                .getAttionList(accessToken, followType, zoneType)
                                .map(new ApiFunction<List<ESGetAttentionList.AttentionUser>>())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ApiSubscriber<List<ESGetAttentionList.AttentionUser>>() {
                                    @Override
                                    protected void onError(String s, int i) {
                                        // Shows the server's message, or a generic load-failed
                                        // text when it is null; the list stays empty after the
                                        // earlier clear.
                                        T.showThort(esContext, s == null ? "加载失败" : s);
                                    }

                                    @Override
                                    protected void onSuceess(List<ESGetAttentionList.AttentionUser> attentionUsers) {
                                        // A null result leaves the list empty with no message.
                                        if (attentionUsers != null) {
                                            for (ESGetAttentionList.AttentionUser
                                                    bean : attentionUsers) {
                                                // Sets the button state per row: in the
                                                // followed-users list every row gets cancel; in the
                                                // fans list a fan with follow > 0, a mutual follow,
                                                // gets cancel and a fan with follow 0 gets add.
                                                if (followType == TYPE_MY_ATTENTION) {//显示所有关注，按钮全都是取消
                                                    bean.setSeleted(false);
                                                } else {
                                                    if (bean.getFollow()>0) {//粉丝 判断是否关注了
                                                        bean.setSeleted(false);//互相关注显示取消
                                                    } else {
                                                        bean.setSeleted(true);//反之未互相关注显示添加关注
                                                    }
                                                }
                                                listData.add(bean);
                                                attentionAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                });
                    }
                }).start();
    }

    @Override
    protected void onClick(View v, int id) {
        // The title-bar button is checked first, then the back button, then the two popup rows.
        if (v.equals(ivButtonMore.get(0))) {
            addPopWindow();
        } else if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(llOnlyTeacher)) {
            // Choosing a filter sets zoneType, reloads from an emptied list and closes the popup.
            zoneType = 1;
            loadData();
            popAddBuilder.dissMiss();
        } else if (v.equals(llOnlyStudent)) {
            zoneType = 2;
            loadData();
            popAddBuilder.dissMiss();
        }
    }

    private void addPopWindow() {
        // Each open inflates a fresh popup view, so the two filter rows are looked up and
        // registered for clicks again.
        View view = View.inflate(esContext, R.layout.pop_fans_select_type, null);
        popAddBuilder = new ESPopUpWindowBuilder(esContext, view)
                .setBackAlpha(0.5f).showAsDropDown(titleBar, 0, -14, 5);
        llOnlyTeacher = (LinearLayout) view.findViewById(R.id.ll_only_teacher);
        llOnlyStudent = (LinearLayout) view.findViewById(R.id.ll_only_student);
        addClick(llOnlyTeacher);
        addClick(llOnlyStudent);
    }

    /**
     * 添加关注
     */
    private void addFollow(final int position, final int zoneId) {
        // Sends the follow request for this user id; failures reported through onError show
        // nothing.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(),
                new RetrofitOfRxJavaCallBack() {
                    @Override
                    public void callBack(Retrofit retrofit) {
                        retrofit.create(ESHttpService.class).addFollow(accessToken, zoneId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ApiSubscriber<BaseReponseResult>() {
                                    @Override
                                    protected void onError(String s, int i) {

                                    }

                                    @Override
                                    protected void onSuceess(BaseReponseResult baseReponseResult) {
                                        // A code of 1 counts as success; the server message is
                                        // shown when present, otherwise a default success or
                                        // failure text.
                                        if (baseReponseResult.getCode() == 1) {
                                            T.showThort(esContext
                                                    , baseReponseResult.getMsg() == null ?
                                                            "添加关注成功" : baseReponseResult.getMsg());
                                            // position was captured at tap time, so the row is
                                            // found by user id in case listData was reloaded.
                                            for (ESGetAttentionList.AttentionUser bean : listData) {
                                                if (bean.getId() == zoneId) {
                                                    bean.setSeleted(false);//关注成功
                                                }
                                            }
                                            attentionAdapter.notifyDataSetChanged();
                                        } else {
                                            T.showThort(esContext
                                                    , baseReponseResult.getMsg() == null ?
                                                            "添加关注失败" : baseReponseResult.getMsg());
                                        }
                                    }
                                });
                    }
                }).start();
    }

    /**
     * 取消关注
     */
    private void cancelFollow(final int position, final int zoneId) {
        // Mirrors addFollow with the unfollow endpoint and the opposite flag change.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(),
                new RetrofitOfRxJavaCallBack() {
                    @Override
                    public void callBack(Retrofit retrofit) {
                        retrofit.create(ESHttpService.class).deleteFollow(accessToken, zoneId)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ApiSubscriber<BaseReponseResult>() {
                                    @Override
                                    protected void onError(String s, int i) {

                                    }

                                    @Override
                                    protected void onSuceess(BaseReponseResult baseReponseResult) {
                                        if (baseReponseResult.getCode() == 1) {
                                            T.showThort(esContext
                                                    , baseReponseResult.getMsg() == null ?
                                                            "取消关注成功" : baseReponseResult.getMsg());
                                            // After an unfollow, every row with this id is set
                                            // back to show add, so its next tap calls addFollow.
                                            for (ESGetAttentionList.AttentionUser bean : listData) {
                                                if (bean.getId() == zoneId) {
                                                    bean.setSeleted(true);//取消关注成功
                                                }
                                            }
                                            attentionAdapter.notifyDataSetChanged();
                                        } else {
                                            T.showThort(esContext
                                                    , baseReponseResult.getMsg() == null ?
                                                            "取消关注失败" : baseReponseResult.getMsg());
                                        }
                                    }
                                });
                    }
                }).start();
    }
}
