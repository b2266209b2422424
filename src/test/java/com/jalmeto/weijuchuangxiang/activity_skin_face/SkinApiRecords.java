package com.jalmeto.weijuchuangxiang.activity_skin_face;

import com.google.gson.JsonObject;

import java.util.List;

import stubserver.Store;

/** Test support: the skin tests the stand-in server stores for a user. */
final class SkinApiRecords {

    private SkinApiRecords() {
    }

    static List<JsonObject> of(Store store, String userId) {
        return Store.newestFirst(store.where("skinTest", t -> userId.equals(t.get("userId").getAsString())));
    }

    static JsonObject latest(Store store, String userId) {
        List<JsonObject> tests = of(store, userId);
        return tests.isEmpty() ? null : tests.get(0);
    }
}
