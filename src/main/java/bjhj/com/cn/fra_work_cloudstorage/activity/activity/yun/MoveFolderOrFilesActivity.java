/*
 * Lets the user pick a destination folder in their cloud disk for folders or files chosen on
 * another screen, then asks the server to move them and reports the outcome as an activity result.
 * A horizontal breadcrumb row (titleList shown by esTitleAdapter) holds the path from the root
 * crumb down to the folder being viewed. Tapping a folder in the list pushes a crumb; tapping an
 * earlier crumb or pressing back pops crumbs; each of these reloads the list through initMyDisk.
 * The fields folderId and sharingType are set from the crumb being viewed, and the move button
 * uses them to choose the target folder and whether to ask for confirmation first. Only folders
 * are offered as targets, and the folders being moved are hidden from the list.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.activity.yun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bjhj.com.cn.fra_work_cloudstorage.R;
import bjhj.com.cn.fra_work_cloudstorage.activity.CloudstorageService;
import bjhj.com.cn.fra_work_cloudstorage.activity.adapter.MoveAdapter;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.MainFolderOrFilesBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.yun.MyDiskListBean;

import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.contact.ESCompanyDeptTitle;
import cn.com.talrenor.lib_utils.easemanager.adapter.esadapter.ESCompanyDeptAdapter;
import cn.com.talrenor.lib_utils.utils.ESAlertDialog;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

public class MoveFolderOrFilesActivity extends BaseActivity {

    /**
     * Ids of the folders being moved, as one string from the caller; sent to the server as is and
     * also used to hide those folders from the list.
     */
    private String folderIds;
    /**
     * Ids of the files being moved, as one string from the caller; only used when folderIds is
     * empty.
     */
    private String fileIds;
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private ListView listView;
    private List<MainFolderOrFilesBean> listData;
    private MoveAdapter moveAdapter;
    private View noData;
    private TextView tvShowState;
    private RecyclerView recyclerView;
    private List<ESCompanyDeptTitle> titleList = new ArrayList<>();
    private ESCompanyDeptAdapter esTitleAdapter;
    private TextView tvCancel;
    private TextView tvMove;
    /**
     * Sharing type of the folder being viewed; starts at 1, the same value back() restores at the
     * root.
     */
    private int sharingType = 1;
    /**
     * Destination folder id for the move; 0 means the root crumb, the default before any folder is
     * opened.
     */
    private int folderId;
    /**
     * Flag from the caller that isCanMove compares with sharingType to decide whether to ask
     * before moving.
     */
    private boolean isHasGongxiang;

    /**
     * Opens the picker with request code 111; the caller later sees 222 after a successful move or
     * 333 after cancel, while leaving from the root via back() finishes without setting a result.
     */
    public static void  start(Activity activity, String folderIds, String fileIds, boolean isHasGongxiang) {
        Intent intent = new Intent(activity, MoveFolderOrFilesActivity.class);
        intent.putExtra("folderIds", folderIds);
        intent.putExtra("fileIds", fileIds);
        intent.putExtra("isHasGongxiang", isHasGongxiang);
        activity.startActivityForResult(intent, 111);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        folderIds = getIntent().getStringExtra("folderIds");
        fileIds = getIntent().getStringExtra("fileIds");
        // Defaults to false when the caller did not put this extra.
        isHasGongxiang = getIntent().getBooleanExtra("isHasGongxiang",false);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_move_folder_files;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = findView(R.id.es_title_move);
        listView  = findView(R.id.lv_list_folder);
        noData = findView(R.id.no_data);
        tvShowState = findView(R.id.tv_show_state);
        recyclerView = findView(R.id.recyclerview_folder);
        tvCancel = findView(R.id.tv_cancel);
        tvMove = findView(R.id.tv_move);
        addClick(tvCancel);
        addClick(tvMove);
        tvMove.setText("移动");
        listData = new ArrayList<>();
        titleBar.setTextTitle("选择移动位置",1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        // The adapter is bound to listData itself, so the list changes by mutating listData and
        // notifying, never by replacing the list object.
        moveAdapter = new MoveAdapter(esContext,listData);
        listView.setAdapter(moveAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(esContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        esTitleAdapter = new ESCompanyDeptAdapter(titleList, esContext);
        recyclerView.setAdapter(esTitleAdapter);
        initListener();
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only folder rows react; taps on any other row do nothing.
                MainFolderOrFilesBean bean = listData.get(position);
                if (bean.isFolder()) {
                    for (int j = 0; j < titleList.size(); j++) {
                        titleList.get(j).setSelcted(false);
                        esTitleAdapter.notifyDataSetChanged();
                    }
                    // The new crumb stores the folder's id and sharing type so that jumping back
                    // to it later can restore folderId and sharingType from the crumb alone.
                    ESCompanyDeptTitle title = new ESCompanyDeptTitle(bean.getId());
                    title.setDeptName(bean.getName());
                    title.setSelcted(true);
                    title.setSharingType(bean.getSharingType());
                    titleList.add(title);
                    esTitleAdapter.notifyDataSetChanged();
                    int beanId = bean.getId();
                    sharingType = bean.getSharingType();
                    folderId = beanId;
                    // Opening a folder makes it the move target and lists its child folders.
                    initMyDisk(2,beanId);
                }
            }
        });

        // 大滚动条点击事件
        esTitleAdapter.setOnItemListener(new ESCompanyDeptAdapter.TittleOnItemListener() {
            @Override
            public void onItemtOnClick(View view, int position) {
                // Tapping the last crumb is a no-op; otherwise every crumb after the tapped one is
                // popped. Example: crumbs root, A, B, C and a tap at position 1 run the loop for i
                // = 2 and 3, removing C then B and leaving root, A.
                int maxLength = titleList.size();
                if (position == maxLength - 1) {
                    return;
                }

                for (int i = position + 1; i < maxLength; i++) {
                    titleList.remove(titleList.size() - 1);
                    esTitleAdapter.notifyDataSetChanged();
                }

                // The tapped crumb becomes the current folder, and its stored id and sharing type
                // become the move target.
                titleList.get(position).setSelcted(true);
                sharingType = titleList.get(position).getSharingType();
                folderId = titleList.get(position).getDeptId();
                initMyDisk(2,titleList.get(position).getDeptId());
            }
        });
    }

    @Override
    protected void initData() {
        // The root crumb has id 0, which makes initMyDisk call the top-level list endpoint rather
        // than the child-folder endpoint.
        ESCompanyDeptTitle title = new ESCompanyDeptTitle(0);
        title.setDeptName("我的云盘");
        title.setSelcted(true);
        titleList.add(title);
        esTitleAdapter.notifyDataSetChanged();
        initMyDisk(2,0);
    }

    @Override
    protected void onClick(View v, int id) {
        // The title bar's back icon behaves like the hardware back key: up one folder, or close at
        // the root.
        if(v.equals(ivBack)) {
            back();
        }else if(v.equals(tvCancel)) {
            // Cancel closes the picker with result 333 and moves nothing.
            setResult(333);
            finish();
        }else if(v.equals(tvMove)) {
            //判断是否可以移动
            isCanMove();
        }
    }

    /**
     * Chooses between moving right away and asking first, from the target's sharingType and the
     * caller's flag: type 1 with the flag set shows dialog2, type 1 without it moves at once; type
     * 2 with the flag set moves at once, type 2 without it shows dialog1. Any other sharingType
     * value does nothing.
     */
    private void isCanMove() {
        // Both dialogs share a title but differ in message; a confirmed answer starts the move to
        // the current folderId, and a declined one leaves the picker open.
        ESAlertDialog dialog1 = new ESAlertDialog(esContext,
                getString(R.string.cloud_caozuo_queren),
                getString(R.string.cloud_move_comfir),
                true,
                new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if(confirmed) {
                    moveFolderOrFiles(folderId);
                }
            }
        });
        ESAlertDialog dialog2 = new ESAlertDialog(esContext,
                getString(R.string.cloud_caozuo_queren),
                getString(R.string.cloud_move_comfir_2),
                true, new ESAlertDialog.AlertDialogUser() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        if(confirmed) {
                            moveFolderOrFiles(folderId);
                        }
                    }
                });
        if (sharingType == 1) {
            if(isHasGongxiang) {
                //说明原来在共享区域，提示是否共享
                dialog2.show();
            }else {
                moveFolderOrFiles(folderId);
            }
        }else if(sharingType == 2) {
            if(isHasGongxiang) {
                moveFolderOrFiles(folderId);
            }else {
                dialog1.show();
            }
        }
    }

    //我的云盘，共享云盘列表
    private void initMyDisk(int desc, final int parentId) {
        showLoading("正在加载中...");
        // Rows are cleared before the request, so the old folder's rows disappear once either
        // callback notifies the adapter.
        listData.clear();
        // The sort value is also saved in preferences under this key before each load.
        PreferenceUtils.setPrefInt(esContext, "cloud_files_list_desc",desc);
        RJRetrofitHttp.load(esContext,HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult<MyDiskListBean.ResultEntity>> myDiskList;
            @Override
            public void callBack(Retrofit retrofit) {
                CloudstorageService cloudstorageService = retrofit.create(CloudstorageService.class);
                // Id 0 selects the top-level list call; any other id asks for that folder's
                // children.
                if(parentId == 0) {
                    myDiskList = cloudstorageService.getMyDiskList(accessToken, desc);
                }else {
                    myDiskList = cloudstorageService.getMyDiskListChild(accessToken, parentId, desc);
                }
                // The response is unwrapped by ApiFunction, the request runs on the io scheduler,
                // and both callbacks run on the main thread, so they can touch views directly.
                myDiskList.map(new ApiFunction<MyDiskListBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<MyDiskListBean.ResultEntity>() {
                            @Override
                            protected void onError(String s, int i) {
                                L.i("获取我的云盘列表失败==", s+"\n"+i);
                                disMissLoading();
                                // Notifying after the earlier clear empties the visible list, and
                                // the no-data view shows the error text.
                                moveAdapter.notifyDataSetChanged();
                                noData.setVisibility(View.VISIBLE);
                                tvShowState.setText("服务器异常");
                            }

                            @Override
                            protected void onSuceess(MyDiskListBean.ResultEntity resultEntity) {
                                disMissLoading();
                                // A null result only hides the loading indicator; the cleared list
                                // is not redrawn.
                                if(resultEntity != null){
                                    L.i("获取我的云盘列表==",resultEntity.toString());
                                    //列表解析
                                    manageView(resultEntity);
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * Turns the server result into list rows; only folders become rows, and files are read only to
     * test whether the folder is empty.
     */
    private void manageView(MyDiskListBean.ResultEntity resultEntity) {
        List<MyDiskListBean.ResultEntity.FolderInfoBean> listFolder = resultEntity.getListFolder();
        List<MyDiskListBean.ResultEntity.FileInfoBean> listFile = resultEntity.getListFile();
        // The no-data view appears only when both folders and files are empty; with files but no
        // folders the else branch runs and the later size check shows the no-folders message.
        if(listFolder.size() == 0 && listFile.size() == 0) {
            noData.setVisibility(View.VISIBLE);
            moveAdapter.notifyDataSetChanged();
        }else {
            noData.setVisibility(View.GONE);
            synchronized (listData) {
                for (MyDiskListBean.ResultEntity.FolderInfoBean folder : listFolder) {
                    MainFolderOrFilesBean bean = new MainFolderOrFilesBean(true);
                    bean.setId(folder.getId());
                    bean.setName(folder.getName() == null ? "" : folder.getName());
                    bean.setCreatedTime(folder.getCreatedTime());
                    bean.setCompanyId(folder.getCompanyId());
                    bean.setDiskId(folder.getDiskId());
                    bean.setDiskName(folder.getDiskName());
                    bean.setParentId(folder.getParentId());
                    bean.setSharingType(folder.getSharingType());
                    bean.setShareType(folder.getShareType());
                    bean.setDeleteType(folder.getDeleteType());
                    bean.setCreatedUser(folder.getCreatedUser());
                    //去除被移动的列表中的文件夹
                    if(folderIds.isEmpty()) {
                        listData.add(bean);
                    }else {
                        if(!folderIds.contains(""+bean.getId())) {
                            listData.add(bean);
                        }
                    }
                }
                moveAdapter.notifyDataSetChanged();

                // Checked after filtering, so a folder whose only children are the folders being
                // moved also shows the no-folders message.
                if(listData.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                    tvShowState.setText("没有可选文件夹");
                }else {
                    noData.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Sends the move to the server with parentId as the new parent, written as a decimal string
     * such as "0" for the root.
     */
    public void moveFolderOrFiles(final int parentId) {
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult> flowable;
            private CloudstorageService cloudstorageService;

            @Override
            public void callBack(Retrofit retrofit) {
                cloudstorageService = retrofit.create(CloudstorageService.class);
                // Files are sent only when no folders are chosen; in every other case the folder
                // ids are sent, so when both strings hold ids the file ids are not part of the
                // request.
                if(folderIds.isEmpty() && !fileIds.isEmpty()) {
                    if(parentId == 0) {
                        flowable = cloudstorageService.moveFiles(accessToken, fileIds, ""+parentId);
                    }else {
                        flowable = cloudstorageService.moveFiles(accessToken, fileIds, ""+parentId);
                    }
                }else {
                    if(parentId == 0) {
                        flowable = cloudstorageService.moveFoder(accessToken, folderIds, ""+parentId);
                    }else {
                        flowable = cloudstorageService.moveFoder(accessToken, folderIds, ""+parentId);
                    }
                }
                flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseReponseResult>() {
                    @Override
                    protected void onError(String s, int i) {
                        L.i("移动错误==", s+"\n"+i);
                        T.showThort(esContext, "移动操作失败");
                    }

                    @Override
                    protected void onSuceess(BaseReponseResult result) {
                        // Only code 1 counts as success: the picker returns result 222 and closes;
                        // any other code keeps it open and shows the server message, or a default
                        // text when the message is null.
                        if(result.getCode() == 1) {
                            setResult(222);
                            finish();
                            T.showThort(esContext, "移动操作成功");
                        }else {
                            T.showThort(esContext, result.getMsg() == null ? "移动操作失败" : result.getMsg());
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * Overrides the default back behaviour for this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key climbs one folder level through back() instead of closing the screen.
        // Returning true consumes the back key; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //大滚动条处理点击事件
    private void back() {
        if (titleList.size() > 1) {
            // The last crumb is removed, so the new last crumb is the parent folder, which is then
            // selected and reloaded.
            titleList.remove(titleList.remove(titleList.size()-1));
            esTitleAdapter.notifyDataSetChanged();
            titleList.get(titleList.size()-1).setSelcted(true);
            // folderId and sharingType are copied from the new last crumb, so the move button
            // targets the folder now on screen.
            Integer lastFolderId = titleList.get(titleList.size() - 1).getDeptId();
            sharingType = titleList.get(titleList.size() - 1).getSharingType();
            folderId = lastFolderId;
            initMyDisk(2,lastFolderId);
        }else if(titleList.size() == 1) {
            //说明已经到第一层了
            folderId = 0;
            sharingType = 1;
            finish();
        }
    }
}
