// Part of the backend stand-in: the 消息 tab: message centre and user search.
package server;

public class NewsApi {

    static void register(BackendServer s) {
    }
}
