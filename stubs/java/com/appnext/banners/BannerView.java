package com.appnext.banners;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.AppnextError;

/**
 * STAND-IN for the Appnext SDK, which is not served here: only the members this app calls, under
 * the SDK's names. Loads answer on the main looper: loaded, or an error for an empty placement id.
 */
public class BannerView extends View {

    private String placementId;
    private BannerSize bannerSize = BannerSize.BANNER;
    private BannerListener listener;

    public BannerView(Context context) {
        super(context);
        // The banner is a plain coloured placeholder.
        setBackgroundColor(Color.rgb(233, 30, 99));
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerSize(BannerSize bannerSize) {
        this.bannerSize = bannerSize;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored and nothing is fetched, unlike the SDK, which loads a banner over the
     * network.
     */
    public void loadAd(BannerAdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onError(new AppnextError("no placement id"));
                } else {
                    listener.onAdLoaded(placementId, AppnextAdCreativeType.STATIC);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (bannerSize.height * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
