/*
 * Lets the user edit a class name and hands the result back to the activity that launched it.
 * start() opens the screen for a result and passes the current name under the "clazzName" extra. A
 * text watcher enables the confirm button only while the input is acceptable. Confirm returns the
 * trimmed name under the same key with RESULT_OK, and back returns RESULT_CANCELED.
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

public class ClazzNameActivity extends BaseActivity {

    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private TextView tvRightButton;
    private EditText etInputName;

    /**
     * The caller matches this request code in its onActivityResult, but start() passes the literal
     * 111, so the two values must stay equal.
     */
    public static final int REQUEST_NAME = 111;
    private String clazzName;

    /**
     * Needs an Activity because the result comes back to that activity's onActivityResult. A null
     * name means no prefill, and then any non-blank text enables confirm.
     */
    public static void start(Activity context, String name) {
        Intent starter = new Intent(context, ClazzNameActivity.class);
        starter.putExtra("clazzName", name);
        context.startActivityForResult(starter, 111);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // A null here switches the text watcher into its new-name branch.
        clazzName = getIntent().getStringExtra("clazzName");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_clazz_name;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.title_clazz_name);
        etInputName = (EditText) findView(R.id.et_input_name);
        titleBar.setTextTitle("班级名称", 1);
        ivBack = titleBar.setHaveBack();
        tvRightButton = titleBar.setRightTextButton("确定");
        // Confirm starts grey and disabled, and only the text watcher enables it.
        tvRightButton.setTextColor(getResources().getColor(R.color.b3b3));
        tvRightButton.setEnabled(false);
        addClick(ivBack);
        addClick(tvRightButton);
        // The watcher is attached before the prefill, so setText fires onTextChanged once. With an
        // original of "Math" the trimmed text equals it, so the button stays disabled.
        listener();
        if (clazzName != null){
            etInputName.setText(clazzName);
        }
    }

    private void listener() {
        etInputName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With an original name, the button is enabled only when the trimmed text is
                // non-empty and differs from it. For example, " Math " trims to "Math" and stays
                // disabled, while "Math2" enables it.
                if (clazzName != null){
                    if (s.toString().trim().length() > 0 && !s.toString().trim().equals(clazzName)) {
                        tvRightButton.setTextColor(getResources().getColor(R.color.mine_person_info_name_222));
                        tvRightButton.setEnabled(true);
                    } else {
                        tvRightButton.setTextColor(getResources().getColor(R.color.b3b3));
                        tvRightButton.setEnabled(false);
                    }
                }else {
                    // With no original name, any non-blank text enables the button.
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
            // The caller updates only on RESULT_OK, so cancelling leaves its name unchanged.
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.equals(tvRightButton)) {
            // Rejects whitespace-only text with a toast. Otherwise it returns the trimmed text,
            // which is the same value the watcher compared.
            if (etInputName.getText().toString().trim().isEmpty()) {
                T.showThort(esContext, "请输入班级名称");
            } else {
                Intent intent = new Intent();
                intent.putExtra("clazzName", etInputName.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void pushClazzName() {
        showLoading("更改名称中...");

    }
}
