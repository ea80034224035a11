/*
 * Shows one homework's details: a header, its audio, image, video and document attachments, and a
 * tab that splits the class's students into two groups. The flow starts in initData, which
 * requests the homework detail. manageData turns the reply into header and attachment items in
 * listDate, the list the adapter draws from, sorts them, and then asks for both student groups.
 * Each onStudentHomeWorkState reply fills leftWorkStudent or rightWorkStudent. Once both sides
 * have arrived, a selector row and one row per student of the chosen tab are appended. Audio
 * players, video views, the frame animation and the landscape/portrait layout are all driven from
 * the adapter's click callbacks through the same listDate entries.
 */
package cn.com.talrenor.fra_work.activity.homework;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.adapter.homework.HWDetailRecyclerAdapter;
import cn.com.talrenor.fra_work.bean.homework.HomeWork;
import cn.com.talrenor.fra_work.helper.ESWorkHelper;
import cn.com.talrenor.fra_work_bjkj.weight.image.PhotosInfoBean;
import cn.com.talrenor.fra_work_bjkj.weight.image.imageloop.BaseImagePagerLookActivity;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.httpbean.HomeWorkDetailBean;
import cn.com.talrenor.lib_utils.bean.httpbean.StateWorkStudentBean;
import cn.com.talrenor.lib_utils.interfaces.http.HomeWorkDetailCallBack;
import cn.com.talrenor.lib_utils.interfaces.uploadfile.StateHomeWorkCallBack;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.FileUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.NewDateUtils;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;
import cn.com.talrenor.lib_utils.weight.videoview.SimpleVideoView;

import com.hyphenate.easeui.content.AppContent;
import com.hyphenate.easeui.content.HttpContent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the adapter's listener for attachment clicks, tab switches and student taps, and as the
 * callback for both network requests. The integer item types in listDate are 0 header, 1 audio, 2
 * image, 3 video, 4 document, 5 selector, 6 student row and 8 empty-list row.
 */
public class HomeWorkDetailActivity extends BaseActivity implements HWDetailRecyclerAdapter.HomeWorkClickItemListener
        , HWDetailRecyclerAdapter.SelectedClickListener, HWDetailRecyclerAdapter.SutdentClickListener,HomeWorkDetailCallBack,StateHomeWorkCallBack{
    private ESMineTitleView titleBar; //标题
    private ImageView ivBack;  //返回键
    private RecyclerView recyclerView;
    /**
     * Used both as the request code for the detail call and as the code onActivityResult checks
     * before reloading the student lists.
     */
    private static final int REQUEST_HOMEWORK_DEITAIL=1;  //家庭作业
    private static final int REQUEST_STUDENT_STATE=2;  //学生作业状态
    private static final int REQEUST_FILE_EXTENSION=3;
    private HWDetailRecyclerAdapter homeWorkAdapter;
    /**
     * Backs the adapter directly. Every add or remove is followed by notifyDataSetChanged so the
     * RecyclerView stays in step with it.
     */
    private List<HomeWork> listDate;    //数据源
    private LinearLayoutManager manager;
    private int workId; //作业的Id
    private int clazzId;    //班级Id
    private String clazzName;   //班级名称
    /**
     * Only the value 1 selects the online branch (state queries 1 and 2, labels 已完成/未完成). Any
     * other value, including the default 0 before the detail arrives, selects the offline branch
     * (queries 3 and 4, labels 已查阅/未查阅).
     */
    private int onlineCommit;    //线上作业提交班级状态 1 完成 否则未完成

    /**
     * Index into listDate of the last touched video. onConfigurationChanged and the scroll helpers
     * read it after rotation.
     */
    private int currentPosition;    //当前点击播放视频的position
    /**
     * Row layout that gets resized for landscape or portrait. It is set on a video click and
     * overwritten with the video view's parent frame on rotation.
     */
    private View currentItemView;  //获取当前的item
    /**
     * The video view of the item last clicked. It is not the view the adapter passed in; it is the
     * one stored on the HomeWork by initVideo.
     */
    private SimpleVideoView videoView; //正在播放的视频
    /**
     * 0 shows the left tab (done/viewed), 1 the right tab (not done/not viewed). It starts at 0,
     * so the left list is shown first.
     */
    private int selectedPosition; //状态切换位置
    private boolean isLeftComplete; //左侧数据是否完成获取
    private boolean isRightComplete;    //右侧数据是否完成获取
    private boolean isPlaying;//视频是否正在播放
    private AnimationDrawable animationDrawable; //帧动画
    /**
     * Students of the left tab, filled by onStudentHomeWorkState. It is also handed to
     * CheckHomeWorkActivity when a student is tapped.
     */
    private List<StateWorkStudentBean.ResultEntity> leftWorkStudent=new ArrayList<>();
    private List<StateWorkStudentBean.ResultEntity> rightWorkStudent=new ArrayList<>();
    /**
     * The extra keys written here must match the ones read in beforSetContentView. A missing int
     * extra is read back as 0.
     */
    public static void start(Context from, int workId,int clazzId,String clazzName) {
        Intent intent = new Intent(from, HomeWorkDetailActivity.class);
        intent.putExtra("workId",workId);
        intent.putExtra("clazzId",clazzId);
        intent.putExtra("clazzName",clazzName);
        from.startActivity(intent);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // workId and clazzId are captured here so that initData and every later state query can
        // use them.
        clazzId=getIntent().getIntExtra("clazzId",0);
        workId=getIntent().getIntExtra("workId",0);
        clazzName=getIntent().getStringExtra("clazzName");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_homework_detail;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title);
        recyclerView= (RecyclerView) findView(R.id.recycler_view);

        titleBar.setTextTitle("作业详情",1);
        ivBack=titleBar.setHaveBack();
        addClick(ivBack);
        manager=new LinearLayoutManager(esContext);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        listDate=new ArrayList<>();
        // The adapter holds the same list instance, so the later changes to listDate need no new
        // adapter.
        homeWorkAdapter=new HWDetailRecyclerAdapter(listDate,esContext);
        recyclerView.setAdapter(homeWorkAdapter);
        initListener();
    }


    //初始化监听事件
    private void initListener() {
        // One activity instance serves all three adapter callbacks.
        homeWorkAdapter.setHomeWorkItemClick(this);
        homeWorkAdapter.setSelectClickListener(this);
        homeWorkAdapter.setStudentClickListener(this);

    }


    @Override
    protected void initData() {
        L.i("获取详情页的workId==","" +workId);
        // Its reply arrives in onHomeWorkDetail, which starts the rest of the loading chain. A
        // failure arrives in onError, which only logs state-list failures.
        ESWorkHelper.getInstance().getHomeWorkDetail(esContext,REQUEST_HOMEWORK_DEITAIL,workId,clazzId,this);
    }

    @Override
    protected void onClick(View v, int id) {
        if(v.equals(ivBack)){
            //返回键
            finish();
        }
    }

    @Override
    public void onHomeWorkClick(int position, int type, ImageView imageView,SimpleVideoView videoView,View itemView) {
        L.i("家庭作业点击==",type+"\nposition=="+position);
        // Dispatches on the item type the adapter reports: 1 audio, 2 image, 4 document, 3 video.
        // Only the video path stores the row view, because rotation later resizes it.
        if(type==1){
            clickAudio(imageView,position);  //音频
        }else if(type==2){
            clickImage(position);    //图片
        }else if(type==4){
            clickFiles(position);    //查看文档
        }else if(type==3){
            currentItemView=itemView;
            clickVideo(position,videoView,imageView); //视频

        }
    }

    @Override
    public void onSelectedCallBack(int position) {
        // Student rows (6) and the empty row (8) are dropped, but the selector row (5) stays. Rows
        // for the new tab are added only if that side's reply has already arrived; otherwise
        // onStudentHomeWorkState adds them when both replies are in.
        selectedPosition=position;
        L.i("筛选回调==",""+position);

        // Removal goes through the iterator so that removing inside the loop does not throw
        // ConcurrentModificationException.
        for(Iterator<HomeWork> iterator=listDate.iterator();iterator.hasNext();){
            HomeWork homeWork=iterator.next();
            if(homeWork.getType()==6 || homeWork.getType()==8){
                iterator.remove();
                homeWorkAdapter.notifyDataSetChanged();
            }
        }

        if(selectedPosition==0 && isLeftComplete){
            //已完成或者已查阅
            addLeftData();
        }else if(selectedPosition==1 && isRightComplete){
        //未完成或者未查阅
            addRightData();
        }
    }

    @Override
    public void onStudentClickCallBack(int studentId) {
        // A student tap opens the check screen only in online mode and only on the left tab. In
        // every other case it does nothing.
        if(isOnlineComplete()){
            if(selectedPosition==0){
                CheckHomeWorkActivity.start(esContext,studentId,workId,leftWorkStudent,clazzId);
            }
        }

    }


    @Override
    public void onError(int requestCode, int code, String msg) {
        // Failures of the detail request are ignored here, so the screen stays empty in that case.
        if(requestCode==REQUEST_STUDENT_STATE){
            L.i("获取学生列表失败==",code+"\n" +msg);
        }
    }

    @Override
    public void onHomeWorkDetail(HomeWorkDetailBean.ResultEntity hr) {
        L.i("获取详情页==",hr.toString());
        manageData(hr);  //处理数据
    }

    @Override
    public void onStudentHomeWorkState(int type,List<StateWorkStudentBean.ResultEntity> studentList) {
        // Each reply first removes the selector, student and empty rows. Without this, the second
        // reply would add a duplicate selector and duplicate student rows.
        clearStduentView();
        L.i("查询学生列表==",""+type+"\n"+studentList.toString());

        // The selector row is built now but only added once both sides have arrived.
        HomeWork homeWorkSelect=new HomeWork();
        homeWorkSelect.setType(5);   //选择

        // Which list a reply belongs to depends on the mode. Online: type 1 fills the left list
        // and anything else fills the right. Offline: type 3 fills the left list and anything else
        // fills the right.
        if(isOnlineComplete()){  //线上状态，"1"线上作业已完成 "2"线上作业未完成
            if(type==1){
                isLeftComplete=true;
                leftWorkStudent.addAll(studentList);
            }else {
                isRightComplete=true;
                rightWorkStudent.addAll(studentList);
            }
        }else {     //线下状态  "3"线下作业已查阅 "4"线下作业未查阅
            if(type==3){
                isLeftComplete=true;
                leftWorkStudent.addAll(studentList);
            }else {
                isRightComplete=true;
                rightWorkStudent.addAll(studentList);
            }
        }


        //为了解决，需要先查询到两类数据然后再添加
        //进行分离回调,分两次处理,根据作业的判断是否是线上或线下作业
        if(isOnlineComplete()){
            //线上作业1已完成 2未完成
            if(isLeftComplete && isRightComplete){
                // Example in online mode: the type 1 reply brings 3 students, so only
                // isLeftComplete is set and nothing is shown. The type 2 reply then brings 2
                // students, and the selector reads 已完成(3) and 未完成(2), followed by the rows of the
                // current tab.
                homeWorkSelect.setSelectedShowType(1);
                homeWorkSelect.setLeftText("已完成("+leftWorkStudent.size()+")");
                homeWorkSelect.setRightText("未完成("+rightWorkStudent.size()+")");
                listDate.add(homeWorkSelect);
                homeWorkAdapter.notifyDataSetChanged();

                // The tab that was active before (selectedPosition) decides which list gets rows,
                // so a reload keeps the user's tab.
                if(selectedPosition==0){
                    addLeftData();  //添加已完成
                }else {
                    addRightData(); //添加未完成
                }

            }
        }else {
            //线下作业 3已查阅 4未查阅
            if(isLeftComplete && isRightComplete){
                // The offline selector uses show type 0 and 查阅 wording. The online selector uses
                // show type 1.
                homeWorkSelect.setSelectedShowType(0);
                homeWorkSelect.setLeftText("已查阅("+leftWorkStudent.size()+")");
                homeWorkSelect.setRightText("未查阅("+rightWorkStudent.size()+")");
                listDate.add(homeWorkSelect);
                homeWorkAdapter.notifyDataSetChanged();
                if(selectedPosition==0){
                    addLeftData();  //添加已查阅
                }else {
                    addRightData();  //添加未查阅
                }
            }
        }



    }

    /**
     * Clears all student-related rows (types 5, 6 and 8) so the state replies can rebuild them
     * from scratch.
     */
    private void clearStduentView() {
        for(Iterator<HomeWork> iterator=listDate.iterator();iterator.hasNext();){
            HomeWork homeWork=iterator.next();
            if(homeWork.getType()==6||homeWork.getType()==5 || homeWork.getType()==8){
                iterator.remove();
                homeWorkAdapter.notifyDataSetChanged();
            }
        }
    }


    //添加未完成或者未查阅view
    private void addRightData() {
        // Each right-side student becomes a type 6 row. Its show type is 1 online or 4 offline, so
        // the adapter can pick the layout.
        for(StateWorkStudentBean.ResultEntity sr:rightWorkStudent){
            HomeWork rightHome=new HomeWork();
            rightHome.setType(6);
            if(isOnlineComplete()){
                rightHome.setSelectedShowType(1);
            }else {
                rightHome.setSelectedShowType(4);
            }
            rightHome.setStudentId(sr.getId());
            rightHome.setStudentName(sr.getStudentName());
            rightHome.setStudentHead(sr.getUserFace());
            listDate.add(rightHome);
            homeWorkAdapter.notifyDataSetChanged();
        }
    }

    //添加已完成或者已查阅view
    private void addLeftData() {
        // An empty left list still gets one type 8 row, whose text depends on the mode. An empty
        // right list gets no row at all.
        if(leftWorkStudent.size()==0){
            //显示暂无学生数据
            HomeWork nodataHome=new HomeWork();
            nodataHome.setType(8);
            if(isOnlineComplete()){
                nodataHome.setStateText("暂无成员提交作业");
            }else {
                nodataHome.setStateText("暂无成员查阅");
            }
            listDate.add(nodataHome);
            homeWorkAdapter.notifyDataSetChanged();
        }
        for(StateWorkStudentBean.ResultEntity sr:leftWorkStudent){
            HomeWork leftHome=new HomeWork();
            leftHome.setType(6);
            leftHome.setStudentId(sr.getId());
            // Online rows are marked as a completion list, and setYue is true only for a positive
            // sectionId. Offline rows show show type 3 with a time: getEnterYear must hold a
            // decimal number, or parseLong throws. The value is formatted with getHHmm when
            // NewDateUtils finds it is today, and with getMillon otherwise.
            if(isOnlineComplete()){
                leftHome.setSelectedShowType(1);
                leftHome.setCompleteList(true);
                if(sr.getSectionId()>0){
                    leftHome.setYue(true);
                }else {
                    leftHome.setYue(false);
                }
            }else {
                //时间
                long l=Long.parseLong(sr.getEnterYear());
                boolean today = NewDateUtils.isToday(NewDateUtils.getDay(l));
                if(today){
                    leftHome.setEnterYear(NewDateUtils.getHHmm(l));
                }else {
                    leftHome.setEnterYear(NewDateUtils.getMillon(l));
                }
                leftHome.setSelectedShowType(3);
            }
            leftHome.setStudentName(sr.getStudentName());
            leftHome.setStudentHead(sr.getUserFace());
            listDate.add(leftHome);
            homeWorkAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This one flag picks the request types, labels, show types and click behaviour across the
     * whole class.
     */
    private boolean isOnlineComplete(){
        return onlineCommit==1;
    }

    /**
     * A null reply leaves the list untouched and sends no student requests.
     */
    private void manageData(HomeWorkDetailBean.ResultEntity hr) {
        if(hr!=null){
            String subjectName=hr.getCreatedUname();
            HomeWork homeWork=new HomeWork();
            homeWork.setCreatedUname(subjectName);
            homeWork.setClazzName(clazzName);
            homeWork.setSubJectName(hr.getSubjectName());
            homeWork.setType(0);
            homeWork.setCreateTime(hr.getCreatedTime());
            homeWork.setContent(hr.getContent());
            listDate.add(homeWork);
            // onlineCommit is stored before initStudentData runs, because that method reads it to
            // choose request types 1/2 or 3/4.
            onlineCommit=hr.getOnlineCommit();

            // Attachments with a null file URL are skipped entirely. Per the existing comment,
            // this keeps play/pause bookkeeping consistent with the visible rows.
            List<HomeWorkDetailBean.ResultEntity.ListDetailEntity> listDetail = hr.getListDetail();
            if(listDetail!=null){
                for(HomeWorkDetailBean.ResultEntity.ListDetailEntity hrl:listDetail){
                    //等于null，列表就不添加数据会造成，增加添删除时候的播放视频，暂停视频view出问题
                    if(hrl.getFileUrl()!=null){
                        // For audio (server type 3), the stored URL is replaced by a stream
                        // endpoint on the HttpContent host. The access token and the URI-encoded
                        // original path are passed as query parameters, and MediaPlayer later
                        // loads that address.
                        HomeWork homeWorkFfile=new HomeWork();
                        String fileUrl=hrl.getFileUrl();
                        if(hrl.getType()==3){
                            //音频需要拼接url来播放
                            fileUrl=HttpContent.getInstance().HttpHead()+"/common/getFileStream?accessToken="+accessToken+"&fileUrl="+Uri.encode(hrl.getFileUrl());
                        }
                        homeWorkFfile.setFileUrl(fileUrl);
                        homeWorkFfile.setFileName(hrl.getFileName());
                        // Maps server types to item types: 1→2 image, 2→4 document, 3→1 audio (the
                        // player starts preparing now), 4→3 video (a view and controller are
                        // created now). Any other server type keeps the HomeWork default type but
                        // is still added.
                        switch (hrl.getType()){
                            case 1:
                                homeWorkFfile.setType(2);
                                break;
                            case 2:
                                homeWorkFfile.setType(4);
                                break;
                            case 3:
                                homeWorkFfile.setType(1);
                                initYuyin(homeWorkFfile);
                                break;
                            case 4:
                                homeWorkFfile.setType(3);
                                homeWorkFfile.setIconUrl(hrl.getIconUrl());
                                initVideo(homeWorkFfile);
                                break;
                        }
                        // Student rows are never added in this method; they come later, after the
                        // sort, so they always follow the header and attachments.
                        listDate.add(homeWorkFfile);
                    }
                }

                // Sorts by ascending item type, so the header (0) comes before audio (1), images
                // (2), videos (3) and documents (4). Ties are ordered by getCreateTime. Example:
                // comparing header against audio gives 0-1=-1, so the header stays first.
                Collections.sort(listDate, new Comparator<HomeWork>() {
                    @Override
                    public int compare(HomeWork o1, HomeWork o2) {
                        int i=o1.getType()-o2.getType();
                        if(i==0){
                            i=(int) (o1.getCreateTime()-o2.getCreateTime());
                        }
                        return i;
                    }
                });

            }

            // The notify is skipped only if the list is still empty. In this method it never is,
            // because the header is always added.
            if(listDate.size()>0){
                homeWorkAdapter.notifyDataSetChanged();
            }

            // The student-state requests are sent only after onlineCommit has been set from this
            // reply.
            initStudentData();
        }
    }

    //初始化学生的作业状态
    private void initStudentData() {
        // Two requests go out with the same request code. Their replies may arrive in either
        // order, which is why onStudentHomeWorkState waits for both flags.
        if(isOnlineComplete()){  //线上状态，"1"线上作业已完成 "2"线上作业未完成


                            ESWorkHelper.getInstance().getStateStudentHomeWork(esContext,REQUEST_STUDENT_STATE,workId,clazzId,1,this);
                            ESWorkHelper.getInstance().getStateStudentHomeWork(esContext,REQUEST_STUDENT_STATE,workId,clazzId,2,this);

        }else {     //线下状态  "3"线下作业已查阅 "4"线下作业未查阅

                            ESWorkHelper.getInstance().getStateStudentHomeWork(esContext,REQUEST_STUDENT_STATE,workId,clazzId,3,this);
                            ESWorkHelper.getInstance().getStateStudentHomeWork(esContext,REQUEST_STUDENT_STATE,workId,clazzId,4,this);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK return under request code 1 empties both student lists and asks for them
        // again. The header and attachment rows are kept.
        if(requestCode==REQUEST_HOMEWORK_DEITAIL && resultCode==RESULT_OK){
            L.i("批阅完成返回了====");
            //批阅完成，需要重新刷新数据,刷新学生提交状态
            if(leftWorkStudent!=null){
                // The lists must be cleared first, because onStudentHomeWorkState only appends to
                // them and would otherwise double every student.
                leftWorkStudent.clear();
            }
            if(rightWorkStudent!=null){
                rightWorkStudent.clear();
            }
            initStudentData();

        }
    }

    /**
     * 设置视频
     */
    private void initVideo(HomeWork homeWork1) {
        // Each video item gets its own controller and view, kept on the HomeWork. clickVideo,
        // stopVideo, onConfigurationChanged and onDestroy all reach the view through the item.
        MediaController controller=new MediaController(this);

        SimpleVideoView videoView=new SimpleVideoView(esContext);
        homeWork1.setController(controller);
        homeWork1.setVideoView(videoView);
    }


    /**
     * 设置音频
     */

    private void initYuyin(final HomeWork homeWork) {

        // Each audio item gets a player that starts buffering when the list is built, so its
        // length can be shown before any tap.
        final MediaPlayer mediaPlayer =new MediaPlayer();

        try {
            Uri uri = Uri.parse(homeWork.getFileUrl());
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Range",  " bytes=" + 0 + "-");
            // The player is given the stream URL built in manageData. If setDataSource throws
            // IOException, the item is marked not prepared, and clickAudio will then prepare it
            // again on tap.
            mediaPlayer.setDataSource(homeWork.getFileUrl());
            mediaPlayer.setLooping(false);
            L.i("开始缓存音频==",homeWork.getFileName());
            // prepareAsync returns at once. The duration is only known in onPrepared below, which
            // runs on the main thread's looper.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.v("AUDIOHTTPPLAYER", e.getMessage());
            homeWork.setPre(false);
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The length is taken from the prepared player in milliseconds and marked ready.
                // It is then handed to the handler as message 2 so the matching row can be updated
                // and redrawn.
                int timeLength = mp.getDuration();
                homeWork.setAudioLength(timeLength);
                homeWork.setPre(true);
                L.i("缓存音频准备成功==",""+timeLength);
                Message message=Message.obtain();
                message.obj=homeWork;
                message.what=2;
                handler.sendMessage(message);
            }
        });
        // Returning false from onError lets MediaPlayer also call its completion listener. The
        // item is marked not prepared, so the next tap goes down clickAudio's prepare path.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                homeWork.setPre(false);
                return false;
            }
        });
        // The player is stored on the item. This is the same instance clickAudio, the handler and
        // onDestroy look up later.
        homeWork.setMediaPlayer(mediaPlayer);
    }

    /**
     * 点击视频
     * @param position
     * @param videoView
     * @param ivVideo
     */
    private void clickVideo( int position,SimpleVideoView videoView,ImageView ivVideo){
        // Every playing video item is paused before the new one is set up, so only one video plays
        // at a time.
        stopVideo();
        currentPosition=position;
        // The field videoView points at the item's own view, while the local parameter, which
        // shadows the field, is the view passed by the adapter.
        HomeWork homeWork=listDate.get(position);
        //集合处理原则，就算进行播放，也先遍历集合，将全部mediaPlayer暂停播放，然后再执行播放
        this.videoView=homeWork.getVideoView();
        // Only type 3 items with a non-null view are set up. Clicks on other positions only pause
        // videos and update currentPosition.
        if(homeWork!=null){
            L.i("videoView==");
            if(homeWork.getType() == 3 && videoView!=null) {
                String fileUrl = homeWork.getFileUrl();
                if(fileUrl!=null){

                    // The URI is loaded only when the item has a URL. The thumbnail ImageView is
                    // hidden in any case once a video item is clicked.
                    videoView.setVideoUri(Uri.parse(fileUrl));
                    isPlaying=true;
                    videoView.hideSuo();
                    // When the user starts this video from its own play button, stopVideo runs
                    // again and pauses every video item that reports playing at that moment.
                    videoView.setPlayButtonListener(position, new SimpleVideoView.PlayButtonClickListener() {
                        @Override
                        public void onClickPlay(int position, boolean isStartPlay) {
                            currentPosition=position;
                            if(isStartPlay){
                                stopVideo();
                            }
                        }
                    });

                }


                if(ivVideo!=null){
                    ivVideo.setVisibility(View.GONE);
                }
            }
        }
    }

    //暂停播放的视频以及停止点击播放的视频
    private void stopVideoView() {
        if(videoView!=null){
            isPlaying=false;
        }
    }

    /**
     * 停止视频
     *
     */
    private void stopVideo() {
        // Scans the whole list rather than tracking one player, so any video still playing is
        // caught, whatever its position.
        for(HomeWork homeWork:listDate){
            if(homeWork!=null && homeWork.getType()==3){
                SimpleVideoView videoView = homeWork.getVideoView();
                if(videoView!=null){
                    if(videoView.isPlaying()){
                        videoView.pauseVideo();
                    }
                }
            }
        }
    }

    /**
     * 点击音频
     */
    private void clickAudio(final ImageView imageView, int position){
        // Guards against positions outside listDate, for example a click that arrives after rows
        // were removed.
        if(position<0 ||position>=listDate.size()){
            return;
        }
        // Three cases follow. With no player yet, one is created and prepared. If this item is
        // playing, it is paused and rewound. Otherwise any other playing audio is stopped and this
        // one is started or re-prepared.
        final HomeWork homeWork=listDate.get(position);
        final MediaPlayer mediaPlayer=homeWork.getMediaPlayer();
        boolean pre = homeWork.isPre();
        boolean play=homeWork.isPlay();
        if(mediaPlayer==null ){
            // prepare() here blocks until the stream is ready, and the player is stored on the
            // item before any listener is attached.
            final MediaPlayer media =new MediaPlayer();
            try {
                media.setDataSource(homeWork.getFileUrl());
                media.prepare();
                homeWork.setMediaPlayer(media);
                media.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        media.start();
                        startAnimation(imageView);
                        homeWork.setPre(true);
                        homeWork.setPlay(true);
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        L.i("播放完成了==");
                        mp.release();
                        homeWork.setMediaPlayer(null);
                        homeWork.setPlay(false);
                        homeWork.setPre(false);
                        stopAnimation(imageView);
                    }
                });
            } catch (IOException e) {
                homeWork.setPre(false);
                Log.v("AUDIOHTTPPLAYER", e.getMessage());
            }

        }else if(play && mediaPlayer.isPlaying()){
            //当前item正在播放则将其暂停播放
            mediaPlayer.pause();
            // Rewinding to 0 while keeping pre true means the next tap on this item starts from
            // the beginning without buffering again.
            mediaPlayer.seekTo(0);
            homeWork.setPlay(false);
            homeWork.setPre(true);
            stopAnimation(imageView);
        }else {
            //如果mediaPlayer已经缓存完了,直接播放,如果没有缓存 没有准备，播放就缓存
            for( HomeWork work1:listDate){
                // Any other audio that is playing is paused and rewound. The single shared
                // animationDrawable is stopped on the ImageView it is attached to, found through
                // getCallback, so that row's icon returns to the still image.
                if(work1.getMediaPlayer()!=null && work1.isPre() && work1.getMediaPlayer().isPlaying()){
                    work1.getMediaPlayer().pause();
                    work1.getMediaPlayer().seekTo(0);
                    work1.setPlay(false);
                    // Only the most recently started animation is tracked, so this stops at most
                    // one animating icon.
                    if(animationDrawable!=null && animationDrawable.getCallback() instanceof ImageView){
                        stopAnimation((ImageView) animationDrawable.getCallback());
                    }
                }
            }
            // A prepared player starts at once. An unprepared one is reset and prepared again, and
            // the onPrepared listener set below starts it when buffering ends.
            if(pre){
                mediaPlayer.start();
                startAnimation(imageView);
                homeWork.setPlay(true);
            }else {
                try {
                    // reset() returns the player to its idle state, which setDataSource requires
                    // before a new prepareAsync.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(homeWork.getFileUrl());
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    Log.v("AUDIOHTTPPLAYER", e.getMessage());
                }
            }

            // These listeners are attached on every tap of this branch, so they always refer to
            // the ImageView of the latest click.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    startAnimation(imageView);
                    homeWork.setPre(true);
                    homeWork.setPlay(true);

                }
            });

            // On completion the player is kept and still marked prepared, so replaying the same
            // item skips buffering.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    L.i("播放完成了==");
                    homeWork.setPlay(false);
                    homeWork.setPre(true);
                    stopAnimation(imageView);
                }
            });

            // After a playback error, the item is marked not prepared, so the next tap goes down
            // the reset-and-prepare path.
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
     * Setting the resource and then casting getDrawable requires R.drawable.animation_yuyin to be
     * a frame animation. Otherwise the cast throws ClassCastException.
     */
    private void startAnimation(ImageView imageView){
        //设置显示帧动画
        imageView.setImageResource(R.drawable.animation_yuyin);
        // The drawable is kept in the field so a later stop, including one triggered from another
        // row, can find it.
        animationDrawable= (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }


    /**
     * Stops only the shared animation, if it is running, and then always resets this ImageView to
     * the still audio icon.
     */
    private void stopAnimation(ImageView imageView){
        try {
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The icon is reset even if stopping the animation threw, because the exception is caught
        // above.
        imageView.setImageResource(R.drawable.icon_audio_3);
    }


    /**
     * 点击图片
     * @param position
     */
    private void clickImage(int position) {
        // Builds a one-image list at position 0 and opens the image pager on it, so no other
        // attachments of the homework appear in the pager.
        HomeWork homeWork=listDate.get(position);
        ArrayList<PhotosInfoBean> imageList = new ArrayList<>();
            PhotosInfoBean bean = new PhotosInfoBean(homeWork.getFileUrl());
            bean.setPosition(0);
            bean.setAlbumName("");//相册名字
            imageList.add(bean);

        BaseImagePagerLookActivity.start(esContext,imageList,imageList.get(0).getPosition());
    }

    /**
     * 点击查看文档
     * @param position
     */
    private void clickFiles(int position) {
        // The item's URL and name are passed on. The download only starts once the user confirms
        // in the dialog.
        String fileUrl = listDate.get(position).getFileUrl();
        openFile(fileUrl,listDate.get(position).getFileName());
    }

    private void openFile(final String filePath,final String fileName) {
        // An empty URL shows a toast instead of a dialog. The URL must not be null, because
        // isEmpty would throw on null.
        if(!filePath.isEmpty()){
            File file = new File(AppContent.DOWN_FILE + fileName);
            File dirs = new File(AppContent.DOWN_FILE);
            // Confirming the dialog starts downFiles. Cancelling just closes it.
            AlertDialog builder = new AlertDialog.Builder(esContext)
                    .setTitle("下载附件")
                    .setMessage("附件：" + fileName)
                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downFiles(fileName,filePath);
                        }
                    }).setNegativeButton("取消", null).create();
            builder.show();
        }else {
            T.showThort(esContext,"没有附件");
        }
    }

    /**
     * Runs after a download succeeds. An image MIME type reopens the file in the image pager; any
     * other type is handed to FileUtil.openFile.
     */
    private void showOpenFileDialog(final String filename, File tempFile){
        final File file=tempFile;
        AlertDialog alertDialog = new AlertDialog.Builder(esContext)
                .setMessage("附件：" + filename)
                .setTitle("是否打开文件")
                .setNegativeButton("否", null)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(FileUtil.getMIMEType(file).contains("image")){
                            ArrayList<PhotosInfoBean> imageList = new ArrayList<>();
                            PhotosInfoBean bean = new PhotosInfoBean(file.getAbsolutePath());
                            bean.setPosition(0);
                            bean.setAlbumName("");
                            imageList.add(bean);
                            BaseImagePagerLookActivity.start(esContext,imageList,imageList.get(0).getPosition());
                        }else {
                            FileUtil.openFile(esContext,file);
                        }
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Keeps only the last path component of the attachment name, so the saved file lands directly
     * in the download directory. Example: "../docs/a.pdf" becomes "a.pdf", ".." becomes "__", "."
     * becomes "_", and null is treated as an empty name.
     */
    private static String localFileName(String fileName) {
        String name = new File(fileName == null ? "" : fileName).getName();
        if (name.equals(".") || name.equals("..")) {
            name = name.replace('.', '_');
        }
        return name;
    }

    private  void downFiles(final String filename,String filePath){
        // OkGo fetches the URL and writes it under AppContent.DOWN_FILE with the reduced name. The
        // request is tagged with this activity.
        OkGo.get(filePath)
                .tag(this)
                .execute(new FileCallback(AppContent.DOWN_FILE,localFileName(filename)) {

                    @Override
                    public void onSuccess(Response<File> response) {
                        // Only a non-null downloaded file leads to the open dialog. Other download
                        // outcomes produce no message here.
                        File files=response.body();
                        if(files!=null){
                            showOpenFileDialog(filename,files);
                        }


                    }

                });
    }


    /**
     * Receives the message that initYuyin's onPrepared sends, on the main thread, so updating the
     * list and the adapter is done on the UI thread.
     */
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int screenWidth = SystemComUtils.getScreenWidth(esContext);
            // Message 2 carries the prepared item. Each audio row holding that same MediaPlayer
            // gets the measured length and triggers a redraw.
            if(msg.what==2){   //音频准备完成，更新音频时长
                HomeWork homeWork= (HomeWork) msg.obj;
                if(homeWork!=null){
                    int i=0;
                    for(HomeWork work:listDate){
                        if(work.getType()==1 && work.getMediaPlayer()!=null && work.getMediaPlayer().equals(homeWork.getMediaPlayer())){
                            work.setAudioLength(homeWork.getAudioLength());
                            homeWorkAdapter.notifyDataSetChanged();
                        }
                        i++;
                    }
                }
            }
        }
    };


    /**
     * In landscape, ACTION_MOVE is consumed here and never reaches the views below. In portrait it
     * falls through to the ACTION_UP case, and like every other action it is passed to the normal
     * dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    return true;
                }

            case MotionEvent.ACTION_UP:
                break;

            default:
                return super.dispatchTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);

    }

    /**
     * Used when the activity handles rotation itself. It picks the row to resize and switches to
     * the full-screen or the fixed-height layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        /** 当前位置的item布局 有可能对象为空(未播放过视频)，先进行空指针处理并且判断videoView的对象创建 **/
        HomeWork homeWork = listDate.get(currentPosition);
        // The current item's video view parent, a FrameLayout, becomes the row to resize. Without
        // a video view, the row saved by clickVideo is kept.
        if (homeWork != null) {
            SimpleVideoView videoView = homeWork.getVideoView();
            if (videoView != null) {
                FrameLayout parent = (FrameLayout) videoView.getParent();
                if(parent!=null){
                    currentItemView=parent;
                }
            }
        }



        // Landscape needs only a known row. Portrait also needs videoView, because portraitScreen
        // calls into it.
        if (currentItemView != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscapeScreen();
            Log.i("XX", "横屏");
        } else if(this.videoView!=null&&newConfig.orientation==Configuration.ORIENTATION_PORTRAIT){
            portraitScreen();
            Log.i("XX", "竖屏");
        }

    }


    /**
     * 横屏
     */
    private void landscapeScreen() {
        // The title bar is hidden and the row fills its RelativeLayout parent, which gives the
        // video the whole screen.
        titleBar.setVisibility(View.GONE);
        Rect rectgle= new Rect();
        Window window= getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        // Both dimensions are MATCH_PARENT and the row is centred. The visible-frame rectangle
        // read just above is not used afterwards.
        RelativeLayout.LayoutParams landRl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        landRl.addRule(RelativeLayout.CENTER_IN_PARENT);
        currentItemView.setLayoutParams(landRl);
        // After the view is redrawn for landscape, the scroll is posted, so it runs after the new
        // layout pass and brings the row into place.
        videoView.refreshLandscapeScreen();
        //将 RecycleView滚动到指定的view高度
        videoView.post(new Runnable() {
            @Override
            public void run() {
                moveToPosition(manager, recyclerView, currentPosition);
            }
        });
    }


    /**
     * 竖屏
     */
    private void portraitScreen() {
        // The title bar is restored and the row gets a fixed 300dp height with side margins of
        // 15dp and a top margin of 20dp, converted by DensityUtil.dip2px.
        titleBar.setVisibility(View.VISIBLE);
        Log.i("MM",currentPosition+"竖屏");
        RelativeLayout.LayoutParams porRl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        porRl.height = DensityUtil.dip2px(esContext, (float) 300);
        porRl.setMargins(DensityUtil.dip2px(esContext, 15), DensityUtil.dip2px(esContext, 20), DensityUtil.dip2px(esContext, 15), 0);
        porRl.addRule(RelativeLayout.CENTER_IN_PARENT);
        currentItemView.setLayoutParams(porRl);


        // The same 300dp value is passed to the video view so its height matches the row's new
        // height.
        videoView.refreshPortraitScreen(DensityUtil.dip2px(esContext, (float) 300));
        //将 RecycleView滚动到指定的view高度
        videoView.post(new Runnable() {
            @Override
            public void run() {
                // Posted for the same reason as in landscape: the scroll position depends on the
                // layout that is being rebuilt.
                moveToPosition(manager, recyclerView, currentPosition);
            }
        });
    }


    /**
     * 将RecyclerView滚动到指定位置
     */
    public static void moveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {
        // firstItem and lastItem are adapter positions of the visible rows. The child index of a
        // visible row n is n minus firstItem.
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();

/** RecyclerView 移动到当前位置 **/
        if (n <= firstItem && n <= lastItem) {
            // A target at or above the first visible row is brought into view with
            // scrollToPosition.
            mRecyclerView.scrollToPosition(n);

        }

/** 目标在可见范围内，滚动到该item的顶部 **/
        else if (n > firstItem && n <= lastItem) {
            // A target below the first visible row but still on screen is scrolled up by its top
            // offset, so it sits at the top. Example: first 3, last 7, n 5 gives child index 2;
            // with a top of 400px, the list scrolls by 400.
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            // A target below the last visible row falls back to scrollToPosition, which only
            // brings it into view at the bottom.
            mRecyclerView.scrollToPosition(n);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each video view is suspended and each audio player released, so no playback continues
        // after the screen is gone.
        for(HomeWork homeWork:listDate){
            if(homeWork!=null){
                if(homeWork.getType()==3){
                    SimpleVideoView videoView = homeWork.getVideoView();
                    if(videoView!=null){
                        videoView.suspend();

                    }
                }else if(homeWork.getType()==1){
                    MediaPlayer mediaPlayer = homeWork.getMediaPlayer();
                    if(mediaPlayer!=null){
                        try {
                            // release() is wrapped because a player in an invalid state throws
                            // IllegalStateException here. One failure must not stop the loop from
                            // releasing the rest.
                            mediaPlayer.release();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
        // Pending helper requests for this context are cancelled, so late replies do not reach a
        // destroyed activity.
        ESWorkHelper.getInstance().cancelRequest(esContext);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape first returns to portrait and leaves full screen instead of closing.
        // Back in portrait finishes the activity.
        boolean isKeyCode = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (videoView != null) {
                    videoView.setNoFullScreen();
                }
            } else {
                finish();
            }
        } else {
            // Every other key returns false and is not passed to the superclass handler.
            isKeyCode = false;
        }
        return isKeyCode;

    }
}
