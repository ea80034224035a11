/*
 * Shows one circle post in full: the post id and item type arrive as intent extras, initDetail
 * loads the post, and the CircleItemTypeLayout is filled with its header, content, comments and
 * likes. User actions on that layout come back through the four listener interfaces this activity
 * implements. Each action (like toggle, comment, reply, delete comment, delete post, forward,
 * report) opens a popup or dialog, calls the server, then updates resultDetail and the layout
 * locally and posts a named ModuleBus event so other screens can sync. resultDetail is the shared
 * state that most handlers read ids and counts from, so they rely on the detail load having
 * succeeded first.
 */
package cn.com.talrenor.fra_circle.activity.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.fra_circle.activity.InformPushActivity;
import cn.com.talrenor.fra_circle.adapter.CircleAdapterBean;
import cn.com.talrenor.fra_circle.bean.ArticleBean;
import cn.com.talrenor.fra_circle.bean.TestImagesBean;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.bean.circle.CircleCommentBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleDynamicDetailBean;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMainDataList;
import cn.com.talrenor.lib_utils.bean.httpbean.ESCircleMessageContentBean;
import cn.com.talrenor.lib_utils.library.esinputmenu.ESChatInputMenu;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.library.slidingfinish.AnimationUtil;
import cn.com.talrenor.lib_utils.okgohttp.base.BaseResponse;
import cn.com.talrenor.lib_utils.okgohttp.callback.JsonCallback;
import cn.com.talrenor.lib_utils.utils.AnimationUtils;
import cn.com.talrenor.lib_utils.utils.ESAlertDialog;
import cn.com.talrenor.lib_utils.utils.ESHttpHelper;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.MusicPlayerManage;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.weight.circleitemtype.CircleItemTypeLayout;
import cn.com.talrenor.lib_utils.weight.image.PhotosInfoBean;
import cn.com.talrenor.lib_utils.weight.image.imageloop.BaseImagePagerLookActivity;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;
import cn.com.talrenor.lib_utils.weight.videoplayer.ESPlayerVideoActivity;
import cn.com.talrenor.modulebus.IBaseClient;
import cn.com.talrenor.modulebus.ModuleBus;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Retrofit;

import test.circle.MyMainCircleFragment;

/**
 * @describe：个人动态详情
 */
public class DynamicDetailActivity extends BaseActivity implements CircleItemTypeLayout.CommentPersonClickListener, CircleItemTypeLayout.CommonClickListerner, CircleItemTypeLayout.ItemImagsClickListener, CircleItemTypeLayout.VideoItemOnClickListener {
    /**
     * Each start overload sets its own field and clears the other, so only the latest launch's
     * caller is kept. leftHeadOnClick reads fragmentContext.
     */
    private static BaseActivity activityContext;
    /**
     * Only when this holds a MyMainCircleFragment does a tap on the poster's avatar open
     * DynamicListActivity; a launch from an activity leaves it null.
     */
    private static BaseFragment fragmentContext;
    /**
     * Read from the intent, -1 when the extra is missing. It decides which extra listeners
     * initData wires (2 images, 3 video), whether onPause tears down audio (4), and whether the
     * article body is fetched (6).
     */
    private int itemType;
    private RelativeLayout rlParentsContent;
    /**
     * Used only for the first detail request; later server calls take the id from resultDetail
     * instead.
     */
    private int dynamicId;
    private CircleItemTypeLayout esItemLayout;
    private ESPopUpWindowBuilder popInputBuilder;
    private ESPopUpWindowBuilder popTranspondBuild;
    private TextView btDeleteComment;
    private TextView tvTranspondQuanQu, tvTranspondQuanXiao, tvTranspondOnlySelf, tvTranspondSend;
    private EditText tvTranspondContent;
    private String tvContent;
    /**
     * Visibility scope for a forward. It is reset to 1 each time the forward popup is wired and
     * sent as-is to transpondCircle.
     */
    private int transpondType;
    private ESPopUpWindowBuilder popDeleteCommentBuild;
    private int position;
    private List<String> path;
    private List<CircleCommentBean> commentList;//评论列表
    private List<ESCircleDynamicDetailBean.ResultEntity.DynamicCommentListEntity> dynamicCommentList;
    private List<ESCircleDynamicDetailBean.ResultEntity.ZoneDynamicPraiseListEntity> zoneDynamicPraiseList;
    /**
     * Merged list built after the load: every comment first, in server order, then every like as a
     * type 2 entry.
     */
    private List<CircleCommentBean> commentBeanList;

    private CircleAdapterBean<TestImagesBean> imageItem;
    /**
     * Reused across image taps; it is cleared and refilled rather than reallocated, and its
     * contents are handed to the image viewer.
     */
    private ArrayList<PhotosInfoBean> listdata;
    /**
     * Set only when the post belongs to someone else; onClick compares the clicked view against
     * its first element to open the report panel.
     */
    private List<ImageView> titleButton;
    private ImageView ivBack;
    private ESMineTitleView esTitlebar;
    private RelativeLayout mParentView;
    private View llButtonInform;
    private ESChatInputMenu inputMenu;
    private CircleItemTypeLayout typeLayout;
    /**
     * The loaded post, null until initDetail succeeds. Handlers mutate its comment count, praise
     * count and praise state after successful server calls so the next action starts from the
     * updated values.
     */
    private ESCircleDynamicDetailBean.ResultEntity resultDetail;
    /**
     * Holds the keyboard timer while it runs; it is cancelled and set back to null after the first
     * tick that finds the input popup showing.
     */
    private Timer timer;
    /**
     * Snapshot of the like state taken in likeOnClick; 1 means the current user already likes the
     * post.
     */
    private int dynamicPraise;

    /**
     * 跳转我的动态详情
     *
     * @param context
     * @param dynamicId
     * @param itemType
     */
    public static void start(BaseActivity context, int dynamicId, int itemType) {
        // The caller goes into a static field before the intent is built; the two extras set here
        // are read back in beforSetContentView under the same keys.
        activityContext = context;
        fragmentContext = null;
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("dynamicId", dynamicId);
        intent.putExtra("itemType", itemType);
        context.startActivity(intent);
        // The transition animation is applied after startActivity, against the launching activity.
        AnimationUtil.getInstance(context).setAnimation();
    }

    /**
     * 跳转个人动态详情
     *
     * @param context
     * @param dynamicId 动态id
     * @param itemType  动态的类型：2：文字加多张图片；3：文字加视频；4：文字加音频；6：文章
     */
    public static void start(BaseFragment context, int dynamicId, int itemType) {
        // This overload applies the transition animation both before and after startActivity, each
        // time against the fragment's host activity.
        AnimationUtil.getInstance(context.getActivity()).setAnimation();
        fragmentContext = context;
        activityContext = null;
        // The intent is built from the fragment's host activity but launched through the
        // fragment's own startActivity.
        Intent intent = new Intent(context.getActivity(), DynamicDetailActivity.class);
        intent.putExtra("dynamicId", dynamicId);
        intent.putExtra("itemType", itemType);
        context.startActivity(intent);
        AnimationUtil.getInstance(context.getActivity()).setAnimation();
    }


    /**
     * For audio posts (type 4) the shared music player's data is cleared and the layout's music is
     * torn down. Any exception from the layout is printed and swallowed, so the pause always
     * completes.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (itemType == 4) {
            MusicPlayerManage.getInstance().clearData();
            try {
                esItemLayout.onMusicDestory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Both extras are read here; -1 stands for a missing extra. The itemType read here is what
     * initView hands to the layout and what initData and onPause branch on.
     */
    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        dynamicId = getIntent().getIntExtra("dynamicId", -1);
        itemType = getIntent().getIntExtra("itemType", -1);
        L.i("条目的类型===", itemType + "");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dynamic_detail_activity;
    }

    /**
     * Binds the title bar, the bottom report panel (llButtonInform) and the dimming overlay
     * (rlParentsContent). Back, panel and overlay are registered through addClick so their taps
     * reach onClick(View, int). The layout is told its item type before any data arrives.
     */
    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        AnimationUtil.getInstance(esContext).setSlidingFinish();
        esTitlebar = (ESMineTitleView) findView(R.id.es_title_detail);
        mParentView = (RelativeLayout) findView(R.id.ll_parents_view);
        llButtonInform = findView(R.id.ll_button_inform);
        rlParentsContent = (RelativeLayout) findView(R.id.rl_parent);
        ivBack = esTitlebar.setHaveBack();
        addClick(ivBack);
        esTitlebar.setTextTitle("详情", 1);
        esItemLayout = (CircleItemTypeLayout) findView(R.id.circle_item_layout);
        esItemLayout.setItemType(itemType);
        addClick(llButtonInform);
        addClick(rlParentsContent);
    }

    /**
     * Starts the asynchronous load first and then wires the listeners, so the listeners are in
     * place before the response fills the layout. Index 0 is passed as the item position because
     * this screen shows a single post.
     */
    @Override
    protected void initData() {

        initDetail();
        esItemLayout.setCommonListener(0, this);
        if (itemType == 2) {
            esItemLayout.setItemtypeImageListener(this);
        } else if (itemType == 3) {
            esItemLayout.setVideoOnClickListener(this);
        }
    }


    /**
     * 设置详情页面
     */
    private void initDetail() {
        // A loading dialog is shown, RJRetrofitHttp hands back a Retrofit instance in callBack,
        // and the request runs on the io scheduler with results delivered on the main thread. On
        // error the dialog is closed, the error code goes to ESHttpHelper with this activity, and
        // a failure toast is shown.
        showLoading("详情页加载中...");
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class)
                        .getDynamicDetail(accessToken, dynamicId)
                        .map(new ApiFunction<ESCircleDynamicDetailBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ESCircleDynamicDetailBean.ResultEntity>() {

                            @Override
                            protected void onError(String s, int i) {
                                disMissLoading();
                                ESHttpHelper.getInstance().setHttpListener(i, DynamicDetailActivity.this);
                                T.showThort(esContext, getString(R.string.ts_loading_fail));
                            }

                            @Override
                            protected void onSuceess(ESCircleDynamicDetailBean.ResultEntity resultEntity) {
                                disMissLoading();
                                // Stored before anything else, because every later handler reads
                                // ids and counts from it.
                                resultDetail = resultEntity;
                                // The zone id is compared as a string with the current user's id.
                                // Only a post by someone else gets the "more" button, which leads
                                // to the report panel.
                                if (!(resultEntity.getZoneId() + "").equals(userIdMyself)) {
                                    int[] titleicon = {R.mipmap.icon_title_more};
                                    titleButton = esTitlebar.setTitleImageButton(titleicon);
                                    addClick(titleButton.get(0));
                                }
                                L.i("详情页==", resultEntity.toString());
                                //加载头像
                                GlideUtls.glideRound(esContext, resultEntity.getUserface() + "", esItemLayout.getIvHeadImage());
                                esItemLayout.setTvName(resultEntity.getName());
                                esItemLayout.setTranspondItemType(resultEntity.getRelay());
                                String messageStr = resultEntity.getMessage();
                                Gson gson = new Gson();
                                // The post body is a JSON string inside the response; it is parsed
                                // into ESCircleMessageContentBean to get the text, file paths and
                                // article id.
                                ESCircleMessageContentBean message = gson.fromJson(messageStr, ESCircleMessageContentBean.class);
                                // Article posts carry only an article id here, so a second request
                                // made by initArticle fills in the article body later.
                                if (itemType == 6) {
                                    //文章类型，需要查询文章的接口，查询出内容
                                    initArticle(message.getArticleId());

                                }
                                final List<String> pathList = new ArrayList<>();
                                // File paths arrive comma-separated, for example "a.jpg,b.jpg"
                                // gives two entries. Concatenating with "" turns a null path into
                                // the text "null", so split always yields at least one element.
                                final String[] paths = (message.getFilePath() + "").split(",");
                                esItemLayout.setTvContent(message.getText() + "");
                                // A background thread copies the path array into pathList and then
                                // posts setContentMessage back through runOnUiThread, because
                                // views may only be touched on the main thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < paths.length; i++) {
                                            pathList.add(paths[i]);
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                esItemLayout.setContentMessage(message, true);

                                            }
                                        });


                                    }
                                }).start();
                                // Comments and likes from the response are converted to
                                // CircleCommentBean and merged into one list for the layout.
                                dynamicCommentList = resultEntity.getDynamicCommentList();
                                zoneDynamicPraiseList = resultEntity.getZoneDynamicPraiseList();
                                commentBeanList = new ArrayList<>();
                                for (ESCircleDynamicDetailBean.ResultEntity.DynamicCommentListEntity bean : dynamicCommentList) {
                                    CircleCommentBean commentBean = new CircleCommentBean();
                                    commentBean.setCommentContent(bean.getContent());
                                    commentBean.setCommentMan(bean.getName());
                                    commentBean.setCommentManId(bean.getUserId() + "");
                                    commentBean.setPingLunId(bean.getId() + "");
                                    commentBean.setCommentManHead(bean.getUserFace());
                                    // State 1 is a plain comment; any other state is a reply, so
                                    // only then are the replied-to name and id copied. Type is
                                    // state minus one: state 1 becomes type 0 (comment) and state
                                    // 2 becomes type 1 (reply), the same types sendCommentMessage
                                    // and reply use for new entries.
                                    if (bean.getState() != 1) {
                                        commentBean.setCommentTwoMan(bean.getCommentName().toString());
                                        commentBean.setCommentTwoManId(bean.getCommentId().toString() + "");
                                    }
                                    commentBean.setTime(bean.getCreatedTime());
                                    commentBean.setType(bean.getState() - 1);
                                    commentBeanList.add(commentBean);

                                }
                                for (ESCircleDynamicDetailBean.ResultEntity.ZoneDynamicPraiseListEntity bean : zoneDynamicPraiseList) {
                                    CircleCommentBean beanZan = new CircleCommentBean(bean.getName(), bean.getUserId() + "");
                                    beanZan.setLikePersonHead(bean.getUserFace());
                                    // Type 2 marks a like entry, separate from the comment types 0
                                    // and 1.
                                    beanZan.setType(2);
                                    commentBeanList.add(beanZan);
                                }
                                // This activity is registered as the listener, so taps on entries
                                // come back through personOnClick.
                                esItemLayout.setCommentAllListData(commentBeanList, 0, DynamicDetailActivity.this);
                                esItemLayout.setTvZanNum(resultEntity.getPraiseCount() + "");
                                esItemLayout.setTvCommentNum(resultEntity.getCommentCount() + "");
                                // A praise value of 1 means liked; changeLikeState later writes 1
                                // or 2 to keep this field in step.
                                esItemLayout.setLikeState(resultEntity.getDynamicPraise() == 1 ? true : false);
                                L.i("点赞的状态===", resultEntity.getDynamicPraise() + "");
                                // b becomes true when the post's zone id equals the stored
                                // person_userId preference (default "0"). A non-numeric preference
                                // is caught and leaves b false. The layout gets true for someone
                                // else's post and false for the user's own.
                                boolean b = false;
                                try {
                                    if (resultEntity.getZoneId() == Integer.parseInt(PreferenceUtils.getPrefString(esContext, "person_userId", "0"))) {
                                        b = true;

                                    } else {
                                        b = false;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                esItemLayout.setTranspondOrDelete(b ? false : true);
                                esItemLayout.setTvTime(resultEntity.getCreatedTime());
                            }
                        });
            }
        }).start();

    }

    /**
     * 查询文章接口，获取文章内容
     *
     * @param articleId 文章id
     */
    private void initArticle(long articleId) {
        // GET teacher/selectDynamicArticle with the access token and article id. tag(this) lets
        // OkGo cancel the request by this tag. The layout is updated only when both the result and
        // its content are non-null.
        OkGo.<BaseResponse<ArticleBean>>get(HttpContent.getInstance().HttpHead() + "teacher/selectDynamicArticle")
                .tag(this)
                .params("accessToken", accessToken)
                .params("id", articleId)
                .execute(new JsonCallback<BaseResponse<ArticleBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArticleBean>> response) {
                        BaseResponse<ArticleBean> body = response.body();
                        ArticleBean result = body.result;
                        if (result != null && result.getContent() != null) {
                            esItemLayout.setArticalContent(result.getContent());
                        }
                    }
                });
    }

    /**
     * Dispatches by view identity, checking the back button first. The "more" button slides up the
     * report panel, shows the dim overlay and tints the status bar. The report panel opens
     * InformPushActivity with the post's id, zone, name and type, then closes itself. A tap on the
     * overlay only closes the panel.
     */
    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(titleButton.get(0))) {
            AnimationUtils.openBottom(esContext, llButtonInform);
            rlParentsContent.setVisibility(View.VISIBLE);
            StatusBarCompat.setStatusBarColor(esContext, esContext.getResources().getColor(R.color.touming_gray));
        } else if (v.equals(llButtonInform)) {
            InformPushActivity.start(esContext, resultDetail.getId(), resultDetail.getZoneId(), resultDetail.getName(), resultDetail.getDynamicType());
            dissmissBottom();
        } else if (v.equals(rlParentsContent)) {
            dissmissBottom();
        }

    }

    /**
     * Reverses the opening steps in onClick: hides the panel and the overlay and restores a white
     * status bar.
     */
    private void dissmissBottom() {
        AnimationUtils.dismissBottom(esContext, llButtonInform);
        rlParentsContent.setVisibility(View.GONE);
        StatusBarCompat.setStatusBarColor(esContext, esContext.getResources().getColor(R.color.app_white));
    }

    /**
     * 获取视频地址，跳转视频播放页面
     *
     * @param path
     */
    @Override
    public void videoClick(String path) {
        // The layout supplies the video URL, which is passed straight to the player activity.
        ESPlayerVideoActivity.start(esContext, path);
    }

    /**
     * Only entries with a nonzero commentType act on a tap. The user's own entry (userId equals
     * userIdMyself) offers deletion; anyone else's opens a reply box addressed to that name.
     */
    @Override
    public void personOnClick(int position, String userId, String pingLunId, String name, int commentType) {
        L.i("评论点赞======", name + "---" + commentType);
        if (commentType != 0) {
            if (userId.equals(userIdMyself)) {
                deleteComment(position, userId, pingLunId);
            } else {
                showInputPingLun(position, userId, pingLunId, name, commentType);
            }
        }
    }

    /**
     * 点赞
     *
     * @param itemTypeLayout
     */
    @Override
    public void likeOnClick(CircleItemTypeLayout itemTypeLayout, int position) {
        // Does nothing until the detail has loaded. Passing true when the post is already liked
        // (praise 1) tells changeLikeState that this tap undoes the like; any other value is
        // treated as not yet liked.
        if (resultDetail != null) {
            dynamicPraise = resultDetail.getDynamicPraise();
            if (dynamicPraise == 1) {
                changeLikeState(itemTypeLayout, true, position);
            } else {
                changeLikeState(itemTypeLayout, false, position);
            }
        }
    }

    @Override
    public void unLikeOnClick(CircleItemTypeLayout itemTypeLayout, int position) {

    }

    /**
     * 评论
     *
     * @param itemTypeLayout
     */
    @Override
    public void commentOnClick(CircleItemTypeLayout itemTypeLayout, int position) {
        // Opens a new top-level comment box for the post at this position.
        showPopInput(itemTypeLayout, position);
    }

    /**
     * 点击头像
     *
     * @param itemTypeLayout
     */
    @Override
    public void leftHeadOnClick(CircleItemTypeLayout itemTypeLayout, int position) {
        // Only a launch from MyMainCircleFragment leads to the poster's post list, using the
        // loaded company and zone ids; other launches ignore the tap.
        if (fragmentContext != null) {
            //个人圈子列表跳转我的
            if (fragmentContext instanceof MyMainCircleFragment) {
                DynamicListActivity.start(esContext, resultDetail.getCompanyId(), resultDetail.getZoneId());
            }
        }
    }

    /**
     * 转发
     *
     * @param position
     */
    @Override
    public void transpondOnClick(int position) {
        // Opens the forward popup; the position is passed through untouched.
        initTranspond(position);
    }

    /**
     * 删除
     *
     * @param position
     */
    @Override
    public void deleteOnClick(int position) {
        // The post is deleted only after the user confirms the dialog; cancelling leaves it
        // untouched.
        new ESAlertDialog(esContext, "删除动态提示", getString(R.string.alert_delete_circle), null, true, new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed) {
                    initDeleteCircle(position);
                }
            }
        }).show();
    }

    /**
     * 图片查看器
     *
     * @param position 最终位置
     * @param url      路径
     * @param list     列表
     */
    @Override
    public void imageOnclick(View view, int position, String url, ArrayList<MediaDataBean> list) {
        // Each MediaDataBean becomes a PhotosInfoBean with its path, an empty album name and its
        // own position field. The viewer opens at the tapped item's position field, not at the
        // list index: a tap on list index 1 whose bean holds position 3 opens the viewer at 3.
        if (listdata != null) {
            listdata.clear();
        } else {
            listdata = new ArrayList<>();
        }
        for (MediaDataBean bean : list) {
            PhotosInfoBean beana = new PhotosInfoBean(bean.getMediaPath());
            beana.setAlbumName("");
            beana.setPosition(bean.getPosition());
            listdata.add(beana);
        }
        BaseImagePagerLookActivity.start(esContext, listdata, list.get(position).getPosition());
    }

    /**
     * 删除评论
     *
     * @param position
     */
    private void deleteComment(final int position, final String userId, final String pingLunId) {
        // Shows a centred popup over a half-transparent background. Its button sends the delete
        // request and closes the popup at once, without waiting for the server's answer.
        View view = View.inflate(esContext, R.layout.circle_pop_delete, null);
        popDeleteCommentBuild = new ESPopUpWindowBuilder(esContext, view).setBackAlpha(0.5f)
                .showAtLocation(mParentView, Gravity.CENTER,
                        0, 0);
        btDeleteComment = (TextView) view.findViewById(R.id.tv_delete_comment);
        btDeleteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initDeleteComment(position, userId, pingLunId);
                popDeleteCommentBuild.dissMiss();
            }
        });

    }


    /**
     * 转发动态，弹出转发窗口
     *
     * @param position
     */
    private void initTranspond(int position) {
        // Inflates the full-width forward popup and binds its text box, send button and three
        // scope buttons; initPopTranspond then wires their listeners.
        View transpondView = View.inflate(esContext, R.layout.circle_transpond_view, null);
        popTranspondBuild = new ESPopUpWindowBuilder(esContext, transpondView).setFullWidthScreen().setBackAlpha(0.5f).showAtLocation(mParentView,
                Gravity.CENTER,
                0, 0);
        tvTranspondContent = (EditText) transpondView.findViewById(R.id.ed_content);
        tvTranspondSend = (TextView) transpondView.findViewById(R.id.tv_send_button);

        tvTranspondQuanQu = (TextView) transpondView.findViewById(R.id.tv_all_quyu);
        tvTranspondQuanXiao = (TextView) transpondView.findViewById(R.id.tv_all_quanxiao);
        tvTranspondOnlySelf = (TextView) transpondView.findViewById(R.id.tv_all_only_self);

        initPopTranspond(position);
    }

    /**
     * 转发动态
     */
    private void initPopTranspond(final int position) {
        // Scope 1 is preselected on every opening. Send trims the text and refuses empty or
        // whitespace-only input with a toast, making no request. The three scope buttons act as an
        // exclusive choice: each sets transpondType and selects only itself.
        tvTranspondQuanQu.setSelected(true);
        transpondType = 1;
        tvTranspondSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvContent = tvTranspondContent.getText().toString().trim();
                if (TextUtils.isEmpty(tvContent)) {
                    T.showThort(esContext, "转发内容不能为空");
                } else {
                    transpondSend(tvContent, position);
                }
            }
        });
        //全区可见;1:全区可见；2：同校可见，3：仅自己可见
        tvTranspondQuanQu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transpondType = 1;
                tvTranspondQuanQu.setSelected(true);
                tvTranspondQuanXiao.setSelected(false);
                tvTranspondOnlySelf.setSelected(false);
            }
        });
        tvTranspondQuanXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transpondType = 2;
                tvTranspondQuanQu.setSelected(false);
                tvTranspondQuanXiao.setSelected(true);
                tvTranspondOnlySelf.setSelected(false);
            }
        });
        tvTranspondOnlySelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                transpondType = 3;
                tvTranspondQuanQu.setSelected(false);
                tvTranspondQuanXiao.setSelected(false);
                tvTranspondOnlySelf.setSelected(true);
            }

        });
    }

    /**
     * 删除评论
     *
     * @param position
     * @param userId
     * @param pingLunId
     */
    private void initDeleteComment(final int position, final String userId, final String pingLunId) {
        // The comment and user ids arrive as strings and are parsed to long for the request. A
        // false result and an error both show the same failure toast.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class).deleteComment(accessToken, resultDetail.getZoneId(), Long.parseLong(pingLunId), Long.parseLong(userId)).map(new ApiFunction<Boolean>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<Boolean>() {
                    @Override
                    protected void onError(String s, int i) {
                        L.i("删除失败==", s + "===" + i);
                        setShowToastText("删除评论失败");
                    }

                    @Override
                    protected void onSuceess(Boolean aBoolean) {
                        // On success the comment's view is removed by its numeric id, and the
                        // other screens are told which comment id was deleted through the
                        // "deteleCommentForCircle" event.
                        if (aBoolean) {
                            setShowToastText("删除评论成功");
                            esItemLayout.deletePinglunView(Integer.parseInt(pingLunId));
                            int commentCount = resultDetail.getCommentCount();
                            // Shows one less than the current count, never below zero. Examples: 5
                            // shows "4", 0 shows "0".
                            esItemLayout.setTvCommentNum(commentCount > 0 ? "" + (commentCount - 1) : "0");
                            resultDetail.setCommentCount(commentCount > 0 ? commentCount - 1 : 0);
                            ModuleBus.getInstance().post(IBaseClient.class, "deteleCommentForCircle", Integer.parseInt(pingLunId));
                        } else {
                            setShowToastText("删除评论失败");
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * 删除动态
     *
     * @param position
     */
    private void initDeleteCircle(final int position) {
        // No ApiFunction mapping is applied, so the subscriber receives the raw response object.
        // On success the screen closes and "deteleDynamic" is posted so list screens can drop the
        // post.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class).deleteCircle(accessToken, resultDetail.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Object>() {

                            @Override
                            protected void onError(String s, int i) {
                                setShowToastText("删除失败请重新尝试");
                            }

                            @Override
                            protected void onSuceess(Object baseReponseResult) {
                                setShowToastText("删除动态成功");
                                finish();
                                ModuleBus.getInstance().post(IBaseClient.class, "deteleDynamic", true);
                            }
                        });
            }
        }).start();
    }

    /**
     * 转发发送
     *
     * @param tvContent
     * @param position
     */
    private void transpondSend(final String tvContent, final int position) {
        // The stored message JSON is parsed again, this time into the list screen's MessageEntity
        // type, which supplies the fields the forward request needs. Post type, id, zone and
        // poster name are copied into finals for the callback.
        String messageStr = resultDetail.getMessage();
        Gson gson = new Gson();
        ESCircleMainDataList.ResultEntity.ListEntity.MessageEntity message = gson.fromJson(messageStr, ESCircleMainDataList.ResultEntity.ListEntity.MessageEntity.class);
        final int dynamicType = resultDetail.getDynamicType();
        final int dynamicId = resultDetail.getId();
        final int zoneId = resultDetail.getZoneId();
        final String name = resultDetail.getName();
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // The original zone name falls back to the poster's name when missing, and textOne
                // falls back to text. The post id is sent in two argument slots. The popup closes
                // on both error and success; only success posts "refreshDataForMainCircle".
                retrofit.create(ESHttpService.class).transpondCircle(
                        accessToken, dynamicType, 1, tvContent, transpondType, dynamicId, zoneId, message.getZoneName() == null ? name : message.getZoneName(),
                        dynamicId, message.getTextOne() == null ? message.getText() : message.getTextOne(), message.getFilePath(), message.getTitle(), message.getContent(), message.getUrl(), message.getPictureUrl(), message.getAuthor())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Object>() {
                            @Override
                            protected void onError(String s, int i) {
                                L.i("转发失败===", i + "--" + s);
                                popTranspondBuild.dissMiss();
                                T.showThort(esContext, "转发失败，请重新尝试");
                            }

                            @Override
                            protected void onSuceess(Object baseReponseResult) {
                                T.showThort(esContext, "转发成功");
                                popTranspondBuild.dissMiss();
                                ModuleBus.getInstance().post(IBaseClient.class, "refreshDataForMainCircle", true);
                            }
                        });
            }
        }).start();

    }

    /**
     * 回复评论
     *
     * @param position
     * @param userId
     * @param pingLunId
     * @param commentType
     * @param name
     */
    private void showInputPingLun(final int position, final String userId, final String pingLunId, final String name, final int commentType) {
        // Opens a full-width input popup at the bottom and wires it to reply to the tapped entry.
        // The keyboard timer is started only if the popup is actually showing.
        View view = View.inflate(esContext, R.layout.app_pop_input_view, null);
        popInputBuilder = new ESPopUpWindowBuilder(esContext, view).setFullWidthScreen().setBackAlpha(0.5f).showAtLocation(mParentView,
                Gravity.BOTTOM,
                0, 0);
        inputMenu = (ESChatInputMenu) view.findViewById(R.id.input_menu);
        initMenu(position, userId, pingLunId, commentType, name);
        if (popInputBuilder != null && popInputBuilder.getPopupWindow().isShowing()) {
            initTimer();
        }
    }

    /**
     * 初始化定时器
     */
    private void initTimer() {
        // The task runs immediately and then every 1000 ms. A run that finds the input popup
        // showing posts autoKeyBoard to the main thread and cancels the timer there, so the
        // keyboard normally opens once. While the popup is not showing, each tick does nothing and
        // the timer keeps running.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (popInputBuilder != null && popInputBuilder.getPopupWindow().isShowing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            autoKeyBoard();
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        }
                    });
                }
            }
        };
        timer.schedule(task, 0, 1000);
    }


    /**
     * 回复评论
     *
     * @param position
     * @param userId
     * @param pingLunId
     * @param commentType
     * @param name
     */
    private void initMenu(final int position, final String userId, final String pingLunId, final int commentType, final String name) {
        // The hint names the person being replied to. Sending passes the text and the tapped
        // entry's ids to reply.
        inputMenu.init(null);
        inputMenu.getEditText().setHint("回复" + name + "评论");

        inputMenu.setChatInputMenuListener(new ESChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                reply(position, userId, pingLunId, commentType, content, name);
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {

                return false;
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {

            }
        });
    }


    /**
     * 获取输入法语评论内容
     *
     * @param circleItem 更新列表
     * @param position   位置
     */
    private void showPopInput(final CircleItemTypeLayout circleItem, final int position) {
        View view = View.inflate(esContext, R.layout.app_pop_input_view, null);
        popInputBuilder = new ESPopUpWindowBuilder(esContext, view).setFullWidthScreen().setBackAlpha(0.5f).showAtLocation(mParentView,
                Gravity.BOTTOM,
                0, 0);
        inputMenu = (ESChatInputMenu) view.findViewById(R.id.input_menu);
        initMenu(circleItem, position);
        if (popInputBuilder != null && popInputBuilder.getPopupWindow().isShowing()) {
            initTimer();
        }

    }

    /**
     * 发评论
     *
     * @param circleItem
     */
    private void initMenu(final CircleItemTypeLayout circleItem, final int position) {
        inputMenu.init(null);

        inputMenu.setChatInputMenuListener(new ESChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendCommentMessage(content, circleItem, position);
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return false;
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {
            }
        });
    }

    /**
     * 回复评论
     *
     * @param position
     * @param userId
     * @param pingLunId
     * @param commentType
     * @param content
     * @param name
     */
    private void reply(final int position, final String userId, final String pingLunId, final int commentType, final String content, final String name) {
        // The zone and post ids are read from resultDetail inside the callback. The server answers
        // with the new comment's id, which becomes the local entry's pingLunId.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                final int zoneId = resultDetail.getZoneId();
                final int dynamicId = resultDetail.getId();
                retrofit.create(ESHttpService.class).replyCircle(accessToken, zoneId, Long.parseLong(pingLunId), dynamicId, Long.parseLong(userId), content)
                        .map(new ApiFunction<Integer>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Integer>() {

                            @Override
                            protected void onError(String s, int i) {
                                ESHttpHelper.getInstance().setHttpListener(i, DynamicDetailActivity.this);
                                setShowToastText("回复失败请重试");
                            }

                            @Override
                            protected void onSuceess(Integer result) {
                                // The new entry is built from the current user's own name, id and
                                // avatar, addressed to the replied-to person, stamped with the
                                // current time, and given type 1 so the layout shows it as a
                                // reply.
                                CircleCommentBean commentBean = new CircleCommentBean();
                                commentBean.setCommentContent(content);
                                commentBean.setCommentMan(nameMyself);
                                commentBean.setCommentManId(Integer.parseInt(userIdMyself) + "");
                                commentBean.setPingLunId(result + "");
                                commentBean.setCommentManHead(userFaceMyself);
                                commentBean.setCommentTwoMan(name);
                                commentBean.setCommentTwoManId(userId + "");
                                commentBean.setTime(System.currentTimeMillis());
                                commentBean.setType(1);
                                esItemLayout.addPinglunDetail(commentBean);
                                // The stored count goes up by one and is shown.
                                resultDetail.setCommentCount(resultDetail.getCommentCount() + 1);
                                esItemLayout.setTvCommentNum(resultDetail.getCommentCount() + "");
                                popInputBuilder.dissMiss();
                                //通知其他页面更新评论
                                ModuleBus.getInstance().post(IBaseClient.class, "replayComment", result, content, userId + "", name);
                            }
                        });
            }
        }).start();
    }


    /**
     * 评论给所有人
     *
     * @param content    内容
     * @param circleItem 刷新数据
     */
    private void sendCommentMessage(final String content, final CircleItemTypeLayout circleItem, final int position) {
        // Same flow as reply, but for a top-level comment. The entry has type 0 and no reply
        // target, it is added through the layout passed in by the listener, and the keyboard is
        // hidden after the popup closes.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                final int zoneId = resultDetail.getZoneId();
                final int dynamicId = resultDetail.getId();
                retrofit.create(ESHttpService.class).commentCircle(accessToken, zoneId, dynamicId, content)
                        .map(new ApiFunction<Integer>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Integer>() {

                            @Override
                            protected void onError(String s, int i) {
                                ESHttpHelper.getInstance().setHttpListener(i, DynamicDetailActivity.this);
                                setShowToastText("评论失败请重试");
                            }

                            @Override
                            protected void onSuceess(Integer result) {
                                CircleCommentBean commentBean = new CircleCommentBean();
                                commentBean.setCommentContent(content);
                                commentBean.setCommentMan(nameMyself);
                                commentBean.setCommentManId(Integer.parseInt(userIdMyself) + "");
                                commentBean.setPingLunId(result + "");
                                commentBean.setCommentManHead(userFaceMyself);
                                commentBean.setTime(System.currentTimeMillis());
                                commentBean.setType(0);
                                circleItem.addPinglunDetail(commentBean);
                                resultDetail.setCommentCount(resultDetail.getCommentCount() + 1);
                                circleItem.setTvCommentNum(resultDetail.getCommentCount() + "");
                                popInputBuilder.dissMiss();
                                hideKeyboard(inputMenu.getEditText());
                                //通知其他页面更新评论
                                ModuleBus.getInstance().post(IBaseClient.class, "sendPingLun", result, content);
                            }
                        });
            }
        }).start();
    }


    /**
     * 修改点赞状态
     *
     * @param circleItem
     * @param isLike
     * @param position
     */
    private void changeLikeState(final CircleItemTypeLayout circleItem, final boolean isLike, final int position) {
        // One endpoint toggles the like on the server; isLike says which state the post was in
        // before the tap. On error the display is reset to that earlier state.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class).changeLike(accessToken, resultDetail.getZoneId(), resultDetail.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String s, int i) {
                                if (isLike) {
                                    circleItem.setLikeState(true);
                                } else {
                                    circleItem.setLikeState(false);
                                }
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult baseReponseResult) {
                                // Undo branch: the count drops by one but is floored at zero, so 5
                                // shows "4", while 1 or 0 shows "0". The user's avatar is removed,
                                // praise becomes 2 (not liked), and "cancelLike" is posted.
                                if (isLike) {
                                    circleItem.setLikeState(false);
                                    circleItem.setTvZanNum(resultDetail.getPraiseCount() > 1 ? resultDetail.getPraiseCount() - 1 + "" : "0");
                                    resultDetail.setPraiseCount(resultDetail.getPraiseCount() > 1 ? resultDetail.getPraiseCount() - 1 : 0);
                                    circleItem.updateDeleteLikeForDetail();
                                    resultDetail.setDynamicPraise(2);
                                    //通知取消点赞
                                    ModuleBus.getInstance().post(IBaseClient.class, "cancelLike", true);
                                } else {
                                    // Like branch: the shown count is computed from the old value
                                    // plus one before the stored count is updated, so both end
                                    // equal. Example: 4 shows "5" and 5 is stored. Praise becomes
                                    // 1 and "startLike" is posted.
                                    L.i("详情页点赞执行次数==", userFaceMyself);
                                    circleItem.setLikeState(true);
                                    circleItem.setTvZanNum((resultDetail.getPraiseCount() + 1) + "");
                                    //点赞头像更新
                                    circleItem.updateAddLikeForDetail();
                                    resultDetail.setPraiseCount(resultDetail.getPraiseCount() + 1);
                                    resultDetail.setDynamicPraise(1);
                                    //通知点赞
                                    ModuleBus.getInstance().post(IBaseClient.class, "startLike", true);
                                }
                            }
                        });
            }
        }).start();

    }
}
