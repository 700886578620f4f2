// Stand-in for Firebase Storage's StorageMetadata (not the real SDK): the content type of an upload
// (not stored; the file is all that is kept).
package com.google.firebase.storage;

public class StorageMetadata {
    private final String contentType;

    private StorageMetadata(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public static class Builder {
        private String contentType;

        public Builder setContentType(String type) {
            contentType = type;
            return this;
        }

        public StorageMetadata build() {
            return new StorageMetadata(contentType);
        }
    }
}
