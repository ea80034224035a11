/*
 * Holds one friend request as a mutable record of an id, the other user's id in from, a time, the
 * reason text and one of the four InviteMessageStatus states; every field is read and set through
 * its own getter and setter, with no checks.
 */
package cn.com.talrenor.lib_utils.easemanager.domain;

/**
 * A friend request seen by the signed-in user: who sent it, when, the reason, and its state.
 */
public class InviteMessage {

    private int id;
    private String from;
    private long time;
    private String reason;
    private InviteMessageStatus status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public InviteMessageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMessageStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints every field, with from and reason inside single quotes, so a null sender shows as
        // 'null'.
        return "InviteMessage{" +
                "id=" + id +
                ", from='" + from + '\'' +
                ", time=" + time +
                ", reason='" + reason + '\'' +
                ", status=" + status +
                '}';
    }

    public enum InviteMessageStatus {
        /** 对方请求加为好友 */
        BEINVITEED,
        /** 对方同意了你的请求 */
        BEAGREED,
        /** 对方拒绝了你的请求 */
        BEREFUSED,
        /** 你同意了对方的请求 */
        AGREED
    }
}
