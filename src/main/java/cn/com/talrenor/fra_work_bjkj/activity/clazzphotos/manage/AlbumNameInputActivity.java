/*
 * Lets the user enter an album name, started for result by AddNewAlbumActivity with any current
 * name and returning the trimmed input under the "albumename" extra. A TextWatcher on the field
 * updates a remaining-characters counter and enables or greys out the confirm button; the back
 * arrow returns RESULT_CANCELED.
 */
package cn.com.talrenor.fra_work_bjkj.activity.clazzphotos.manage;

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

public class AlbumNameInputActivity extends BaseActivity {

	public static final int REQUEST_ALBUM_NAME = 333;
	private ESMineTitleView titleBar;
	private ImageView ivBack;
	private TextView tvRightButton, tvNum;
	private EditText etInputSign;

	private String albumename;
	/**
	 * Remaining-character count shown in tvNum, computed as 30 minus the trimmed length; for
	 * example "  ab " leaves 28.
	 */
	private int num = 30;

	/**
	 * Uses REQUEST_ALBUM_NAME, the code AddNewAlbumActivity.onActivityResult checks for.
	 */
	public static void start(Activity context, String albumename) {
		Intent starter = new Intent(context, AlbumNameInputActivity.class);
		starter.putExtra("albumename", albumename);
		context.startActivityForResult(starter, REQUEST_ALBUM_NAME);
	}

	@Override
	protected void beforSetContentView(Bundle savedInstanceState) {
		super.beforSetContentView(savedInstanceState);
		albumename = getIntent().getStringExtra("albumename");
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
		titleBar.setTextTitle("相册名称", 1);
		ivBack = titleBar.setHaveBack();
		tvRightButton = titleBar.setRightTextButton("确定");
		tvRightButton.setTextColor(getResources().getColor(R.color.b3b3));
		tvRightButton.setEnabled(false);

		addClick(ivBack);
		addClick(tvRightButton);
        // The watcher is attached before the existing name is put into the field, so that setText
        // runs it and the counter shows the name's length. The button stays disabled because the
        // text equals the starting name.
        listener();
        if (albumename != null) {
            etInputSign.setText(albumename);
        }
    }

    private void listener() {
        etInputSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Leading and trailing spaces do not count, so a field holding only spaces still
                // shows 30.
                num = 30 - s.toString().trim().length();
                tvNum.setText(num + "");
                // When editing, confirm is enabled only for non-blank text that, trimmed, differs
                // from the starting name.
                if (albumename != null) {
                    if (s.toString().trim().length() > 0 && !(albumename.equals(s.toString().trim()))) {
                        tvRightButton.setTextColor(getResources().getColor(R.color.mine_person_info_name_222));
                        tvRightButton.setEnabled(true);
                    } else {
                        tvRightButton.setTextColor(getResources().getColor(R.color.b3b3));
                        tvRightButton.setEnabled(false);
                    }
                } else {
                    // In create mode any non-blank text is enough to enable confirm.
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
			setResult(RESULT_CANCELED);
			finish();
		} else if (v.equals(tvRightButton)) {
			// Blank input is checked again at tap time, though the watcher already keeps the
			// button disabled for blank text.
			if (etInputSign.getText().toString().trim().isEmpty()) {
				T.showThort(esContext, "请输入相册名称");
			} else {
				Intent intent = new Intent();
				// Returns the trimmed text, the same form the watcher compared against the
				// starting name.
				intent.putExtra("albumename", etInputSign.getText().toString().trim());
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
}
