// Stand-in for Play Games' SnapshotsClient (not served as a jar): saved games are kept in memory by name.
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class SnapshotsClient {
    /** Only one copy of a save is kept, so there is never a conflict to resolve. */
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    /** Committed saves by name: contents and metadata. */
    private static final Map<String, Snapshot> saved = new HashMap<>();

    SnapshotsClient() {
    }

    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        Snapshot stored;
        synchronized (saved) {
            stored = saved.get(name);
        }
        if (stored == null) {
            if (!createIfNotFound) {
                return Tasks.forException(new IllegalStateException("Snapshot not found: " + name));
            }
            return Tasks.forResult(new DataOrConflict<>(new Snapshot(new SnapshotMetadata(name, null), new SnapshotContents(new byte[0]))));
        }
        // The opened copy is written to by the caller; the stored one changes only on commit.
        return Tasks.forResult(new DataOrConflict<>(new Snapshot(stored.getMetadata(), new SnapshotContents(stored.getSnapshotContents().readFully()))));
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        String name = snapshot.getMetadata().getUniqueName();
        String description = change.getDescription() != null ? change.getDescription() : snapshot.getMetadata().getDescription();
        SnapshotMetadata metadata = new SnapshotMetadata(name, description);
        synchronized (saved) {
            saved.put(name, new Snapshot(metadata, new SnapshotContents(snapshot.getSnapshotContents().readFully())));
        }
        return Tasks.forResult(metadata);
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        return Tasks.forResult(null);
    }

    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }
}
