/*
 * Maps IsOpen entities to the IS_OPEN table, with column 0 "_id" as the Long key and column 1 as
 * the non-null isFirstOpen integer. Static methods create or drop the table, bindValues writes an
 * entity into a statement by parameter position, readKey and readEntity read it back from a cursor
 * at a column offset, and updateKeyAfterInsert copies the assigned row id into the entity.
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
 * DAO for table "IS_OPEN".
*/
public class IsOpenDao extends AbstractDao<IsOpen, Long> {

    public static final String TABLENAME = "IS_OPEN";

    /**
     * Properties of entity IsOpen.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal, type, key flag and column name must agree with createTable and with the
         * positions used in bindValues and readEntity.
         */
        public final static Property IsOpenId = new Property(0, Long.class, "isOpenId", true, "_id");
        public final static Property IsFirstOpen = new Property(1, int.class, "isFirstOpen", false, "IS_FIRST_OPEN");
    }


    public IsOpenDao(DaoConfig config) {
        super(config);
    }
    
    public IsOpenDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "IS_OPEN" (...),
        // so it does nothing on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"IS_OPEN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: isOpenId
                "\"IS_FIRST_OPEN\" INTEGER NOT NULL );"); // 1: isFirstOpen
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IS_OPEN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IsOpen entity) {
        // Clearing first means a null id leaves parameter 1 as NULL, so SQLite assigns a new key
        // instead of reusing a value from an earlier binding.
        stmt.clearBindings();
 
        Long isOpenId = entity.getIsOpenId();
        if (isOpenId != null) {
            stmt.bindLong(1, isOpenId);
        }
        stmt.bindLong(2, entity.getIsFirstOpen());
    }

    /**
     * Same binding as the DatabaseStatement overload; change both together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IsOpen entity) {
        stmt.clearBindings();
 
        Long isOpenId = entity.getIsOpenId();
        if (isOpenId != null) {
            stmt.bindLong(1, isOpenId);
        }
        stmt.bindLong(2, entity.getIsFirstOpen());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; a NULL key comes back as
        // null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public IsOpen readEntity(Cursor cursor, int offset) {
        IsOpen entity = new IsOpen( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // isOpenId
            cursor.getInt(offset + 1) // isFirstOpen
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, IsOpen entity, int offset) {
        entity.setIsOpenId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsFirstOpen(cursor.getInt(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(IsOpen entity, long rowId) {
        // Example: inserting an entity with a null id that SQLite stores as row 5 sets the
        // entity's id to 5, so a later update finds that row.
        entity.setIsOpenId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(IsOpen entity) {
        if(entity != null) {
            return entity.getIsOpenId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(IsOpen entity) {
        // Unlike getKey, this dereferences the entity directly, so it expects a non-null argument.
        return entity.getIsOpenId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
