package com.jalmeto.weijuchuangxiang.activity_skin_face;

/** Test support: skin test results as SkinTestForFaceActivity2New sends them. */
final class SkinResults {

    /** Oily nose only, nothing marked on the face. */
    static final String OILY_NOSE = "{\"part1\":\"n\",\"part2\":\"n\",\"part3\":\"y\",\"isNasolabialFolds\":\"n\","
            + "\"sex\":\"fm\",\"testType\":\"testType_photo\",\"birthday\":\"1990-01-01\"}";

    private SkinResults() {
    }
}
