/*
 * Startup screen that requests an app-open ad and, once it has been dismissed or has failed to
 * load or show, reveals an accept button after 1.5 seconds while the splash image fades out.
 * Loading starts in onCreate; the load callback stores the ad and calls showAppOpenAd at once,
 * which goes straight to the accept screen if an ad is already showing or none is loaded. Pressing
 * accept starts SplashActivity and finishes this activity, so going back does not return here.
 */
package com.lanveza.craft.auto.online.mcpe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.lanveza.craft.auto.online.mcpe.R;

import java.util.Date;

public class OpenAppActivity extends AppCompatActivity
{
    /**
     * Set by the load callback and cleared on dismissal; isAdLoaded reports whether it is
     * non-null.
     */
    private com.google.android.gms.ads.appopen.AppOpenAd appOpenAd = null;
    private com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Milliseconds since the epoch at the moment an ad arrived.
     */
    private long loadTime;

    private void showAcceptScreen()
    {
        final AppCompatImageView splash = findViewById(R.id.splash_image);
        // The buttons and texts appear and the splash hides only after 1500 ms, while the fade-out
        // animation below is attached immediately.
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                Button acceptButton = findViewById(R.id.accept);
                TextView privacy = findViewById(R.id.privacy);
                TextView moreText = findViewById(R.id.textOpen2);
                acceptButton.setVisibility(View.VISIBLE);
                privacy.setVisibility(View.VISIBLE);
                moreText.setVisibility(View.VISIBLE);
                splash.setVisibility(View.GONE);

                acceptButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        openSplashActivity();
                    }
                });
            }
        }, 1500);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        splash.setAnimation(anim);
    }

    private void openSplashActivity()
    {
        Intent i = new Intent(this, SplashActivity.class);
        startActivity(i);
        finish();
    }

    public boolean isAdLoaded()
    {
        return appOpenAd != null;
    }

    /**
     * Static, so it is shared by every instance of this activity; it turns true when the ad
     * reports it is on screen and false when it is dismissed.
     */
    private static boolean adShowing = false;

    public void showAppOpenAd()
    {
        if (!adShowing && isAdLoaded())
        {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback()
                    {
                        @Override
                        public void onAdDismissedFullScreenContent()
                        {
                            // Clearing the ad makes a later showAppOpenAd call fall through to the
                            // accept screen instead of reusing the spent ad.
                            appOpenAd = null;
                            adShowing = false;
                            showAcceptScreen();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError)
                        {
                            // A failed show still leads to the accept screen, so the user can
                            // continue.
                            showAcceptScreen();
                        }

                        @Override
                        public void onAdShowedFullScreenContent()
                        {
                            adShowing = true;
                        }
                    };
            appOpenAd.show(this, fullScreenContentCallback);
        }
        else
        {
            showAcceptScreen();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, as the platform requires window features to be
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.openapp_activity);

        loadCallback =
                new com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback()
                {
                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError)
                    {

                        System.out.println("ERROR OPEN AD");
                        showAcceptScreen();
                    }

                    @Override
                    public void onAppOpenAdLoaded(com.google.android.gms.ads.appopen.AppOpenAd ad)
                    {
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                        System.out.println("LOAD OPEN AD");

                        showAppOpenAd();
                    }

                };

        AdRequest request = new AdRequest.Builder().build();

        // The ad is requested in portrait orientation with the unit id from the admob_open_ad
        // string; both load outcomes end in showAcceptScreen, either directly or through
        // showAppOpenAd.
        com.google.android.gms.ads.appopen.AppOpenAd.load(
                this,
                getResources().getString(R.string.admob_open_ad),
                request,
                com.google.android.gms.ads.appopen.AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                this.loadCallback);
    }
}
