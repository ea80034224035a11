/*
 * Lets the user pick notice recipients from the organisation data stored locally through LitePal,
 * and then publishes or forwards the notice with its attachments. Browsing goes company, then
 * top-level departments, then sub-departments and people. Picks go into reciverMap, keyed by user
 * id. titleList works as the navigation stack, and its size decides which level clear and back
 * rebuild. On confirm, the map is turned into JSON. Attachments are uploaded one by one, or their
 * ids are reused when they were forwarded, and each completion is posted to the handler. The
 * publish request goes out only once the completed count equals the attachment count. Backing out
 * at the root returns the map to the caller as the activity result.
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
import cn.com.talrenor.fra_work.bean.NoticeReciverBean;
import cn.com.talrenor.fra_work.bean.NoticeReciverManageBean;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.contact.ESCompanyDeptTitle;
import cn.com.talrenor.lib_utils.bean.contact.ESGetDeptAndUserHttp;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticeDetailBean;
import cn.com.talrenor.lib_utils.bean.work.notice.ESNoticePushFile;
import cn.com.talrenor.lib_utils.easemanager.adapter.esadapter.ESDepartListAdapter;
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
import com.hyphenate.easeui.litepal.CompanyInfo;
import com.hyphenate.easeui.litepal.ESDepartInfo;
import com.hyphenate.easeui.litepal.ESPersonInfo;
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
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

/**
 * Implements FilterListener so the adapter's search filter can hand its filtered list back through
 * getFilterData, which then rewires item clicks to match.
 */
public class ESSelecteTeacherActivity extends BaseActivity implements FilterListener<ESGetDeptAndUserHttp.ResultEntity> {

    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private TextView tvTitleRight;
    private ListView listView;
    private ImageView ivSearchClear;
    private EditText etSearchTxt;
    /**
     * Selected recipients keyed by user id; a key being present is what "selected" means
     * everywhere, so putting the same id twice just replaces the bean. beforSetContentView
     * replaces this with the caller's map, back() returns it, and initAffirm serialises it.
     */
    private Map<Integer, NoticeReciverManageBean> reciverMap = new HashMap<>();
    /**
     * Rows currently on screen, shared by reference with esDepartListAdapter. Every rebuild clears
     * and refills this same instance and then notifies the adapter, rather than assigning a new
     * list.
     */
    private List<ESGetDeptAndUserHttp.ResultEntity> deptList = new ArrayList<>();
    private ESDepartListAdapter esDepartListAdapter;
    private int level = 1;
    /**
     * Navigation stack of entered company and department rows. Size 0 shows the company list, size
     * 1 shows the top-level departments of currentCopanyId, and size 2 or more shows the children
     * of currentDepartId.
     */
    private List<ESCompanyDeptTitle> titleList = new ArrayList<>();
    private int userType;
    /**
     * Department whose children are shown when the stack holds two or more entries; clearEt and
     * back read it to rebuild that level.
     */
    private int currentDepartId;
    /**
     * Company whose top-level departments are shown when the stack holds exactly one entry.
     */
    private int currentCopanyId;
    private String searchStr;
    private int categoryId;
    private String noticeTitle;
    private String noticeContent;
    private int important;
    /**
     * Number of attachments already resolved, whether uploaded or reused by id. The handler
     * compares it with filePahts.size() to decide when to publish.
     */
    private int fileNum;
    private List<ESNoticeDetailBean.ResultEntity.NoticeFileListEntity> filePahts;
    private GsonBuilder builder;
    private Gson gson;
    private List<NoticeReciverBean> publishReciver = new ArrayList<>();
    /**
     * Comma-separated server ids of the attachments, in the order they completed, for example
     * "12,15". It is sent as the file field of the final publish request.
     */
    private StringBuffer sbPath = new StringBuffer();
    private ApiSubscriber<ESNoticePushFile.ResultEntity> subscriber;
    private int checkState;
    private String reciverJson;
    private int noticeId;
    private boolean isTranspond;
    /**
     * Screen that called start(). allFinish uses it to close that screen too, and onDestroy clears
     * it.
     */
    private static Activity activity;

    /**
     * Runs on the main thread and receives what==0 messages carrying the running attachment count.
     * Only the message whose count equals the attachment list size triggers the publish. With 3
     * attachments, for example, the messages carrying 1 and 2 do nothing and 3 sends the request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // obj holds an Integer boxed from fileNum, and this cast unboxes it.
                int num = (int) msg.obj;
                L.i("文件数量==", num + "==" + fileNum);
                if (num == filePahts.size()) {
                    finalPublishNoticeWithFile();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Stores the caller statically and opens this screen with request code 1. The file list and
     * map go in as Serializable extras, so the objects passed must really be Serializable or the
     * casts throw ClassCastException.
     */
    public static void start(Activity context, int checkState, int userType, String noticeTitle, String noticeContent, int important, int categoryId, List<ESNoticeDetailBean.ResultEntity.NoticeFileListEntity> filePahts, Map<Integer, NoticeReciverManageBean> reciverMap, boolean isTranspond, int noticeId) {
        activity = context;
        Intent starter = new Intent(context, ESSelecteTeacherActivity.class);
        starter.putExtra("userType", userType);
        starter.putExtra("checkState", checkState);
        starter.putExtra("noticeTitle", noticeTitle);
        starter.putExtra("noticeContent", noticeContent);
        starter.putExtra("important", important);
        starter.putExtra("categoryId", categoryId);
        starter.putExtra("isTranspond", isTranspond);
        starter.putExtra("noticeId", noticeId);
        starter.putExtra("filePahts", (Serializable) filePahts);
        starter.putExtra("reciverMap", (Serializable) reciverMap);
        // The caller gets reciverMap back in its result only when the user backs out of the root
        // level through back().
        context.startActivityForResult(starter, 1);
    }

    /**
     * Runs after a successful publish. It closes the publish screen through ActivityManagerUtils,
     * lets the calling screen (when it is an ESNoticePublishSelectedReciveActivity) run its own
     * allFinish, and then finishes this screen.
     */
    public void allFinish() {
        //关闭发布公告界面
        ActivityManagerUtils.getInstance().finishActivityclass(ESNoticePublishActivity.class);
        if (activity != null && activity instanceof ESNoticePublishSelectedReciveActivity) {
            ((ESNoticePublishSelectedReciveActivity) activity).allFinish();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static caller reference so allFinish from a later instance does not reach a
        // screen that is gone.
        activity = null;
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        Intent intent = getIntent();
        userType = getIntent().getIntExtra("userType", 1);
        noticeTitle = intent.getStringExtra("noticeTitle");
        noticeContent = intent.getStringExtra("noticeContent");
        important = intent.getIntExtra("important", 0);
        checkState = intent.getIntExtra("checkState", 1);
        categoryId = intent.getIntExtra("categoryId", 0);
        noticeId = intent.getIntExtra("noticeId", 0);
        isTranspond = intent.getBooleanExtra("isTranspond", false);
        filePahts = (List<ESNoticeDetailBean.ResultEntity.NoticeFileListEntity>) intent.getSerializableExtra("filePahts");
        reciverMap.clear();
        // The caller must pass a map: when the extra is missing, getSerializableExtra returns null
        // and this field becomes null.
        reciverMap = (Map<Integer, NoticeReciverManageBean>) intent.getSerializableExtra("reciverMap");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_notice_select_teacher;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title_teacher);
        listView = (ListView) findView(R.id.lv_contact_company);
        ivSearchClear = (ImageView) findView(R.id.iv_search_cancel);
        etSearchTxt = (EditText) findView(R.id.ed_search_txt);
        // The right title button is the confirm action; onClick routes it to initAffirm.
        tvTitleRight = titleBar.setRightTextButton("确定");
        tvTitleRight.setTextColor(esContext.getResources().getColor(R.color.word_blue_right));
        // The cursor stays hidden until the search box is tapped; onClick turns it on and an item
        // click turns it off again.
        etSearchTxt.setCursorVisible(false);
        ivBack = titleBar.setHaveBack();
        addClick(etSearchTxt);
        addClick(tvTitleRight);
        addClick(ivBack);
        esDepartListAdapter = new ESDepartListAdapter(esContext, deptList, true);
        listView.setAdapter(esDepartListAdapter);
        initListener();
        showBottomInfo();
    }

    /**
     * Installs three listeners: search text changes, row clicks for navigation and toggling, and
     * the adapter's select button, which picks or drops whole subtrees.
     */
    private void initListener() {
        addClick(ivSearchClear);
        esDepartListAdapter.setFilterListener(this);
        etSearchTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchStr = s.toString();
                refresh();
                esDepartListAdapter.setSearchStr(s.toString());
                esDepartListAdapter.getFilter().filter(s);
                if (s.length() > 0) {
                    ivSearchClear.setVisibility(View.VISIBLE);
                    esDepartListAdapter.notifyDataSetChanged();
                } else {
                    ivSearchClear.setVisibility(View.INVISIBLE);
                    deptList.clear();
                    clearEt();
                    esDepartListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Row click behaviour by row kind. A company row pushes onto the stack and loads its
        // top-level departments. A person row toggles membership in reciverMap. A department row
        // (userId -1) pushes onto the stack and loads its children.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                etSearchTxt.setCursorVisible(false);
                ESGetDeptAndUserHttp.ResultEntity resultEntity = deptList.get(i);
                L.i("条目点击事件==", resultEntity.toString());
                if (resultEntity.isCompany()) {
                    ESCompanyDeptTitle title = new ESCompanyDeptTitle(deptList.get(i).getDeptId());
                    title.setDeptName(deptList.get(i).getDeptName());
                    titleList.add(title);
                    level = level + 1;
                    currentCopanyId = resultEntity.getDeptId();
                    iniFirstDepartData(resultEntity.getDeptId());
                } else {
                    int userId = deptList.get(i).getUserId();
                    // A userId of -1 marks a company or department row rather than a person.
                    if (userId != -1) {
                        if (!deptList.get(i).isSelected()) {
                            NoticeReciverManageBean bean = new NoticeReciverManageBean();
                            bean.setUserId(deptList.get(i).getUserId());
                            bean.setUserName(deptList.get(i).getName());
                            bean.setUserType(userType);
                            bean.setUserface(deptList.get(i).getUserFace());
                            // Every recipient chosen on this screen gets noticeType 1 and the
                            // userType this screen was opened with.
                            bean.setNoticeType(1);
                            deptList.get(i).setSelected(true);
                            reciverMap.put(deptList.get(i).getUserId(), bean);
                            showBottomInfo();
                            esDepartListAdapter.notifyDataSetChanged();
                        } else {
                            //取消反选
                            deptList.get(i).setSelected(false);
                            reciverMap.remove(deptList.get(i).getUserId());
                            showBottomInfo();
                            esDepartListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        //部门
                        if (deptList.get(i).getDeptId() != -1) {
                            ESCompanyDeptTitle title = new ESCompanyDeptTitle(deptList.get(i).getDeptId());
                            title.setDeptName(deptList.get(i).getDeptName());
                            titleList.add(title);
                            level = level + 1;
                            currentDepartId = deptList.get(i).getDeptId();
                            getOtherDepartOrPerson(deptList.get(i).getDeptId());
                        }
                    }
                }
            }
        });
        // Select-button callback. It toggles a row and applies the same change to everyone under
        // it. Selecting a company or department adds every person below it to reciverMap, and
        // deselecting removes them.
        esDepartListAdapter.setOnSelectedListener(new ESDepartListAdapter.SelecteButtonListener() {

            @Override
            public void onSelectedCallBack(View view, final int position, boolean selectState) {
                final ESGetDeptAndUserHttp.ResultEntity bean = deptList.get(position);
                // The row's current flag decides the direction: a row already marked selected is
                // being deselected.
                if (deptList.get(position).isSelected()) {
                    if (bean.isCompany()) {
                        //如果是公司的话,需要将移除公司底下有关选中的所有数据
                        allNoSelectForCompany(bean.getDeptId());
                        deptList.get(position).setSelected(false);
                        esDepartListAdapter.notifyDataSetChanged();
                        showBottomInfo();
                    } else {
                        //是部门还是人员
                        if (bean.getUserId() == -1) {
                            // Removes the department's direct members and then, recursively, the
                            // members of all its sub-departments.
                            allNoSelectForDept(bean.getDeptId());
                            deptList.get(position).setSelected(false);
                            esDepartListAdapter.notifyDataSetChanged();
                            showBottomInfo();
                        } else {
                            //如果是人员,则直接去掉map中的key值,就可以了,因为人员不存在其他情况,存在就代表着被选中
                            reciverMap.remove(bean.getUserId());
                            showBottomInfo();
                            deptList.get(position).setSelected(false);
                            esDepartListAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    //是公司
                    if (bean.isCompany()) {
                        deptList.get(position).setSelected(true);
                        esDepartListAdapter.notifyDataSetChanged();
                        // Adds every person of the company. showBottomInfo runs afterwards so the
                        // title count includes them.
                        allSelectedForCompany(bean.getDeptId());
                        showBottomInfo();
                    } else {
                        //部门还是人员
                        if (bean.getUserId() == -1) {
                            deptList.get(position).setSelected(true);
                            esDepartListAdapter.notifyDataSetChanged();
                            //说明是部门
                            allSelectedForDepart(bean.getDeptId());
                            showBottomInfo();
                        } else {
                            //说明是人员
                            deptList.get(position).setSelected(true);
                            esDepartListAdapter.notifyDataSetChanged();
                            NoticeReciverManageBean reciverBean = new NoticeReciverManageBean();
                            reciverBean.setUserId(bean.getUserId());
                            reciverBean.setUserName(bean.getName());
                            reciverBean.setUserType(userType);
                            reciverBean.setUserface(bean.getUserFace());
                            reciverBean.setNoticeType(1);
                            reciverMap.put(bean.getUserId(), reciverBean);
                            showBottomInfo();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the search base: every stored person as a row, each flagged from reciverMap
     * membership. No company or department rows are added, so search results can only be people,
     * whatever level the user was on.
     */
    private void refresh() {
        deptList.clear();
        List<ESPersonInfo> allDepartUsers = DataSupport.findAll(ESPersonInfo.class);
        for (ESPersonInfo esPersonInfo : allDepartUsers) {
            ESGetDeptAndUserHttp.ResultEntity bean = new ESGetDeptAndUserHttp.ResultEntity();
            bean.setUserId(esPersonInfo.getUserId());
            bean.setName(esPersonInfo.getName());
            bean.setUserFace(esPersonInfo.getUserface());
            bean.setFirstDepartId(esPersonInfo.getFirstDepartId());
            if (reciverMap.containsKey(bean.getUserId())) {
                bean.setSelected(true);
            } else {
                bean.setSelected(false);
            }
            deptList.add(bean);
        }
    }


    /**
     * Swaps the list's click listener to match the search state. With an empty query, positions
     * index deptList and rows navigate or toggle as in initListener. With a query, positions index
     * the filtered list passed in here, so the navigation listener would point at the wrong rows.
     */
    @Override
    public void getFilterData(final List<ESGetDeptAndUserHttp.ResultEntity> list) {
        if (etSearchTxt.getText().toString().isEmpty()) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    ESGetDeptAndUserHttp.ResultEntity resultEntity = deptList.get(i);
                    L.i("条目点击事件==", resultEntity.toString());
                    if (resultEntity.isCompany()) {
                        ESCompanyDeptTitle title = new ESCompanyDeptTitle(deptList.get(i).getDeptId());
                        title.setDeptName(deptList.get(i).getDeptName());
                        titleList.add(title);
                        level = level + 1;
                        currentCopanyId = resultEntity.getDeptId();
                        iniFirstDepartData(resultEntity.getDeptId());
                    } else {
                        int userId = deptList.get(i).getUserId();
                        if (userId != -1) {
                            if (!deptList.get(i).isSelected()) {
                                NoticeReciverManageBean bean = new NoticeReciverManageBean();
                                bean.setUserId(deptList.get(i).getUserId());
                                bean.setUserName(deptList.get(i).getName());
                                bean.setUserType(userType);
                                bean.setUserface(deptList.get(i).getUserFace());
                                bean.setNoticeType(1);
                                deptList.get(i).setSelected(true);
                                reciverMap.put(deptList.get(i).getUserId(), bean);
                                showBottomInfo();
                                esDepartListAdapter.notifyDataSetChanged();
                            } else {
                                //取消反选
                                deptList.get(i).setSelected(false);
                                reciverMap.remove(deptList.get(i).getUserId());
                                showBottomInfo();
                                esDepartListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            //部门
                            if (deptList.get(i).getDeptId() != -1) {
                                ESCompanyDeptTitle title = new ESCompanyDeptTitle(deptList.get(i).getDeptId());
                                title.setDeptName(deptList.get(i).getDeptName());
                                titleList.add(title);
                                level = level + 1;
                                currentDepartId = deptList.get(i).getDeptId();
                                getOtherDepartOrPerson(deptList.get(i).getDeptId());
                            }
                        }
                    }
                }
            });
        } else {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // In search mode, only person rows respond; any other row is ignored.
                    if (list.get(i).getUserId() != -1) {
                        if (!list.get(i).isSelected()) {
                            NoticeReciverManageBean bean = new NoticeReciverManageBean();
                            bean.setUserId(list.get(i).getUserId());
                            bean.setUserName(list.get(i).getName());
                            bean.setUserType(userType);
                            bean.setUserface(list.get(i).getUserFace());
                            bean.setNoticeType(1);
                            // The selection flag is set on the filtered row object, and the
                            // adapter is then notified to redraw.
                            list.get(i).setSelected(true);
                            reciverMap.put(list.get(i).getUserId(), bean);
                            showBottomInfo();
                            esDepartListAdapter.notifyDataSetChanged();
                        } else {
                            //取消反选
                            list.get(i).setSelected(false);
                            reciverMap.remove(list.get(i).getUserId());
                            showBottomInfo();
                            esDepartListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });

        }
    }

    /**
     * Shows the recipient count in the title, for example "选择接收人(3)" for three picks. Every path
     * that changes reciverMap calls this afterwards to keep the title in step.
     */
    private void showBottomInfo() {
        titleBar.setTextTitle("选择接收人(" + reciverMap.size() + ")", 1);
    }

    @Override
    protected void initData() {
        // The first screen is the company list, which is the level matching an empty titleList.
        initCompanyList();
    }

    /**
     * Shows only companies whose id equals companyIdMyself, parsed as an int; a non-numeric value
     * throws NumberFormatException. Each added company row is flagged when any of its people is
     * already chosen.
     */
    private void initCompanyList() {
        deptList.clear();
        //获取公司的list,连接数据库
        List<CompanyInfo> companyAll = DataSupport.findAll(CompanyInfo.class);
        for (CompanyInfo companyInfo : companyAll) {
            if (companyInfo.getCompanyId() == Integer.parseInt(companyIdMyself)) {
                ESGetDeptAndUserHttp.ResultEntity bean = new ESGetDeptAndUserHttp.ResultEntity();
                bean.setDeptId(companyInfo.getCompanyId());
                bean.setDeptName(companyInfo.getCompanyName());
                bean.setCompany(true);
                deptList.add(bean);
                judgeCompanySelected(companyInfo.getCompanyId());
                esDepartListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads the departments of the company whose parentId is -1, which are the top level. Each one
     * is flagged selected when anyone recorded with that firstDepartId is in reciverMap.
     */
    private void iniFirstDepartData(int companyId) {
        //手动构造数据源
        List<ESDepartInfo> esDepartInfos = DataSupport.where("companyId=? and parentId=?", companyId + "", "-1").find(ESDepartInfo.class);
        deptList.clear();
        if (esDepartInfos != null) {
            // An empty result still notifies the adapter, so the list just cleared shows as empty
            // instead of keeping stale rows.
            if (esDepartInfos.size() == 0) {
                esDepartListAdapter.notifyDataSetChanged();
            }
            for (ESDepartInfo esDepartInfo : esDepartInfos) {
                ESGetDeptAndUserHttp.ResultEntity bean = new ESGetDeptAndUserHttp.ResultEntity();
                bean.setDeptId(esDepartInfo.getDepartId());
                bean.setDeptName(esDepartInfo.getDepartName());
                deptList.add(bean);
                initIsOrNotHaveSelectedForFirst(bean.getDeptId());
                esDepartListAdapter.notifyDataSetChanged();
            }
        }
    }

    //判断公司是否有选中
    private void judgeCompanySelected(int companyId) {
        List<ESPersonInfo> allPersonForCompany = DataSupport.where("companyId=?", companyId + "").find(ESPersonInfo.class);
        for (ESPersonInfo esPersonInfo : allPersonForCompany) {
            if (reciverMap.containsKey(esPersonInfo.getUserId())) {
                for (ESGetDeptAndUserHttp.ResultEntity er : deptList) {
                    if (er.getDeptId() == companyId) {
                        er.setSelected(true);
                        esDepartListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void initIsOrNotHaveSelectedForFirst(int esDepartId) {
        // Uses the person's firstDepartId column to cover the whole top-level subtree in one
        // query, instead of walking the department tree.
        List<ESPersonInfo> esPersonAllForFirst = DataSupport.where("firstDepartId=?", esDepartId + "").find(ESPersonInfo.class);
        for (ESPersonInfo esPersonInfo : esPersonAllForFirst) {
            if (reciverMap.containsKey(esPersonInfo.getUserId())) {
                for (ESGetDeptAndUserHttp.ResultEntity er : deptList) {
                    if (er.getDeptId() == esDepartId) {
                        er.setSelected(true);
                        esDepartListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Lists the child departments first and the department's own people after them, in that row
     * order. Each child department is flagged through isHaveSelectedForOther, and each person is
     * flagged from map membership.
     */
    private void getOtherDepartOrPerson(int departId) {
        List<ESDepartInfo> esDepartInfos = DataSupport.where("parentId=?", departId + "").find(ESDepartInfo.class);
        List<ESPersonInfo> esPersonInfos = DataSupport.where("departId=?", departId + "").find(ESPersonInfo.class);
        L.i("获取成员==", esPersonInfos.size() + "");
        deptList.clear();
        // Nothing under this department: the cleared list is shown empty.
        if (esDepartInfos.size() == 0 && esPersonInfos.size() == 0) {
            esDepartListAdapter.notifyDataSetChanged();
        } else {
            if (esDepartInfos.size() == 0 && esPersonInfos.size() == 0) {
                esDepartListAdapter.notifyDataSetChanged();
            }
            synchronized (deptList) {
                for (ESDepartInfo esDepartInfo : esDepartInfos) {
                    ESGetDeptAndUserHttp.ResultEntity bean = new ESGetDeptAndUserHttp.ResultEntity();
                    bean.setDeptId(esDepartInfo.getDepartId());
                    bean.setDeptName(esDepartInfo.getDepartName());
                    deptList.add(bean);
                    esDepartListAdapter.notifyDataSetChanged();
                    // The row is added before the check because the check flags rows by searching
                    // deptList for this deptId.
                    isHaveSelectedForOther(bean.getDeptId());
                }
            }
            for (ESPersonInfo esPersonInfo : esPersonInfos) {
                ESGetDeptAndUserHttp.ResultEntity bean = new ESGetDeptAndUserHttp.ResultEntity();
                bean.setUserId(esPersonInfo.getUserId());
                bean.setName(esPersonInfo.getName());
                bean.setUserFace(esPersonInfo.getUserface());
                bean.setFirstDepartId(esPersonInfo.getFirstDepartId());
                if (reciverMap.containsKey(bean.getUserId())) {
                    bean.setSelected(true);
                } else {
                    bean.setSelected(false);
                }
                deptList.add(bean);
                esDepartListAdapter.notifyDataSetChanged();
            }
        }
    }

    //判断部门下面是否有人被选中
    private synchronized void isHaveSelectedForOther(int DepartId) {
        boolean isSelected = false;
        //通过该部门获取他的部门,然后只需判断部门就可以获取出来下属部门
        List<ESDepartInfo> esDepartInfos = DataSupport.where("parentId=?", DepartId + "").find(ESDepartInfo.class);
        List<ESPersonInfo> esPersonInfos = DataSupport.where("departId=?", DepartId + "").find(ESPersonInfo.class);
        synchronized (reciverMap) {
            for (ESPersonInfo esPersonInfo : esPersonInfos) {
                if (reciverMap.containsKey(esPersonInfo.getUserId())) {
                    ESGetDeptAndUserHttp.ResultEntity bean = new ESGetDeptAndUserHttp.ResultEntity();
                    bean.setUserId(esPersonInfo.getUserId());
                    bean.setName(esPersonInfo.getName());
                    bean.setUserFace(esPersonInfo.getUserface());
                    for (ESGetDeptAndUserHttp.ResultEntity er : deptList) {
                        if (er.getDeptId() == DepartId) {
                            er.setSelected(true);
                            esDepartListAdapter.notifyDataSetChanged();
                        }
                    }
                    isSelected = true;
                }
            }
        }
        // Descending is skipped once a direct member matched, because the row is already flagged.
        if (!isSelected) {
            for (ESDepartInfo esDepartInfo : esDepartInfos) {
                isHaveSelectedForOtherSS(esDepartInfo.getDepartId(), DepartId);
            }
        }
    }

    //循环查找下属部门
    private void isHaveSelectedForOtherSS(int DepartId, int deptIdParents) {
        boolean isSelected = false;
        List<ESDepartInfo> esDepartInfos = DataSupport.where("parentId=?", DepartId + "").find(ESDepartInfo.class);
        List<ESPersonInfo> esPersonInfos = DataSupport.where("departId=?", DepartId + "").find(ESPersonInfo.class);
        synchronized (reciverMap) {
            for (ESPersonInfo esPersonInfo : esPersonInfos) {
                if (reciverMap.containsKey(esPersonInfo.getUserId())) {
                    ESGetDeptAndUserHttp.ResultEntity bean = new ESGetDeptAndUserHttp.ResultEntity();
                    bean.setUserId(esPersonInfo.getUserId());
                    bean.setName(esPersonInfo.getName());
                    bean.setUserFace(esPersonInfo.getUserface());
                    for (ESGetDeptAndUserHttp.ResultEntity er : deptList) {
                        if (er.getDeptId() == deptIdParents) {
                            er.setSelected(true);
                            esDepartListAdapter.notifyDataSetChanged();
                        }
                    }
                    isSelected = true;
                }
            }
        }
        if (!isSelected) {
            for (ESDepartInfo esDepartInfo : esDepartInfos) {
                isHaveSelectedForOtherSS(esDepartInfo.getDepartId(), deptIdParents);
            }
        }
    }

    /**
     * Deselecting a company works by the companyId column, so no walk through the tree is needed.
     */
    private void allNoSelectForCompany(int companyId) {
        //获取公司的下属人员,直接遍历删除出map就可以
        List<ESPersonInfo> esPersonInfos = DataSupport.where("companyId=?", companyId + "").find(ESPersonInfo.class);
        synchronized (reciverMap) {
            for (ESPersonInfo esPersonInfo : esPersonInfos) {
                if (reciverMap.containsKey(esPersonInfo.getUserId())) {
                    reciverMap.remove(esPersonInfo.getUserId());
                }
            }
        }
    }

    /**
     * Removes direct members, then recurses into each child department. It relies on the parentId
     * links forming a tree, and it ends at departments that have no children.
     */
    private void allNoSelectForDept(int departId) {
        List<ESDepartInfo> esDepartInfos = DataSupport.where("parentId=?", departId + "").find(ESDepartInfo.class);
        List<ESPersonInfo> esPersonInfos = DataSupport.where("departId=?", departId + "").find(ESPersonInfo.class);
        synchronized (reciverMap) {
            for (ESPersonInfo esPersonInfo : esPersonInfos) {
                if (reciverMap.containsKey(esPersonInfo.getUserId())) {
                    reciverMap.remove(esPersonInfo.getUserId());
                }
            }
        }
        for (ESDepartInfo esDepartInfo : esDepartInfos) {
            allNoSelectForDept(esDepartInfo.getDepartId());
        }
    }

    /**
     * put replaces any bean already stored for that user, so people chosen earlier get a fresh
     * bean with noticeType 1 and the current userType.
     */
    private void allSelectedForCompany(int companyId) {
        List<ESPersonInfo> esPersonInfos = DataSupport.where("companyId=?", companyId + "").find(ESPersonInfo.class);
        synchronized (reciverMap) {
            for (ESPersonInfo esPersonInfo : esPersonInfos) {
                NoticeReciverManageBean bean = new NoticeReciverManageBean();
                bean.setUserId(esPersonInfo.getUserId());
                bean.setUserName(esPersonInfo.getName());
                bean.setUserface(esPersonInfo.getUserface());
                bean.setUserType(userType);
                bean.setNoticeType(1);
                reciverMap.put(esPersonInfo.getUserId(), bean);
            }
        }
    }

    /**
     * Adds direct members and then recurses into child departments. Like allNoSelectForDept, it
     * ends only where departments have no children.
     */
    private void allSelectedForDepart(int departId) {
        List<ESDepartInfo> esDepartInfos = DataSupport.where("parentId=?", departId + "").find(ESDepartInfo.class);
        List<ESPersonInfo> esPersonInfos = DataSupport.where("departId=?", departId + "").find(ESPersonInfo.class);
        synchronized (reciverMap) {
            for (ESPersonInfo esPersonInfo : esPersonInfos) {
                NoticeReciverManageBean bean = new NoticeReciverManageBean();
                bean.setUserId(esPersonInfo.getUserId());
                bean.setUserName(esPersonInfo.getName());
                bean.setUserface(esPersonInfo.getUserface());
                bean.setUserType(userType);
                bean.setNoticeType(1);
                reciverMap.put(esPersonInfo.getUserId(), bean);
            }
        }
        for (ESDepartInfo esDepartInfo : esDepartInfos) {
            allSelectedForDepart(esDepartInfo.getDepartId());
        }
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            back();
        } else if (v.equals(tvTitleRight)) {
            initAffirm();
        } else if (v.equals(ivSearchClear)) {
            clearEt();
        } else if (v.equals(etSearchTxt)) {
            etSearchTxt.setCursorVisible(true);
        }
    }

    /**
     * Empties the search text and rebuilds the level given by the stack size, using the same
     * size-to-level mapping as back(). This returns the user to where they were before searching.
     */
    private void clearEt() {
        etSearchTxt.getText().clear();
        deptList.clear();
        if (titleList.size() == 0) {
            initCompanyList();
        } else if (titleList.size() == 1) {
            iniFirstDepartData(currentCopanyId);
        } else {
            getOtherDepartOrPerson(currentDepartId);
        }
        esDepartListAdapter.notifyDataSetChanged();
    }

    //去生成要发送的List数据
    private void initAffirm() {
        if (reciverMap.size() == 0) {
            setShowToastText("请选择接收人");
        } else {
            publishReciver.clear();
            sbPath.setLength(0);
            fileNum = 0;
            // HashMap key order is unspecified, so the order of recipients in the JSON follows the
            // map's internal order, not the order they were picked.
            for (Integer userId : reciverMap.keySet()) {
                NoticeReciverManageBean manageBean = reciverMap.get(userId);
                NoticeReciverBean bean = new NoticeReciverBean();
                bean.setNoticeType(manageBean.getNoticeType());
                bean.setUserType(manageBean.getUserType());
                bean.setUserId(manageBean.getUserId());
                bean.setUserName(manageBean.getUserName());
                publishReciver.add(bean);
            }

            //讲集合转成json
            builder = new GsonBuilder();
            gson = builder.create();
            reciverJson = gson.toJson(publishReciver);
            L.i("接收人json格式==", reciverJson.toString());
            showLoading("正在发布公告..");
            // A null or empty attachment list goes straight to the request with no files; any
            // attachment starts the upload chain, which ends in finalPublishNoticeWithFile.
            if (filePahts != null && filePahts.size() > 0) {
                pushFiles();
            } else {
                publishNoticeNoFiles();
            }
        }
    }


    @Override
    public String toString() {
        return "ESNoticePublishSelectedReciveActivity{" +
                "noticeTitle='" + noticeTitle + '\'' +
                ", noticeContent='" + noticeContent + '\'' +
                ", important=" + important +
                ", categoryId=" + categoryId +
                ", sbPath=" + sbPath +
                ", checkState=" + checkState +
                ", reciverJson=" + reciverJson +
                '}';
    }

    /**
     * Picks the forward endpoint (which also takes noticeId) or the publish endpoint, sending an
     * empty file-id field. The request runs on the io scheduler and the result is handled on the
     * main thread.
     */
    private void publishNoticeNoFiles() {
        L.i("请求参数==", toString());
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
                            protected void onError(String s, int i) {
                                disMissLoading();
                                L.i("发布失败不带附件==", s + "==" + i);
                                T.showThort(esContext, "发布失败");
                                //直接结束
                                finish();
                            }

                            @Override
                            protected void onSuceess(Integer integer) {
                                disMissLoading();
                                T.showThort(esContext, "发布成功");
                                //发布成功,直接关闭此页面
                                allFinish();
                            }
                        });
            }
        }).start();
    }

    /**
     * Same choice between forward and publish as publishNoticeNoFiles, but sends the collected
     * attachment ids. The handler calls it on the main thread once every attachment has completed.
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
                            protected void onError(String s, int i) {
                                disMissLoading();
                                L.i("发布失败==", s + "==" + i);
                                // Shows the server's error text when there is one, otherwise a
                                // generic failure message. fileNum is reset so the count starts at
                                // zero again.
                                T.showThort(esContext, s == null ? "发布失败" : s);
                                fileNum = 0;
                                finish();
                            }

                            @Override
                            protected void onSuceess(Integer integer) {
                                disMissLoading();
                                infoStateLayout.setShowType(false).setToastText("发布成功").tsShow();
                                T.showThort(esContext, "发布成功");
                                //发布成功,直接关闭此页面
                                allFinish();
                            }
                        });
            }
        }).start();
    }

    /**
     * Forwarded attachments already exist on the server, so their ids are reused and counted at
     * once. Every other attachment is hashed and uploaded. Example: forwarded ids 5 and 9 plus one
     * local file give sbPath "5,9", and the upload adds ",<new id>" with a count of 3, which
     * triggers publishing.
     */
    private void pushFiles() {
        for (ESNoticeDetailBean.ResultEntity.NoticeFileListEntity file : filePahts) {
            if (file.isTranspond()) {
                //如果上一个notice是转发的,则直接拿出id就可以了,不需要重新上传
                if (sbPath.toString().equals("")) {
                    // The first id goes in without a leading comma, so the result is a plain
                    // comma-separated list.
                    sbPath.append(file.getId());
                } else {
                    sbPath.append("," + file.getId());
                }
                fileNum++;
                Message message = Message.obtain();
                message.obj = fileNum;
                message.what = 0;
                // sendMessage only queues the message, so the handler reads it after this loop
                // returns; the count it carries is the value fileNum had at this point.
                handler.sendMessage(message);
                continue;
            }
            String filePath = file.getFilePath();
            checkMD5(filePath, file.getFileName());
        }
    }

    /**
     * Computes the file's MD5 on the calling thread before the upload starts; the digest is sent
     * with the file.
     */
    private void checkMD5(String newPath, String fileName) {
        String path = new String(newPath);
        //获取路径,去计算md5
        String fileMd5 = MD5Utils.getFileMd5(newPath);
        uploadFile(path, fileMd5);
    }

    /**
     * Passes the path and digest on to upload, which builds and sends the request.
     */
    private void uploadFile(String newPath, String fileMd5) {
        //发起上传文件的网络请求
        File file = new File(newPath);
        FileUtil.getMIMEType(file);
        upload(newPath, fileMd5);
    }

    private void upload(String newPath, String fileMd5) {
        // The subscriber field holds the most recent upload's subscriber; each upload keeps its
        // own copy for its request and its cancel callback.
        subscriber = new ApiSubscriber<ESNoticePushFile.ResultEntity>() {
            @Override
            protected void onError(String s, int i) {
                disMissLoading();
                T.showThort(esContext, "文件上传失败");
                L.i("文件上传失败==", s + "=" + i);
            }

            @Override
            protected void onSuceess(ESNoticePushFile.ResultEntity er) {
                L.i("文件上传成功==", er.toString());
                // The count is only raised here, after a successful upload. A failed upload or a
                // missing file therefore leaves the count short of the attachment total, and the
                // handler never sends the publish request for that confirm.
                fileNum = fileNum + 1;
                if (sbPath.toString().equals("")) {
                    sbPath.append(er.getId());
                } else {
                    sbPath.append("," + er.getId());
                }
                Message message = Message.obtain();
                message.obj = fileNum;
                message.what = 0;
                handler.sendMessage(message);
            }
        };
        final ApiSubscriber<ESNoticePushFile.ResultEntity> uploadSubscriber = subscriber;
        File file = new File(newPath);
        // A missing file hides the loading state and shows a toast; no count message is posted for
        // it.
        if (!file.exists()) {
            disMissLoading();
            setShowToastText("文件不存在，请检查文件是否删除");
        } else {
            FileUtil.getMIMEType(file);

            // Wraps the file as the multipart part "uploadFile" with type
            // application/octet-stream. The cancel callback cancels this upload's own subscriber.
            PushFileManage pushFileManage = new PushFileManage(ESSelecteTeacherActivity.this, true, new File(newPath), "uploadFile", "application/octet-stream", new PushFileManage.CancelCallBack() {
                @Override
                public void onCancelListener() {
                    uploadSubscriber.cancel();
                    setShowToastText("文件上传取消成功");
                }
            });
            final MultipartBody.Part filePart = pushFileManage.pushFileBackPart();
            // The digest and access token go as text/plain parts next to the file part.
            final RequestBody md5 = RequestBody.create(MediaType.parse("text/plain"), fileMd5);
            final RequestBody at = RequestBody.create(MediaType.parse("text/plain"), accessToken);

            //进度回调监听
            pushFileManage.setProgressCallBack(new PushFileModelBackData() {
                @Override
                public void getProgressState(long progress, long total) {
                }
            });
            // The upload runs on the io scheduler and the result is delivered on the main thread,
            // so the subscriber can update sbPath, post to the handler and touch the UI without
            // crossing threads.
            RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
                @Override
                public void callBack(Retrofit retrofit) {
                    retrofit.create(ESHttpService.class).pushFiles(at, md5, filePart)
                            .map(new ApiFunction<ESNoticePushFile.ResultEntity>())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(uploadSubscriber);
                }
            }).start();
        }
    }

    /**
     * Back is consumed and routed to back() so it steps out of search or a level before leaving;
     * other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Steps out one stage at a time. An active search is cleared first. At the root, the map is
     * returned with RESULT_OK and the screen finishes. Otherwise the top stack entry is dropped
     * and the parent level is rebuilt.
     */
    private void back() {
        if (!etSearchTxt.getText().toString().isEmpty()) {
            clearEt();
        } else {
            if (titleList.size() == 0) {
                Intent intent = new Intent();
                intent.putExtra("reciverMap", (Serializable) reciverMap);
                setResult(RESULT_OK, intent);
                finish();
            } else if (titleList.size() > 0) {
                titleList.remove(titleList.remove(titleList.size() - 1));
                // Rebuilds by the remaining stack size. Example: [company, A, B] becomes [company,
                // A]; with size 2, currentDepartId becomes A and A's children load. With size 1,
                // the top-level departments of currentCopanyId load.
                if (titleList.size() == 0) {
                    initCompanyList();
                } else if (titleList.size() == 1) {
                    iniFirstDepartData(currentCopanyId);
                } else {
                    currentDepartId = titleList.get(titleList.size() - 1).getDeptId();
                    getOtherDepartOrPerson(currentDepartId);
                }
            }
        }
    }
}
