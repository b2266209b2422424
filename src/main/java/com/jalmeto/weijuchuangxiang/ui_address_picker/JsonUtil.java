package com.jalmeto.weijuchuangxiang.ui_address_picker;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {

    /**
     * One static Gson instance is shared; Gson is thread-safe, so concurrent calls need no
     * locking.
     */
    private static Gson gson = new Gson();

    /**
     * 将 Json 字符串 转化成Java Object
     *
     * @param json     json字符串
     * @param classOfT Java Object 的Class类型
     * @param <T>
     * @return
     */
    public static <T> T parseJson(String json, Class<T> classOfT) {
        // Parse failures are printed and swallowed, so null means malformed input or a JSON null;
        // callers must check.
        T t = null;

        try {
            t = gson.fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;
    }

    /**
     * 将 Json 字符串 转化成Java Object
     *
     * @param json
     * @param type
     * @param <T>
     * @return
     */
    public static <T> T parseJson(String json, Type type) {
        // Use this overload for generic targets such as lists, where a Class cannot carry the
        // element type.
        T t = null;

        try {
            t = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return t;
    }

    /**
     * 将 Java Object 转成 Json 字符串
     *
     * @param obj
     * @return
     */
    public static String toJson(Object obj) {
        // Serialisation errors are swallowed too, returning null.
        String json = null;
        try {
            json = gson.toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

}
