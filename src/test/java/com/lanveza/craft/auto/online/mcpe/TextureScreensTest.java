/*
 * Opens the detail, download, privacy policy and skins screens directly with the extras the screen
 * before would send. It checks what each shows and which screen or outside viewer it starts next.
 * Textures and skins come from TextureRepository, so names and pack files match what the config
 * server started by freshDevice serves. Picture loading, downloads and ad callbacks run in real
 * time, so tests poll with waitFor or idle the main looper before taking the next started intent.
 */
package com.lanveza.craft.auto.online.mcpe;

import static com.lanveza.craft.auto.online.mcpe.TestSupport.app;
import static com.lanveza.craft.auto.online.mcpe.TestSupport.nextStarted;
import static com.lanveza.craft.auto.online.mcpe.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanveza.craft.auto.online.mcpe.activity.PrivacyPolicyActivity;
import com.lanveza.craft.auto.online.mcpe.activity.SkinsActivity;
import com.lanveza.craft.auto.online.mcpe.activity.TextureDetailActivity;
import com.lanveza.craft.auto.online.mcpe.activity.TextureDownloadActivity;
import com.lanveza.craft.auto.online.mcpe.activity.TextureRepository;
import com.lanveza.craft.auto.online.mcpe.pojos.TextureMCPE;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;

/** J11 detail, J12 download, J13 privacy policy, J14 skins. */
@RunWith(RobolectricTestRunner.class)
public class TextureScreensTest {

    @Before
    public void setUp() throws Exception {
        // Resets network, config server, purchases and the started-intent queue before each test.
        TestSupport.freshDevice();
    }

    /** Opens a screen as the previous one does: config, premium flag and the texture's JSON. */
    private static <T extends Activity> T open(Class<T> screen, boolean premium, TextureMCPE texture) throws Exception {
        // A null texture becomes the JSON text null, which the policy and skins screens receive.
        Intent intent = new Intent(app(), screen)
                .putExtra("APP_C_KEY", TestSupport.configJson())
                .putExtra("IS_PREMIUM", premium)
                .putExtra("JSON_TEXTURE", new Gson().toJson(texture));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTextureAndDownloadGoesThroughLoadedAd() throws Exception {
        // The first repository texture is Stone Pack, the same first card the grid shows.
        TextureMCPE stone = TextureRepository.loadTextures().get(0);
        TextureDetailActivity detail = open(TextureDetailActivity.class, false, stone);
        assertEquals("Stone Pack", text(detail, R.id.textViewTextureName));
        assertEquals(stone.getDescription(), text(detail, R.id.textViewDescription));
        ImageView picture = detail.findViewById(R.id.imageViewTexture);
        waitFor("the picture", () -> picture.getDrawable() != null);
        Button download = detail.findViewById(R.id.button);
        // Hidden right after setup, the button must appear later without input; isShown also needs
        // every parent visible.
        assertFalse(download.isShown());

        waitFor("the download button", download::isShown);
        download.performClick();
        // For a non-premium user the click shows an ad first, so nothing is started until the
        // looper runs the close callback.
        assertNull("the ad is on screen", shadowOf(app()).peekNextStartedActivity());
        TestSupport.idle();
        Intent next = nextStarted();
        assertEquals(TextureDownloadActivity.class.getName(), next.getComponent().getClassName());
        // The texture JSON is passed on unchanged, compared string for string with Gson's own
        // output.
        assertEquals(new Gson().toJson(stone), next.getStringExtra("JSON_TEXTURE"));
    }

    @Test
    public void downloadSavesPackAndHandsItToTheGame() throws Exception {
        // Premium means no ad, and opening the screen starts the download by itself.
        TextureDownloadActivity download = open(TextureDownloadActivity.class, true, TextureRepository.loadTextures().get(0));
        // The first started intent hands the saved pack to another app as a view intent.
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // A content URI under this app's FileProvider authority with the read grant lets the
        // receiving app open the private file.
        assertEquals("content", view.getData().getScheme());
        assertEquals(app().getPackageName() + ".fileprovider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The copy saved under filesDir/packs must equal the served pack byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/packs/stone.mcpack")),
                Files.readAllBytes(new File(app().getFilesDir(), "packs/stone.mcpack").toPath()));
        assertEquals(app().getString(R.string.download_done), text(download, R.id.downloadStatus));
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        // A pack URL on the local server that the download is expected to fail on.
        TextureMCPE lost = new TextureMCPE("Lost", null, null, false, "http://127.0.0.1:18089/packs/lost.mcpack");
        TextureDownloadActivity download = open(TextureDownloadActivity.class, true, lost);
        String failed = app().getString(R.string.download_failed);
        // The failure arrives in the background, so the status text is polled; afterwards no
        // viewer may have been started.
        waitFor("the failure", () -> failed.equals(text(download, R.id.downloadStatus)));
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void privacyPolicyLoadsShippedPage() throws Exception {
        PrivacyPolicyActivity privacy = open(PrivacyPolicyActivity.class, false, null);
        String url = shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl();
        // The page is loaded from the app's bundled assets.
        assertEquals("file:///android_asset/privacy_policy.html", url);
        // The \A delimiter makes next() return the whole asset as one token.
        try (Scanner page = new Scanner(app().getAssets().open("privacy_policy.html")).useDelimiter("\\A")) {
            assertTrue(page.next().contains("Privacy policy"));
        }
    }

    @Test
    public void skinsListTapOpensThatSkinAfterLoadedAd() throws Exception {
        SkinsActivity skins = open(SkinsActivity.class, false, null);
        ListView list = skins.findViewById(R.id.skinsList);
        assertEquals(2, list.getAdapter().getCount());
        // The list's items are skin names, and position 1 is Robot Skin.
        assertEquals("Robot Skin", list.getAdapter().getItem(1));
        // Runs the posted ad load before the tap, so the tap finds a loaded ad.
        TestSupport.idle();

        // Position 1 and id 1 select the second skin; a null view is enough for the click
        // listener.
        list.performItemClick(null, 1, 1);
        // Lets the ad's close callback run so the detail screen starts.
        TestSupport.idle();
        Intent detail = nextStarted();
        assertEquals(TextureDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the second skin from loadSkins as Gson JSON.
        assertEquals(new Gson().toJson(TextureRepository.loadSkins().get(1)), detail.getStringExtra("JSON_TEXTURE"));
    }
}
