/*
 * Stand-in for ActiveAndroid's Update (see com/activeandroid/ActiveAndroid.java): an SQL UPDATE
 * whose set and where clauses take "?" arguments.
 */
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Update {
    private final Class<? extends Model> mType;
    private String mSet;
    private String mWhere;
    private final List<Object> mArgs = new ArrayList<>();

    public Update(Class<? extends Model> table) {
        mType = table;
    }

    public Update set(String set, Object... args) {
        mSet = set;
        mArgs.addAll(Arrays.asList(args));
        return this;
    }

    public Update where(String where, Object... args) {
        mWhere = where;
        // Arguments bind in call order; in ActiveAndroid where() exists only after set(), forcing
        // that order.
        mArgs.addAll(Arrays.asList(args));
        return this;
    }

    public void execute() {
        String sql = "UPDATE " + ActiveAndroid.tableName(mType) + " SET " + mSet + (mWhere == null ? "" : " WHERE " + mWhere);
        ActiveAndroid.getDatabase(mType).execSQL(sql, mArgs.toArray());
    }
}
