/*
 * Base activity for screens with an ad banner. onCreate opens a BillingProcessor that uses the
 * activity as its handler. onPostCreate and onProductPurchased both call updateAdView, which hides
 * the banner or loads an ad depending on the purchase state. purchase() starts the buy flow,
 * billing errors only go to Crashlytics, and onDestroy releases the processor.
 */
package com.briravio.poetry;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows the ad banner until "disable ads" is bought, and starts that purchase.
 */
public abstract class PurchaseActivity extends AnalyticActivity implements BillingProcessor.IBillingHandler {

    /**
     * Product id that is both bought and checked. AppTest also uses it to reset the purchase
     * state.
     */
    public static final String PRODUCT_DISABLE_ADS = "disable_ads";

    private BillingProcessor mBillingProcessor;

    protected abstract AdView getAdView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before onPostCreate, which asks it about the purchase through updateAdView.
        mBillingProcessor = new BillingProcessor(this, this);
    }

    /**
     * Subclasses bind their views after super.onCreate, so the banner is reached here.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        updateAdView();
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, while the activity is still a valid context.
        mBillingProcessor.release();
        super.onDestroy();
    }

    protected void purchase() {
        mBillingProcessor.purchase(this, PRODUCT_DISABLE_ADS);
    }

    /**
     * Needs getAdView() to return a bound, non-null view. A hidden banner does not load an ad, and
     * a visible one requests a new ad on each call, including after every purchase callback.
     */
    private void updateAdView() {
        AdView adView = getAdView();
        if (mBillingProcessor.isPurchased(PRODUCT_DISABLE_ADS)) {
            adView.setVisibility(View.GONE);
        } else {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onProductPurchased(String productId) {
        updateAdView();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // The error code goes into the message, so the logged report keeps both the code and the
        // cause.
        Crashlytics.logException(new Exception("Billing error " + errorCode, error));
    }
}
