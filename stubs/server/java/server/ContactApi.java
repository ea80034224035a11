// Part of the backend stand-in: contacts, profiles and friends.
package server;

public class ContactApi {

    static void register(BackendServer s) {
    }
}
