/*
 * Maps Country entities to the COUNTRY table through greenDAO. The table has two columns: an _id
 * key and one TEXT column. The flow is the same as in ArticleDao: bindValues writes an entity into
 * a statement, readEntity reads one from a cursor at an offset, and updateKeyAfterInsert stores
 * the id SQLite assigned. Properties, createTable, bindValues and readEntity must keep the same
 * column order.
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
 * DAO for table "COUNTRY".
*/
public class CountryDao extends AbstractDao<Country, Long> {

    public static final String TABLENAME = "COUNTRY";

    /**
     * Properties of entity Country.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property historyId maps to _id at ordinal 0. text is ordinal 1 and is stored in
         * the TEXT column.
         */
        public final static Property HistoryId = new Property(0, Long.class, "historyId", true, "_id");
        public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
    }


    public CountryDao(DaoConfig config) {
        super(config);
    }
    
    public CountryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set to true, a repeated call leaves an existing table alone. With
        // false, it fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY aliases SQLite's rowid, so a row inserted without an id gets the
        // next one.
        db.execSQL("CREATE TABLE " + constraint + "\"COUNTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: historyId
                "\"TEXT\" TEXT);"); // 1: text
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUNTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Country entity) {
        // Clearing first stops a reused statement from keeping the last entity's values when a
        // field of this one is null.
        stmt.clearBindings();
 
        // Parameters start at 1: historyId binds to 1 and text to 2, each one above its ordinal. A
        // null id stays unbound, so SQLite picks it.
        Long historyId = entity.getHistoryId();
        if (historyId != null) {
            stmt.bindLong(1, historyId);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for the platform statement type. Keep the two
     * in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Country entity) {
        stmt.clearBindings();
 
        Long historyId = entity.getHistoryId();
        if (historyId != null) {
            stmt.bindLong(1, historyId);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(2, text);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset + 0. It reads as null when SQL NULL, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Country readEntity(Cursor cursor, int offset) {
        // The constructor takes the id and then the text, in column order. NULL columns become
        // null.
        Country entity = new Country( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // historyId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // text
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Country entity, int offset) {
        entity.setHistoryId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Country entity, long rowId) {
        // Writes the new row's id into the entity so later updates and deletes can find the row by
        // key.
        entity.setHistoryId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Country entity) {
        if(entity != null) {
            return entity.getHistoryId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Country entity) {
        return entity.getHistoryId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update existing COUNTRY rows by their key.
        return true;
    }
    
}
