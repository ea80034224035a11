/*
 * Runs the folder sharing flow across several activities. The helpers reach the share screen
 * through row selection and the 更多 popup, and pick contact-picker rows by department or person
 * name. Results between activities are handed over explicitly with receiveResult, using the intent
 * captured when each screen started. One test checks the saved sharing record on the server state
 * App exposes, then signs in as the colleague. The other checks that a person removed on the
 * review screen during a search stays removed.
 */
package bjhj.com.cn.fra_work_cloudstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import bjhj.com.cn.fra_work_cloudstorage.activity.CloudStorageActivity;

import cn.com.talrenor.esplatform.App;
import cn.com.talrenor.lib_utils.bean.contact.ESAffirmListBean;
import cn.com.talrenor.lib_utils.bean.contact.ESGetDeptAndUserHttp;
import cn.com.talrenor.lib_utils.weight.mineitem.ESContactItemLayout;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sharing a top-level folder with a colleague, who then finds it in 共享. */
@RunWith(RobolectricTestRunner.class)
public class ColleagueShareTest {

    /** Taps the picker's row of a department or person of that name. */
    static void pick(Activity picker, String name) {
        // Waits until the name is among the picker's items before tapping, then taps by adapter
        // position, since each pick can change the rows shown.
        ListView lv = (ListView) picker.findViewById(R.id.lv_contact_company);
        Cloud.until(name + " in the picker", () -> row(lv, name) >= 0);
        int i = row(lv, name);
        lv.performItemClick(null, i, i);
    }

    /** 王老师 opens 更多 → 共享 on 教学资料 in 云盘. */
    static Activity shareScreenOfTeachingMaterials() {
        CloudStorageActivity cloud = Cloud.open("wanglaoshi");
        Cloud.waitFor(cloud, MyDiskTest.LIST, "教学资料");
        Cloud.select(cloud, MyDiskTest.LIST, "教学资料");
        Cloud.bottom(cloud, "更多");
        App.click(Cloud.popup(), "共享");
        return App.follow(cloud);
    }

    /**
     * Returns the first index whose department name or person name equals the given name, or -1 if
     * none does. Every item is cast, so the adapter must hold only ResultEntity items.
     */
    static int row(ListView lv, String name) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            ESGetDeptAndUserHttp.ResultEntity e = (ESGetDeptAndUserHttp.ResultEntity) lv.getAdapter().getItem(i);
            if (name.equals(e.getDeptName()) || name.equals(e.getName())) return i;
        }
        return -1;
    }

    @Test
    public void shareAFolderWithAColleague() {
        Activity share = shareScreenOfTeachingMaterials();

        RecyclerView onlySee = (RecyclerView) share.findViewById(R.id.recycler_only_see);
        // The add icon is the share screen's first cell, so it is tapped once the list has any
        // child.
        Cloud.until("the add icon", () -> onlySee.getChildCount() > 0);
        onlySee.getChildAt(0).performClick();
        // The started intent is kept so the picker's result can later be delivered against that
        // same request.
        Intent pickIntent = App.nextStarted(share);
        Activity picker = App.open(pickIntent);
        pick(picker, "教务处");
        pick(picker, "数学组");
        pick(picker, "李老师");
        // The confirm label carries the number of people chosen, here one.
        App.click(picker, "确定(1)");
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent back to the share screen, as the system would
        // on return.
        shadowOf(share).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Waits for a second item beside the add icon at position 0.
        Cloud.until("李老师 listed", () -> onlySee.getAdapter().getItemCount() == 2);

        Cloud.find(share.findViewById(R.id.es_title_share), "确定").performClick();
        Cloud.until("saved", share::isFinishing);
        assertEquals("操作成功", App.lastToast());
        // Reads the sharing record for folder id 1 and expects the user and permission values that
        // this share should save.
        JsonObject sharing = App.server().state.find("diskSharings", "sharingFolderId", 1);
        assertEquals(2, sharing.get("sharingUser").getAsInt());
        assertEquals(1, sharing.get("sharingPower").getAsInt());

        // Cloud.open logs the chat session out first, so this second sign-in really starts as the
        // colleague.
        CloudStorageActivity li = Cloud.open("lilaoshi");
        Cloud.tab(li, "共享");
        Cloud.waitFor(li, SharedAreaTest.LIST, "教学资料");
        Cloud.tapRow(li, SharedAreaTest.LIST, "教学资料");
        // Opening the shared folder must list its file, showing the share reaches the colleague's
        // 共享 page.
        Cloud.waitFor(li, SharedAreaTest.LIST, "教案.docx");
    }

    @Test
    public void aRemovalInTheReviewHoldsDuringASearch() {
        Activity share = shareScreenOfTeachingMaterials();
        RecyclerView onlySee = (RecyclerView) share.findViewById(R.id.recycler_only_see);
        Cloud.until("the add icon", () -> onlySee.getChildCount() > 0);
        onlySee.getChildAt(0).performClick();
        Activity picker = App.follow(share);
        ((EditText) picker.findViewById(R.id.ed_search_txt)).setText("李");
        pick(picker, "李老师");
        picker.findViewById(R.id.tv_show_selected_info).performClick();
        Intent reviewIntent = App.nextStarted(picker);
        Activity review = App.open(reviewIntent);
        ListView rows = (ListView) review.findViewById(R.id.lv_selected);
        // The last review row must be a person and not a department before it is used.
        Cloud.until("李老师 in the review", () -> rows.getCount() > 0
                && !((ESAffirmListBean) rows.getAdapter().getItem(rows.getCount() - 1)).isDepart());
        // The row view is built from the adapter, and its right-hand icon is tapped to remove that
        // person.
        View last = rows.getAdapter().getView(rows.getCount() - 1, null, rows);
        ((ESContactItemLayout) last.findViewById(R.id.es_contact_layout)).getIvRightImagView().performClick();
        review.findViewById(R.id.iv_back).performClick();
        shadowOf(picker).receiveResult(reviewIntent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
        // Runs one more pass of the looper and frames so the picker can apply the returned result.
        Cloud.until("after the review", () -> true);
        // The picker's count must be back to zero, so the removal survived the filtered search.
        assertEquals("确定(0)", ((TextView) picker.findViewById(R.id.tv_button_affirm)).getText().toString());
    }
}
