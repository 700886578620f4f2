// Stand-in for Firebase Storage's StorageMetadata (not the real SDK): built with the content type
// of an upload, which is not stored; the file is all that is kept.
package com.google.firebase.storage;

public class StorageMetadata {
    private StorageMetadata() {
    }

    public static class Builder {
        public Builder setContentType(String type) {
            return this;
        }

        public StorageMetadata build() {
            return new StorageMetadata();
        }
    }
}
