// Stand-in for Firebase Storage's FirebaseStorage (not the real SDK): a small working replacement
// that keeps the files in a folder on this machine, named by the system property
// "quizzer.storage.dir" (default: <java.io.tmpdir>/quizzer-storage). The property is read at every
// operation, so a test may set it at any time.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    public static final String DIR_PROPERTY = "quizzer.storage.dir";
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    static File rootDir() {
        String dir = System.getProperty(DIR_PROPERTY);
        if (dir == null || dir.isEmpty()) {
            return new File(System.getProperty("java.io.tmpdir"), "quizzer-storage");
        }
        return new File(dir);
    }
}
