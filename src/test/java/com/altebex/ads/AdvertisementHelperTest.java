/*
 * Checks AdvertisementHelper in Robolectric: where its banner sits and how it hides, how
 * interstitials of each network appear as dialogs and when a second one may show, which set-up
 * calls create network objects, and its md5 helper. Shown ads are counted through ShadowDialog,
 * and each ad is told apart by the texts in its dialog window.
 */
package com.altebex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.altebex.turnright.GameTest;
import com.altebex.turnright.R;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdvertisementHelperTest extends GameTest {
    /**
     * The shared instance from getInstance; the tests use both its instance methods and the
     * class's static ones.
     */
    private final AdvertisementHelper helper = AdvertisementHelper.getInstance();

    /**
     * Counts every dialog shown so far, which is how these tests count interstitials.
     */
    private static int shownAds() {
        return ShadowDialog.getShownDialogs().size();
    }

    /**
     * Fails unless the newest dialog is still showing, then returns its texts one per line for
     * contains checks.
     */
    private static String latestAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return text(dialog.getWindow().getDecorView());
    }

    @Test
    public void bannerIsAddedOnceAtTheBottomCentreAndHidesKeepingItsSpace() {
        // Called twice so that the single child counted below proves a second call adds no second
        // banner.
        AdvertisementHelper.ShowRandomAdsBanner();
        AdvertisementHelper.ShowRandomAdsBanner();
        idle();
        // Child 0 of the content view is the engine surface and child 1 the layer that holds the
        // banner, as StartTest checks.
        ViewGroup layer = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
        assertEquals(1, layer.getChildCount());
        AdView banner = (AdView) layer.getChildAt(0);
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertTrue(banner.isShown());
        assertTrue(banner.getHeight() > 0);

        AdvertisementHelper.HideRandomAdsBanner();
        banner.loadAd(null); // the network refreshes the ad
        idle();
        // A load after hiding must not make the banner visible again; INVISIBLE, unlike GONE,
        // keeps its space in the layout.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        // Showing again reuses the same banner view instead of adding one, so the layer still has
        // one child.
        AdvertisementHelper.ShowRandomAdsBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, layer.getChildCount());
    }

    @Test
    public void randomInterstitialShowsTheAdmobAdOnceAndTheNextAfterItCloses() {
        AdvertisementHelper.ShowRandomInterstitial();
        assertTrue(latestAd().contains("AdMob YOUR_ADMOB_INTERSTITIAL_ID"));
        // A second call while the first ad is open adds no dialog; only after Close does the next
        // call show one, bringing the count to 2.
        AdvertisementHelper.ShowRandomInterstitial();
        idle();
        assertEquals(1, shownAds());
        click(ShadowDialog.getLatestDialog(), "Close");
        idle();
        AdvertisementHelper.ShowRandomInterstitial();
        idle();
        assertEquals(2, shownAds());
    }

    @Test
    public void startAppInterstitialIsTheSplashWithTheLogoAndName() {
        helper.ShowInterstitial(AdvertisementHelper.STARTAPP_ADVERTISER);
        assertTrue(latestAd().contains("StartApp Bumper"));
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The logo is the first child of the first child of the dialog's content, and it must come
        // from the logo360x360 drawable.
        ImageView logo = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.logo360x360, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void inmobiInterstitialShowsOnlyWhenReady() {
        // The empty banner id means only the interstitial is set up. Before idle() runs its load
        // nothing shows; after it, the same call shows the InMobi ad.
        helper.SetUpInmobi("inmobi-app", "", "inmobi-interstitial");
        helper.ShowInterstitial(AdvertisementHelper.INMOBI_ADVERTISER);
        assertEquals(0, shownAds());
        idle();
        helper.ShowInterstitial(AdvertisementHelper.INMOBI_ADVERTISER);
        assertTrue(latestAd().contains("InMobi"));
    }

    @Test
    public void leadboltInterstitialShowsOnlyWhenCachedAndIsCachedAgain() {
        helper.ShowInterstitial(AdvertisementHelper.LEADBOLT_ADVERTISER);
        assertTrue(latestAd().contains("Leadbolt"));
        // While the Leadbolt ad is open a second call shows nothing; once it is closed and the
        // looper idles, it is ready again and a new dialog appears.
        helper.ShowInterstitial(AdvertisementHelper.LEADBOLT_ADVERTISER);
        assertEquals(1, shownAds());
        click(ShadowDialog.getLatestDialog(), "Close");
        idle();
        helper.ShowInterstitial(AdvertisementHelper.LEADBOLT_ADVERTISER);
        assertEquals(2, shownAds());
    }

    @Test
    public void setUpAddsTheNetworksAndSkipsEmptyIds() throws Exception {
        // Both fields are cleared first, so a non-null value afterwards can only come from these
        // calls: an empty banner id leaves the banner null and an empty interstitial id leaves the
        // interstitial null.
        helper.mInmobiAdBanner = null;
        helper.mAdInmobiInterstitial = null;
        helper.SetUpStartApp("startapp-dev", "startapp-app");
        helper.SetUpInmobi("inmobi-app", "", "inmobi-interstitial");
        assertNull(helper.mInmobiAdBanner);
        assertNotNull(helper.mAdInmobiInterstitial);
        helper.mAdInmobiInterstitial = null;
        helper.SetUpInmobi("inmobi-app", "inmobi-banner", "");
        assertNotNull(helper.mInmobiAdBanner);
        assertNull(helper.mAdInmobiInterstitial);

        // AdvertisersList is private and static, so it is read by reflection; after the three
        // set-up calls its last three entries must be 4, 3, 3.
        List<?> advertisers = (List<?>) staticField(AdvertisementHelper.class, "AdvertisersList").get(null);
        assertEquals(Arrays.asList(4, 3, 3), advertisers.subList(advertisers.size() - 3, advertisers.size()));
    }

    @Test
    public void nextActivityButtonShowsTheStartAppAd() {
        // The handler is called with a null view, and a StartApp dialog is expected to follow.
        helper.btnNextActivityClick(null);
        assertTrue(latestAd().contains("StartApp"));
    }

    @Test
    public void md5IsLowercaseHexKeepingLeadingZeros() {
        // Standard MD5 digests: the digest of "a" begins with a zero, so a hex conversion that
        // drops leading zeros would fail here; the last check allows only lowercase hex digits.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", AdvertisementHelper.md5(""));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", AdvertisementHelper.md5("a"));
        assertFalse(AdvertisementHelper.md5("TurnRight").matches(".*[^0-9a-f].*"));
    }
}
