/*
 * Android screen that picks who receives a notice and then publishes it, or forwards it. start()
 * packs the draft into Intent extras, and beforSetContentView reads them back and splits userType
 * into recipient categories, one list row each. Tapping a row opens a selection screen, and the
 * chosen people come back through onActivityResult as a map keyed by user id. Confirming turns
 * that map into JSON. It then either publishes at once, or first settles every attachment:
 * already-stored files reuse their id and new files are hashed and uploaded. Each settled
 * attachment posts a count to the handler, which sends the final request once the count reaches
 * the attachment total. On success this screen closes, along with the launching screen when that
 * is an ESNoticePublishActivity.
 */
package cn.com.talrenor.fra_work.activity.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.activity.notice.selectereciver.ESSelecteStudentsActivity;
import cn.com.talrenor.fra_work.activity.notice.selectereciver.ESSelecteTeacherActivity;
import cn.com.talrenor.fra_work.bean.NoticeReciverBean;
import cn.com.talrenor.fra_work.bean.NoticeReciverManageBean;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.MyBaseAdapter;
import cn.com.talrenor.lib_utils.adapter.adapterpacking.ViewHolder;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticeDetailBean;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticePushFile;
import cn.com.talrenor.lib_utils.utils.FileUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.MD5Utils;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.model.pushfile.PushFileModelBackData;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.ui.pushfile.PushFileManage;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

/**
 * 发布公告选择接收人页面
 */

public class ESNoticePublishSelectedReciveActivity extends BaseActivity {
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private TextView tvTitleRight;
    private String userType; // 用户类型
    private ListView lvReciver;
    private GsonBuilder builder;
    private Gson gson;
    private String reciverJson; // 接收人集合json
    private int categoryId;
    /**
     * Attachments carried over from the draft; a null or empty list sends the notice down the
     * no-file path.
     */
    private List<ESNoticeDetailBean.ResultEntity.NoticeFileListEntity> filePahts;
    private int important;
    private String noticeContent;
    private String noticeTitle;
    private String[] reciveType;
    private ReciveAdapter reciveAdapter;
    /**
     * Chosen recipients keyed by user id. Each non-null result from a selection screen replaces
     * this map instead of merging into it, and it is also handed to the selection screens when
     * they open.
     */
    private Map<Integer, NoticeReciverManageBean> reciverMap = new HashMap<>();
    /**
     * Rebuilt from reciverMap on every confirm, so recipients from an earlier attempt never pile
     * up.
     */
    private List<NoticeReciverBean> publishReciver = new ArrayList<>();
    /**
     * Comma-separated ids of the settled attachments, e.g. "12,15,20". The order is the order in
     * which each id became known, so uploads appear in completion order.
     */
    private StringBuffer sbPath = new StringBuffer();
    /**
     * Points to the most recently created upload subscriber and is replaced by each upload() call.
     */
    private ApiSubscriber<ESNoticePushFile.ResultEntity> subscriber;
    /**
     * Number of attachments settled in the current round, whether reused or uploaded. The handler
     * compares it with filePahts.size().
     */
    private int fileNum = 0;
    /**
     * Counts confirm attempts with attachments. Upload callbacks from an older round compare
     * against it and drop their result.
     */
    private int pushRound;
    private int checkState;
    private boolean isTranspond; // 是否转发
    private int noticeId;
    /**
     * The Activity that called start(), kept so allFinish() can close it too. Cleared in
     * onDestroy.
     */
    private static Activity activity;

    /**
     * Every draft field travels as an Intent extra. filePahts is cast to Serializable, so the list
     * passed in must be a serializable implementation.
     */
    public static void start(int checkState, Activity context, String userType, String noticeTitle,
                             String noticeContent, int important, int categoryId,
                             List<ESNoticeDetailBean.ResultEntity.NoticeFileListEntity> filePahts,
                             boolean isTranspond, int noticeId) {
        activity = context;
        Intent starter = new Intent(context, ESNoticePublishSelectedReciveActivity.class);
        starter.putExtra("userType", userType);
        starter.putExtra("checkState", checkState);
        starter.putExtra("noticeTitle", noticeTitle);
        starter.putExtra("noticeContent", noticeContent);
        starter.putExtra("important", important);
        starter.putExtra("categoryId", categoryId);
        starter.putExtra("isTranspond", isTranspond);
        starter.putExtra("noticeId", noticeId);
        starter.putExtra("filePahts", (Serializable) filePahts);
        context.startActivity(starter);
    }

    /**
     * Closes this screen and, if the caller is the publish form, that form as well, so the user
     * returns past both after a successful send.
     */
    public void allFinish() {
        finish();
        if (activity != null && activity instanceof ESNoticePublishActivity) {
            ((ESNoticePublishActivity) activity).finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the calling Activity is not held after this screen is
        // gone.
        activity = null;
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        Intent intent = getIntent();
        userType = intent.getStringExtra("userType");
        noticeTitle = intent.getStringExtra("noticeTitle");
        noticeContent = intent.getStringExtra("noticeContent");
        important = intent.getIntExtra("important", 0);
        checkState = intent.getIntExtra("checkState", 1);
        categoryId = intent.getIntExtra("categoryId", 0);
        noticeId = intent.getIntExtra("noticeId", 0);
        isTranspond = intent.getBooleanExtra("isTranspond", false);
        filePahts = (List<ESNoticeDetailBean.ResultEntity.NoticeFileListEntity>) intent.getSerializableExtra("filePahts");
        // userType must be non-null. "1,2,4" becomes ["1","2","4"], giving three rows, while "3"
        // becomes a one-element array.
        if (userType.contains(",")) {
            reciveType = userType.split(",");
        } else {
            reciveType = new String[]{userType};
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_publish_reciver;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        isShowNetWorkState = true;
        titleBar = (ESMineTitleView) findView(R.id.es_title_recive);
        lvReciver = (ListView) findView(R.id.lv_reciver);
        // The count in brackets starts at 0 and is rewritten by showSelectedInfo() after each
        // selection result.
        titleBar.setTextTitle("选择接收人(0)", 1);
        tvTitleRight = titleBar.setRightTextButton("确定");
        tvTitleRight.setTextColor(esContext.getResources().getColor(R.color.word_blue_right));
        ivBack = titleBar.setHaveBack();
        addClick(tvTitleRight);
        addClick(ivBack);
        // The adapter is built from the same reciveType array the click listener indexes, so a row
        // position maps straight to its category code.
        reciveAdapter = new ReciveAdapter(esContext, reciveType);
        lvReciver.setAdapter(reciveAdapter);
        initListener();
    }

    private void initListener() {
        lvReciver.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Code 1 opens the teacher picker. Codes 2 and 3 open the student picker with a
                // final-but-two argument of 1, and code 4 opens it with 2. Each picker receives
                // the current reciverMap and the whole draft. Any other code does nothing.
                if (reciveType[position].equals("1")) {
                    selecteTeacher();
                } else if (reciveType[position].equals("2")) {
                    ESSelecteStudentsActivity.start(esContext, checkState, 2, noticeTitle, noticeContent, important, categoryId, filePahts, reciverMap, 1, noticeId, isTranspond);
                } else if (reciveType[position].equals("3")) {
                    ESSelecteStudentsActivity.start(esContext, checkState, 3, noticeTitle, noticeContent, important, categoryId, filePahts, reciverMap, 1, noticeId, isTranspond);
                } else if (reciveType[position].equals("4")) {
                    ESSelecteStudentsActivity.start(esContext, checkState, 4, noticeTitle, noticeContent, important, categoryId, filePahts, reciverMap, 2, noticeId, isTranspond);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-null "reciverMap" extra changes the selection. A null map
        // leaves the current choice and the title untouched.
        if (resultCode == RESULT_OK) {
            Map<Integer, NoticeReciverManageBean> map = (Map<Integer, NoticeReciverManageBean>) data.getSerializableExtra("reciverMap");
            if (map != null) {
                reciverMap.clear();
                reciverMap.putAll(map);
                showSelectedInfo();
            }
        }
    }

    private void selecteTeacher() {
        ESSelecteTeacherActivity.start(esContext, checkState, 1, noticeTitle, noticeContent, important, categoryId, filePahts, reciverMap, isTranspond, noticeId);
    }

    @Override
    protected void initData() {
        builder = new GsonBuilder();
        gson = builder.create();
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(tvTitleRight)) {
            // 发布公告
            publishNotice();
        }
    }

    private void publishNotice() {
        // With no recipients only a toast is shown and nothing is sent.
        if (reciverMap.size() == 0) {
            setShowToastText("请选择接收人");
        } else {
            publishReciver.clear();
            // Copies four fields of each selected entry into a plain NoticeReciverBean. The JSON
            // array follows HashMap iteration order, not the order of selection.
            Set<Integer> keySet = reciverMap.keySet();
            Iterator<Integer> iteratorUserId = keySet.iterator();
            while (iteratorUserId.hasNext()) {
                Integer userId = iteratorUserId.next();
                NoticeReciverManageBean manageBean = reciverMap.get(userId);
                NoticeReciverBean bean = new NoticeReciverBean();
                bean.setNoticeType(manageBean.getNoticeType());
                bean.setUserType(manageBean.getUserType());
                bean.setUserId(manageBean.getUserId());
                bean.setUserName(manageBean.getUserName());
                publishReciver.add(bean);
            }
            reciverJson = gson.toJson(publishReciver);
            L.i("接收人json格式==", reciverJson.toString());
            // The attachment step must run before publishing because the final request needs the
            // uploaded file ids in sbPath.
            if (filePahts != null && filePahts.size() > 0) {
                pushFiles();
            } else {
                publishNoticeNoFiles();
            }
        }
    }

    /**
     * Sends the notice with an empty file-id argument. Forwarding uses the transpond endpoint and
     * adds noticeId, while a new notice omits it.
     */
    private void publishNoticeNoFiles() {
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult<Integer>> flowable;

            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                if (isTranspond) {
                    flowable = esHttpService.transpondNotice(accessToken, categoryId, noticeTitle, noticeContent, important, checkState, reciverJson, "", noticeId);
                } else {
                    flowable = esHttpService.publishNotice(accessToken, categoryId, noticeTitle, noticeContent, important, checkState, reciverJson, "");
                }
                flowable.map(new ApiFunction<Integer>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Integer>() {
                            @Override
                            protected void onError(String message, int code) {
                                // On failure the screen stays open, so the user can tap confirm
                                // again. A generic text replaces a null server message.
                                setShowToastText(message != null ? message : "发布失败");
                                L.i("发布失败==", message + "==" + code);
                            }

                            @Override
                            protected void onSuceess(Integer result) {
                                setShowToastText("发布成功");
                                T.showThort(esContext, "发布成功");
                                allFinish();
                            }
                        });
            }
        }).start();
    }

    @Override
    public String toString() {
        // Used for logging just before the final request with attachments, including the joined
        // ids in sbPath.
        return "ESNoticePublishSelectedReciveActivity{" +
                "noticeTitle='" + noticeTitle + '\'' +
                ", noticeContent='" + noticeContent + '\'' +
                ", important=" + important +
                ", categoryId=" + categoryId +
                ", sbPath=" + sbPath +
                ", checkState=" + checkState +
                '}';
    }

    /**
     * Called only from the handler once every attachment is settled. sbPath.toString() is read at
     * call time, so it carries all the ids gathered this round.
     */
    private void finalPublishNoticeWithFile() {
        L.i("最终发布附件==", toString());
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult<Integer>> flowable;

            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                if (isTranspond) {
                    flowable = esHttpService.transpondNoticeFiles(accessToken, categoryId, noticeTitle, noticeContent, important, checkState, reciverJson, sbPath.toString(), noticeId);
                } else {
                    flowable = esHttpService.publishNoticeFiles(accessToken, categoryId, noticeTitle, noticeContent, important, checkState, reciverJson, sbPath.toString());
                }
                flowable.map(new ApiFunction<Integer>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Integer>() {
                            @Override
                            protected void onError(String message, int code) {
                                setShowToastText(message != null ? message : "发布失败");
                                L.i("发布失败==", message + "==" + code);
                            }

                            @Override
                            protected void onSuceess(Integer result) {
                                T.showThort(esContext, "发布成功");
                                allFinish();
                            }
                        });
            }
        }).start();
    }

    // 上传文件
    private void pushFiles() {
        // Starting a new round and resetting the count and id list makes a second confirm count
        // from zero, while late callbacks from the previous round are ignored.
        pushRound++;
        fileNum = 0;
        sbPath.setLength(0);
        for (ESNoticeDetailBean.ResultEntity.NoticeFileListEntity file : filePahts) {
            // A file flagged as already stored is counted at once with its existing id and not
            // uploaded again.
            if (file.isTranspond()) { // 是已经传过的，不需要再传
                if (sbPath.toString().equals("")) {
                    sbPath.append(file.getId());
                } else {
                    sbPath.append("," + file.getId());
                }
                fileNum++;
                // The message carries the count at send time. The handler sees 1, 2, … in order,
                // because messages are handled later on the main looper.
                Message message = Message.obtain();
                message.obj = fileNum;
                message.what = 0;
                handler.sendMessage(message);
            } else {
                String filePath = file.getFilePath();
                // New files go through hashing and upload. Each call starts its own request, so
                // several uploads can run at the same time.
                checkMD5(filePath, file.getFileName());
            }
        }
    }

    private void checkMD5(String filePath, String fileName) {
        String path = new String(filePath);
        // The hash is computed right here, before the upload is queued, on the thread that runs
        // pushFiles.
        String fileMd5 = MD5Utils.getFileMd5(filePath);
        uploadFile(path, fileMd5);
    }

    private void uploadFile(String path, String fileMd5) {
        File file = new File(path);
        FileUtil.getMIMEType(file);
        upload(path, fileMd5);
    }

    private void upload(String newPath, String fileMd5) {
        // Captures the round so this callback can tell whether a newer confirm has started since.
        final int round = pushRound;
        final ApiSubscriber<ESNoticePushFile.ResultEntity> fileSubscriber = subscriber = new ApiSubscriber<ESNoticePushFile.ResultEntity>() {
            @Override
            protected void onError(String message, int code) {
                // A failed upload only shows a toast. fileNum does not grow, so the total is never
                // reached and the final publish is not sent for this round.
                infoStateLayout.setShowType(false).setToastText("文件上传失败").tsShow();
                L.i("文件上传失败==", message + "=" + code);
            }

            @Override
            protected void onSuceess(ESNoticePushFile.ResultEntity result) {
                L.i("文件上传成功==", result.toString());
                // A result from an earlier round neither adds its id nor bumps the count, which
                // keeps a retry from counting one file twice.
                if (round != pushRound) {
                    return;
                }
                // Example: with three attachments, one already stored, the loop posts 1, and the
                // two uploads post 2 and 3. Only the message carrying 3 triggers the final
                // publish.
                fileNum = fileNum + 1;
                if (sbPath.toString().equals("")) {
                    sbPath.append(result.getId());
                } else {
                    sbPath.append("," + result.getId());
                }
                Message message = Message.obtain();
                message.obj = fileNum;
                message.what = 0;
                handler.sendMessage(message);
            }
        };
        File file = new File(newPath);
        // A missing file is reported and skipped. As with a failed upload, the count then never
        // reaches the total.
        if (!file.exists()) {
            setShowToastText("文件不存在，请检查文件是否删除");
        } else {
            FileUtil.getMIMEType(file);
            // Wraps the file as a multipart part named "uploadFile" with a generic binary type.
            PushFileManage pushFileManage = new PushFileManage(this, true, new File(newPath), "uploadFile",
                    "application/octet-stream", new PushFileManage.CancelCallBack() {
                // This callback cancels the subscriber created for this upload.
                @Override
                public void onCancelListener() {
                    Log.i("执行了点击回调==", "是的执行了");
                    fileSubscriber.cancel();
                    setShowToastText("文件上传取消成功");
                }
            });
            MultipartBody.Part filePart = pushFileManage.pushFileBackPart();
            // The hash and the access token go along as separate text/plain form fields.
            RequestBody md5 = RequestBody.create(MediaType.parse("text/plain"), fileMd5);
            RequestBody at = RequestBody.create(MediaType.parse("text/plain"), accessToken);
            // Progress updates are received but not shown.
            pushFileManage.setProgressCallBack(new PushFileModelBackData() {
                @Override
                public void getProgressState(long current, long total) {

                }
            });
            // The call runs on the IO scheduler, and its callbacks come back on the main thread,
            // where fileNum and sbPath are changed.
            RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
                @Override
                public void callBack(Retrofit retrofit) {
                    retrofit.create(ESHttpService.class)
                            .pushFiles(at, md5, filePart)
                            .map(new ApiFunction<ESNoticePushFile.ResultEntity>())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(fileSubscriber);
                }
            }).start();
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so messages are handled there
     * in order. The only code used, 0, means "an attachment was settled".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                int num = (int) msg.obj;
                L.i("文件数量==", num + "==" + fileNum);
                // Compares the count carried in the message with the attachment total, so only the
                // message for the last attachment starts publishing.
                if (num == filePahts.size()) {
                    finalPublishNoticeWithFile();
                }
            }
        }
    };

    private void showSelectedInfo() {
        // Shows how many distinct user ids are selected, e.g. "选择接收人(5)".
        titleBar.setTextTitle("选择接收人(" + reciverMap.size() + ")", 1);
    }

    /**
     * Turns a category code into a label. Code 1 reads "教师" when the saved company type is "1" and
     * "员工" otherwise, 2 is "学生", 3 is "家长", 4 is "外部单位", and any other code gives an empty label.
     */
    private String getTypeName(String num) {
        String type = PreferenceUtils.getPrefString(esContext, "person_companytype", "");
        return (num.equals("1") ? (type.equals("1") ? "教师" : "员工") :
                (num.equals("2") ? "学生" : (num.equals("3") ? "家长" : (num.equals("4") ? "外部单位" : ""))));
    }

    /**
     * One row per category code. The row text comes from the str array given to the constructor.
     */
    private class ReciveAdapter extends MyBaseAdapter {

        public ReciveAdapter(Context context, String[] str) {
            super(context, str);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ViewHolder.get reuses convertView when possible, so only the label is set for each
            // position.
            ViewHolder holder = ViewHolder.get(esContext,
                    convertView, parent, R.layout.layout_recive_adapter, position);
            TextView typeName = (TextView) holder.getView(R.id.tv_tpye_name);
            typeName.setText(getTypeName(str[position]));
            return holder.getConvertView();
        }
    }
}
