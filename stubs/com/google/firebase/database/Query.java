package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Stand-in for the Firebase Realtime Database client: a query over the children of one location,
 * always in key order, answered from the JSON export named by "firebase.database.file".
 */
public class Query {

    final String path;
    private final String endAtKey;
    private final int limit;

    Query(String path, String endAtKey, int limit) {
        this.path = path;
        this.endAtKey = endAtKey;
        this.limit = limit;
    }

    /**
     * Key order is the only order this stand-in knows, and a query without an order uses it too.
     */
    public Query orderByKey() {
        return this;
    }

    public Query endAt(String key) {
        return new Query(path, key, limit);
    }

    public Query limitToLast(int limit) {
        return new Query(path, endAtKey, limit);
    }

    /**
     * Reads the export once; the listener is called later on the main thread, as the real client
     * does.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(read());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private Object read() {
        Object node;
        try {
            byte[] export = Files.readAllBytes(Paths.get(System.getProperty("firebase.database.file")));
            node = new JSONObject(new String(export, StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read the database export", e);
        }
        for (String segment : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(segment) : null;
        }
        if (!(node instanceof JSONObject) || (endAtKey == null && limit == 0)) {
            return node;
        }
        JSONObject children = (JSONObject) node;
        List<String> keys = DataSnapshot.sortedKeys(children);
        if (endAtKey != null) {
            while (!keys.isEmpty() && DataSnapshot.KEY_ORDER.compare(keys.get(keys.size() - 1), endAtKey) > 0) {
                keys.remove(keys.size() - 1);
            }
        }
        if (limit > 0 && keys.size() > limit) {
            keys = keys.subList(keys.size() - limit, keys.size());
        }
        JSONObject result = new JSONObject();
        try {
            for (String key : keys) {
                result.put(key, children.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
