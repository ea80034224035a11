/*
 * Shows the profile page of the chat user whose ID arrives in the "userId" extra, and lets the
 * viewer message, add or delete that user or send their card. beforSetContentView reads the ID and
 * sets the friend and local-record flags. initView binds the views, and initShow labels the main
 * button from those flags. initData fetches the profile from the server, and only after it
 * succeeds a second request fetches recent dynamic images. onClick routes every tap, including the
 * rows of the popup menu that addPop builds on demand.
 */
package cn.com.talrenor.lib_utils.easemanager.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.talrenor.lib_utils.ESHttpService;
import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.easemanager.db.UserDao;
import cn.com.talrenor.lib_utils.easemanager.ui.esactivity.ESSendCardActivity;
import cn.com.talrenor.lib_utils.library.popupwindow.ESPopUpWindowBuilder;
import cn.com.talrenor.lib_utils.utils.ESUserUitls;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.glide.GlideUtls;
import cn.com.talrenor.lib_utils.weight.mineitem.ESOnlyTextItemLayout;
import cn.com.talrenor.lib_utils.weight.mineitem.ESRightTextItemLayout;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.bean.ESUserInfoBean;
import com.hyphenate.easeui.content.HttpContent;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.litepal.ESPersonInfo;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.utils.T;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.laojiang.retrofithttp.weight.ui.RJRetrofitHttp;
import com.laojiang.retrofithttp.weight.ui.RetrofitOfRxJavaCallBack;
import com.laojiang.retrofithttp.weight.weight.ApiFunction;
import com.laojiang.retrofithttp.weight.weight.ApiSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import org.litepal.crud.DataSupport;

import retrofit2.Retrofit;

public class ESPersonInfoDetailActivity extends cn.com.talrenor.lib_utils.base.BaseActivity {

    /**
     * isFriend comes from ESUserUitls, isDepart is true when a local ESPersonInfo row has this
     * hxId, and isSelf is true when userId matches the logged-in user; together they pick the main
     * button label and its action.
     */
    private boolean isDepart, isFriend, isSelf;
    /**
     * Set only by addPop, so it stays null until the "more" menu has been opened once;
     * sendMyselfInfo and the llDelete branch check for null before dismissing.
     */
    private ESPopUpWindowBuilder popAddBuilder;
    private TextView tvName;
    private TextView tvUser;
    private TextView tvUnit;
    /**
     * Both rows live inside the popup view and are assigned in addPop; until then they are null,
     * so the onClick comparisons against them are false.
     */
    private View llSendPersonInfo;
    private View llDelete;
    private static Context context;
    /**
     * Static and shared by every instance; deleteContact uses it to choose between delegating the
     * deletion to the fragment and deleting here on a background thread.
     */
    private static ContactListFragment fragment;
    private ESOnlyTextItemLayout itemButtonBeiZhu;
    private String userId;
    private View itemBeizhu;
    private TextView btSendMessage;
    private ESMineTitleView titleBar;
    /**
     * Filled only when the page is not the user's own, which is why onClick tests !isSelf before
     * reading element 0.
     */
    private List<ImageView> rightButton;
    private ImageView ivHead, ivImage1, ivImage2, ivImage3;
    private ESRightTextItemLayout itemPhoneNum, itemEmail;
    private Bitmap image;
    private ImageView ivBack;
    private RelativeLayout llDongtai;
    /**
     * Both are copied from the profile response; the dynamics row only opens the list once
     * esCompanyId is non-null, that is, after initInfo has succeeded.
     */
    private long esUserId;
    private String esCompanyId;

    /**
     * Used outside the contact list; clearing the static fragment makes a later delete go through
     * EMClient and UserDao here instead of a fragment left over from an earlier launch.
     */
    public static void start(Context contexts, String userId) {
        context = contexts;
        fragment = null;
        Intent starter = new Intent(contexts, ESPersonInfoDetailActivity.class);
        starter.putExtra("userId", userId);
        contexts.startActivity(starter);
    }

    /**
     * Used from the contact list; keeping the fragment lets the delete confirmation hand the
     * removal to it, so the fragment does the removal itself.
     */
    public static void start(ContactListFragment fragments, String userId) {
        fragment = fragments;
        Intent starter = new Intent(fragments.getContext(), ESPersonInfoDetailActivity.class);
        starter.putExtra("userId", userId);
        fragments.getActivity().startActivity(starter);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        userId = getIntent().getStringExtra("userId");
        isFriend = ESUserUitls.isFriends(userId);
        List<ESPersonInfo> esPersonInfos = DataSupport.where("hxId=?", userId).find(ESPersonInfo.class);
        if (esPersonInfos != null && esPersonInfos.size() > 0) {
            isDepart = true;
        } else {
            isDepart = false;
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.es_person_info_detail_activity;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {

        titleBar = findView(R.id.es_title_detail);
        ivHead = findView(R.id.iv_person_img);
        tvName = findView(R.id.tv_Name);
        tvUser = findView(R.id.tv_user);
        tvUnit = findView(R.id.tv_unit);
        btSendMessage = findView(R.id.tv_button_send);
        itemPhoneNum = findView(R.id.item_txt_set_phonenumb);
        itemEmail = findView(R.id.item_txt_set_email);
        ivImage1 = findView(R.id.iv_imag1);
        ivImage2 = findView(R.id.iv_imag2);
        ivImage3 = findView(R.id.iv_imag3);
        llDongtai = findView(R.id.rl_dongtai);
        itemButtonBeiZhu = findView(R.id.es_button_beizhu);
        addClick(itemButtonBeiZhu);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        addClick(btSendMessage);
        titleBar.setTextTitle("详细资料", 1);
        isSelf = userId.equals(DemoHelper.getInstance().getCurrentUsernName());
        if (!isSelf) {
            rightButton = titleBar.setTitleImageButton(new int[]{R.mipmap.icon_title_more});
            addClick(rightButton.get(0));
        }
        addClick(llDongtai);
        initShow();
    }

    /**
     * For one's own page the button is hidden but still gets a label. A friend or a user with a
     * local record gets "send message"; anyone else gets "add friend", which matches the branches
     * in onClick.
     */
    private void initShow() {
        if (isSelf) {
            btSendMessage.setVisibility(View.GONE);
        }
        if (isFriend) {
            btSendMessage.setText("发送消息");
        } else if (isDepart) {
            btSendMessage.setText("发送消息");
        } else {
            btSendMessage.setText("添加好友");
        }
    }

    @Override
    protected void initData() {

        initInfo();
    }

    /**
     * Requests the profile for userId with the shared access token on an IO thread and handles the
     * result on the main thread. The page is filled only when exactly one entity comes back; an
     * empty list or more than one leaves the views as laid out. A failure is only logged.
     */
    private void initInfo() {
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class)
                        .getUserInfoForHX(accessToken, userId)
                        .map(new ApiFunction<List<ESUserInfoBean.ResultEntity>>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<List<ESUserInfoBean.ResultEntity>>() {
                            @Override
                            protected void onError(String s, int i) {
                                L.i("获取详细资料失败==", s + "\n" + i);

                            }

                            @Override
                            protected void onSuceess(List<ESUserInfoBean.ResultEntity> resultEntities) {
                                if (resultEntities != null && resultEntities.size() == 1) {
                                    ESUserInfoBean.ResultEntity bean = resultEntities.get(0);
                                    L.i("获取详情页信息==", bean.toString());
                                    GlideUtls.glideRound(esContext, bean.getUserFace(), ivHead);
                                    esUserId = bean.getId();
                                    esCompanyId = bean.getCompanyId();
                                    tvName.setText(bean.getName());
                                    tvUser.setText("用户名：" + bean.getUsername());
                                    tvUnit.setText("单位：" + bean.getCompanyName());
                                    String showMobile = bean.getMobile();
                                    String email = bean.getEmail();
                                    // Email and mobile are each set only when non-null, so a
                                    // missing value leaves the row's existing right-hand text.
                                    if (email != null) {
                                        itemEmail.setRightText(email);
                                    }
                                    if (showMobile != null) {
                                        itemPhoneNum.setRightText(showMobile);
                                    }
                                    // Chained here so the dynamics request has a user id; if the
                                    // profile call fails, no image request is made.
                                    initDynamic(bean);
                                }
                            }
                        });
            }
        }).start();

    }

    /**
     * Fetches the user's dynamic image paths as one comma-separated string and fills up to three
     * thumbnails. It runs only from a successful initInfo and uses bean.getId() as the target.
     */
    private void initDynamic(final ESUserInfoBean.ResultEntity bean) {
        RJRetrofitHttp.load(esContext, HttpContent.getInstance().HttpHead(), new RetrofitOfRxJavaCallBack() {
            @Override
            public void callBack(Retrofit retrofit) {
                retrofit.create(ESHttpService.class)
                        .getDetailDynamic(accessToken, bean.getId(), "2", 3)
                        .map(new ApiFunction<String>())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<String>() {
                            @Override
                            protected void onError(String s, int i) {
                                L.i("错误==", s + "==" + i);
                            }

                            @Override
                            protected void onSuceess(String result) {
                                if (result != null) {
                                    // split drops trailing empty parts, so "a,b," gives 2 paths
                                    // and ",," gives 0, which lands in case 0 and hides the row.
                                    String[] paths = result.split(",");
                                    Arrays.asList(paths);
                                    // A single path with no comma goes straight into the first
                                    // image slot and leaves the row's visibility unchanged.
                                    if (!result.contains(",")) {//如果only one pic
                                        GlideUtls.glideCommon(esContext, result, ivImage1);
                                    } else {
                                        switch (paths.length) {
                                            // Any count above three, for example "a,b,c,d" giving
                                            // 4, hides the whole row instead of showing the first
                                            // three.
                                            default:
                                                llDongtai.setVisibility(View.GONE);
                                                break;
                                            case 0:
                                                llDongtai.setVisibility(View.GONE);
                                                break;
                                            case 1:
                                                llDongtai.setVisibility(View.VISIBLE);
                                                GlideUtls.glideCommon(esContext, paths[0], ivImage1);
                                                break;
                                            case 2:
                                                llDongtai.setVisibility(View.VISIBLE);
                                                GlideUtls.glideCommon(esContext, paths[0], ivImage1);
                                                GlideUtls.glideCommon(esContext, paths[1], ivImage2);
                                                break;
                                            case 3:
                                                llDongtai.setVisibility(View.VISIBLE);
                                                GlideUtls.glideCommon(esContext, paths[0], ivImage1);
                                                GlideUtls.glideCommon(esContext, paths[1], ivImage2);
                                                GlideUtls.glideCommon(esContext, paths[2], ivImage3);
                                                break;
                                        }
                                    }

                                } else {
                                    // A null result hides the dynamics row completely.
                                    llDongtai.setVisibility(View.GONE);
                                }
                            }
                        });
            }
        }).start();
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            finish();
        } else if (!isSelf && rightButton.get(0) != null && v.equals(rightButton.get(0))) {
            addPop();
        } else if (v.equals(llDelete)) {
            // The delete row acts as "add friend" for non-friends, matching the relabelled text
            // set in addPop.
            if (isFriend) {
                deleteContact(EaseUserUtils.getUserInfo(userId));
            } else {
                addFriend();
                if (popAddBuilder != null) {
                    popAddBuilder.dissMiss();
                }
            }
        } else if (v.equals(llSendPersonInfo)) {
            sendMyselfInfo();
        } else if (v.equals(btSendMessage)) {
            if (isFriend) {
                ChatActivity.start(esContext, userId);
                finish();
            } else if (isDepart) {
                ChatActivity.start(esContext, userId);
                finish();

            } else {
                addFriend();
            }

        } else if (v.equals(itemButtonBeiZhu)) {
            // Opens a search screen, passing the user ID as "groupId" and setting "isuser" to
            // true.
            startActivity(new Intent(this, GroupSearchMessageActivity.class)
                    .putExtra("groupId", userId).putExtra("isuser", true));
        } else if (v.equals(llDongtai) && esCompanyId != null) {
            Intent intent = new Intent();
            // Opens the dynamics list by class name, so the target class is looked up at run time.
            intent.setClassName(this, "cn.com.talrenor.fra_circle.activity.dynamic.DynamicListActivity");
            intent.putExtra("companyId", Long.parseLong(esCompanyId));
            intent.putExtra("zoneId", esUserId);
            startActivity(intent);
        }
    }

    /**
     * Opens the card-sending screen for this user and closes the popup if it was shown.
     */
    private void sendMyselfInfo() {
        ESSendCardActivity.start(esContext, userId);
        if (popAddBuilder != null)
            popAddBuilder.dissMiss();
    }

    /**
     * add friend
     */
    private void addFriend() {
        // addContact is called on a background thread and its result is posted back with
        // runOnUiThread. On success the button text changes to show the request was sent; on
        // failure the exception message is appended to the toast.
        new Thread(new Runnable() {
            public void run() {
                try {
                    String s = getResources().getString(R.string.Add_a_friend);
                    EMClient.getInstance().contactManager().addContact(userId, s);
                    runOnUiThread(new Runnable() {
                        public void run() {

                            String s1 = getResources().getString(R.string.send_successful);
                            Toast.makeText(getApplicationContext(), s1, Toast.LENGTH_LONG).show();
                            btSendMessage.setText("已发送好友请求");
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            String s2 = getResources().getString(R.string.Request_add_buddy_failure);
                            Toast.makeText(getApplicationContext(), s2 + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * delete contact
     *
     */
    public void deleteContact(final EaseUser tobeDeleteUser) {
        // Only reached from the popup's delete row, so popAddBuilder has already been created by
        // addPop.
        popAddBuilder.dissMiss();
        String st1 = getResources().getString(R.string.deleting);

        new EaseAlertDialog(esContext, null, st1, null, new EaseAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                // Nothing happens if the dialog is dismissed without confirming.
                if (confirmed) {

                    // With a fragment from start(ContactListFragment), the fragment performs the
                    // removal and this page closes right away.
                    if (fragment != null) {
                        fragment.deleteContact(EaseUserUtils.getUserInfo(userId));
                        T.showThort(esContext, getString(R.string.delete_friend));
                        finish();
                    } else {
                        new Thread(new Runnable() {//如果只是自己删除
                            public void run() {
                                try {
                                    // The server delete runs first; if it throws, the local DAO
                                    // row and the in-memory contact entry are left in place and
                                    // only the failure toast is shown.
                                    EMClient.getInstance().contactManager().deleteContact(tobeDeleteUser.getUsername());

                                    // remove user from memory and database
                                    UserDao dao = new UserDao(esContext);
                                    dao.deleteContact(tobeDeleteUser.getUsername());
                                    DemoHelper.getInstance().getContactList().remove(tobeDeleteUser.getUsername());
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            T.showThort(esContext, getString(R.string.delete_friend));
                                        }
                                    });
                                    // Reached only after the server, database and memory removals
                                    // all succeed.
                                    finish();
                                } catch (final Exception e) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            T.showThort(esContext, "删除失败" + e.getMessage());
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                }

            }
        }, true).show();

    }

    /**
     * Builds a new popup with a half-transparent background each time the "more" button is tapped.
     * It rebinds llDelete and llSendPersonInfo to the new view, so onClick always compares against
     * the current popup's rows.
     */
    private void addPop() {
        View view = View.inflate(esContext, R.layout.pop_person_infodetail, null);
        popAddBuilder = new ESPopUpWindowBuilder(this, view)
                .setBackAlpha(0.5f)
                .showAsDropDown(titleBar, 0, -14, 5);
        llDelete = view.findViewById(R.id.ll_delete);
        TextView tvFriend = (TextView) view.findViewById(R.id.tv_friend);
        llSendPersonInfo = view.findViewById(R.id.ll_send_personinfo);
        if (isSelf) {//自己隐藏删除
            llDelete.setVisibility(View.GONE);
        }
        // For non-friends the delete row is shown and relabelled "add friend", which onClick
        // handles by sending a request instead of deleting.
        if (!isFriend) {
            llDelete.setVisibility(View.VISIBLE);
            tvFriend.setText("添加好友");
        }
        addClick(llDelete);
        addClick(llSendPersonInfo);
    }
}
