/* Part of the backend stand-in (see StandInServer): its routes for one part of the app. */
package standin.server;

final class RootRoutes {
    private RootRoutes() {
    }

    static void register(StandInServer s) {
    }
}
