/*
 * Shows a paged list of one class's files that the user can filter by category and by subject. On
 * start it sends three separate requests: login setup (whose result leads to the subject request),
 * the category list, and page 1 of the files. The two filter lists fill shared lists that the
 * drop-down popups' adapters read. Picking a filter stores its id in categoryId or courseId and
 * reloads from page 1, and pull-to-refresh and scroll-to-end paging reuse the same helper call
 * with those ids. File pages come back through the ClazzFileListCallBack methods, which append
 * rows, record paging state and clear loadingMore.
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzfile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.ESHttpBJKJService;
import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage.ClassFileListAdapter;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage.ClazzFileSelectAdapter;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage.ClazzFileSubjectAdapter;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.BjkjLoginInfoBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzFileCategoryBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzFileListBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.ClazzFileSubjectBean;
import cn.com.talrenor.fra_work_bjkj.helper.ESBJKJHelper;
import cn.com.talrenor.fra_work_bjkj.interfaces.OnItemClickListener;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.ClazzFileListCallBack;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.L;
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

/**
 * 展示班级文件
 */

public class ClazzFileListActivity extends BaseActivity implements ClazzFileListCallBack{
    /**
     * Request code passed with every file-list request made here.
     */
    private static final int REQUEST_FILE_LIST = 1;
    private View llTopView;
    private LinearLayout llType;
    private ESPopUpWindowBuilder cateGoryBuilder;
    /**
     * Shared with the category popup adapter; the request callback fills it in place so an adapter
     * built earlier sees the new entries.
     */
    private List<ClazzFileCategoryBean.ResultEntity> cateGoryList=new ArrayList<>();
    private ESPopUpWindowBuilder subjectBuilder;
    /**
     * Shared with the subject popup adapter in the same way as cateGoryList.
     */
    private List<ClazzFileSubjectBean.ResultEntity> subjectList=new ArrayList<>();
    private LinearLayout llKeMu;
    private ESPopUpWindowBuilder selectStudentBuilder;
    private ListView lvCateGory;
    private ClazzFileSelectAdapter categoryAdapter;
    private ListView lvSubject;
    private ClazzFileSubjectAdapter subjectAdapter;
    private int classId;
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private View ivKemuJiantou;
    private View ivSearch;
    private View noData;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager manager;
    private List<ClazzFileListBean.ResultEntity.ListEntity> listData;
    private ClassFileListAdapter esListDataAdapter;
    /**
     * Page number the server reported as next; it is only used for scroll-triggered loads, and
     * refresh and filter changes always ask for page 1.
     */
    private int nextPage;
    /**
     * Set from each successful response; while true, reaching the bottom does not send another
     * request.
     */
    private boolean lastPage;
    /**
     * Guards against sending a second page request while one is still pending; both result
     * callbacks reset it.
     */
    private boolean loadingMore;
    /**
     * Updated on every scroll event so the idle-state check can tell whether the end of the list
     * is visible.
     */
    private int lastVisibleItem;
    /**
     * Category and subject filters sent with every file request; both start at 0, the same id the
     * "all" placeholder entries carry.
     */
    private int categoryId;
    private int courseId;
    private ImageView ivNoData;
    private TextView tvNodate;
    private Object selectInfo;

    /**
     * Launch helper; the class id travels as the "classId" extra that beforSetContentView reads
     * back.
     */
    public static void  start(Context context,int classId){
        Intent starter = new Intent(context, ClazzFileListActivity.class);
        starter.putExtra("classId",classId);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Falls back to 0 when the extra is missing, so requests would then be made for class id
        // 0.
        classId = getIntent().getIntExtra("classId",0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_clazz_file_list;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        llTopView = findView(R.id.ll_top_view);
        llType = (LinearLayout) findView(R.id.ll_type);
        llKeMu = (LinearLayout) findView(R.id.ll_kemu);
        titleBar = (ESMineTitleView) findView(R.id.es_title_file);
        ivKemuJiantou = findView(R.id.iv_kemu_jiantou);
        ivSearch = findView(R.id.iv_search);
        noData = findView(R.id.no_data);
        ivNoData = (ImageView) findView(R.id.iv_image);
        tvNodate = (TextView) findView(R.id.tv_show_state);
        // Prepares the empty-state image and text up front; the view holding them stays hidden
        // until a result or error leaves the list empty.
        ivNoData.setImageResource(R.mipmap.pic_bjkj_bjwj_bg);
        ivNoData.setVisibility(View.VISIBLE);
        tvNodate.setText("还没有班级文件哦");
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_layout);
        mRecyclerView = (RecyclerView) findView(R.id.recycler_view);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color);
        manager = new LinearLayoutManager(esContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        listData = new ArrayList<>();
        esListDataAdapter = new ClassFileListAdapter(listData,esContext);
        mRecyclerView.setAdapter(esListDataAdapter);
        // Status 2 is the value used whenever no further page is expected; it is set here before
        // any data arrives.
        esListDataAdapter.changeMoreStatus(2);
        initListener();
        addClick(llType);
        addClick(llKeMu);
        titleBar.setTextTitle("班级文件", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        addClick(ivSearch);

    }

    /**
     * Wires refresh, item taps and scroll paging; it must run after the adapter and layout manager
     * are created, because all three listeners use them.
     */
    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the request matters because onClazzFileListBack appends rather
                // than replaces, so without it page 1 would be added after the old rows.
                listData.clear();
                esListDataAdapter.notifyDataSetChanged();
                ESBJKJHelper.getInstance().getClazzFileList(esContext,REQUEST_FILE_LIST,classId,courseId,categoryId,1,null,ClazzFileListActivity.this);
            }
        });
        esListDataAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // The position comes from the adapter, which was built over listData, so the two
                // indexes match.
                ClazzFileListBean.ResultEntity.ListEntity listEntity = listData.get(position);
                if(listEntity!=null){
                    ClazzFileDetailActivity.start(esContext,listEntity,classId,listEntity.getCategoryName());
                }
            }
        });
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // For example, with getItemCount() 11 and lastVisibleItem 10, 10 + 1 == 11, so the
                // end is visible and paging is considered. Checking only once scrolling stops
                // avoids firing on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == esListDataAdapter.getItemCount() ) {
                    // Status 1 is set first and then replaced with 2 straight away when no page
                    // remains.
                    esListDataAdapter.changeMoreStatus(1);
                    if(lastPage){
                        esListDataAdapter.changeMoreStatus(2);
                    }else if(!loadingMore){
                        loadingMore = true;
                        ESBJKJHelper.getInstance().getClazzFileList(esContext,REQUEST_FILE_LIST,classId,courseId,categoryId,nextPage,null,ClazzFileListActivity.this);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = manager.findLastVisibleItemPosition();

            }
        });

    }

    /**
     * The three calls run in parallel and do not wait for each other, so the first file page uses
     * the default filters (0, 0) whatever the filter lists later contain.
     */
    @Override
    protected void initData() {
        loginInfo();
        getSelectInfo();
        ESBJKJHelper.getInstance().getClazzFileList(esContext,REQUEST_FILE_LIST,classId,courseId,categoryId,1,null,ClazzFileListActivity.this);
    }
    @Override
    protected void onClick(View v, int id) {
        // Views are told apart by identity, so every view registered with addClick needs a branch
        // here.
        if(v.equals(llType)){
            showSelectCategory();
        }else if(v.equals(llKeMu)){
            showSelectSubJect();
        }else if(v.equals(ivBack)){
            finish();
        }else if(v.equals(ivSearch)){
            ClazzFileSearchActivity.start(esContext,classId);
        }
    }
    /**
     * 显示选择类型PopuFile
     * */
    private void showSelectCategory() {
        // Closes any open popup first so the category and subject drop-downs are never shown
        // together.
        clearPopView();
        View view = LayoutInflater.from(esContext)
                .inflate(R.layout.pop_select_student, null);
        cateGoryBuilder = new ESPopUpWindowBuilder(esContext, view);
        cateGoryBuilder.setFullWidthScreen()
                .setBackAlpha( 0.5f).showAsDropDown(llTopView);
        lvCateGory = (ListView) view
                .findViewById(R.id.lv_select_student);
        // A new adapter is built on each opening, but it wraps the same cateGoryList, so the
        // selection flags set earlier show up again.
        categoryAdapter=new ClazzFileSelectAdapter(esContext,cateGoryList);
        lvCateGory.setAdapter(categoryAdapter);
        // Lists with more than four entries get a fixed 300dp height, converted to pixels, so the
        // popup scrolls instead of growing past the screen; shorter lists keep their wrap-content
        // height from the layout.
        if (cateGoryList.size() > 4) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.height = DensityUtil.dip2px(esContext, 300);
            lvCateGory.setLayoutParams(ll);
        }
        // Must come after lvCateGory is assigned, because the listener is attached to that view.
        initCategoryListener();
    }
    /**
     * 显示选择科目PopuFile
     * */
    private void showSelectSubJect() {
        // Same flow as showSelectCategory, but for subjects; its click handling is set up by
        // initListView.
        clearPopView();
        View view = LayoutInflater.from(esContext)
                .inflate(R.layout.pop_select_student, null);
        subjectBuilder = new ESPopUpWindowBuilder(esContext, view);
        subjectBuilder.setFullWidthScreen()
                .setBackAlpha( 0.5f).showAsDropDown(llTopView);
        lvSubject = (ListView) view
                .findViewById(R.id.lv_select_student);
        subjectAdapter = new ClazzFileSubjectAdapter(esContext,subjectList);
        lvSubject.setAdapter(subjectAdapter);
        if (subjectList.size() > 4) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.height = DensityUtil.dip2px(esContext, 300);
            lvSubject.setLayoutParams(ll);
        }
        initListView();
    }
    /**
     *  清除上一个显示的popudfile
     * */
    private void clearPopView() {
        // A builder is only dismissed and dropped when its window is showing; a closed one is
        // simply replaced the next time its popup opens.
        if(cateGoryBuilder != null &&cateGoryBuilder.getPopupWindow().isShowing()) {
            cateGoryBuilder.dissMiss();
            cateGoryBuilder = null;
        }
       if(subjectBuilder != null &&subjectBuilder.getPopupWindow().isShowing()) {
            subjectBuilder.dissMiss();
           subjectBuilder = null;
        }
    }
    /**
     * 给popWindow添加事件
     */
    private void initCategoryListener() {
        lvCateGory
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            final View view, int position, long id) {
                        // Clears every flag so that only the tapped entry is marked after this
                        // handler runs; the adapter draws the selection from these flags.
                        for (ClazzFileCategoryBean.ResultEntity entity : cateGoryList) {
                            entity.setSelect(false);
                            categoryAdapter.notifyDataSetChanged();
                        }
                        cateGoryList.get(position).setSelect(true);
                        categoryAdapter.notifyDataSetChanged();
                        cateGoryBuilder.dissMiss();
                        // The placeholder at index 0 has id 0, so picking it sends categoryId 0
                        // again.
                        categoryId = cateGoryList.get(position).getId();
                        loadFileData();
                    }
                });
    }
    /**
     * 给popWindow添加事件
     */
    private void initListView() {
        lvSubject
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            final View view, int position, long id) {
                        for (ClazzFileSubjectBean.ResultEntity entity : subjectList) {
                            entity.setSelect(false);
                            subjectAdapter.notifyDataSetChanged();
                        }
                        subjectList.get(position).setSelect(true);
                        subjectAdapter.notifyDataSetChanged();
                        subjectBuilder.dissMiss();
                        // The subject filter uses the entry's chooiceId, and the "科目" placeholder
                        // carries 0.
                        courseId = subjectList.get(position).getChooiceId();
                        loadFileData();
                    }
                });
    }

    /**
     * Starts a fresh result set for the current filters: clears the rows so the appending callback
     * does not mix old and new filter results, then asks for page 1.
     */
    private void loadFileData() {
        listData.clear();
        esListDataAdapter.notifyDataSetChanged();
        ESBJKJHelper.getInstance().getClazzFileList(esContext,REQUEST_FILE_LIST,classId,courseId,categoryId,1,null,ClazzFileListActivity.this);
    }

    /**
     * 初始化登录信息，成功后获取科目
     */
    private void loginInfo() {
        // Sends the class-space login setup with the access token and the intent's classId on an
        // IO thread and handles the result on the main thread. On failure it only logs, so the
        // subject list stays empty and the subject popup shows nothing.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(),new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpBJKJService.class)
                        .initLoginInfo(accessToken,classId)
                        .map(new ApiFunction<BjkjLoginInfoBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BjkjLoginInfoBean.ResultEntity>() {
                            @Override
                            protected void onError(String message, int code) {
                                L.i("班级空间登录初始化失败==",message +"\n"+code);
                            }

                            @Override
                            protected void onSuceess(BjkjLoginInfoBean.ResultEntity resultEntity) {
                                // Subjects are only requested when the response carries a zone
                                // object; without one the subject filter is never filled.
                                BjkjLoginInfoBean.ResultEntity.ZoneDTOEntity loginUser = resultEntity.getZoneDTO();
                                L.i("班级空间登录初始化==",resultEntity.toString());
                                if(loginUser!=null){
                                    int companyId = loginUser.getCompanyId();
                                    int sectionId=loginUser.getSectionId();
                                    int semesterId = loginUser.getSemesterId();
                                    int gradeId = loginUser.getGradeId();
                                    // This local classId hides the field, so the subject request
                                    // uses the class id returned by the server, not the one from
                                    // the intent.
                                    int classId = loginUser.getClassId();

                                    getSubJect(companyId,sectionId,semesterId,gradeId,classId);
                                }

                            }
                        });
            }
        }).start();
    }

    /**
     * 获取科目
     */
    private void getSubJect(final int companyId, final int sectionId, final int semesterId, final int gradeId, final int classId) {
        // Asks for the subjects that match the five ids from the login response, using the same
        // threading pattern as loginInfo.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpBJKJService.class)
                        .getSubJectList(accessToken,companyId,sectionId,semesterId,gradeId,classId)
                        .map(new ApiFunction<List<ClazzFileSubjectBean.ResultEntity>>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<ClazzFileSubjectBean.ResultEntity>>() {
                            @Override
                            protected void onError(String message, int code) {
                                L.i("科目选择失败==",message +"\n"+code);
                            }

                            @Override
                            protected void onSuceess(List<ClazzFileSubjectBean.ResultEntity> resultEntities) {
                                L.i("科目选择==",resultEntities.toString());
                                if(subjectList!=null){
                                    // Replaces the contents in place, not the list object, so the
                                    // adapter that already wraps subjectList keeps working.
                                    subjectList.clear();
                                    subjectList.addAll(resultEntities);
                                    ClazzFileSubjectBean.ResultEntity cr = new ClazzFileSubjectBean.ResultEntity();
                                    cr.setChooiceId(0);
                                    cr.setCurriculumName("科目");
                                    cr.setSelect(true);
                                    // The inserted "科目" entry goes first and starts selected,
                                    // standing for no subject filter with chooiceId 0.
                                    subjectList.add(0,cr);
                                    // The adapter only exists after the subject popup has been
                                    // opened once; before that, the next opening builds one over
                                    // the filled list.
                                    if(subjectAdapter != null){
                                        subjectAdapter.notifyDataSetChanged();
                                    }
                                }

                            }
                        });
            }
        }).start();


    }

    /**
     * 获取类型
     */
    public void getSelectInfo() {
            RJRetrofitHttp.load(esContext,HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
                @Override
                public void callBack(Retrofit retrofit) {
                    // Fetches the file categories for the intent's classId; unlike subjects, this
                    // does not depend on the login call.
                    retrofit.create(ESHttpBJKJService.class).getCategoryList(accessToken, classId)
                            .map(new ApiFunction<List<ClazzFileCategoryBean.ResultEntity>>())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<List<ClazzFileCategoryBean.ResultEntity>>() {
                                @Override
                                protected void onSuceess(List<ClazzFileCategoryBean.ResultEntity> resultEntities) {
                                    cateGoryList.clear();
                                    cateGoryList.addAll(resultEntities);
                                    ClazzFileCategoryBean.ResultEntity cr = new ClazzFileCategoryBean.ResultEntity();
                                    cr.setId(0);
                                    cr.setName("类型");
                                    cr.setSelect(true);
                                    // Index 0 becomes the "类型" entry with id 0, selected by
                                    // default, so the list shown always starts with the no-filter
                                    // choice.
                                    cateGoryList.add(0,cr);
                                    if(categoryAdapter != null){
                                        categoryAdapter.notifyDataSetChanged();
                                    }
                                }
                                // Failures are ignored, so the category popup then has no entries
                                // at all, not even the placeholder.
                                @Override
                                protected void onError(String message, int code) {
                                }
                            });
                }
            }).start();


    }

    @Override
    public void onError(int requestCode, int code, String msg) {
        // Any failure stops the spinner; the empty-state view shows only when no rows are listed.
        swipeRefreshLayout.setRefreshing(false);
        loadingMore = false;
        // Uses 2 when no more pages are expected or nothing is listed, and 0 when earlier pages
        // loaded and more remain, so a failed page load can be retried by scrolling again.
        esListDataAdapter.changeMoreStatus(lastPage || listData.isEmpty() ? 2 : 0);
        if(listData.isEmpty()){
            noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClazzFileListBack(ClazzFileListBean.ResultEntity cr) {
        // Resets the spinner and the loading flag before anything else so a new refresh or page
        // request can start.
        esListDataAdapter.changeMoreStatus(2);
        swipeRefreshLayout.setRefreshing(false);
        loadingMore = false;
        nextPage=cr.getNextPage();
        // For example, a page 1 reply with nextPage 2 and lastPage false sets status 0, and the
        // next scroll to the end asks for page 2.
        lastPage=cr.isLastPage();
        if(lastPage){
            esListDataAdapter.changeMoreStatus(2);
        }else{
            esListDataAdapter.changeMoreStatus(0);
        }
        List<ClazzFileListBean.ResultEntity.ListEntity> list = cr.getList();
        if(listData!=null){
            // Appends and does not replace; callers that start over clear listData before sending
            // their request, which keeps pages in order.
            listData.addAll(list);
            esListDataAdapter.notifyDataSetChanged();
            // The empty-state view is toggled from the total row count, so a later empty page does
            // not hide rows that are already shown.
            if(listData.size()==0){
                noData.setVisibility(View.VISIBLE);
            }else{
                noData.setVisibility(View.GONE);
            }
        }
    }
}
