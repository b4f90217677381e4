package com.example.android.trivialdrivesample.util;

import java.util.List;

/** Stand-in for the billing helper's inventory: the purchases owned when it was queried. */
public class Inventory {
    private final List<Purchase> purchases;

    Inventory(List<Purchase> purchases) {
        this.purchases = purchases;
    }

    public List<Purchase> getAllPurchases() {
        return purchases;
    }
}
