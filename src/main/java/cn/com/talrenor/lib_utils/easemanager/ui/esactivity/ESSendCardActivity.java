/*
 * Lets the user pick a chat contact who will receive a card describing the person whose id arrives
 * as the "hxId" extra. The list header shows the user's own company, which opens a
 * company-specific picker; below it, contacts from DemoHelper are sorted by initial letter.
 * Tapping a contact asks for confirmation. sendCard then takes the card's name and avatar from the
 * ESPersonInfo table, or from the contact map, and sendMessage sends it through EMClient and
 * closes the screen. Two other helpers build a QR image for hxId, over a downloaded avatar or the
 * default head, and send it as an image message.
 */
package cn.com.talrenor.lib_utils.easemanager.ui.esactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.easemanager.adapter.esadapter.ESSendCardContactAdapter;
import cn.com.talrenor.lib_utils.library.zxing.activity.CodeUtils;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.ESAlertDialog;
import cn.com.talrenor.lib_utils.utils.FileUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.weight.mineitem.ESContactTitleLayout;
import cn.com.talrenor.lib_utils.weight.mineitem.ESSearchLayout;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.litepal.CompanyInfo;
import com.hyphenate.easeui.litepal.ESPersonInfo;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseSidebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * Description:发送名片
 */
public class ESSendCardActivity extends BaseActivity {
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private ESSearchLayout esSearchLayout;
    private ListView listView;
    private EaseSidebar sidebar;
    private ESSendCardContactAdapter contactAdapter;
    private LinearLayout llCompanyHead;
    private List<EaseUser> alluserList;
    /**
     * Id of the person the card describes. It is read from the intent in beforSetContentView and
     * passed on to the company picker, the card lookup and the QR code.
     */
    private String hxId;
    /**
     * Recipient of the message, set in sendCard from the tapped contact before any send helper
     * reads it.
     */
    private String username;
    private Bitmap image;
    private String cardName;
    /**
     * Assigned only when exactly one ESPersonInfo row matches. The card message itself is built
     * with hxId.
     */
    private String cardHuanXinId = "";
    private String userface;

    /**
     * The "hxId" key must match the one read in beforSetContentView, or hxId arrives null.
     */
    public static void start(Context mContext, String hxId) {
        Intent intent = new Intent(mContext, ESSendCardActivity.class);
        intent.putExtra("hxId", hxId);
        mContext.startActivity(intent);
    }

    @Override
    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // Runs before the layout is set, so hxId is ready before initView and initData use it.
        hxId = getIntent().getStringExtra("hxId");
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_send_card;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = findView(R.id.es_title_creat_group);
        esSearchLayout = findView(R.id.es_search);
        addClick(esSearchLayout);
        listView = findView(R.id.list);
        sidebar = findView(R.id.sidebar);
        titleBar.setTextTitle("选择联系人", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
        // The header is added to the ListView before initContact calls setAdapter. Older Android
        // versions throw if a header is added after an adapter is set. The header also takes list
        // position 0, which the click handler relies on.
        View headView = LayoutInflater.from(esContext).inflate(R.layout.layout_sendcard_head, null);
        llCompanyHead = (LinearLayout) headView.findViewById(R.id.ll_company_head);
        listView.addHeaderView(headView);
        initCompanyDepart();
    }

    @Override
    protected void initData() {
        initContact();
    }

    @Override
    protected void onClick(View view, int id) {
        if (view.equals(ivBack)) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 111 closes this screen only on result 102. Result 101 and any other result leave
        // it open.
        if (requestCode == 111) {
            if (resultCode == 101) {

            } else if (resultCode == 102) {
                finish();
            }
        }
    }

    // 展示自己所在的公司
    private void initCompanyDepart() {
        llCompanyHead.removeAllViews();
        // Rebuilt from scratch on each call because removeAllViews runs first. Only the company
        // whose id equals companyIdMyself gets a row. If several rows share that id, each gets its
        // own entry.
        List<CompanyInfo> companyAll = DataSupport.findAll(CompanyInfo.class);
        for (final CompanyInfo companyInfo : companyAll) {
            // Integer.parseInt throws NumberFormatException if companyIdMyself is null or not
            // numeric, and the header would then fail to build.
            if (companyInfo.getCompanyId() == Integer.parseInt(companyIdMyself)) {
                View view = View.inflate(esContext, R.layout.layout_contact_company_item, null);
                ESContactTitleLayout itemContact = (ESContactTitleLayout) view.findViewById(R.id.es_contact_title);
                itemContact.setItemContactName(companyInfo.getCompanyName());
                itemContact.setLeftImage(R.mipmap.icon_contact_company);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands off to the company-specific picker with the same hxId, so the card
                        // subject does not change.
                        ESSendCardByCompanyActivity.start(esContext, companyInfo.getCompanyId(), hxId);

                    }
                });
                llCompanyHead.addView(view);
            }

        }
    }


    private void initContact() {
        alluserList = new ArrayList<>();
        //获取设置contactlist
        Map<String, EaseUser> contactMap = DemoHelper.getInstance().getContactList();
        // Holds the map's lock while iterating, so other code that also synchronizes on this map
        // cannot change it in the middle of the loop.
        synchronized (contactMap) {
            for (EaseUser user : contactMap.values()) {
                // 排除[新的朋友],[群聊],[聊天室],[机器人]
                if ((!user.getUsername().equals("item_new_friends"))
                        & (!user.getUsername().equals("item_groups"))
                        & (!user.getUsername().equals("item_chatroom"))
                        & (!user.getUsername().equals("item_robots"))) {
                    user.setSelected(false);
                }
                alluserList.add(user);
            }
        }
        /**
         * 排序(升序)
         */
        Collections.sort(alluserList, new Comparator<EaseUser>() {
            @Override
            public int compare(EaseUser lhs, EaseUser rhs) {
                // Same initial: order by nick. Different initials: "#" goes after every other
                // letter, and the rest compare as strings. For example "B" against "#" gives -1,
                // so B comes first, while "A" against "B" gives a negative value.
                if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
                    return lhs.getNick().compareTo(rhs.getNick());
                } else {
                    if ("#".equals(lhs.getInitialLetter())) {
                        return 1;
                    } else if ("#".equals(rhs.getInitialLetter())) {
                        return -1;
                    }
                    return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                }
            }
        });

        contactAdapter = new ESSendCardContactAdapter(esContext, R.layout.layout_send_card_contact, alluserList);
        listView.setAdapter(contactAdapter);
        // Links the side letter index to this list so a tapped letter can scroll to it.
        sidebar.setListView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Position 0 is the company header, so it is skipped. Tapping position 3 confirms
                // and then calls sendCard(2), which is index 2 of alluserList.
                if (position != 0) {

                    new ESAlertDialog(esContext, "提示", "是否发送名片", null, true, new ESAlertDialog.AlertDialogUser() {
                        @Override
                        public void onResult(boolean confirmed, Bundle bundle) {
                            if (confirmed) {
                                sendCard(position - 1);
                            }
                        }
                    }).show();

                }

            }
        });
    }

    private void sendCard(int position) {
        userface = "";
        cardName = "名片";
        // The tapped contact only supplies the recipient username. The card's content always
        // describes hxId.
        EaseUser friendInfo = alluserList.get(position);
        username = friendInfo.getUsername();
        BitmapFactory.Options options = new BitmapFactory.Options();
        List<ESPersonInfo> esPersonInfos = DataSupport.where("hxId=?", hxId).find(ESPersonInfo.class);
        // The database entry is used only when exactly one row matches hxId. A null name falls
        // back to "名片" and a null avatar to "". With zero or several rows, the contact map entry
        // for hxId is used instead, and its non-null avatar and nickname override the defaults.
        if (esPersonInfos != null && esPersonInfos.size() == 1) {
            cardName = esPersonInfos.get(0).getName();
            userface = esPersonInfos.get(0).getUserface();
            cardHuanXinId = esPersonInfos.get(0).getHxId();
            if (userface == null) {
                userface = "";
            }
            if (cardName == null) {
                cardName = "名片";
            }
        } else {
            Map<String, EaseUser> friendList = DemoHelper.getInstance().getContactList();
            if (friendList.containsKey(hxId)) {
                friendInfo = friendList.get(hxId);
                String nickface = friendInfo.getAvatar();
                String nickname = friendInfo.getNickname();
                if (nickface != null) {
                    userface = nickface;
                }
                if (nickname != null) {
                    cardName = nickname;
                }
            }
        }
        // The card always carries hxId as its id, whichever source supplied the name and avatar.
        sendCheckMessageMingCard("个人名片", cardName, userface, hxId);

    }

    /**
     * The cardHuanXinId parameter hides the field of the same name. The recipient comes from the
     * username field, so sendCard must set it before this call.
     */
    protected void sendCheckMessageMingCard(String content, String cardName, String userface, String cardHuanXinId) {
        L.i("发送名片1==", username);
        EMMessage message = EaseCommonUtils.createCheckMessageMingCard(username, content, cardName, userface, cardHuanXinId);
        sendMessage(message);
    }

    protected void sendMessage(EMMessage message) {
        // If no message was built, a toast is shown and the screen stays open so the user can pick
        // again.
        if (message == null) {
            cn.com.talrenor.lib_utils.utils.T.showThort(esContext, "不能发送");
            return;
        }
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        cn.com.talrenor.lib_utils.utils.T.showThort(esContext, "发送成功");
        // Closes the picker only after the send call has been issued.
        finish();
    }

    private void sendHaveFace(String userface) {
        // Glide loads the avatar asynchronously, so the send happens later in onResourceReady. If
        // the load or the save fails, nothing is sent and the screen stays open.
        Glide.with(esContext).load(userface).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null) {
                    // Encodes hxId into a square QR image of 188 dp, converted to pixels for this
                    // screen, with the avatar bitmap passed in.
                    image = CodeUtils.createImage(hxId, DensityUtil.dip2px(esContext, 188f),
                            DensityUtil.dip2px(esContext, 188f), resource);
                    String path2 = FileUtil.saveBitmap("esPhotos", image);
                    if (path2 != null) {
                        EMMessage message = EMMessage.createImageSendMessage(path2, false, username);
                        EMClient.getInstance().chatManager().sendMessage(message);
                        cn.com.talrenor.lib_utils.utils.T.showThort(esContext, "发送成功");
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Synchronous counterpart of sendHaveFace that uses the bundled default head image. It sends
     * and closes only when saveBitmap returns a path.
     */
    private void sendNoFace(BitmapFactory.Options options) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.app_head_default, options);
        image = CodeUtils.createImage(hxId, DensityUtil.dip2px(esContext, 188f),
                DensityUtil.dip2px(esContext, 188f), bitmap);
        String path = FileUtil.saveBitmap("esPhotos", image);
        if (path != null) {
            EMMessage message = EMMessage.createImageSendMessage(path, false, username);
            EMClient.getInstance().chatManager().sendMessage(message);
            cn.com.talrenor.lib_utils.utils.T.showThort(esContext, "发送成功");
            finish();
        }
    }

}
