/*
 * Runs the splash screen. It fetches a JSON configuration over the network, may offer a
 * subscription through the billing library, preloads interstitial ads in a configured order, and
 * then opens MainActivity with the raw config JSON and the premium flag. Control goes from
 * onCreate to loadConfiguration, which starts ConfigFetchTask. Its onPostExecute starts billing
 * when premium is enabled, then calls onAdsReady, which builds the ad list and starts a provider
 * for each entry. Provider callbacks update each Publicidad's state in the shared ads list.
 * Closing an ad, purchasing or a billing error all end in openMainActivity, which finishes this
 * activity.
 */
package com.lanveza.craft.auto.online.mcpe.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.lanveza.craft.auto.online.mcpe.R;
import com.lanveza.craft.auto.online.mcpe.adapters.AdProvider;
import com.lanveza.craft.auto.online.mcpe.adapters.AdProviderType;
import com.lanveza.craft.auto.online.mcpe.adapters.AdmobProvider;
import com.lanveza.craft.auto.online.mcpe.adapters.AppnextProvider;
import com.lanveza.craft.auto.online.mcpe.adapters.FacebookProvider;
import com.lanveza.craft.auto.online.mcpe.adapters.StartAppProvider;
import com.lanveza.craft.auto.online.mcpe.listeners.AdEventListener;
import com.lanveza.craft.auto.online.mcpe.listeners.ConfigEventListener;
import com.lanveza.craft.auto.online.mcpe.utils.AesDecryptor;
import com.lanveza.craft.auto.online.mcpe.utils.ConnectivityChecker;
import com.lanveza.craft.auto.online.mcpe.pojos.Configuracion;
import com.lanveza.craft.auto.online.mcpe.pojos.EstadoPublicidad;
import com.lanveza.craft.auto.online.mcpe.pojos.Publicidad;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own ad, config and billing listener, so provider, fetch and billing callbacks all
 * arrive in this class.
 */
public class SplashActivity extends AppCompatActivity implements AdEventListener, ConfigEventListener, BillingProcessor.IBillingHandler {

	public AdEventListener adListener;
	public ConfigEventListener configListener;
	/**
	 * Raw JSON of the last fetched configuration, written from the background task and passed
	 * unchanged to MainActivity; it stays empty until a fetch succeeds.
	 */
	private String configJson = "";

	private BillingProcessor billingProcessor;
	/**
	 * Makes sure only the first LOADED callback schedules DelayedAdTask; later loads only record
	 * their state.
	 */
	private boolean pendingStart = true;

	private RelativeLayout subscribeLayout;
	private ImageView closeImage;
	private Button subscribeButton;
	private TextView premiumText;
	private VideoView premiumVideo;
	private TextView priceText, tryItText;

	private Configuracion config;
	private List<Publicidad> ads;
	private Map<Integer, Publicidad> adsById;

	private AdProvider admobAd;
	private AdProvider facebookAd;
	private AdProvider startAppAd;
	private AdProvider appnextAd;

	/**
	 * Set from the billing subscription check or a purchase; when true, hasLoadedAd reports false
	 * and showAd goes straight to MainActivity.
	 */
	private boolean premium = false;

	// CONFIG STATE, define si es premium

	private boolean configLoaded = false;

	@Override
	public void onAdsReady() {

		try {

			// Row 0 of the order matrix is used, and ads is rebuilt, so any earlier ad states are
			// dropped.
			loadAds(0);
			// With no ads and premium enabled, the splash stays on the subscription panel; its
			// close button, a purchase or a billing error moves on from there.
			if (ads.size() > 0) {
				for (Publicidad p : ads) {
					this.startAdProvider(p);
				}
			} else {
				// si no hay publicidad y NO ES PREMIUM se va del splash
				if (!config.isPremiumEnabled())
					openMainActivity();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Indexes every large ad by id, then takes row `random` of the order matrix and appends the
	 * entry for each id in it; any exception leaves whatever was built so far, possibly empty
	 * lists.
	 */
	private void loadAds(int random) {

		adsById = new HashMap<Integer, Publicidad>();
		ads = new ArrayList<Publicidad>();

		int[] adsOrder = null;
		try {

			for (Publicidad p : config.getPublicidadGrande()) {
				adsById.put(p.getId(), p);
			}

			// Example: with order [[2,1],[1]] and random 5, row 0 is used, so ads becomes [ad 2,
			// ad 1].
			if (random >= config.getOrdenPublicidadGrande().length) {
				random = 0;
			}

			adsOrder = config.getOrdenPublicidadGrande()[random];
			for (Integer key : adsOrder) {
				// An id with no matching ad adds a null entry, and a repeated id adds the same
				// object twice.
				ads.add(adsById.get(key));
			}

		} catch (Exception e) {}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing library gets the first chance at the result; only results it does not handle
		// reach the default handling.
		if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void initBilling() {

		try {

			// Its callbacks arrive in onBillingInitialized and onBillingError below, with this
			// activity as handler.
			billingProcessor = new BillingProcessor(this, getResources().getString(R.string.license_key), SplashActivity.this);
			billingProcessor.initialize();

			// Closing the offer shows a loaded ad if there is one; otherwise it continues to
			// MainActivity.
			closeImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					subscribeLayout.setVisibility(View.GONE);
					if (hasLoadedAd()) {
						showAd();
					} else {
						openMainActivity();
					}
				}
			});

			subscribeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The purchase result comes back through onActivityResult and then
					// onProductPurchased.
					billingProcessor.subscribe(SplashActivity.this, SplashActivity.this.getResources().getString(R.string.subscription_id));
				}
			});

		} catch (Exception e) {
			Log.e("INIT BILLING PROCESSOR", e.getMessage());
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_cross);

		try {
			// Initializes the Mobile Ads SDK before any Admob provider loads; the completion
			// callback is ignored.
			MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.adListener = this;
		this.configListener = this;

		subscribeLayout = findViewById(R.id.relativeLayoutSuscribe);
		closeImage = findViewById(R.id.ivCloseSuscribe);
		subscribeButton = findViewById(R.id.suscribeButton);
		premiumText = findViewById(R.id.premiumVersionTextView);

		Animation pulse = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
		subscribeButton.setAnimation(pulse);
		pulse.start();

		premiumVideo = findViewById(R.id.ivPremium);
		premiumVideo.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131755008"));

		priceText = findViewById(R.id.priceText);
		tryItText = findViewById(R.id.tvTryit);

		// Everything after this waits on the fetch task's result.
		loadConfiguration();

	}

	@Override
	public void onDestroy() {
		// billingProcessor is still null when premium is disabled or no configuration arrived.
		if (this.billingProcessor != null) {
			this.billingProcessor.release();
		}
		super.onDestroy();
	}

	@Override
	public void onProductPurchased(String productId, com.anjlab.android.iab.v3.TransactionDetails details) {
		// Only the configured subscription id counts; any other product leaves the splash as it
		// is.
		if (productId.equals(getResources().getString(R.string.subscription_id))) {
			premium = true;
			openMainActivity();
		}
	}

	@Override
	public void onBillingError(int errorCode, Throwable throwable) {
		Log.d("ERROR_BILLING", String.valueOf(errorCode));
		if (hasLoadedAd()) {
			showAd();
		} else {
			openMainActivity();
		}

	}

	@Override
	public void onBillingInitialized() {

		try {

			// The trial text shows when either the config flag is set or the listing reports a
			// trial or introductory period.
			if (config.isPremiumEnabled()) {
				if (config.isShowTryIt()) {
					tryItText.setVisibility(View.VISIBLE);
				}
				subscribeLayout.setVisibility(View.VISIBLE);
				subscribeButton.setText(config.getTextButtonPremium());
				premiumVideo.start();
				premiumVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						premiumVideo.start();
					}
				});

				// When premium becomes true, the ad paths are skipped, but the offer panel stays
				// visible.
				if (billingProcessor.isSubscribed(SplashActivity.this.getString(R.string.subscription_id))) {
					premium = true;
				} else {
					premium = false;
				}

				// If no listing details come back, the price line throws, and the outer catch
				// leaves priceText unchanged.
				com.anjlab.android.iab.v3.SkuDetails details = billingProcessor.getSubscriptionListingDetails(SplashActivity.this.getString(R.string.subscription_id));

				try {
					if (details.haveTrialPeriod || details.haveIntroductoryPeriod) {
						tryItText.setVisibility(View.VISIBLE);
						tryItText.setText("Try it 3 days free!");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Example: priceValue 1.99 with currency "USD" gives "After 1.99USD / week".
				priceText.setText("After " + details.priceValue + details.currency + " / week");

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fetches the configuration on a background thread and writes the outer config and configJson
	 * directly; it returns null only when both URLs fail.
	 */
	class ConfigFetchTask extends AsyncTask<String, String, Configuracion> {
		private ConfigEventListener listener;

		@Override
		protected Configuracion doInBackground(String... params) {

			try {

				// ignoreContentType lets jsoup accept a non-HTML body; each attempt has a
				// 10-second timeout.
				org.jsoup.Connection response = org.jsoup.Jsoup.connect(params[0]);
				response.ignoreContentType(true);
				response.timeout(10000);

				// text() returns the parsed document's text content, so the JSON must come through
				// HTML parsing unchanged.
				String json = response.get().text();

				Gson gson = new Gson();
				configJson = json;
				config = gson.fromJson(configJson, Configuracion.class);

				return config;

			} catch (Exception error) {

				// Si falla, se intenta con la URL alternativa

				try {

					// The fallback URL comes from a second encrypted resource, decrypted with the
					// same key.
					org.jsoup.Connection response = org.jsoup.Jsoup.connect(new AesDecryptor(getString(R.string.hashkey)).decrypt(getString(R.string.house_ads_2)));
					response.ignoreContentType(true);
					response.timeout(10000);

					String json = response.get().text();
					// Keeps the text between the first and second "#NAZAN#" markers; with no
					// marker, indexing throws and the task returns null.
					json = json.split("#NAZAN#")[1];

					Gson gson = new Gson();
					configJson = json;
					config = gson.fromJson(configJson, Configuracion.class);

					return config;

				} catch (Exception e1) {
					e1.printStackTrace();
					return null;
				}


			}

		}

		@Override
		protected void onPostExecute(Configuracion configuracion) {
			super.onPostExecute(configuracion);

			// Neither URL gave a configuration: the splash says so and goes no further.
			if (configuracion == null) {
				SplashActivity.this.showNoInternetDialog();
				return;
			}

			// configLoaded is set only here, which turns off the delayed auto-show in
			// onInterstitialLoaded and keeps onInterstitialFailed from treating all ads as failed.
			if (configuracion.isPremiumEnabled()) {
				SplashActivity.this.configLoaded = true;
				SplashActivity.this.initBilling();
			}

			// Billing setup finishes asynchronously, so ads begin loading while the offer may
			// still be appearing.
			listener.onAdsReady();
		}
	}

	private void loadConfiguration() {

		try {

			// Decrypted once, and reused by the retry button.
			final String houseAdsUrl = new AesDecryptor(getString(R.string.hashkey)).decrypt(getString(R.string.house_ads));

			// Fetches only when the network is both available and fast; otherwise it shows the
			// dialog plus a retry button that repeats the same check.
			if (ConnectivityChecker.isNetworkAvailable(this) && ConnectivityChecker.isConnectionFast(this)) {

				final ConfigFetchTask task = new ConfigFetchTask();
				task.listener = this;
				task.execute(houseAdsUrl);

			} else {
				this.showNoInternetDialog();

				final Button retryButton = this.findViewById(R.id.buttonRetry);
				retryButton.setVisibility(View.VISIBLE);
				retryButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (ConnectivityChecker.isNetworkAvailable(SplashActivity.this) && ConnectivityChecker.isConnectionFast(SplashActivity.this)) {
							retryButton.setVisibility(View.INVISIBLE);
							final ConfigFetchTask task = new ConfigFetchTask();
							task.listener = SplashActivity.this;
							task.execute(houseAdsUrl);
						} else {
							SplashActivity.this.showNoInternetDialog();
						}
					}
				});

			}

		} catch (Exception e) {
			// A decryption or lookup failure shows the same dialog but no retry button.
			this.showNoInternetDialog();
		}

	}

	/**
	 * Returns true if any entry is LOADED, checked in list order; premium users always get false.
	 */
	protected boolean hasLoadedAd() {

		if (this.premium)
			return false;

		for (Publicidad p : ads) {
			if (p.getState().equals(EstadoPublicidad.LOADED)) {
				return true;
			}
		}

		return false;

	}

	/**
	 * OK only dismisses the dialog; the splash stays where it is.
	 */
	public void showNoInternetDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
		builder.setTitle(getString(R.string.dialog_internet_mandatory_title));
		builder.setMessage(getString(R.string.noInternetConnection));
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		builder.create().show();

	}

	@Override
	public void onPurchaseHistoryRestored() {

	}

	/**
	 * Maps the ad's name onto an enum constant; unknown names become DUMMY and start nothing. A
	 * second entry of the same type replaces that type's provider field.
	 */
	protected void startAdProvider(Publicidad pub) {

		AdProviderType adType;

		try {
			adType = AdProviderType.valueOf(pub.getAdsName());
		} catch (IllegalArgumentException e) {
			adType = AdProviderType.DUMMY;
		}

		switch (adType) {
			case ADMOB:
				this.admobAd = new AdmobProvider();
				this.admobAd.interstitialListener = this;
				this.admobAd.loadInterstitial(this, pub);
				break;

			case STARTAPP:
				this.startAppAd = new StartAppProvider();
				this.startAppAd.interstitialListener = this;
				this.startAppAd.loadInterstitial(this, pub);
				break;

			case FACEBOOK:
				this.facebookAd = new FacebookProvider();
				this.facebookAd.interstitialListener = this;
				this.facebookAd.loadInterstitial(this, pub);
				break;

			case APPNEXT:
				this.appnextAd = new AppnextProvider();
				this.appnextAd.interstitialListener = this;
				this.appnextAd.loadInterstitial(this, pub);
				break;

			default:
				break;

		}

	}

	/**
	 * Shows only the first LOADED entry in list order; leaving the splash then happens in
	 * onInterstitialClosed.
	 */
	protected void showAd() {

		if (this.premium) {
			openMainActivity();
		} else {

			for (Publicidad p : ads) {
				if (p.getState().equals(EstadoPublicidad.LOADED)) {
					AdProviderType adType = AdProviderType.valueOf(p.getAdsName());
					switch (adType) {
						case ADMOB:
							this.admobAd.showInterstitial(p);
							break;

						case STARTAPP:
							this.startAppAd.showInterstitial(p);
							break;

						case FACEBOOK:
							this.facebookAd.showInterstitial(p);
							break;

						case APPNEXT:
							this.appnextAd.showInterstitial(p);
							break;

						default:
							break;

					}
					return;
				}
			}

			// Reached when nothing is loaded.
			this.openMainActivity();

		}

	}

	@Override
	public void onInterstitialClosed(Publicidad p) {
		// A closed ad ends the splash.
		p.setState(EstadoPublicidad.CLOSED);
		replaceAd(p);
		this.openMainActivity();
	}

	private void openMainActivity() {

		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		// MainActivity reads these two extras; finish removes the splash from the back stack.
		i.putExtra("APP_C_KEY", this.configJson);
		i.putExtra("IS_PREMIUM", this.premium);
		startActivity(i);
		finish();

	}

	@Override
	public void onInterstitialFailed(Publicidad p) {
		p.setState(EstadoPublicidad.FAILED);
		replaceAd(p);
		// A single-ad list leaves on failure. With several ads, it waits for another one to load,
		// and leaves once all have failed, unless the premium offer holds the splash.
		boolean allFailed = !configLoaded;
		// Null entries count as failed. Example: with ads [A,B] and configLoaded false, A failing
		// leaves B INIT, so the splash stays; B failing then makes allFailed true.
		for (Publicidad a : ads) {
			allFailed = allFailed && (a == null || a.getState().equals(EstadoPublicidad.FAILED));
		}
		if (ads.size() == 1 || allFailed) {
			this.openMainActivity();
		}
	}

	@Override
	public void onInterstitialLoaded(Publicidad p) {
		p.setState(EstadoPublicidad.LOADED);
		replaceAd(p);

		// Only the first load, and only when no premium offer was set up, schedules showAd: after
		// 0 ms for premium and 3500 ms otherwise.
		if (pendingStart && !configLoaded) {
			pendingStart = false;
			if (this.premium) new DelayedAdTask().execute(0);
			else new DelayedAdTask().execute(3500);
		}

	}

	@Override
	public void onInterstitialShown(Publicidad p) {
		p.setState(EstadoPublicidad.SHOWED);
		replaceAd(p);
	}

	@Override
	public void onInterstitialClicked(Publicidad advertisement) {
	}

	public void onAdCompleted(Publicidad advertisement) {
	}

	public void onAdImpression(Publicidad pub) {
	}

	public void onAdRewarded(Publicidad p) {
	}

	public void onAdStarted(Publicidad p) {
	}

	public void onAdExpired(Publicidad p) {
	}

	public void onAdInit(Publicidad p) {
		p.setState(EstadoPublicidad.INIT);
		replaceAd(p);
	}

	public void onAdOpened(Publicidad p) {
		p.setState(EstadoPublicidad.OPENED);
		replaceAd(p);
	}

	@Override
	public void onInterstitialNotReady(Publicidad p) {
	}

	@Override
	public void onBannerOpened(Publicidad p) {
	}

	@Override
	public void onBannerLoaded(Publicidad p) {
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

	/**
	 * p must already be in ads; otherwise indexOf returns -1 and set throws
	 * IndexOutOfBoundsException.
	 */
	private void replaceAd(Publicidad p) {
		int pos = ads.indexOf(p);
		ads.set(pos, p);
	}

	/**
	 * doInBackground returns at once; a separate thread sleeps for the given milliseconds, then
	 * runs showAd on the UI thread.
	 */
	class DelayedAdTask extends AsyncTask<Integer, String, String> {
		@Override
		protected String doInBackground(final Integer... params) {
			new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(params[0].longValue());
					} catch (Exception e) {
						e.printStackTrace();
					}

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showAd();
						}
					});

				}
			}).start();

			return null;

		}

	}

}
