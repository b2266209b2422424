/*
 * Static helpers that pass each Article read or write to the ArticleDao returned by
 * MyApplication.getDaoInstant(); no state is kept here.
 */
package com.jalmeto.weijuchuangxiang.greendao;

import com.jalmeto.weijuchuangxiang.application.MyApplication;

import java.util.List;

public class ArticleSaveDao {
    /**
     * insertOrReplace overwrites a row with the same id instead of failing on the duplicate key.
     */
    public static void insertArticle(Article mArticle) {
        MyApplication.getDaoInstant().getArticleDao().insertOrReplace(mArticle);
    }

    public static void deleteArticle(long id) {
        MyApplication.getDaoInstant().getArticleDao().deleteByKey(id);
    }

    public static void deleteAllArticle() {
        MyApplication.getDaoInstant().getArticleDao().deleteAll();
    }

    public static void updateArticle(Article mArticle) {
        MyApplication.getDaoInstant().getArticleDao().update(mArticle);
    }
    /**
     * Matches beginUserId exactly; an empty list means no stored rows for that user.
     */
    public static List<Article> queryListFromUserId(String id) {
        return MyApplication.getDaoInstant().getArticleDao().queryBuilder()
                .where(ArticleDao.Properties.BeginUserId.eq(id))
                .list();
    }

    /**
     * Returns null when no row has this id.
     */
    public static Article queryArticle(long id) {
        return MyApplication.getDaoInstant().getArticleDao().load(id);
    }

    public static long queryCount() {
        return MyApplication.getDaoInstant().getArticleDao().count();
    }
}
