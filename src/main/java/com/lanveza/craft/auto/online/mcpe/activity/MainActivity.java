/*
 * Shows TextureMCPE entries from TextureRepository in a grid, filters them by name from a
 * SearchView, and opens TextureDetailActivity for a tapped entry, passing it as JSON. A tap stores
 * selectedIndex and action, then either shows a loaded interstitial, in which case
 * onInterstitialClosed opens the detail screen later, or opens it at once. Once any search text
 * has been entered, the detail screen reads from filteredTextures instead of textures, matching
 * the list the adapter holds. A navigation drawer leads to skins, sharing, the privacy policy and
 * rating.
 */
package com.lanveza.craft.auto.online.mcpe.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.lanveza.craft.auto.online.mcpe.R;
import com.lanveza.craft.auto.online.mcpe.adapter.TextureAdapter;
import com.lanveza.craft.auto.online.mcpe.pojos.Publicidad;
import com.lanveza.craft.auto.online.mcpe.pojos.TextureMCPE;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener
{
    private RecyclerView recyclerView;
    private TextureAdapter adapter;
    private List<TextureMCPE> textures;
    private List<TextureMCPE> filteredTextures = new ArrayList<>();
    /**
     * Position of the last tapped card in the list the adapter currently shows, read by
     * openTextureDetail, possibly after an interstitial has closed.
     */
    private int selectedIndex = 0;
    private RelativeLayout syncLayout;
    private SearchView searchView;
    /**
     * Null until the first query change; any non-null value, even empty, makes openTextureDetail
     * index into filteredTextures.
     */
    private String query;

    private boolean isPremiumShown()
    {
        SharedPreferences sharedPreferences =
                getSharedPreferences("C_PREFERENCES", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("PREMIUM_SHOWED", false);
    }

    /**
     * Called only from the dialog's OK button, so closing the dialog any other way leaves it to
     * appear again on the next create.
     */
    private void markPremiumShown()
    {
        SharedPreferences sharedPreferences =
                getSharedPreferences("C_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("PREMIUM_SHOWED", true);
        editor.apply();
    }

    /**
     * Case-insensitive substring test that slides the needle backwards over the haystack with
     * regionMatches. A null on either side gives false and an empty needle gives true; a needle
     * longer than the haystack makes the start negative, so the loop never runs and the result is
     * false. Example: haystack "Stone" and needle "ton" (length 3) start at i = 2 ("one", no
     * match), then i = 1 ("ton", match), returning true.
     */
    public static boolean containsIgnoreCase(String haystack,
                                             String needle)
    {
        if (haystack == null || needle == null) return false;
        final int length = needle.length();
        if (length == 0)
        {
            return true;
        }
        for (int i = haystack.length() - length; i >= 0; i--)
        {
            if (haystack.regionMatches(true, i, needle, 0, length))
            {
                return true;
            }
        }
        return false;
    }

    private void openTextureDetail()
    {
        // Closing an interstitial shown after some other action does not open the detail screen.
        if (action.equalsIgnoreCase("VIEW_FILM"))
        {
            Gson gson = new Gson();
            // after a search the adapter shows the filtered list
            List<TextureMCPE> shown = query != null ? filteredTextures : textures;
            Intent i = new Intent(getApplicationContext(), TextureDetailActivity.class);
            i.putExtra("APP_C_KEY", this.appKey);
            i.putExtra("APP_MODE", "MODE_FILMS");
            i.putExtra("IS_PREMIUM", this.premium);
            i.putExtra("JSON_TEXTURE", gson.toJson(shown.get(selectedIndex)));
            startActivity(i);
        }
    }

    private void setupRecyclerView()
    {
        try
        {
            // Only this adapter gets setListener; adapters built later by the search handler still
            // deliver taps here because TextureAdapter keeps the listener in a static field.
            adapter = new TextureAdapter(textures, this);
            adapter.notifyDataSetChanged();

            adapter.setListener(new TextureAdapter.ItemClickListener()
            {
                @Override
                public void onItemClick(int position, View v)
                {
                    try
                    {
                        // Position and action are stored before the ad, because the detail screen
                        // opens later from onInterstitialClosed using these fields.
                        selectedIndex = position;
                        action = "VIEW_FILM";
                        if (hasLoadedAd())
                        {
                            showAd();
                        }
                        else
                        {
                            openTextureDetail();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onItemLongClick(int position, View v)
                {

                }
            });

            recyclerView.setAdapter(adapter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_gallery_channels)
        {
            recyclerView.setVisibility(View.VISIBLE);
        }
        else if (id == R.id.nav_gallery_skins)
        {
            Intent i = new Intent(getApplicationContext(), SkinsActivity.class);
            i.putExtra("APP_C_KEY", this.appKey);
            i.putExtra("IS_PREMIUM", this.premium);
            startActivity(i);

        }
        else if (id == R.id.nav_share)
        {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The package name is appended directly to share_text, with no separator added here.
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + getPackageName());
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
        else if (id == R.id.nav_policy)
        {
            Intent i = new Intent(getApplicationContext(), PrivacyPolicyActivity.class);
            i.putExtra("APP_C_KEY", this.appKey);
            i.putExtra("IS_PREMIUM", this.premium);
            startActivity(i);
        }
        else if (id == R.id.nav_rate_me)
        {
            showRateDialog();
        }

        // The drawer closes after every item, including those that start another activity, and
        // returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onInterstitialClosed(Publicidad publi)
    {
        super.onInterstitialClosed(publi);

        saveAdState(publi);

        // Runs after the base class handling and saveAdState, using the index and action stored
        // when the card was tapped.
        openTextureDetail();
    }

    /**
     * onCreate does not call super.onCreate itself, which is what the lint suppression covers;
     * BaseActivity's setupLayout is called first instead.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.setupLayout(savedInstanceState, R.layout.activity_main, 1);

        syncLayout = findViewById(R.id.layoutSync);
        searchView = findViewById(R.id.searcher);
        this.adLayout = findViewById(R.id.ad);
        recyclerView = findViewById(R.id.recyclerViewFilms);
        recyclerView.setHasFixedSize(true);
        // Portrait shows one card per row; every other orientation value gets two.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        }
        else
        {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        }


        // A load failure is only printed, and onCreate goes on to the dialog, search and ads
        // setup.
        try
        {
            this.textures = TextureRepository.loadTextures();
            setupRecyclerView();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        try
        {
            // Shown only to premium users who have not yet pressed OK on it.
            if (premium && !isPremiumShown())
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.congrats_premium));
                builder.setMessage(getString(R.string.premium_desc));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        markPremiumShown();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextChange(String newText)
            {
                // If the new text contains the previous query, every match is already among the
                // last results, so filtering starts from filteredTextures. Example: "st" then
                // "sto" narrows the earlier matches, while deleting back to "s" does not contain
                // "st" and filters all textures again. An empty newText keeps every entry, since
                // containsIgnoreCase returns true for an empty needle.
                List<TextureMCPE> startList = textures;
                if (query != null && newText.contains(query))
                {
                    startList = filteredTextures;
                }
                filteredTextures = new ArrayList<TextureMCPE>();
                for (TextureMCPE texture : startList)
                {
                    if (containsIgnoreCase(texture.getName(), newText))
                    {
                        filteredTextures.add(texture);
                    }
                }
                adapter = new TextureAdapter(filteredTextures, MainActivity.this);
                adapter.notifyDataSetChanged();
                recyclerView.setAdapter(adapter);
                // Updated only after filtering, because the check above compares against the
                // previous text.
                query = newText;
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query)
            {

                return false;
            }
        });

        try
        {
            loadAds();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Non-premium users get showRateDialog called every time this activity is created.
        if (!this.premium)
        {
            showRateDialog();
        }
    }

    /**
     * These three overrides add nothing beyond the superclass call.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
