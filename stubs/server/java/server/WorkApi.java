// Part of the backend stand-in: the 工作 tab: my apps, the app centre, reviews and web apps.
package server;

public class WorkApi {

    static void register(BackendServer s) {
    }
}
