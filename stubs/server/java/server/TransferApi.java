// Part of the backend stand-in: cloud disk uploads and downloads.
package server;

public class TransferApi {

    static void register(BackendServer s) {
    }
}
