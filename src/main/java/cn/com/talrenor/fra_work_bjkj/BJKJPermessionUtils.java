/*
 * Checks whether a class space permission module is granted by looking for its name among the
 * BJKJPermession rows stored locally through LitePal. The string constants are the module names
 * that callers pass in, for example isHavePermession(PERMESSION_ALBUM).
 */
package cn.com.talrenor.fra_work_bjkj;

import cn.com.talrenor.lib_utils.utils.L;

import com.hyphenate.easeui.litepal.BJKJPermession;

import java.util.List;

import org.litepal.crud.DataSupport;

public class BJKJPermessionUtils {

    public static final String PERMESSION_CLASSINFO = "classInfo";//班级信息
    public static final String PERMESSION_RIGHT = "right";//班级权限
    public static final String PERMESSION_MESSAGE = "message";//留言板
    public static final String PERMESSION_NOTICE = "notice";//通知
    public static final String PERMESSION_HONOR = "honor";//荣誉管理
    public static final String PERMESSION_ALBUM = "album";//相册管理
    public static final String PERMESSION_RESOURCE = "resource";//资源库管理
    public static final String PERMESSION_WORK = "work";//作业管理
    public static final String PERMESSION_ACTIVITY = "activity";//活动管理


    /**
     * 判断有没有权限
     */
    public static boolean isHavePermession(String permessionName) {
        boolean isHavePermession = false;
        // Every call reads the whole table, and an empty table leaves the result false.
        List<BJKJPermession> all = DataSupport.findAll(BJKJPermession.class);
        L.i("班级空间权限列表==", all.toString());
        if (all != null && all.size() != 0) {
            for (BJKJPermession bjkjPermession : all) {
                // The match is exact and case-sensitive, so with PERMESSION_WORK the result is
                // true only if some row's module is "work".
                if (bjkjPermession.getPermessionModule().equals(permessionName)) {
                    isHavePermession = true;
                }
            }
        }
        return isHavePermession;
    }
}
