/*
 * Edits who a cloud-storage folder is shared with, in three permission tiers (full, can-push,
 * view-only), each shown in a horizontal RecyclerView over its own ShareLimitBean list. On start
 * the folder's current grants are fetched and sorted into the lists by power code. Tapping a
 * list's first cell opens a user picker whose result replaces that list, and tapping any other
 * cell removes that person. Confirm joins each list into comma-separated id and name strings and
 * posts them, updating an existing share or creating a new one according to isShareFolder.
 * Cancel-share is offered for shared folders only, and both actions finish with result 1212 on
 * success.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.activity.yun;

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

public class NewShareActivity extends BaseActivity {
    private ESMineTitleView titleBar;
    private RecyclerView rcAllLimit;
    /**
     * Full-permission grantees (power code 3 from the server). The adapter shows an add cell at
     * position 0 before these items, so adapter position p maps to index p-1 here.
     */
    private List<ShareLimitBean> allLimitList;
    /**
     * Rebuilt from scratch on every confirm and read later inside the network callback, so they
     * hold the lists' contents as they were when confirm was pressed.
     */
    private StringBuffer allIdSb,allNameSb;  //所有权限的id组和名字组
    private AmendLimitShareAdapter allLimitAdapter;
    private RecyclerView rcCanPush;
    /**
     * Grantees with power code 2, filled and edited like allLimitList but picked with request code
     * 555.
     */
    private List<ShareLimitBean> canPushList;
    private StringBuffer pushIdSb,pushNameSb;
    private AmendLimitShareAdapter canPushAdapter;
    private RecyclerView rcOnlySee;
    /**
     * Grantees with power code 1, picked with request code 666.
     */
    private List<ShareLimitBean> onlySeeList;
    private StringBuffer seeIdSb,seeNameSb;
    private AmendLimitShareAdapter onlySeeAdapter;
    private TextView rightAffirm;
    private TextView tvCancelShare;
    private ImageView ivBack;
    private boolean isShareFolder;  //要修改共享权限的文件夹是否是共享文件夹
    /**
     * Defaults to 0 when the launching intent carries no folderId extra, and is sent unchanged
     * with every request.
     */
    private int folderId;  //要修改的权限的文件夹id
    /**
     * Launches with request code 111. The caller later sees RESULT_OK after back, or 1212 after a
     * successful save or cancel.
     */
    public static void start(Activity context,int folderId,boolean isShareFolder){
        Intent starter = new Intent(context, NewShareActivity.class);
        starter.putExtra("folderId",folderId);
        starter.putExtra("isShareFolder",isShareFolder);
        context.startActivityForResult(starter,111);
    }
    /**
     * Same as the other start, but the caller picks the request code, so one caller can tell
     * several launches apart.
     */
    public static void start(Activity context,int folderId,boolean isShareFolder,int requestCode){
        Intent starter = new Intent(context, NewShareActivity.class);
        starter.putExtra("folderId",folderId);
        starter.putExtra("isShareFolder",isShareFolder);
        context.startActivityForResult(starter,requestCode);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Both extras must be read before initView runs, because it uses isShareFolder to decide
        // whether the cancel button is shown.
        folderId = getIntent().getIntExtra("folderId",0);
        isShareFolder = getIntent().getBooleanExtra("isShareFolder",false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_share;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = findView(R.id.es_title_share);
        rcAllLimit = findView(R.id.recycler_all_limit);
        rcCanPush = findView(R.id.recycler_can_push);
        rcOnlySee = findView(R.id.recycler_only_see);
        tvCancelShare = findView(R.id.tv_cancel_share);
        addClick(tvCancelShare);
        if(isShareFolder){ //只有共享文件夹才能取消共享权限
            tvCancelShare.setVisibility(View.VISIBLE);
        }else {
            tvCancelShare.setVisibility(View.GONE);
        }
        titleBar.setTextTitle("编辑共享权限",1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        // The confirm button is kept in rightAffirm so onClick can tell it apart by identity, and
        // so a failed load can disable it.
        rightAffirm = titleBar.setRightTextButton("确定");
        addClick(rightAffirm);
        rightAffirm.setTextColor(esContext.getResources().getColor(R.color.mine_person_info_name_222));
        rightAffirm.setTextSize(16);


        // The lists are created before the adapters and are never reassigned. Every later change
        // mutates them in place and then notifies the matching adapter, which was built over the
        // same list object.
        allLimitList = new ArrayList<>();
        canPushList = new ArrayList<>();
        onlySeeList = new ArrayList<>();
        // Each RecyclerView gets its own LinearLayoutManager, since one layout manager instance
        // cannot be attached to two views.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(esContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(esContext);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(esContext);
        linearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcAllLimit.setItemAnimator(new DefaultItemAnimator());
        rcAllLimit.setLayoutManager(linearLayoutManager);
        allLimitAdapter = new AmendLimitShareAdapter(esContext,allLimitList);
        rcAllLimit.setAdapter(allLimitAdapter);

        rcCanPush.setItemAnimator(new DefaultItemAnimator());
        rcCanPush.setLayoutManager(linearLayoutManager2);
        canPushAdapter = new AmendLimitShareAdapter(esContext,canPushList);
        rcCanPush.setAdapter(canPushAdapter);

        rcOnlySee.setItemAnimator(new DefaultItemAnimator());
        rcOnlySee.setLayoutManager(linearLayoutManager3);
        onlySeeAdapter = new AmendLimitShareAdapter(esContext,onlySeeList);
        rcOnlySee.setAdapter(onlySeeAdapter);
        initListener();
    }

    /**
     * The three listeners differ only in the list, adapter and request code (444, 555, 666) they
     * use. onActivityResult relies on that code to know which list to rebuild.
     */
    private void initListener() {
        /**
         * 所有权限的数据
         */
        allLimitAdapter.setCallBackItemLisenter(new CallBackItemLisenter() {
            @Override
            public void onItemLisenter(View view, int position) {
                if (position==0){  //点击的是添加图标
                    // The current members are passed to the picker as preselected, keyed by "u"
                    // plus the id, so a user appears once in the map even if listed twice. Missing
                    // avatars become "" rather than null.
                    Map<String, ESUserInfoBean.ResultEntity> selectedListData = new HashMap<>();
                    for (ShareLimitBean esPersonInfo : allLimitList) {
                        ESUserInfoBean.ResultEntity er = new ESUserInfoBean.ResultEntity();
                        er.setName(esPersonInfo.getName());
                        er.setId(esPersonInfo.getId());
                        er.setUserFace(esPersonInfo.getHeadStr()==null?"":esPersonInfo.getHeadStr());
                        er.setFirstDepartId(esPersonInfo.getFirstCompanyId() + "");
                        selectedListData.put("u" + esPersonInfo.getId(), er);
                    }
                    // Request code 444 routes the picker's answer back to allLimitList in
                    // onActivityResult.
                    AddCompanyUserForShareActivity.start(esContext, 444, selectedListData);
                }else { //点击的是移除功能
                    // Position 0 is the add cell, so position 1 is the list's first person. For
                    // example, tapping position 3 removes index 2.
                    allLimitList.remove(position-1);
                    allLimitAdapter.notifyDataSetChanged();
                }
            }
        });

        /**
         * 可推送权限的数据
         */
        canPushAdapter.setCallBackItemLisenter(new CallBackItemLisenter() {
            @Override
            public void onItemLisenter(View view, int position) {
                if (position==0){  //点击的是添加图标
                    Map<String, ESUserInfoBean.ResultEntity> selectedListData = new HashMap<>();
                    for (ShareLimitBean esPersonInfo : canPushList) {
                        ESUserInfoBean.ResultEntity er = new ESUserInfoBean.ResultEntity();
                        er.setName(esPersonInfo.getName());
                        er.setId(esPersonInfo.getId());
                        er.setUserFace(esPersonInfo.getHeadStr()==null?"":esPersonInfo.getHeadStr());
                        er.setFirstDepartId(esPersonInfo.getFirstCompanyId() + "");
                        selectedListData.put("u" + esPersonInfo.getId(), er);
                    }
                    // Request code 555 routes the picker's answer back to canPushList.
                    AddCompanyUserForShareActivity.start(esContext, 555, selectedListData);
                }else { //点击的是移除功能
                    canPushList.remove(position-1);
                    canPushAdapter.notifyDataSetChanged();
                }
            }
        });

        /**
         * 仅看权限的数据
         */
        onlySeeAdapter.setCallBackItemLisenter(new CallBackItemLisenter() {
            @Override
            public void onItemLisenter(View view, int position) {
                if (position==0){  //点击的是添加图标
                    Map<String, ESUserInfoBean.ResultEntity> selectedListData = new HashMap<>();
                    for (ShareLimitBean esPersonInfo : onlySeeList) {
                        ESUserInfoBean.ResultEntity er = new ESUserInfoBean.ResultEntity();
                        er.setName(esPersonInfo.getName());
                        er.setId(esPersonInfo.getId());
                        er.setUserFace(esPersonInfo.getHeadStr()==null?"":esPersonInfo.getHeadStr());
                        er.setFirstDepartId(esPersonInfo.getFirstCompanyId() + "");
                        selectedListData.put("u" + esPersonInfo.getId(), er);
                    }
                    // Request code 666 routes the picker's answer back to onlySeeList.
                    AddCompanyUserForShareActivity.start(esContext, 666, selectedListData);
                }else { //点击的是移除功能
                    onlySeeList.remove(position-1);
                    onlySeeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Loads the folder's current grants once. manageLimit appends to the lists without
        // clearing them.
        getLimitList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加公司成员的回调
        if(resultCode==0 && data!=null){
            // The picker returns its whole selection, not just additions. Each branch therefore
            // clears its list first and rebuilds it from this map, dropping anyone the user
            // deselected.
            Map<String, ESUserInfoBean.ResultEntity> dataList = (Map<String, ESUserInfoBean.ResultEntity>) data.getSerializableExtra("listData");
            if(requestCode==444){  //点击的是所有权限的操作
                allLimitList.clear();
                // Order follows the HashMap's key iteration, so the rebuilt row order is not the
                // order in which people were picked.
                for (String username : dataList.keySet()) {
                    ESUserInfoBean.ResultEntity bean = dataList.get(username);
                    ShareLimitBean sb = new ShareLimitBean();
                    sb.setId(bean.getId());
                    sb.setName(bean.getName());
                    // Department and avatar are taken from the local LitePal person table only
                    // when exactly one row matches the id. With zero or several matches they stay
                    // unset on the bean.
                    List<ESPersonInfo> esPersonInfos = DataSupport.where("userId=?", "" + bean.getId()).find(ESPersonInfo.class);
                    if (esPersonInfos != null && esPersonInfos.size() == 1) {
                        sb.setFirstCompanyId(esPersonInfos.get(0).getFirstDepartId());
                        sb.setHeadStr(esPersonInfos.get(0).getUserface());
                    }
                    allLimitList.add(sb);
                    allLimitAdapter.notifyDataSetChanged();
                }
            }else if(requestCode==555){//点击的是可推送权限的操作
                canPushList.clear();
                for (String username : dataList.keySet()) {
                    ESUserInfoBean.ResultEntity bean = dataList.get(username);
                    ShareLimitBean sb = new ShareLimitBean();
                    sb.setId(bean.getId());
                    sb.setName(bean.getName());
                    List<ESPersonInfo> esPersonInfos = DataSupport.where("userId=?", "" + bean.getId()).find(ESPersonInfo.class);
                    if (esPersonInfos != null && esPersonInfos.size() == 1) {
                        sb.setFirstCompanyId(esPersonInfos.get(0).getFirstDepartId());
                        sb.setHeadStr(esPersonInfos.get(0).getUserface());
                    }
                    canPushList.add(sb);
                    canPushAdapter.notifyDataSetChanged();
                }
            }else if(requestCode==666){  //点击的是仅看权限的操作
                onlySeeList.clear();
                for (String username : dataList.keySet()) {
                    ESUserInfoBean.ResultEntity bean = dataList.get(username);
                    ShareLimitBean sb = new ShareLimitBean();
                    sb.setId(bean.getId());
                    sb.setName(bean.getName());
                    List<ESPersonInfo> esPersonInfos = DataSupport.where("userId=?", "" + bean.getId()).find(ESPersonInfo.class);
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
     * 获取共享权限列表
     */
    private void getLimitList() {
        DataSupport.findAll(ESPersonInfo.class);
        // The request is built once Retrofit is ready. subscribeOn io keeps the call off the UI
        // thread, and observeOn main lets the result handlers touch views.
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(CloudstorageService.class)
                        .getFolderLimit(accessToken,folderId)
                        .map(new ApiFunction<List<GetFolderLimitBean.FolderInfo>>())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<GetFolderLimitBean.FolderInfo>>() {
                            // On a load error the message is shown. For a shared folder confirm is
                            // disabled, so its existing permissions are not replaced by empty lists.
                            @Override
                            protected void onError(String msg, int code) {
                                T.showThort(esContext, msg == null ? "获取权限失败" : msg);
                                if (isShareFolder) {
                                    rightAffirm.setEnabled(false);
                                }
                            }

                            @Override
                            protected void onSuceess(List<GetFolderLimitBean.FolderInfo> folderInfos) {
                                // Results arrive on the main thread, so manageLimit can notify the
                                // adapters directly.
                                manageLimit(folderInfos);
                                L.i("获取权限列表==",folderInfos.toString());
                            }
                        });
            }
        }).start();
    }

    /**
     * 分类权限
     * @param folderInfos
     */
    private void manageLimit(List<GetFolderLimitBean.FolderInfo> folderInfos) {
        // A null or empty result leaves all three lists empty, so a folder with no grants starts
        // blank.
        if(folderInfos!=null && folderInfos.size()!=0){
            for (GetFolderLimitBean.FolderInfo gf : folderInfos) {
                ShareLimitBean sb = new ShareLimitBean();
                // The avatar comes from the server here, while the department id still needs the
                // local table lookup, again only on a single match.
                sb.setId(gf.getSharingUser());
                sb.setName(gf.getSharingName());
                sb.setHeadStr(gf.getUserFace());
                List<ESPersonInfo> esPersonInfos = DataSupport.where("userId=?", "" + gf.getSharingUser()).find(ESPersonInfo.class);
                if (esPersonInfos != null && esPersonInfos.size() == 1) {
                    sb.setFirstCompanyId(esPersonInfos.get(0).getFirstDepartId());
                }
                // Power 1 means view-only, 2 can-push and 3 full. Any other code is dropped, and
                // that person is shown in no list.
                if (gf.getSharingPower() == 1) {  //仅看
                    onlySeeList.add(sb);
                    onlySeeAdapter.notifyDataSetChanged();
                } else if (gf.getSharingPower() == 2) {  //可下推
                    canPushList.add(sb);
                    canPushAdapter.notifyDataSetChanged();
                } else if (gf.getSharingPower() == 3) {
                    allLimitList.add(sb);
                    allLimitAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onClick(View v, int id) {
        // Back reports RESULT_OK without saving, so edits made here are discarded.
        if(v.equals(ivBack)){
            setResult(RESULT_OK);
            finish();
        }else if(v.equals(rightAffirm)){
            onAffirm();
        }else if(v.equals(tvCancelShare)) {
            cancelShareFoderLimit();
        }
    }
    /**
     * 点击确定的操作
     */
    private void onAffirm() {
        // For each list, ids and names are joined with commas, with the separator added only once
        // the buffer is non-empty. For example, ids 5 and 9 give "5,9", and an empty list gives
        // "", which is sent as is.
        allIdSb = new StringBuffer();
        allNameSb = new StringBuffer();
        for (ShareLimitBean allBean : allLimitList) {
            if(allIdSb.toString().isEmpty()){
                allIdSb.append(allBean.getId());
            }else {
                allIdSb.append("," + allBean.getId());
            }
            if(allNameSb.toString().isEmpty()){
                allNameSb.append(allBean.getName());
            }else {
                allNameSb.append(","+allBean.getName());
            }
        }
        pushIdSb = new StringBuffer();
        pushNameSb = new StringBuffer();
        for (ShareLimitBean allBean : canPushList) {
            if(pushIdSb.toString().isEmpty()){
                pushIdSb.append(allBean.getId());
            }else {
                pushIdSb.append("," + allBean.getId());
            }
            if(pushNameSb.toString().isEmpty()){
                pushNameSb.append(allBean.getName());
            }else {
                pushNameSb.append(","+allBean.getName());
            }
        }
        seeIdSb = new StringBuffer();
        seeNameSb = new StringBuffer();
        for (ShareLimitBean allBean : onlySeeList) {
            if(seeIdSb.toString().isEmpty()){
                seeIdSb.append(allBean.getId());
            }else {
                seeIdSb.append("," + allBean.getId());
            }
            if(seeNameSb.toString().isEmpty()){
                seeNameSb.append(allBean.getName());
            }else {
                seeNameSb.append(","+allBean.getName());
            }
        }
        L.i("获取筛选的数据===",allIdSb.toString()+"==="+allNameSb.toString()+"\n"+pushIdSb.toString()+"==="+pushNameSb.toString()+"\n"+seeIdSb.toString()+"==="+seeNameSb.toString()+"\n");
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult> flowable;
            private CloudstorageService cloudstorageService;
            @Override
            public void callBack(Retrofit retrofit) {
                cloudstorageService = retrofit.create(CloudstorageService.class);
                L.i("是否是共享文件夹==",isShareFolder+"");
                // An already shared folder has its grants replaced through updataShareFolderLimit;
                // otherwise newShareFolder creates the share. Both take the same order of id/name
                // pairs: view-only, can-push, then full.
                if(isShareFolder){
                    flowable = cloudstorageService.updataShareFolderLimit(accessToken,seeIdSb.toString(), seeNameSb.toString(), pushIdSb.toString(), pushNameSb.toString(), allIdSb.toString(), allNameSb.toString(),folderId);
                }else {
                    flowable = cloudstorageService.newShareFolder(accessToken,seeIdSb.toString(), seeNameSb.toString(), pushIdSb.toString(), pushNameSb.toString(), allIdSb.toString(), allNameSb.toString(),folderId);
                }

                flowable
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String msg, int code) {
                                // On an error only a log is written, and the activity stays open
                                // with the edited lists intact so confirm can be pressed again.
                                L.i("更新权限失败==", msg + "\n" + code);
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult result) {
                                L.i("更新权限==", result.toString());
                                // Code 1 means success. Any other code shows the server's message,
                                // or fallback text when it is null, and keeps the screen open.
                                if (result.getCode() == 1) {
                                    T.showThort(esContext, "操作成功");
                                    // Result 1212 lets the caller tell a saved change apart from a
                                    // plain back press, which reports RESULT_OK.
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

    /**
     * 取消共享文件夹功能
     */
    private void cancelShareFoderLimit() {
        // The loading dialog is dismissed in both onError and onSuceess, so it does not stay up
        // after the call ends either way.
        showLoading("正在取消共享...");
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(CloudstorageService.class)
                        .cancelGongXiang(accessToken,folderId+"")
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String msg, int code) {
                                disMissLoading();
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult result) {
                                disMissLoading();
                                if (result.getCode() == 1) {
                                    disMissLoading();
                                    T.showThort(esContext, "操作成功");
                                    setResult(1212);
                                    finish();
                                } else {
                                    // A non-1 code is logged and toasted, and the activity stays
                                    // open with the folder still shared.
                                    L.i("取消共享失败==", result.getMsg() + "\n" + result.getCode());
                                    T.showThort(esContext, result.getMsg() == null ? "取消共享失败" : result.getMsg());
                                }
                            }
                        });
            }
        }).start();
    }
}
