package bjhj.com.cn.fra_work_cloudstorage.activity.bean.upfile;

import com.lzy.okserver.upload.UploadTask;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the chunked-upload list: the OkServer upload tasks of one file (one per chunk), grouped by the file's guid.
 */
public class FenPianUpLoadBean {
    private String guid;
    private String tag;
    private List<UploadTask<String>> tasks = new ArrayList<>();

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<UploadTask<String>> getTasks() {
        return tasks;
    }

    public void setTasks(List<UploadTask<String>> tasks) {
        this.tasks = tasks;
    }

    public void addData(UploadTask<String> task) {
        tasks.add(task);
    }
}
