/*
 * Lets the user create a class photo album or edit an existing one; an albumId greater than zero
 * in the launching Intent selects edit mode. The name comes back from AlbumNameInputActivity
 * through onActivityResult. The visibility comes from a bottom popup whose two text views are
 * wired to onClick each time it is shown. In create mode the confirm button stays disabled until a
 * name arrives, and saving waits for a tap on it; in edit mode each name or visibility change is
 * saved to the server at once. Leaving an edited album hands the current name back with
 * RESULT_DEIT, and deleting hands back RESULT_DELETE.
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzphotos.manage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.OkGoHttpContent;
import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.ESAlertDialog;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.mineitem.ESRightTextItemLayout;
import cn.com.talrenor.lib_utils.weight.okgo.BaseHttpBean;
import cn.com.talrenor.lib_utils.weight.okgo.JsonCallBack;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * 新建、编辑相册
 */
public class AddNewAlbumActivity extends BaseActivity {

    private ESRightTextItemLayout itemAlbumName, itemManagePermession;
    private TextView tvRightButton,tvSchoolVisible,tvClazzVisible;
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private View tvDelete;//删除选框
    private ESPopUpWindowBuilder bottomBuilder;
    private int clazzId;//班级id
    private int albumId;//相册id；
    private String albumName;//相册名称
    /**
     * The name sent on save: the passed-in name when editing, then replaced by each name returned
     * from the input screen, so in create mode it stays null until the user enters one.
     */
    private String albumename;//相册名称
    private int editState;//编辑权限状态
    /**
     * Sent as the "authority" parameter on save; replaced by the passed-in state in edit mode, and
     * set to 2 or 3 by the popup choices.
     */
    private int visibleState=3;//默认班级可见(2 全校可见 3班级可见)
    private View rlParent;
    /**
     * Result codes sent back to a caller that used the five-argument start; REQUEST_ALBUM is the
     * request code that caller receives them under.
     */
    public static final int RESULT_DELETE = 13;
    public static final int RESULT_DEIT = 14;
    public static final int REQUEST_ALBUM = 12;

    /**
     * Opens edit mode with startActivityForResult, so the caller gets RESULT_DELETE or RESULT_DEIT
     * back; visiiibleState becomes the starting visibility.
     */
    public static void start(Activity context, int clazzId, int albumId, String albumName, int visiiibleState) {
        Intent starter = new Intent(context, AddNewAlbumActivity.class);
        starter.putExtra("clazzId", clazzId);
        starter.putExtra("albumId", albumId);
        starter.putExtra("albumName", albumName);
        starter.putExtra("visiiibleState", visiiibleState);
        context.startActivityForResult(starter, REQUEST_ALBUM);
    }

    /**
     * Opens create mode: no albumId extra is sent, so it reads as 0, and plain startActivity means
     * no result reaches the caller.
     */
    public static void start(Activity context, int clazzId) {
        Intent starter = new Intent(context, AddNewAlbumActivity.class);
        starter.putExtra("clazzId", clazzId);
        context.startActivity(starter);
    }


    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // A missing extra defaults to 0, and an albumId of 0 is what selects create mode in
        // initView.
        clazzId = getIntent().getIntExtra("clazzId", 0);
        albumId = getIntent().getIntExtra("albumId", 0);
        albumName = getIntent().getStringExtra("albumName");
        // Kept apart from visibleState and copied into it only in edit mode, so a create launch
        // keeps the default of 3.
        editState = getIntent().getIntExtra("visiiibleState", 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_new_album;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.title_bar);
        itemAlbumName = (ESRightTextItemLayout) findView(R.id.item_album_name);
        itemManagePermession = (ESRightTextItemLayout) findView(R.id.item_manage_permessinos);
        tvDelete = findView(R.id.tv_delete);
        rlParent = findView(R.id.rlParent);
        addClick(tvDelete);
        ivBack = titleBar.setHaveBack();
        if (albumId > 0){//编辑
            titleBar.setTextTitle("编辑相册", 1);
            tvDelete.setVisibility(View.VISIBLE);
            // A passed state other than 2 or 3 shows no permission text and stays in visibleState;
            // a 0, for example, makes finalSave refuse to save.
            visibleState = editState;
            if(visibleState==2){
                itemManagePermession.setRightText("全校可见");
            }else if(visibleState == 3){
                itemManagePermession.setRightText("班级可见");
            }
            if(albumName != null){
                itemAlbumName.setRightText(albumName);
                albumename = albumName;
            }
        }else {
            // tvRightButton is created only here, in create mode; in edit mode it stays null,
            // which is why onClick checks it for null.
            tvRightButton = titleBar.setRightTextButton("确定");
            tvRightButton.setEnabled(false);
            tvRightButton.setTextColor(getResources().getColor(R.color.b3b3));
            titleBar.setTextTitle("新建相册", 1);
            tvDelete.setVisibility(View.GONE);
            itemManagePermession.setRightText("班级可见");
        }
        addClick(ivBack);
        addClick(tvRightButton);
        addClick(itemAlbumName);
        addClick(itemManagePermession);
    }


    @Override
    protected void initData() {
    }


    @Override
    protected void onClick(View v, int id) {
        // Hands the latest name back only when editing, so the caller can show the renamed album.
        if (v.equals(ivBack)) {
            if (albumId > 0) {
                Intent intent = new Intent();
                intent.putExtra("albumName", albumename);
                setResult(RESULT_DEIT, intent);
            }
            finish();
        } else if (tvRightButton != null && v.equals(tvRightButton)) {
           finalSave();
        } else if (v.equals(itemAlbumName)) {
            //输入相册名称
            AlbumNameInputActivity.start(esContext, albumename);
        } else if (v.equals(itemManagePermession)) {
            showSelectBottom();
        } else if(v.equals(tvSchoolVisible)){
            dissMissSPop();
            visibleState=2;
            itemManagePermession.setRightText("全校可见");
            // Edit mode saves the new visibility at once; create mode waits for the confirm
            // button.
            if (albumId > 0){//编辑
                finalSave();
            }
        } else if(v.equals(tvClazzVisible)){
            dissMissSPop();
            visibleState=3;
            itemManagePermession.setRightText("班级可见");
            if (albumId > 0){//编辑
                finalSave();
            }
        }else if (v.equals(tvDelete)) {
            deleteAlbum();
        }
    }

    /**
     * Shows a toast instead of saving when no name has been entered or no visibility is set; in
     * create mode visibleState starts at 3, so only the name check can stop it there.
     */
    private void finalSave(){
        if (albumename == null) {
            T.showThort(esContext, "请填写相册名称");
        }else
            if(visibleState==0){
            T.showThort(esContext, "请选择相册权限");
        }else {
            saveAlbum();
        }
    }

    /**
     * Dismisses and drops any earlier popup, then builds a new one from its layout. The two option
     * views are new objects each time, so they are registered for clicks again. The layout's
     * honor-named views are reused here with visibility labels.
     */
    public void showSelectBottom() {
        if(bottomBuilder!=null){
            if(bottomBuilder.getPopupWindow().isShowing()){
                bottomBuilder.dissMiss();
            }
            bottomBuilder = null;
        }
        View viewPop = View.inflate(esContext, R.layout.pop_bottom_select, null);
        bottomBuilder = new ESPopUpWindowBuilder(esContext, viewPop).setFullWidthScreen().setBackAlpha(0.5f)
                .showAtLocation(rlParent, Gravity.BOTTOM, 0, 0);
        tvSchoolVisible = (TextView) viewPop.findViewById(R.id.tv_clazz_honor);
        tvClazzVisible = (TextView) viewPop.findViewById(R.id.tv_person_honor);
        tvSchoolVisible.setText("全校可见");
        tvClazzVisible.setText("班级可见");
        addClick(tvSchoolVisible);
        addClick(tvClazzVisible);

    }
    //解散底部弹框
    public  void dissMissSPop() {
        // bottomBuilder is cleared only when its popup was actually showing.
        if(bottomBuilder!=null && bottomBuilder.getPopupWindow().isShowing()){
            bottomBuilder.dissMiss();
            bottomBuilder = null;
        }
    }
    /**
     * 删除班级相册
     */
    private void deleteAlbum() {
        // The delete request is sent only after the user confirms in the dialog.
        new ESAlertDialog(esContext, "确认删除此相册？", "删除", new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle exBundle) {
                if(confirmed){
                    OkGo.<BaseHttpBean>post(OkGoHttpContent.HONOR_CLAZZ_ALBUM_DELETE).tag(this)
                            .params("accessToken", accessToken)
                            .params("ablumId",albumId)
                            .execute(new JsonCallBack<BaseHttpBean>(BaseHttpBean.class) {
                                @Override
                                public void onSuccess(Response<BaseHttpBean> response) {
                                    BaseHttpBean body = response.body();
                                    if(body!=null){
                                        // A code of 1 means success; a null body shows no message
                                        // at all.
                                        if(body.getCode()==1){
                                            T.showThort(esContext, "班级相册删除成功");
                                            // Lets the caller that started this screen for result
                                            // remove the album from its list.
                                            setResult(RESULT_DELETE);
                                            finish();
                                        }else {
                                            T.showThort(esContext, body.getMessage()==null ? "班级相册删除失败" : body.getMessage());
                                        }
                                    }
                                }
                            });
                }
            }
        }).show();
    }

    /**
     * 保存班级相册
     * 如果相册id为0则是创建，否则为编辑
     */
    private void saveAlbum() {
        // One request serves both modes: zoneId carries the class id, albumName the chosen name,
        // and authority the visibility value.
        PostRequest<BaseHttpBean> params= OkGo.<BaseHttpBean>post(OkGoHttpContent.HONOR_CLAZZ_ALBUM_SAVE).tag(this)
                .params("accessToken", accessToken)
                .params("zoneId",clazzId)
                .params("albumName",albumename)
                .params("authority",visibleState);
        // albumId is added only when editing; a create request leaves it out.
        if(albumId !=0 ){
            params.params("albumId", albumId);
        }
        params.execute(new JsonCallBack<BaseHttpBean>(BaseHttpBean.class) {
                @Override
                public void onSuccess(Response<BaseHttpBean> response) {
                    BaseHttpBean body = response.body();
                    if(body.getCode()==1){
                        T.showThort(esContext, "相册保存成功");
                        // After a create the screen closes. After an edit it stays open for
                        // further changes, and the name is handed back when the user leaves.
                        if(albumId == 0){
                            finish();
                        }
                    }else {
                        T.showThort(esContext, body.getMessage()==null ? "相册保存失败" : body.getMessage());
                    }
                }
            });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the name screen is used; a cancel leaves the current name as
        // it was.
        if (requestCode == AlbumNameInputActivity.REQUEST_ALBUM_NAME && resultCode == RESULT_OK) {
            if (data != null) {
                String albumename = data.getStringExtra("albumename");
                if (albumename != null) {
                    this.albumename = albumename;
                    itemAlbumName.setRightText(albumename);
                    // Edit mode saves the new name at once. Create mode enables the confirm
                    // button, which exists only in that mode.
                    if (albumId > 0) {
                        finalSave();
                    } else {
                        if(tvRightButton!=null){
                            tvRightButton.setEnabled(true);
                            tvRightButton.setTextColor(getResources().getColor(R.color.mine_person_info_name_222));
                        }
                    }

                }
            }
        }
    }
    /**
     * Turns the confirm button on once both a name and a visibility are set; tvRightButton is
     * created only in create mode.
     */
    public void canConfirm(){
        if(albumename!=null && visibleState!=0){
            tvRightButton.setEnabled(true);
            tvRightButton.setTextColor(getResources().getColor(R.color.mine_person_info_name_222));
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open popup and stays on the screen. Otherwise it acts like the back
        // arrow, handing the name back with RESULT_DEIT when editing.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(bottomBuilder!=null && bottomBuilder.getPopupWindow().isShowing()){
                bottomBuilder.dissMiss();
                bottomBuilder = null;
            }else {
                if (albumId > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("albumName", albumename);
                    setResult(RESULT_DEIT, intent);
                }
                finish();
            }
        }
        return false;
    }
}
