/*
 * Maps Article entities to the ARTICLE SQLite table through greenDAO's AbstractDao. Properties
 * names each column with its index, createTable and dropTable manage the schema, bindValues writes
 * an entity into a statement, and readEntity builds an entity back from a cursor. The column order
 * is fixed: index 0 is the _id key, followed by seven TEXT columns. Properties, createTable, both
 * bindValues and both readEntity must all agree on this order. The key is the Long ariticleId. A
 * null key lets SQLite assign one, and updateKeyAfterInsert writes it back into the entity.
 */
package com.jalmeto.weijuchuangxiang.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ARTICLE".
*/
public class ArticleDao extends AbstractDao<Article, Long> {

    public static final String TABLENAME = "ARTICLE";

    /**
     * Properties of entity Article.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the Long primary key, stored in the _id column. The name ariticleId must
         * match the entity's getter and setter as spelled.
         */
        public final static Property AriticleId = new Property(0, Long.class, "ariticleId", true, "_id");
        public final static Property CoverDesname = new Property(1, String.class, "coverDesname", false, "COVER_DESNAME");
        public final static Property CoverUrl = new Property(2, String.class, "coverUrl", false, "COVER_URL");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property UrlString = new Property(5, String.class, "urlString", false, "URL_STRING");
        public final static Property AddTime = new Property(6, String.class, "addTime", false, "ADD_TIME");
        public final static Property BeginUserId = new Property(7, String.class, "beginUserId", false, "BEGIN_USER_ID");
    }


    public ArticleDao(DaoConfig config) {
        super(config);
    }
    
    public ArticleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set to true, running this again leaves an existing table alone. With
        // false, the CREATE fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, so an insert that leaves the
        // id unbound gets a new id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"ARTICLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: ariticleId
                "\"COVER_DESNAME\" TEXT," + // 1: coverDesname
                "\"COVER_URL\" TEXT," + // 2: coverUrl
                "\"TITLE\" TEXT," + // 3: title
                "\"CONTENT\" TEXT," + // 4: content
                "\"URL_STRING\" TEXT," + // 5: urlString
                "\"ADD_TIME\" TEXT," + // 6: addTime
                "\"BEGIN_USER_ID\" TEXT);"); // 7: beginUserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set to false, dropping a missing table raises an SQL error. With true, it
        // does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTICLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Article entity) {
        // Statements are reused from one entity to the next, so clearing comes first. Without it,
        // a null field would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
 
        // Parameter numbers start at 1, which is one more than the Properties ordinal: ariticleId
        // (0) binds to 1, and beginUserId (7) binds to 8.
        Long ariticleId = entity.getAriticleId();
        // A null id leaves parameter 1 unbound, which means NULL, so on insert SQLite picks the
        // row id.
        if (ariticleId != null) {
            stmt.bindLong(1, ariticleId);
        }
 
        String coverDesname = entity.getCoverDesname();
        if (coverDesname != null) {
            stmt.bindString(2, coverDesname);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(3, coverUrl);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String urlString = entity.getUrlString();
        if (urlString != null) {
            stmt.bindString(6, urlString);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(7, addTime);
        }
 
        String beginUserId = entity.getBeginUserId();
        if (beginUserId != null) {
            stmt.bindString(8, beginUserId);
        }
    }

    /**
     * Binds the same values in the same positions as the DatabaseStatement version, this time for
     * the platform SQLiteStatement. Any column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Article entity) {
        stmt.clearBindings();
 
        Long ariticleId = entity.getAriticleId();
        if (ariticleId != null) {
            stmt.bindLong(1, ariticleId);
        }
 
        String coverDesname = entity.getCoverDesname();
        if (coverDesname != null) {
            stmt.bindString(2, coverDesname);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(3, coverUrl);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String urlString = entity.getUrlString();
        if (urlString != null) {
            stmt.bindString(6, urlString);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(7, addTime);
        }
 
        String beginUserId = entity.getBeginUserId();
        if (beginUserId != null) {
            stmt.bindString(8, beginUserId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row: 0 for a plain query, and
        // larger when other columns come first. The key is the column at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Article readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's order, which matches the column order. The isNull
        // checks turn SQL NULL into null, not the 0 or empty value a direct get would give.
        Article entity = new Article( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ariticleId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // coverDesname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // coverUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // urlString
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // addTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // beginUserId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Article entity, int offset) {
        // Fills an existing entity in place from the same columns, in the same order, as the
        // constructor form.
        entity.setAriticleId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCoverDesname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoverUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrlString(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBeginUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Article entity, long rowId) {
        // rowId is the id SQLite gave the new row. Storing it lets the entity be updated or
        // deleted by key afterwards.
        entity.setAriticleId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Article entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getAriticleId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Article entity) {
        // Returns true once an id has been set, either by the caller or by updateKeyAfterInsert.
        return entity.getAriticleId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update rows of this entity by key.
        return true;
    }
    
}
