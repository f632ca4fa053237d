package app.download.cache;

import java.io.File;
import java.io.IOException;

/**
 * A bounded disk cache of files by key, over the served com.bumptech.glide.disklrucache: an
 * editor's string is the path to write the entry's file to, a snapshot's the path to read it from.
 */
public final class DiskLruCache {
    public final com.bumptech.glide.disklrucache.DiskLruCache cache;

    public DiskLruCache(com.bumptech.glide.disklrucache.DiskLruCache cache) {
        this.cache = cache;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DiskLruCache(com.bumptech.glide.disklrucache.DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    /** An editor of the entry, or null while another edit of it is open. */
    public Editor edit(String key) throws IOException {
        com.bumptech.glide.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
        return editor == null ? null : new Editor(editor);
    }

    /** The committed entry, or null. */
    public Snapshot get(String key) throws IOException {
        com.bumptech.glide.disklrucache.DiskLruCache.Value value = cache.get(key);
        return value == null ? null : new Snapshot(value);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    public static final class Editor {
        public final com.bumptech.glide.disklrucache.DiskLruCache.Editor editor;

        Editor(com.bumptech.glide.disklrucache.DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public String getString(int index) throws IOException {
            return editor.getFile(index).getPath();
        }

        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }

    public static final class Snapshot {
        public final com.bumptech.glide.disklrucache.DiskLruCache.Value value;

        Snapshot(com.bumptech.glide.disklrucache.DiskLruCache.Value value) {
            this.value = value;
        }

        public String getString(int index) {
            return value.getFile(index).getPath();
        }

        public void close() {
        }
    }
}
