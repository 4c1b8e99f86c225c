/*
 * Shows one texture's poster, name and description from JSON passed in the intent. Its download
 * button appears after a delay. Tapping it shows a loaded interstitial if there is one, otherwise
 * it opens TextureDownloadActivity. Closing the ad reloads it and then opens the download screen.
 * Layout setup, ad loading and the premium and appKey state are inherited from BaseActivity.
 */
package com.lanveza.craft.auto.online.mcpe.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanveza.craft.auto.online.mcpe.R;
import com.lanveza.craft.auto.online.mcpe.pojos.Publicidad;
import com.lanveza.craft.auto.online.mcpe.pojos.TextureMCPE;
import com.lanveza.craft.auto.online.mcpe.utils.AesDecryptor;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

public class TextureDetailActivity extends BaseActivity {

	private TextureMCPE texture;
	private String textureJson;
	private ProgressDialog progressDialog;
	private Button downloadButton;
	private ProgressBar progressBar;

	/**
	 * Passes the original JSON string on rather than serializing texture again.
	 */
	private void startDownloadActivity() {

		final Intent i = new Intent(getApplicationContext(), TextureDownloadActivity.class);
		i.putExtra("APP_C_KEY", this.appKey);
		i.putExtra("JSON_TEXTURE", textureJson);
		i.putExtra("IS_PREMIUM", this.premium);
		startActivity(i);

	}

	@Override
	public void onInterstitialClosed(Publicidad p) {
		super.onInterstitialClosed(p);
		// Reloads the closed ad before opening the download screen.
		reloadAd(p);
		startDownloadActivity();
	}

	@SuppressLint("MissingSuperCall")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setupLayout takes the place of a direct super.onCreate call, hence the suppressed lint
		// check.
		super.setupLayout(savedInstanceState, R.layout.activity_detail, 2);

		ImageView imageView = findViewById(R.id.imageViewTexture);
		TextView textViewTextureName = findViewById(R.id.textViewTextureName);
		TextView textViewDescription = findViewById(R.id.textViewDescription);

		downloadButton = findViewById(R.id.button);
		progressBar = findViewById(R.id.progressBar);

		// Missing extras or bad JSON fall back to an empty TextureMCPE.
		try {
			Gson gson = new Gson();
			textureJson = this.getIntent().getExtras().getString("JSON_TEXTURE");
			texture = gson.fromJson(textureJson, TextureMCPE.class);
		} catch (Exception e) {
			texture = new TextureMCPE();
		}

		AesDecryptor ae = new AesDecryptor(getString(R.string.hashkey));
		// The poster URL is stored encrypted and decrypted with the hashkey resource.
		String textureImageUrl = ae.decrypt(texture.getPoster());

		Picasso.with(this)
				.load(textureImageUrl)
				.into(imageView);

		textViewTextureName.setText(texture.getName());
		textViewDescription.setText(texture.getDescription());

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.downloading));
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);

		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (hasLoadedAd()) {
					showAd();
				} else {

					startDownloadActivity();

				}

			}
		});

		// Keeps the button hidden behind the progress bar for 3500 ms, or 1 ms for premium users.
		new Thread(new Runnable() {
			public void run() {
				try {

					if (premium) {
						Thread.sleep(1);
					} else {
						Thread.sleep(3500);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressBar.setVisibility(View.GONE);
						downloadButton.setVisibility(View.VISIBLE);
					}
				});

			}
		}).start();

		try {
			// Ads load after the UI is wired; a failure is only logged.
			loadAds();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
