/*
 * Callback interface that receives an editor action type together with its arguments.
 */
package com.jalmeto.weijuchuangxiang.richeditor.interfaces;

import com.even.mricheditor.ActionType;

public interface OnActionPerformListener {

    void onActionPerform(ActionType action, Object... args);
}
