/*
 * Lets the user enter or edit a class slogan and returns it to the calling activity. start
 * launches this screen for a result under REQUEST_CLAZZ_SIGN and passes the current slogan.
 * beforSetContentView reads that slogan into slogans. initView builds the title bar and installs
 * the text watcher before filling in the text. The watcher keeps the remaining-count label and the
 * confirm button's state in step with the input. Confirm returns the trimmed text under
 * "clazz_sign" with RESULT_OK, while back returns result 0 with no data.
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzsetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.fra_work_bjkj.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

public class ClazzSignActivity extends BaseActivity {
    private ESMineTitleView titleBar;
    //输入口号内容
    private EditText etInputSign;
    //输入内容数
    private TextView tvNum;

    private ImageView ivBack;
    //剩余可输入字数
    private int num = 30;

    private TextView tvRightButton;
    //获取口号
    private String slogans;
    /**
     * Passed to startActivityForResult in start, so the launching activity receives the result
     * under this code.
     */
    public static final int REQUEST_CLAZZ_SIGN = 333;

    /**
     * @param slogans 已有口号
     */
    public static void start(Activity context, String slogans) {
        Intent starter = new Intent(context, ClazzSignActivity.class);
        starter.putExtra("slogans", slogans);
        // start takes an Activity rather than a Context because startActivityForResult is an
        // Activity method.
        context.startActivityForResult(starter, REQUEST_CLAZZ_SIGN);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        //初始化要修改的数据
        slogans = getIntent().getStringExtra("slogans");

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = findView(R.id.title_clazz_sign);
        etInputSign = findView(R.id.et_input_sign);
        tvNum = findView(R.id.tv_num);

        //添加标题
        titleBar.setTextTitle("班级口号", 1);
        ivBack = titleBar.setHaveBack();
        tvRightButton = titleBar.setRightTextButton("确定");
        tvRightButton.setTextColor(getResources().getColor(R.color.b3b3));
        // The button starts disabled and grey, and only the text watcher turns it on.
        tvRightButton.setEnabled(false);
        addClick(ivBack);
        addClick(tvRightButton);
        listener();
        // The text is filled in after listener() has run, so the watcher updates the counter for
        // the existing slogan. Because the trimmed text equals slogans, the button stays disabled.
        if (slogans != null) {
            etInputSign.setText(slogans);
        }
    }

    private void listener() {
        etInputSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the trimmed text is counted, so leading and trailing spaces do not use up
                // the count; "  hi  " gives 30 - 2 = 28.
                num = 30 - s.toString().trim().length();
                tvNum.setText(num + "");
                //判断是否可点击
                if (slogans != null) {
                    if (s.toString().trim().length() > 0 && !slogans.equals(s.toString().trim())) {
                        //可点击
                        tvRightButton.setTextColor(getResources().getColor(R.color.mine_person_info_name_222));
                        tvRightButton.setEnabled(true);
                    } else {
                        //不可点击
                        tvRightButton.setTextColor(getResources().getColor(R.color.b3b3));
                        tvRightButton.setEnabled(false);
                    }

                } else {
                    // With no existing slogan the untrimmed length is checked, so spaces alone
                    // enable the button. onClick then catches the blank input and shows a toast
                    // instead of returning it.
                    if (s.length() > 0) {
                        //可点击
                        tvRightButton.setTextColor(getResources().getColor(R.color.mine_person_info_name_222));
                        tvRightButton.setEnabled(true);
                    } else {
                        //不可点击
                        tvRightButton.setTextColor(getResources().getColor(R.color.b3b3));
                        tvRightButton.setEnabled(false);
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            // 0 is Activity.RESULT_CANCELED, so the caller gets a cancel with no Intent.
            setResult(0);
            finish();
        } else if (v.equals(tvRightButton)) {
            if (etInputSign.getText().toString().trim().isEmpty()) {
                T.showThort(esContext, "请输入班级口号");
            } else {
                Intent intent = new Intent();
                // The trimmed text is returned, which is the same form the watcher compares
                // against slogans.
                intent.putExtra("clazz_sign", etInputSign.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }
}
