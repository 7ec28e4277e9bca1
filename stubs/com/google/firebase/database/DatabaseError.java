package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database client: the error a cancelled read reports. The
 * stand-in's reads are not cancelled, so none is made.
 */
public class DatabaseError {

    private DatabaseError() {
    }
}
