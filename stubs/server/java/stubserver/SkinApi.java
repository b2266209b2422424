// Stand-in for the app's backend (the real server can't be had): (to be filled).
package stubserver;

import com.google.gson.JsonObject;

final class SkinApi {
    static final String TABLE = "skinTest";

    private SkinApi() {
    }

    static void register(StandInServer s) {
    }

    static JsonObject latestTest(Store st, String userId) {
        return null;
    }
}
