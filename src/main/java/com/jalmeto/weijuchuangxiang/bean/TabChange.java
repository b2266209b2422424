/*
 * Carries a tab index, fixed by the constructor but public and writable, plus an optional task
 * type string whose getter returns an empty string instead of null.
 */
package com.jalmeto.weijuchuangxiang.bean;

public class TabChange {

    public int tabIndex;

    private String TASK_TYPE;

    public static final String TASK_XIAOCAO = "xiaocao";

    public TabChange(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public String getTASK_TYPE() {
        return (TASK_TYPE == null ? "" : TASK_TYPE);
    }

    public void setTASK_TYPE(String TASK_TYPE) {
        this.TASK_TYPE = TASK_TYPE;
    }


}
