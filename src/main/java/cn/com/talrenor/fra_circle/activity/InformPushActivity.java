/*
 * Lets the user report a post: six fixed reasons are listed, one can be chosen, a description must
 * be typed, and the result is sent to the server. start packs the target's id, zoneId, name and
 * dynamicType into the Intent, and beforSetContentView reads them back, with 0 or null as
 * defaults. initView builds the reason arrays and the adapter, and initData fills listData from
 * those arrays, so initView has to run before initData. Each tap and each keystroke calls
 * showView, which keeps isCanPush and the button background in step. pushInform sends only while
 * that flag holds.
 */
package cn.com.talrenor.fra_circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talrenor.fra_circle.R;
import cn.com.talrenor.fra_circle.adapter.InformAdapter;
import cn.com.talrenor.fra_circle.bean.InformBean;
import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.easeui.content.HttpContent;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;

/**
 * 举报页面
 */
public class InformPushActivity extends BaseActivity {

    private ESMineTitleView titleBar;
    private ListView listView;
    private ImageView ivBack;
    private TextView tvTextNum;
    private EditText edittext;
    private TextView tvButtonInform;
    private InformAdapter informAdapter;
    private List<InformBean> listData;
    private String[] titles;
    private int[] titleId;
    /**
     * Reason code sent to the server; pushInform overwrites it with the chosen reason's seasonId
     * before every request, so 6 only stands until the first send.
     */
    private int coverType = 6;          //类型
    /**
     * Reasons currently chosen; the tap handler clears it first, so it holds zero or one entry,
     * and pushInform refuses anything but exactly one.
     */
    private List<InformBean> saveList = new ArrayList<>();
    private int id;
    private int zoneId;
    private String name;
    private int dynamicType;
    /**
     * Set only by showView: true when a reason is chosen and the text box is not empty.
     */
    private boolean isCanPush;

    /**
     * Callers go through this so the four extras keys match what beforSetContentView reads back.
     */
    public static void start(Context context, int id, int zoneId, String name, int dynamicType) {
        Intent starter = new Intent(context, InformPushActivity.class);
        starter.putExtra("id", id);
        starter.putExtra("dynamicType", dynamicType);
        starter.putExtra("zoneId", zoneId);
        starter.putExtra("name", name);
        context.startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        zoneId = intent.getIntExtra("zoneId", 0);
        dynamicType = intent.getIntExtra("dynamicType", 0);
        name = intent.getStringExtra("name");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_inform;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title_inform);
        listView = (ListView) findView(R.id.listview);
        tvTextNum = (TextView) findView(R.id.tv_textnum);
        edittext = (EditText) findView(R.id.ed_input);
        tvButtonInform = (TextView) findView(R.id.tv_button_inform);
        //标题
        titleBar.setTextTitle("举报", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        // Empties any existing list so the reasons initData adds do not stack on top of old
        // entries.
        if (listData == null) {
            listData = new ArrayList<>();
        } else {
            listData.clear();
        }
        titles = new String[]{"色情低俗", "政治敏感", "广告垃圾信息", "病毒木马", "抄袭或未授权转载", "其他"};
        // Parallel to titles by index: initData pairs titles[i] with titleId[i], so 抄袭或未授权转载 is
        // built with 5 and 其他 with 6.
        titleId = new int[]{1, 2, 3, 4, 5, 6};
        informAdapter = new InformAdapter(esContext, listData);
        listView.setAdapter(informAdapter);
        addClick(tvButtonInform);
        initListener();
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InformBean informBean = listData.get(position);
                if (informBean != null) {
                    // clearSelect unselects every bean before the check below, so the tapped
                    // reason always takes the else branch and ends up as the only entry in
                    // saveList.
                    clearSelect();
                    if (informBean.isSelect()) {
                        informBean.setSelect(false);
                        saveList.remove(informBean);
                        informAdapter.notifyDataSetChanged();
                    } else {
                        saveList.add(informBean);
                        informBean.setSelect(true);
                        informAdapter.notifyDataSetChanged();
                    }
                    // The selection changed, so re-evaluate whether the submit button can be
                    // enabled.
                    showView();
                    // The hint tells the user what to write for the chosen reason: a source link
                    // for 5, a description for 1 to 4, and reason plus description for 6.
                    if (informBean.getSeasonId() == 5) {
                        edittext.setHint("请输入举报原因和原文链接");
                    } else if (informBean.getSeasonId() == 1 || informBean.getSeasonId() == 2
                            || informBean.getSeasonId() == 3 || informBean.getSeasonId() == 4) {
                        edittext.setHint("请输入描述内容");
                    } else if (informBean.getSeasonId() == 6) {
                        edittext.setHint("请输入举报原因及描述内容");
                    }
                }
            }
        });
        edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edittext.getHint();
                // Shows the current length against 200, e.g. 12 typed characters read 12/200;
                // showView then re-checks, because clearing the box must disable sending.
                tvTextNum.setText(s.length() + "/200");
                showView();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done action or an Enter key-down both submit through pushInform, which
                // applies the same guard as the button; returning true marks the event handled.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
                        event.getAction() == KeyEvent.ACTION_DOWN)) {
                    pushInform();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Unselects every reason and empties saveList, refreshing the adapter so the list redraws
     * without marks.
     */
    private void clearSelect() {
        saveList.clear();
        for (InformBean bean : listData) {
            bean.setSelect(false);
            informAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sending needs one chosen reason and non-empty text; the button background mirrors the result
     * and is gray when sending is disabled.
     */
    private void showView() {
        if (saveList.size() == 0 || edittext.getText().toString().isEmpty()) {
            isCanPush = false;
            tvButtonInform.setBackgroundResource(R.drawable.shape_button_layout_gray);
        } else {
            isCanPush = true;
            tvButtonInform.setBackgroundResource(R.drawable.mine_selector_outlogin);
        }
    }

    @Override
    protected void initData() {
        // Builds one InformBean per title, pairing it with the code at the same index in titleId.
        for (int i = 0; i < titles.length; i++) {
            InformBean informBean = new InformBean(titles[i], titleId[i]);
            listData.add(informBean);
            informAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        } else if (v.equals(tvButtonInform)) {
            //发送至服务器
            pushInform();
        }
    }

    private void pushInform() {
        // Guards both the button and the keyboard paths: nothing happens unless showView allowed
        // it and exactly one reason is chosen.
        if (!isCanPush || saveList.size() != 1) {
            return;
        }
        coverType = saveList.get(0).getSeasonId();
        // Read on the main thread before the request starts, so the callback sends the text as it
        // was at submit time.
        String remark = edittext.getText().toString();
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                // Network work runs on the io scheduler and the result is observed on the main
                // thread, so the callbacks can update the UI and call finish.
                retrofit.create(ESHttpService.class)
                        .pushInform(accessToken, 2, id,
                                zoneId, name, coverType,
                                remark, dynamicType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<BaseReponseResult>() {
                            @Override
                            protected void onError(String s, int i) {
                                L.i("举报提交失败", s + "\n" + i);
                                T.showThort(esContext, "举报提交失败");
                            }

                            @Override
                            protected void onSuceess(BaseReponseResult informResult) {
                                // Code 1 means the report was accepted, and the screen closes; any
                                // other code keeps the page open and shows the server message, or
                                // the default failure text when that message is null.
                                if (informResult.getCode() == 1) {
                                    T.showThort(esContext, "举报已提交");
                                    finish();
                                } else {
                                    T.showThort(esContext, informResult.getMsg() == null ? "举报提交失败" : informResult.getMsg());
                                }
                            }
                        });
            }
        }).start();
    }
}
