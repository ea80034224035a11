// Part of the backend stand-in: the 圈子 feed.
package server;

public class CircleApi {

    static void register(BackendServer s) {
    }
}
