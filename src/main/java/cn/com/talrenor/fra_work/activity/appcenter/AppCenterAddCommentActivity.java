/*
 * Screen where the user rates an app with stars and writes a comment, then posts both for the app
 * id passed to start(). The id travels as the "appId" intent extra and is read in
 * beforSetContentView, defaulting to 0 if absent. The star listener keeps the latest mark in
 * score, and the title's publish button calls addComment, which checks the trimmed text and sends
 * accessToken, appId, score and text on an io thread. Results come back on the main thread:
 * success shows a toast and closes the screen, and failure shows the server message or a fallback.
 * The back button asks for confirmation before closing.
 */
package cn.com.talrenor.fra_work.activity.appcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.utils.ESAlertDialog;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.StarBar;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.content.HttpContent;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

/**
 * 文件描述：发表评论
 */
public class AppCenterAddCommentActivity extends BaseActivity {
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private TextView tvRightButton;
    private StarBar starPingFen;
    private EditText etPingContent;
    /**
     * Last star mark from the listener; stays 0.0 and is sent as such if the user never taps a
     * star.
     */
    private double score;
    private int appId;

    /**
     * Only entry point that sets the "appId" extra this screen reads.
     */
    public static void start(Context mContext, int appId) {
        Intent intent = new Intent(mContext, AppCenterAddCommentActivity.class);
        intent.putExtra("appId", appId);
        mContext.startActivity(intent);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        appId = getIntent().getIntExtra("appId", 0);
        isShowNetWorkState = true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_appcenter_addcomment;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title_add_comment);
        starPingFen = (StarBar) findView(R.id.star_pingfen);
        etPingContent = (EditText) findView(R.id.et_ping_content);
        // Back and publish views come from the title bar, so onClick compares against these
        // returned references.
        titleBar.setTextTitle("发表评论", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        tvRightButton = titleBar.setRightTextButton("发布");
        titleBar.setRightTextColor(R.color.word_blue);
        addClick(tvRightButton);
        initListener();
    }


    private void initListener() {
        starPingFen.setStarClickable(true);
        starPingFen.setIntegerMark(true);
        // Mark arrives as a float and is widened into the double score field.
        starPingFen.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                L.i("评分结果==", "" + mark);
                score = mark;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {
        // Views are compared by equals, so only the two registered title-bar views react.
        if (v.equals(ivBack)) {
            showPop();
        } else if (v.equals(tvRightButton)) {
            addComment();
        }

    }

    private void showPop() {
        // Only a confirming answer closes the screen; cancelling keeps the typed comment.
        new ESAlertDialog(esContext, "提示", "是否放弃评论",null, true, new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean isSureOk, Bundle bundle) {
                if (isSureOk)
                    finish();
            }
        }).show();
    }

    /**
     * 添加评论
     */
    public void addComment() {
        // Loading is shown before validation, so the empty branch has to dismiss it too.
        showLoading("正在提交评论...");
        if (!etPingContent.getText().toString().trim().isEmpty()) {
            RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
                @Override
                public void callBack(Retrofit mRetrofit) {
                    // Text is re-read and re-trimmed when the request is built; results are
                    // observed on the main thread because the callbacks touch the UI.
                    mRetrofit.create(ESHttpService.class).addCommentApp(accessToken, appId, score, etPingContent.getText().toString().trim())
                            .map(new ApiFunction<Integer>())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<Integer>() {
                                @Override
                                protected void onError(String message, int errorCode) {
                                    disMissLoading();
                                    setShowToastText(message == null ? "提交评论失败" : message);
                                }

                                @Override
                                protected void onSuceess(Integer commentId) {
                                    disMissLoading();
                                    // Screen closes only after the server reports success; the
                                    // returned id is not used.
                                    T.showThort(esContext, "评价成功");
                                    finish();
                                }
                            });
                }
            }).start();
        } else {
            // Blank or whitespace-only text never reaches the server.
            disMissLoading();
            setShowToastText("评价内容不能为空");
        }
    }


}
