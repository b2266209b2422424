/*
 * Public holder pairing a CircleProgressView with its double target and current progress values;
 * it has no logic.
 */
package com.jalmeto.weijuchuangxiang.bean;

import com.jalmeto.weijuchuangxiang.ui.CircleProgressView;

public class CircleAnimationBean {
    public CircleProgressView circleProgressView;
    public double targetProgress;
    public double currentProgress;
}
