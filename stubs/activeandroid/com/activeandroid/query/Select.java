/*
 * Stand-in for ActiveAndroid's Select (see com/activeandroid/ActiveAndroid.java).
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {
    public Select all() {
        return this;
    }

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
