/*
 * Carries one ComponentInfoErrors value, fixed at construction and read back through getSelect.
 */
package com.jalmeto.weijuchuangxiang.event;

import com.jalmeto.weijuchuangxiang.bean.ComponentInfoErrors;

public class ComponentInfoErrorsListener  {
    private ComponentInfoErrors select;

    public ComponentInfoErrorsListener(ComponentInfoErrors select) {
        this.select = select;

    }

    public ComponentInfoErrors getSelect() {
        return select;
    }

}
