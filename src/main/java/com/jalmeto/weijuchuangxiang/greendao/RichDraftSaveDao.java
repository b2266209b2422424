/*
 * Static helpers for the draft table, each fetching the RichDraftDao from the session returned by
 * MyApplication.getDaoInstant() and delegating to it.
 */
package com.jalmeto.weijuchuangxiang.greendao;

import com.jalmeto.weijuchuangxiang.application.MyApplication;

import java.util.List;

public class RichDraftSaveDao {
    //插入草稿
    public static void insertArticle(RichDraft richDraft) {
        // insertOrReplace writes a new row when ariticleId is null, or overwrites the row with the
        // same id.
        MyApplication.getDaoInstant().getRichDraftDao().insertOrReplace(richDraft);

    }

    //删除草稿
    public static void deleteArticle(String databaseId) {
        // The id arrives as text; a value that is not a decimal long makes Long.parseLong throw
        // NumberFormatException before any database call.
        MyApplication.getDaoInstant().getRichDraftDao().deleteByKey(Long.parseLong(databaseId));
    }

    //删除所有的草稿
    public static void deleteAllArticle() {
        MyApplication.getDaoInstant().getRichDraftDao().deleteAll();
    }

    //修改草稿
    public static void updateArticle(RichDraft richDraft) {
        MyApplication.getDaoInstant().getRichDraftDao().update(richDraft);
    }

    //根据用户Id查找草稿
    public static List<RichDraft> queryListFromUserId(String userId) {

        // Matches drafts whose BEGIN_USER_ID equals userId; when nothing matches, the list is
        // empty.
        return MyApplication.getDaoInstant()
                   .getRichDraftDao()
                   .queryBuilder()
                   .where(RichDraftDao.Properties.BeginUserId.eq(userId))
                   .list();
    }

    public static RichDraft queryArticle(String databaseId) {
        return MyApplication.getDaoInstant().getRichDraftDao().load(Long.parseLong(databaseId));
    }
    //查询草稿表中有多少条数据
    public static long queryCount() {
        // Counts every draft in the table, across all users.
        return MyApplication.getDaoInstant().getRichDraftDao().count();
    }


}
