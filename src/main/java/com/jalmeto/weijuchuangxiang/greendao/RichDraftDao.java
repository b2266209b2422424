/*
 * Maps RichDraft objects to rows of the RICH_DRAFT SQLite table and back for greenDAO's
 * AbstractDao, which calls these hooks during insert, update, load and query. Column order is one
 * shared contract: the Properties ordinals, the CREATE TABLE column list, the 1-based bind indexes
 * and the 0-based cursor offsets all follow the same sequence. Adding or moving a field means
 * changing all of them together. The Long key lives in the entity's ariticleId field; SQLite fills
 * it on insert and it is then written back to the entity.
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
 * DAO for table "RICH_DRAFT".
*/
public class RichDraftDao extends AbstractDao<RichDraft, Long> {

    /**
     * Must match the quoted table name written inline in createTable and dropTable, which do not
     * read this constant.
     */
    public static final String TABLENAME = "RICH_DRAFT";

    /**
     * Properties of entity RichDraft.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal equals the column's cursor index at offset 0 and is one less than its
         * bind index. AriticleId is the only property flagged as key, and it maps to the _id
         * column.
         */
        public final static Property AriticleId = new Property(0, Long.class, "ariticleId", true, "_id");
        public final static Property ReleaseId = new Property(1, String.class, "releaseId", false, "RELEASE_ID");
        public final static Property Cover = new Property(2, String.class, "cover", false, "COVER");
        public final static Property Frame = new Property(3, String.class, "frame", false, "FRAME");
        /**
         * Both boolean fields are stored as INTEGER NOT NULL holding 1 or 0, so unlike the String
         * columns they are never NULL in the table.
         */
        public final static Property IsGif = new Property(4, boolean.class, "isGif", false, "IS_GIF");
        public final static Property IsVideo = new Property(5, boolean.class, "isVideo", false, "IS_VIDEO");
        /**
         * Image dimensions are stored as TEXT, matching their String type in the entity.
         */
        public final static Property Image_width = new Property(6, String.class, "image_width", false, "IMAGE_WIDTH");
        public final static Property Image_height = new Property(7, String.class, "image_height", false, "IMAGE_HEIGHT");
        public final static Property Title = new Property(8, String.class, "title", false, "TITLE");
        public final static Property ArticleTagJson = new Property(9, String.class, "articleTagJson", false, "ARTICLE_TAG_JSON");
        public final static Property Content = new Property(10, String.class, "content", false, "CONTENT");
        public final static Property ProductInfoListJson = new Property(11, String.class, "productInfoListJson", false, "PRODUCT_INFO_LIST_JSON");
        public final static Property Images = new Property(12, String.class, "images", false, "IMAGES");
        public final static Property AddTime = new Property(13, String.class, "addTime", false, "ADD_TIME");
        public final static Property BeginUserId = new Property(14, String.class, "beginUserId", false, "BEGIN_USER_ID");
    }


    /**
     * Both constructors only hand the configuration to AbstractDao, which holds the database and
     * statements; the second also passes the owning DaoSession.
     */
    public RichDraftDao(DaoConfig config) {
        super(config);
    }
    
    public RichDraftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "RICH_DRAFT" (...), so
        // an existing table is left alone. With false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting with a null id lets SQLite assign
        // an increasing rowid that is not reused after a delete. The trailing comments give each
        // column's ordinal and field.
        db.execSQL("CREATE TABLE " + constraint + "\"RICH_DRAFT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: ariticleId
                "\"RELEASE_ID\" TEXT," + // 1: releaseId
                "\"COVER\" TEXT," + // 2: cover
                "\"FRAME\" TEXT," + // 3: frame
                "\"IS_GIF\" INTEGER NOT NULL ," + // 4: isGif
                "\"IS_VIDEO\" INTEGER NOT NULL ," + // 5: isVideo
                "\"IMAGE_WIDTH\" TEXT," + // 6: image_width
                "\"IMAGE_HEIGHT\" TEXT," + // 7: image_height
                "\"TITLE\" TEXT," + // 8: title
                "\"ARTICLE_TAG_JSON\" TEXT," + // 9: articleTagJson
                "\"CONTENT\" TEXT," + // 10: content
                "\"PRODUCT_INFO_LIST_JSON\" TEXT," + // 11: productInfoListJson
                "\"IMAGES\" TEXT," + // 12: images
                "\"ADD_TIME\" TEXT," + // 13: addTime
                "\"BEGIN_USER_ID\" TEXT);"); // 14: beginUserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this gives DROP TABLE IF EXISTS "RICH_DRAFT", which succeeds when the
        // table is absent; with false, a missing table is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RICH_DRAFT\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, using bind index = Property ordinal + 1
     * because SQLite parameters start at 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RichDraft entity) {
        // Clearing first matters because statements are reused. A null field is left unbound, and
        // it reads as NULL only because earlier entities' values were cleared here.
        stmt.clearBindings();
 
        Long ariticleId = entity.getAriticleId();
        // A null id leaves parameter 1 NULL, which on insert makes SQLite choose the new _id.
        if (ariticleId != null) {
            stmt.bindLong(1, ariticleId);
        }
 
        String releaseId = entity.getReleaseId();
        if (releaseId != null) {
            stmt.bindString(2, releaseId);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(3, cover);
        }
 
        String frame = entity.getFrame();
        if (frame != null) {
            stmt.bindString(4, frame);
        }
        // Booleans are always bound, true as 1 and false as 0, to satisfy the NOT NULL columns.
        stmt.bindLong(5, entity.getIsGif() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsVideo() ? 1L: 0L);
 
        String image_width = entity.getImage_width();
        if (image_width != null) {
            stmt.bindString(7, image_width);
        }
 
        String image_height = entity.getImage_height();
        if (image_height != null) {
            stmt.bindString(8, image_height);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
 
        String articleTagJson = entity.getArticleTagJson();
        if (articleTagJson != null) {
            stmt.bindString(10, articleTagJson);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
 
        String productInfoListJson = entity.getProductInfoListJson();
        if (productInfoListJson != null) {
            stmt.bindString(12, productInfoListJson);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(13, images);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(14, addTime);
        }
 
        String beginUserId = entity.getBeginUserId();
        if (beginUserId != null) {
            stmt.bindString(15, beginUserId);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but on Android's SQLiteStatement. The two
     * must stay identical, or rows written through one path would differ from those written
     * through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RichDraft entity) {
        stmt.clearBindings();
 
        Long ariticleId = entity.getAriticleId();
        if (ariticleId != null) {
            stmt.bindLong(1, ariticleId);
        }
 
        String releaseId = entity.getReleaseId();
        if (releaseId != null) {
            stmt.bindString(2, releaseId);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(3, cover);
        }
 
        String frame = entity.getFrame();
        if (frame != null) {
            stmt.bindString(4, frame);
        }
        stmt.bindLong(5, entity.getIsGif() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsVideo() ? 1L: 0L);
 
        String image_width = entity.getImage_width();
        if (image_width != null) {
            stmt.bindString(7, image_width);
        }
 
        String image_height = entity.getImage_height();
        if (image_height != null) {
            stmt.bindString(8, image_height);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(9, title);
        }
 
        String articleTagJson = entity.getArticleTagJson();
        if (articleTagJson != null) {
            stmt.bindString(10, articleTagJson);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(11, content);
        }
 
        String productInfoListJson = entity.getProductInfoListJson();
        if (productInfoListJson != null) {
            stmt.bindString(12, productInfoListJson);
        }
 
        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(13, images);
        }
 
        String addTime = entity.getAddTime();
        if (addTime != null) {
            stmt.bindString(14, addTime);
        }
 
        String beginUserId = entity.getBeginUserId();
        if (beginUserId != null) {
            stmt.bindString(15, beginUserId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor, nonzero when other
        // columns come first. The key is that first column and may be null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RichDraft readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row, reading column offset + ordinal for each field; for
        // example, with offset 0, index 4 is IS_GIF. Id and String fields become null when the
        // cell is NULL.
        RichDraft entity = new RichDraft( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ariticleId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // releaseId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cover
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // frame
            cursor.getShort(offset + 4) != 0, // isGif
            cursor.getShort(offset + 5) != 0, // isVideo
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // image_width
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // image_height
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // title
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // articleTagJson
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // content
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // productInfoListJson
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // images
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // addTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // beginUserId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RichDraft entity, int offset) {
        // Refreshes an existing entity in place instead of creating one, with the same offsets and
        // null handling as the constructor form.
        entity.setAriticleId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReleaseId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCover(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFrame(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // There is no isNull check because these columns are NOT NULL, and any nonzero stored
        // value reads as true.
        entity.setIsGif(cursor.getShort(offset + 4) != 0);
        entity.setIsVideo(cursor.getShort(offset + 5) != 0);
        entity.setImage_width(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImage_height(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setArticleTagJson(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setProductInfoListJson(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setImages(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAddTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBeginUserId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RichDraft entity, long rowId) {
        // After insert, the SQLite rowid (equal to _id for an INTEGER PRIMARY KEY table) is copied
        // into the entity so later update or delete calls find the row. The same value is returned
        // as the key.
        entity.setAriticleId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RichDraft entity) {
        // A null entity gives a null key instead of its id being read.
        if(entity != null) {
            return entity.getAriticleId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(RichDraft entity) {
        // True once the entity has an id, whether set by the caller or written back after insert.
        return entity.getAriticleId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, matching RichDraft's setters, which updateKeyAfterInsert and the in-place
        // readEntity use to change entities after creation.
        return true;
    }
    
}
