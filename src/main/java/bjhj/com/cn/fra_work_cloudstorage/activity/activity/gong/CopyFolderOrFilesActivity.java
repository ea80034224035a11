/*
 * Lets the user browse their cloud disk folders and copy the folders or files handed in by the
 * caller into the folder they pick. Browsing starts at the root (id 0); each load clears listData,
 * fetches a listing over Retrofit and RxJava, and fills the list with folders only, leaving out
 * the folder being copied. titleList is a breadcrumb path whose last entry is the open folder, and
 * the folderId field tracks that same folder, so taps, breadcrumb jumps and Back must update both
 * before reloading. The copy button sends folderId as the target, and the screen returns 888 on
 * success or 999 on cancel.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.activity.gong;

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

/**
 * 复制
 */

public class CopyFolderOrFilesActivity extends BaseActivity {
    private ListView listView;
    /**
     * Folder currently shown and used as the copy target; 0 means the root, which initData opens
     * first.
     */
    private int folderId;

    /**
     * Both id strings come from the launching intent and are later tested with isEmpty, so callers
     * must pass non-null values, using an empty string for whichever kind is not being copied.
     */
    private String fileIds;
    private String folderIds;
    private View noData;
    private TextView tvShowState;
    private RecyclerView recyclerView;
    private TextView tvCancel;
    private TextView tvMove;
    private List<MainFolderOrFilesBean> listData;
    private MoveAdapter moveAdapter;
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private boolean isFirstPage = true;
    /**
     * Breadcrumb path: index 0 is always the root entry with id 0, and the last entry is the
     * folder being shown.
     */
    private List<ESCompanyDeptTitle> titleList = new ArrayList<>();

    private ESCompanyDeptAdapter esTitleAdapter;

    /**
     * Starts the screen for a result with request code 777; the caller then receives 888 after a
     * successful copy or 999 after cancel or back.
     */
    public static void start(Activity context, String folderIds, String fileIds) {
        Intent starter = new Intent(context, CopyFolderOrFilesActivity.class);
        starter.putExtra("folderIds", folderIds);
        starter.putExtra("fileIds", fileIds);
        context.startActivityForResult(starter, 777);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        folderIds = getIntent().getStringExtra("folderIds");
        fileIds = getIntent().getStringExtra("fileIds");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_move_folder_files;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title_move);
        listView = (ListView) findView(R.id.lv_list_folder);
        noData = findView(R.id.no_data);
        tvShowState = (TextView) findView(R.id.tv_show_state);
        recyclerView = (RecyclerView) findView(R.id.recyclerview_folder);
        tvCancel = (TextView) findView(R.id.tv_cancel);
        tvMove = (TextView) findView(R.id.tv_move);
        addClick(tvCancel);
        addClick(tvMove);
        // The layout is shared with the move screen, so only the action button's label is changed
        // here.
        tvMove.setText("复制");
        listData = new ArrayList<>();
        titleBar.setTextTitle("选择移动位置", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        // The adapter holds listData itself, so clearing or adding to listData and then notifying
        // is how the list on screen is refreshed.
        moveAdapter = new MoveAdapter(esContext, listData);
        listView.setAdapter(moveAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(esContext);
        // The breadcrumb row scrolls horizontally, one item per level of the path.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // listData only ever holds folder beans (see manageView), but the isFolder test
                // keeps a tap on anything else from changing the path.
                MainFolderOrFilesBean bean = listData.get(position);
                if (bean.isFolder()) {
                    // Only the newly appended crumb should be highlighted, so every existing crumb
                    // is cleared first.
                    for (int j = 0; j < titleList.size(); j++) {
                        titleList.get(j).setSelcted(false);
                        esTitleAdapter.notifyDataSetChanged();
                    }
                    ESCompanyDeptTitle title = new ESCompanyDeptTitle(bean.getId());
                    title.setDeptName(bean.getName());
                    title.setSelcted(true);
                    titleList.add(title);
                    esTitleAdapter.notifyDataSetChanged();

                    // The field must be set here, because the copy button and Back read it rather
                    // than the crumb list.
                    int folderId = bean.getId();
                    CopyFolderOrFilesActivity.this.folderId = folderId;
                    initMyDisk(2, folderId);
                }
            }
        });

        esTitleAdapter.setOnItemListener(new ESCompanyDeptAdapter.TittleOnItemListener() {
            @Override
            public void onItemtOnClick(View view, int postion) {
                // Tapping the last crumb does nothing; any earlier crumb cuts the path back to it.
                // Example: with four crumbs and a tap on position 1, the loop runs for i = 2 and
                // 3, removing indices 3 then 2 and leaving crumbs 0 and 1.
                int maxLength = titleList.size();
                if (postion != maxLength - 1) {
                    for (int i = postion + 1; i < maxLength; i++) {
                        titleList.remove(titleList.size() - 1);
                        esTitleAdapter.notifyDataSetChanged();
                    }

                    titleList.get(postion).setSelcted(true);
                    CopyFolderOrFilesActivity.this.folderId = titleList.get(postion).getDeptId();
                    initMyDisk(2, titleList.get(postion).getDeptId());
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Id 0 makes initMyDisk call the root listing endpoint instead of the child one.
        ESCompanyDeptTitle title = new ESCompanyDeptTitle(0);
        title.setDeptName("我的云盘");
        title.setSelcted(true);
        titleList.add(title);
        esTitleAdapter.notifyDataSetChanged();

        initMyDisk(2, 0);
    }

    @Override
    protected void onClick(View v, int id) {
        // Back icon and cancel both close with 999; the copy button copies into whichever folder
        // is open now.
        if (v.equals(ivBack)) {
            setResult(999);
            finish();
        } else if (v.equals(tvCancel)) {
            setResult(999);
            finish();
        } else if (v.equals(tvMove)) {
            moveFolderOrFiles(folderId);
        }
    }

    /**
     * 获取我的云盘
     */
    private void initMyDisk(final int desc, final int parentId) {
        // Shows a loader, empties the list, then loads the folder given by parentId, where 0
        // selects the root endpoint and any other id the child endpoint. The desc value is stored
        // under cloud_files_list_desc and passed to the service unchanged; every call in this
        // screen passes 2.
        showLoading("正在加载中...");
        // Cleared before the request, so neither an error nor an empty listing can leave the
        // previous folder's entries on screen.
        listData.clear();
        PreferenceUtils.setPrefInt(esContext, "cloud_files_list_desc", desc);
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult<MyDiskListBean.ResultEntity>> myDiskList;

            @Override
            public void callBack(Retrofit retrofit) {
                CloudstorageService cloudstorageService = retrofit.create(CloudstorageService.class);
                if (parentId == 0) {
                    myDiskList = cloudstorageService.getMyDiskList(accessToken, desc);
                } else {
                    myDiskList = cloudstorageService.getMyDiskListChild(accessToken, parentId, desc);
                }
                // ApiFunction unwraps the response body; the request runs on the io scheduler and
                // results come back on the main thread, so the callbacks can touch views directly.
                myDiskList.map(new ApiFunction<MyDiskListBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiSubscriber<MyDiskListBean.ResultEntity>() {
                    @Override
                    protected void onError(String message, int code) {
                        L.i("获取我的云盘列表失败==", message + "\n" + code);
                        disMissLoading();
                        // Refreshes the adapter over the already-cleared list and shows the
                        // no-data panel with a server-error message.
                        moveAdapter.notifyDataSetChanged();
                        noData.setVisibility(View.VISIBLE);
                        tvShowState.setText("服务器异常");
                    }

                    @Override
                    protected void onSuceess(MyDiskListBean.ResultEntity resultEntity) {
                        disMissLoading();
                        // A null result only hides the loader; the list stays empty until the
                        // adapter is next notified.
                        if (resultEntity != null) {
                            L.i("获取我的云盘列表==", resultEntity.toString());
                            manageView(resultEntity);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Expects both lists to be non-null. Files count only toward the emptiness check and are never
     * shown, because the target must be a folder.
     */
    private void manageView(MyDiskListBean.ResultEntity resultEntity) {
        List<MyDiskListBean.ResultEntity.FolderInfoBean> listFolder = resultEntity.getListFolder();
        List<MyDiskListBean.ResultEntity.FileInfoBean> listFile = resultEntity.getListFile();

        if (listFolder.size() == 0 && listFile.size() == 0) {
            noData.setVisibility(View.VISIBLE);
            moveAdapter.notifyDataSetChanged();
        } else {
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

                    // With no folder being copied, every folder is a valid target; otherwise the
                    // source folder is skipped so it cannot be picked as its own destination.
                    // Example: folderIds "15" hides the folder whose id is 15 and keeps all
                    // others.
                    if (folderIds.isEmpty()) {
                        //没有要复制的文件夹
                        listData.add(bean);
                    } else {
                        if (Integer.parseInt(folderIds) != bean.getId()) {
                            listData.add(bean);
                        }
                    }
                }
                moveAdapter.notifyDataSetChanged();

                // Reached even when the listing had files or only the excluded folder. Example:
                // zero folders and three files pass the first check but leave listData empty, so
                // this branch shows the no-selectable-folder message.
                if (listData.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                    tvShowState.setText("没有可选文件夹");
                } else {
                    noData.setVisibility(View.GONE);
                }
            }
        }
    }

    /****
     * 复制文件夹或文件
     *
     * @param folderId 目标文件夹
     */
    public void moveFolderOrFiles(final int folderId) {
        // The folderId parameter shadows the field; onClick passes the field, so both hold the
        // same value.
        L.i("复制请求参数==", fileIds + "\n" + folderIds + "\n" + this.folderId);
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult> flowable;
            private CloudstorageService cloudstorageService;

            @Override
            public void callBack(Retrofit retrofit) {
                cloudstorageService = retrofit.create(CloudstorageService.class);

                // Files are copied only when no folder id was given and file ids exist; every
                // other case goes to the folder copy endpoint.
                if (folderIds.isEmpty() && (!fileIds.isEmpty())) {
                    //复制文件
                    if (folderId == 0) {
                        // The root target is sent as an empty string, and any other target as its
                        // decimal text, for example 42 becomes "42".
                        flowable = cloudstorageService.copyFiles(accessToken, fileIds, "");
                    } else {
                        flowable = cloudstorageService.copyFiles(accessToken, fileIds, folderId + "");
                    }
                } else {
                    //复制文件夹
                    if (folderId == 0) {
                        flowable = cloudstorageService.copyFolders(accessToken, folderIds, "");
                    } else {
                        flowable = cloudstorageService.copyFolders(accessToken, folderIds, folderId + "");
                    }
                }

                flowable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String message, int code) {
                                L.i("复制错误==", message + "\n" + code);
                                T.showThort(CopyFolderOrFilesActivity.this.esContext, "复制操作失败");
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult result) {
                                // Code 1 is the only success value: the screen returns 888 and
                                // closes. Any other code shows the server message, or a default
                                // text if none came back.
                                if (result.getCode() == 1) {
                                    setResult(888);
                                    finish();
                                    T.showThort(CopyFolderOrFilesActivity.this.esContext, "复制操作成功");
                                } else {
                                    T.showThort(CopyFolderOrFilesActivity.this.esContext, result.getMsg() == null ? "复制操作失败" : result.getMsg());
                                    L.i("复制错误==", result.getMsg() + "\n" + result.getCode());
                                }
                            }
                        });

            }
        }).start();
    }

    /**
     * Back steps up one folder level instead of closing the screen. Other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //后退
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed here, so the Activity closes only through back() once the
            // path is at the root.
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // With more than one crumb, the inner remove drops the last crumb, and the list then
        // reopens the new last entry and syncs folderId to it.
        if (titleList.size() > 1) {
            titleList.remove(titleList.remove(titleList.size() - 1));
            esTitleAdapter.notifyDataSetChanged();

            titleList.get(titleList.size() - 1).setSelcted(true);
            Integer lastFolderId = titleList.get(titleList.size() - 1).getDeptId();
            this.folderId = lastFolderId;
            initMyDisk(2, lastFolderId);
        } else {
            // At the root, Back leaves the screen with the same cancel result as the cancel
            // button.
            setResult(999);
            finish();
        }
    }


}
