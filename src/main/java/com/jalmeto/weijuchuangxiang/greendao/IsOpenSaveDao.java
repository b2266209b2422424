/*
 * Static helpers over IsOpenDao: insertOrReplace writes a row, update rewrites the row with the
 * entity's key, and loadAll returns every stored row.
 */
package com.jalmeto.weijuchuangxiang.greendao;

import com.jalmeto.weijuchuangxiang.application.MyApplication;

import java.util.List;

public class IsOpenSaveDao {
    public static void insertIsOpen(IsOpen isOpen) {
        MyApplication.getDaoInstant().getIsOpenDao().insertOrReplace(isOpen);
    }

    public static void updateIsOpen(IsOpen isOpen) {
        MyApplication.getDaoInstant().getIsOpenDao().update(isOpen);
    }

    public static List<IsOpen> getIsOpenList() {
        return MyApplication.getDaoInstant().getIsOpenDao().loadAll();
    }
}
