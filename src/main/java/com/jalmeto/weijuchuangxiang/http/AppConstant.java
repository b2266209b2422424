/*
 * Holds a default page size of 10 and an app folder path, built once at class load from the
 * external storage root plus DIRNAME.
 */
package com.jalmeto.weijuchuangxiang.http;

import android.os.Environment;

import java.io.File;

public class AppConstant {

    /**
     * 默认分页 普通分页参数
     */
    public static final int PAGE_SINZE = 10;



    public static final String DIRNAME = "com.weijuchuangxiang.yofo";
    public static final String rootDir = Environment.getExternalStorageDirectory() + File.separator + DIRNAME;


}
