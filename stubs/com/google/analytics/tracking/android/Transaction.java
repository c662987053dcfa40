/*
 * Small working replacement for the Google Analytics v2 SDK's e-commerce transaction, which no
 * registry serves: its fields and items, amounts in micro units.
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a transaction's id, total cost and optional affiliation and currency, fixed once through
 * Builder, plus items appended later with addItem. toString joins them, with each item in braces
 * inside the list's brackets ("items=[]" when none were added), into the one text that
 * Tracker.sendTransaction queues as the hit's fields.
 */
public class Transaction {

    private final String transactionId;
    private final long totalCostInMicros;
    private final String affiliation;
    private final String currencyCode;
    private final List<Item> items = new ArrayList<Item>();

    private Transaction(Builder builder) {
        transactionId = builder.transactionId;
        totalCostInMicros = builder.totalCostInMicros;
        affiliation = builder.affiliation;
        currencyCode = builder.currencyCode;
    }

    public void addItem(Item item) {
        items.add(item);
    }

    @Override
    public String toString() {
        return "id=" + transactionId + " totalCostInMicros=" + totalCostInMicros + " affiliation=" + affiliation
                + " currency=" + currencyCode + " items=" + items;
    }

    public static class Builder {
        private final String transactionId;
        private final long totalCostInMicros;
        private String affiliation;
        private String currencyCode;

        public Builder(String transactionId, long totalCostInMicros) {
            this.transactionId = transactionId;
            this.totalCostInMicros = totalCostInMicros;
        }

        public Builder setAffiliation(String affiliation) {
            this.affiliation = affiliation;
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            this.currencyCode = currencyCode;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }

    public static class Item {
        private final String sku;
        private final String name;
        private final long priceInMicros;
        private final long quantity;
        private final String productCategory;

        private Item(Builder builder) {
            sku = builder.sku;
            name = builder.name;
            priceInMicros = builder.priceInMicros;
            quantity = builder.quantity;
            productCategory = builder.productCategory;
        }

        @Override
        public String toString() {
            return "{sku=" + sku + " name=" + name + " category=" + productCategory + " priceInMicros="
                    + priceInMicros + " quantity=" + quantity + "}";
        }

        public static class Builder {
            private final String sku;
            private final String name;
            private final long priceInMicros;
            private final long quantity;
            private String productCategory;

            public Builder(String sku, String name, long priceInMicros, long quantity) {
                this.sku = sku;
                this.name = name;
                this.priceInMicros = priceInMicros;
                this.quantity = quantity;
            }

            public Builder setProductCategory(String productCategory) {
                this.productCategory = productCategory;
                return this;
            }

            public Item build() {
                return new Item(this);
            }
        }
    }
}
