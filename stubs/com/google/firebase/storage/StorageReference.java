// Stand-in for Firebase Storage's StorageReference (not the real SDK): a path under the folder of
// FirebaseStorage (property "quizzer.storage.dir"). Each call does its file work at once and
// answers through a completed play-services-tasks Task (listeners run on the main looper); a
// missing file, a file over the size limit or an unreadable upload fails with StorageException.
// putFile reads file: uris directly and content: uris (such as the app's FileProvider uris)
// through the ContentResolver of the running Application, found with ActivityThread.currentApplication()
// by reflection since no Context is handed in.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    // Joins the paths with '/', ignoring extra slashes at either end.
    public StorageReference child(String pathString) {
        String tail = pathString.replaceAll("^/+|/+$", "");
        if (tail.isEmpty()) {
            return this;
        }
        return new StorageReference(path.isEmpty() ? tail : path + "/" + tail);
    }

    private File file() {
        return new File(FirebaseStorage.rootDir(), path);
    }

    private StorageException missing() {
        return new StorageException("Object does not exist at location: " + path);
    }

    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (!file.isFile()) {
            return Tasks.forException(missing());
        }
        return Tasks.forResult(Uri.fromFile(file));
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        File file = file();
        if (!file.isFile()) {
            return Tasks.forException(missing());
        }
        if (file.length() > maxDownloadSizeBytes) {
            return Tasks.forException(new StorageException("Object at " + path + " is larger than " + maxDownloadSizeBytes + " bytes"));
        }
        try {
            return Tasks.forResult(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return Tasks.forException(new StorageException("Could not read " + path, e));
        }
    }

    public UploadTask putFile(Uri uri, StorageMetadata metadata) {
        TaskCompletionSource<UploadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        File file = file();
        InputStream in = null;
        try {
            in = open(uri);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            source.setResult(new UploadTask.TaskSnapshot());
        } catch (Exception e) {
            source.setException(new StorageException("Could not upload " + uri + " to " + path, e));
        } finally {
            closeQuietly(in);
        }
        return new UploadTask(source.getTask());
    }

    // Closing a content stream's ParcelFileDescriptor under Robolectric on JDK 17 throws unless
    // java.io is opened to it; the content has been copied by then, so a failed close is ignored.
    private static void closeQuietly(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (Exception | LinkageError ignored) {
        }
    }

    public Task<Void> delete() {
        File file = file();
        if (!file.isFile()) {
            return Tasks.forException(missing());
        }
        if (!file.delete()) {
            return Tasks.forException(new StorageException("Could not delete " + path));
        }
        return Tasks.forResult(null);
    }

    private static InputStream open(Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        Context app = (Context) Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
        if (app == null) {
            throw new IOException("No running application to read " + uri);
        }
        InputStream in = app.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Could not open " + uri);
        }
        return in;
    }
}
