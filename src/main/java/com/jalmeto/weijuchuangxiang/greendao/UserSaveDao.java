/*
 * Static helpers for the user table, each taking the UserDao from MyApplication.getDaoInstant()
 * and delegating to it.
 */
package com.jalmeto.weijuchuangxiang.greendao;

import com.jalmeto.weijuchuangxiang.application.MyApplication;

import java.util.List;

/**
 * Description: 本地数据库方法类
 */

public class UserSaveDao {

    //插入用户
    public static void insertUser(User user) {
        // insertOrReplace overwrites an existing row with the same key instead of failing on a
        // duplicate.
        MyApplication.getDaoInstant().getUserDao().insertOrReplace(user);
    }

    //删除用户
    public static void deleteUser(long autoId) {
        MyApplication.getDaoInstant().getUserDao().deleteByKey(autoId);
    }

    //删除所有的用户
    public static void deleteAllUser() {
        MyApplication.getDaoInstant().getUserDao().deleteAll();
    }

    //修改用户
    public static void updateUser(User user) {
        MyApplication.getDaoInstant().getUserDao().update(user);
    }

    //查询所有的用户
    public static List<User> getUserList() {
        return MyApplication.getDaoInstant().getUserDao().loadAll();
    }

    //从用户的Id查找用户
    public static List<User> queryUserFromUserId(String userId) {
        // Returns every row whose UserId equals userId, possibly several, and an empty list when
        // none match.
        return MyApplication.getDaoInstant()
                   .getUserDao()
                   .queryBuilder()
                   .where(UserDao.Properties.UserId.eq(userId))
                   .list();
    }

    //查询用户表中有多少条数据
    public static long queryCount() {
        // Counts all stored users.
        return MyApplication.getDaoInstant().getUserDao().count();
    }


}
