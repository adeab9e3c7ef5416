// Stand-in for Firebase Realtime Database's MutableData: the value a transaction reads and replaces.
package com.google.firebase.database;

public class MutableData {
    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) Db.as(value, type);
    }

    public void setValue(Object value) {
        this.value = Db.toTree(value);
    }
}
