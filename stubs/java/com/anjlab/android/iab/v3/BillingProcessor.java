// Stand-in for the in-app billing client: there is no store, so every product is unpaid and a
// purchase fails with "billing unavailable"; only a test's setPurchasedForTest marks one paid.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class BillingProcessor {

    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private static final Set<String> sPurchasedForTest = new HashSet<>();

    public interface IBillingHandler {
        void onProductPurchased(String productId);

        void onBillingError(int errorCode, Throwable error);
    }

    private final IBillingHandler mHandler;

    public BillingProcessor(Context context, IBillingHandler handler) {
        mHandler = handler;
    }

    /** For tests only; the state is static, so a test that sets it should clear it again. */
    public static synchronized void setPurchasedForTest(String productId, boolean purchased) {
        if (purchased) {
            sPurchasedForTest.add(productId);
        } else {
            sPurchasedForTest.remove(productId);
        }
    }

    public boolean isPurchased(String productId) {
        synchronized (BillingProcessor.class) {
            return sPurchasedForTest.contains(productId);
        }
    }

    public void purchase(Activity activity, String productId) {
        if (isPurchased(productId)) {
            mHandler.onProductPurchased(productId);
        } else {
            mHandler.onBillingError(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, null);
        }
    }

    public void release() {
    }
}
