/*
 * Stand-in for ActiveAndroid's From (see com/activeandroid/ActiveAndroid.java): the rows of one
 * table, all or those matching a where clause with "?" arguments, to read or delete.
 */
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.List;

public final class From {
    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private String mWhere;
    private String[] mArgs;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        mWhere = clause;
        mArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            mArgs[i] = String.valueOf(args[i]);
        }
        return this;
    }

    /**
     * The matching rows; a delete removes them and returns null.
     */
    public <T extends Model> List<T> execute() {
        String table = ActiveAndroid.tableName(mType);
        if (mDelete) {
            ActiveAndroid.getDatabase(mType).delete(table, mWhere, mArgs);
            return null;
        }
        return ActiveAndroid.rows(mType, ActiveAndroid.getDatabase(mType).query(table, null, mWhere, mArgs, null, null, "Id"));
    }
}
