package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database client: a location in the database, read as a query
 * over its children.
 */
public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, null, 0);
    }

    public DatabaseReference child(String pathString) {
        if (pathString == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }
}
