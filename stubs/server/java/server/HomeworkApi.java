// Part of the backend stand-in: homework and the timetable.
package server;

public class HomeworkApi {

    static void register(BackendServer s) {
    }
}
