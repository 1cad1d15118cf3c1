// Replacement for the Firebase Realtime Database: the tree is a JSON file (system property
// firebase.database.file, default target/firebase-db.json, first copied from stubs/firebase-seed.json).
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Value listeners, told again after every write at, above or below their node. */
    private final List<Watch> watches = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    private static File file() {
        return new File(System.getProperty("firebase.database.file", "target/firebase-db.json"));
    }

    JsonObject read() throws IOException {
        File file = file();
        if (!file.exists()) {
            file.getAbsoluteFile().getParentFile().mkdirs();
            Files.copy(Paths.get("stubs", "firebase-seed.json"), file.toPath());
        }
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return GSON.fromJson(text, JsonObject.class);
    }

    void update(List<String> path, Map<String, Object> values) throws IOException {
        JsonObject root = read();
        JsonObject node = root;
        for (String key : path) {
            JsonElement child = node.get(key);
            if (child == null || !child.isJsonObject()) {
                child = new JsonObject();
                node.add(key, child);
            }
            node = child.getAsJsonObject();
        }
        for (Map.Entry<String, Object> value : values.entrySet()) {
            node.add(value.getKey(), GSON.toJsonTree(value.getValue()));
        }
        Files.write(file().toPath(), GSON.toJson(root).getBytes(StandardCharsets.UTF_8));

        // Every write at, above or below the node redelivers, even when its data is unchanged;
        // Firebase fires a value event only when the data actually changes.
        for (Watch watch : new ArrayList<>(watches)) {
            List<String> watched = watch.query.path;
            int common = Math.min(watched.size(), path.size());
            if (watched.subList(0, common).equals(path.subList(0, common))) {
                watch.query.deliver(watch.listener);
            }
        }
    }

    void watch(Query query, ValueEventListener listener) {
        watches.add(new Watch(query, listener));
    }

    void unwatch(Query query, ValueEventListener listener) {
        for (Watch watch : new ArrayList<>(watches)) {
            if (watch.listener == listener && watch.query.path.equals(query.path)) {
                watches.remove(watch);
            }
        }
    }

    private static class Watch {
        final Query query;
        final ValueEventListener listener;

        Watch(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
