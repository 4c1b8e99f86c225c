package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * STAND-IN for the StartApp SDK, which is not served here: only the members this app calls, under
 * the SDK's names. Loads answer on the main looper: loaded, or failed when the SDK was started
 * with an empty app id.
 */
public class Banner extends View {

    private BannerListener listener;

    public Banner(Context context) {
        super(context);
        // The banner is a plain coloured placeholder.
        setBackgroundColor(Color.rgb(0, 150, 136));
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    /**
     * Succeeds whenever init had an app id; the SDK fetches an ad over the network.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (StartAppSDK.isStarted()) {
                    listener.onReceiveAd(Banner.this);
                } else {
                    listener.onFailedToReceiveAd(Banner.this);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
