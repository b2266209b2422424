/*
 * Builds and holds one DAO per entity (Article, Country, History, IsOpen, RichDraft, User) over
 * one database. The constructor copies each DAO's config from the given map, gives the copy an
 * identity scope of the requested type, creates the DAO over it and registers it under its entity
 * class. The getters hand out these fixed instances, and clear() empties all six scopes.
 */
package com.jalmeto.weijuchuangxiang.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; each holds its DAO's identity scope, which clear() resets.
     */
    private final DaoConfig articleDaoConfig;
    private final DaoConfig countryDaoConfig;
    private final DaoConfig historyDaoConfig;
    private final DaoConfig isOpenDaoConfig;
    private final DaoConfig richDraftDaoConfig;
    private final DaoConfig userDaoConfig;

    private final ArticleDao articleDao;
    private final CountryDao countryDao;
    private final HistoryDao historyDao;
    private final IsOpenDao isOpenDao;
    private final RichDraftDao richDraftDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up here private to this session and leaves the
        // map's shared config untouched; the map must hold an entry for each of the six DAO
        // classes, since get returns null for a missing one.
        articleDaoConfig = daoConfigMap.get(ArticleDao.class).clone();
        articleDaoConfig.initIdentityScope(type);

        countryDaoConfig = daoConfigMap.get(CountryDao.class).clone();
        countryDaoConfig.initIdentityScope(type);

        historyDaoConfig = daoConfigMap.get(HistoryDao.class).clone();
        historyDaoConfig.initIdentityScope(type);

        isOpenDaoConfig = daoConfigMap.get(IsOpenDao.class).clone();
        isOpenDaoConfig.initIdentityScope(type);

        richDraftDaoConfig = daoConfigMap.get(RichDraftDao.class).clone();
        richDraftDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config exists, and each receives this session.
        articleDao = new ArticleDao(articleDaoConfig, this);
        countryDao = new CountryDao(countryDaoConfig, this);
        historyDao = new HistoryDao(historyDaoConfig, this);
        isOpenDao = new IsOpenDao(isOpenDaoConfig, this);
        richDraftDao = new RichDraftDao(richDraftDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);

        // Registering under the entity class lets the base session's generic entity methods find
        // the right DAO from an object's class.
        registerDao(Article.class, articleDao);
        registerDao(Country.class, countryDao);
        registerDao(History.class, historyDao);
        registerDao(IsOpen.class, isOpenDao);
        registerDao(RichDraft.class, richDraftDao);
        registerDao(User.class, userDao);
    }
    
    /**
     * Dropping cached entities makes later loads read rows from the database again instead of
     * returning objects seen before.
     */
    public void clear() {
        articleDaoConfig.clearIdentityScope();
        countryDaoConfig.clearIdentityScope();
        historyDaoConfig.clearIdentityScope();
        isOpenDaoConfig.clearIdentityScope();
        richDraftDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
    }

    public ArticleDao getArticleDao() {
        return articleDao;
    }

    public CountryDao getCountryDao() {
        return countryDao;
    }

    public HistoryDao getHistoryDao() {
        return historyDao;
    }

    public IsOpenDao getIsOpenDao() {
        return isOpenDao;
    }

    public RichDraftDao getRichDraftDao() {
        return richDraftDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
