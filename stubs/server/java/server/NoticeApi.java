// Part of the backend stand-in: notices.
package server;

public class NoticeApi {

    static void register(BackendServer s) {
    }
}
