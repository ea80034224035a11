/*
 * Lets the user edit which company users hold each of three share permission levels on a folder:
 * all permissions, can push, and only view. The folder id and the already-shared flag come from
 * the intent, and the existing entries are loaded from the server into three lists. Each list is
 * shown in a horizontal RecyclerView where position 0 opens a member picker and other positions
 * remove an entry. Picked users come back through onActivityResult under request codes 444, 555
 * and 666 and are appended to the matching list. Confirm joins each list into comma-separated id
 * and name strings and sends them as an update or as a new share, depending on the flag.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.activity.gong;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bjhj.com.cn.fra_work_cloudstorage.R;
import bjhj.com.cn.fra_work_cloudstorage.activity.CloudstorageService;
import bjhj.com.cn.fra_work_cloudstorage.activity.activity.yun.AddCompanyUserForShareActivity;
import bjhj.com.cn.fra_work_cloudstorage.activity.adapter.yun.AmendLimitShareAdapter;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.GetFolderLimitBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.yun.ShareLimitBean;

import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.interfaces.CallBackItemLisenter;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.bean.ESUserInfoBean;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.litepal.ESPersonInfo;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

/**
 * 编辑文件夹共享权限
 */
public class NewShareGongActivity extends BaseActivity {

    /**
     * Title bar that creates the back arrow and the confirm text in initView; onClick tells those
     * two views apart by identity.
     */
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private TextView rightAffirm;
    /**
     * Shown only when the folder is already shared.
     */
    private TextView tvCancelShare;//取消共享
    /**
     * Each list is rendered horizontally by its own adapter.
     */
    private RecyclerView rcAllLimit, rcCanPush, rcOnlySee;//三个权限列表
    /**
     * Backing lists for all permissions, can push and only view. The adapters hold these same list
     * objects, so the lists are changed in place and never reassigned after initView.
     */
    private List<ShareLimitBean> allLimitList, canPushList, onlySeeList;
    private AmendLimitShareAdapter allLimitAdapter, canPushAdapter, onlySeeAdapter;

    /**
     * Defaults to 0 when the intent lacks the extra.
     */
    private int folderId;
    /**
     * Comma-joined ids and names for each level, rebuilt on every confirm in onAffirm and read
     * later by the network callback, which is why they are fields rather than locals.
     */
    private StringBuffer allIdSb, allNameSb, pushIdSb, pushNameSb, seeIdSb, seeNameSb;
    /**
     * Selects which server call onAffirm makes and whether the cancel-share entry is visible.
     */
    private boolean isShareFolder;//是否已是共享文件夹

    /**
     * @param context
     * @param folderId      文件夹id
     * @param isShareFolder 是否为共享文件夹
     */
    public static void start(Activity context, int folderId, boolean isShareFolder) {
        // Uses the fixed request code 111; the caller gets -1 from the back button or 1212 after a
        // successful save.
        Intent starter = new Intent(context, NewShareGongActivity.class);
        starter.putExtra("folderId", folderId);
        starter.putExtra("isShareFolder", isShareFolder);
        context.startActivityForResult(starter, 111);
    }

    /**
     * Same as the other overload, but the caller chooses the request code.
     */
    public static void start(Activity context, int folderId, boolean isShareFolder, int requestCode) {
        Intent starter = new Intent(context, NewShareGongActivity.class);
        starter.putExtra("folderId", folderId);
        starter.putExtra("isShareFolder", isShareFolder);
        context.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Read before the content view is built, so initView can already use isShareFolder;
        // missing extras give folder 0 and not shared.
        folderId = getIntent().getIntExtra("folderId", 0);
        isShareFolder = getIntent().getBooleanExtra("isShareFolder", false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_share;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title_share);
        rcAllLimit = (RecyclerView) findView(R.id.recycler_all_limit);
        rcCanPush = (RecyclerView) findView(R.id.recycler_can_push);
        rcOnlySee = (RecyclerView) findView(R.id.recycler_only_see);
        tvCancelShare = (TextView) findView(R.id.tv_cancel_share);
        if (isShareFolder) {
            tvCancelShare.setVisibility(View.VISIBLE);
        } else {
            tvCancelShare.setVisibility(View.GONE);
        }
        titleBar.setTextTitle("编辑共享权限", 1);
        // setHaveBack and setRightTextButton return their views; keeping them lets onClick compare
        // the clicked view. Only rightAffirm is registered through addClick here.
        ivBack = titleBar.setHaveBack();
        rightAffirm = titleBar.setRightTextButton("确定");
        addClick(rightAffirm);
        rightAffirm.setTextColor(esContext.getResources().getColor(R.color.mine_person_info_name_222));
        rightAffirm.setTextSize(16);
        // The lists are created before the adapters because each adapter is handed its list and
        // reads it again on every notifyDataSetChanged.
        allLimitList = new ArrayList<>();
        canPushList = new ArrayList<>();
        onlySeeList = new ArrayList<>();
        // Three separate managers are needed because a LayoutManager can be attached to only one
        // RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(esContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(esContext);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(esContext);
        linearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        //全部权限
        rcAllLimit.setItemAnimator(new DefaultItemAnimator());
        rcAllLimit.setLayoutManager(linearLayoutManager);
        allLimitAdapter = new AmendLimitShareAdapter(esContext, allLimitList);
        rcAllLimit.setAdapter(allLimitAdapter);
        //可推送
        rcCanPush.setItemAnimator(new DefaultItemAnimator());
        rcCanPush.setLayoutManager(linearLayoutManager2);
        canPushAdapter = new AmendLimitShareAdapter(esContext, canPushList);
        rcCanPush.setAdapter(canPushAdapter);
        //仅查看
        rcOnlySee.setItemAnimator(new DefaultItemAnimator());
        rcOnlySee.setLayoutManager(linearLayoutManager3);
        onlySeeAdapter = new AmendLimitShareAdapter(esContext, onlySeeList);
        rcOnlySee.setAdapter(onlySeeAdapter);
        // Listeners are attached only after all three adapters exist.
        initListener();
    }

    /**
     * The three listeners differ only in their list, adapter and request code: 444 for all, 555
     * for push, 666 for view. onActivityResult uses the same codes to route picked users back.
     */
    private void initListener() {
        allLimitAdapter.setCallBackItemLisenter(new CallBackItemLisenter() {
            @Override
            public void onItemLisenter(View view, int position) {//全部权限
                // Position 0 opens the picker, and any other position maps to list index position
                // - 1; for example, tapping position 2 removes the second entry.
                if (position == 0) {
                    //跳转至公司成员列表选择页面
                    Map<String, ESUserInfoBean.ResultEntity> selectedListData = new HashMap<>();
                    for (ShareLimitBean esPersonInfo : allLimitList) {
                        ESUserInfoBean.ResultEntity er = new ESUserInfoBean.ResultEntity();
                        er.setName(esPersonInfo.getName());
                        er.setId(esPersonInfo.getId());
                        er.setUserFace(esPersonInfo.getHeadStr() == null ? "" : esPersonInfo.getHeadStr());
                        er.setFirstDepartId(esPersonInfo.getFirstCompanyId() + "");
                        selectedListData.put("u" + esPersonInfo.getId(), er);
                    }
                    AddCompanyUserForShareActivity.start(esContext, 444, selectedListData);
                } else {
                    //移除
                    allLimitList.remove(position - 1);
                    allLimitAdapter.notifyDataSetChanged();
                }
            }
        });
        canPushAdapter.setCallBackItemLisenter(new CallBackItemLisenter() {
            @Override
            public void onItemLisenter(View view, int position) {//可推送
                if (position == 0) {
                    //跳转至公司成员列表选择页面
                    Map<String, ESUserInfoBean.ResultEntity> selectedListData = new HashMap<>();
                    for (ShareLimitBean esPersonInfo : canPushList) {
                        ESUserInfoBean.ResultEntity er = new ESUserInfoBean.ResultEntity();
                        er.setName(esPersonInfo.getName());
                        er.setId(esPersonInfo.getId());
                        er.setUserFace(esPersonInfo.getHeadStr() == null ? "" : esPersonInfo.getHeadStr());
                        er.setFirstDepartId(esPersonInfo.getFirstCompanyId() + "");
                        selectedListData.put("u" + esPersonInfo.getId(), er);
                    }
                    AddCompanyUserForShareActivity.start(esContext, 555, selectedListData);
                } else {
                    //移除
                    canPushList.remove(position - 1);
                    canPushAdapter.notifyDataSetChanged();
                }
            }

        });
        onlySeeAdapter.setCallBackItemLisenter(new CallBackItemLisenter() {
            @Override
            public void onItemLisenter(View view, int position) {//查看
                if (position == 0) {
                    //跳转至公司成员列表选择页面
                    Map<String, ESUserInfoBean.ResultEntity> selectedListData = new HashMap<>();
                    for (ShareLimitBean esPersonInfo : onlySeeList) {
                        ESUserInfoBean.ResultEntity er = new ESUserInfoBean.ResultEntity();
                        er.setName(esPersonInfo.getName());
                        er.setId(esPersonInfo.getId());
                        er.setUserFace(esPersonInfo.getHeadStr() == null ? "" : esPersonInfo.getHeadStr());
                        er.setFirstDepartId(esPersonInfo.getFirstCompanyId() + "");
                        selectedListData.put("u" + esPersonInfo.getId(), er);
                    }
                    AddCompanyUserForShareActivity.start(esContext, 666, selectedListData);
                } else {
                    //移除
                    onlySeeList.remove(position - 1);
                    onlySeeAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    @Override
    protected void initData() {
        // Loads the existing permissions once the views are set up.
        getLimitList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are handled only when resultCode is 0 and an intent is present; any other
        // request code falls through untouched.
        if (resultCode == 0 && data != null) {
            // The map keys are not used below; only the values are read.
            Map<String, ESUserInfoBean.ResultEntity> dataList = (Map<String, ESUserInfoBean.ResultEntity>) data.getSerializableExtra("listData");
            if (requestCode == 444) {
                // Each returned user is appended to the all-permissions list with no check against
                // entries already in it, and the adapter is refreshed after each one.
                for (String username : dataList.keySet()) {
                    ESUserInfoBean.ResultEntity bean = dataList.get(username);
                    ShareLimitBean sb = new ShareLimitBean();
                    sb.setId(bean.getId());
                    sb.setName(bean.getName());
                    // The company id and head image come from the local LitePal ESPersonInfo
                    // table. They are set only when exactly one row matches the user id; otherwise
                    // they keep the bean's defaults.
                    List<ESPersonInfo> esPersonInfos = DataSupport.where("userId=?", bean.getId() + "").find(ESPersonInfo.class);
                    if (esPersonInfos != null && esPersonInfos.size() == 1) {
                        sb.setFirstCompanyId(esPersonInfos.get(0).getFirstDepartId());
                        sb.setHeadStr(esPersonInfos.get(0).getUserface());
                    }
                    allLimitList.add(sb);
                    allLimitAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 555) {
                // Same steps as for 444, appending to the can-push list.
                for (String username : dataList.keySet()) {
                    ESUserInfoBean.ResultEntity bean = dataList.get(username);
                    ShareLimitBean sb = new ShareLimitBean();
                    sb.setId(bean.getId());
                    sb.setName(bean.getName());
                    List<ESPersonInfo> esPersonInfos = DataSupport.where("userId=?", bean.getId() + "").find(ESPersonInfo.class);
                    if (esPersonInfos != null && esPersonInfos.size() == 1) {
                        sb.setFirstCompanyId(esPersonInfos.get(0).getFirstDepartId());
                        sb.setHeadStr(esPersonInfos.get(0).getUserface());
                    }
                    canPushList.add(sb);
                    canPushAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 666) {
                // Same steps again, appending to the only-view list.
                for (String username : dataList.keySet()) {
                    ESUserInfoBean.ResultEntity bean = dataList.get(username);
                    ShareLimitBean sb = new ShareLimitBean();
                    sb.setId(bean.getId());
                    sb.setName(bean.getName());
                    List<ESPersonInfo> esPersonInfos = DataSupport.where("userId=?", bean.getId() + "").find(ESPersonInfo.class);
                    if (esPersonInfos != null && esPersonInfos.size() == 1) {
                        sb.setFirstCompanyId(esPersonInfos.get(0).getFirstDepartId());
                        sb.setHeadStr(esPersonInfos.get(0).getUserface());
                    }
                    onlySeeList.add(sb);
                    onlySeeAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * Fetches the folder's current permission entries. The request is built inside the Retrofit
     * callback and runs on the io scheduler, and results arrive on the main thread, where the
     * lists and adapters may be touched.
     */
    private void getLimitList() {
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {

            @Override
            public void callBack(Retrofit retrofit) {
                CloudstorageService cloudstorageService = retrofit.create(CloudstorageService.class);
                // ApiFunction unwraps the response into the list of FolderInfo before it reaches
                // the subscriber.
                cloudstorageService.getGongFolderLimit(accessToken, folderId)
                    .map(new ApiFunction<List<GetFolderLimitBean.FolderInfo>>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<List<GetFolderLimitBean.FolderInfo>>() {
                        // On a failed load the message is shown. For a shared folder confirm is
                        // disabled, so a save cannot replace the entries that were not loaded.
                        @Override
                        protected void onError(String s, int i) {
                            T.showThort(esContext, s == null ? "操作失败" : s);
                            if (isShareFolder) {
                                rightAffirm.setEnabled(false);
                            }
                        }

                        @Override
                        protected void onSuceess(List<GetFolderLimitBean.FolderInfo> folderInfos) {
                            // Entries are sorted into the lists before the log line runs.
                            manageLimit(folderInfos);
                            L.i("获取权限列表==", folderInfos.toString());
                        }
                    });
            }
        }).start();
    }

    /**
     * Distributes server entries by sharingPower: 1 goes to only view, 2 to can push, 3 to all,
     * and any other value is dropped. Null or empty input leaves the lists unchanged. Entries are
     * appended, so a second call would add them again.
     */
    private void manageLimit(List<GetFolderLimitBean.FolderInfo> folderInfos) {
        if (folderInfos != null && folderInfos.size() != 0) {
            for (GetFolderLimitBean.FolderInfo gf : folderInfos) {
                ShareLimitBean sb = new ShareLimitBean();
                sb.setId(gf.getId());
                sb.setName(gf.getSharingName());
                // Here the head image comes from the server; only the company id is looked up
                // locally, and again only on a single match.
                sb.setHeadStr(gf.getUserFace());
                List<ESPersonInfo> esPersonInfos = DataSupport.where("userId=?", gf.getId() + "").find(ESPersonInfo.class);
                if (esPersonInfos != null && esPersonInfos.size() == 1) {
                    sb.setFirstCompanyId(esPersonInfos.get(0).getFirstDepartId());
                }
                if (gf.getSharingPower() == 1) { //仅查看
                    onlySeeList.add(sb);
                    onlySeeAdapter.notifyDataSetChanged();
                } else if (gf.getSharingPower() == 2) {//可推送
                    canPushList.add(sb);
                    canPushAdapter.notifyDataSetChanged();
                } else if (gf.getSharingPower() == 3) {//全部权限
                    allLimitList.add(sb);
                    allLimitAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onClick(View v, int id) {
        // Back returns result code -1 without sending anything, so edits made to the lists are not
        // saved.
        if (v.equals(ivBack)) {
            setResult(-1);
            finish();
        } else if (v.equals(rightAffirm)) {//确定
            onAffirm();
        }
    }

    /**
     * Builds six comma-separated strings and sends them in one request. For example, only-view
     * users with ids 4 and 9 named A and B give seeIdSb "4,9" and seeNameSb "A,B", while an empty
     * list gives an empty string for both.
     */
    private void onAffirm() {
        allIdSb = new StringBuffer();
        allNameSb = new StringBuffer();
        for (ShareLimitBean allBean : allLimitList) {
            // Whether a separator is added depends on whether the buffer is still empty, so an
            // entry whose value renders as an empty string adds no comma before the next one.
            if (allIdSb.toString().isEmpty()) {
                allIdSb.append(allBean.getId());
            } else {
                allIdSb.append("," + allBean.getId());
            }
            if (allNameSb.toString().isEmpty()) {
                allNameSb.append(allBean.getName());
            } else {
                allNameSb.append("," + allBean.getName());
            }
        }

        // Same joining for the can-push list.
        pushIdSb = new StringBuffer();
        pushNameSb = new StringBuffer();
        for (ShareLimitBean allBean : canPushList) {
            if (pushIdSb.toString().isEmpty()) {
                pushIdSb.append(allBean.getId());
            } else {
                pushIdSb.append("," + allBean.getId());
            }
            if (pushNameSb.toString().isEmpty()) {
                pushNameSb.append(allBean.getName());
            } else {
                pushNameSb.append("," + allBean.getName());
            }
        }

        // Same joining for the only-view list.
        seeIdSb = new StringBuffer();
        seeNameSb = new StringBuffer();
        for (ShareLimitBean allBean : onlySeeList) {
            if (seeIdSb.toString().isEmpty()) {
                seeIdSb.append(allBean.getId());
            } else {
                seeIdSb.append("," + allBean.getId());
            }
            if (seeNameSb.toString().isEmpty()) {
                seeNameSb.append(allBean.getName());
            } else {
                seeNameSb.append("," + allBean.getName());
            }
        }

        L.i("获取筛选的数据===", allIdSb.toString() + "===" + allNameSb.toString() + "\n"
            + pushIdSb.toString() + "===" + pushNameSb.toString() + "\n"
            + seeIdSb.toString() + "===" + seeNameSb.toString() + "\n");

        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            private CloudstorageService cloudstorageService;
            private Flowable<BaseReponseResult> flowable;

            @Override
            public void callBack(Retrofit retrofit) {
                cloudstorageService = retrofit.create(CloudstorageService.class);
                L.i("是否是共享文件夹==",isShareFolder+"");
                // An already shared folder gets an update, and any other folder gets a new share.
                // Both calls take the same arguments in the same order: view ids, view names, push
                // ids, push names, all ids, all names, folder id.
                if (isShareFolder) {
                    flowable = cloudstorageService.updataShareGongFolderLimit(accessToken, seeIdSb.toString(),
                        seeNameSb.toString(), pushIdSb.toString(), pushNameSb.toString(),
                        allIdSb.toString(), allNameSb.toString(), folderId);
                } else {
                    flowable = cloudstorageService.newShareGongFolder(accessToken, seeIdSb.toString(),
                        seeNameSb.toString(), pushIdSb.toString(), pushNameSb.toString(),
                        allIdSb.toString(), allNameSb.toString(), folderId);
                }

                flowable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiSubscriber<BaseReponseResult>() {
                        // A failure is only logged; no message is shown and the screen stays open.
                        @Override
                        protected void onError(String s, int i) {
                            L.i("更新权限失败==", s + "\n" + i);
                        }

                        @Override
                        protected void onSuceess(BaseReponseResult result) {
                            L.i("更新权限==", result.toString());
                            // Code 1 means success, so the caller receives 1212 and the screen
                            // closes. Any other code shows the server message, or a fallback text
                            // when it is null, and keeps the edits on screen.
                            if (result.getCode() == 1) {
                                T.showThort(esContext, "操作成功");
                                setResult(1212);
                                finish();
                            } else {
                                T.showThort(esContext, result.getMsg() == null ? "操作失败" : result.getMsg());
                            }
                        }
                    });
            }
        }).start();
    }
}
