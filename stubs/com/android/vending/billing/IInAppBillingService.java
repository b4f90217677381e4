package com.android.vending.billing;

import android.os.IBinder;

/** Stand-in for Google Play's billing service interface. Nothing in this program binds to the service. */
public interface IInAppBillingService {
    class Stub {
        public static IInAppBillingService asInterface(IBinder binder) {
            return (IInAppBillingService) binder.queryLocalInterface(IInAppBillingService.class.getName());
        }
    }
}
