/*
 * Shows the shared cloud-disk lists in a fragment. getFirstFolder fetches the root list of shares
 * and initOtherListData fetches the contents of one folder; both clear and refill listData, which
 * CloudMainFileListAdapter renders. Opening a folder pushes a FolderBean onto currentFolder and
 * sets folderId, and onKeyDownBack and initList pop or re-read that stack, with folderId 0
 * standing for the root list. Rows picked by tap, checkbox or the row's right-side control collect
 * in currentList, and limitShowView asks the MainPageListener for bottom buttons whose int tags
 * onClick routes to download, delete, copy or rename. The sharingPower read from the tapped root
 * row decides which of those actions, and whether folder creation, is offered. Uploads and
 * downloads are only written as rows to local LitePal tables before the listener is asked to
 * switch page.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bjhj.com.cn.fra_work_cloudstorage.R;
import bjhj.com.cn.fra_work_cloudstorage.activity.CloudstorageService;
import bjhj.com.cn.fra_work_cloudstorage.activity.activity.gong.CopyFolderOrFilesActivity;
import bjhj.com.cn.fra_work_cloudstorage.activity.adapter.CloudMainFileListAdapter;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.FolderBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.GetFolderLimitBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.MainFolderOrFilesBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.gong.FirstFoldersBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.bean.gong.OtherFolderFilesBean;
import bjhj.com.cn.fra_work_cloudstorage.activity.interfaces.FragmentMethods;
import bjhj.com.cn.fra_work_cloudstorage.activity.interfaces.MainPageListener;
import bjhj.com.cn.fra_work_cloudstorage.activity.utils.RenameUtil;

import cn.com.talrenor.lib_utils.base.BaseFragment;
import cn.com.talrenor.lib_utils.interfaces.CallBackSelectListener;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.ESAlertDialog;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.MD5Utils;
import cn.com.talrenor.lib_utils.utils.SystemComUtils;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.localmedia.SelecteDetailFilesActivity;
import cn.com.talrenor.lib_utils.weight.localmedia.SelecteDetailMediaActivity;
import cn.com.talrenor.lib_utils.weight.webview.ESWebViewActivity;

import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.litepal.CloudDownInfo;
import com.hyphenate.easeui.litepal.CloudPushInfo;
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
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

/**
 * 共享云盘
 */
public class GongXiangFragment extends BaseFragment implements FragmentMethods, CallBackSelectListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listview;
    private EditText query;
    private View noData;
    private ImageButton btClear;
    private TextView tvShowState;
    private TextView tvCancel;
    private View rlSearchLayout;
    private CloudMainFileListAdapter fileAdapter;
    /**
     * Rows shown by fileAdapter. Every list load clears it at once and refills it when the reply
     * arrives, folders before files, so an index here equals the adapter position, minus one when
     * the header row is present inside a folder.
     */
    private List<MainFolderOrFilesBean> listData;
    /**
     * Kept across reloads and searches: manageViewOther marks a freshly built row as selected when
     * an entry here has the same id and the same folder or file kind. dismissOpera, cancel and
     * clearSelectorState empty it.
     */
    private List<MainFolderOrFilesBean> currentList; //选中的items
    /**
     * Stack of opened folders. initData seeds it with a single root entry whose id is 0, an item
     * tap outside search pushes, onKeyDownBack pops, and initList reloads whatever entry is on
     * top, so its size decides whether back goes up a level or ends the page.
     */
    private List<FolderBean> currentFolder; //当前目录

    private String title = "";
    private boolean isShowSelectd;
    /**
     * Id of the folder being shown, 0 for the root share list. It is also the parent id sent when
     * creating folders, renaming, deleting and queuing uploads, and it is reset to 0 only by
     * initData, initList, getFirstFolder's reply or popping back to the root entry.
     */
    private int folderId;
    /**
     * Set by rename to the single selected row, then read by reNameFolderOrFile and its reply
     * handler, which writes the new name straight into this object.
     */
    private MainFolderOrFilesBean bean;//供更新文件夹使用

    private String currentKeyWord;
    private View btShow;
    private View btDisMiss;
    /**
     * Request code for the media and file pickers started from the upload popup;
     * onActivityForResult ignores results carrying any other request code.
     */
    private static final int ACT_FOR_PUSIH = 777;
    private View pushPopView;
    private View llPushImage;
    private View llPushVideo;
    private View llPushOther;
    private View llPushMusic;
    /**
     * Read from the picker result's "type" extra, default 1, and copied into every queued upload
     * row written by saveDataToLitte.
     */
    private int mediaType;//上传文件的类型
    private View ivAddFiles;
    private ArrayList<String> pushFiles;

    private boolean isCanCopy;
    private View firstButtonView;
    private View rlAddFile;
    private View rlPaixu;
    private View rlSearch;
    private View rlParents;

    private TextView tvDescFileName;
    private TextView tvDecTime;
    private TextView tvDescSize;
    /**
     * Whether the title bar's right button should show: false for the root list and whenever
     * mySharingPower is 1, true otherwise. onRefreshData re-sends it to the listener.
     */
    private boolean isShowRight;

    private List<LinearLayout> bottomButtons;
    /**
     * Picker result code that, like the literal 888 in onActivityForResult, makes the fragment
     * reload the level on top of currentFolder.
     */
    private static final int REQUEST_INTENTR = 1212;
    /**
     * Which bottom button set limitShowView last requested: 1 is the single-item full set, 2 the
     * multi-item full set, 3 the download-and-copy set. bottomClick uses it to pick how a clicked
     * button's tag is read.
     */
    private int selecteBottomState;
    /**
     * Label arrays and the icon arrays below are parallel by index. The switch cases in
     * singleSelect, manySelect and onlyLimit follow this order, so reordering an entry means
     * changing its icon array and the matching switch as well.
     */
    String[] allLimitForSingle = new String[]{"下载", "删除", "复制到", "重命名"};
    String[] allLimitForMany = new String[]{"下载", "删除", "复制到"};
    String[] seeLimitForSelect = new String[]{"下载", "复制到"};

    int[] allLimitForSingleIcons = new int[]{R.drawable.selector_cloud_down, R.drawable.selector_cloud_delete, R.drawable.selector_cloud_copy, R.drawable.selector_cloud_rename};
    int[] allLimitForManyIcons = new int[]{R.drawable.selector_cloud_down, R.drawable.selector_cloud_delete, R.drawable.selector_cloud_copy};
    int[] seeLimitForSelectIcons = new int[]{R.drawable.selector_cloud_down, R.drawable.selector_cloud_copy};

    /**
     * Power of the shared tree being browsed, copied from the tapped root row. Values 1 and 2 get
     * only download and copy, 2 and 3 may create folders, and any other value gets the full set
     * with delete and rename. It starts at 1, so nothing beyond download and copy is offered
     * before a root row is tapped.
     */
    private int mySharingPower = 1;
    private boolean isshowSearch;
    private String rename;
    private ImageView ivNodata;
    private ESPopUpWindowBuilder popDescBuilder;
    private MainPageListener listener;
    private ESPopUpWindowBuilder popPushFileBuilder;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_cloud_gongxiang;
    }

    /**
     * Id and creating user of the root share entered last, set when a folder is opened from the
     * root list. topDiskId goes with every rename request and topParentId with every queued
     * upload; topParentId is reset to 0 when navigation returns to the root.
     */
    private int topParentId;
    private int topDiskId;
    /**
     * Comma-joined folder and file ids built by deleteFolderOrFile and read later inside its
     * request callback, which is why they are fields rather than locals.
     */
    private StringBuffer folderSb;
    private StringBuffer fileSb;

    public static GongXiangFragment newInstance() {
        Bundle args = new Bundle();
        GongXiangFragment fragment = new GongXiangFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View mContentView) {
        // Views are looked up once here; listData and currentList are created before the adapter
        // so the adapter and the click handlers share the same list objects for the fragment's
        // lifetime.
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_layout_cloud_gong);
        listview = (ListView) findView(R.id.lv_view_cloud_gong);
        query = (EditText) findView(R.id.query);
        btClear = (ImageButton) findView(R.id.search_clear);
        tvCancel = (TextView) findView(R.id.tv_cancel);
        rlSearchLayout = findView(R.id.rl_search);
        noData = findView(R.id.no_data);
        ivNodata = (ImageView) findView(R.id.iv_image);
        ivNodata.setImageResource(R.mipmap.iv_nodata_gong);
        tvShowState = (TextView) findView(R.id.tv_show_state);
        tvShowState.setText("暂无共享文件");
        rlParents = findView(R.id.rl_parents_gong);
        swipeRefreshLayout.setColorSchemeResources(R.color.refresh_color);
        currentList = new ArrayList<>();
        listData = new ArrayList<>();
        fileAdapter = new CloudMainFileListAdapter(esContext, listData);
        fileAdapter.setShowCreater(true);
        fileAdapter.setSelectListener(this);
        // The right-side control's tag holds the row's index into listData. Tapping it selects
        // that row and enters selection mode in one step, without going through buttonSelect.
        fileAdapter.setRightPointListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                MainFolderOrFilesBean bean = listData.get(position);
                fileAdapter.setShowSelectState(true);
                currentList.add(bean);
                bean.setSelected(true);
                fileAdapter.notifyDataSetChanged();
                // Order matters: showOperate sets isShowSelectd before limitShowView picks a
                // button set from the new currentList size, and setAllSelectState reports all
                // selected when this was the last unselected row.
                showOperate();
                refreshSelectedNum();
                limitShowView();
                setAllSelectState();
            }
        });
        listview.setAdapter(fileAdapter);
        initListener();

    }

    /**
     * The header view is reused when present. It is created again after showSearchLayout or
     * getFirstFolder set it to null. It is added only when the list has a first child and no
     * header yet, so an empty list gets no header.
     */
    private void initFirstView() {
        if (firstButtonView == null) {
            firstButtonView = View.inflate(esContext, R.layout.layout_cloud_item_top, null);
        }
        rlAddFile = firstButtonView.findViewById(R.id.rl_add);
        rlPaixu = firstButtonView.findViewById(R.id.rl_paixu);
        rlSearch = firstButtonView.findViewById(R.id.rl_search);
        ivAddFiles = firstButtonView.findViewById(R.id.iv_add_files);
        rlSearch.setVisibility(View.GONE);

        addClick(rlPaixu);
        addClick(rlSearch);
        addClick(rlAddFile);


        View firstView = listview.getChildAt(0);
        // Power 1 gets a different add icon, in line with onClick refusing folder creation for it.
        // Once a folder's contents load, initOtherListData sets the selector icon again whatever
        // the power is.
        if (mySharingPower == 1) {
            ivAddFiles.setBackgroundResource(R.drawable.icon_cloud_top_add_on);
        } else {
            ivAddFiles.setBackgroundResource(R.drawable.selector_cloud_top_add);
        }

        if (firstView != null && listview.getHeaderViewsCount() == 0) {
            listview.addHeaderView(firstButtonView);
        }
    }


    /**
     * Wires pull-to-refresh, the search box and row taps. All three reload through
     * initOtherListData or getFirstFolder, which share loadSeq, so only the reply to the newest
     * request reaches the list.
     */
    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the current level with the saved sort code: the root list when
                // folderId is 0, otherwise the open folder's contents.
                int descInt = getDescInt();
                if (folderId == 0) {
                    getFirstFolder(descInt);
                } else {
                    initOtherListData(descInt, folderId);
                }
            }
        });

        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each non-empty edit starts a search load with parent 0; a reply that loadSeq
                // shows to be older than the latest keystroke's request is dropped. Emptying the
                // box only resets the keyword and hides the clear button, with no reload.
                btClear.setVisibility(View.VISIBLE);
                currentKeyWord = charSequence.toString();
                if (charSequence.length() == 0) {
                    currentKeyWord = null;
                    btClear.setVisibility(View.INVISIBLE);
                } else {
                    btClear.setVisibility(View.VISIBLE);
                    int descInt = getDescInt();
                    initOtherListData(descInt, 0);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private int position;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long l) {
                // In search mode showSearchLayout has removed the header, so itemPosition indexes
                // listData directly. Opening a folder from the results leaves search and loads it
                // without pushing onto currentFolder or changing folderId.
                if (isshowSearch) {
                    MainFolderOrFilesBean mainFolderOrFilesBean = listData.get(itemPosition);
                    if (isShowSelectd) {
                        buttonSelect(itemPosition, mainFolderOrFilesBean.isSelected());
                    } else {
                        if (mainFolderOrFilesBean.isFolder()) {

                            int descInt = getDescInt();
                            int id = mainFolderOrFilesBean.getId();
                            hideSearchLayout();
                            initOtherListData(descInt, id);
                        } else {
                            //进去webView页面，查看文件

                            getFileUrl(mainFolderOrFilesBean.getFilePath(), mainFolderOrFilesBean.getName());
                        }
                    }
                } else {
                    // Outside search the header row exists only inside a folder, so there one is
                    // subtracted: tapping position 3 selects listData index 2, and tapping the
                    // header gives -1 and returns.
                    if (folderId == 0) {
                        position = itemPosition;
                    } else {
                        position = itemPosition - 1;
                    }
                    if (position < 0) {
                        return;
                    }

                    // Only root rows carry sharingPower, so every tap on a root row refreshes the
                    // power, even one that just toggles selection, and the value then holds for
                    // the whole tree below it.
                    if (folderId == 0) {
                        mySharingPower = listData.get(position).getSharingPower();
                        L.i("权限的数值是多少==", mySharingPower + "");
                    }
                    if (!isShowSelectd) {
                        if (listData.get(position).isFolder()) {
                            // Entering a share from the root records its id and creator for later
                            // uploads and renames; deeper folders keep those values.
                            if (folderId == 0) {
                                topParentId = listData.get(position).getId();
                                topDiskId = listData.get(position).getCreatedUser();
                            }
                            int descInt = getDescInt();
                            int id = listData.get(position).getId();
                            folderId = id;
                            title = listData.get(position).getName();
                            // The folder is pushed before loading so that onKeyDownBack and
                            // initList can find their way back to it.
                            FolderBean folderBean = new FolderBean(folderId, title);
                            currentFolder.add(folderBean);
                            initOtherListData(descInt, id);
                        } else {
                            //进去webView页面，查看文件
                            getFileUrl(listData.get(position).getFilePath(), listData.get(position).getName());
                        }
                    } else {
                        buttonSelect(position, listData.get(position).isSelected());
                    }
                }
            }
        });
        addClick(btClear);
        addClick(tvCancel);
    }

    /**
     * Asks the server for a viewable URL of filePath and opens it in ESWebViewActivity together
     * with the file name. A null path shows a toast without any request, and a failed request only
     * logs and shows a toast.
     */
    private void getFileUrl(String filePath, final String name) {
        if (filePath == null) {
            T.showThort(getContext(), "文件路径不存在");
        } else {
            L.i("获取预览文件路径==", filePath);
            RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
                @Override
                public void callBack(Retrofit retrofit) {
                    CloudstorageService cloudstorageService = retrofit.create(CloudstorageService.class);
                    cloudstorageService.getFileUrl(accessToken, filePath).map(new ApiFunction<String>())
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<String>() {
                                @Override
                                protected void onError(String message, int code) {
                                    L.i("查看文件失败==", message + "\n" + code);
                                    T.showThort(getContext(), "访问的文件路径错误");
                                }

                                @Override
                                protected void onSuceess(String s) {
                                    ESWebViewActivity.start(getContext(), s + "&n=1", name, true);
                                }
                            });
                }
            }).start();


        }
    }

    /**
     * Reads the saved sort code, 2 when none has been stored. Codes 1, 2 and 3 are written by the
     * tvDescFileName, tvDecTime and tvDescSize options in onClick through the load methods, which
     * save whatever code they are given.
     */
    private int getDescInt() {
        int descInt = PreferenceUtils.getPrefInt(getContext(), "cloud_share_list_desc", 2);
        return descInt;
    }

    /**
     * Resets navigation to the root: currentFolder becomes the single root entry with id 0 and the
     * title the root string. getFirstFolder(1) also overwrites the saved sort code with 1 on every
     * call.
     */
    @Override
    protected void initData() {
        if (currentFolder == null) {
            currentFolder = new ArrayList<>();
        } else {
            currentFolder.clear();
        }
        folderId = 0;
        title = getContext().getResources().getString(R.string.title_gongxiang);

        FolderBean folderBean = new FolderBean(0, getContext().getResources().getString(R.string.title_gongxiang));
        currentFolder.add(folderBean);

        getFirstFolder(1);

    }

    /**
     * Toggles one row; state is treated as its selection before the tap. Deselecting removes every
     * matching entry from currentList, reports not-all-selected and leaves selection mode when
     * nothing is left; selecting appends and may report all selected. limitShowView then requests
     * the button set that fits the new count.
     */
    private void buttonSelect(int position, boolean state) {
        MainFolderOrFilesBean bean = listData.get(position);
        if (bean != null) {
            if (state) { //已选中
                bean.setSelected(false);
                deleteData(bean.getId(), bean.isFolder());
                refreshSelectedNum();
                setIsAllSelectState(0);//是否全选

                if (currentList.size() == 0) {
                    dismissOpera();
                }
            } else {
                currentList.add(bean);
                refreshSelectedNum();
                bean.setSelected(true);
                setAllSelectState();
            }
            limitShowView();
            fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Matches on both id and kind so that a folder and a file with the same numeric id are told
     * apart. Removing through the iterator avoids a ConcurrentModificationException while
     * scanning, and every duplicate match is removed, not just the first.
     */
    private void deleteData(int id, boolean isFolder) {
        Iterator<MainFolderOrFilesBean> ite = currentList.iterator();
        while (ite.hasNext()) {
            MainFolderOrFilesBean next = ite.next();
            boolean folder = next.isFolder();
            int otherId = next.getId();
            if (folder == isFolder && id == otherId) {
                ite.remove();
            }
        }
    }

    /**
     * Compares counts only: with 5 rows shown and 5 items in currentList it reports state 1. Fewer
     * selected reports nothing; the 0 state is sent by buttonSelect on deselection.
     */
    private void setAllSelectState() {
        if (listData.size() == currentList.size()) {
            setIsAllSelectState(1);
        }
    }



    /**
     * 权限设置
     */
    private void limitShowView() {
        // Asks the listener for a fresh button set each time and registers each button with
        // addClick so onClick and bottomClick see them. For powers other than 1 and 2 with nothing
        // selected, no set is requested and bottomButtons and selecteBottomState keep their
        // previous values.
        if ((mySharingPower == 1) || (mySharingPower == 2)) {
            selecteBottomState = 3;
            bottomButtons = listener.getBottomButtons(seeLimitForSelect, seeLimitForSelectIcons);
            for (View button : bottomButtons) {
                addClick(button);
            }
        } else {
            if (currentList.size() > 1) {
                selecteBottomState = 2;
                bottomButtons = listener.getBottomButtons(allLimitForMany, allLimitForManyIcons);
                for (View button : bottomButtons) {
                    addClick(button);
                }
            } else if (currentList.size() == 1) {
                selecteBottomState = 1;
                bottomButtons = listener.getBottomButtons(allLimitForSingle, allLimitForSingleIcons);
                for (View button : bottomButtons) {
                    addClick(button);
                }

            }
        }
    }

    public void showBottomInfo() {
        clearSelectorState();
    }

    /**
     * Leaves selection mode inside the fragment only: hides checkboxes, clears currentList and
     * unmarks the rows, without calling the listener.
     */
    private void clearSelectorState() {
        fileAdapter.setShowSelectState(false);
        fileAdapter.notifyDataSetChanged();
        isShowSelectd = false;
        currentList.clear();
        for (MainFolderOrFilesBean bean : listData) {
            if (bean.isSelected()) {
                bean.setSelected(false);
            }
        }
    }

    /**
     * Checkbox callback from the adapter; pos is used directly as a listData index, with no header
     * offset.
     */
    @Override
    public void callBackListener(int pos, boolean selecteState, View v) {
        buttonSelect(pos, selecteState);
    }

    /**
     * Dispatches clicks from every view registered through addClick by identity; the null checks
     * cover popups and the header that have not been built yet. Every click, matched or not, also
     * reaches bottomClick, which ignores views that are not current bottom buttons.
     */
    @Override
    protected void onClick(View v, int id) {
        if (rlAddFile != null && v.equals(rlAddFile)) {
            // Folders can be created only inside a folder and only with power 2 or 3; otherwise
            // the tap does nothing.
            if (folderId != 0) {
                if ((mySharingPower == 2) || (mySharingPower == 3)) {
                    addFolder();
                }
            }
        } else if (rlPaixu != null && v.equals(rlPaixu)) {
            showSelector();
        } else if (rlSearch != null && v.equals(rlSearch)) {//展示搜索框框
            rlSearchLayout.setVisibility(View.VISIBLE);
            showSearchLayout();
            int descInt = getDescInt();
            initOtherListData(descInt, 0);
        } else if (btClear != null && v.equals(btClear)) {
            searchClearText();
        } else if (tvCancel != null && v.equals(tvCancel)) {
            // Cancel leaves search and reloads the level on top of currentFolder, which restores
            // folderId and title from the stack.
            hideSearchLayout();
            int descInt = getDescInt();
            initList(descInt);
        }
        //图片
        else if (llPushImage != null && v.equals(llPushImage)) {
            popPushFileBuilder.dissMiss();
            SelecteDetailMediaActivity.start(getActivity(), 0, ACT_FOR_PUSIH);
        }
        //视频
        else if (llPushVideo != null && v.equals(llPushVideo)) {
            popPushFileBuilder.dissMiss();
            SelecteDetailMediaActivity.start(getActivity(), 1, ACT_FOR_PUSIH);
        }
        else if (llPushMusic != null && v.equals(llPushMusic)) {
            SelecteDetailFilesActivity.start(getActivity(), 3, ACT_FOR_PUSIH);
            popPushFileBuilder.dissMiss();
        }
        //其他
        else if (llPushOther != null && v.equals(llPushOther)) {
            SelecteDetailFilesActivity.start(getActivity(), 4, ACT_FOR_PUSIH);
            popPushFileBuilder.dissMiss();
        }
        //升序降序操作
        else if (tvDescFileName != null && v.equals(tvDescFileName)) {
            if (folderId == 0) {
                getFirstFolder(1);

            } else {
                initOtherListData(1, folderId);
            }
            popDescBuilder.dissMiss();
            tvDescFileName.setSelected(true);
        } else if (tvDecTime != null && v.equals(tvDecTime)) {
            if (folderId == 0) {
                getFirstFolder(2);

            } else {
                initOtherListData(2, folderId);
            }

            popDescBuilder.dissMiss();
            tvDecTime.setSelected(true);
        } else if (tvDescSize != null && v.equals(tvDescSize)) {
            if (folderId != 0) {
                popDescBuilder.dissMiss();
                initOtherListData(3, folderId);
                tvDescSize.setSelected(true);
                tvDescSize.setTextColor(getContext().getResources().getColor(R.color.mine_outlogin_end));
            }
        }
        bottomClick(v);
    }

    /**
     * selecteBottomState, set by the last limitShowView call, decides which tag-to-action table
     * the clicked view is checked against.
     */
    private void bottomClick(View v) {
        if (bottomButtons != null) {
            if (selecteBottomState == 1) {
                singleSelect(v);
            } else if (selecteBottomState == 2) {
                manySelect(v);
            } else if (selecteBottomState == 3) {
                onlyLimit(v);
            }
        }
    }

    /**
     * Download-and-copy set: tag 0 downloads and tag 1 copies, following seeLimitForSelect.
     */
    private void onlyLimit(View v) {
        for (View button : bottomButtons) {
            if (v.equals(button)) {
                int position = (int) button.getTag();
                switch (position) {
                    case 0:
                        downFiles();
                        break;
                    case 1:
                        copyRight();
                        break;
                }
            }
        }
    }

    /**
     * Splits the selection into comma-joined folder and file id strings, for example folders 4 and
     * 9 plus file 12 give "4,9" and "12", and an absent kind gives an empty string. It then starts
     * the copy activity with both and clears the selection.
     */
    private void copyRight() {
        L.i("复制到执行==");
        StringBuffer fileStr = new StringBuffer();
        StringBuffer folderStr = new StringBuffer();
        for (MainFolderOrFilesBean filesBean : currentList) {
            if (filesBean.isFolder()) {
                if (folderStr.toString().isEmpty()) {
                    folderStr.append(filesBean.getId());
                } else {
                    folderStr.append("," + filesBean.getId());
                }
            } else {
                if (fileStr.toString().isEmpty()) {
                    fileStr.append(filesBean.getId());
                } else {
                    fileStr.append("," + filesBean.getId());
                }
            }
        }
        CopyFolderOrFilesActivity.start(getActivity(), folderStr.toString(), fileStr.toString());
        dismissOpera();
    }

    /**
     * Multi-item set: tags 0 to 2 follow allLimitForMany, meaning download, delete and copy.
     */
    private void manySelect(View v) {
        for (View button : bottomButtons) {
            if (v.equals(button)) {
                int position = (int) button.getTag();
                switch (position) {
                    case 0:
                        downFiles();
                        break;
                    case 1:
                        delete();
                        break;
                    case 2:
                        copyRight();
                        break;
                }
            }
        }
    }

    /**
     * Single-item set: the same as manySelect plus tag 3 for rename, which expects exactly one
     * item in currentList.
     */
    private void singleSelect(View v) {
        for (View button : bottomButtons) {
            if (v.equals(button)) {
                int position = (int) button.getTag();
                switch (position) {
                    case 0:
                        downFiles();
                        break;
                    case 1:
                        delete();
                        break;
                    case 2:
                        copyRight();
                        break;
                    case 3:
                        rename();
                        break;
                }
            }
        }
    }

    /**
     * Copies the single selected row into the bean field and opens an input dialog prefilled with
     * its name; a confirmed entry goes to reNameFolderOrFile. With more than one item selected,
     * bean keeps whatever it held before.
     */
    private void rename() {

        if (currentList.size() == 1) {
            bean = currentList.get(0);
        }
        ESAlertDialog addFoloerDialog = new ESAlertDialog(getContext(), "重命名", true,
                bean.getName(), true, new ESAlertDialog.AlertDialogResult() {
            @Override
            public void onResult(boolean confirmed, String msg) {
                if (confirmed) {
                    reNameFolderOrFile(msg);
                }
            }
        });
        addFoloerDialog.show();
    }

    /**
     * The typed name goes through RenameUtil.rename together with the old name, and that result,
     * not the raw input, is both sent and written into bean on success.
     */
    private void reNameFolderOrFile(String name) {
        if (bean != null) {//文件和文件夹重命名
            rename = RenameUtil.rename(bean.getName(), name);
            L.i("重命名参数==", rename + "\n"
                    + folderId + "\n"
                    + bean.getId() + "\n"
                    + topDiskId
            );
            RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
                private Flowable<BaseReponseResult> flowable;

                @Override
                public void callBack(Retrofit retrofit) {
                    CloudstorageService cloudstorageService = retrofit.create(CloudstorageService.class);
                    // Folders and files use separate endpoints with the same arguments: the new
                    // name, the open folder's id, the item's id and topDiskId.
                    if (bean.isFolder()) {
                        flowable = cloudstorageService.renameGongFolder(accessToken, rename, folderId, bean.getId(), topDiskId);

                    } else {
                        flowable = cloudstorageService.renameGongFiles(accessToken, rename, folderId, bean.getId(), topDiskId);

                    }
                    flowable.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<BaseReponseResult>() {
                                @Override
                                protected void onError(String message, int code) {
                                    T.showThort(getContext(), "重命名失败");
                                }

                                @Override
                                protected void onSuceess(BaseReponseResult result) {
                                    // Code 1 counts as success. The list is not reloaded; only the
                                    // bean's name changes, the selection is cleared and the
                                    // adapter redraws. Other codes show the server's message when
                                    // present.
                                    if (result.getCode() == 1) {
                                        T.showThort(getContext(), "重命名成功");
                                        dismissOpera();
                                        bean.setName(rename);
                                        fileAdapter.notifyDataSetChanged();
                                    } else {
                                        L.i("重命名失败==", result.getCode() + "\n" + result.getMsg());
                                        T.showThort(getContext(), result.getMsg() != null ? result.getMsg() : "重命名失败");
                                    }
                                }
                            });
                }
            }).start();
        }
    }

    /**
     * Asks for confirmation, quoting the number of selected items, before deleteFolderOrFile runs.
     */
    private void delete() {
        new ESAlertDialog(getContext(), "删除文件", "您确定删除这" + currentList.size() + "项?", "删除后可在回收站还原", "确认删除",
                new ESAlertDialog.AlertDialogUser() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        if (confirmed) {
                            deleteFolderOrFile();
                        }
                    }
                }).show();
    }

    /**
     * Sends one request for all selected items, split into folder and file id lists with folderId
     * as the parent. Code 1 hides the loading view, clears the selection and reloads the current
     * level through initList; failures only hide the loading view and toast.
     */
    private void deleteFolderOrFile() {
        if (currentList.size() == 0) {
            T.showThort(getContext(), "请选择文件夹或者文件");
        } else {
            showLoading("删除中...");
            folderSb = new StringBuffer();
            fileSb = new StringBuffer();
            for (MainFolderOrFilesBean bean : currentList) {
                if (bean.isFolder()) {
                    if (folderSb.toString().isEmpty()) {
                        folderSb.append(bean.getId());
                    } else {
                        folderSb.append("," + bean.getId());
                    }

                } else {
                    if (fileSb.toString().isEmpty()) {
                        fileSb.append(bean.getId());
                    } else {
                        fileSb.append("," + bean.getId());
                    }
                }
            }
            RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
                @Override
                public void callBack(Retrofit retrofit) {
                    CloudstorageService cloudstorageService = retrofit.create(CloudstorageService.class);
                    cloudstorageService.deleteGongFiles(accessToken, folderSb.toString(), fileSb.toString(), folderId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<BaseReponseResult>() {
                                @Override
                                protected void onError(String message, int code) {
                                    L.i("删除失败==", message + "\n" + code);
                                    disMissLoading();
                                    T.showThort(getContext(), "删除失败");
                                }

                                @Override
                                protected void onSuceess(BaseReponseResult result) {
                                    L.i("共享删除==", result.toString());
                                    if (result.getCode() == 1) {
                                        disMissLoading();
                                        T.showThort(getContext(), "删除成功");
                                        dismissOpera();
                                        int descInt = getDescInt();
                                        initList(descInt);
                                    } else {
                                        disMissLoading();
                                        T.showThort(getContext(), result.getMsg() != null ? result.getMsg() : "删除失败");
                                    }
                                }
                            });
                }
            }).start();
        }
    }

    /**
     * Marks selection mode on so later row taps toggle selection instead of opening items, and
     * asks the listener to show its selection bar.
     */
    private void showOperate() {
        isShowSelectd = true;
        if (listener != null) {
            listener.showSelector();
        }
    }

    /**
     * Empties the selection and asks the listener to hide its selection bar; the rows' own
     * selected flags and isShowSelectd are not reset here.
     */
    private void dismissOpera() {
        currentList.clear();
        if (listener != null) {
            listener.dismissSelector();
        }
    }

    public void refreshSelectedNum() {
        if (listener != null) {
            listener.selectedNum(currentList.size());
        }
    }

    /**
     * State 1 means every shown row is selected and 0 means not, as sent by setAllSelectState and
     * buttonSelect.
     */
    public void setIsAllSelectState(int state) {
        if (listener != null) {
            listener.selectItemState(state);
        }
    }


    private void addFolder() {
        ESAlertDialog addFoloerDialog = new ESAlertDialog(esContext, "新建文件夹", true, "请输入文件夹名称", true, new ESAlertDialog.AlertDialogResult() {
            @Override
            public void onResult(boolean confirmed, String msg) {
                if (confirmed) {
                    L.i("输入内容==", msg);
                    addNewFolder(msg);
                }
            }
        });
        addFoloerDialog.show();
    }

    /**
     * Creates the folder under folderId. Code 1 reloads that folder with the saved sort code;
     * other codes toast the server's message, and a failed request only logs after hiding the
     * loading view.
     */
    private void addNewFolder(final String name) {
        showLoading("新建文件夹中...");
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                CloudstorageService cloudstorageService = retrofit.create(CloudstorageService.class);
                cloudstorageService.newFolder(accessToken, name, folderId).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String message, int code) {
                                disMissLoading();
                                L.i("新建失败==", message + "\n" + code);
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult result) {
                                String msg = result.getMsg();
                                if (result.getCode() == 1) {
                                    disMissLoading();
                                    int descInt = PreferenceUtils.getPrefInt(getContext(), "cloud_share_list_desc", 2);
                                    initOtherListData(descInt, folderId);
                                } else {
                                    disMissLoading();
                                    T.showThort(getContext(), msg != null ? msg : "新建文件夹失败");
                                }
                            }
                        });


            }
        }).start();
    }

    /**
     * Shows the upload-type popup under the title bar, only inside a folder; at the root nothing
     * happens, not even the icon change. The popup view is inflated once and reused, but the
     * builder and the four entry views are fetched and registered again on each call.
     */
    public void showPushFileView(ImageView rightButton) {
        if (folderId != 0) {
            rightButton.setImageResource(R.drawable.selector_cloud_push);
            int titleHeight = getResources().getInteger(R.integer.integer_title_height);
            // Vertical offset is the title height treated as dp and converted to pixels, plus the
            // status bar: 48 dp at density 2 with a 50 px bar gives 96 + 50 = 146 px.
            int distanceY = DensityUtil.dip2px(getContext(), titleHeight)
                    + SystemComUtils.getStatusBarHeight(getContext());
            if (pushPopView == null) {
                pushPopView = View.inflate(getActivity(), R.layout.pop_cloud_push_file, null);
            }
            popPushFileBuilder = new ESPopUpWindowBuilder(getActivity(), pushPopView)
                    .setBackAlpha(0.5f)
                    .setFullWidthScreen()
                    .showAtLocation(rlParents, Gravity.TOP, 0, distanceY);
            llPushImage = pushPopView.findViewById(R.id.ll_push_image);

            llPushVideo = pushPopView.findViewById(R.id.ll_push_video);
            llPushMusic = pushPopView.findViewById(R.id.ll_push_music);
            llPushOther = pushPopView.findViewById(R.id.ll_push_other);
            addClick(llPushImage);
            addClick(llPushVideo);
            addClick(llPushMusic);
            addClick(llPushOther);
        }
    }

    /**
     * Removes the header only when it is the first visible child, then drops the reference so the
     * next initFirstView inflates a new one.
     */
    private void showSearchLayout() {
        isshowSearch = true;
        View childAtFist = listview.getChildAt(0);
        if (childAtFist != null && childAtFist.equals(firstButtonView)) {
            listview.removeHeaderView(firstButtonView);
            firstButtonView = null;
        }
    }

    /**
     * Clearing the text fires onTextChanged with empty text, which resets only the keyword and
     * does not reload; callers start the reload themselves.
     */
    private void hideSearchLayout() {
        query.getText().clear();
        currentKeyWord = null;
        hideKeyboard(query);
        rlSearchLayout.setVisibility(View.GONE);
        isshowSearch = false;
        initFirstView();
    }

    private void deleteFirstView() {
        View childAtFist = listview.getChildAt(0);
        if (childAtFist.equals(firstButtonView)) {
            listview.removeHeaderView(firstButtonView);
            firstButtonView = null;
        }
    }

    /**
     * Builds a new sort popup below the header on every call and highlights the saved code. At the
     * root the size option is drawn in the grey color and code 3 gets no highlight.
     */
    private void showSelector() {
        View popDescView = View.inflate(getContext(), R.layout.pop_desc_list, null);
        popDescBuilder = new ESPopUpWindowBuilder(getActivity(), popDescView)
                .setFullWidthScreen().setBackAlpha(1.0f)
                .showAsDropDown(firstButtonView, 0, 0, 5);
        tvDescFileName = (TextView) popDescView.findViewById(R.id.tv_desc_name);
        tvDecTime = (TextView) popDescView.findViewById(R.id.tv_desc_time);
        tvDescSize = (TextView) popDescView.findViewById(R.id.tv_desc_size);

        int prefInt = getDescInt();

        if (folderId == 0) {
            tvDescSize.setTextColor(getContext().getResources().getColor(R.color.dynamic_detail_time_999));
            if (prefInt == 1) {
                tvDescFileName.setSelected(true);
            } else if (prefInt == 2) {
                tvDecTime.setSelected(true);
            }
        } else {
            if (prefInt == 1) {
                tvDescFileName.setSelected(true);
            } else if (prefInt == 2) {
                tvDecTime.setSelected(true);
            } else if (prefInt == 3) {
                tvDescSize.setSelected(true);
                tvDescSize.setTextColor(getContext().getResources().getColor(R.color.mine_outlogin_end));
            }
        }
        addClick(tvDescFileName);
        addClick(tvDecTime);
        addClick(tvDescSize);
    }


    @Override
    public void setMainPageListener(MainPageListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRefreshData() {

    }

    /**
     * True adds each unselected row to currentList and marks it, reporting the count as it goes,
     * then requests the bottom buttons once for the final count. False clears the selection
     * through dismissOpera, leaving the rows' flags as they are.
     */
    @Override
    public void selectAllItem(boolean state) {
        if (state) {
            for (MainFolderOrFilesBean bean : listData) {
                if (!bean.isSelected()) {
                    currentList.add(bean);
                    bean.setSelected(true);
                    fileAdapter.notifyDataSetChanged();
                }
                refreshSelectedNum();
            }
            limitShowView();
        } else {
            dismissOpera();
        }
    }

    /**
     * Clears the selection and hides the checkboxes, without calling the listener and without
     * resetting isShowSelectd.
     */
    @Override
    public void cancel() {
        currentList.clear();
        for (MainFolderOrFilesBean bean : listData) {
            if (bean.isSelected()) {
                bean.setSelected(false);
            }
        }

        fileAdapter.setShowSelectState(false);
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Back unwinds one state per press, in this order: clear the search text, leave search, leave
     * selection mode, go up one folder, and at the root ask the listener to finish. Going up pops
     * currentFolder and reloads the new top; a stack of root, A, B becomes root, A and loads A.
     */
    @Override
    public void onKeyDownBack() {
        int descInt = getDescInt();

        if (isshowSearch) {
            if (currentKeyWord != null) {//清除文字
                searchClearText();
            } else {
                hideSearchLayout();
                if (isShowSelectd) {//关闭底部布局
                    dismissOpera();
                }
                initList(descInt);
            }
        } else {
            if (isShowSelectd) {//显示底部布局
                dismissOpera();
            } else {
                if (currentFolder.size() > 1) {
                    currentFolder.remove(currentFolder.size() - 1);
                    FolderBean folderBean = currentFolder.get(currentFolder.size() - 1);
                    title = folderBean.getTitle();
                    folderId = folderBean.getFolderId();
                    if (folderId == 0) {
                        topParentId = 0;
                    }
                    initList(descInt);
                } else if (currentFolder.size() == 1) {
                    if (listener != null) {
                        listener.finish();
                    }
                }
            }
        }
    }

    /**
     * Acts only in search mode. With items still selected, the result list is replaced by those
     * items so they stay visible; otherwise a fresh search load with parent 0 runs.
     */
    private void searchClearText() {
        if (isshowSearch) {
            query.getText().clear();
            currentKeyWord = null;
            if (currentList.size() > 0) {
                showSelectListData();
            } else {
                int descInt = getDescInt();
                initOtherListData(descInt, 0);
            }
        }
    }

    /**
     * The rows shown are the very objects held in currentList, so they keep their selected flags
     * and toggling them updates the selection directly.
     */
    private void showSelectListData() {
        clearDataView();
        for (MainFolderOrFilesBean filesBean : currentList) {
            listData.add(filesBean);
            fileAdapter.notifyDataSetChanged();
        }
    }


    private void clearDataView() {
        if ((listData != null) && (fileAdapter != null)) {
            listData.clear();
            fileAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Result codes REQUEST_INTENTR and 888 both reload the current level. Code 5 carries the
     * picked paths in "pushFiles" and the media type in "type", default 1, and queues them for
     * upload; code 5 without data is ignored.
     */
    @Override
    public void onActivityForResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ACT_FOR_PUSIH) {
            if (resultCode == REQUEST_INTENTR) {
                int descInt = PreferenceUtils.getPrefInt(getContext(), "cloud_share_list_desc", 2);
                initList(descInt);
            } else if (resultCode == 888) {
                int descInt = PreferenceUtils.getPrefInt(getContext(), "cloud_share_list_desc", 2);
                initList(descInt);
            } else if (resultCode == 5) {
                if (data != null) {
                    pushFiles = data.getStringArrayListExtra("pushFiles");
                    mediaType = data.getIntExtra("type", 1);
                    saveDataToLitte();
                }
            }
        }
    }

    //存储数据到本地
    private void saveDataToLitte() {
        // Replaces the whole CloudPushInfo table with one row per picked path, carrying the token,
        // media type, upload type 2, the open folder, the root share id and the file's MD5. It
        // then asks the listener for page 4 with position 1.
        if (pushFiles != null) {
            L.i("上传的列表数据==", pushFiles.toString());

            CloudPushInfo first = DataSupport.findFirst(CloudPushInfo.class);
            if (first != null) {
                // Deleting first means any earlier queued rows are discarded rather than appended
                // to.
                DataSupport.deleteAll(CloudPushInfo.class);
            }
            for (String path : pushFiles) {
                CloudPushInfo pushInfo = new CloudPushInfo();
                pushInfo.setAccessToken(accessToken);
                pushInfo.setType(mediaType);
                pushInfo.setFilePath(path);
                pushInfo.setUploadType(2);
                pushInfo.setParentId(folderId);
                pushInfo.setTopParentId(topParentId);
                pushInfo.setMd5Id(MD5Utils.getFileMd5(path));
                pushInfo.save();
            }
            if (listener != null) {
                listener.setCurrentItem(4);
                listener.setChuanshuShowPosition(1);
            }
        }
    }

    /**
     * Replaces the CloudDownInfo table with one row per selected file, with download type 2 and
     * the file's own parent id. Selected folders are only counted, never queued; nothing happens
     * with an empty selection.
     */
    private void downFiles() {
        if (currentList.size() != 0) {
            CloudDownInfo first = DataSupport.findFirst(CloudDownInfo.class);
            if (first != null) {
                DataSupport.deleteAll(CloudDownInfo.class);
            }
            int folderNum = 0;
            for (MainFolderOrFilesBean bean : currentList) {
                if (!bean.isFolder()) {
                    CloudDownInfo downInfo = new CloudDownInfo();
                    downInfo.setFileName(bean.getName());
                    downInfo.setFileSize(bean.getFileSize());
                    downInfo.setFilePath(bean.getFilePath());
                    downInfo.setDownloadType(2);
                    downInfo.setFileId(bean.getId());
                    downInfo.setParentId(bean.getParentId());
                    downInfo.save();
                } else {
                    folderNum++;
                }
            }
            // The page switch happens only when no folder was selected. With a mixed selection the
            // toast is shown, while the file rows written in the loop above remain in the table.
            if (folderNum == 0) {
                listener.setCurrentItem(4);
                listener.setChuanshuShowPosition(0);
            } else {
                T.showThort(getContext(), "不能下载文件夹");
            }
        }
    }

    /**
     * Pushes the fragment's current title and right-button flag to the listener so the shared
     * title bar matches this page.
     */
    @Override
    public void onRefreshData() {
        if (listener != null) {
            listener.setPageTitle(title, 1);
            listener.setRightButtonChange(isShowRight);
        }
    }

    /**
     * Reloads the level on top of currentFolder. A folder entry restores folderId and title and
     * loads its contents; the lone root entry resets folderId, title and topParentId and loads the
     * root list. An empty stack does nothing.
     */
    private void initList(int descInt) {
        if (currentFolder.size() > 1) {
            FolderBean folderBean = currentFolder.get(currentFolder.size() - 1);
            folderId = folderBean.getFolderId();
            title = folderBean.getTitle();
            initOtherListData(descInt, folderId);
        } else if (currentFolder.size() == 1) {
            folderId = 0;
            title = getContext().getResources().getString(R.string.title_gongxiang);
            topParentId = 0;
            getFirstFolder(descInt);
        }
    }

    //列表请求序号，只处理最新一次请求的结果
    private int loadSeq;

    /**
     * Loads the contents of parentId with sort code descInt. It adds the header row when inside a
     * folder, clears the rows at once, saves descInt, and tags the request with a new loadSeq
     * value. Two quick loads get seq 5 and 6; when the reply for 5 arrives loadSeq is 6, so it
     * returns without touching the list.
     */
    private void initOtherListData(int descInt, int parentId) {
        L.i("获取二级页面请求参数==", parentId + "\n" + isshowSearch);

        if (folderId != 0) {
            initFirstView();
        }


        clearDataView();
        PreferenceUtils.setPrefInt(getContext(), "cloud_share_list_desc", descInt);
        final int seq = ++loadSeq;
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            private Flowable<BaseReponseResult<OtherFolderFilesBean.ResultEntity>> flowable;

            @Override
            public void callBack(Retrofit retrofit) {
                CloudstorageService cloudstorageService = retrofit.create(CloudstorageService.class);

                if (!isshowSearch) {
                    flowable = cloudstorageService.getOtherShareList(accessToken, parentId, descInt);
                }
                flowable.map(new ApiFunction<OtherFolderFilesBean.ResultEntity>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<OtherFolderFilesBean.ResultEntity>() {
                            @Override
                            protected void onError(String message, int code) {
                                // Failure leaves the already cleared list empty and shows the
                                // no-data view with the error text.
                                if (seq != loadSeq) {
                                    return;
                                }
                                L.i("获取我的云盘列表失败==", message + "\n" + code);
                                swipeRefreshLayout.setRefreshing(false);
                                disMissLoading();
                                fileAdapter.notifyDataSetChanged();

                                noData.setVisibility(View.VISIBLE);
                                ivNodata.setVisibility(View.VISIBLE);
                                tvShowState.setText("服务器异常");
                            }

                            @Override
                            protected void onSuceess(OtherFolderFilesBean.ResultEntity resultEntity) {
                                if (seq != loadSeq) {
                                    return;
                                }
                                swipeRefreshLayout.setRefreshing(false);
                                disMissLoading();
                                if (resultEntity != null) {
                                    // Folder contents show each row's right-side control; the root
                                    // list turns it off again in getFirstFolder.
                                    fileAdapter.setShowRightAll(true);
                                    L.i("获取共享云盘二级列表==", resultEntity.toString());
                                    manageViewOther(resultEntity);

                                    if (listener != null) {
                                        listener.setPageTitle(title, 1);
                                    }
                                    // Inside a folder the add icon switches to the selector state
                                    // whatever the power is.
                                    if (folderId != 0) {
                                        ivAddFiles.setBackgroundResource(R.drawable.selector_cloud_top_add);
                                    }
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * Converts folder and file entries into adapter rows, folders first, copying the creator and
     * owner name. The update time is filled from the creation time, and null names become empty
     * strings. The right button follows mySharingPower: hidden for 1, shown for any other value.
     */
    private void manageViewOther(OtherFolderFilesBean.ResultEntity resultEntity) {
        if (mySharingPower == 1) {
            isShowRight = false;
            if (listener != null) {
                listener.setRightButtonChange(false);
            }
        } else {
            isShowRight = true;
            if (listener != null) {
                listener.setRightButtonChange(true);
            }
        }

        List<OtherFolderFilesBean.ResultEntity.DiskFolderlistEntity> listFolder = resultEntity.getDiskFolderlist();
        List<OtherFolderFilesBean.ResultEntity.DiskFilesEntity> listFile = resultEntity.getDiskFiles();
        // Null and empty lists both count as empty. The adapter is still notified because the rows
        // were cleared before the request was made.
        if ((listFolder == null || listFolder.size() == 0) &&
                (listFile == null || listFile.size() == 0)) {
            noData.setVisibility(View.VISIBLE);
            ivNodata.setVisibility(View.VISIBLE);
            tvShowState.setText("暂无共享文件");
            fileAdapter.notifyDataSetChanged();
        } else {
            noData.setVisibility(View.GONE);

            synchronized (listData) {
                if (listFolder != null) {
                    for (OtherFolderFilesBean.ResultEntity.DiskFolderlistEntity folder : listFolder) {
                        MainFolderOrFilesBean bean = new MainFolderOrFilesBean(true);
                        bean.setId(folder.getId());
                        bean.setName(folder.getName() == null ? "" : folder.getName());
                        bean.setCreatedTime(folder.getCreatedTime());
                        bean.setUpdateTime(folder.getCreatedTime());
                        bean.setCompanyId(folder.getCompanyId());
                        bean.setSharingType(2);
                        bean.setParentId(folder.getParentId());
                        bean.setCreatedUser(folder.getCreatedUser());
                        bean.setDiskName(folder.getUserName());
                        // Re-marks the new row when currentList has an entry with the same id and
                        // the same kind, so a selection stays visible after a reload or search.
                        for (MainFolderOrFilesBean filesBean : currentList) {
                            int id = filesBean.getId();
                            if (id == folder.getId() && filesBean.isFolder()) {
                                bean.setSelected(true);
                            }
                        }
                        listData.add(bean);
                        fileAdapter.notifyDataSetChanged();
                    }
                }


                if (listFile != null) {
                    for (OtherFolderFilesBean.ResultEntity.DiskFilesEntity file : listFile) {
                        MainFolderOrFilesBean bean = new MainFolderOrFilesBean(false);
                        bean.setId(file.getId());
                        bean.setCompanyId(file.getCompanyId());
                        bean.setParentId(file.getParentId());
                        bean.setName(file.getName() == null ? "" : file.getName());
                        bean.setCreatedTime(file.getCreatedTime());
                        bean.setUpdateTime(file.getCreatedTime());
                        bean.setFilePath(file.getFilePath());
                        bean.setDiskName(file.getUserName());
                        bean.setFileSize(file.getFileSize());
                        bean.setCreatedUser(file.getCreatedUser());
                        for (MainFolderOrFilesBean filesBean : currentList) {
                            int id = filesBean.getId();
                            if (id == file.getId() && !filesBean.isFolder()) {
                                bean.setSelected(true);
                            }
                        }
                        listData.add(bean);
                        fileAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

    }

    /**
     * Loads the root list of shares. It removes the header row when it is the first visible child,
     * clears the rows, saves descInt and uses loadSeq like initOtherListData. Only a current reply
     * resets folderId and the title to the root and hides the rows' right-side controls.
     */
    public void getFirstFolder(int descInt) {
        View childAtFist = listview.getChildAt(0);
        if (childAtFist != null && firstButtonView != null && childAtFist.equals(firstButtonView)) {
            listview.removeHeaderView(firstButtonView);
            firstButtonView = null;
        }
        clearDataView();
        // descInt is only stored in the preference here; the request below always sends 1.
        PreferenceUtils.setPrefInt(getContext(), "cloud_share_list_desc", descInt);
        final int seq = ++loadSeq;
        RJRetrofitHttp.load(getContext(), HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                CloudstorageService cloudstorageService = retrofit.create(CloudstorageService.class);
                cloudstorageService.getShareList(accessToken, 1)
                        .map(new ApiFunction<List<FirstFoldersBean.ShareFirstFolder>>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<FirstFoldersBean.ShareFirstFolder>>() {
                            @Override
                            protected void onError(String message, int code) {
                                if (seq != loadSeq) {
                                    return;
                                }
                                L.i("获取列表失败===", message + "\n" + code);
                                swipeRefreshLayout.setRefreshing(false);
                                fileAdapter.notifyDataSetChanged();
                                noData.setVisibility(View.VISIBLE);
                                ivNodata.setVisibility(View.VISIBLE);
                                tvShowState.setText("服务器异常");
                            }

                            @Override
                            protected void onSuceess(List<FirstFoldersBean.ShareFirstFolder> resultEntity) {
                                if (seq != loadSeq) {
                                    return;
                                }
                                swipeRefreshLayout.setRefreshing(false);
                                fileAdapter.setShowRightAll(false);
                                fileAdapter.notifyDataSetChanged();
                                folderId = 0;
                                title = getContext().getResources().getString(R.string.title_gongxiang);
                                if (listener != null) {
                                    listener.setPageTitle(title, 1);
                                }
                                L.i("共享列表成功==", resultEntity.toString());

                                if (resultEntity == null || resultEntity.size() == 0) {
                                    noData.setVisibility(View.VISIBLE);
                                    ivNodata.setVisibility(View.VISIBLE);
                                    tvShowState.setText("暂无共享文件");
                                } else {
                                    manageView(resultEntity);
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * Root rows are all folders and, unlike folder contents, carry the share's disk, sharer name,
     * share and delete types, and sharingPower, which the item click reads. The right button is
     * always hidden at the root.
     */
    private void manageView(List<FirstFoldersBean.ShareFirstFolder> resultEntity) {
        isShowRight = false;
        if (listener != null) {
            listener.setRightButtonChange(false);
        }
        if (resultEntity.size() != 0) {
            noData.setVisibility(View.GONE);
            synchronized (listData) {
                for (FirstFoldersBean.ShareFirstFolder folder : resultEntity) {
                    // A null entry ends the loop with return, so entries after it are not added;
                    // rows added before it stay.
                    if (folder == null) return;
                    MainFolderOrFilesBean bean = new MainFolderOrFilesBean(true);
                    bean.setId(folder.getId());
                    bean.setName(folder.getName() == null ? "" : folder.getName());
                    bean.setCreatedTime(folder.getCreatedTime());
                    bean.setUpdateTime(folder.getCreatedTime());
                    bean.setCompanyId(folder.getCompanyId());
                    bean.setDiskId(folder.getDiskId());
                    bean.setDiskName(folder.getDiskName());
                    bean.setParentId(folder.getParentId());
                    bean.setSharingType(2);
                    bean.setShareType(folder.getShareType());
                    bean.setDeleteType(folder.getDeleteType());
                    bean.setCreatedUser(folder.getCreatedUser());
                    bean.setShareUserName(folder.getDName());
                    bean.setSharingPower(folder.getSharingPower());
                    listData.add(bean);
                    fileAdapter.notifyDataSetChanged();
                }
            }
        } else {
            noData.setVisibility(View.VISIBLE);
            ivNodata.setVisibility(View.VISIBLE);
            tvShowState.setText("暂无共享文件");
            fileAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 更改列表权限
     */
    private void manageLimit(List<GetFolderLimitBean.FolderInfo> folderInfos) {
        if (folderInfos != null) {
            for (GetFolderLimitBean.FolderInfo gf : folderInfos) {
                if (gf.getId() == Integer.parseInt(userIdMyself)) {
                    mySharingPower = gf.getSharingPower();
                }
            }
        }

    }
}
