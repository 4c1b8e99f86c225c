/*
 * Shows the skins as a plain list of names and opens the detail screen for the tapped one. A tap
 * first stores its position in selectedIndex. If an interstitial is loaded, the tap shows it, and
 * the detail opens only when the close callback fires. Otherwise the detail opens at once. The
 * close callback carries only the ad, so the position must come from that field.
 */
package com.lanveza.craft.auto.online.mcpe.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lanveza.craft.auto.online.mcpe.R;
import com.lanveza.craft.auto.online.mcpe.pojos.Publicidad;
import com.lanveza.craft.auto.online.mcpe.pojos.TextureMCPE;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the skins by name; a tap opens the detail screen, after an ad when one is loaded, as the
 * texture grid does.
 */
public class SkinsActivity extends BaseActivity {

	private List<TextureMCPE> skins;
	/**
	 * Set by each tap and read in openSkinDetail, which may run later, from the ad's close
	 * callback.
	 */
	private int selectedIndex = 0;

	private void openSkinDetail() {
		Intent i = new Intent(getApplicationContext(), TextureDetailActivity.class);
		i.putExtra("APP_C_KEY", this.appKey);
		i.putExtra("IS_PREMIUM", this.premium);
		// The detail screen gets the skin as JSON, along with the same config and premium flag, so
		// its own setupLayout can read them again.
		i.putExtra("JSON_TEXTURE", new Gson().toJson(skins.get(selectedIndex)));
		startActivity(i);
	}

	@Override
	public void onInterstitialClosed(Publicidad p) {
		// Calling super first marks the ad CLOSED, so hasLoadedAd no longer finds it for the next
		// tap.
		super.onInterstitialClosed(p);
		openSkinDetail();
	}

	@SuppressLint("MissingSuperCall")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Mode 2 skips the drawer wiring. setupLayout calls the base onCreate itself, hence the
		// lint suppression.
		super.setupLayout(savedInstanceState, R.layout.activity_skins, 2);

		skins = TextureRepository.loadSkins();
		List<String> names = new ArrayList<String>();
		for (TextureMCPE skin : skins) {
			names.add(skin.getName());
		}

		ListView listView = findViewById(R.id.skinsList);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedIndex = position;
				// For premium users hasLoadedAd is always false, so they go straight to the
				// detail.
				if (hasLoadedAd()) {
					showAd();
				} else {
					openSkinDetail();
				}
			}
		});

		// An exception while loading ads is only logged; the list already works without ads.
		try {
			loadAds();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
