// Stand-in for the app's backend (the real server can't be had): (to be filled).
package stubserver;

import com.google.gson.JsonObject;

final class GrassApi {
    private GrassApi() {
    }

    static void register(StandInServer s) {
    }

    static void putUserState(Store st, String userId, JsonObject into) {
        into.addProperty("hasTrain", "0");
        into.addProperty("level", "1");
        into.addProperty("progress", "0");
    }
}
