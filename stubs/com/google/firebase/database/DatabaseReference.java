// Stand-in for Firebase Realtime Database's reference to one path; see FirebaseDatabase here.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    /** A child under a new random key, so that a value written there replaces no other. */
    public DatabaseReference push() {
        return child(UUID.randomUUID().toString());
    }

    /** Keeps value under this reference's full path; the write is done when the task is returned. */
    public Task<Void> setValue(Object value) {
        database.values.put(path, value);
        return Tasks.forResult(null);
    }
}
