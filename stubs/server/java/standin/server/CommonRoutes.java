/* Part of the backend stand-in (see StandInServer): its routes for one part of the app. */
package standin.server;

final class CommonRoutes {
    private CommonRoutes() {
    }

    static void register(StandInServer s) {
    }
}
