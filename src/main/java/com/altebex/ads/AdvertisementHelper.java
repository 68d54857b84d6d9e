/*
 * Wraps several ad SDKs behind one singleton so the app can show banners and interstitials through
 * a single set of calls. Init must run first with the hosting activity: it adds a full-screen
 * RelativeLayout overlay that banners go into, starts the tracker session, and registers and
 * pre-caches the Leadbolt interstitial. The SetUp methods then create each network's ad objects
 * and append the network's code to a shared static list that ShowRandomAdsBanner draws from. Most
 * view work is posted to the UI thread through the stored activity, and the AdMob and Leadbolt
 * listeners request a new interstitial after one closes so the next show finds one ready.
 */
package com.altebex.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.appfireworks.android.listener.AppModuleListener;
import com.appfireworks.android.track.AppTracker;
import com.altebex.turnright.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMBanner;
import com.inmobi.monetization.IMBannerListener;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.splash.SplashConfig;
import com.vcmafdnudd.AdController;
import com.vcmafdnudd.AdListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

/**
 * Holds one eagerly created singleton; the public constructor is empty, so an object built
 * separately has no views until its own Init runs.
 */
public class AdvertisementHelper {
    /**
     * Set by Init and shared statically; the SetUp and Show methods dereference mActivity, so Init
     * must run before any of them.
     */
    public static Context mContext   = null;
    public static Activity mActivity = null;
    
    /**
     * Advertiser codes stored in AdvertisersList and compared in ShowInterstitial; NONE_ADVERTISER
     * is only the starting value of mCurrentAdvertiser.
     */
    public static int NONE_ADVERTISER       = -1;
    public static int ADMOB_ADVERTISER      = 1;
    public static int LEADBOLT_ADVERTISER   = 2;
    public static int INMOBI_ADVERTISER     = 3;
    public static int STARTAPP_ADVERTISER   = 4;
    
    /**
     * Each Init or SetUp call appends its code without checking for duplicates, so a network set
     * up twice is twice as likely to be drawn; being static, the list keeps growing across
     * repeated Init calls.
     */
    private static ArrayList<Integer> AdvertisersList = new ArrayList<Integer>();
    /**
     * True between the Leadbolt onAdCached callback and the next ShowLeadboltInterstitial that
     * finds it set, which clears it.
     */
    private static boolean m_bLeadboltCached = false;
     
    private static AdvertisementHelper mInstance = new AdvertisementHelper();
    private AdController m_LeadboltInterstitial, m_LeadboltAudioad;

    private String TAG = "AdvertisementHelper";
    private boolean enable_log  = true;
    /**
     * DEBUG_BUILD chooses the test-device AdMob request in SetUpAdmob; enable_log silences only
     * DebugLog, not the direct Log and System.out calls.
     */
    private boolean DEBUG_BUILD = false;
    
    /**
     * Overlay created in Init; the AdMob banner is placed at its bottom and the InMobi banner at
     * its top.
     */
    RelativeLayout mBannerLayout = null;
    /**
     * Built once in SetUpAdmob and reused for every AdMob banner and interstitial load.
     */
    AdRequest mAdmobAdRequester = null;
    AdView mAdmobBannerView = null;
    InterstitialAd mAdmobInterstitial = null;
    
    IMBanner mInmobiAdBanner = null; 
    IMInterstitial mAdInmobiInterstitial = null;
    
	private StartAppAd mAdStartAppAd = null;
    
    private int mCurrentAdvertiser = NONE_ADVERTISER;
    public  boolean mEnableInterstitial = false;
    
    
    public AdvertisementHelper() {         
    }
    
    void  DebugLog(String log){
        if(enable_log) Log.i( TAG, log);
    }
    public static AdvertisementHelper getInstance() {
        return mInstance;
    }
    
    public void Init(Context c, Activity a){
        mContext  = c; mActivity = a;
        
        mBannerLayout  = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // addContentView layers the overlay above the activity's existing content instead of
        // replacing it, and MATCH_PARENT lets banner rules align to the screen edges.
        mActivity.addContentView(mBannerLayout, adParams);  
        
        mAdStartAppAd = new StartAppAd(mContext);
       
        
        DebugLog("Init");    
        
        // Fireworks
        AppTracker.startSession(mActivity, "YOUR_APPFIREWORKS_API_KEY", new AppModuleListener() {

            @Override
            public void onModuleLoaded() {
            }

            @Override
            public void onModuleCached() {
            }

            @Override
            public void onModuleClosed() {
            }

            @Override
            public void onModuleFailed() {
            }
        });
        
        // Leadbolt init
        AdvertisersList.add(LEADBOLT_ADVERTISER);
        // The interstitial is cached before it can be shown: the loadAdToCache call at the end of
        // Init starts the first fetch, onAdCached raises m_bLeadboltCached, and both closing and
        // loading an ad request the next one.
        m_LeadboltInterstitial = new AdController(mActivity, "YOUR_LEADBOLT_SECTION_ID", new AdListener() {     
            
            @Override 
            public void onAdCached(){
                Log.i("FX", "Leadbold cached");
                m_bLeadboltCached = true;
            }
            
            @Override
            public void onAdClicked() { 
            }

            @Override
            public void onAdClosed() {
            	m_LeadboltInterstitial.loadAdToCache();
            } 
             
            @Override
            public void onAdFailed() { 
            } 
             
            @Override
            public void onAdLoaded() {
            	m_LeadboltInterstitial.loadAdToCache();
            }
        });
        m_LeadboltInterstitial.loadAdToCache();
    }
    
    /*************************************************************
     * Fire Work
     ************************************************************/
    public void OnStart () {
    }
    public void OnStop () {
    }
    public void OnResume () {
    }
    public void OnPause () {
    }
    public void OnDestroy () {
    }
    
    /*************************************************************
     * Back Press
     ************************************************************/
    public void OnBackPressed () {
    }
    
    /*************************************************************
     * Admob Helper
     ************************************************************/
    public void SetUpAdmob(String bannerid, String interstitialid){
        // The code is recorded before the ids are checked, so AdMob joins the list even when both
        // ids are empty.
        AdvertisersList.add(ADMOB_ADVERTISER);
        DebugLog("SetUpAdmob Begin");
        if( !DEBUG_BUILD){
            mAdmobAdRequester =  new AdRequest.Builder().build(); // for production
        }
        else{
            mAdmobAdRequester = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).addTestDevice("YOUR_TEST_DEVICE_ID").build();
            // for debug 
        }
        
        // Only the empty string skips creation; the banner view is built here but is attached and
        // loaded only when ShowBannerAdmob first runs.
        if( !"".equals(bannerid)) { 
            mAdmobBannerView = new AdView(mContext);     
            mAdmobBannerView.setAdUnitId(bannerid); 
            mAdmobBannerView.setAdSize(AdSize.BANNER);
        }
        if(!"".equals(interstitialid)) {
            DebugLog("SetUpAdmob interstitialid");
            mAdmobInterstitial = new InterstitialAd(mContext);
            mAdmobInterstitial.setAdUnitId(interstitialid);
            // The first interstitial load starts here, and the listener attached next makes every
            // close trigger another load.
            mAdmobInterstitial.loadAd(mAdmobAdRequester);
            mAdmobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    // Loads the next ad once this one closes, so a later show has an ad ready.
                    mAdmobInterstitial.loadAd(mAdmobAdRequester);
                }
            });
        }
        
        DebugLog("SetUpAdmob Done");
    }
    
    /*************************************************************
     * StartApp Helper
     ************************************************************/
    public void SetUpStartApp(String devid, String appid){
    	AdvertisersList.add(STARTAPP_ADVERTISER);
		// Uses the activity stored by Init, so Init must come first.
		StartAppAd.init(mActivity, devid, appid);
    }
    /*************************************************************
     * Inmobi Helper
     ************************************************************/
    public void SetUpInmobi(String appid, String bannerid, String interstitialid){
        AdvertisersList.add(INMOBI_ADVERTISER);
        InMobi.initialize(mActivity, appid);
        InMobi.setLogLevel(InMobi.LOG_LEVEL.VERBOSE);   
        
        if( !"".equals(bannerid)) {
            DebugLog("SetUpInmobi Banner");
            mInmobiAdBanner = new IMBanner(mActivity, bannerid, 15);
            
            //disable auto refresh
            mInmobiAdBanner.setRefreshInterval(-1);
            mInmobiAdBanner.setIMBannerListener(new IMBannerListener(){
                @Override
                public void onBannerInteraction(IMBanner banner,
                        Map<String, String> dictionary) {
                    
                }

                @Override
                public void onBannerRequestFailed(IMBanner banner,
                        IMErrorCode errorCode) {
                    
                }

                @Override
                public void onBannerRequestSucceeded(IMBanner banner) {
                    
                }

                @Override
                public void onDismissBannerScreen(IMBanner banner) {
                }

                @Override
                public void onLeaveApplication(IMBanner banner) {
                    
                }

                @Override
                public void onShowBannerScreen(IMBanner banner) {
                    
                } 
            });
        }
         
        
        if(!"".equals(interstitialid)){
            DebugLog("SetUpInmobi Interstitial");
            mAdInmobiInterstitial = new IMInterstitial(mActivity, interstitialid);
            // Loading starts at setup; ShowInmobiInterstitial shows the ad only once its state
            // reports READY.
            mAdInmobiInterstitial.loadInterstitial();
        }
    }
    
    /*************************************************************
     * Helper
     ************************************************************/
    public static final String md5(final String toEncrypt) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(toEncrypt.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255, so a byte of -1 becomes 255
                // and prints as "ff" instead of a negative int's eight hex digits.
                String s = Integer.toHexString(bytes[i] & 0xFF);
                // Pads single digits so every byte takes two characters: a byte 0x0A gives "a",
                // padded to "0a".
                while (s.length() < 2)
                    s = "0" + s;
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.i("NAM", e.getMessage());
        }
        return "";
    }
    
    /*************************************************************
     * Ips
     ************************************************************/
    public static void ShowRandomAdsBanner(){
        Random rand = new Random(); 
        // nextInt throws IllegalArgumentException on an empty list, which cannot occur after Init
        // because Init adds LEADBOLT_ADVERTISER; with a list [2, 1] each entry has a one-in-two
        // chance.
        int r = rand.nextInt(AdvertisersList.size());
        int AdvertiserType = AdvertisersList.get(r);
        AdvertisementHelper.getInstance().ShowAdsBanner(AdvertiserType);
    }
    public static void HideRandomAdsBanner(){
        AdvertisementHelper.getInstance().HideAdsBanner();
    }
    
    
    /**
     * The type is only logged: every call shows the AdMob banner, which therefore needs SetUpAdmob
     * to have been given a banner id.
     */
    void ShowAdsBanner( int type ){  
        DebugLog("ShowAdsBanner type " + type );   
        ShowBannerAdmob();
    }
    void HideAdsBanner(){
        HideBannerAdmob();
    }
    
    // Banner 
    void ShowBannerAdmob(){
        DebugLog("ShowBannerAdmob");
        // The flag is set before the UI runnable runs, so later calls skip attaching the view
        // again (addView on a view that already has a parent would throw) and only make the banner
        // visible.
        if ( !adMobBannerLoaded ){
            adMobBannerLoaded = true;
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
                    adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
                    adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    mBannerLayout.addView(mAdmobBannerView, adParams);
                    mAdmobBannerView.loadAd(mAdmobAdRequester);
                }
            });
            // The listener is set on the calling thread, while attaching and the first load happen
            // on the UI thread.
            mAdmobBannerView.setAdListener(new com.google.android.gms.ads.AdListener() {

                @Override
                public void onAdLoaded() {
                        System.out.println("ad banner finished loading!");
                        // Each completed load sets a shown banner GONE and then VISIBLE; a banner
                        // hidden by HideBannerAdmob stays hidden when a refreshed ad arrives.
                        if (mAdmobBannerView.getVisibility() == View.VISIBLE) {
                            mAdmobBannerView.setVisibility(View.GONE);
                            mAdmobBannerView.setVisibility(View.VISIBLE);
                        }
                }
            });
        }
        // Runs on every call, bringing back a banner that HideBannerAdmob made INVISIBLE.
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                mAdmobBannerView.setVisibility(View.VISIBLE);
            }
        });
        
        
          
    }
     
    /**
     * Set once by ShowBannerAdmob and never reset here, so the singleton attaches the AdMob banner
     * at most once.
     */
    boolean adMobBannerLoaded = false;
    void ShowBannerStartApp(){
    }
    /**
     * Not reached from ShowAdsBanner; each call adds the InMobi banner at the top of the overlay
     * and requests a banner, since auto refresh is turned off in SetUpInmobi.
     */
    void ShowBannerInmobi(){
        DebugLog("ShowBannerAdmob");
        
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT); 
                adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP); 
                adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mBannerLayout.addView(mInmobiAdBanner, adParams);
                mInmobiAdBanner.loadBanner();
            }
        });
    }
    
    void HideBannerAdmob(){
    	mActivity.runOnUiThread(new Runnable() {
            public void run() {
            	// INVISIBLE keeps the banner's space in the layout and leaves it loaded, so
            	// ShowBannerAdmob can reveal it without a new request.
            	mAdmobBannerView.setVisibility(View.INVISIBLE);
            }
        });
    } 
    void HideBannerStartApp(){
    }
    void HideBannerInmobi(){
        // Runs on the calling thread, unlike the other banner changes, which are posted to the UI
        // thread.
        mBannerLayout.removeView(mInmobiAdBanner);
    }
    
/****************************************************************
 * Itr
 ***************************************************************/
    static void ShowRandomInterstitial(){
        Random rand = new Random(); 
        // The random draw is discarded; the AdMob interstitial is always requested.
        rand.nextInt(AdvertisersList.size());
        int AdvertiserType = AdvertisementHelper.ADMOB_ADVERTISER;
        AdvertisementHelper.getInstance().ShowInterstitial(AdvertiserType);
    }
    /**
     * Dispatches on the advertiser code; any other value, including NONE_ADVERTISER, does nothing.
     */
    void ShowInterstitial( int type ){  
        DebugLog("ShowInterstitial " + type );    
        if ( ADMOB_ADVERTISER == type) ShowAdmobInterstital();
        else if ( STARTAPP_ADVERTISER == type) ShowStartAppInterstitial();
        else if ( INMOBI_ADVERTISER == type) ShowInmobiInterstitial();
        else if ( LEADBOLT_ADVERTISER == type) ShowLeadboltInterstitial();        
    }
    
    static void EnableInterstitial(boolean yes){
        // Stores the flag on the singleton instance.
        AdvertisementHelper.getInstance().mEnableInterstitial = yes;
    }

    void ShowAdmobInterstital(){
        DebugLog("ShowAdmobInterstital");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // isLoaded guards against showing before the first load, or the reload after a
                // close, has finished; a call in that gap is dropped, not queued.
                if(mAdmobInterstitial.isLoaded()) mAdmobInterstitial.show();
            }
        });  
    }
    void ShowLeadboltInterstitial(){
        DebugLog("ShowAdmobInterstital");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                Log.i("FX", "Show Leadbolt");                
                // Clearing the flag right after loadAd means another call before the next
                // onAdCached shows nothing.
                if(m_bLeadboltCached) { Log.i("FX", "Leadbolt Cached and Show");  m_LeadboltInterstitial.loadAd(); m_bLeadboltCached = false; }
                
            }
        });  
    }
    void ShowInmobiInterstitial(){
        DebugLog("ShowInmobiInterstitial");
        // Shows only when READY; in any other state the call is dropped.
        if (mAdInmobiInterstitial.getState() == IMInterstitial.State.READY){
            mAdInmobiInterstitial.show();
        }
    }
    void ShowStartAppInterstitial(){
		DebugLog("ShowStartAppInterstitial");
    	// getExtras returns null when the launching intent carried no extras, and the value is
    	// passed to showSplash as it is.
    	Bundle extras = mActivity.getIntent().getExtras();
		StartAppAd.showSplash(mActivity, extras,
                new SplashConfig()
                .setTheme(SplashConfig.Theme.SKY)
                .setLogo(R.drawable.logo360x360)
                .setAppName("Bumper"));
    }
    public void btnNextActivityClick(View view){
    	// Uses the StartAppAd created in Init; the listener ignores every callback, so nothing
    	// runs when the ad is hidden, displayed or clicked.
    	mAdStartAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
            }

            @Override
            public void adDisplayed(Ad ad) {
            }

            @Override
            public void adClicked(Ad ad) {
            }
        });
        
       
    }
       
    

}
