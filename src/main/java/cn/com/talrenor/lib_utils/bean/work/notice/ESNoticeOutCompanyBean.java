package cn.com.talrenor.lib_utils.bean.work.notice;

/**
 * Gson bean for a server reply. The reply is {code, msg or message, result}; ResultEntity is what result holds.
 */
public class ESNoticeOutCompanyBean {

    public static class ResultEntity {
    }
}
