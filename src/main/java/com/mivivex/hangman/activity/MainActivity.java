/*
 * Hosts the game's single screen. onCreate builds the navigation manager, registers the activity
 * on the injected event bus, sets a fullscreen layout, starts billing and shows the main menu
 * fragment on a fresh start. Ads are driven by bus events: billing outcomes show or hide a bottom
 * banner, game starts may preload an interstitial, and show-interstitial events display it once it
 * is ready. Lifecycle callbacks are forwarded to billing, the analytics tracker and Flurry, and
 * back presses go to NavigationProcessor, which reads the navigation manager through the getter
 * here.
 */
package com.mivivex.hangman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.mivivex.handgman.R;
import com.mivivex.hangman.Configuration;
import com.mivivex.hangman.FlurryEvents;
import com.mivivex.hangman.FragmentNames;
import com.mivivex.hangman.NavigationManager;
import com.mivivex.hangman.ParameterBuilder;
import com.mivivex.hangman.activity.menu.MainMenuFragment;
import com.mivivex.hangman.billing.BillingService;
import com.mivivex.hangman.billing.SKU;
import com.mivivex.hangman.billing.event.AdsNotPurchasedEvent;
import com.mivivex.hangman.billing.event.AdsPurchasedEvent;
import com.mivivex.hangman.billing.event.SKUPurchasedEvent;
import com.mivivex.hangman.common.AnalitycsTracker;
import com.mivivex.hangman.database.HangmanDbAdapter;
import com.mivivex.hangman.database.Session;
import com.mivivex.hangman.database.SessionDbAdapter;
import com.mivivex.hangman.event.Event;
import com.mivivex.hangman.word.WordsService;

import java.util.List;

import roboguice.activity.RoboFragmentActivity;

public class MainActivity extends RoboFragmentActivity  {

    private static final String TAG = "MainActivity";

    @Inject
    private BillingService billingService;

    @Inject
    @Named(Configuration.ADMOB_INTERS_ID)
    private String admobIntersId;
    @Inject
    @Named(Configuration.ADMOB_BANNER_ID)
    private String admobBannerId;
    @Inject
    @Named(Configuration.FLURRY_ID)
    private String flurryId;
    @Inject
    @Named(Configuration.SOURCE_MARKET)
    private String sourceMarket;

    @Inject
    private HangmanDbAdapter hangmanDbAdapter;

    @Inject
    private SessionDbAdapter sessionDbAdapter;


    @Inject
    private NavigationProcessor navigationProcessor;


    @Inject
    private EventBus eventBus;

    @Inject
    private AnalitycsTracker analitycsTracker;

    @Inject
    private WordsService wordsService;


    /**
     * Null until an AdsNotPurchasedEvent builds a banner, which is why onDestroy checks it before
     * destroying.
     */
    private AdView adView;

    /**
     * Stays null when the NO_ADS SKU is available at creation, and every use checks for null, so
     * in that case no interstitial is loaded or shown.
     */
    private InterstitialAd interstitialAd;

    private NavigationManager navigationManager;

    private static final String KIIP_TAG = "KIIP_TAG";




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager must exist before bus registration, because handlers and NavigationProcessor
        // reach it through getNavigationManager.
        navigationManager = new NavigationManager(this, eventBus);
        // From here until onDestroy unregisters it, every @Subscribe method of this instance
        // receives bus events, billing outcomes included.
        eventBus.register(this);
        // Window features have to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);
        // Billing receives the saved bundle so it can restore what saveState wrote into it in
        // onSaveInstanceState.
        billingService.onCreate(this, savedInstanceState);
        // On recreation the fragment manager restores its own fragments and back stack, so adding
        // the menu again would stack a second copy.
        if (savedInstanceState == null) {
            MainMenuFragment mainMenuFragment = new MainMenuFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.mainContent, mainMenuFragment, FragmentNames.MENU_MAIN_FRAGMENT);
            fragmentTransaction.addToBackStack(FragmentNames.MENU_MAIN_FRAGMENT);
            fragmentTransaction.commit();
        }
        // The interstitial is created only here, so a later purchase does not remove it;
        // onShowInterstitialEvent re-checks the SKU before showing.
        if (!billingService.isSkuAvailable(SKU.NO_ADS)) {
            interstitialAd = new InterstitialAd(this, admobIntersId);
        }
        analitycsTracker.onCreate(savedInstanceState, this);
    }

    @Subscribe
    public void onSKUPurchasedEvent(SKUPurchasedEvent skuPurchasedEvent){
        // todo need to implement
    }


    /**
     * Loads an interstitial when enough games have been played and the
     * number of played words is a multiple of five.
     */
    @Subscribe
    public void onGameStartedEvent(Event.GameStartedEvent gameStartedEvent) {
        Log.i(TAG, "Preparing ads");
        // For example, 15 played words gives playedMoreThanTen true (15 > 10) and eachFifth true
        // (15 % 5 == 0). 10 words gives playedMoreThanTen false, because the test is strictly
        // greater than 10.
        List<String> allPlayedWords = hangmanDbAdapter.getAllPlayedWords();
        boolean playedMoreThanTen = allPlayedWords.size() > 10;
        boolean eachFifth = !allPlayedWords.isEmpty() && allPlayedWords.size() % 5 == 0;
        // The gate also uses today's session. For example, 15 played words, playedCount 6 and
        // interstitialAdCount 3 starts a load, while playedCount 5 or interstitialAdCount 4 does
        // not.
        Session session = sessionDbAdapter.obtainTodaySession();
        int playedCount = session.getPlayedCount();
        int interstitialAdCount = session.getInterstitialAdCount();

        Log.i(TAG, "playedMoreThanTen: " + playedMoreThanTen);
        if (interstitialAd != null) {
            Log.i(TAG, "interstitialAd ready: " + interstitialAd.isReady());
        }
        Log.i(TAG, "playedCount " + playedCount + " playedMoreThanTen " + playedMoreThanTen + " eachFifth " + eachFifth + " interstitialAdCount " + interstitialAdCount);
        if (playedCount > 5 && playedMoreThanTen && eachFifth && interstitialAdCount <= 3 && interstitialAd != null) {
            // This only preloads the ad; it is displayed later by onShowInterstitialEvent, and
            // only if isReady reports true.
            interstitialAd.loadAd(createRequest());
        }
        // The count is raised after the check, so the check sees the games played before this one;
        // the save persists the new count.
        session.incPlayedCount();
        sessionDbAdapter.saveSession(session);
    }


    @Subscribe
    public void onShowInterstitialEvent(Event.ShowInterstitialEvent showInterstitialEvent) {
        Log.i(TAG, "Preparing Ads for the game by category: " + showInterstitialEvent.getCategoryName());
        // Checked on every event, so once NO_ADS is available, a preloaded interstitial is never
        // shown.
        if (!billingService.isSkuAvailable(SKU.NO_ADS)) {
            if (interstitialAd != null) {
                if (interstitialAd.isReady()) {
                    interstitialAd.show();
                } else {
                    Log.i(TAG, "interstitial is not ready");
                }
            }
        }

    }

    @Subscribe
    public void onGameFinishedEvent(Event.GameFinishedEvent gameFinishedEvent) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        // Billing writes its state before the superclass saves, in the same bundle that onCreate
        // later hands back to billing.
        billingService.saveState(outState);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The Flurry session is opened here and closed in onStop, so the two calls stay paired
        // across each visible period.
        FlurryAgent.onStartSession(this, flurryId);
        analitycsTracker.activityStart(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        billingService.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        // The bus outlives the activity: a recreated one must not leave this one listening.
        eventBus.unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        analitycsTracker.activityStop(this);
        FlurryAgent.onEndSession(this);
    }

    /**
     * super is not called, so the default back behaviour never runs; leaving the app or changing
     * screens happens only through NavigationProcessor.
     */
    public void onBackPressed() {
        navigationProcessor.onBackPressed(this);
    }

    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the result first; the superclass only sees results that billing reports it
        // did not handle.
        if (!billingService.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe
    public void onAdsNotPurchasedEvent(AdsNotPurchasedEvent adsNotPurchasedEvent) {
        Log.i(TAG, "No ads not purchased");
        // Removing earlier views first keeps repeated events from stacking banners, since a new
        // AdView is created on each event.
        final LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.bannerBottomContainer);
        bannerContainer.removeAllViews();
        bannerContainer.setVisibility(View.VISIBLE);
        adView = new AdView(this, AdSize.SMART_BANNER, admobBannerId);
        bannerContainer.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onReceiveAd(Ad ad) {
            }


            @Override
            public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
            }

            @Override
            public void onPresentScreen(Ad ad) {
            }

            @Override
            public void onDismissScreen(Ad ad) {
            }

            @Override
            public void onLeaveApplication(Ad ad) {
                // Leaving the app from the banner is logged as an ad click, tagged with the
                // fragment name the navigation manager reports as current.
                FlurryAgent.onEvent(FlurryEvents.AD_CLICKED, ParameterBuilder.aBuilder().withParam("Screen", getNavigationManager().getCurrentFragmentName()).build() );
            }
        });

        // The listener is attached before the load starts, so callbacks from this request reach
        // it.
        adView.loadAd(createRequest());
    }

    @Subscribe
    public void onAdsPurchasedEvent(AdsPurchasedEvent adsPurchasedEvent) {
        Log.i(TAG, "No ads purchased");
        final LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.bannerBottomContainer);
        bannerContainer.removeAllViews();
        // GONE rather than INVISIBLE, so the container takes no layout space once ads are bought.
        bannerContainer.setVisibility(View.GONE);
    }

    /**
     * A fresh request is built for each load, with a fixed set of devices registered as test
     * devices so that they receive test ads.
     */
    private AdRequest createRequest() {
        AdRequest request = new AdRequest();
        request.addTestDevice("C0794C81CC3C54CDC83C6D927AB18584");
        request.addTestDevice("CB6DA38D5BF17290B209E777B5175266");
        request.addTestDevice("15964AD35659B87F2FFE41A05592168D");
        request.addTestDevice("D5D7C4EE358475DFE5992A4E3E27B864");
        request.addTestDevice("7F3623DD459C46B23AFA60702809B78F");
        return request;
    }

    public NavigationManager getNavigationManager() {
        return navigationManager;
    }
    public WordsService getWordsService() {
        return wordsService;
    }

    public BillingService getBillingService() {
        return billingService;
    }
}
