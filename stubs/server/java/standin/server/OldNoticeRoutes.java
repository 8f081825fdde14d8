/* Part of the backend stand-in (see StandInServer): its routes for one part of the app. */
package standin.server;

final class OldNoticeRoutes {
    private OldNoticeRoutes() {
    }

    static void register(StandInServer s) {
    }
}
