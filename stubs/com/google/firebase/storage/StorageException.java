// Stand-in for Firebase Storage's StorageException (not the real SDK): why a storage task failed.
package com.google.firebase.storage;

public class StorageException extends Exception {
    private static final long serialVersionUID = 1L;

    public StorageException(String message) {
        super(message);
    }

    public StorageException(String message, Throwable cause) {
        super(message, cause);
    }
}
