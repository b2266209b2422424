package com.jalmeto.weijuchuangxiang.bean;

/**
 * A kind of error a user can report about a product or an ingredient
 * (/api/component/feedbackTypeList).
 */
public class ComponentInfoErrors {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
