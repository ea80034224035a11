// Part of the backend stand-in: the cloud disk.
package server;

public class CloudApi {

    static void register(BackendServer s) {
    }
}
