/*
 * Builds the home page of a class space for one class: a header with the class face, slogan and
 * name, a horizontal strip of recent photos, a short list of class activities, and entries to
 * other class screens. initData asks for the teacher's classes, and onTeacherClazzBack picks one
 * class and calls refreshData. refreshData requests photos, the first three activities and a login
 * that rebuilds the locally stored permission modules and then requests class info. Replies come
 * back through the implemented callback interfaces, each request tagged with a request code that
 * onError uses to route failures. onResume repeats refreshData whenever classId is nonzero, and
 * scrolling fades the header in over the first 75dp.
 */
package cn.com.talrenor.fra_work_bjkj.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.BJKJPermessionUtils;
import cn.com.talrenor.fra_work_bjkj.ESHttpBJKJService;
import cn.com.talrenor.fra_work_bjkj.OkGoHttpContent;
import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.fra_work_bjkj.activity.AllClazzSelectActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzactivity.ClazzActivityDetail;
import cn.com.talrenor.fra_work_bjkj.activity.clazzactivity.ClazzActivityList;
import cn.com.talrenor.fra_work_bjkj.activity.clazzfile.ClazzFileListActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzhonor.ClazzHonorActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzperson.BjkjClazzPersonListActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzphotos.AlbumListActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzphotos.PhotosListActivity;
import cn.com.talrenor.fra_work_bjkj.activity.clazzsetting.ClazzSettingActivity;
import cn.com.talrenor.fra_work_bjkj.activity.messageborad.MessageBoradActivity;
import cn.com.talrenor.fra_work_bjkj.activity.schedule.activity.ScheduleActivity;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage.ClassActivityAdapter;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage.MainClassPhotosAdapter;
import cn.com.talrenor.fra_work_bjkj.adapter.bjkjpage.SelectClazzAdapter;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.BjkjClassActivityListBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.BjkjClazzInfoBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.BjkjLoginInfoBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.BjkjPhotosFiveBean;
import cn.com.talrenor.fra_work_bjkj.bean.httpbean.SelectTeacherClazzBean;
import cn.com.talrenor.fra_work_bjkj.helper.ESBJKJHelper;
import cn.com.talrenor.fra_work_bjkj.interfaces.ActivityCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.FragmentCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.OnItemClickListener;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.BjkjClassActivityListCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.BjkjClazzInfoCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.PhotosFiveCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.SaveMessageBoradCallBack;
import cn.com.talrenor.fra_work_bjkj.interfaces.http.TeacherClazzCallBack;
import cn.com.talrenor.fra_work_bjkj.weight.MyScrollView;
import cn.com.talrenor.fra_work_bjkj.weight.image.CircleImageView;
import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.library.esinputmenu.ESChatInputMenu;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.ESAlertDialog;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.weight.okgo.BaseHttpBean;
import cn.com.talrenor.lib_utils.weight.okgo.JsonCallBack;
import cn.com.talrenor.lib_utils.weight.srcoll.ListViewForScrollView;

import com.hyphenate.easeui.content.AppContent;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.litepal.BJKJPermession;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

/**
 * One fragment object is the listener for every helper request, so replies arrive on its callback
 * methods and failures share onError, where the request-code constants tell them apart.
 */
public class BJKJPageFragment extends BaseFragment implements FragmentCallBack, MyScrollView.ScrollViewListener, PhotosFiveCallBack, BjkjClassActivityListCallBack, BjkjClazzInfoCallBack, OnItemClickListener, TeacherClazzCallBack, SaveMessageBoradCallBack {
    /**
     * Set by the host through setActivityCallBack; every use is null-checked, so status bar
     * changes are simply skipped when no host callback was given.
     */
    private ActivityCallBack callBack;
    /**
     * Request codes passed to ESBJKJHelper and compared in onError to decide how a failure is
     * shown.
     */
    private static final int REQUEST_FIEV_PHOTOS = 1;
    private static final int REQUEST_CLASS_ACTIVITY_LIST = 2;
    private static final int REQUEST_CLAZZ_INFO = 3;
    private static final int REQUEST_CLAZZ_LIST = 4;
    private View ivBack;
    private TextView tvTitleName;
    private MyScrollView scrollView;
    private RelativeLayout rlOldTitle;
    /**
     * Scroll distance in pixels over which the header fades from transparent to white; set in
     * initView from 75dp.
     */
    private int rlOldTitleHeight;
    private View viewHead;
    private CircleImageView ivHead;
    private TextView tvClassName;
    private TextView tvSign;
    private ImageView ivBg;
    private View llClassPerson;
    private View llClassFiles;
    private View llClassHonor;

    //相册
    private RecyclerView recyclerPhotos;
    /**
     * Backing list shared with photosAdapter; replies clear and refill it in place so the adapter
     * keeps reading the same list object.
     */
    private List<BjkjPhotosFiveBean.ResultEntity> listPhotos;
    private MainClassPhotosAdapter photosAdapter;
    private View layoutMorePhotos;
    private View noDataPhotos;

    //班级活动
    private ListViewForScrollView lvClassActivity;
    private View layoutMoreActivity;
    private ClassActivityAdapter classActivityAdapter;
    /**
     * Backing list for classActivityAdapter; list click and context-menu delete both index into it
     * by the row position.
     */
    private List<BjkjClassActivityListBean.ResultEntity.ListEntity> listActivitys;
    /**
     * Next page number reported by the most recent activity list reply.
     */
    private int nextPage;
    private View noDataActivity;
    //课程表
    private View llKCB;
    //留言板
    private TextView tvMessageBorad;
    private View moreMessage;
    //班级信息
    private View llClazzInfo;
    //班级选择
    private View llClazzSelect;
    //班级名称
    private TextView tvClazzName;
    private View mainView;
    /**
     * Current class id; 0 means no class is known yet, and onResume then skips the refresh. It is
     * changed by refreshData and by the class picker.
     */
    private int classId;

    /**
     * Read once in initListener; it decides whether the delete context menu is registered on the
     * activity list.
     */
    private boolean haveActivityPer;
    private boolean havePermession;
    private ESChatInputMenu inputMenu;
    private ESPopUpWindowBuilder popInputBuilder;

    private View viewInput;
    /**
     * Request code for saving a message-board entry, matched in onError when saving fails.
     */
    private int REQUEST_SAVE = 222;
    //选择学生
    private ESPopUpWindowBuilder selectStudentBuilder;
    /**
     * Flattened list of the teacher's classes across all grades, rebuilt on each teacher-class
     * reply; when empty, the class selector opens the school-wide picker instead of the popup.
     */
    private List<SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity.ClazzEntity> clazzInfoList = new ArrayList<>();
    /**
     * Entry of the currently chosen class; null until a teacher-class reply picks one, and while
     * null, tapping class files re-requests the class list.
     */
    private SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity.ClazzEntity clazzInfoBean;
    private ListView lvSelectStudent;
    private SelectClazzAdapter selectClazzAdapter;
    private LinearLayout llName;
    /**
     * Replaced by the module list from the login reply; each module name is also saved as a
     * BJKJPermession row.
     */
    private List<String> modulesRights = new ArrayList<>();
    /**
     * Grade year from the teacher-class reply, copied onto every class entry.
     */
    private String gradeYear;

    /**
     * beforSetContentView reads the id back under the key "clazzId", so the fragment has to be
     * created here or given an equivalent argument Bundle.
     */
    public static BJKJPageFragment newInstance(int id) {
        Bundle b = new Bundle();
        b.putInt("clazzId", id);
        BJKJPageFragment instance = new BJKJPageFragment();
        instance.setArguments(b);
        return instance;
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // A missing key yields 0, which keeps onResume from refreshing until a class is chosen.
        classId = getArguments().getInt("clazzId");
        L.i("获取班级空间的班级id==", classId + "");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_page_bjkj;
    }

    /**
     * Binds the views and registers click targets through addClick, which sends taps to onClick.
     * It ends with initAdapter, which needs the photo recycler and activity list found here.
     */
    @Override
    protected void initView(View mContentView) {
        ivBack = findView(R.id.iv_bak);
        ivBg = (ImageView) findView(R.id.iv_bg);
        mainView = findView(R.id.mainView);
        rlOldTitle = (RelativeLayout) findView(R.id.rl_old_title);
        tvTitleName = (TextView) findView(R.id.tv_title_name);
        scrollView = (MyScrollView) findView(R.id.scroll_view);
        viewHead = findView(R.id.view_head);
        ivHead = (CircleImageView) findView(R.id.iv_head);
        tvClassName = (TextView) findView(R.id.tv_class_name);
        tvSign = (TextView) findView(R.id.tv_sign);
        llClassPerson = findView(R.id.ll_class_person);
        llClassFiles = findView(R.id.ll_class_files);
        llClassHonor = findView(R.id.ll_class_honor);

        recyclerPhotos = (RecyclerView) findView(R.id.recycler_photos);
        layoutMorePhotos = findView(R.id.layout_more_photos);
        layoutMoreActivity = findView(R.id.layout_more_activity);
        llKCB = findView(R.id.ll_class_schedule);

        lvClassActivity = (ListViewForScrollView) findView(R.id.lv_class_activity);
        tvMessageBorad = (TextView) findView(R.id.tv_message_borad);
        moreMessage = findView(R.id.layout_more_message);
        //班级基础信息
        llClazzInfo = findView(R.id.ll_clazz_info);
        llClazzSelect = findView(R.id.ll_clazz_select);
        tvClazzName = (TextView) findView(R.id.tv_clazz);

        addClick(llClazzSelect);
        addClick(llClazzInfo);
        //无数据
        noDataActivity = findView(R.id.no_data_activity);
        noDataPhotos = findView(R.id.no_data_photos);

        scrollView.setScrollViewListener(this);
        // Starts at the top so the header begins in its transparent state.
        scrollView.smoothScrollTo(0, 0);

        // Converted once to pixels for onScrollChanged; for example, on a screen density of 3 this
        // is 225 pixels.
        rlOldTitleHeight = DensityUtil.dip2px(getContext(), 75);

        addClick(ivBack);
        addClick(llClassPerson);
        addClick(llClassFiles);
        addClick(llClassHonor);
        addClick(layoutMorePhotos);
        addClick(layoutMoreActivity);

        addClick(llKCB);
        addClick(tvMessageBorad);
        addClick(moreMessage);

        initAdapter();

    }

    /**
     * Creates empty backing lists and binds them to their adapters. initListener runs last because
     * it sets the click listener on photosAdapter, which must already exist.
     */
    private void initAdapter() {
        //相册
        listPhotos = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(esContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerPhotos.setItemAnimator(new DefaultItemAnimator());
        recyclerPhotos.setLayoutManager(layoutManager);
        photosAdapter = new MainClassPhotosAdapter(esContext, listPhotos);
        recyclerPhotos.setAdapter(photosAdapter);
        //班级活动
        listActivitys = new ArrayList<>();
        classActivityAdapter = new ClassActivityAdapter(getContext(), listActivitys);
        lvClassActivity.setAdapter(classActivityAdapter);
        initListener();
    }

    private void initListener() {
        // Checked once when the view is set up, so permission rows rewritten later by loginBJKJ do
        // not add or remove the context menu.
        haveActivityPer = BJKJPermessionUtils.isHavePermession("activity");
        if (haveActivityPer) {
            registerForContextMenu(lvClassActivity);
        }
        // Opens the activity detail with the id, praise state and creation time of the row at the
        // tapped position.
        lvClassActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BjkjClassActivityListBean.ResultEntity.ListEntity listEntity = listActivitys.get(position);
                ClazzActivityDetail.start(esContext, listEntity.getId(), listEntity.getPraiseState(), listEntity.getCreatedTime());
            }
        });
        photosAdapter.setCallBackItemLisenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (classId != 0) {
            refreshData(classId);
        }
    }

    @Override
    protected void initData() {
        //获取老师班级
        ESBJKJHelper.getInstance().getTeacherClazz(getContext(), REQUEST_CLAZZ_LIST, this);
    }

    @Override
    public void onItemClickListener(View view, int position) {
        //点击item
        if (position < listPhotos.size()) {
            BjkjPhotosFiveBean.ResultEntity resultEntity = listPhotos.get(position);
            int albumId = resultEntity.getAlbumId();
            String albumTitle = resultEntity.getAlbumTitle();
            int albumImageCount = resultEntity.getAlbumImageCount();
            PhotosListActivity.start(getContext(), albumId, albumTitle, albumImageCount, resultEntity.getId(), classId, 0);
        }
    }

    /**
     * Sets the current class, then fires three independent requests whose replies can arrive in
     * any order. For example, picking class 12 in the popup calls refreshData(12), which requests
     * five photos, activities page 1 with size 3, and the class-space login for 12.
     */
    private void refreshData(int classId) {
        this.classId = classId;
        //相册
        ESBJKJHelper.getInstance().getFivePhotos(getContext(), REQUEST_FIEV_PHOTOS, classId, this);
        //班级活动
        ESBJKJHelper.getInstance().getClassActivityList(getContext(), 1, 3, REQUEST_CLASS_ACTIVITY_LIST, classId, this);
        //获取登录信息
        loginBJKJ(classId);
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            getActivity().finish();
        } else if (v.equals(layoutMorePhotos)) {
            //更多相册
            AlbumListActivity.start(getContext(), classId);
        } else if (v.equals(layoutMoreActivity)) {
            ClazzActivityList.start(getContext(), classId);
        } else if (v.equals(tvClassName)) {
            // 点击班级名称不做处理
        } else if (v.equals(llClassPerson)) {
            BjkjClazzPersonListActivity.start(getContext(), classId);
        } else if (v.equals(llClassFiles)) {
            // Class files open only after a class entry has been chosen; otherwise the
            // teacher-class list is requested again, and the user has to tap again after it
            // arrives.
            if (clazzInfoBean == null) {
                ESBJKJHelper.getInstance().getTeacherClazz(getContext(), REQUEST_CLAZZ_LIST, this);
            } else {
                ClazzFileListActivity.start(getContext(), classId);
            }
        } else if (v.equals(llClassHonor)) {
            ClazzHonorActivity.start(getContext(), classId);
        } else if (v.equals(llKCB)) {
            ScheduleActivity.start(getContext(), classId);
        } else if (v.equals(tvMessageBorad)) {
            onlyComment(1);
        } else if (v.equals(moreMessage)) {
            MessageBoradActivity.start(getContext(), classId, false);
        } else if (v.equals(llClazzInfo)) {
            // Class settings open if either the classInfo or the right permission is held; with
            // neither, the tap does nothing.
            boolean classInfo = BJKJPermessionUtils.isHavePermession("classInfo");
            boolean right = BJKJPermessionUtils.isHavePermession("right");
            if (classInfo || right) {
                ClazzSettingActivity.start(getContext(), classId);
            }
        } else if (v.equals(llClazzSelect)) {
            // With no teacher classes loaded, it goes straight to the school-wide picker;
            // otherwise it shows the popup of the teacher's own classes.
            if (clazzInfoList.size() == 0) {
                AllClazzSelectActivity.start(getActivity(), classId);
            } else {
                showSelectStudent();
            }
        }
    }

    /**
     * The input view is inflated once and reused, but each call builds a new popup at the bottom
     * of mainView with the background dimmed to half. The type is passed to initMenu, where 1 sets
     * the message hint.
     */
    private void onlyComment(int type) {
        if (viewInput == null) {
            viewInput = View.inflate(getContext(), R.layout.app_pop_input_view, null);
        }
        popInputBuilder = new ESPopUpWindowBuilder(getActivity(), viewInput)
                .setFullWidthScreen()
                .setBackAlpha(0.5f)
                .showAtLocation(mainView, Gravity.BOTTOM, 0, 0);
        inputMenu = (ESChatInputMenu) viewInput.findViewById(R.id.input_menu);
        initMenu(type);
    }


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // A single delete entry with item id 0, matched in onContextItemSelected. The menu only
        // appears when haveActivityPer registered the list.
        menu.add(0, 0, 0, "删除");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info's position is the row index in lvClassActivity and is used directly as an
        // index into listActivitys.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        final int position = info.position;
        switch (item.getItemId()) {
            case 0:
                //删除活动
                deleteActivity(position);
                break;
        }
        return true;
    }

    /**
     * The row is captured when the menu opens and that same row is removed after the server
     * replies. The row is removed locally only when the body code is 1.
     */
    private void deleteActivity(final int position) {
        // Removal after the reply is by object rather than index, so rows that shifted in the
        // meantime do not cause a different row to be removed.
        final BjkjClassActivityListBean.ResultEntity.ListEntity entity = listActivitys.get(position);
        // Tagged with this fragment so the request can be cancelled by tag; the activity id and
        // the fragment's access token are the only parameters.
        OkGo.<BaseHttpBean>post(OkGoHttpContent.HONOR_CLAZZ_ACTIVITY_DELETE)
                .tag(this)
                .params("accessToken", accessToken)
                .params("activityIds", entity.getId())
                .execute(new JsonCallBack<BaseHttpBean>(BaseHttpBean.class) {
                    @Override
                    public void onSuccess(Response<BaseHttpBean> response) {
                        if (response.body() != null && response.body().getCode() == 1) {
                            listActivitys.remove(entity);
                            classActivityAdapter.notifyDataSetChanged();
                            T.showThort(esContext, "活动删除成功");
                        } else {
                            T.showThort(esContext, "活动删除失败");
                        }
                    }
                });

    }


    /**
     * Re-initializes the input menu each time the popup opens, focuses its text field and raises
     * the keyboard. A type of 1 sets the message hint.
     */
    private void initMenu(int type) {
        inputMenu.init(null);
        inputMenu.getEditText().requestFocus();
        autoKeyBoard();
        if (type == 1) {
            inputMenu.getEditText().setHint("留言");
        }
        inputMenu.setChatInputMenuListener(new ESChatInputMenu.ChatInputMenuListener() {

            @Override
            public void onSendMessage(String content) {
                // Success arrives in onSaveMessage and failure in onError under REQUEST_SAVE; the
                // keyboard and popup are closed right after sending, before the reply.
                ESBJKJHelper.getInstance().saveNewMessageBoard(0, esContext, REQUEST_SAVE, classId, content, BJKJPageFragment.this);
                hideKeyboard(inputMenu.getEditText());
                // The builder may already be null from an earlier send, and it is only cleared
                // when its window is still showing.
                if (popInputBuilder != null) {
                    if (popInputBuilder.getPopupWindow().isShowing()) {
                        popInputBuilder.dissMiss();
                        popInputBuilder = null;
                    }
                }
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


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (t < rlOldTitleHeight && t >= 0) {
            rlOldTitle.setVisibility(View.VISIBLE);
            float scale = (float) t / rlOldTitleHeight;
            float alpha = (255 * scale);
            if (t == 0) {
                tvTitleName.setVisibility(View.GONE);
                if (callBack != null) {
                    callBack.touMingStatuBar();
                }
            } else {
                tvTitleName.setVisibility(View.GONE);
                if (callBack != null) {
                    callBack.darkColorStatuBar();
                }
            }
            viewHead.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            tvTitleName.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            tvTitleName.setTextColor(Color.argb((int) alpha, 0, 0, 0));
        } else if (t >= rlOldTitleHeight) {
            if (callBack != null) {
                callBack.darkColorStatuBar();
            }
            tvTitleName.setVisibility(View.GONE);
            rlOldTitle.setVisibility(View.GONE);
            viewHead.setBackgroundColor(Color.argb(255, 255, 255, 255));
            tvTitleName.setBackgroundColor(Color.argb(255, 255, 255, 255));
            tvTitleName.setTextColor(Color.argb(255, 0, 0, 0));
        }
    }

    @Override
    public void onError(int id, int code, String error) {
        if (id == REQUEST_FIEV_PHOTOS) {
            if (listPhotos != null && photosAdapter != null) {
                listPhotos.clear();
                photosAdapter.notifyDataSetChanged();
            }
            noDataPhotos.setVisibility(View.VISIBLE);
        } else if (id == REQUEST_CLASS_ACTIVITY_LIST) {
            if (listActivitys != null && classActivityAdapter != null) {
                listActivitys.clear();
                classActivityAdapter.notifyDataSetChanged();
            }
            noDataActivity.setVisibility(View.VISIBLE);

        } else if (id == REQUEST_CLAZZ_LIST) {
            L.i("获取班级列表失败==", code + "\n" + error);
        } else if (id == REQUEST_CLAZZ_INFO) {
            L.i("获取班级信息失败==", code + "==" + error);
        } else if (id == REQUEST_SAVE) {
            T.showThort(getContext(), "留言失败");
        }
    }

    @Override
    public void onSaveMessage(int id, int requestCode, String jsonString, int pos, int mid, String identityId, String link) {
        openMessagePop();
    }

    private void openMessagePop() {
        // Confirming opens the message board for the class that is current at that moment.
        ESAlertDialog alertDialog = new ESAlertDialog(getContext(), "留言发布成功", "去看看", new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed) {
                    MessageBoradActivity.start(getContext(), classId, false);
                }
            }
        });
        alertDialog.show();
    }

    @Override
    public void callBackFivePhotos(List<BjkjPhotosFiveBean.ResultEntity> list) {
        if (list != null) {
            L.i("获取最新的五张相片==", list.toString());
            if (listPhotos != null) {
                listPhotos.clear();
            } else {
                listPhotos = new ArrayList<>();
            }
            listPhotos.addAll(list);
            photosAdapter.notifyDataSetChanged();
            if (listPhotos.size() == 0) {
                //无数据
                noDataPhotos.setVisibility(View.VISIBLE);
            } else {
                noDataPhotos.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClazzActivityList(BjkjClassActivityListBean.ResultEntity bean) {
        if (bean != null) {
            L.i("获取班级活动列表==", bean.toString());
            nextPage = bean.getNextPage();
            List<BjkjClassActivityListBean.ResultEntity.ListEntity> list = bean.getList();
            if (list != null && listActivitys != null) {
                listActivitys.clear();
                listActivitys.addAll(list);
                classActivityAdapter.notifyDataSetChanged();
            }
            if (listActivitys.size() == 0) {
                //无数据
                noDataActivity.setVisibility(View.VISIBLE);
            } else {
                noDataActivity.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClazzInfoBack(BjkjClazzInfoBean.ResultEntity br) {
        L.i("获取班级基础信息=", br.toString());
        setClazzInfo(br);
    }

    @Override
    public void onTeacherClazzBack(SelectTeacherClazzBean.ResultEntity listClazz) {
        //设置班级列表
        clazzInfoList.clear();
        L.i("获取教师所教班级列表==", listClazz.toString());
        // -1 is the default when no class id was ever saved on this device.
        int saveClazzId = PreferenceUtils.getPrefInt(getActivity(), AppContent.CLAZZ_ID_SELECTED, -1);
        gradeYear = listClazz.getGradeYear();
        List<SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity> gradeAndClass = listClazz.getGradeAndClass();
        if (gradeAndClass != null) {
            for (SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity srg : gradeAndClass) {
                if (srg != null) {
                    srg.getSectionId();
                    List<SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity.ClazzEntity> clazz = srg.getClazz();
                    if (clazz != null) {
                        for (SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity.ClazzEntity srgc : clazz) {
                            if (srgc != null) {
                                srgc.setYear(gradeYear);
                                // This local variable shadows the field; the field changes only
                                // when refreshData runs below.
                                int classId = srgc.getClassId();
                                if (classId == saveClazzId) {
                                    srgc.setSelected(true);
                                    clazzInfoBean = srgc;
                                }
                                clazzInfoList.add(srgc);
                            }
                        }
                    }
                }
            }
        }
        if (clazzInfoList.size() == 1) {
            clazzInfoBean = clazzInfoList.get(0);
            clazzInfoBean.setSelected(true);
            clazzInfoBean.setYear(gradeYear);
            //设置显示的学生信息
            setShowStudentInfo(clazzInfoBean);
        } else if (clazzInfoList.size() > 0 && saveClazzId == -1) {
            clazzInfoBean = clazzInfoList.get(0);
            clazzInfoBean.setSelected(true);
            clazzInfoBean.setYear(gradeYear);
        }
        if (clazzInfoBean != null) {
            refreshData(clazzInfoBean.getClassId());
        } else {
            //本机没有，使用第一条
            if (clazzInfoList.size() > 0) {
                clazzInfoBean = clazzInfoList.get(0);
                clazzInfoBean.setSelected(true);
                clazzInfoBean.setYear(gradeYear);

                //刷新班级
                refreshData(clazzInfoBean.getClassId());
            }
        }
    }

    /**
     * Deletes every stored permission row first, then fetches the login info asynchronously and
     * saves one row per non-null module name. Until a successful reply arrives, no BJKJPermession
     * rows exist, and a failed login leaves the table empty.
     */
    private void loginBJKJ(final int classId) {
        //重新获取权限
        DataSupport.deleteAll(BJKJPermession.class);
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // The call runs on the IO scheduler and is observed on the main thread, so
                // onSuceess can update fields and start further requests that touch the UI.
                retrofit.create(ESHttpBJKJService.class)
                        .initLoginInfo(accessToken, classId)
                        .map(new ApiFunction<BjkjLoginInfoBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BjkjLoginInfoBean.ResultEntity>() {
                            @Override
                            protected void onError(String msg, int code) {
                                L.i("班级空间登录初始化失败==", msg + "\n" + code);
                            }

                            @Override
                            protected void onSuceess(BjkjLoginInfoBean.ResultEntity resultEntity) {
                                if (resultEntity != null) {
                                    modulesRights = resultEntity.getModules();
                                    if (modulesRights != null) {
                                        for (final String m : modulesRights) {
                                            if (m != null) {
                                                BJKJPermession bjkjPermession = new BJKJPermession();
                                                bjkjPermession.setPermessionModule(m);
                                                bjkjPermession.save();
                                            }
                                        }
                                    }
                                    L.i("");
                                    L.i("班级空间登录初始化==", resultEntity.toString());

                                    BjkjLoginInfoBean.ResultEntity.ZoneDTOEntity loginUser = resultEntity.getZoneDTO();
                                    if (loginUser != null) {
                                        loginUser.getCompanyId();
                                        loginUser.getSectionId();
                                        loginUser.getSemesterId();
                                        loginUser.getGradeId();
                                        // Class info is requested with the class id returned in
                                        // the login's zone data, not the id that was passed to
                                        // loginBJKJ.
                                        int classId = loginUser.getClassId();
                                        ESBJKJHelper.getInstance().getClazzInfo(getContext(), REQUEST_CLAZZ_INFO, classId,
                                                BJKJPageFragment.this);

                                    }
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * Each call builds a new popup and adapter over clazzInfoList, dropped down below rlOldTitle.
     * With more than four classes the list is fixed at 260dp high; otherwise it wraps its content.
     */
    private void showSelectStudent() {
        View view = LayoutInflater.from(esContext).inflate(R.layout.pop_select_student, null);
        selectStudentBuilder = new ESPopUpWindowBuilder(getActivity(), view);
        selectStudentBuilder.setFullWidthScreen()
                .setBackAlpha(0.5f)
                .showAsDropDown(rlOldTitle);
        lvSelectStudent = (ListView) view.findViewById(R.id.lv_select_student);
        selectClazzAdapter = new SelectClazzAdapter(esContext, clazzInfoList);
        lvSelectStudent.setAdapter(selectClazzAdapter);
        if (clazzInfoList.size() > 4) {
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.height = DensityUtil.dip2px(esContext, 260);
            lvSelectStudent.setLayoutParams(ll);
        }
        initListView();
    }

    private void initListView() {
        lvSelectStudent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the list size is treated as the row after the last class,
                // and it opens the school-wide picker instead of selecting a class.
                if (position != clazzInfoList.size()) {
                    for (SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity.ClazzEntity entity : clazzInfoList) {
                        entity.setSelected(false);
                        selectClazzAdapter.notifyDataSetChanged();
                    }
                    clazzInfoList.get(position).setSelected(true);
                    selectClazzAdapter.notifyDataSetChanged();
                    // Saving the id lets the next teacher-class reply restore this choice through
                    // the saved-id match.
                    PreferenceUtils.setPrefInt(getContext(), AppContent.CLAZZ_ID_SELECTED, clazzInfoList.get(position).getClassId());
                    //设置当前的班级id
                    clazzInfoBean = clazzInfoList.get(position);
                    BJKJPageFragment.this.classId = clazzInfoBean.getClassId();
                    //刷新数据
                    refreshData(BJKJPageFragment.this.classId);
                } else {
                    //跳转到选择全校班级
                    AllClazzSelectActivity.start(getActivity(), BJKJPageFragment.this.classId);
                }
                // The popup is closed in both branches.
                selectStudentBuilder.dissMiss();
            }
        });
    }

    /**
     * Only starts the class-space login for the given entry's class id.
     */
    private void setShowStudentInfo(SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity.ClazzEntity srg) {
        //获取班级信息
        loginBJKJ(srg.getClassId());

    }

    /**
     * Empties the photo and activity lists and redraws them, leaving the no-data views as they
     * are.
     */
    private void clearData() {
        if (listPhotos != null && photosAdapter != null) {
            listPhotos.clear();
            photosAdapter.notifyDataSetChanged();
        }
        if (listActivitys != null && classActivityAdapter != null) {
            listActivitys.clear();
            classActivityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the class face with a default head image, sets the slogan only when it is non-null
     * (otherwise the previous text stays), and writes the grade year followed by 届 and the class
     * name into both name views.
     */
    private void setClazzInfo(BjkjClazzInfoBean.ResultEntity br) {
        if (br != null) {
            br.getIndexImg();
            String head = br.getClassFace();
            GlideUtls.glideSetDefaultHead(getContext(), head, ivHead, R.mipmap.icon_bjkj_default_head);
            br.getGradeYear();
            //签名
            String signature = br.getSlogans();
            if (signature != null) {
                tvSign.setText(signature);
            }
            tvClazzName.setText(br.getGradeYear() + "届" + br.getName());
            tvClassName.setText(br.getGradeYear() + "届" + br.getName());
        }
    }


    @Override
    public void setActivityCallBack(ActivityCallBack activityCallBack) {
        this.callBack = activityCallBack;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityForResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    L.i("执行到选择全校班级的回调了么");
                    int clazzId = data.getIntExtra("clazzId", 0);
                    L.i("获取班级id==", clazzId + "");
                    for (SelectTeacherClazzBean.ResultEntity.GradeAndClassEntity.ClazzEntity bean : clazzInfoList) {
                        if (bean.getClassId() == clazzId) {
                            bean.setSelected(true);
                        } else {
                            bean.setSelected(false);
                        }
                        if (selectClazzAdapter != null) {
                            selectClazzAdapter.notifyDataSetChanged();
                        }
                    }
                    refreshData(clazzId);
                }
            }
        }
    }
}
