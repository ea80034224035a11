package bjhj.com.cn.fra_work_cloudstorage.activity.bean.okgo;

/**
 * Reply to one chunk upload; only code is read (1 = ok).
 */
public class UploadBean {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
