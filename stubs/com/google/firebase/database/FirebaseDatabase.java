package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database client (its server can't be had here). The data is
 * the database's JSON export, read from the file named by the system property
 * "firebase.database.file" at each single-value read.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }
}
