// Stand-in for the ads SDK's banner view: loadAd shows a plain grey banner saying "Реклама";
// nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void loadAd(AdRequest adRequest) {
        setBackgroundColor(0xFFBDBDBD);
        setTextColor(0xFF212121);
        setText("Реклама");
    }
}
