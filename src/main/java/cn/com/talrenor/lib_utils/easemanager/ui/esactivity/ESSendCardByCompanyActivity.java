/*
 * Lets the user pick colleagues from a company's locally stored department tree and send them a
 * contact card for the user whose hxId is passed in. Company, department and person rows are read
 * from LitePal tables. titleList holds the breadcrumb path shown in the horizontal RecyclerView,
 * and deptList holds the rows of the current level shown in the ListView; both are edited in place
 * and then followed by notifyDataSetChanged. Arrow taps, breadcrumb taps and the back key keep the
 * two in step by pushing or popping breadcrumbs and reloading deptList. Tapping a person sends one
 * card, and tapping a department sends cards to every member of that subtree except the card
 * owner.
 */
package cn.com.talrenor.lib_utils.easemanager.ui.esactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.bean.contact.ESCompanyDeptTitle;
import cn.com.talrenor.lib_utils.bean.contact.ESGetDeptAndUserHttp.ResultEntity;
import cn.com.talrenor.lib_utils.easemanager.DemoHelper;
import cn.com.talrenor.lib_utils.easemanager.adapter.esadapter.ESCompanyDeptAdapter;
import cn.com.talrenor.lib_utils.easemanager.adapter.esadapter.ESDepartListAdapter;
import cn.com.talrenor.lib_utils.interfaces.CallBackItemLisenter;
import cn.com.talrenor.lib_utils.library.zxing.activity.CodeUtils;
import cn.com.talrenor.lib_utils.utils.DensityUtil;
import cn.com.talrenor.lib_utils.utils.ESAlertDialog;
import cn.com.talrenor.lib_utils.utils.FileUtil;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;
import cn.com.talrenor.lib_utils.weight.titlelayout.ESMineTitleView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.litepal.CompanyInfo;
import com.hyphenate.easeui.litepal.ESDepartInfo;
import com.hyphenate.easeui.litepal.ESPersonInfo;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class ESSendCardByCompanyActivity extends BaseActivity {
    private CompanyInfo companyInfo;
    private int companyId;
    private ESMineTitleView titleBar;
    private ImageView ivBack;
    private RecyclerView recyclerView;
    private ListView listView;
    /**
     * Breadcrumb path: index 0 is the company entry, built with the company id, and each later
     * entry is a department opened with its arrow. The last entry is the level whose rows deptList
     * shows.
     */
    private List<ESCompanyDeptTitle> titleList = new ArrayList<>();
    private ESCompanyDeptAdapter esTitleAdapter;//标题adapter
    private ESDepartListAdapter esDepartListAdapter;//列表adapter
    /**
     * Rows of the current level, shared with esDepartListAdapter, so it is cleared and refilled in
     * place rather than replaced. Department rows carry deptId and deptName; person rows carry
     * userId, name, face and hxId.
     */
    private List<ResultEntity> deptList = new ArrayList<>();
    /**
     * Scratch values for the card being sent, reset by every sendPersonCard call.
     */
    private String userface;
    private String cardName;
    private String cardHuanxinId="";//名片的环信id
    private String hxId;//名片所属用户的环信id
    /**
     * Last bitmap built by sendHaveFace.
     */
    private Bitmap image;

    /**
     * Opens the picker for a result with request code 111. The caller receives 101 if the user
     * backs out at company level, or 102 after a message is sent.
     */
    public static void start(Activity context, int companyId, String hxId) {
        Intent starter = new Intent(context, ESSendCardByCompanyActivity.class);
        starter.putExtra("companyId", companyId);
        starter.putExtra("hxId", hxId);
        context.startActivityForResult(starter,111);
    }

    @Override

    protected void beforSetContentView(Bundle savedInstanceState) {
        super.beforSetContentView(savedInstanceState);
        // A missing companyId extra reads as 0, which then has to match a stored company.
        companyId = getIntent().getIntExtra("companyId", 0);
        hxId = getIntent().getStringExtra("hxId");
        List<CompanyInfo> companyInfos = DataSupport.where("companyId=?", companyId + "").find(CompanyInfo.class);
        // Only an exact single match is accepted; zero or several companies with this id leave
        // companyInfo null, and the activity is finished.
        if (companyInfos != null && companyInfos.size() == 1) {
            companyInfo = companyInfos.get(0);
        }

        if (companyInfo == null) {
            finish();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_sendcard_by_company;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        titleBar = (ESMineTitleView) findView(R.id.es_title_company);
        recyclerView = (RecyclerView) findView(R.id.company_recyclerview);
        listView = (ListView) findView(R.id.lv_contact_company);
        // Horizontal layout so the breadcrumb reads left to right as the path deepens.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(esContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(linearLayoutManager);
        esTitleAdapter = new ESCompanyDeptAdapter(titleList, esContext);
        recyclerView.setAdapter(esTitleAdapter);
        //listview的adapter
        esDepartListAdapter = new ESDepartListAdapter(esContext, deptList, false);
        listView.setAdapter(esDepartListAdapter);
        titleBar.setTextTitle(companyInfo.getCompanyName() != null ? companyInfo.getCompanyName() : "", 1);
        ivBack = titleBar.setHaveBack();
        addClick(ivBack);
    }

    @Override
    protected void initData() {
        //标题
        ESCompanyDeptTitle companyDeptTitle = new ESCompanyDeptTitle(companyInfo.getCompanyId());
        companyDeptTitle.setDeptName(companyInfo.getCompanyName());
        companyDeptTitle.setSelcted(true);
        titleList.add(companyDeptTitle);
        esTitleAdapter.notifyDataSetChanged();
        // Listeners are attached only after the first level is loaded.
        initFirstDepart();
        listener();
    }

    @Override
    protected void onClick(View v, int id) {
        if (v.equals(ivBack)) {
            back();
        }
    }

    private void listener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards a click arriving while the list is empty.
                if (deptList == null || deptList.size() == 0) {
                    return;
                }
                int userId = deptList.get(i).getUserId();
                String toHXId = deptList.get(i).getHxId();
                // A userId other than -1 marks a person row; otherwise the row is treated as a
                // department, and the whole subtree is offered instead.
                if (userId != -1) {
                    //发送给个人名片
                    addJudge( toHXId);

                } else {
                    sendCardForAllDepart(deptList.get(i).getDeptId());
                }
            }
        });
        esDepartListAdapter.setJianTouListener(new CallBackItemLisenter() {
            @Override
            public void onItemLisenter(View v, int position) {
                // Clearing every selection before pushing keeps only the new breadcrumb marked.
                for (int a = 0; a < titleList.size(); a++) {
                    titleList.get(a).setSelcted(false);
                    esTitleAdapter.notifyDataSetChanged();
                }
                // Rows with deptId -1 are not departments, so their arrow adds no level.
                if (deptList.get(position).getDeptId() != -1) {
                    //部门进入下一层就执行
                    ESCompanyDeptTitle companyDeptTitle = new ESCompanyDeptTitle(deptList.get(position).getDeptId());
                    companyDeptTitle.setDeptName(deptList.get(position).getDeptName());
                    companyDeptTitle.setSelcted(true);
                    titleList.add(companyDeptTitle);
                    esTitleAdapter.notifyDataSetChanged();
                    getCurrentDptOrPer(deptList.get(position).getDeptId());
                }
            }
        });

        esTitleAdapter.setOnItemListener(new ESCompanyDeptAdapter.TittleOnItemListener() {
            @Override
            public void onItemtOnClick(View v, int position) {
                // Tapping the last breadcrumb does nothing. Otherwise everything after the tapped
                // entry is popped: with 4 entries and position 1, the loop runs for a = 2 and a =
                // 3, removing two entries and leaving positions 0 and 1.
                int maxLength = titleList.size();
                if (position != maxLength - 1) {
                    for (int a = position + 1; a < maxLength; a++) {
                        titleList.remove(titleList.size() - 1);
                        esTitleAdapter.notifyDataSetChanged();
                    }
                    titleList.get(position).setSelcted(true);
                    if (position == 0) {
                        //回到公司级别
                        initFirstDepart();
                    } else {
                        getCurrentDptOrPer(titleList.get(position).getDeptId());
                    }
                }
            }
        });
    }

    /**
     * Replaces deptList with the children of departId. Sub-departments (parentId match) are added
     * first, then members (departId match), so departments always list above people.
     */
    public void getCurrentDptOrPer(int departId) {
        deptList.clear();
        List<ESDepartInfo> esDepartInfos = DataSupport.where("parentId=?", departId + "").find(ESDepartInfo.class);
        List<ESPersonInfo> esPersonInfos = DataSupport.where("departId=?", departId + "").find(ESPersonInfo.class);
        L.i("获取成员==",esPersonInfos.size()+"");
        // A level with neither departments nor people still needs the notify so the cleared list
        // shows as empty.
        if (esDepartInfos.size() == 0 && esPersonInfos.size() == 0) {
            //说明是最底层
            esDepartListAdapter.notifyDataSetChanged();
        } else {
            //说明是部门
            synchronized (deptList) {
                for (ESDepartInfo esDepartInfo : esDepartInfos) {
                    ResultEntity bean = new ResultEntity();
                    bean.setDeptId(esDepartInfo.getDepartId());
                    bean.setDeptName(esDepartInfo.getDepartName());
                    deptList.add(bean);
                    esDepartListAdapter.notifyDataSetChanged();
                }
            }

            //循环获得用户
            for (ESPersonInfo esPersonInfo : esPersonInfos) {
                ResultEntity bean = new ResultEntity();
                bean.setUserId(esPersonInfo.getUserId());
                bean.setName(esPersonInfo.getName());
                bean.setUserFace(esPersonInfo.getUserface());
                bean.setHxId(esPersonInfo.getHxId());
                deptList.add(bean);
                esDepartListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Asks for confirmation before sending to a whole subtree; nothing is sent if the dialog is
     * declined.
     */
    private void sendCardForAllDepart(final int deptId) {
        ESAlertDialog dialog = new ESAlertDialog(esContext, "提示", "是否给整个部门发送名片", null, true, new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed) {
                    getAllPerson(deptId);
                }
            }
        });
        dialog.show();
    }

    /**
     * The parameter is the recipient's hxId; the card's content is chosen later in sendPersonCard.
     */
    private void addJudge(final String userId) {
        ESAlertDialog dialog = new ESAlertDialog(esContext, "提示", "是否发送名片", null, true, new ESAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed) {
                    sendPersonCard(userId);
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends to the direct members of departId, then walks each sub-department through
     * allSelectedForDepart, so the whole subtree is covered depth-first. The walk relies on the
     * parentId links forming a tree.
     */
    private void getAllPerson(int departId) {
        List<ESDepartInfo> esDepartInfos = DataSupport.where("parentId=?", departId + "").find(ESDepartInfo.class);
        List<ESPersonInfo> esPersonInfos = DataSupport.where("departId=?", departId + "").find(ESPersonInfo.class);
        for (ESPersonInfo esPersonInfo : esPersonInfos) {
            // The card owner is skipped by comparing userId with hxId minus its first character
            // parsed as an int; for example, x42 gives 42. An hxId whose remainder is not an
            // integer throws NumberFormatException.
            if (esPersonInfo.getUserId() != Integer.parseInt(hxId.substring(1))) {
                sendPersonCard(esPersonInfo.getHxId());
            }
        }
        for (ESDepartInfo esDepartInfo : esDepartInfos) {
            allSelectedForDepart(esDepartInfo.getDepartId());
        }
    }

    /**
     * Same body as getAllPerson, recursing into each child department, so recursion depth equals
     * the depth of the subtree.
     */
    private void allSelectedForDepart(int departId) {
        List<ESDepartInfo> esDepartInfos = DataSupport.where("parentId=?", departId + "").find(ESDepartInfo.class);
        List<ESPersonInfo> esPersonInfos = DataSupport.where("departId=?", departId + "").find(ESPersonInfo.class);
        for (ESPersonInfo esPersonInfo : esPersonInfos) {
            if (esPersonInfo.getUserId() != Integer.parseInt(hxId.substring(1))) {
                sendPersonCard(esPersonInfo.getHxId());
            }
        }
        for (ESDepartInfo esDepartInfo : esDepartInfos) {
            allSelectedForDepart(esDepartInfo.getDepartId());
        }
    }

    /**
     * The card always describes the owner hxId, not the recipient; toHXId only selects who
     * receives it.
     */
    private void sendPersonCard(String toHXId) {
        userface = "";
        cardName = "名片";
        BitmapFactory.Options options = new BitmapFactory.Options();
        //先从数据库取出需要的数据,取不到再从联系人列表取,再取不到就显示默认
        List<ESPersonInfo> esPersonInfos = DataSupport.where("hxId=?", hxId).find(ESPersonInfo.class);
        if (esPersonInfos != null && esPersonInfos.size() == 1) {
            cardName = esPersonInfos.get(0).getName();
            userface = esPersonInfos.get(0).getUserface();
            cardHuanxinId=esPersonInfos.get(0).getHxId();
            userface = (userface) == null ? "" : userface;
            cardName = (cardName == null) ? "名片" : cardName;
        } else {
            //判断是否有SDK内的名片,有就用,没有就用默认名片头像
            Map<String, EaseUser> contactList = DemoHelper.getInstance().getContactList();
            if (contactList.containsKey(hxId)) {
                //包含此用户,那就赋值给名片
                EaseUser easeUser = contactList.get(hxId);
                String avatar = easeUser.getAvatar();
                String nickname = easeUser.getNickname();
                // A null avatar or nickname keeps the value already set.
                userface = avatar != null ? avatar : userface;
                cardName = nickname != null ? nickname : cardName;
            }
        }
        sendCheckMessageMingCard("个人名片", cardName, userface, toHXId,hxId);
    }

    //发送名片
    protected void sendCheckMessageMingCard(String content, String cardName, String cardAvatar, String toHXId,String cardHuanXinId) {
        L.i("发送名片2==",content);
        // The helper packs the display text, card name, avatar and owner hxId into a message
        // addressed to toHXId.
        EMMessage message = EaseCommonUtils.createCheckMessageMingCard(toHXId, content, cardName, cardAvatar,cardHuanXinId);
        sendMessage(message);
    }

    //发送消息
    protected void sendMessage(EMMessage message) {
        // A null message gets an error toast, and the activity stays open.
        if (message == null) {
            T.showThort(esContext, "不能发送");
            return;
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        T.showThort(esContext, "发送成功");
        // Each successful send sets 102 and finishes. In a department-wide send this runs once per
        // recipient; finish() only schedules closing, so the remaining loop iterations still send.
        setResult(102);
        finish();
    }

    private void initFirstDepart() {
        deptList.clear();
        // Company level shows only top-level departments, those in this company with parentId -1;
        // no people are listed here.
        List<ESDepartInfo> esDepartInfos = DataSupport.where("companyId=? and parentId=?", companyId + "", "-1").find(ESDepartInfo.class);
        L.i("一级部门==",esDepartInfos.toString());
        for (ESDepartInfo esDepartInfo : esDepartInfos) {
            ResultEntity bean = new ResultEntity();
            bean.setDeptId(esDepartInfo.getDepartId());
            bean.setDeptName(esDepartInfo.getDepartName());
            deptList.add(bean);
            esDepartListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads userFace as a bitmap, passes it with hxId and a 188dp square size to
     * CodeUtils.createImage, saves the result under esPhotos and sends it as an image message to
     * toUsername. Nothing is sent if no bitmap arrives or saving returns a null path.
     */
    private void sendHaveFace(String userFace, String name, final String toUsername) {
        Glide.with(esContext).load(userFace).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource != null) {
                    image = CodeUtils.createImage(hxId, DensityUtil.dip2px(esContext, 188), DensityUtil.dip2px(esContext, 188), resource);
                    String path = FileUtil.saveBitmap("esPhotos", image);
                    if (path != null) {
                        EMMessage message = EMMessage.createImageSendMessage(path, false, toUsername);
                        EMClient.getInstance().chatManager().sendMessage(message);
                        T.showThort(esContext, "发送成功");
                        setResult(102);
                        finish();
                    }

                }

            }
        });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: it climbs one breadcrumb level instead of closing, unless the company
        // level is already showing. Other keys go to the default handling.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pops one breadcrumb level, or leaves with result 101 when only the company entry remains.
     */
    private void back() {
        //list的长度只有一个
        if(titleList.size()==1){
            setResult(101);
            finish();
        }else{
            // The inner call pops the last breadcrumb and returns it. The outer call then removes
            // that object by equality, which takes out a further entry only if another entry
            // equals it.
            titleList.remove(titleList.remove(titleList.size() - 1));
            esTitleAdapter.notifyDataSetChanged();
            // The new last entry becomes selected and its level is reloaded: company level when
            // only the root remains, otherwise that department.
            titleList.get(titleList.size() - 1).setSelcted(true);
            if(titleList.size()==1){
                initFirstDepart();
            }else{
                getCurrentDptOrPer(titleList.get(titleList.size() - 1).getDeptId());
            }
        }
    }

}
