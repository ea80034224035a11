/*
 * Shows one student's submitted homework to a teacher as a scrolling list, and lets the teacher
 * review it with a text comment plus up to six recorded voice clips. initData requests the
 * submission, and the answer arrives in onStudentHomeWork, where manageData turns it into HomeWork
 * rows sorted by type. Reviewed work then loads the teacher's review; unreviewed work gets a
 * comment row, whose binding calls onPingListener to wire the editor and clip grid. Recording
 * steps through changeAudioBtnState states 1, 2 and 3, with a Timer ticking the handler once a
 * second. Submitting uploads every clip, counts successes in fileNum, then posts the review and
 * asks the host activity to move to the next student.
 */
package cn.com.talrenor.fra_work.fragment.homework;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.activity.homework.CheckHomeWorkActivity;
import cn.com.talrenor.fra_work.adapter.homework.HWDetailRecyclerAdapter;
import cn.com.talrenor.fra_work.adapter.homework.yuyin.YuyinAdapter;
import cn.com.talrenor.fra_work.bean.homework.AudioBean;
import cn.com.talrenor.fra_work.bean.homework.HomWorkDataDetail;
import cn.com.talrenor.fra_work.bean.homework.HomeWork;
import cn.com.talrenor.fra_work.helper.ESWorkHelper;
import cn.com.talrenor.fra_work.interfaces.HWFragmentCallBack;
import cn.com.talrenor.fra_work_bjkj.OkGoHttpContent;
import cn.com.talrenor.fra_work_bjkj.weight.image.PhotosInfoBean;
import cn.com.talrenor.fra_work_bjkj.weight.image.imageloop.BaseImagePagerLookActivity;
import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.bean.httpbean.HomeWorkPushFileBean;
import cn.com.talrenor.lib_utils.bean.httpbean.StateWorkStudentBean;
import cn.com.talrenor.lib_utils.bean.httpbean.StudentHomeWorkBean;
import cn.com.talrenor.lib_utils.interfaces.http.StudentHomeWorkCallBack;
import cn.com.talrenor.lib_utils.interfaces.uploadfile.StateHomeWorkCallBack;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.utils.FileUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.PermissionUtils;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.grideview.NoScrollGridView;
import cn.com.talrenor.lib_utils.weight.okgo.BaseHttpBean;
import cn.com.talrenor.lib_utils.weight.okgo.JsonCallBack;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;
import cn.com.talrenor.lib_utils.weight.videoview.SimpleVideoView;

import com.githang.statusbar.StatusBarCompat;
import com.hyphenate.easeui.content.AppContent;
import com.hyphenate.easeui.content.HttpContent;
import com.laojiang.imagepickers.utils.DateUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 介绍：学校作业学生详情fragment
 */

public class StudentHomeWorkDetailFragment extends BaseFragment implements HWDetailRecyclerAdapter.HomeWorkClickItemListener,
        StudentHomeWorkCallBack,HWFragmentCallBack, HWDetailRecyclerAdapter.PingItemListener,
        YuyinAdapter.AudioItemClickListener, YuyinAdapter.AudioDeleteClickListener {

    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private RecyclerView recyclerView;
    private LinearLayoutManager manager;
    private HWDetailRecyclerAdapter homeWorkAdapter;
    /**
     * Holds the voice animation that was started last, so stopAnimation can stop it. All rows
     * share this one field, so starting a second animation replaces the reference to the first.
     */
    private AnimationDrawable animationDrawable;

    /**
     * The stored video view of the video row clicked last. The orientation handlers and
     * setNoFullScreen use it.
     */
    private SimpleVideoView videoView;

    /**
     * Set to true when clickVideo loads a video URI, and back to false in stopVideoView.
     */
    private boolean isPlaying = false;

    //下载的文件路径存储
    private String cachePath;

    /**
     * Base request code. The detail fetch uses this plus the page position, so position 2 gives
     * code 3. onPause cancels that same code, so each student page can cancel only its own
     * request.
     */
    private int REQUEST_DETAIl = 1;

    //传过来的参数
    private int position;
    /**
     * Index of the student to show after this one is reviewed. beforSetContentView computes it and
     * wraps it to 0 after the last student.
     */
    private int newPosition;
    private int totalCount;
    private int studentId;
    private int clazzId;
    private int workId;
    /**
     * Id of this student's submission. manageData takes it from the fetched result, and it is sent
     * with both the teacher-review query and the final review post.
     */
    private int commitId;

    /**
     * Backing list of the adapter, which holds this same instance. It must be changed in place
     * (clear and add) and never reassigned, or the adapter would keep showing the old list.
     */
    private List<HomeWork> listDate;

    private final static int REQUEST_HOMEWORK_DEITAIL = 22;
    /**
     * Request code for the class-wide review-state query that runs after a successful submission.
     */
    private final static int REQUEST_STUDENT_STATE = 223;
    private static final int IS_YUE = 333;

    // 录音
    private RelativeLayout inputAudio;
    private LinearLayout llInputBottom;
    private RelativeLayout rlAudioBottom;
    private TextView audioCancel;
    private TextView audioConfirm;
    private TextView audioTxt;
    private ImageView lineLeft;
    private ImageView lineRight;
    private ImageView audio_btn;
    private TextView tv_complete;
    /**
     * Non-null only from the start of a recording (state 2) until it is stopped by state 3 or
     * state 1.
     */
    private MediaRecorder recorder;
    /**
     * Recreated each time state 1 is entered. A cancelled Timer cannot take new tasks, so state 1
     * must run after each state 3 before recording again.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Clips recorded for the current comment. onPingListener creates a new list each time, so it
     * stays null until the adapter binds the comment row.
     */
    private List<AudioBean> audioList;
    /** 音频存储名字 */
    private String currentAudioFileName;
    /** 录音按钮状态  1   2   3 */
    private int audioState;
    /**
     * Handler message codes for these two steps. Codes 0, 1 and 2 are written as literals at their
     * send sites.
     */
    private static final int PING_COMPLETE = 3;
    private static final int NEXT_STUDENT = 4;

    /** 是否可显示完成按钮 */
    private boolean isCanShowComplete;

    private YuyinAdapter yuyinAdapter;
    /**
     * Upper limit on clips per comment. The mic icon is disabled once audioList reaches it.
     */
    public static final int MAX_AUDIO_NUM = 6;
    /**
     * Number of clip uploads that succeeded for the current submission. It is reset when the
     * submit button is pressed and compared with audioList.size() in handler case 1.
     */
    private long fileNum;
    /**
     * Latest text of the comment editor, updated by the TextWatcher in onPingListener and sent as
     * the review content.
     */
    private String pingContent;
    /**
     * Mic icon in the comment row. Its enabled state and image follow the clip count after each
     * add or delete.
     */
    private ImageView ivAudioButton;
    /** 评语界面布局 */
    private View ll_complete;

    /**
     * Upload responses, collected in the order the uploads finish. finalPushHomeWork sorts them by
     * their sort value before building the attachment JSON.
     */
    private List<HomeWorkPushFileBean> pushFileList = new ArrayList<>();
    /** 当前项的View */
    private View currentItemView;
    /** 当前项的位置 */
    private int currentPosition;

    /**
     * 创建实例
     */
    public static StudentHomeWorkDetailFragment newInstance(int position, int totalCount, int studentId,
                                                            int workId, int commitId, int clazzId) {

        // The values travel in the arguments bundle so Android can restore them if it recreates
        // the fragment.
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("totalCount", totalCount);
        args.putInt("studentId", studentId);
        args.putInt("workId", workId);
        args.putInt("commitId", commitId);
        args.putInt("clazzId", clazzId);
        StudentHomeWorkDetailFragment fragment = new StudentHomeWorkDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);

        Bundle arguments = getArguments();
        position = arguments.getInt("position");
        totalCount = arguments.getInt("totalCount");
        studentId = arguments.getInt("studentId");
        workId = arguments.getInt("workId");
        clazzId = arguments.getInt("clazzId");

        // Picks the next student with wrap-around. For example, with totalCount 5, position 4
        // gives 0 and position 2 gives 3. With a single student, newPosition stays 0 and
        // NEXT_STUDENT skips onRefreshPosition.
        if (totalCount > 1) {
            if (position == totalCount - 1) {
                newPosition = 0;
            } else {
                newPosition = position + 1;
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_student_homework;
    }

    @Override
    protected void initView(View mContentView) {

        titleBar = findView(R.id.es_title_student_home);
        recyclerView = findView(R.id.recycler_view);

        // 录音
        inputAudio = findView(R.id.inputAudio);
        rlAudioBottom = findView(R.id.rl_audio_bottom);
        llInputBottom = findView(R.id.input_bottom);
        audioCancel = findView(R.id.audioCancel);
        audioConfirm = findView(R.id.audioConfirm);
        audioTxt = findView(R.id.audioTxt);
        lineLeft = findView(R.id.lineLeft);
        lineRight = findView(R.id.lineRight);
        audio_btn = findView(R.id.audio_btn);
        tv_complete = findView(R.id.tv_complete);
        ll_complete = findView(R.id.ll_complete);

        titleBar.setTextTitle("作业详情",1);
        ivBack = titleBar.setHaveBack();

        // addClick routes taps on these views to onClick(View, int) below.
        addClick(ivBack);
        addClick(inputAudio);
        addClick(audioCancel);
        addClick(audioConfirm);
        addClick(audio_btn);
        addClick(tv_complete);

        manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        listDate = new ArrayList<>();
        // The adapter is given listDate itself, so later adds and clears only need a
        // notifyDataSetChanged.
        homeWorkAdapter = new HWDetailRecyclerAdapter(listDate, getContext());
        recyclerView.setAdapter(homeWorkAdapter);
        initListener();

        // Sets the audio_btn tag to 1 and creates mTimer. Both must exist before the first record
        // tap, because onClick casts the tag to int and state 2 schedules on mTimer.
        changeAudioBtnState(1);

        cachePath = AppContent.DOWN_FILE;

        // Creates the download directory up front so downFiles and the existence checks in
        // openFile have a real folder to use.
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void initListener() {
        homeWorkAdapter.setHomeWorkItemClick(this);
        homeWorkAdapter.setPingItemListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause releases every voice player and sets it to null. This rebuilds them, so voice
        // rows get prepared again and get their durations back after the screen returns.
        for (HomeWork homeWork : listDate) {
            if (homeWork != null && homeWork.getType() == 1 && homeWork.getMediaPlayer() == null) {
                initYuyin(homeWork);
            }
        }
    }

    @Override
    protected void initData() {
        L.i("当前的位置==",position+"");
        // Clears the rows before fetching again, so a repeated call does not duplicate them. The
        // answer comes back through onStudentHomeWork or onError.
        if (listDate != null) {
            listDate.clear();
        }
        ESWorkHelper.getInstance().getStudentHomeWork(getContext(),
                REQUEST_DETAIl + position, workId, studentId, this);
    }

    /**
     * Number of entries in the class state list whose sectionId is positive.
     */
    private int realyYue;

    /**
     * 获取已完成批阅列表
     */
    private void initDoHomelist() {
        // Runs after a successful review. It asks for the class's students with status 1 and
        // counts those with a positive sectionId. If all of them count, it shows the all-reviewed
        // toast and calls isYued; otherwise it posts NEXT_STUDENT. An empty list gives 0 == 0, so
        // it takes the all-reviewed branch.
        realyYue = 0;
        //获取学生作业 通过workId
        ESWorkHelper.getInstance().getStateStudentHomeWork(esContext,
                REQUEST_STUDENT_STATE, workId, clazzId, 1, new StateHomeWorkCallBack() {
            @Override
            public void onStudentHomeWorkState(int type, List<StateWorkStudentBean.ResultEntity> list) {
                L.i("获取已完成作业列表==",list.toString());
                for (StateWorkStudentBean.ResultEntity sr:list) {
                    int sectionId = sr.getSectionId();
                    if(sectionId > 0){
                        realyYue = realyYue+1;
                    }
                }
                if(realyYue == list.size()){
                    T.showLong(getContext(),"全部批阅完成");
                    if (callBack != null) {
                        callBack.isYued();
                    }
                }else {
                    handler.sendEmptyMessage(NEXT_STUDENT);
                }
            }

            @Override
            public void onError(int result, int code, String message) {
                L.i("获取已完成列表失败==",code+"\n"+message);
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    protected void onClick(View v, int i) {
        if (v.equals(ivBack)) {
            if (callBack != null) {
                callBack.back();
            }
        } else if (v.equals(audioCancel)) {
            hideAudioInputBottom();

        } else if (v.equals(audioConfirm)) {
            confirmYuYin();
        } else if (v.equals(audio_btn)) {
            // The tag is an Integer set by changeAudioBtnState. From 1 a tap starts recording.
            // From 2 it stops, unless recorder is null (permission refused or prepare failed), in
            // which case it retries state 2. State 3 has no case, so taps do nothing until cancel
            // or confirm.
            int state = (int) audio_btn.getTag();
            switch (state) {
                case 1:
                    changeAudioBtnState(2);
                    break;
                case 2:
                    changeAudioBtnState(recorder != null ? 3 : 2);
                    break;
            }
        }
        else if (v.equals(tv_complete)) {
            // Blank or whitespace-only text only shows a toast. Otherwise the counters are reset
            // before any upload, so a second submission starts from zero.
            if(pingContent.trim().isEmpty()){
                T.showThort(esContext,"请填写评语内容");
            }else {
                showLoading("正在提交...");
                fileNum = 0;
                pushFileList.clear();
                //先上传语音
                if(audioList.size() >0){
                    pushAudio();
                }else if (audioList.size() == 0){
                    //评语没有语音
                    finalPushHomeWork();
                }

            }

        }else if(v.equals(inputAudio)){
            //语音区域
            if(audioState == 1){
                // Tapping the overlay closes it only while idle (state 1). During or after a
                // recording it stays open, so the clip is not lost by accident.
                hideAudioInputBottom();
            }
        }

    }


    /**
     * 点击不同项的点击事件
     * @param itemType  item类型
     *                  1语音 2图片 3视频 4文档
     */
    @Override
    public void onHomeWorkClick(int position, int itemType,ImageView imageView, SimpleVideoView videoView,View itemView) {
        // Row types are 1 voice, 2 image, 3 video and 4 document. Header rows (0) and the comment
        // row (7) fall through with no action. The clicked video item view is kept for the
        // landscape layout change.
        if (itemType == 1) {//语音

            clickAudio(imageView, position);
        } else if (itemType == 2) {//图片
            clickImage(position);
        } else if (itemType == 4) {
            //文档
            clickFiles(position);
        } else if(itemType == 3){
            currentItemView = itemView;
            //视频
            clickVideo(position, videoView,imageView);
        }
    }



    /**
     * 点击评论事件回调
     */
    @Override
    public void onPingListener(NoScrollGridView gridView, ImageView ivAudio, EditText etPing) {

        // The adapter calls this when it binds the comment row. Each call replaces audioList and
        // yuyinAdapter with new ones, so the grid starts empty again.
        this.ivAudioButton = ivAudio;

        audioList = new ArrayList<>();

        yuyinAdapter = new YuyinAdapter(esContext, audioList);
        if (gridView != null) {
            gridView.setAdapter(yuyinAdapter);
        }

        yuyinAdapter.setAudioClickListener(this);
        yuyinAdapter.setDeleteClickListener(this);

        ivAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mic toggles the recording overlay only while there are fewer than six clips.
                // The status bar turns transparent while the overlay shows and white when it
                // hides, and the keyboard is closed first so the overlay is not covered.
                if (audioList.size() < MAX_AUDIO_NUM) {
                    if (inputAudio.getVisibility() == View.VISIBLE) {
                        inputAudio.setVisibility(View.GONE);
                        StatusBarCompat.setStatusBarColor(getActivity(), getResources()
                                .getColor(R.color.app_white));
                    } else {
                        //关闭键盘
                        hideKeyboard(etPing);
                        StatusBarCompat.setStatusBarColor(getActivity(), getResources()
                                .getColor(R.color.transparent));
                        inputAudio.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        etPing.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pingContent = s.toString();
                // Lengths 1 to 199 enable submit, and 0 disables it. Exactly 200 only shows a
                // toast and leaves the button as it was, so typing the 200th character keeps it
                // enabled from 199. Longer text matches none of the branches.
                if (s.length() > 0 && s.length() < 200) {
                    tv_complete.setEnabled(true);
                    tv_complete.setBackgroundResource(R.drawable.mine_selector_outlogin);
                } else if (s.length() == 200) {
                    T.showThort(esContext, "您输入的内容过长，不能超过200字符");
                } else if (s.length() == 0) {
                    tv_complete.setEnabled(false);
                    tv_complete.setBackgroundResource(R.drawable.shape_button_gray);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    /**
     * 点击语音播放评论中的语音
     */
    @Override
    public void onItemAudioClick(ImageView imageView, int position) {
        clickInputAudio(imageView, position);
    }

    /**
     * 点击语音上面的删除按钮
     */
    @Override
    public void onDeleteClick(int position) {
        // The player is stopped if it is playing, and then released.
        AudioBean beans = audioList.get(position);
        if (beans != null) {
            MediaPlayer mediaPlayer = beans.getMediaPlayer();
            if (mediaPlayer!=null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
        }
        if(position < audioList.size()) {
            audioList.remove(position);
            yuyinAdapter.notifyDataSetChanged();
            // After removing a clip, the mic is enabled again when fewer than six remain. For
            // example, deleting one of six leaves five and turns the mic back on.
            if (audioList.size() < MAX_AUDIO_NUM) {
                if(ivAudioButton!=null) {
                    ivAudioButton.setEnabled(true);
                    ivAudioButton.setImageResource(R.drawable.selector_hw_yuyin);
                }
            } else {
                if(ivAudioButton!=null) {
                    ivAudioButton.setEnabled(false);
                    ivAudioButton.setImageResource(R.drawable.icon_hw_yuyin_true);
                }
            }
        }
    }


    @Override
    public void onError(int requestCode, int code, String message) {
        // Only logs the failure; the list stays as initData cleared it.
        if (requestCode == REQUEST_DETAIl) {
            L.i("获取家庭作业失败==",code+"\n"+message);
        }
    }


    /**
     * 获取作业回调
     */

    @Override
    public void onStudentHomeWork(StudentHomeWorkBean.ResultEntity resultEntity) {
        L.i("获取到的家庭作业==",resultEntity.toString());
        // The result may be null; manageData then adds nothing.
        manageData(resultEntity);
    }

    /**
     * Flattens one submission into rows: a student header, one row per attachment with a URL, a
     * sort by type, and then either the teacher's review (if reviewed) or a comment row at the
     * end.
     */
    private void manageData(StudentHomeWorkBean.ResultEntity hr){
        if (hr != null) {

            commitId = hr.getId();
            String subjectName = hr.getUserName();
            // Header row: type 0 with headType 1, carrying the student's name, time and text.
            // headType 2 is used later for the teacher's header.
            HomeWork homeWork = new HomeWork();
            homeWork.setCreatedUname(subjectName);
            homeWork.setType(0);

            homeWork.setHeadType(1);
            //创建时间
            homeWork.setCreateTime(hr.getCreatedTime());
            //内容
            homeWork.setContent(hr.getContent());


            listDate.add(homeWork);

            List<StudentHomeWorkBean.ResultEntity.DetailListEntity> detailList = hr.getDetailList();

            if (detailList != null) {

                for (StudentHomeWorkBean.ResultEntity.DetailListEntity hrl : detailList){
                    // Attachments without a fileUrl get no row.
                    if(hrl.getFileUrl()!=null){

                        String finalFileUrl = hrl.getFileUrl();
                        HomeWork homeWorkFfile = new HomeWork();

                        // Student voice files are fetched through the stream endpoint, with the
                        // access token and the encoded path, so MediaPlayer can load them over
                        // HTTP. Other student attachments keep their raw URL.
                        if(hrl.getType() == 3){
                            //语音
                            finalFileUrl = HttpContent.getInstance().HttpHead()
                                    +"/common/getFileStream?accessToken="+ accessToken
                                    +"&fileUrl="+Uri.encode(hrl.getFileUrl());
                        }

                        homeWorkFfile.setFileUrl(finalFileUrl);

                        homeWorkFfile.setFileName(hrl.getFileName());

                        //附件类型，1图片,2文档,3语音,4视频
                        switch (hrl.getType()){
                            case 1:
                                //图片
                                homeWorkFfile.setType(2);
                                break;
                            case 2:
                                //文档
                                homeWorkFfile.setType(4);
                                break;
                            case 3:
                                //语音
                                homeWorkFfile.setType(1);
                                initYuyin(homeWorkFfile);
                                break;
                            case 4:
                                //视频
                                homeWorkFfile.setType(3);
                                initVideo(homeWorkFfile);
                                break;
                        }

                        listDate.add(homeWorkFfile);
                    }
                }

                // Sorts rows by row type and then by createTime. The header (0) comes first, then
                // voice (1), images (2), videos (3) and documents (4).
                Collections.sort(listDate, new Comparator<HomeWork>() {
                    @Override
                    public int compare(HomeWork o1, HomeWork o2) {
                        int result = o1.getType() - o2.getType();
                        if (result != 0) {
                            return result;
                        }
                        return (int) (o1.getCreateTime() - o2.getCreateTime());
                    }
                });

            }



            if (listDate.size() > 0) {
                homeWorkAdapter.notifyDataSetChanged();
            }

            // This local shadows the field workId. A positive value in the result is taken to mean
            // the submission has already been reviewed.
            int workId = hr.getWorkId();
            if (workId> 0) {

                // A reviewed submission hides the submit bar and appends the teacher's review.
                // isCanShowComplete remembers this so portraitScreen restores the same visibility.
                isCanShowComplete = false;
                ll_complete.setVisibility(View.GONE);
                // 表示当前学生作业已批阅
                //获取老师评语
                getWorkCommit();
            } else {

                // An unreviewed submission shows the submit bar and appends a type 7 comment row.
                // It is added after the sort, so it sits last; binding it calls onPingListener.
                isCanShowComplete = true;
                ll_complete.setVisibility(View.VISIBLE);
                //表示当前学生作业没有被批阅
                HomeWork homePing = new HomeWork();
                homePing.setType(7);
                listDate.add(homePing);

                homeWorkAdapter.notifyDataSetChanged();
            }

        }
    }
    /**
     * 获取老师提交详情
     */
    private void getWorkCommit() {

        // OkGo GET with the token and the work, submission and student ids. Only a body with code
        // 1 is passed to addTeacherPing; every other outcome adds nothing. tag(this) groups the
        // request under this fragment in OkGo.
        OkGo.<HomWorkDataDetail>get(OkGoHttpContent.HONOR_CLAZZ_GETWORKCOMMIT)
                .tag(this)
                .params("accessToken",accessToken)
                .params("workId",workId)
                .params("commitId",commitId)
                .params("studentId",studentId)
                .execute(new JsonCallBack<HomWorkDataDetail>(HomWorkDataDetail.class) {
                    @Override
                    public void onSuccess(Response<HomWorkDataDetail> response) {

                        HomWorkDataDetail body = response.body();
                        if (body != null) {

                            int code = body.getCode();

                            if (code == 1) {

                                HomWorkDataDetail.ResultEntity resultX = body.getResult();
                                addTeacherPing(resultX);
                            }
                        }
                    }

                });

    }

    /**
     * 处理老师评语
     */
    private void addTeacherPing(HomWorkDataDetail.ResultEntity resultX) {


        // Appends a teacher header (headType 2) after the student's sorted rows. Its attachments
        // are not sorted, so they stay in server order.
        HomeWork homeWork = new HomeWork();
        homeWork.setType(0);
        homeWork.setHeadType(2);
        homeWork.setCreateTime(resultX.getCreatedTime());
        homeWork.setContent(resultX.getContent());
        listDate.add(homeWork);
        homeWorkAdapter.notifyDataSetChanged();

        List<HomWorkDataDetail.ResultEntity.DetailListEntity> detailList = resultX.getDetailList();


        for (HomWorkDataDetail.ResultEntity.DetailListEntity srd : detailList) {
            if(srd.getFileUrl()!=null){
                HomeWork homeWorkFfile = new HomeWork();

                // Unlike student rows, every teacher attachment, not only voice, goes through the
                // stream endpoint with the token.
                String url = HttpContent.getInstance().HttpHead()
                        +"/common/getFileStream?accessToken="+ accessToken
                        +"&fileUrl="+Uri.encode(srd.getFileUrl());
                homeWorkFfile.setFileUrl(url);

                switch (srd.getType()){
                    case 1:
                        //图片
                        homeWorkFfile.setType(2);
                        break;
                    case 2:
                        //文档
                        homeWorkFfile.setType(4);
                        break;
                    case 3:
                        //语音
                        homeWorkFfile.setType(1);
                        initYuyin(homeWorkFfile);
                        break;
                    case 4:
                        //视频
                        homeWorkFfile.setType(3);
                        initVideo(homeWorkFfile);
                        break;
                }

                listDate.add(homeWorkFfile);
                homeWorkAdapter.notifyDataSetChanged();
            }
        }

    }



    /**
     * 上传评语中的语音
     */
    private void pushAudio() {
        // Fires one POST per clip, all at once. sort is the 1-based place of the clip in
        // audioList, so three clips send 1, 2 and 3. finalPushHomeWork can then restore recording
        // order whatever order the uploads finish in.
        int i = 1;
        for (AudioBean file : audioList) {
            if(file!=null){
                String localPath = file.getFileUrl();
                try {
                    File uploadfile = new File(localPath);

                    final PostRequest<HomeWorkPushFileBean> request = OkGo
                            .<HomeWorkPushFileBean>post(HttpContent.getInstance().HTTP_HOMEWORK_PUSH_FILE_PING())
                            .tag(this);

                    request.params("accessToken", accessToken);
                    request.params("uploadFile", uploadfile);
                    request.params("sort",i);
                    request.execute(new JsonCallBack<HomeWorkPushFileBean>(HomeWorkPushFileBean.class) {
                        @Override
                        public void onSuccess(Response<HomeWorkPushFileBean> response) {

                            HomeWorkPushFileBean body = response.body();

                            if(body!=null){
                                if(body.getCode() == 1){

                                    // Each success adds to fileNum and posts message 1. The
                                    // handler submits only when fileNum equals audioList.size().
                                    // After any failure that count is never reached, so the review
                                    // is not posted and only the error toast shows.
                                    fileNum ++;
                                    HomeWorkPushFileBean.ResultEntity resultEntity = body.getResult();
                                    if (resultEntity!=null) {
                                        // Marks the attachment as voice (server type 3) in the
                                        // submission JSON.
                                        resultEntity.setType(3);
                                        pushFileList.add(body);
                                        handler.sendEmptyMessage(1);
                                    }else {
                                        disMissLoading();
                                        T.showThort(esContext,"上传语音失败");
                                    }

                                }else {
                                    disMissLoading();
                                    T.showThort(esContext,"上传语音失败");
                                }
                            }else {
                                disMissLoading();
                                T.showThort(esContext,"上传语音失败");
                            }

                        }

                        @Override
                        public void onError(Response<HomeWorkPushFileBean> response) {
                            super.onError(response);
                            disMissLoading();
                            T.showThort(esContext,"上传语音失败");
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
                i = i+1;
            }
        }

    }


    /**
     * 初始化视频播放控件
     */
    private void initVideo(HomeWork homeWork1) {
        // Builds a video view and controller for the row ahead of time and stores them on it,
        // where clickVideo, stopVideo, onPause and the rotation code find them.
        MediaController controller = new MediaController(esContext);
        SimpleVideoView videoView = new SimpleVideoView(esContext);
        homeWork1.setController(controller);
        homeWork1.setVideoView(videoView);
    }

    /**
     * 初始化音频播放器并预加载
     */
    private void initYuyin(final HomeWork homeWork) {
        // Starts buffering the remote voice file without blocking. When ready, the duration in
        // milliseconds is stored and message 2 is posted so the handler updates the matching row
        // on the main thread. On an error the row is marked unprepared, so the next tap calls
        // prepareAsync again.
        MediaPlayer media = new MediaPlayer();
        try {
            media.setDataSource(homeWork.getFileUrl());
            media.setLooping(false);
            L.i("开始缓存音频==");
            media.prepareAsync();
        } catch (IOException e) {
            Log.v("AUDIOHTTPPLAYER", e.getMessage());
            homeWork.setPre(false);
        }
        media.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                int duration = mp.getDuration();
                homeWork.setAudioLength(duration);
                homeWork.setPre(true);
                L.i("缓存音频准备成功==",duration+"");
                Message message = Message.obtain();
                message.obj = homeWork;
                message.what = 2;
                handler.sendMessage(message);


            }
        });

        media.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                homeWork.setPre(false);
                return false;
            }
        });

        homeWork.setMediaPlayer(media);
    }

    /**
     * 点击播放视频
     */
    private void clickVideo(final int position, SimpleVideoView videoView, final ImageView imageView) {

        // Pauses every playing video before loading another. this.videoView takes the row's stored
        // view for the rotation handlers. The URI and play listener go on the videoView parameter
        // passed by the adapter, which shadows the field inside this method.
        stopVideo();
        currentPosition = position;
        HomeWork homeWork = listDate.get(position);
        this.videoView = homeWork.getVideoView();

        if (homeWork != null) {
            L.i("videoView==");
            if (homeWork.getType() == 3) {
                if (videoView != null) {
                    String url = homeWork.getFileUrl();
                    if (url != null) {

                        videoView.setVideoUri(Uri.parse(url));
                        isPlaying = true;

                        // When the view reports a play press with isPlay true, stopVideo pauses
                        // every video that is playing, and currentPosition follows the pressed
                        // row.
                        videoView.setPlayButtonListener(position, new SimpleVideoView.PlayButtonClickListener() {
                            @Override
                            public void onClickPlay(int position, boolean isPlay) {
                                currentPosition = position;
                                if(isPlay){
                                    stopVideo();
                                }
                            }
                        });
                    }
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * 停止视频
     */
    private void stopVideoView(){

        // Only clears the isPlaying flag; the video itself is left as it is.
        if(videoView!=null){
            isPlaying = false;
        }
    }


    /**
     * 停止播放视频
     */
    private void stopVideo(){
        // Goes through all video rows and pauses the ones that are playing. Rows without a view
        // are skipped.
        for (HomeWork homeWork : listDate) {
            if (homeWork != null) {
                if (homeWork.getType() == 3) {
                    SimpleVideoView videoView = homeWork.getVideoView();
                    if (videoView != null) {
                        if (videoView.isPlaying()) {
                            videoView.pauseVideo();
                        }
                    }
                }
            }
        }
    }


    /**
     * 点击播放音频
     *
     * @param imageView 语音图标
     * @param position  位置
     */
    private void clickAudio(final ImageView imageView, final int position) {

        // Has three cases. A row with no player gets one built and prepared synchronously, then
        // stored. A row that is playing is paused, rewound and has its icon reset. Otherwise other
        // rows' audio is paused and this one starts if prepared, or begins prepareAsync if not.
        if(position < 0 || position >= listDate.size()){
            return;
        }

        final HomeWork homeWork = listDate.get(position);
        MediaPlayer mediaPlayer = homeWork.getMediaPlayer();
        final boolean pre = homeWork.isPre();
        final boolean play = homeWork.isPlay();
        if (mediaPlayer == null) {

            final MediaPlayer media = new MediaPlayer();
            try {

                media.setDataSource(homeWork.getFileUrl());
                media.prepare();
                homeWork.setMediaPlayer(media);

                media.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        media.start();
                        homeWork.setPre(true);
                        homeWork.setPlay(true);

                    }
                });

            } catch (IOException e) {
                homeWork.setPre(false);
                Log.v("AUDIOHTTPPLAYER", e.getMessage());
            }

        } else if (play && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            homeWork.setPlay(false);
            homeWork.setPre(true);
            stopAnimation(imageView,0);
        } else {
            // 停止其他的在播放中的音频
            for (HomeWork homeWork1 : listDate) {
                if (homeWork1.getMediaPlayer() != null && homeWork1.isPre()) {
                    if(homeWork1.getMediaPlayer().isPlaying()){
                        homeWork1.getMediaPlayer().pause();
                        homeWork1.getMediaPlayer().seekTo(0);
                        homeWork1.setPlay(false);
                    }
                }
            }


            if (pre) {
                mediaPlayer.start();
                startAnimation(imageView,0);
                homeWork.setPlay(true);
            } else {
                mediaPlayer.prepareAsync();
            }
            // These listeners are set again on each tap, so they always refer to the latest icon
            // view and row for this player.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    startAnimation(imageView, 0);
                    homeWork.setPre(true);
                    homeWork.setPlay(true);
                }
            });


            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    L.i("播放完成了==");
                    homeWork.setPlay(false);
                    homeWork.setPre(true);
                    stopAnimation(imageView,0);
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    homeWork.setPre(false);
                    L.i("播放出现错误==",what+"\n"+extra);
                    return false;
                }
            });
        }

    }


    /**
     * 点击开启播放动画
     */
    private void startAnimation(ImageView imageView,int type) {

        // Type 0 is the icon style for homework rows and type 1 for comment clips. The cast
        // expects the resource to be an animation-list drawable.
        if(type == 0){
            //在家庭的背景
            imageView.setImageResource(R.drawable.animation_yuyin);

        }else if(type == 1){
            //发送的背景
            imageView.setImageResource(R.drawable.animation_yuyin_push);
        }
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }

    /**
     * 点击关闭播放动画
     */
    private void stopAnimation(ImageView imageView,int type) {
        // Stops whichever animation was started last, then sets the still frame for the given
        // style on this icon.
        try {
            if (animationDrawable != null && animationDrawable.isRunning()){
                animationDrawable.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(type ==0){
            imageView.setImageResource(R.drawable.icon_audio_3);
        }else if(type == 1){
            imageView.setImageResource(R.drawable.icon_yuyin_hui_3);
        }
    }

    /**
     * 点击放大图片
     */
    private void clickImage(int position) {

        // Opens the viewer with just this one image at index 0.
        HomeWork homeWork = listDate.get(position);

        ArrayList<PhotosInfoBean> imageList = new ArrayList<>();
        PhotosInfoBean photosInfoBean = new PhotosInfoBean(homeWork.getFileUrl());
        photosInfoBean.setPosition(0);
        photosInfoBean.setAlbumName("");
        imageList.add(photosInfoBean);

        BaseImagePagerLookActivity.start(getActivity(),imageList, imageList.get(0).getPosition());
    }

    /**
     * 点击查看文件
     */
    private void clickFiles(int position) {

        openFile(listDate.get(position).getFileUrl(),listDate.get(position).getFileName());
    }


    /**
     * 跳转打开文件
     */
    private void openFile(String url,final String fileName) {

        // An empty URL only shows the no-attachment toast. The name must stay inside the download
        // folder. An existing local copy is offered for opening; otherwise the user is asked to
        // confirm the download.
        if (!url.isEmpty()) {
            if (!isInDownFolder(fileName)) {
                T.showThort(esContext, "没有附件");
                return;
            }
            File tempFile = new File(AppContent.DOWN_FILE + fileName);
            File file = new File(AppContent.DOWN_FILE);
            if (tempFile.exists()) {
                //打开文件
                showOpenFileDialog(fileName, tempFile);
            } else {
                //下载文件
                AlertDialog dialog = new AlertDialog.Builder(esContext)
                        .setTitle("下载附件")
                        .setMessage("附件：" + fileName)
                        .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                downFiles(fileName,url);

                            }
                        }).setNegativeButton("取消", null).create();
                dialog.show();
            }
        } else {

            T.showThort(esContext, "没有附件");
        }

    }


    /**
     * 判断文件是否位于下载目录内
     */
    private boolean isInDownFolder(String fileName) {
        // Compares canonical paths, so a name such as "../x" that leaves the folder gives false.
        // The separator is added so a sibling folder sharing the prefix does not match: a base of
        // "/a/down" does not accept "/a/downloads/x". An IOException is treated as not inside.
        try {
            String base = new File(AppContent.DOWN_FILE).getCanonicalPath();
            String target = new File(AppContent.DOWN_FILE + fileName).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 打开文件的弹出框
     *
     * @param filename
     */
    private void showOpenFileDialog(final String filename, final File tempFile) {
        // On confirm, a MIME type containing "image" opens the local file in the image viewer; any
        // other type is handed to FileUtil.openFile.
        AlertDialog alertDialog = new AlertDialog.Builder(esContext)
                .setMessage("附件：" + filename)
                .setTitle("是否打开文件")
                .setNegativeButton("否", null).
                        setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (FileUtil.getMIMEType(tempFile).contains("image")) {
                                    //查看大图
                                    ArrayList<PhotosInfoBean> imageList = new ArrayList<>();
                                    PhotosInfoBean photosInfoBean = new PhotosInfoBean(AppContent.DOWN_FILE+filename);
                                    photosInfoBean.setPosition(0);
                                    photosInfoBean.setAlbumName("");
                                    imageList.add(photosInfoBean);

                                    BaseImagePagerLookActivity.start(esActivity,imageList, imageList.get(0).getPosition());
                                } else {
                                    //判断mime type
                                    FileUtil.openFile(esContext, tempFile);
                                }

                            }
                        }).create();
        alertDialog.show();
    }

    private void downFiles(final String filename,String url){

        // OkGo's FileCallback saves the body into the download folder under fileName. On success
        // the open dialog is shown; a failed download shows nothing.
        OkGo.<File>get(url)
                .tag(this)
                .execute(new FileCallback(AppContent.DOWN_FILE,filename) {
                    @Override
                    public void onSuccess(Response<File> response) {

                        File file = response.body();
                        if(file!=null){
                            showOpenFileDialog(filename,file);
                        }
                    }

                });

    }





    /**
     * 切换横竖屏
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The range check guards against currentPosition pointing past a list that has been
        // cleared and reloaded.
        HomeWork homeWork = currentPosition < listDate.size() ? listDate.get(currentPosition) : null;
        if (homeWork != null) {
            SimpleVideoView videoView = homeWork.getVideoView();
            if (videoView != null) {
                // When the current row has a video view, its parent FrameLayout becomes the view
                // that is resized. The cast expects that parent to be a FrameLayout.
                FrameLayout player = (FrameLayout) videoView.getParent();
                if (player != null) {
                    currentItemView = player;
                }
            }
        }

        // Landscape needs currentItemView and portrait needs videoView. If neither was set by a
        // video click, rotation changes nothing here.
        if (currentItemView != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeScreen();
            Log.i("XX", "横屏");
        } else if (videoView != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitScreen();
            Log.i("XX", "竖屏");
        }
    }

    private void landscapeScreen(){
        // Hides the title and submit bar and stretches the item to its parent so the video fills
        // the screen. The scroll is posted so it runs after the new layout pass.
        titleBar.setVisibility(View.GONE);
        ll_complete.setVisibility(View.GONE);

        Rect rect = new Rect();
        //获取窗口可见区域
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        RelativeLayout.LayoutParams landRl = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        landRl.addRule(RelativeLayout.CENTER_IN_PARENT);
        //当前项的布局，即当前点击项中的video布局与父布局保持一致，即全屏播放
        currentItemView.setLayoutParams(landRl);
        videoView.refreshLandscapeScreen();

        videoView.post(new Runnable() {
            @Override
            public void run() {
                moveToPosition(manager, recyclerView, currentPosition);
            }
        });
    }

    private void portraitScreen(){
        titleBar.setVisibility(View.VISIBLE);
        // The submit bar returns only for an unreviewed submission. The item goes back to 300dp
        // high with 15dp side margins and a 20dp top margin.
        if (isCanShowComplete) {
            ll_complete.setVisibility(View.VISIBLE);
        } else {
            ll_complete.setVisibility(View.GONE);
        }

        Log.i("MM", currentPosition + "竖屏");
        //竖屏时恢复当前项的宽度、边距和300dp的高度
        RelativeLayout.LayoutParams porRl = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(esContext, 300));
        porRl.setMargins(DensityUtil.dip2px(esContext, 15), DensityUtil.dip2px(esContext, 20),
                DensityUtil.dip2px(esContext, 15), 0);
        //设置当前项的布局高度
        porRl.height = DensityUtil.dip2px(esContext, 300);
        porRl.addRule(RelativeLayout.CENTER_IN_PARENT);
        currentItemView.setLayoutParams(porRl);
        videoView.refreshPortraitScreen(DensityUtil.dip2px(esContext, 300));

        videoView.post(new Runnable() {
            @Override
            public void run() {
                moveToPosition(manager, recyclerView, currentPosition);
            }
        });
    }

    /**
     * If item n is above the first visible item or below the last, the list jumps to it. If it is
     * visible, the list scrolls by that child's top so it lines up with the top. For example, with
     * first 3, last 7 and n 5, child index 2's top is used.
     */
    public static void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if ( n <= lastItem ){
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
        }
    }

    /**
     * 确认语音
     */
    private void confirmYuYin() {
        // Closes the overlay first, because state 1 stops and releases a recorder that is still
        // running (the 60-second case). Only then is the .amr file read into a new player. The
        // clip length is the seconds counter kept in the audioTxt tag.
        hideAudioInputBottom();
        String path = AppContent.FILE_TEMP_PATH + currentAudioFileName + ".amr";
        long tag = (long) audioTxt.getTag();
        //设置播放器
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

        AudioBean audioBean = new AudioBean();
        audioBean.setMediaPlayer(mp);
        audioBean.setPre(true);
        audioBean.setAudioLength(tag);
        audioBean.setFileUrl(path);
        audioList.add(audioBean);
        yuyinAdapter.notifyDataSetChanged();
        // Updates the mic icon once the clip is added; it is disabled when this clip brings the
        // list to six.
        if (audioList.size() < MAX_AUDIO_NUM) {
            if(ivAudioButton!=null) {
                ivAudioButton.setEnabled(true);
                ivAudioButton.setImageResource(R.drawable.selector_hw_yuyin);
            }
        } else {
            if(ivAudioButton!=null) {
                ivAudioButton.setEnabled(false);
                ivAudioButton.setImageResource(R.drawable.icon_hw_yuyin_true);
            }
        }
    }


    /**
     * 点击语音播放
     */
    private void clickInputAudio(final ImageView imageView, int position) {

        // Same three cases as clickAudio, but for the comment clips and using the comment icon
        // style. When a clip finishes, it is stopped and marked unprepared, so the next tap
        // prepares it again with prepareAsync.
        if(position < 0 || position >= audioList.size()){
            return;
        }

        final AudioBean audioBean = audioList.get(position);
        MediaPlayer mediaPlayer = audioBean.getMediaPlayer();
        final boolean pre = audioBean.isPre();
        final boolean play = audioBean.isPlay();
        if (mediaPlayer == null) {
            final MediaPlayer media = new MediaPlayer();
            try {

                media.setDataSource(audioBean.getFileUrl());
                media.prepare();
                audioBean.setMediaPlayer(mediaPlayer);
                media.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        media.start();
                        startAnimation(imageView,1);
                        audioBean.setPre(true);
                        audioBean.setPlay(true);

                    }
                });

            } catch (IOException e) {
                audioBean.setPre(false);
                Log.v("AUDIOHTTPPLAYER", e.getMessage());
            }

        } else if (play && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
            audioBean.setPlay(false);
            audioBean.setPre(true);
            stopAnimation(imageView,1);
        } else {
            // 停止其他的在播放中的音频
            for (AudioBean homeWork1 : audioList) {
                if (homeWork1.getMediaPlayer() != null && homeWork1.isPre()) {
                    if(homeWork1.getMediaPlayer().isPlaying()){
                        homeWork1.getMediaPlayer().pause();
                        homeWork1.getMediaPlayer().seekTo(0);
                        homeWork1.setPlay(false);
                    }
                }
            }

            if (pre) {
                mediaPlayer.start();
                startAnimation(imageView,1);
                audioBean.setPlay(true);
            } else {
                mediaPlayer.prepareAsync();
            }
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    startAnimation(imageView, 1);
                    audioBean.setPre(true);
                    audioBean.setPlay(true);
                }
            });


            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.stop();
                    audioBean.setPlay(false);
                    audioBean.setPre(false);
                    stopAnimation(imageView,1);
                }
            });
        }

    }


    /**
     * 隐藏评论输入弹框
     */
    private void hideAudioInputBottom() {
        // Resets the bottom bar, restores the white status bar, hides the overlay and returns the
        // recorder to state 1, which also stops any recording in progress.
        hideAudioInputBtn();
        StatusBarCompat.setStatusBarColor(getActivity(),
                getResources().getColor(R.color.app_white));
        inputAudio.setVisibility(View.GONE);
        changeAudioBtnState(1);
    }

    /**
     * 语音按钮点击事件
     *
     * @param i
     */
    private void changeAudioBtnState(int i) {
        // State 1 is idle: the recorder is stopped and released, and a fresh Timer is made. State
        // 2 checks storage permission, records AMR-NB from the mic into a new timestamped file,
        // and ticks once a second. State 3 stops the recording and shows the confirm and cancel
        // buttons.
        audioState = i;
        audio_btn.setTag(i);
        if (i == 1) {

            hideAudioInputBtn();
            lineLeft.setVisibility(View.GONE);
            lineRight.setVisibility(View.GONE);
            audio_btn.setImageResource(R.mipmap.ico_homework_audio_nomal);
            audioTxt.setText("点击录音");
            if (recorder != null) {
                recorder.setOnErrorListener(null);
                recorder.setOnInfoListener(null);
                recorder.setPreviewDisplay(null);
                // stop() throws a RuntimeException when nothing was captured, such as right after
                // start. It is caught so release() still runs.
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                recorder.release();
                recorder = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            mTimer = new Timer();
        } else if (i == 2) {
            hideAudioInputBtn();
            if (PermissionUtils.verifyStoragePermissionsAll(esActivity)) {

                lineLeft.setVisibility(View.VISIBLE);
                lineRight.setVisibility(View.VISIBLE);
                audio_btn.setImageResource(R.mipmap.ico_homework_audio_start);
                audioTxt.setText("00:00");
                // Resets the seconds counter that handler case 0 increments and confirmYuYin reads
                // as the clip length.
                audioTxt.setTag(0L);
                try {
                    currentAudioFileName = "homework_voice_" + DateUtil.getNowDate2();
                    File dir = new File(AppContent.FILE_TEMP_PATH);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, currentAudioFileName + ".amr");
                    boolean newFile = file.createNewFile();
                    recorder = new MediaRecorder();
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                    recorder.setOutputFile(AppContent.FILE_TEMP_PATH + currentAudioFileName + ".amr");
                    recorder.prepare();
                    recorder.start();
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer thread, so it only posts message 0. The UI update
                            // happens in the handler on the main thread. The tag check stops ticks
                            // once the state leaves 2.
                            if (Integer.parseInt(audio_btn.getTag().toString()) == 2) {
                                handler.sendEmptyMessage(0);
                            }

                        }
                    };
                    mTimer.schedule(mTimerTask, 0, 1000);
                } catch (IOException e) {
                    e.printStackTrace();
                    // If setting up the file or recorder fails, the recorder is dropped and the
                    // tag stays 2. A later tap then retries state 2 because recorder is null.
                    if (recorder != null) {
                        recorder.release();
                        recorder = null;
                    }
                }
            }
        } else if (i == 3) {
            audio_btn.setImageResource(R.mipmap.ico_homework_audio_stop);
            lineLeft.setVisibility(View.GONE);
            lineRight.setVisibility(View.GONE);

            showAudioInputBtn();

            // Assumes state 2 left a live recorder; onClick only moves to 3 when recorder is
            // non-null.
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            recorder.setPreviewDisplay(null);
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
            mTimer.cancel();
        }

    }

    /**
     * 显示录完音的按钮背景
     */
    private void showAudioInputBtn() {
        llInputBottom.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlAudioBottom.getLayoutParams();
        // The bottom area grows to 180dp while the confirm and cancel buttons show, and goes back
        // to 140dp in hideAudioInputBtn.
        lp.height = DensityUtil.dip2px(esContext, 180);
        rlAudioBottom.setLayoutParams(lp);
    }

    /**
     * 隐藏完音的按钮背景
     */
    private void hideAudioInputBtn() {
        llInputBottom.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlAudioBottom.getLayoutParams();
        lp.height = DensityUtil.dip2px(esContext, 140);
        rlAudioBottom.setLayoutParams(rlAudioBottom.getLayoutParams());
    }

    private void initDoHomeWork() {
    }


    /**
     * 数据提交
     */

    private void finalPushHomeWork() {

        // Orders the uploaded clips by the sort value pushAudio gave them, undoing any reordering
        // caused by upload timing.
        Collections.sort(pushFileList, new Comparator<HomeWorkPushFileBean>() {
            @Override
            public int compare(HomeWorkPushFileBean o1, HomeWorkPushFileBean o2) {
                int result = o1.getResult().getSort() - o2.getResult().getSort();
                if (result != 0) {
                    return result;
                }
                return 0;
            }
        });

        int i = 0;

        JSONArray jsonArray = new JSONArray();
        // Each attachment becomes an object with fileUrl and type, plus iconUrl and fileName when
        // present, at index i of the array.
        for (HomeWorkPushFileBean bean : pushFileList) {
            String iconUrl = bean.getResult().getIconUrl();
            String fileName = bean.getResult().getFileName();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("fileUrl", bean.getResult().getFileUrl());
                jsonObject.put("type", bean.getResult().getType());
                if (iconUrl != null) {
                    jsonObject.put("iconUrl", iconUrl);
                }
                if (fileName != null) {
                    jsonObject.put("fileName", fileName);
                }
                jsonArray.put(i, jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            i++;
        }

        final String fileJson = jsonArray.toString();
        L.i("上传文件成功==",fileJson);

         PostRequest<BaseHttpBean> request= OkGo.<BaseHttpBean>post(HttpContent.getInstance()
                .HTTP_HOMEWORK_PUSH_PING_FINAL())
                .tag(this);
         request.params("accessToken", accessToken)
        .params("workId",workId)
        .params("content",pingContent)
        .params("commitId",commitId)
        .params("studentId",studentId);

         // The attachment parameter is sent only when there are clips, so a text-only review omits
         // it.
         if(pushFileList.size()>0){
             request.params("attachment", fileJson);
         }

        request.execute(new JsonCallBack<BaseHttpBean>(BaseHttpBean.class) {
                    @Override
                    public void onSuccess(Response<BaseHttpBean> response) {
                        disMissLoading();
                        // Success (code 1) clears the uploads and posts PING_COMPLETE. Any other
                        // body shows the server's message, or a fixed failure text when there is
                        // no message.
                        if (response.body() != null && response.body().getCode() == 1) {
                            T.showThort(esContext, "作业评阅成功");
                            pushFileList.clear();
                            handler.sendEmptyMessage(PING_COMPLETE);
                        } else {
                            T.showThort(esContext, response.body() == null || response.body().getMessage() == null ?
                                    "作业评阅失败" : response.body().getMessage());
                        }
                    }

                    @Override
                    public void onError(Response<BaseHttpBean> response) {
                        super.onError(response);
                        disMissLoading();
                        T.showThort(esContext, "作业评阅失败");
                    }
                });

    }

    /**
     * Runs on the main thread. It receives the recording ticks, upload progress, voice durations,
     * the end of a submission and the move to the next student.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 更新进度
                case 0:
                    long lTag = (long) audioTxt.getTag();
                    // Adds one second per tick. Going from 59 to 60 ends the recording through
                    // confirmYuYin.
                    lTag = lTag + 1;
                    audioTxt.setTag(lTag);
                    audioTxt.setText(ESDateUtil.timeStr(lTag));
                    if (lTag == 60) {
                        //结束录音
                        confirmYuYin();
                    }
                    break;
                case 1:
                    // Called after each successful upload. Only the last success, when fileNum
                    // matches the clip count, posts the review.
                    if(fileNum == audioList.size()){
                        finalPushHomeWork();
                    }
                    break;
                case 2:
                    HomeWork homeWork = (HomeWork) msg.obj;
                    if(homeWork!=null){
                        // Copies the prepared duration to the row that owns the same player, then
                        // refreshes the list so the length shows.
                        for (HomeWork work:listDate) {
                            if(work.getType() == 1){
                                if(work.getMediaPlayer()!=null && work.getMediaPlayer()
                                        .equals(homeWork.getMediaPlayer())){
                                    work.setAudioLength(homeWork.getAudioLength());
                                    homeWorkAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                    break;
                case PING_COMPLETE:
                    if(listDate!=null){
                        // Releases every row's player before clearing, then fetches the student
                        // again, which now loads with the teacher's review. initDoHomelist then
                        // decides whether to move on.
                        for (HomeWork work : listDate) {
                            if (work != null && work.getMediaPlayer() != null) {
                                work.getMediaPlayer().release();
                            }
                        }
                        listDate.clear();
                    }
                    //获取学生作业 通过workId
                    ESWorkHelper.getInstance().getStudentHomeWork(getContext(),
                            REQUEST_DETAIl + position, workId, studentId, StudentHomeWorkDetailFragment.this);

                    initDoHomelist();
                    break;
                case NEXT_STUDENT:
                    //通知展示下一个学生
                    if (callBack != null) {
                        callBack.isYued();
                        // With one student there is no other page, so only isYued is reported.
                        if(totalCount>1) {
                            callBack.onRefreshPosition(newPosition);
                        }
                    }
                    break;
            }
        }

    };


    @Override
    public void onPause() {
        super.onPause();
        // Suspends videos and releases voice players, resetting their flags so onResume rebuilds
        // them. It then cancels this page's pending detail request.
        for (HomeWork homeWork : listDate) {
            if (homeWork != null) {
                if (homeWork.getType() == 3) {
                    SimpleVideoView videoView = homeWork.getVideoView();
                    if (videoView != null) {
                        videoView.suspend();
                    }
                } else if (homeWork.getType() == 1) {
                    MediaPlayer mediaPlayer = homeWork.getMediaPlayer();
                    if (mediaPlayer != null) {
                        try {
                            mediaPlayer.release();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        homeWork.setMediaPlayer(null);
                        homeWork.setPre(false);
                        homeWork.setPlay(false);
                    }
                }
            }
        }
        ESWorkHelper.getInstance().cancelRequest(getContext(),REQUEST_DETAIl+position);

    }


    /**
     * Host activity, set through setActivityForCallBack. Every use checks it for null first.
     */
    private CheckHomeWorkActivity callBack;
    @Override
    public void onActivityKeyDown(int keyCode, KeyEvent event) {
        // Any key event forwarded by the activity is treated as back.
        if (callBack != null) {
            callBack.back();
        }
    }

    @Override
    public void setNoFullScreen() {
        // Passes the request on only when a video has been clicked on this page.
        if (videoView != null) {
            videoView.setNoFullScreen();
        }
    }

    @Override
    public void setActivityForCallBack(CheckHomeWorkActivity callBack) {
        this.callBack = callBack;
    }
}
