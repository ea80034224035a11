// Part of the backend stand-in: the 我的 tab: profile, settings, password, follows.
package server;

public class MineApi {

    static void register(BackendServer s) {
    }
}
