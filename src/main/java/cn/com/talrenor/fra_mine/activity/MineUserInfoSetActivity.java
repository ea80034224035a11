/*
 * Shows and edits the signed-in user's profile. Each resume fetches the profile through ESHelper,
 * caches its fields in preferences and fills the rows. The mobile, email, address and signature
 * rows open SettingDetailPushActivity with a numeric type and the cached value. The birthday is
 * picked in a DatePickerDialog and sent as yyyy-MM-dd; the avatar is picked through ImagePicker,
 * recompressed, hashed with MD5 and uploaded as a multipart request. Both uploads run on the io
 * scheduler and report on the main thread, where success updates the row, the preference cache
 * and, for the avatar, the chat profile and LitePal rows.
 */
package cn.com.talrenor.fra_mine.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talrenor.fra_mine.R;
import cn.com.talrenor.lib_utils.ESHelper;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.httpbean.ESPersonInfoBean;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.library.slidingfinish.AnimationUtil;
import cn.com.talrenor.lib_utils.utils.ESDateUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.MD5Utils;
import cn.com.talrenor.lib_utils.utils.bitmapcompress.BitmapCompressor;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;
import cn.com.talrenor.lib_utils.weight.zxing.MineZxingActivity;

import com.hyphenate.easeui.content.AppContent;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.litepal.ESPersonInfo;
import com.hyphenate.easeui.utils.PreferenceUtils;
import com.laojiang.camera.util.FileUtil;
import com.laojiang.imagepickers.ImagePicker;
import com.laojiang.imagepickers.data.ImagePickType;
import com.laojiang.imagepickers.data.MediaDataBean;
import com.laojiang.imagepickers.ui.pager.view.ImagePagerActivity;
import com.laojiang.imagepickers.utils.GlideImagePickerDisplayer;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.ui.pushfile.PushFileManage;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

public class MineUserInfoSetActivity extends BaseActivity {

    /**
     * Same values as the request and result codes passed to picker.start in initFace;
     * onActivityResult compares the result code against the literal 2.
     */
    public static final int REQUEST_CODE = 1;
    public static final int RESULT_CODE = 2;
    private ESMineTitleView     titleBar;
    /**
     * list holds the one-entry preview list handed to ImagePagerActivity and is reused across
     * taps; resultList holds the beans returned by the picker.
     */
    private ArrayList<MediaDataBean> list, resultList;
    private RelativeLayout      rlMoblide, rlFace, rlZxing, rlBirthday, rlItemEmail, rlAddress;
    private ImageView           ivBack, ivRightImage,ivLogo;
    private TextView            tvName, tvMoblide, tvUsername, tvSex, tvRightBirthday, tvShowEmail, tvAddress,tvCompanyName;
    private TextView tvQianMing;
    private PushFileManage      pushFileManage;
    private String              email, address, userId;
    /**
     * Directory taken from AppContent.DOWN_FILE in initData and handed to the picker as its cache
     * location; it stays null until initData has run.
     */
    private String              cachePath;
    private ESPopUpWindowBuilder popTranspondBuild;
    /**
     * Recreated with the current date on every birthday tap, so the dialog opens on today rather
     * than the stored birthday; the date callback then overwrites its fields before formatting.
     */
    private Calendar calendarEnd;
    private View rlQianMing;


    public static void start(Context context) {
        Intent starter = new Intent(context, MineUserInfoSetActivity.class);
        context.startActivity(starter);
        AnimationUtil.getInstance(context).setAnimation();
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        isShowNetWorkState = true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.mine_userinfo_setting_activity;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        AnimationUtil.getInstance(esContext).setSlidingFinish();
        titleBar = (ESMineTitleView) findView(R.id.es_title_setting_user);
        rlFace = (RelativeLayout) findView(R.id.rl_user_face);
        ivRightImage = (ImageView) findView(R.id.iv_right_image);
        tvName = (TextView) findView(R.id.tv_name);
        rlMoblide = (RelativeLayout) findView(R.id.rl_moblie);
        tvMoblide = (TextView) findView(R.id.tv_right_moblie);
        tvUsername = (TextView) findView(R.id.tv_username);
        rlZxing = (RelativeLayout) findView(R.id.rl_user_zxing);
        tvSex = (TextView) findView(R.id.tv_sex);
        rlBirthday = (RelativeLayout) findView(R.id.rl_birthday);
        tvRightBirthday = (TextView) findView(R.id.tv_right_birthday);
        rlItemEmail = (RelativeLayout) findView(R.id.rl_item_email);
        tvShowEmail = (TextView) findView(R.id.tv_email);
        rlAddress = (RelativeLayout) findView(R.id.rl_item_address);
        tvAddress = (TextView) findView(R.id.tv_address);
        ivLogo = (ImageView) findView(R.id.iv_logo);
        tvCompanyName = (TextView) findView(R.id.tv_company_name);
        rlQianMing = findView(R.id.rl_qianming);
        tvQianMing = (TextView) findView(R.id.tv_right_qianming);
        titleBar.setTextTitle("个人信息",1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        addClick(ivRightImage);
        addClick(rlFace);
        addClick(rlMoblide);
        addClick(rlZxing);
        addClick(rlBirthday);
        addClick(rlItemEmail);
        addClick(rlAddress);
        addClick(rlQianMing);
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the profile on every resume, including returns from the detail screens and the
        // QR screen, so edits made there show here. After the picker, Android delivers
        // onActivityResult before this runs, so the avatar upload has already been started.
        initUser();
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        } else if(v.equals(rlBirthday)){
            initBirthDay();
        }else if(v.equals(rlItemEmail)){
            initEmail();
        }  else if (v.equals(rlFace)) {
            initFace();
        } else if(v.equals(rlAddress)){
            iniPlace();
        }else if(v.equals(rlMoblide)){
            iniMobile();
        }else if(v.equals(rlZxing)){
            initZxing();
        }else if(v.equals(rlQianMing)){
            initQianMing();
        }else if(v.equals(ivRightImage)){
            // The thumbnail doubles as a viewer. With a stored face path it opens a one-image
            // pager at index 0; with an empty or missing path it opens the picker, just like the
            // avatar row.
            String userface = PreferenceUtils.getPrefString(esContext, "person_userface", "");

            // Cleared before adding, so the reused list holds exactly one bean each time the pager
            // opens.
            if(list!=null){
                list.clear();
            }else{
                list = new ArrayList<>();
            }
            if(userface!=null && !userface.isEmpty()){
                MediaDataBean bean  = new MediaDataBean();
                bean.setType(0);
                bean.setMediaPath(userface);
                bean.setPosition(0);
                list.add(bean);
                ImagePagerActivity.start(esContext,list,0);
            }else{
                initFace();
            }
        }
    }

    private void initQianMing() {
        String qianming = PreferenceUtils.getPrefString(esContext, "person_qianming", null);

        // Type codes used with SettingDetailPushActivity in this class: 1 mobile, 2 email, 3
        // address, 4 signature. The cached value, or null when nothing is stored, is passed as the
        // initial text.
        SettingDetailPushActivity.start(esContext,4,qianming);
    }

    private void iniPlace() {
        String address = PreferenceUtils.getPrefString(esContext, "person_company_address", null);

        SettingDetailPushActivity.start(esContext,3,address);
    }

    private void initEmail() {
        String email = PreferenceUtils.getPrefString(esContext, "person_email", null);

        SettingDetailPushActivity.start(esContext,2,email);
    }
    private void initZxing() {
        MineZxingActivity.start(esContext,nameMyself);
    }
    private void iniMobile() {
        String moblie = PreferenceUtils.getPrefString(esContext, "person_phone_num", null);

        SettingDetailPushActivity.start(esContext,1,moblie);
    }

    private void initUser() {
        // userIdMyself is parsed as an int, so it must hold decimal digits, or parseInt throws
        // NumberFormatException before any request. The listener writes the fields to preferences
        // before filling the views, so the detail screens and the thumbnail viewer read the values
        // just fetched.
        ESHelper.getInstance().getESUserInfo(esContext, Integer.parseInt(userIdMyself), new ESHelper.ESUserInfoListener() {
            @Override
            public void getUserInfo(ESPersonInfoBean.ResultEntity userInfo) {
                PreferenceUtils.setPrefString(esContext, "person_userface", userInfo.getUserFace());
                PreferenceUtils.setPrefString(esContext, "person_email", userInfo.getEmail());
                PreferenceUtils.setPrefString(esContext, "person_company_address", userInfo.getAddress());
                // Birthday is cached as a long under person_birthday, the same key upLoadBirthDay
                // writes after a successful change.
                PreferenceUtils.setSettingLong(esContext, "person_birthday", userInfo.getBirthday());
                PreferenceUtils.setPrefString(esContext, "person_phone_num", userInfo.getMobile());
                PreferenceUtils.setPrefString(esContext, "person_qianming", userInfo.getSign());
                PreferenceUtils.setPrefString(esContext, "person_phone_num", userInfo.getMobile());
                setUserInfo(userInfo);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    private void initListener() {


    }

    /**
     * Fills each row from the fetched entity. A null mobile, email, address or company name, and a
     * null or empty signature, show 未设置. The name comes from nameMyself and the username from the
     * cached person_username preference, not from the entity.
     */
    private void setUserInfo(ESPersonInfoBean.ResultEntity userInfo) {
        //用户头像
        GlideUtls.glideDefaultHead(esContext,userInfo.getUserFace(),ivRightImage);
        tvName.setText(nameMyself);
        String mobile = userInfo.getMobile()==null?"未设置":userInfo.getMobile();
        tvMoblide.setText(mobile);
        String userName = PreferenceUtils.getPrefString(esContext, "person_username", "");
        tvUsername.setText(userName);
        // Only sex code 1 shows 男; every other value, 0 included, shows 女.
        if(userInfo.getSex()==1){
            tvSex.setText("男");
        }else{
            tvSex.setText("女");
        }
        long birthday = userInfo.getBirthday();
        String date = ESDateUtil.getDate(birthday);
        tvRightBirthday.setText(date);
        String email = userInfo.getEmail()==null?"未设置":userInfo.getEmail();
        tvShowEmail.setText(email);
        String address = userInfo.getAddress()==null?"未设置":userInfo.getAddress();
        tvAddress.setText(address);
        String companyName = userInfo.getCompanyName()==null?"未设置":userInfo.getCompanyName();
        tvCompanyName.setText(companyName);
        String remark = userInfo.getSign();
        tvQianMing.setText(remark==null||remark.equals("")?"未设置":remark);
        //机构Logo
        GlideUtls.glideCommon(esContext,userInfo.getOrgLogo(),ivLogo);
    }

    @Override
    protected void initData() {
        // Creates the picker cache directory if it is absent; mkdirs also creates any missing
        // parent directories.
        cachePath = AppContent.DOWN_FILE;
        File file = new File(cachePath);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    private void initBirthDay() {
        // Shared with the callback below, so the chosen date is formatted as year-month-day, for
        // example 1990-03-15.
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        calendarEnd = Calendar.getInstance(Locale.CHINA);
        final DatePickerDialog timePickerDialog = new DatePickerDialog(
                esContext , new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker arg0, int year, int month, int dayOfMonth) {
                // 根据用户选择的时间来更新Calendar对象的年、月、日
                calendarEnd.set(Calendar.YEAR, year);
                // DatePicker and Calendar both count months from 0, so the month is copied
                // straight across. Picking 15 March 1990 gives month 2, which df formats as
                // 1990-03-15.
                calendarEnd.set(Calendar.MONTH, month);
                calendarEnd.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                upLoadBirthDay(df.format(calendarEnd.getTime()));
            }
        }, calendarEnd.get(Calendar.YEAR), calendarEnd.get(Calendar.MONTH),
                calendarEnd.get(Calendar.DAY_OF_MONTH));
        timePickerDialog.show();
    }
    //上传生日
    private void upLoadBirthDay(final String birthDay) {
        // Token and birthday travel as text/plain parts of changeUserBirthDay. RJRetrofitHttp.load
        // hands a Retrofit instance to the callback, which builds the request, and start()
        // launches it.
        final RequestBody token = RequestBody.create(MediaType.parse("text/plain"), accessToken);
        final RequestBody birthStr = RequestBody.create(MediaType.parse("text/plain"), birthDay);
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class).changeUserBirthDay(token,birthStr)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>(){

                            @Override
                            protected void onError(String errorMsg, int errorCode) {
                                // A failure here only logs the message, the code and the attempted
                                // date; the row keeps its old text and no toast is shown.
                                L.i( "生日设置失败==",errorMsg+"=="+errorCode+"\n"+birthDay);
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult baseReponseResult) {
                                String text = "";
                                // Code 1 means success: the row shows the new date, and the date
                                // string is parsed back to a long for the preference cache. Any
                                // other code keeps the old row text and toasts the server message.
                                if(baseReponseResult.getCode()==1){
                                    text = "设置生日成功";
                                    tvRightBirthday.setText(birthDay);
                                    try {
                                        long l = ESDateUtil.stringToLong(birthDay, "yyyy-MM-dd");
                                        PreferenceUtils.setSettingLong(esContext,"person_birthday",l);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }else{
                                    text = baseReponseResult.getMsg();
                                }
                                setShowToastText(text);
                            }
                        });
            }
        }).start();
    }

    //选择头像
    private void initFace() {
        ImagePicker.Builder builder = new ImagePicker.Builder();
        // 设置单选
        builder.pickType(ImagePickType.SINGLE);
        // 设置最大张数多选模式有效
        builder.maxNum(1);
        // 是否需要在第一个位置添加打开相机
        builder.needCamera(true);
        // 配置缓存位置
        builder.cachePath(cachePath);
        // 需要裁剪
        builder.doCrop(1, 1, 300, 300);
        // 加载库
        builder.displayer(new GlideImagePickerDisplayer());
        // 不需要加载视频项
        builder.needVideo(false);
        ImagePicker picker = builder.build();
        // Request code 1 and result code 2 equal REQUEST_CODE and RESULT_CODE, and result code 2
        // is what onActivityResult checks for.
        picker.start(this, 1, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, or null data, leaves the avatar unchanged and starts no upload.
        if (resultCode == 2 && data != null) {
            resultList = data.getParcelableArrayListExtra("ImageBeans");
            // Exactly one bean is expected, matching the single-pick setup; an empty or larger
            // list is ignored.
            if (resultList != null && resultList.size() == 1) {
                // Decodes the picked file downsampled toward 300 by 400, saves that bitmap under
                // esPhotos and hashes the saved copy. The MD5 sent with the upload therefore
                // describes the file actually uploaded, not the picked original.
                Bitmap bitmap = BitmapCompressor.decodeSampledBitmapFromFile(resultList.get(0).getMediaPath(), 300, 400);
                String path = FileUtil.saveBitmap("esPhotos", bitmap);
                String fileMd5 = MD5Utils.getFileMd5(path);
                upLoad(path, fileMd5);
            }
        }
    }

    private void upLoad(final String path, String fileMd5) {
        File file = new File(path);
        String mimeType = cn.com.talrenor.lib_utils.utils.FileUtil.getMIMEType(file);
        // PushFileManage wraps the saved file with its MIME type under the part name userFace;
        // pushFileBackPart supplies that part to changeUserFace below.
        pushFileManage = new PushFileManage(MineUserInfoSetActivity.this,true,new File(path),"userFace" ,mimeType);
        final RequestBody token = RequestBody.create(MediaType.parse("text/plain"),accessToken);
        final RequestBody md5 = RequestBody.create(MediaType.parse("text/plain"), fileMd5);
        L.i("上传头像==",fileMd5);
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class)
                        .changeUserFace(token,pushFileManage.pushFileBackPart(),md5)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>(){
                            @Override
                            protected void onError(String errorMsg, int errorCode) {
                                setShowToastText("头像设置失败");
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult baseReponseResult) {
                                // On code 1, the local saved path, not a server address, becomes
                                // the avatar in the view, the person_userface preference, the chat
                                // profile and the LitePal rows. The next initUser replaces the
                                // preference with whatever the server returns.
                                if(baseReponseResult.getCode() == 1){
                                    GlideUtls.glideDefaultHead(esContext,path,ivRightImage);
                                    PreferenceUtils.setPrefString(esContext, "person_userface", path);
                                    setShowToastText("头像设置成功");
                                    DemoHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(path);
                                    updateLitepal(path);
                                }else{
                                    L.i("设置头像失败==", baseReponseResult.getMsg()+"=="+baseReponseResult.getCode());
                                    setShowToastText("设置头像失败："+baseReponseResult.getMsg());
                                }
                            }
                        });
            }
        }).start();
    }

    private void updateLitepal(String path) {
        ESPersonInfo wechatInfo = new ESPersonInfo();
        wechatInfo.setUserface(path);
        // Uses LitePal's updateAll with a where clause, so it updates every ESPersonInfo row whose
        // userId matches the signed-in id, changing only the userface field set on the template
        // object.
        wechatInfo.updateAll("userId=?", userIdMyself+"");
    }

}
