package com.jalmeto.weijuchuangxiang.bean;

/**
 * Has no fields, so only the type itself carries meaning.
 */
public class FindUnfoldBean {

}
