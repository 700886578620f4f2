// Stand-in for Google Play Billing's QueryProductDetailsParams (not the real library): the list of
// products (id and type) whose details are asked for.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsParams {
    private final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<Product> getProductList() {
        return productList;
    }

    public static final class Builder {
        private List<Product> productList = new ArrayList<>();

        private Builder() {
        }

        public Builder setProductList(List<Product> list) {
            productList = new ArrayList<>(list);
            return this;
        }

        /**
         * This builds from any list, empty or mixed in type, while Play Billing rejects both with
         * IllegalArgumentException.
         */
        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(productList);
        }
    }

    public static final class Product {
        private final String productId;
        private final String productType;

        private Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getProductId() {
            return productId;
        }

        public String getProductType() {
            return productType;
        }

        public static final class Builder {
            private String productId;
            private String productType;

            private Builder() {
            }

            public Builder setProductId(String id) {
                productId = id;
                return this;
            }

            public Builder setProductType(String type) {
                productType = type;
                return this;
            }

            /**
             * Unset values pass through here as null, while Play Billing's build throws when the
             * id or type was never set.
             */
            public Product build() {
                return new Product(productId, productType);
            }
        }
    }
}
