package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Play billing helper; billing is not rebuilt. It keeps the account's owned
 * purchases and answers every call at once. Setup succeeds unless a test has called
 * setSetupFails(true). A purchase answers unpaid (a failed result) unless a test has called
 * setPaid(true); a paid purchase is owned until it is consumed.
 */
public class IabHelper {
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean paid;
    private static boolean setupFails;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(setupFails ? new IabResult(3, "Billing service unavailable on device.")
                : new IabResult(0, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."),
                new Inventory(new ArrayList<>(owned)));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener) {
        if (!paid) {
            listener.onIabPurchaseFinished(new IabResult(-1005, "User canceled."), null);
            return;
        }
        Purchase purchase = new Purchase(sku);
        owned.add(purchase);
        listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase, owned.remove(purchase) ? new IabResult(0, "Successful consume of sku " + purchase.getSku())
                : new IabResult(8, "Item not owned."));
    }

    // the stand-in's purchase flow answers at once, so no activity result is its own
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }

    public static List<Purchase> owned() {
        return owned;
    }

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void setSetupFails(boolean fails) {
        setupFails = fails;
    }
}
