/*
 * Lets the user edit a group name and hands it back to the caller as an activity result. start()
 * passes the current name under the "gourpName" extra with request code REQUEST_NAME.
 * beforSetContentView reads it so initView can prefill the field, and the watcher from listener()
 * keeps the confirm button grey and disabled until the trimmed input is non-empty and differs from
 * that name. Confirming returns RESULT_OK with the trimmed text under the same "gourpName" key,
 * while back returns result code 0 with no data.
 */
package cn.com.talrenor.lib_utils.easemanager.ui.esactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

public class ChangeGroupNameActivity extends BaseActivity {

    private ImageView ivBack;
    private ESMineTitleView titleBar;
    private TextView tvRightButton;
    private EditText etInputName;
    /**
     * Request code the caller receives in onActivityResult when this screen is opened through
     * start().
     */
    public static final int REQUEST_NAME = 111;
    /**
     * Name passed in by the caller; when the extra is absent it stays null, and then any non-blank
     * input enables confirm.
     */
    private String gourpName;

    public static void start(Activity context, String clazzName) {
        Intent starter = new Intent(context, ChangeGroupNameActivity.class);
        starter.putExtra("gourpName", clazzName);
        context.startActivityForResult(starter, REQUEST_NAME);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Read before the layout is set, so initView can already prefill the input field with it.
        gourpName = getIntent().getStringExtra("gourpName");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_group_name;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.title_clazz_name);
        etInputName = (EditText) findView(R.id.et_input_name);
        titleBar.setTextTitle("修改群名称", 1);
        ivBack = titleBar.setHaveBack();
        tvRightButton = titleBar.setRightTextButton("确定");
        tvRightButton.setTextColor(getResources().getColor(R.color.b3b3));
        // Starts disabled; only the text watcher enables it.
        tvRightButton.setEnabled(false);
        addClick(ivBack);
        addClick(tvRightButton);
        // The watcher is attached before setText, so prefilling fires onTextChanged once, and with
        // the unchanged name the button stays disabled.
        listener();
        if (gourpName != null) {
            etInputName.setText(gourpName);
        }
    }

    /**
     * 判断输入名称是否变化，变化才可以点击，否则颜色灰掉，不可点击
     */
    private void listener() {

        etInputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (gourpName != null) {
                    // Compared after trimming, so "Team " against an original "Team" counts as
                    // unchanged and keeps the button disabled.
                    if (s.toString().trim().length() > 0 && !s.toString().trim().equals(gourpName)) {
                        tvRightButton.setTextColor(getResources().getColor(R.color.mine_person_info_name_222));
                        tvRightButton.setEnabled(true);
                    } else {
                        tvRightButton.setTextColor(getResources().getColor(R.color.b3b3));
                        tvRightButton.setEnabled(false);
                    }
                } else {
                    if (s.toString().trim().length() > 0) {
                        tvRightButton.setTextColor(getResources().getColor(R.color.mine_person_info_name_222));
                        tvRightButton.setEnabled(true);
                    } else {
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
            // Result code 0 is the value of RESULT_CANCELED, and no data Intent is returned.
            setResult(0);
            finish();
        } else if (v.equals(tvRightButton)) {
            // The caller receives trimmed text; blank input shows a toast and keeps the screen
            // open.
            if (etInputName.getText().toString().trim().isEmpty()) {
                T.showThort(esContext, "请输入群组名称");
            } else {
                Intent intent = new Intent();
                intent.putExtra("gourpName", etInputName.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void pushClazzName() {
        showLoading("更改名称中...");
    }


}
