// Part of the backend stand-in: class space: activities, files, honours, albums, photos, comments and the message board.
package server;

public class ClassMediaApi {

    static void register(BackendServer s) {
    }
}
