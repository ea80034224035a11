/*
 * Puts the old name's file type back onto a new name after removing every dot from the new name.
 */
package bjhj.com.cn.fra_work_cloudstorage.activity.utils;

import cn.com.talrenor.lib_utils.utils.FileUtil;

public class RenameUtil {
    public static String rename(String oldName, String newName) {
        if (oldName.isEmpty()) return "";
        String fileTypeName = FileUtil.getFileTypeName(oldName);
        // If the old name has no dot, the new name is returned as given, dots included; an empty
        // old name gives an empty string.
        if (oldName.contains(".")) {
            newName = newName.replace(".", "");
            newName = newName + "." + fileTypeName;
        }
        return newName;
    }
}
