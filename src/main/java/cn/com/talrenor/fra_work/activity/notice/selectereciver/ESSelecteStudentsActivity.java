/*
 * Lets the user pick who receives a notice, either students, parents or outside guardians as
 * chosen by userType, and then publishes or forwards the notice. Students and parents are browsed
 * in four levels: section, then grade, then class, then person. These levels are built from flat
 * lists linked by parent ids. Outside guardians use two levels: group, then person. Each level is
 * rebuilt into listDate, whose rows carry a bean type (0 section, 1 grade, 2 class, 3 person, 4
 * outside group), while titleList records the path drilled into and reciverMap holds the chosen
 * people across all levels. Confirming turns reciverMap into JSON, uploads any new attachments,
 * counts finished files through the handler and sends the publish request once every attachment
 * has a server id.
 */
package cn.com.talrenor.fra_work.activity.notice.selectereciver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.fra_work.R;
import cn.com.talrenor.fra_work.activity.notice.ESNoticePublishActivity;
import cn.com.talrenor.fra_work.activity.notice.ESNoticePublishSelectedReciveActivity;
import cn.com.talrenor.fra_work.adapter.notice.ESSelecteReciveAdapter;
import cn.com.talrenor.fra_work.bean.NoticeReciverBean;
import cn.com.talrenor.fra_work.bean.NoticeReciverManageBean;
import cn.com.talrenor.fra_work.bean.NoticeSelectRevicer;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.contact.ESCompanyDeptTitle;
import cn.com.talrenor.lib_utils.bean.httpbean.GetOutCompanyBean;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticeDetailBean;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticePushFile;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticeSelecteStudent;
import cn.com.talrenor.lib_utils.interfaces.FilterListener;
import cn.com.talrenor.lib_utils.utils.ActivityManagerUtils;
import cn.com.talrenor.lib_utils.utils.FileUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.MD5Utils;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hyphenate.easeui.content.HttpContent;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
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
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

/**
 * 选择接收人
 */
public class ESSelecteStudentsActivity extends BaseActivity implements FilterListener<NoticeSelectRevicer>{
    private ESMineTitleView titleBar;//标题
    private ListView listView;//列表
    private ImageView ivSearchClear,ivBack;//搜索删除小控件
    private EditText etSearchTxt;//搜索
    private TextView rightButton;//右边确定
    private ESSelecteReciveAdapter itemAdapter;//item布局
    /**
     * Rows of the level now shown, or the flat person list during a search; the bean type passed
     * to each row's constructor tells the click handlers what to do with it.
     */
    private List<NoticeSelectRevicer> listDate;//item数据
    /**
     * Current selection keyed by user id: student id for students, user id for parents and outside
     * people. It starts as the map handed in by start() and survives every level change and
     * search. It is returned to the caller on back and becomes the receiver JSON on confirm.
     * Putting the same id again replaces the entry, so a person is counted once.
     */
    private Map<Integer,NoticeReciverManageBean> reciverMap = new HashMap<>() ;
    private int userType ;//人员类别 2学生 3家长 4校外监护人
    /**
     * Passed through unchanged to the publish and forward requests, as is important.
     */
    private int checkState;
    private int important;//是否重要
    private String  noticeTitle,noticeContent,selectTitle="选择接收人";//标题
    private int categoryId;//公告类别id
    private int noticeId;//如果是转发那么这个必须传notice_id,其他不需要
    /**
     * Number of attachments that already have a server id during one publish. It is reset in
     * pushFiles and compared against filePahts.size() in the handler.
     */
    private int fileNum;//上传附件数目
    /**
     * Screen that launched this one. It is set in start() and cleared in onDestroy, and allFinish
     * uses it to close the publish flow behind this screen.
     */
    private static Activity activity;
    /**
     * Overwritten in beforSetContentView from userType and copied into each selected receiver.
     */
    private int noticeType ;//推送类别
    private boolean isTranspond;//是否是转发
    /**
     * Attachments to send. Entries whose isTranspond() is true already have a server id and are
     * not uploaded again.
     */
    private List<ESNoticeDetailBean.ResultEntity.NoticeFileListEntity> filePahts ;
    private String searchStr ;//搜索字符串
    //四层列表嵌套布局数据
    private List<ESNoticeSelecteStudent.ResultEntity.SectionsEntity> sectionsList;
    private List<ESNoticeSelecteStudent.ResultEntity.GradesEntity> gradesList;
    private List<ESNoticeSelecteStudent.ResultEntity.ClasssEntity> classsList;
    private List<ESNoticeSelecteStudent.ResultEntity.StudentsEntity> studentsList;
    //家长信息
    private List<ESNoticeSelecteStudent.ResultEntity.ParentsEntity> parentsList;
    //每点击一条数据则添加一条数据
    private List<ESCompanyDeptTitle> titleList = new ArrayList<>();
    /**
     * Rebuilt from reciverMap on each confirm, so older entries never leak into a new request.
     */
    private List<NoticeReciverBean> publishReciver = new ArrayList<>();
    private GsonBuilder builder;
    private Gson gson;
    /**
     * JSON array of the receivers, built in initAffirm and sent by both publish paths.
     */
    private String reciverJson;//接收人列表字符串
    /**
     * Comma-separated server ids of the attachments, for example "9,15,16", sent as the file field
     * when publishing with files.
     */
    private StringBuffer sbPath = new StringBuffer() ;
    //校外监护人
    private List<GetOutCompanyBean.ResultEntity.CompanysEntity> outCompanyList = new ArrayList<>();
    private List<GetOutCompanyBean.ResultEntity.AcceptersEntity> outPersonList = new ArrayList<>();
    /**
     * Collects upload completions on the thread that created the activity. Each message carries
     * the running fileNum, and only the message whose count equals the number of attachments
     * triggers the final publish. Example: with 3 attachments, messages carrying 1 and 2 do
     * nothing and the one carrying 3 publishes.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // what 0 is the only code sent; obj is the boxed fileNum taken when the message
                // was built.
                int num = (int) msg.obj;
                L.i("文件数量==",num+"=="+fileNum);
                if (num == filePahts.size()){
                    finalPublishNoticeWithFile();
                }

            }

        }
    };
    /**
     * Opens the picker for a result with request code 2, and back() returns the updated selection
     * under the "reciverMap" extra. The list and map are cast to Serializable for the Intent, so
     * callers must pass Serializable implementations such as ArrayList and HashMap. The static
     * activity is set before launch so that allFinish can reach the caller later.
     */
    public static void start(Activity context,int checkState,int userType,String noticeTitle,String noticeContent,int important,int categoryId,
                             List<ESNoticeDetailBean.ResultEntity.NoticeFileListEntity> filePahts,Map<Integer,NoticeReciverManageBean> reciverMap,int noticeType,int noticeId,boolean isTranspond) {
        activity = context ;
        Intent starter = new Intent(context, ESSelecteStudentsActivity.class);
        starter.putExtra("userType",userType);
        starter.putExtra("checkState",checkState);
        starter.putExtra("noticeTitle",noticeTitle);
        starter.putExtra("noticeContent",noticeContent);
        starter.putExtra("important",important);
        starter.putExtra("categoryId",categoryId);
        starter.putExtra("noticeType",noticeType);
        starter.putExtra("noticeId",noticeId);
        starter.putExtra("isTranspond",isTranspond);
        starter.putExtra("filePahts",( Serializable) filePahts);
        starter.putExtra("reciverMap",( Serializable) reciverMap);
        context.startActivityForResult(starter,2);
    }

    /**
     * Called after a successful publish. It closes the launching selected-receiver screen through
     * that screen's own allFinish when the launcher has that type. It then asks
     * ActivityManagerUtils to finish ESNoticePublishActivity, and finally finishes this screen.
     */
    public void allFinish (){
        if (activity != null && activity instanceof ESNoticePublishSelectedReciveActivity){
            ((ESNoticePublishSelectedReciveActivity) activity).allFinish();
        }
        ActivityManagerUtils.getInstance ().finishActivityclass(ESNoticePublishActivity.class);
        finish();
    }


    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        Intent intent = getIntent();
        userType = getIntent().getIntExtra("userType", 2);
        noticeTitle = intent.getStringExtra("noticeTitle");
        noticeContent = intent.getStringExtra("noticeContent");
        important = intent.getIntExtra("important",0);
        checkState = intent.getIntExtra("checkState",1);
        categoryId = intent.getIntExtra("categoryId",0);
        noticeId = intent.getIntExtra("noticeId",0);
        noticeType = intent.getIntExtra("noticeType",1);
        isTranspond = intent.getBooleanExtra("isTranspond",false);
        filePahts = (List<ESNoticeDetailBean.ResultEntity.NoticeFileListEntity>) intent.getSerializableExtra("filePahts");
        // The field's initial empty map is cleared and then replaced by the passed map. A missing
        // extra yields null, which becomes an empty map so that later containsKey, put and size
        // calls work.
        reciverMap.clear();
        reciverMap = (Map<Integer, NoticeReciverManageBean>) intent.getSerializableExtra("reciverMap");
        if (reciverMap == null){
            reciverMap = new HashMap<>();
        }
        // The receiver kind decides the push category: students (2) and parents (3) use 1, and
        // outside guardians (4) use 2. Any other userType keeps the noticeType extra.
        if (userType == 2){
            noticeType = 1 ;
        }else if (userType == 3){
            noticeType = 1 ;
        }else if (userType == 4){
            noticeType = 2 ;
        }

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notice_selecte_student ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference keeps the launcher from being held after this screen is
        // destroyed.
        activity = null ;
    }
    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title_student);
        listView = (ListView) findView(R.id.lv_selected_student);
        ivSearchClear = (ImageView) findView(R.id.iv_search_cancel);
        etSearchTxt = (EditText) findView(R.id.ed_search_txt);
        listDate  = new ArrayList<>() ;
        itemAdapter = new ESSelecteReciveAdapter(esContext,listDate);
        listView.setAdapter(itemAdapter);
        showBottomInfo() ;
        initListener();
    }

    private void initListener() {
        // The back arrow and the right confirm button come from the title view and are registered
        // with addClick, so onClick can tell them apart by identity.
        ivBack = titleBar.setHaveBack();
        rightButton = titleBar.setRightTextButton("确定");
        rightButton.setTextColor(esContext.getResources().getColor(R.color.word_blue_right));
        addClick(rightButton);
        addClick(ivBack);
        addClick(ivSearchClear);
        // The adapter reports filtered results back through getFilterData.
        itemAdapter.setFilterListener(this);
        initClickItemListener() ;
    }


    @Override
    protected void onClick(View v, int id) {
        // The back arrow goes through back() just like the hardware key, the right button
        // confirms, and the clear icon resets the search.
        if (v.equals(ivBack)){
            back() ;
        }else if (v.equals(rightButton)){
            initAffirm() ;
        }else if (v.equals(ivSearchClear)){
            clearEt () ;
        }
    }

    @Override
    protected void initData() {
        // Outside guardians (4) load groups and members. Every other user type loads the school
        // tree.
        if (userType == 4){
            //获取校外监护人信息
            getOutCompanyInfo();
        }else {
            //获取学部年级信息
            getStudentDepart();
        }
    }

    /**
     *
     *  获取校外监护人信息
     */
    private void getOutCompanyInfo() {
        getAllOutPersons();
    }

    /**
     *
     *  获取所有校外人
     */
    private void getAllOutPersons() {
        // Requests the outside groups and their members. The call runs on the io scheduler and the
        // result arrives on the main thread, where the list is changed.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead() , new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class).getOutCompanyPerson( accessToken).map(new ApiFunction<GetOutCompanyBean.ResultEntity>())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<GetOutCompanyBean.ResultEntity>() {
                    @Override
                    protected void onError(String s, int i) {
                        T.showThort(esContext,s == null?"加载失败":s);

                    }

                    @Override
                    protected void onSuceess(GetOutCompanyBean.ResultEntity resultEntities) {
                        // A null list in the response leaves the previous list in place, which
                        // starts as an empty ArrayList, so initOutCompany and refresh never get
                        // null from here.
                        if (resultEntities != null) {
                            if (resultEntities.getAccepters() != null){
                                outPersonList = resultEntities.getAccepters();
                            }
                            if (resultEntities.getCompanys() != null){
                                outCompanyList = resultEntities.getCompanys() ;
                            }
                            L.i("获取成员==",outPersonList.toString());
                            initOutCompany() ;
                        }
                    }
                });
            }
        }).start();
    }

    /**
     *
     *   校外监护人信息
     */
    private void initOutCompany() {
        // Top level for outside guardians: one type-4 row per group, marked when any member is
        // already chosen.
        listDate.clear();
        itemAdapter.notifyDataSetChanged();
        for (int i = 0 ;i< outCompanyList.size();i++){
            GetOutCompanyBean.ResultEntity.CompanysEntity outCompany = outCompanyList.get(i);
            NoticeSelectRevicer revicer = new NoticeSelectRevicer(4) ;
            revicer.setId(outCompany.getId());
            revicer.setName(outCompany.getName());
            listDate.add(revicer) ;
            itemAdapter.notifyDataSetChanged();
            // i is the index of the row just added, because listDate was cleared before the loop.
            judgeOutPerson(i); //判断一级列表里的父级是否被选中
        }

    }

    /**
     *
     *   遍历所有一级，判断时候被选中
     *
     */
    private void judgeOutPerson(int position) {
        // Marks the group row selected when at least one of its members is in reciverMap. Example:
        // group 7 has members 11 and 12 and the map holds 12, so row 7 is shown selected.
        for (GetOutCompanyBean.ResultEntity.AcceptersEntity user : outPersonList){
            if (listDate.get(position).getId() == user.getCompanyId()){
                if (reciverMap.containsKey(user.getUserId())){
                    listDate.get(position).setSelected(true);
                    itemAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 获取学部、年级、班级及人员数据
     */
    private void getStudentDepart() {
        // Loads the whole school tree in one response as flat lists, then initSections shows the
        // top level.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead() , new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult<ESNoticeSelecteStudent.ResultEntity>> flowable ;
            @Override
            public void callBack(Retrofit retrofit) {
                // userType 2 asks for the student tree and 3 for the parent tree. Both share one
                // result type, and parents are tied to classes through their classId.
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                //不同的身份调用不同的接口
                if (userType == 2){
                    flowable = esHttpService.getStudentTree(accessToken);
                }else if(userType == 3){
                    flowable = esHttpService.getParentsTree(accessToken);
                }
                // map turns the wrapped response into the result entity handed to onSuceess, and
                // the subscriber runs on the main thread.
                flowable.map(new ApiFunction<ESNoticeSelecteStudent.ResultEntity>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ESNoticeSelecteStudent.ResultEntity>() {
                            @Override
                            protected void onError(String s, int i) {
                                T.showThort(esContext,s == null?"加载失败":s);

                            }

                            @Override
                            protected void onSuceess(ESNoticeSelecteStudent.ResultEntity resultEntity) {
                                // Links used by every method below: grade.sectionId,
                                // class.sectionId and class.gradeId, student.classId and
                                // parent.classId.
                                sectionsList = resultEntity.getSections();
                                gradesList = resultEntity.getGrades() ;
                                classsList = resultEntity.getClasss() ;
                                studentsList = resultEntity.getStudents();
                                parentsList = resultEntity.getParents() ;
                                initSections() ;
                            }
                        });
            }
        }).start();
    }

    /**
     * Sets up three inputs: search, the row click listener and the per-row select button. Together
     * they change listDate, reciverMap and the title count.
     */
    private void initClickItemListener() {
        //搜索
        etSearchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // refresh() fills listDate with every student, parent or outside person (by userType)
                // as a flat list, and the adapter filter then narrows it by the text.
                searchStr = s.toString() ;
                refresh() ;
                itemAdapter.setSearchStr(s.toString());
                itemAdapter.getFilter().filter(s);
                // Non-empty text shows the clear icon. Empty text hides it and rebuilds the level
                // being browsed through clearEt, instead of leaving the flat search list.
                if(s.length() > 0){
                    ivSearchClear.setVisibility(View.VISIBLE);
                    itemAdapter.notifyDataSetChanged();
                }else {
                    ivSearchClear.setVisibility(View.INVISIBLE);
                    listDate.clear();
                    clearEt();
                    itemAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Starts with the listener that indexes listDate. getFilterData swaps it while a search is
        // active.
        onItemListener();
        //按钮
        itemAdapter.setOnSelectedListener(new ESSelecteReciveAdapter.SelecteButtonListener() {
            @Override
            public void onSelectedCallBack(View view, int position, boolean selectedState) {
                NoticeSelectRevicer revicer = listDate.get(position) ;
                boolean selected = listDate.get(position).isSelected() ;
                // Deselect path; the row flag is cleared after the switch.
                if (selected){
                    switch (revicer.getBeanType()){
                        case 0:
                            //学部
                            noSelecteAllSection(revicer.getId());
                            break;
                        case 1:
                            //年级
                            noSelecteAllGrades(revicer.getId());
                            break;
                        case 2:
                            //班级
                            noSelecteClass(revicer.getId());
                            break;
                        case 3:
                            //家长或人员
                            reciverMap.remove(revicer.getId()) ;
                            showBottomInfo();
                            break;
                        case 4:
                            //校外监护人
                            noSelectedOut(revicer.getId());
                            break;
                    }
                    // Only the tapped row's flag changes. Group flags are not stored anywhere, and
                    // each rebuild works them out again from reciverMap through the judge methods.
                    revicer.setSelected(false);
                    itemAdapter.notifyDataSetChanged();

                }else {
                    // Select path; whatever a case sets, the row ends up selected after the
                    // switch.
                    switch (revicer.getBeanType()){
                        case 0:
                            selecteAllSection(revicer.getId());
                            break;
                        case 1:
                            selecteAllGrades(revicer.getId());
                            break;
                        case 2:
                            //选中全班数据
                            allSelecteClass(revicer.getId());
                            break;
                        case 3:
                            //将数据加入到数组中
                            NoticeReciverManageBean bean = new NoticeReciverManageBean() ;
                            bean.setUserId(revicer.getId());
                            bean.setUserName(revicer.getName());
                            bean.setUserType(userType);
                            bean.setUserface(revicer.getUserface());
                            bean.setNoticeType(noticeType);
                            revicer.setSelected(false);
                            reciverMap.put(revicer.getId(),bean) ;
                            showBottomInfo();
                            itemAdapter.notifyDataSetChanged();
                            break;
                        case 4:
                            //校外监护人
                            selectedAllForOut(revicer.getId());
                            break;
                    }
                    revicer.setSelected(true);
                    itemAdapter.notifyDataSetChanged();

                }
                // Refreshes the count in the title after any toggle.
                showBottomInfo();
            }

        });
    }

    /**
     *
     *  选中校外监护人
     *
     * @param id 团体id
     */
    private void selectedAllForOut(int id) {
        // Puts every member of outside group id into reciverMap with an empty face and this
        // screen's userType and noticeType. Existing entries for the same user are replaced, not
        // added twice.
        for (GetOutCompanyBean.ResultEntity.AcceptersEntity user : outPersonList){
            if (id == user.getCompanyId()){
                    NoticeReciverManageBean beanRecive = new NoticeReciverManageBean();
                    beanRecive.setUserId(user.getUserId());
                    beanRecive.setUserName(user.getUserName());
                    beanRecive.setUserface("");
                    beanRecive.setUserType(userType);
                    beanRecive.setNoticeType(noticeType);
                    reciverMap.put(user.getUserId(),beanRecive);
            }
        }
        showBottomInfo();
    }

    /**
     *
     *   取消选中校外监护人
     *
     * @param id 团体id
     */
    private void noSelectedOut(int id) {
        // Removes every member of the group from the map, including members who were picked one by
        // one.
        for (GetOutCompanyBean.ResultEntity.AcceptersEntity user : outPersonList){
            if (id == user.getCompanyId()){
                if (reciverMap.containsKey(user.getUserId())){
                    reciverMap.remove(user.getUserId());
                }
            }
        }
        showBottomInfo();
    }


    /**
     * Builds a flat list of every person of the current kind as type-3 rows, marked from
     * reciverMap, to serve as the search base. Students are keyed by id, and parents and outside
     * people by user id. These are the same keys that allSelecteClass and selectedAllForOut store,
     * so selections match across views.
     */
    private void refresh() {
        listDate.clear();
        if (userType == 2){
            for (ESNoticeSelecteStudent.ResultEntity.StudentsEntity bean : studentsList){
                NoticeSelectRevicer revicer = new NoticeSelectRevicer(3) ;
                revicer.setId(bean.getId());
                revicer.setName(bean.getStudentName());
                revicer.setUserface(bean.getUserFace());
                if (reciverMap.containsKey(bean.getId()))
                    revicer.setSelected(true);
                listDate.add(revicer) ;
            }
        }else if (userType == 3){
            for (ESNoticeSelecteStudent.ResultEntity.ParentsEntity bean : parentsList){
                NoticeSelectRevicer revicer = new NoticeSelectRevicer(3) ;
                revicer.setId(bean.getUserId());
                revicer.setName(bean.getName());
                revicer.setUserface(bean.getUserFace());
                if (reciverMap.containsKey(bean.getUserId()))
                    revicer.setSelected(true);
                listDate.add(revicer) ;
            }
        }else if (userType == 4){
            //校外监护人
            for (GetOutCompanyBean.ResultEntity.AcceptersEntity user : outPersonList){
                NoticeSelectRevicer revicer = new NoticeSelectRevicer(3) ;
                revicer.setId(user.getUserId());
                revicer.setName(user.getUserName());
                if (reciverMap.containsKey(user.getUserId()))
                    revicer.setSelected(true);
                listDate.add(revicer) ;
            }
        }
    }

    @Override
    public void getFilterData(List<NoticeSelectRevicer> list) {

        if(etSearchTxt.getText().toString().isEmpty()){
            onItemListener();
        }else {
            onFilterListener(list);
       }

    }

    //过滤器监听Item点击事件
    private void onFilterListener(List<NoticeSelectRevicer> list) {
        // Click positions here index the filtered list passed in, not listDate.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only person rows react, so a group cannot be opened while searching. The toggle
                // updates both the row flag and reciverMap, then the count and the view.
                NoticeSelectRevicer revicer = list.get(i) ;
                boolean selected = list.get(i).isSelected() ;
                L.i("点击条目==",revicer.toString());
                //过滤器内点击只允许选择人员
                  if (revicer.getBeanType() == 3){
                      if (!selected) {
                          //将数据加入到数组中
                          NoticeReciverManageBean bean = new NoticeReciverManageBean() ;
                          bean.setUserId(list.get(i).getId());
                          bean.setUserName(list.get(i).getName());
                          bean.setUserType(userType);
                          bean.setUserface(list.get(i).getUserface());
                          bean.setNoticeType(noticeType);
                          list.get(i).setSelected(true);
                          reciverMap.put(list.get(i).getId(),bean) ;//存入新数据
                          showBottomInfo();
                          itemAdapter.notifyDataSetChanged();
                      }else {
                          list.get(i).setSelected(false);
                          reciverMap.remove(list.get(i).getId()) ;
                          showBottomInfo();//更新数据
                          itemAdapter.notifyDataSetChanged();
                      }
                  }
            }
        });
    }

    //监听Item点击事件
    private void onItemListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A group row adds a breadcrumb entry and rebuilds listDate with the next level. A
                // person row toggles that person in reciverMap.
                NoticeSelectRevicer revicer = listDate.get(i) ;
                boolean selected = listDate.get(i).isSelected() ;
                L.i("点击条目==",revicer.toString());
                switch (revicer.getBeanType()){
                    case 0:
                        //点击学部
                        ESCompanyDeptTitle title = new ESCompanyDeptTitle(listDate.get(i).getId());
                        title.setDeptName(listDate.get(i).getName());
                        titleList.add(title);
                        initGrades(listDate.get(i).getId());
                        break;
                    case 1:
                        //点击年级
                        ESCompanyDeptTitle titleGrade = new ESCompanyDeptTitle(listDate.get(i).getId());
                        titleGrade.setDeptName(listDate.get(i).getName());
                        titleList.add(titleGrade);
                        initClass(listDate.get(i).getId());
                        break;
                    case 2:
                        //点击班级
                        ESCompanyDeptTitle titleClass = new ESCompanyDeptTitle(listDate.get(i).getId());
                        titleClass.setDeptName(listDate.get(i).getName());
                        titleList.add(titleClass);
                        initPerson(listDate.get(i).getId());
                        break;
                    // Person toggle. The title count is updated by the call after the switch, for
                    // both directions.
                    case 3:
                        //点击人员
                        if (!selected) {
                            //将数据加入到数组中
                            NoticeReciverManageBean bean = new NoticeReciverManageBean() ;
                            bean.setUserId(listDate.get(i).getId());
                            bean.setUserName(listDate.get(i).getName());
                            bean.setUserType(userType);
                            bean.setUserface(listDate.get(i).getUserface());
                            bean.setNoticeType(noticeType);
                            listDate.get(i).setSelected(true);
                            reciverMap.put(listDate.get(i).getId(),bean) ;//存入新数据
                            itemAdapter.notifyDataSetChanged();
                        }else {
                            listDate.get(i).setSelected(false);
                            reciverMap.remove(listDate.get(i).getId()) ;
                            showBottomInfo();//更新数据
                            itemAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 4:
                        //点击校外人
                        ESCompanyDeptTitle titleOut = new ESCompanyDeptTitle(listDate.get(i).getId());
                        titleOut.setDeptName(listDate.get(i).getName());
                        titleList.add(titleOut);
                        //展示该团体下的接收人
                        getOutCompanyPersons(listDate.get(i).getId());
                        break;
                }
                showBottomInfo() ;
            }
        });
    }

    /**
     *
     *   获取外部团体下的所有接收人
     *
     * @param id 团体id
     */
    private void getOutCompanyPersons(int id) {
        // Second level for outside guardians: type-3 rows for the members whose companyId matches,
        // marked from reciverMap so earlier picks show.
        listDate.clear();
        itemAdapter.notifyDataSetChanged();
        for (GetOutCompanyBean.ResultEntity.AcceptersEntity user : outPersonList){
            if (id == user.getCompanyId()){
                NoticeSelectRevicer revicer = new NoticeSelectRevicer(3) ;
                revicer.setId(user.getUserId());
                revicer.setName(user.getUserName());
                if (reciverMap.containsKey(user.getUserId()))
                    revicer.setSelected(true);
                listDate.add(revicer) ;
                itemAdapter.notifyDataSetChanged();
            }
        }
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * 汇总最终接收人信息，有附件则先上传附件再发布，否则直接发布
     */
    private void initAffirm() {
        // An empty selection stops here with a prompt and sends nothing.
        if (reciverMap.size() == 0){
            setShowToastText("请选择接收人");
        }else {
            publishReciver.clear();
            // Each map entry becomes a NoticeReciverBean with notice type, user type, id and name;
            // the face is not sent. HashMap iteration decides the order of the array.
            for (Integer userId : reciverMap.keySet()) {
                NoticeReciverManageBean manageBean = reciverMap.get(userId);
                NoticeReciverBean bean = new NoticeReciverBean() ;
                bean.setNoticeType(manageBean.getNoticeType());
                bean.setUserType(manageBean.getUserType());
                bean.setUserId(manageBean.getUserId());
                bean.setUserName(manageBean.getUserName());
                publishReciver.add(bean) ;
            }
            //接收人列表转化成字符串
            builder = new GsonBuilder() ;
            gson = builder.create();
            reciverJson = gson.toJson(publishReciver);//转化成字符串
            L.i("接收人json格式==",reciverJson.toString());
            // The loading dialog stays up until a publish or upload callback dismisses it.
            showLoading("正在发布公告..");
            // Attachments go through pushFiles, whose handler later calls
            // finalPublishNoticeWithFile. Without attachments the notice is published at once.
            if (filePahts != null && filePahts.size() > 0) {
                pushFiles();
            }else {
                publishNoticeNoFiles();
            }

        }
    }

    /**
     *
     *  发布不带文件的公告
     */
    private void publishNoticeNoFiles() {
        // Forwarding also sends the original noticeId, and both variants send an empty file field.
        // On success allFinish closes the whole publish flow. On failure the loading dialog is
        // hidden and this screen stays open.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead() , new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult<Integer>> flowable ;
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                if (isTranspond){
                    //转发公告
                    flowable = esHttpService.transpondNotice( accessToken, categoryId, noticeTitle,noticeContent,important,checkState,reciverJson,"",noticeId);
                }else {
                    //发布公告
                    flowable = esHttpService.publishNotice( accessToken, categoryId, noticeTitle,noticeContent,important,checkState,reciverJson,"");
                }
                flowable.map(new ApiFunction<Integer>())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<Integer>() {
                            @Override
                            protected void onError(String s, int i) {
                                disMissLoading() ;
                                T.showThort(esContext,"发布失败");
                                L.i("发布失败==",s+"=="+i);
                            }

                            @Override
                            protected void onSuceess(Integer integer) {
                                disMissLoading() ;
                                T.showThort(esContext,"发布成功");
                                allFinish();
                            }
                        });
            }
        }).start();
    }

    @Override
    public String toString() {
        // Used for the log line in finalPublishNoticeWithFile. It includes sbPath so the file id
        // list can be checked there.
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
     *
     *  带文件的公告发布,转发时需要指定noticeId
     */
    private void finalPublishNoticeWithFile() {
        // Runs only from the handler, once every attachment has an id, so sbPath holds the full
        // list. Forwarding adds noticeId. A server error message is shown when present.
        L.i("最终发布附件==",toString());
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead() , new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult<Integer>> flowable ;
            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);
                if (isTranspond){
                    flowable = esHttpService.transpondNoticeFiles( accessToken, categoryId, noticeTitle,noticeContent,important,checkState,reciverJson,sbPath.toString(),noticeId);
                }else {
                    flowable = esHttpService.publishNoticeFiles( accessToken, categoryId, noticeTitle,noticeContent,important,checkState,reciverJson,sbPath.toString());
                }
                flowable.map(new ApiFunction<Integer>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())//调度安卓主线程
                        .subscribe(new ApiSubscriber<Integer>() {
                            @Override
                            protected void onError(String s, int i) {
                                disMissLoading() ;
                                L.i("发布失败==",s+"=="+i);
                                T.showThort(esContext,s == null?"发布失败":s);
                            }

                            @Override
                            protected void onSuceess(Integer integer) {
                                disMissLoading() ;
                                T.showThort(esContext,"发布成功");
                                allFinish();

                            }
                        });
            }
        }).start();


    }

    /**
     *   推送文件
     */
    private void pushFiles() {
        // Resets the counter and the id list so that a second confirm starts from zero.
        fileNum = 0;
        sbPath.setLength(0);
        for (ESNoticeDetailBean.ResultEntity.NoticeFileListEntity file : filePahts){
            // Files already on the server need no upload: their id is appended and a message is
            // posted at once. Example: files [already on server with id 9, new, new] give sbPath
            // "9" and message 1 right away; the two uploads later append their ids and post 2 and
            // 3.
            if (file.isTranspond()){
                //已经上传到服务器上的文件,拿到id
                if (sbPath.toString().equals("")){
                    sbPath.append(file.getId());
                }else {
                    sbPath.append(","+file.getId());
                }
                fileNum++;
                Message message = Message.obtain();
                message.obj = fileNum;
                message.what = 0;
                // The message is queued, so the handler runs after pushFiles returns, with the
                // count taken at this point.
                handler.sendMessage(message);
            }else {
                // New files are hashed and uploaded. Their ids are appended in the order the
                // uploads finish, which need not be list order.
                String filePath = file.getFilePath();
                checkMD5(filePath,file.getFileName());
            }
        }
    }

    /**
     *  MD5校验
     *
     * @param filePath
     */
    private void checkMD5(String filePath,String fileName) {
        String path = new String(filePath) ;
        // The file's MD5 is sent with the upload as its own text part.
        String fileMd5 = MD5Utils.getFileMd5(filePath);
        uploadFile(path,fileMd5);
    }

    /**
     * 文件上传
     * @param fileMd5 MD5
     * @param path  文件路径
     */
    private void uploadFile(String path, String fileMd5) {
        File file = new File(path);
        FileUtil.getMIMEType(file);
        upload(path, fileMd5);
    }

    /**
     * One field shared by every upload. Each call to upload() replaces it, and each upload keeps
     * its own copy for its request and its cancel callback.
     */
    private ApiSubscriber<ESNoticePushFile.ResultEntity> subscriber ;
    /**
     *
     *   文件上传
     *
     * @param newPath  文件路径
     * @param fileMd5 md5校验
     */
    private void upload(String newPath, String fileMd5) {
        // Success counts one more file, appends the returned id and posts the count. Failure hides
        // the loading dialog and shows a toast.
        subscriber = new ApiSubscriber<ESNoticePushFile.ResultEntity>() {
            @Override
            protected void onError(String s, int i) {
                disMissLoading() ;
                L.i("文件上传失败==",s+"="+i);
                T.showThort(esContext,"文件上传失败");
            }

            @Override
            protected void onSuceess(ESNoticePushFile.ResultEntity er) {
                L.i("文件上传成功==",er.toString());
                // Runs on the main thread because of observeOn. pushFiles and the handler also run
                // there, so fileNum and sbPath are changed on one thread only.
                fileNum = fileNum + 1  ;
                if (sbPath.toString().equals("")){
                    sbPath.append(er.getId());
                }else {
                    sbPath.append(","+er.getId());
                }
                Message message = Message.obtain();
                message.obj = fileNum;
                message.what = 0;
                handler.sendMessage(message);
            }
        } ;
        final ApiSubscriber<ESNoticePushFile.ResultEntity> uploadSubscriber = subscriber;
        File file = new File(newPath);
        // A missing file shows a toast and returns before any request is built.
        if (!file.exists()) {
            setShowToastText("文件不存在，请检查文件是否删除");
            return;
        }

        FileUtil.getMIMEType(file);

        // Builds the multipart file part under the form name "uploadFile" as binary data. The
        // cancel callback cancels this upload's own subscriber.
        PushFileManage pushFileManage = new PushFileManage(this, true, new File(newPath), "uploadFile", "application/octet-stream", new PushFileManage.CancelCallBack() {

            @Override
            public void onCancelListener() {
                uploadSubscriber.cancel();
                setShowToastText("文件上传取消成功");

            }
        });
        //文件的 Part
        MultipartBody.Part filePart = pushFileManage.pushFileBackPart();

        //md5信息
        RequestBody md5 = RequestBody.create(MediaType.parse("text/plain"), fileMd5);
        //accessToken信息
        RequestBody at = RequestBody.create(MediaType.parse("text/plain"), accessToken);
        // The token and MD5 go as text/plain parts next to the file. The result reaches this
        // upload's subscriber on the main thread.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead() , new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class).pushFiles( at,md5,filePart).map(new ApiFunction<ESNoticePushFile.ResultEntity>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(uploadSubscriber);
            }
        }).start();
    }

    /**
     *
     *  没有选中整个年级
     *
     * @param id  年级id
     */
    private void noSelecteAllGrades(int id) {
        // Deselects a grade by clearing each of its classes, matched through class.gradeId.
        for (ESNoticeSelecteStudent.ResultEntity.ClasssEntity bean : classsList){
            if (id == bean.getGradeId()){
                noSelecteClass(bean.getId()) ;
            }
        }
    }

    /**
     *
     *  选中整个年级
     *
     * @param id  年级id
     */
    private void selecteAllGrades(int id) {
        // Selects a grade by selecting each class whose gradeId matches.
        for (ESNoticeSelecteStudent.ResultEntity.ClasssEntity bean : classsList){
           if (id == bean.getGradeId()){
               allSelecteClass(bean.getId());
           }
        }
    }

    /**
     *
     *   取消选中学部
     *
     * @param id   学部id
     */
    private void noSelecteAllSection(int id) {
        // Sections are matched through class.sectionId directly, without going through grades.
        for (ESNoticeSelecteStudent.ResultEntity.ClasssEntity bean : classsList){
            if (id == bean.getSectionId()){
                noSelecteClass(bean.getId()) ;
            }
        }
    }

    /**
     *
     * 选中学部
     *
     * @param id  学部id
     */
    private void selecteAllSection(int id) {
        // Selects every class in the section, and so every person in them.
        for (ESNoticeSelecteStudent.ResultEntity.ClasssEntity bean : classsList){
            if(id == bean.getSectionId()){
                allSelecteClass(bean.getId()) ;
            }
        }
    }


    /**
     *    取消选中当前班级
     *
     * @param classId  班级id
     */
    private void noSelecteClass(int classId) {
        // Removes from the map each student (userType 2, by id) or parent (userType 3, by user id)
        // of the class. Any other type leaves the map unchanged.
        if (userType == 2){
            for (ESNoticeSelecteStudent.ResultEntity.StudentsEntity bean : studentsList) {
                if (classId == bean.getClassId()) {
                    if (reciverMap.containsKey(bean.getId())) {
                        reciverMap.remove(bean.getId()) ;
                    }
                }
            }
        }else if (userType == 3){
            for (ESNoticeSelecteStudent.ResultEntity.ParentsEntity bean : parentsList){
                if (classId == bean.getClassId()) {
                    if (reciverMap.containsKey(bean.getUserId())) {
                        reciverMap.remove(bean.getUserId()) ;
                    }
                }
            }
        }
    }

    /**
     *
     *  选中全班
     *
     * @param classId 班级id
     */
    private void allSelecteClass(int classId) {
        //获取当前班级,选中全班
        if (userType == 2){
            // Each class member gets a receiver entry with this screen's userType and noticeType.
            // put replaces an existing entry, so selecting a class whose members were already
            // picked does not double them. Example: class 10 has students 30 and 31 and 30 is
            // already chosen, so the map grows by one.
            for (ESNoticeSelecteStudent.ResultEntity.StudentsEntity bean : studentsList) {
                if (classId == bean.getClassId()) {
                    NoticeReciverManageBean beanRecive = new NoticeReciverManageBean();
                    beanRecive.setUserId(bean.getId());
                    beanRecive.setUserName(bean.getStudentName());
                    beanRecive.setUserface(bean.getUserFace());
                    beanRecive.setUserType(userType);
                    beanRecive.setNoticeType(noticeType);
                    reciverMap.put(bean.getId(),beanRecive) ;
                }
            }
        }else if (userType == 3){
            // Parents are keyed by user id, the same key that parent() and refresh() check.
            for (ESNoticeSelecteStudent.ResultEntity.ParentsEntity bean : parentsList){
                if (classId == bean.getClassId()) {
                    NoticeReciverManageBean beanRecive = new NoticeReciverManageBean();
                    beanRecive.setUserId(bean.getUserId());
                    beanRecive.setUserName(bean.getName());
                    beanRecive.setUserface(bean.getUserFace());
                    beanRecive.setUserType(userType);
                    beanRecive.setNoticeType(noticeType);
                    reciverMap.put(bean.getUserId(),beanRecive) ;
                }
            }
        }
    }

    /**
     * 在标题中展示选中人数
     */
    private void showBottomInfo() {
        // Example: three chosen people give the title "选择接收人(3)".
        titleBar.setTextTitle(selectTitle+"("+reciverMap.size()+")",1);
    }

    /**
     *
     *  第一层数据
     */
    private void initSections() {
        // Does nothing until the tree has loaded.
        if (sectionsList != null){
            listDate.clear();
            for (ESNoticeSelecteStudent.ResultEntity.SectionsEntity sectionsEntity : sectionsList) {
                NoticeSelectRevicer revicer = new NoticeSelectRevicer(0);
                revicer.setId(sectionsEntity.getId());
                revicer.setName(sectionsEntity.getName());
                listDate.add(revicer) ;
                // Called after the add, so the new row is already in listDate for judgetClass to
                // mark.
                judgeSection(sectionsEntity.getId());
                itemAdapter.notifyDataSetChanged();
            }
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     *
     *  第二层数据
     */
    private void initGrades(int sectionId) {
        if (gradesList != null){
            listDate.clear() ;
            for (ESNoticeSelecteStudent.ResultEntity.GradesEntity bean : gradesList) {
                // Only grades of the tapped section are listed, and each is marked when any of its
                // classes has a chosen member.
                if (bean.getSectionId() == sectionId) {
                    NoticeSelectRevicer revicer = new NoticeSelectRevicer(1);
                    revicer.setId(bean.getId());
                    revicer.setName(bean.getName());
                    listDate.add(revicer);
                    judgetGrades(bean.getId());
                    itemAdapter.notifyDataSetChanged();
                }
            }
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     *
     * 第三层数据，班级
     */
    private void initClass(int gradeId) {
        if ( classsList != null){
            listDate.clear();
            itemAdapter.notifyDataSetChanged();
            for (ESNoticeSelecteStudent.ResultEntity.ClasssEntity bean : classsList){
                if (gradeId == bean.getGradeId()){
                    NoticeSelectRevicer revicer = new NoticeSelectRevicer(2) ;
                    revicer.setId(bean.getId());
                    revicer.setName(bean.getClassName());
                    listDate.add(revicer) ;
                    // For a class row, the row id and the class id are the same, so both arguments
                    // are the class id.
                    judgetClass(bean.getId(),bean.getId());
                    itemAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 第四层，学生或家长
     *
     * @param classId 班级id
     *
     */
    private void initPerson(int classId) {
        // userType 4 has no fourth level, so nothing is built for it here.
        if (userType == 2){
            student(classId) ;
        }else if (userType == 3){
            parent(classId);
        }
    }

    /**
     * 家长数据,重点判断是否被选中
     */
    private void parent(int classId) {
        if (parentsList != null){
            listDate.clear();
            itemAdapter.notifyDataSetChanged();
            for (ESNoticeSelecteStudent.ResultEntity.ParentsEntity bean : parentsList){
                // Rows are marked selected when their user id is in the map, so earlier picks show
                // when the user comes back to this class.
                if (classId == bean.getClassId()){
                    NoticeSelectRevicer revicer = new NoticeSelectRevicer(3) ;
                    revicer.setId(bean.getUserId());
                    revicer.setName(bean.getName());
                    revicer.setUserface(bean.getUserFace());
                    if (reciverMap.containsKey(bean.getUserId()))
                        revicer.setSelected(true);
                    listDate.add(revicer) ;
                    itemAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * 学生数据
     *
     * @param classId 班级id
     */
    private void student(int classId) {
        if (studentsList != null){
            listDate.clear();
            itemAdapter.notifyDataSetChanged();
                    for (ESNoticeSelecteStudent.ResultEntity.StudentsEntity bean : studentsList) {
                        // Rows are marked selected when the student id is in the map.
                        if (classId == bean.getClassId()) {
                            NoticeSelectRevicer revicer = new NoticeSelectRevicer(3) ;
                            revicer.setId(bean.getId());
                            revicer.setName(bean.getStudentName());
                            revicer.setUserface(bean.getUserFace());
                            if (reciverMap.containsKey(bean.getId()))
                                revicer.setSelected(true);
                            listDate.add(revicer) ;
                            itemAdapter.notifyDataSetChanged();
                        }
                    }
        }
    }
    //遍历所有学部判断是否被选中
    private void judgeSection(int id) {
        // A section row is marked when any class in it has a chosen member. judgetClass checks
        // each class, with the section id as the row to mark.
        for (ESNoticeSelecteStudent.ResultEntity.ClasssEntity bean : classsList){
            if (id == bean.getSectionId()){
                judgetClass(bean.getId(),id);
            }
        }
    }
    //遍历所有年级判断是否被选中
    private void judgetGrades(int id) {
        // A grade row is marked when any of its classes has a chosen member.
        for ( ESNoticeSelecteStudent.ResultEntity.ClasssEntity bean : classsList){
            if( id == bean.getGradeId()){
                judgetClass(bean.getId(),id);
            }
        }
    }
    //遍历所有班级，判断是否被选中
    private void judgetClass(int classId,int id) {
        // Looks for any chosen member of classId and, if one is found, marks every listDate row
        // whose id equals id. Only the one level currently in listDate is compared. Example:
        // judgeSection for section 1, whose class 5 holds chosen student 30, marks row 1.
        if (userType == 2){
            //遍历所有学生，判断是否有该学生，比较id，相同，存在
            for ( ESNoticeSelecteStudent.ResultEntity.StudentsEntity bean :studentsList){
                if (classId == bean.getClassId()){
                    //说明有这个学生
                    if (reciverMap.containsKey(bean.getId())) {
                        //有这个学生
                        for (NoticeSelectRevicer notice : listDate){
                            if (notice.getId() == id){
                                notice.setSelected(true);
                                itemAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }else if (userType == 3){
            //遍历所有家长，判断是否有该家长，比较id，相同，存在
            for ( ESNoticeSelecteStudent.ResultEntity.ParentsEntity bean :parentsList){
                if (classId == bean.getClassId()){
                    //说明有这个家长
                    if (reciverMap.containsKey(bean.getUserId())) {
                        //有这个家长
                        for (NoticeSelectRevicer notice : listDate){
                            if (notice.getId() == id){
                                notice.setSelected(true);
                                itemAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * The back key is consumed and goes through back() instead of closing the screen directly.
     * Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     *
     *  清空搜索框
     *
     */
    private void clearEt() {
        // After emptying the search box, the list is rebuilt from the breadcrumb. With no entry it
        // shows the top level, with one the grades of that section, with two the classes of that
        // grade, and with more the persons of that class. Example: titleList [section 1, grade 4]
        // leads to initClass(4). For outside guardians it shows the groups, or the members of the
        // last group.
        etSearchTxt.getText().clear();
        listDate.clear(); ;
        //回到原数据
        if (userType == 4){
            //校外监护人
            if (titleList.size() == 0){
                initOutCompany();
            }else {
                getOutCompanyPersons(titleList.get(titleList.size()-1).getDeptId());
            }
        }else {
            if (titleList.size() == 0){
                initSections();
            }else if (titleList.size() ==1){
                initGrades(titleList.get(titleList.size()-1).getDeptId());
            } else if (titleList.size() == 2){
                initClass(titleList.get(titleList.size()-1).getDeptId());
            }else {
                initPerson(titleList.get(titleList.size()-1).getDeptId());
            }
        }

        itemAdapter.notifyDataSetChanged();
    }

    private void back() {
        // A search in progress is cleared first; a second back then leaves the level.
        if (!etSearchTxt.getText().toString().isEmpty()){
            clearEt();
        }else {
            // At the top level the selection is returned as the result and the screen closes. The
            // caller reads it under "reciverMap".
            if (titleList.size() == 0){
                //没点击之前
                Intent intent = new Intent() ;
                intent.putExtra("reciverMap",( Serializable) reciverMap);
                setResult(RESULT_OK,intent);
                finish();
            }else if(titleList.size() > 0){
                titleList.remove(titleList.remove(titleList.size() - 1));
                // After a level is dropped, the list for the level now on top is rebuilt. An
                // outside guardian only goes back to the group list, since its breadcrumb holds
                // one entry at most.
                if (userType == 4){
                    //校外监护人
                    if (titleList.size() == 0){
                        initOutCompany();
                    }
                }else {
                    if (titleList.size() ==0){
                        initSections();
                    }else if (titleList.size() == 1) {
                        initGrades(titleList.get(titleList.size() - 1).getDeptId());
                    } else if (titleList.size()== 2) {
                        initClass(titleList.get(titleList.size() - 1).getDeptId());
                    }
                }

            }
        }

    }
}
