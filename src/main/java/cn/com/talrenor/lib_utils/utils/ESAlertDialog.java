/*
 * A prompt dialog built on one layout that works either as a message box or as a short text-entry
 * box. Each constructor only stores fields and enables cancel on touch outside. onCreate inflates
 * the layout, wires both buttons to one click listener, and shows or hides the title, cancel
 * button, remark, message and input field from those fields. onCancel always dismisses, and onOk
 * dismisses unless it rejects the input. Each then reports to one of two callbacks:
 * AlertDialogUser, with the stored bundle, in message mode, or AlertDialogResult, with the trimmed
 * text, in edit mode.
 */
package cn.com.talrenor.lib_utils.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;

public class ESAlertDialog extends Dialog {

    private String msg;
    private String remark;
    private String title;
    private TextView tvInputRemark;
    private EditText edInput;
    private Button cancel;
    private Button ok;
    private String okName;
    /**
     * onCreate only ever makes the cancel button visible, so when this is false the button keeps
     * whatever visibility the layout declares.
     */
    private boolean showCancel=false;
    private AlertDialogUser user;
    private AlertDialogResult result;
    /**
     * Handed back unchanged to AlertDialogUser on both OK and cancel; it is null unless the bundle
     * constructor is used.
     */
    private Bundle bundle;
    /**
     * Edit mode is set only by the AlertDialogResult constructor, which is also the only one that
     * stores context, the value onOk needs for its empty-input toast.
     */
    boolean isEdit;
    private String hindStr;
    private Context context;

    /**
     * The title falls back to the library's prompt string; the message comes from the resource id.
     */
    public ESAlertDialog(Context context, int msgId) {
        super(context);
        this.title = context.getResources().getString(R.string.prompt);
        this.msg = context.getResources().getString(msgId);
        setCanceledOnTouchOutside(true);
    }

    public ESAlertDialog(Context context, String msg) {
        super(context);
        this.title = context.getResources().getString(R.string.prompt);
        this.msg = msg;
        setCanceledOnTouchOutside(true);
    }



    /**
     * No title is set here, so onCreate hides the title view together with its divider line.
     */
    public ESAlertDialog(Context context, String msg, String okName, AlertDialogUser user) {
        super(context);
        this.msg = msg;
        this.user = user;
        this.okName = okName;
        setCanceledOnTouchOutside(true);
    }

    /**
     * 带有备注的公共提示框
     * @param context   上下文
     * @param title     标题栏显示文字
     * @param msg       提示内容
     * @param remark    备注文字
     * @param okName    确定按钮显示名称
     * @param user      公共提示框回调接口
     */
    public ESAlertDialog(Context context, String title, String msg, String remark, String okName, AlertDialogUser user) {
        // The only constructor that stores a remark, and it always shows the cancel button.
        super(context);
        this.title = title;
        this.msg = msg;
        this.user = user;
        this.remark=remark;
        this.okName = okName;
        this.showCancel=true;
        setCanceledOnTouchOutside(true);
    }

    /**
     *
     * @param context     上下文
     * @param title       标题栏显示文字
     * @param msg         提示内容显示文字
     * @param okName      确定键显示文字
     * @param showCancel  true    显示cancel按钮
     * @param user        回调接口
     */
    public ESAlertDialog(Context context, String title, String msg, String okName,boolean showCancel, AlertDialogUser user) {
        super(context);
        this.title = title;
        this.msg = msg;
        this.user = user;
        this.okName = okName;
        this.showCancel = showCancel;
        setCanceledOnTouchOutside(true);
    }

    public ESAlertDialog(Context context, String title, String msg, boolean showCancel, AlertDialogUser user) {
        super(context);
        this.title = title;
        this.msg = msg;
        this.user = user;
        this.showCancel = showCancel;
        setCanceledOnTouchOutside(true);
    }


    /**
     * Edit-mode constructor: msg stays null, hindeStr becomes the input hint, and results go to
     * AlertDialogResult instead of AlertDialogUser.
     */
    public ESAlertDialog(Context context, String title, boolean isEdit, String hindeStr,boolean showCancel, AlertDialogResult result) {
        super(context);
        this.context=context;
        this.title = title;
        this.hindStr=hindeStr;
        this.isEdit = isEdit;
        this.result = result;
        this.showCancel = showCancel;
        setCanceledOnTouchOutside(true);
    }

    public ESAlertDialog(Context context, int titleId, int msgId) {
        super(context);
        this.title = context.getResources().getString(titleId);
        this.msg = context.getResources().getString(msgId);
        setCanceledOnTouchOutside(true);
    }


    public ESAlertDialog(Context context, int titleId, int msgId, Bundle bundle, AlertDialogUser user,boolean showCancel) {
        super(context);
        this.title = context.getResources().getString(titleId);
        this.msg = context.getResources().getString(msgId);
        this.user = user;
        this.bundle = bundle;
        this.showCancel=showCancel;
        setCanceledOnTouchOutside(true);
    }

    public ESAlertDialog(Context context, String title, String msg) {
        super(context);
        this.title = title;
        this.msg = msg;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ease_alert_dialog);
        TextView tvRemark= (TextView) findViewById(R.id.tv_remark);
        tvInputRemark= (TextView) findViewById(R.id.tv_input_remark);
        cancel= (Button) findViewById(R.id.btn_cancel);
        ok= (Button) findViewById(R.id.btn_ok);
        LinearLayout llLine= (LinearLayout) findViewById(R.id.ll_lin);
        TextView titleView= (TextView) findViewById(R.id.title);
        edInput= (EditText) findViewById(R.id.ed_input_msg);
        setTitle(title);
        if(okName!= null){
            ok.setText(okName);
        }
        // A single listener serves both buttons and tells them apart by view id.
        View.OnClickListener listener=new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getId()==R.id.btn_ok){
                    onOk(view);
                }else if(view.getId()==R.id.btn_cancel){
                    onCancel(view);
                }
            }
        };
        cancel.setOnClickListener(listener);
        ok.setOnClickListener(listener);

        // A null title hides both the title text and the divider line below it.
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
            llLine.setVisibility(View.GONE);
        }
        if(showCancel){
            cancel.setVisibility(View.VISIBLE);
        }
        if(remark!= null){
            tvRemark.setText(remark);
        }
        if (msg != null) {
            ((TextView) findViewById(R.id.alert_message)).setText(msg);
        }

        // Edit mode swaps the message text for the input field, and message mode does the reverse.
        if(isEdit){
            edInput.setVisibility(View.VISIBLE);
            if(hindStr!= null){
                edInput.setHint(hindStr);
            }
            ((TextView) findViewById(R.id.alert_message)).setVisibility(View.GONE);
        }else{
            edInput.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.alert_message)).setVisibility(View.VISIBLE);
        }
        initListener();

    }

    private void initListener() {
        edInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The over-length hint follows each edit: 41 characters show it, and deleting back
                // to 40 hides it again.
                if(s.length()>40){
                    tvInputRemark.setVisibility(View.VISIBLE);
                }else{
                    tvInputRemark.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Returns null until onCreate has run, since the field is only looked up there.
     */
    public EditText getEdInput() {
        return edInput;
    }

    public void onOk(View view) {
        if(isEdit){
            // The hint is cleared first and shown again only if the length check fails.
            tvInputRemark.setVisibility(View.GONE);
            // Input of blanks only, for example three spaces, trims to empty, so a toast appears
            // and the dialog stays open.
            if(edInput.getText().toString().trim().isEmpty()){
                T.showThort(context,"输入内容不能为空");
            }else if(edInput.getText().length()>40){
                tvInputRemark.setVisibility(View.VISIBLE);
            }else{
                // The dialog is dismissed before the callback runs, and the callback receives the
                // trimmed text.
                dismiss();
                if(result!= null){
                    result.onResult(true,edInput.getText().toString().trim());
                }
            }
        }else{
            dismiss();
            if (user != null) {
                user.onResult(true, bundle);
            }
        }
    }

    public void onCancel(View view) {
        // Cancel always dismisses, then reports false with an empty string in edit mode, or false
        // with the bundle in message mode.
        dismiss();
        if(isEdit){
            if (result != null) {
                result.onResult(false, "");
            }
        }else{
            if (user != null) {
                user.onResult(false, bundle);
            }
        }
    }

    public interface AlertDialogUser {
        void onResult(boolean isOk,Bundle b);
    }

    public interface AlertDialogResult {
        void onResult(boolean isOk,String msg);
    }

}
