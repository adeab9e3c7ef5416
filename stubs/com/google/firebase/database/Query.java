// Stand-in for Firebase Realtime Database's Query: a sorted, filtered view of a node of the in-memory tree.
package com.google.firebase.database;

public class Query {
    final String path;
    final String orderBy;
    final String equal;

    Query(String path, String orderBy, String equal) {
        this.path = path;
        this.orderBy = orderBy;
        this.equal = equal;
    }

    public Query orderByChild(String child) {
        return new Query(path, child, equal);
    }

    public Query equalTo(String value) {
        return new Query(path, orderBy, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Db.get().listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Db.get().listen(this, listener, true);
    }

    /**
     * Drops this listener from every query it was added to, not only this one as Firebase does.
     */
    public void removeEventListener(ValueEventListener listener) {
        Db.get().unlisten(listener);
    }
}
