/*
 * Shows the details of one class file passed in as a Parcelable "crl" extra: a thumbnail or type
 * icon, the name, a line with category, size and date, and the comment count. The open button asks
 * the server for a preview URL and opens it in ESWebViewActivity. Two comment entries start
 * ClazzFileCommentActivity for a result, one with the input opened at once. When that screen
 * returns RESULT_COUNT, the count it sends back replaces the displayed number.
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzfile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.ESHttpBJKJService;
import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzFileListBean;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.utils.FileSizeUtil;
import cn.com.talrenor.lib_utils.utils.FileTypeIconUtils;
import cn.com.talrenor.lib_utils.utils.FileUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.NewDateUtils;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;
import cn.com.talrenor.lib_utils.weight.webview.ESWebViewActivity;

import com.hyphenate.easeui.content.HttpContent;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class ClazzFileDetailActivity extends BaseActivity {


    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private ImageView ivFileFace;
    private TextView tvName;
    private TextView tvInfo;
    private TextView tvOpen;
    private RelativeLayout rlPingLunButton;
    private RelativeLayout rlShowPing;
    private TextView tvPingNum;
    private ClazzFileListBean.ResultEntity.ListEntity crl;
    private String categoryName;
    private int classId;

    /**
     * The entry travels as a Parcelable extra under "crl", read back in beforSetContentView with
     * the class id and category name.
     */
    public static void start(Context context,ClazzFileListBean.ResultEntity.ListEntity crl,int classId,String categoryName) {
        Intent starter = new Intent(context, ClazzFileDetailActivity.class);
        starter.putExtra("crl",crl);
        starter.putExtra("classId",classId);
        starter.putExtra("categoryName",categoryName);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        crl = getIntent().getParcelableExtra("crl");
        classId = getIntent().getIntExtra("classId",0);
        categoryName = getIntent().getStringExtra("categoryName");
        // Without a file entry there is nothing to show, so the screen closes.
        if(crl==null){
            finish();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_clazz_file_detail;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title);
        ivFileFace = (ImageView) findView(R.id.iv_file_face);
        tvName = (TextView) findView(R.id.tv_name);
        tvInfo = (TextView) findView(R.id.tv_info);
        tvOpen = (TextView) findView(R.id.tv_open);
        rlPingLunButton = (RelativeLayout) findView(R.id.rl_pinglun_button);
        rlShowPing = (RelativeLayout) findView(R.id.rl_show_ping);
        tvPingNum = (TextView) findView(R.id.tv_ping_num);


        titleBar.setTextTitle("班级文件", 1);
        ivBack = titleBar.setHaveBack();

        addClick(ivBack);
        addClick(tvOpen);
        addClick(rlPingLunButton);
        addClick(rlShowPing);
    }

    @Override
    protected void initData() {
        String thumbnailUrl = crl.getFileUrl();
        // The MIME type derived from the file name decides what is shown: images load the file URL
        // through Glide at 100x100, and every other type gets an icon chosen by file name.
        if(FileUtil.getMIMEType(crl.getFileName()).contains("image")){
            GlideUtls.glideCommon(esContext,thumbnailUrl,ivFileFace,100,100);
        }else {
            FileTypeIconUtils.setFileIcon(crl.getFileName(), ivFileFace);
        }

        long createdTime = crl.getCreatedTime();

        tvName.setText(crl.getFileName()==null?"":crl.getFileName());
        // Category, formatted size and formatted creation time are joined with single spaces. A
        // null category becomes empty, so the line then starts with a space.
        String content=   (categoryName==null?"":categoryName)+ " "+ FileSizeUtil.formetFileSize(crl.getFileSize())+" "+NewDateUtils.getMillon(createdTime);
        tvInfo.setText(content);

        int commentCount = crl.getCommentCount();
        // This starts as the count carried in the entry and is later replaced by the count
        // returned from the comment screen.
        tvPingNum.setText(commentCount+"");
    }

    @Override
    protected void onClick(View v, int id) {
        if(v.equals(ivBack)){
            finish();
        }else if(v.equals(tvOpen)){
          getUrl();
        }else if(v.equals(rlPingLunButton)){
            // The comment button passes true, so the input opens on arrival; the comment count
            // area passes false and only lists the comments.
            ClazzFileCommentActivity.start(esContext,crl.getId(),classId,true);
        }else if(v.equals(rlShowPing)){
            ClazzFileCommentActivity.start(esContext,crl.getId(),classId,false);
        }
    }

    /**
     * Requests a preview URL for the file's id, and ApiFunction maps the response to a String.
     * Errors are only logged; a non-null URL is opened in ESWebViewActivity together with the file
     * name.
     */
    private void getUrl() {
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
        retrofit.create(ESHttpBJKJService.class)
                .getFileUrl(accessToken,crl.getId())
                .map(new ApiFunction<String>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    protected void onError(String errotMsg, int errorCode) {
                        L.i("获取班级文件预览地址==",errotMsg+"\n"+errorCode);
                    }

                    @Override
                    protected void onSuceess(String s) {
                        L.i("获取了班级预览地址==",s);
                        if(s!=null){
                            ESWebViewActivity.start(esContext,s,crl.getFileName(),true);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The count is updated only for REQUEST_PING with RESULT_COUNT and non-null data. A
        // missing "pingcount" extra reads as 0.
        if (requestCode == ClazzFileCommentActivity.REQUEST_PING) {
            if(resultCode == ClazzFileCommentActivity.RESULT_COUNT){
                if(data!=null){
                    int pingcount = data.getIntExtra("pingcount", 0);
                    tvPingNum.setText(pingcount+"");
                }
            }
        }
    }
}
