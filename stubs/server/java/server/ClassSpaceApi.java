// Part of the backend stand-in: class space: classes, home page, members, timetable, settings and co-managers.
package server;

public class ClassSpaceApi {

    static void register(BackendServer s) {
    }
}
