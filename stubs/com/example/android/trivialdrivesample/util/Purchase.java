package com.example.android.trivialdrivesample.util;

/** Stand-in for the billing helper's purchase of one product (sku). */
public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase(sku:" + sku + ")";
    }
}
