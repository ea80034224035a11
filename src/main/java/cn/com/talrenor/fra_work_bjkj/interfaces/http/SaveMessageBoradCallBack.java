/*
 * Carries the fields of a message board entry to save: ids, title, photo file id, type, content
 * and display time.
 */
package cn.com.talrenor.fra_work_bjkj.interfaces.http;

import cn.com.talrenor.lib_utils.base.BaseCallBack;

public interface SaveMessageBoradCallBack extends BaseCallBack {
    void onSaveMessage(int parentId, int teacherId, String messgeBoardTitle, int malePhotoFileId, int typeId, String content, String strShowTime);
}
