/*
 * Lets the user look up another user by mobile number, username or name, and opens the detail
 * screen of the first match. The query box mirrors its text into the search row and toggles the
 * clear button. The keyboard search action or a tap on that row runs the search. The search picks
 * one of three endpoints from the trimmed text, runs the request on the IO scheduler and handles
 * the result on the main thread, showing a no-user message when nothing comes back.
 */
package cn.com.talrenor.lib_utils.easemanager.ui.esactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.search.ESSearchUserInfoForMoblie;
import cn.com.talrenor.lib_utils.easemanager.ui.ESPersonInfoDetailActivity;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.textview.ESTextUtils;

import com.hyphenate.easeui.content.HttpContent;
import com.laojiang.retrofithttp.weight.bean.BaseReponseResult;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Retrofit;

/**环信  搜索添加好友
 */
public class ESSearchAddFriendActivity extends BaseActivity {


    private EditText query;
    private ImageButton btsearchClear;
    private TextView tvCancel;
    private TextView tvNoHaveUser;
    private TextView tvPhoneNum;
    private LinearLayout llSearchNum;
    /**
     * Optional number passed in by the second start method. When present, it prefills the query.
     */
    private String phoneNum;

    public static void start(Context context){

        Intent starter = new Intent(context, ESSearchAddFriendActivity.class);

        context.startActivity(starter);
    }

    /**
     * Same as start(Context), but hands a number in the "phone" extra.
     */
    public static void start(Context context,String phoneNum){

        Intent starter = new Intent(context, ESSearchAddFriendActivity.class);

        starter.putExtra("phone",phoneNum);
        context.startActivity(starter);
    }
    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        phoneNum = getIntent().getStringExtra("phone");

        isShowNetWorkState = true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_search_add_friend;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        tvPhoneNum = findView(R.id.tv_phone_num);
        query = findView(R.id.query);
        // Plain text input, since names and usernames are accepted as well as numbers.
        query.setInputType(InputType.TYPE_CLASS_TEXT);
        query.setHint("姓名/用户名");
        btsearchClear = findView(R.id.search_clear);
        tvCancel = findView(R.id.tv_cancel);
        tvNoHaveUser = findView(R.id.tv_nohave_user);
        llSearchNum = findView(R.id.ll_search_num);

        initListener();

        addClick(tvCancel);
        addClick(btsearchClear);
        addClick(btsearchClear);
        addClick(llSearchNum);

        if(phoneNum!=null){
            // Setting the text here also fires the text watcher, which shows the clear button for
            // a non-empty number.
            query.setText(phoneNum);
            tvPhoneNum.setText(phoneNum);
        }

    }


    private void initListener(){
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors any non-empty text into the search row. INVISIBLE keeps the clear
                // button's layout space when the box is empty.
                if(s.length()>0){
                    tvPhoneNum.setText(s);
                    btsearchClear.setVisibility(View.VISIBLE);
                } else {
                    btsearchClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Other actions return false so the editor's
                // default handling runs.
                boolean result = false;
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    /**按下搜索按钮时，搜索并隐藏键盘*/
                    resultPhoneNum();
                    result=true;
                }
                return result;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClick(View v, int id) {
        if(v.equals(tvCancel)){
            finish();
        } else if(v.equals(btsearchClear)){
            // Clearing fires the watcher with empty text, which hides the clear button again.
            query.getText().clear();
        } else if(v.equals(llSearchNum)){
            resultPhoneNum();
        }
    }

    private void resultPhoneNum() {
        ESTextUtils.isPhone(query.getText().toString().trim());
        searchUsers();
        hideKeyboard(query);
    }

    /**
     * 根据姓名或用户名搜索其他用户
     */
    private void searchUsers() {
        // Hides any earlier no-user message before a new search starts.
        tvNoHaveUser.setVisibility(View.GONE);
        final String trimSearch = query.getText().toString().trim();
        // Input that ESTextUtils.isPhone accepts is looked up by mobile, other text by username or
        // name.
        final boolean isPhone = ESTextUtils.isPhone(query.getText().toString().trim());
        showLoading("搜索中...");
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {

            // Assigned in callBack before subscribe.
            private Flowable<BaseReponseResult<List<ESSearchUserInfoForMoblie.ResultEntity>>> flowable;

            @Override
            public void callBack(Retrofit retrofit) {
                ESHttpService esHttpService = retrofit.create(ESHttpService.class);

                // Non-phone text containing any ASCII letter, in either case, goes to
                // searchUserName. Text with none, such as a name in Chinese characters, goes to
                // searchName. For example, "zhang3" uses searchUserName while "张三" uses
                // searchName.
                if (!isPhone){
                    Pattern compile = Pattern.compile("(?i)[a-z]");
                    Matcher matcher = compile.matcher(trimSearch);
                    boolean isContainWords = matcher.find();

                    if(isContainWords){
                        flowable = esHttpService.searchUserName(accessToken, trimSearch);
                    } else {
                        flowable = esHttpService.searchName(accessToken, trimSearch);

                    }
                } else {
                    flowable = esHttpService.searchUser(accessToken, trimSearch);
                }

                // ApiFunction maps the wrapped response to its list. The request runs on the IO
                // scheduler, and the callbacks below run on the main thread, where the views can
                // be touched.
                flowable.map(new ApiFunction<List<ESSearchUserInfoForMoblie.ResultEntity>>()).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new ApiSubscriber<List<ESSearchUserInfoForMoblie.ResultEntity>>() {
                            @Override
                            protected void onError(String message, int code) {
                                disMissLoading();
                                // Shows the server message, or a fallback text when it is null.
                                // The code is only logged.
                                setShowToastText(message==null?"获取失败":message);
                                L.i("错误代码==",""+code);
                            }

                            @Override
                            protected void onSuceess(List<ESSearchUserInfoForMoblie.ResultEntity> resultEntities) {
                                L.i("搜索到的结果==",resultEntities.toString());
                                disMissLoading();
                                // Only the first result is opened, with the huanxin_id string
                                // prefixed to its numeric id. A null or empty list shows the
                                // no-user message instead.
                                if(resultEntities!=null&&resultEntities.size()>0){
                                    tvNoHaveUser.setVisibility(View.GONE);

                                    ESSearchUserInfoForMoblie.ResultEntity resultEntity = resultEntities.get(0);
                                    int id = resultEntity.getId();
                                    ESPersonInfoDetailActivity.start(esContext, getString(R.string.huanxin_id)+id);

                                } else{
                                    tvNoHaveUser.setVisibility(View.VISIBLE);
                                }

                            }
                        });
            }
        }).start();

    }
}
