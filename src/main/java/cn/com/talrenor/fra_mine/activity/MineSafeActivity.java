/*
 * Shows the account-and-security screen: a title bar with a back icon, a password row, and a
 * mobile row whose right-hand text shows the stored phone number. onClick compares the clicked
 * view against the three registered views to close the screen or open the password or detail
 * screen.
 */
package cn.com.talrenor.fra_mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_mine.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.utils.PreferenceUtils;

public class MineSafeActivity extends BaseActivity {

    private ESMineTitleView titleBar;
    private View           rlMobile, changePassword;
    private ImageView      ivBack;
    private TextView       tvRightMoblie;

    public static void start(Context context) {
        Intent starter = new Intent(context, MineSafeActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting_safe;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView( R.id.es_title_setting_safe);
        changePassword = findView( R.id.rl_password);
        rlMobile = findView( R.id.rl_moblie);
        tvRightMoblie = (TextView) findView( R.id.tv_right_moblie);
        addClick(changePassword);
        addClick(rlMobile);
        titleBar.setTextTitle("账号与安全",1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume rather than once in initView, so a number written to
        // person_phone_num while this screen was hidden shows on return. With nothing stored, the
        // row reads 未设置.
        String preString = PreferenceUtils.getPrefString(esContext, "person_phone_num", "未设置");

        tvRightMoblie.setText(preString);
    }

    @Override
    protected void onClick(View v, int id) {
        if(v.equals(ivBack)){
            finish();
        }else if(v.equals(changePassword)){
            MineChangePasswordActivity.start(esContext);
        }else if(v.equals(rlMobile)){
            // Unlike the display above, the default here is null, so the detail screen gets null
            // rather than the placeholder when no number is stored. Type 1 is the mobile code,
            // shared with the profile screen.
            String moblie = PreferenceUtils.getPrefString(esContext, "person_phone_num", null);
            SettingDetailPushActivity.start(esContext, 1, moblie);
        }
    }
}
