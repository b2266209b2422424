// Stand-in for the app's backend (the real server can't be had): (to be filled).
package stubserver;

final class DiscoverApi {
    private DiscoverApi() {
    }

    static void register(StandInServer s) {
    }
}
