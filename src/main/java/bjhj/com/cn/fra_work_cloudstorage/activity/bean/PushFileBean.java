package bjhj.com.cn.fra_work_cloudstorage.activity.bean;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class PushFileBean {

    public static class ResultEntity {
    }
}
