/*
 * Drives the main screen in Robolectric through the intent the splash sends, the config JSON and a
 * premium flag. It checks the texture grid, name search, card taps, the navigation drawer, the
 * start-up dialogs and the banner. Helpers build the activity and idle the main looper so queued
 * ad and layout work runs. They read cards by binding every adapter position, not only the
 * laid-out children. Started screens come from the application shadow's queue in order, so each
 * nextStarted call takes one intent.
 */
package com.lanveza.craft.auto.online.mcpe;

import static com.lanveza.craft.auto.online.mcpe.TestSupport.app;
import static com.lanveza.craft.auto.online.mcpe.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.lanveza.craft.auto.online.mcpe.activity.MainActivity;
import com.lanveza.craft.auto.online.mcpe.activity.PrivacyPolicyActivity;
import com.lanveza.craft.auto.online.mcpe.activity.SkinsActivity;
import com.lanveza.craft.auto.online.mcpe.activity.TextureDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J5 grid, J6 search, J7 open a texture, J8 drawer, J9 start dialogs, J10 banner. */
@SuppressWarnings("unchecked")
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so no started intent, purchase or listing from an earlier test is
        // left over, and the device is back on Wi-Fi with the config server's files restored.
        TestSupport.freshDevice();
    }

    /** Main as the splash opens it, run until its ads have answered and the grid is laid out. */
    private static MainActivity main(boolean premium) throws Exception {
        Intent intent = new Intent(app(), MainActivity.class)
                .putExtra("APP_C_KEY", TestSupport.configJson())
                .putExtra("IS_PREMIUM", premium);
        // setup() takes the activity through create, start, resume and visible, so views exist and
        // any start-up dialog is already shown before the looper is idled.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        layout();
        return main;
    }

    private static void layout() {
        // idleFor moves the paused main looper's clock on by 100 ms and runs everything due by
        // then, such as posted ad callbacks and the RecyclerView layout pass; a plain idle runs
        // only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static RecyclerView grid(MainActivity main) {
        return main.findViewById(R.id.recyclerViewFilms);
    }

    /** The given text of every card, as each would show when scrolled to. */
    private static List<String> cardTexts(MainActivity main, int id) {
        List<String> texts = new ArrayList<>();
        RecyclerView grid = grid(main);
        // The unchecked cast, allowed by the class-level SuppressWarnings, lets createViewHolder
        // and bindViewHolder take a plain ViewHolder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) grid.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position with view type 0, so cards
            // scrolled out of view are read too.
            RecyclerView.ViewHolder card = adapter.createViewHolder(grid, 0);
            adapter.bindViewHolder(card, i);
            texts.add(((TextView) card.itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * setQuery with submit false only changes the text, so the filter must react to text changes;
     * layout lets the rebuilt list settle before the cards are read.
     */
    private static List<String> search(MainActivity main, String text) {
        ((SearchView) main.findViewById(R.id.searcher)).setQuery(text, false);
        layout();
        return cardTexts(main, R.id.textViewMapName);
    }

    private static String textureName(Intent detail) {
        assertEquals(TextureDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The greedy leading .* makes the regex take the last name key, e.g. {"name":"Forest
        // Pack","url":"x"} gives Forest Pack; with no match replaceAll returns the whole JSON
        // unchanged.
        return detail.getStringExtra("JSON_TEXTURE").replaceAll(".*\"name\":\"([^\"]*)\".*", "$1");
    }

    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown since the last ShadowDialog reset.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void gridShowsRepositoryTexturesAsCards() throws Exception {
        MainActivity main = main(false);
        // Cards keep the repository's order, and only the second texture is labelled premium.
        assertEquals(Arrays.asList("Stone Pack", "Ocean Shaders", "Forest Pack"), cardTexts(main, R.id.textViewMapName));
        assertEquals(Arrays.asList("Free content", "Only for Premium", "Free content"),
                cardTexts(main, R.id.textViewMapPremium));
        // Portrait gives one column.
        assertEquals(1, ((GridLayoutManager) grid(main).getLayoutManager()).getSpanCount());
        // Only laid-out children hold images, and the poster loads in the background, so child 0
        // is polled in real time.
        ImageView poster = grid(main).getChildAt(0).findViewById(R.id.imageViewMapMcpe);
        TestSupport.waitFor("the poster", () -> poster.getDrawable() != null);

        // The + form adds landscape to the current qualifiers; a second main screen built under it
        // must use two columns.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(2, ((GridLayoutManager) grid(main(false)).getLayoutManager()).getSpanCount());
    }

    @Test
    public void searchFiltersByNameIgnoringCase() throws Exception {
        // STONE matches only Stone Pack, so the match ignores case and the other two names lack
        // it.
        assertEquals(Arrays.asList("Stone Pack"), search(main(true), "STONE"));
    }

    @Test
    public void searchNarrowsWidensAndTapOpensFilteredTexture() throws Exception {
        MainActivity main = main(true);
        // o occurs in all three names and oc only in Ocean Shaders; going back to o must restore
        // all three, so each query filters the full list, not the previous result.
        assertEquals(3, search(main, "o").size());
        assertEquals(Arrays.asList("Ocean Shaders"), search(main, "oc"));
        assertEquals(3, search(main, "o").size());
        assertEquals(Arrays.asList("Forest Pack"), search(main, "for"));

        // After filtering, child 0 is Forest Pack, so the tap must open the filtered item and not
        // the repository's first texture.
        grid(main).getChildAt(0).performClick();
        assertEquals("Forest Pack", textureName(nextStarted()));
    }

    @Test
    public void containsIgnoreCaseRules() {
        assertTrue(MainActivity.containsIgnoreCase("Stone Pack", "PACK"));
        // An empty query matches any text, null on either side gives false rather than throwing,
        // and a query longer than the text never matches.
        assertTrue(MainActivity.containsIgnoreCase("Stone Pack", ""));
        assertFalse(MainActivity.containsIgnoreCase("Stone Pack", "ice"));
        assertFalse(MainActivity.containsIgnoreCase("Pack", "Stone Pack"));
        assertFalse(MainActivity.containsIgnoreCase(null, "a"));
        assertFalse(MainActivity.containsIgnoreCase("a", null));
    }

    @Test
    public void tapOnCardShowsLoadedAdThenOpensThatTexture() throws Exception {
        MainActivity main = main(false);
        grid(main).getChildAt(1).performClick();
        // For a non-premium user the tap shows an interstitial first, so nothing has started yet;
        // peek leaves the queue as it is.
        assertNull("the ad is on screen", shadowOf(app()).peekNextStartedActivity());

        // Running the looper lets the ad's close callback fire, after which the tapped card's
        // texture opens with the same config passed on.
        TestSupport.idle();
        Intent detail = nextStarted();
        assertEquals("Ocean Shaders", textureName(detail));
        assertEquals(TestSupport.configJson(), detail.getStringExtra("APP_C_KEY"));
    }

    @Test
    public void premiumUsersGetNoAds() throws Exception {
        MainActivity main = main(true);
        // For premium the ad container stays empty and the tap starts the detail screen at once,
        // so no wait is needed before taking it.
        assertEquals(0, ((RelativeLayout) main.findViewById(R.id.ad)).getChildCount());
        grid(main).getChildAt(0).performClick();
        assertEquals("Stone Pack", textureName(shadowOf(app()).getNextStartedActivity()));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndCloseTheDrawer() throws Exception {
        MainActivity main = main(true);
        NavigationView nav = main.findViewById(R.id.nav_view);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);

        drawer.openDrawer(GravityCompat.START);
        // The grid is hidden first so the channels item has something to undo: it must show the
        // grid again and close the drawer.
        grid(main).setVisibility(View.GONE);
        nav.getMenu().performIdentifierAction(R.id.nav_gallery_channels, 0);
        layout();
        assertEquals(View.VISIBLE, grid(main).getVisibility());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // Each item's started intent is taken in turn; share appends the package name to the share
        // text.
        nav.getMenu().performIdentifierAction(R.id.nav_gallery_skins, 0);
        assertEquals(SkinsActivity.class.getName(), nextStarted().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app().getString(R.string.share_text) + app().getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        nav.getMenu().performIdentifierAction(R.id.nav_policy, 0);
        assertEquals(PrivacyPolicyActivity.class.getName(), nextStarted().getComponent().getClassName());
        nav.getMenu().performIdentifierAction(R.id.nav_rate_me, 0);
        // Rate me opens a dialog rather than starting a screen.
        assertEquals(app().getString(R.string.rate_message), latestDialogMessage());
    }

    @Test
    public void premiumWelcomeShowsUntilOkAndOthersAreAskedToRate() throws Exception {
        String welcome = app().getString(R.string.premium_desc);
        main(true);
        assertEquals(welcome, latestDialogMessage());
        // Cancelling is not OK, so the welcome must show again on the next start.
        ShadowDialog.getLatestDialog().cancel();

        // reset clears the latest dialog, so a later null means nothing was shown.
        ShadowDialog.reset();
        main(true);
        assertEquals("dismissed without OK, it comes back", welcome, latestDialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets anything the OK click posted run before the next start.
        TestSupport.idle();

        ShadowDialog.reset();
        main(true);
        // Once OK was pressed, a premium start shows no dialog at all.
        assertNull(latestDialogMessage());

        // No reset is needed: the non-premium start's rate dialog becomes the latest one.
        main(false);
        assertEquals(app().getString(R.string.rate_message), latestDialogMessage());
    }

    @Test
    public void bannerLoadsIntoAdLayout() throws Exception {
        RelativeLayout adLayout = main(false).findViewById(R.id.ad);
        // The container holds exactly one child, the AdView.
        assertEquals(1, adLayout.getChildCount());
        assertTrue(adLayout.getChildAt(0) instanceof AdView);
    }
}
