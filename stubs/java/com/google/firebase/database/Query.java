// Replacement for the Firebase Realtime Database's Query: reads a node (optionally only the children
// whose orderByChild key equals a value) from the data file and answers on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String orderBy;
    private final String equalTo;

    Query(FirebaseDatabase database, List<String> path, String orderBy, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String key) {
        return new Query(database, path, key, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value);
    }

    public void addValueEventListener(ValueEventListener listener) {
        database.watch(this, listener);
        deliver(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        // Removes every watch with the same path and listener, whatever its orderByChild or
        // equalTo, while Firebase matches the whole query.
        database.unwatch(this, listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        deliver(listener);
    }

    void deliver(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DataSnapshot snapshot;
                try {
                    snapshot = snapshot();
                } catch (IOException e) {
                    listener.onCancelled(new DatabaseError(e.toString()));
                    return;
                }
                listener.onDataChange(snapshot);
            }
        });
    }

    private DataSnapshot snapshot() throws IOException {
        JsonElement node = database.read();
        for (String key : path) {
            node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(key) : null;
        }
        if (orderBy != null && node != null && node.isJsonObject()) {
            JsonObject matches = new JsonObject();
            for (Map.Entry<String, JsonElement> child : node.getAsJsonObject().entrySet()) {
                JsonElement value = child.getValue().isJsonObject()
                        ? child.getValue().getAsJsonObject().get(orderBy) : null;
                // Compares as text, so a number 5 matches equalTo("5"); Firebase matches by type
                // and would not.
                if (value != null && value.isJsonPrimitive() && value.getAsString().equals(equalTo)) {
                    matches.add(child.getKey(), child.getValue());
                }
            }
            node = matches;
        }
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), node);
    }
}
