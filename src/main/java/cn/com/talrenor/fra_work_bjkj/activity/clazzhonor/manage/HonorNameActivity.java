/*
 * Lets the user edit an honor name and hands the trimmed text back to the calling activity as an
 * activity result. `start` launches the screen for result with any existing name, and
 * `beforSetContentView` reads that name before `initView` prefills the input. A text watcher keeps
 * the remaining-character label and the enabled state of the confirm button in step with the
 * trimmed input. Back returns `RESULT_CANCELED`. Confirm returns `RESULT_OK` with the name under
 * the extra "honor_name".
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzhonor.manage;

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

public class HonorNameActivity extends BaseActivity {
    /**
     * Request code used by `start`; the caller matches it in `onActivityResult` to recognise this
     * screen's result.
     */
    public static final int REQUEST_HONOR_NAME = 22;
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private EditText etInputSign;
    private TextView tvRightButton;
    private TextView tvNum;//字数限制

    /**
     * Recomputed on every text change as 30 minus the trimmed length; for example "  优秀班级 " trims
     * to 4 characters and the label shows 26.
     */
    private int num = 30;//剩余可输入字数
    private String honorAlreadyName;//已设置的荣誉名称
    /**
     * Takes an `Activity` rather than a plain `Context` because the screen is started for a
     * result; a null name leaves the input empty.
     */
    public static void start(Activity context, String honorAlreadyName) {
        Intent starter = new Intent(context, HonorNameActivity.class);
        starter.putExtra("honorAlreadyName",honorAlreadyName);
        context.startActivityForResult(starter,REQUEST_HONOR_NAME);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Read before the content view is built so that `initView` can prefill the input with it.
        honorAlreadyName=getIntent().getStringExtra("honorAlreadyName");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.title_clazz_sign);
        etInputSign = (EditText) findView(R.id.et_input_sign);
        tvNum = (TextView) findView(R.id.tv_num);
        titleBar.setTextTitle("荣誉名称", 1);
        ivBack = titleBar.setHaveBack();
        tvRightButton=titleBar.setRightTextButton("确定");
        tvRightButton.setTextColor(getResources().getColor(R.color.b3b3));
        // The button starts disabled and stays that way until the watcher sees non-blank text.
        tvRightButton.setEnabled(false);
        addClick(ivBack);
        addClick(tvRightButton);
        // The watcher is attached before the prefill `setText`, so an existing name also updates
        // the counter and enables the button.
        listener();
        if(honorAlreadyName!=null){
            etInputSign.setText(honorAlreadyName);
        }
    }

    private void listener() {
        etInputSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming makes whitespace-only input count as zero, which keeps the confirm
                // button disabled.
                num = 30 - s.toString().trim().length();
                tvNum.setText(num + "");
                if (s.toString().trim().length() > 0) {
                    tvRightButton.setTextColor(getResources().getColor(R.color.mine_person_info_name_222));
                    tvRightButton.setEnabled(true);
                }else {
                    tvRightButton.setTextColor(getResources().getColor(R.color.b3b3));
                    tvRightButton.setEnabled(false);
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
            setResult(RESULT_CANCELED);
            this.finish();
        }else  if (v.equals(tvRightButton)) {
            // The trimmed text is checked again at click time; if it is blank, a toast is shown
            // and the screen stays open.
            if(etInputSign.getText().toString().trim().isEmpty()){
                T.showThort(esContext,"请输入荣誉名称");
            }else {
                Intent intent=new Intent();
                // The same trimmed value that was validated is returned under "honor_name".
                intent.putExtra("honor_name",etInputSign.getText().toString().trim());
                setResult(RESULT_OK,intent);
                this.finish();
            }
        }
    }
}
