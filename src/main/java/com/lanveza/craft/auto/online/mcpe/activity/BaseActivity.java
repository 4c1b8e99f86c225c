package com.lanveza.craft.auto.online.mcpe.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.lanveza.craft.auto.online.mcpe.R;
import com.lanveza.craft.auto.online.mcpe.adapters.AdProvider;
import com.lanveza.craft.auto.online.mcpe.adapters.AdProviderType;
import com.lanveza.craft.auto.online.mcpe.adapters.AdmobProvider;
import com.lanveza.craft.auto.online.mcpe.adapters.AppnextProvider;
import com.lanveza.craft.auto.online.mcpe.adapters.FacebookProvider;
import com.lanveza.craft.auto.online.mcpe.adapters.StartAppProvider;
import com.lanveza.craft.auto.online.mcpe.listeners.AdEventListener;
import com.lanveza.craft.auto.online.mcpe.pojos.Configuracion;
import com.lanveza.craft.auto.online.mcpe.pojos.EstadoPublicidad;
import com.lanveza.craft.auto.online.mcpe.pojos.Publicidad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the screens after the splash. It reads the config JSON and the premium flag that the
 * previous screen hands on, and runs the config's interstitials and banner through the ad
 * providers, as SplashActivity does. Premium users get no ads.
 */
public class BaseActivity extends AppCompatActivity implements AdEventListener {

	/**
	 * The config JSON exactly as received; screens hand it on unchanged under APP_C_KEY, so the
	 * next screen parses the same text.
	 */
	protected String appKey;
	protected boolean premium = false;
	// What to do once a shown ad closes, for example VIEW_FILM in MainActivity.
	protected String action = "";
	// Holds the banner; screens without one leave it null.
	protected RelativeLayout adLayout;

	private Configuracion config;
	private List<Publicidad> ads = new ArrayList<Publicidad>();
	private Map<Publicidad, AdProvider> providers = new HashMap<Publicidad, AdProvider>();
	private AdProvider bannerProvider;
	private ActionBarDrawerToggle toggle;

	/**
	 * Stands in for onCreate. Mode 1 also joins the drawer: a toggle in the action bar, and the
	 * activity itself handles the items of nav_view. Mode 2 is a plain screen.
	 */
	protected void setupLayout(Bundle savedInstanceState, int layout, int mode) {
		// Subclasses call this in place of their own super.onCreate, under MissingSuperCall, so it
		// must be their first step. setContentView must come before any findViewById.
		super.onCreate(savedInstanceState);
		setContentView(layout);

		appKey = getIntent().getStringExtra("APP_C_KEY");
		premium = getIntent().getBooleanExtra("IS_PREMIUM", false);
		// Without an APP_C_KEY extra, Gson gives null here and loadAds then throws; the screens
		// call loadAds inside a try.
		config = new Gson().fromJson(appKey, Configuracion.class);

		if (mode == 1) {
			DrawerLayout drawer = findViewById(R.id.drawer_layout);
			toggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
			drawer.addDrawerListener(toggle);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			toggle.syncState();
			NavigationView navigationView = findViewById(R.id.nav_view);
			// Mode 1 works only if the subclass implements OnNavigationItemSelectedListener;
			// otherwise this cast throws ClassCastException.
			navigationView.setNavigationItemSelectedListener((NavigationView.OnNavigationItemSelectedListener) this);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// toggle stays null in mode 2, so the home button falls through to the default handling.
		return (toggle != null && toggle.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
	}

	/**
	 * Loads the interstitials of the first order row, and the config's banner when the screen has
	 * an adLayout. An unknown provider name is ignored, as in the splash.
	 */
	protected void loadAds() {

		// Premium users get no providers at all, so ads stays empty and hasLoadedAd is always
		// false.
		if (premium) {
			return;
		}

		// Only the first order row counts: [[2, 1], [1]] loads id 2, then id 1. An empty table
		// throws here.
		for (int id : config.getOrdenPublicidadGrande()[0]) {
			for (Publicidad p : config.getPublicidadGrande()) {
				// An id that matches no ad, or an ad with an unknown provider, adds nothing. A
				// duplicate id puts the same ad in the list twice and replaces its provider.
				AdProvider provider = p.getId() == id ? newProvider(p) : null;
				if (provider != null) {
					ads.add(p);
					providers.put(p, provider);
					// Set before loading, so events raised during the load reach this screen.
					provider.interstitialListener = this;
					provider.loadInterstitial(this, p);
				}
			}
		}

		// Only the first banner entry is used; the rest are ignored.
		if (adLayout != null && !config.getPublicidadBanner().isEmpty()) {
			Publicidad banner = config.getPublicidadBanner().get(0);
			bannerProvider = newProvider(banner);
			if (bannerProvider != null) {
				bannerProvider.bannerListener = this;
				bannerProvider.loadBanner(this, banner);
			}
		}
	}

	private AdProvider newProvider(Publicidad p) {
		try {
			switch (AdProviderType.valueOf(p.getAdsName())) {
				case ADMOB:
					return new AdmobProvider();
				case FACEBOOK:
					return new FacebookProvider();
				case STARTAPP:
					return new StartAppProvider();
				case APPNEXT:
					return new AppnextProvider();
				default:
					return null;
			}
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * The first loaded ad in list order; none for premium users.
	 */
	private Publicidad loadedAd() {
		if (!premium) {
			for (Publicidad p : ads) {
				// List order is row order, so the earliest ad in the row that is LOADED wins. A
				// shown or closed ad is offered again only after it reloads.
				if (p.getState().equals(EstadoPublicidad.LOADED)) {
					return p;
				}
			}
		}
		return null;
	}

	protected boolean hasLoadedAd() {
		return loadedAd() != null;
	}

	protected void showAd() {
		Publicidad p = loadedAd();
		if (p != null) {
			// Every ad in the list was put in providers together with its provider, so this lookup
			// finds one.
			providers.get(p).showInterstitial(p);
		}
	}

	/**
	 * Writes the ad, with its state, back at its own index.
	 */
	protected void saveAdState(Publicidad p) {
		// Publicidad does not override equals, so this matches the very instance loadAds stored.
		// An ad not in the list gives -1, and set throws.
		ads.set(ads.indexOf(p), p);
	}

	protected void reloadAd(Publicidad p) {
		// p must be an ad that loadAds registered; any other ad has no provider.
		providers.get(p).loadInterstitial(this, p);
	}

	private void setState(Publicidad p, EstadoPublicidad state) {
		p.setState(state);
		saveAdState(p);
	}

	protected void showRateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.rate_title);
		builder.setMessage(R.string.rate_message);
		builder.setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
			}
		});
		builder.setNegativeButton(R.string.rate_later, null);
		builder.create().show();
	}

	@Override
	public void onInterstitialLoaded(Publicidad p) {
		setState(p, EstadoPublicidad.LOADED);
	}

	@Override
	public void onInterstitialFailed(Publicidad p) {
		setState(p, EstadoPublicidad.FAILED);
	}

	@Override
	public void onInterstitialShown(Publicidad p) {
		setState(p, EstadoPublicidad.SHOWED);
	}

	/**
	 * The close event; screens override it to go on with their pending action.
	 */
	@Override
	public void onInterstitialClosed(Publicidad p) {
		setState(p, EstadoPublicidad.CLOSED);
	}

	@Override
	public void onInterstitialClicked(Publicidad p) {
	}

	@Override
	public void onInterstitialNotReady(Publicidad p) {
	}

	@Override
	public void onBannerLoaded(Publicidad p) {
		// Called only after loadBanner, which runs only when adLayout is non-null and
		// bannerProvider is set.
		adLayout.addView(bannerProvider.getBannerView(p));
	}

	@Override
	public void onBannerOpened(Publicidad p) {
	}

	@Override
	public void onBannerFailed(Publicidad p) {
	}

	@Override
	public void onBannerClicked(Publicidad p) {
	}

	@Override
	public void onBannerNotReady(Publicidad p) {
	}

	@Override
	public void onBannerImpression(Publicidad p) {
	}
}
