/*
 * Wires the app's Guice bindings, choosing implementations from the application's manifest
 * meta-data. configure reads every key through getMetaData, which throws IllegalStateException for
 * a missing key, so any absent entry stops injector creation. The words service class, billing
 * service and category mapping are picked at startup, and the meta-data strings become named
 * constants that other classes inject by the keys in Configuration. The Context given at
 * construction is needed for the package manager and the package name.
 */
package com.mivivex.hangman;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import com.google.common.eventbus.EventBus;
import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.name.Names;
import com.mivivex.hangman.billing.BillingService;
import com.mivivex.hangman.billing.CategoryByNameMapping;
import com.mivivex.hangman.billing.ENCategoryByNameMapping;
import com.mivivex.hangman.billing.FullBillingService;
import com.mivivex.hangman.billing.GooglePlayBillingService;
import com.mivivex.hangman.billing.RUCategoryByNameMapping;
import com.mivivex.hangman.common.AnalitycsTracker;
import com.mivivex.hangman.database.DatabaseHelper;
import com.mivivex.hangman.guice.BillingServiceName;
import com.mivivex.hangman.guice.TrackingProvider;
import com.mivivex.hangman.word.WordDatabaseLoader;
import com.mivivex.hangman.word.WordDatabaseLoaderImpl;
import com.mivivex.hangman.word.WordsService;

public class HangmanModule extends AbstractModule {

    public static final String TAG = "HangmanModule";

    private final Context context;

    @Inject
    public HangmanModule(Context context) {
        this.context = context;
    }

    @Override
    protected void configure() {
        Log.i(TAG, "Starting module");

        // PackageManager is bound to this one instance, so every injectee receives the same
        // object.
        bind(PackageManager.class).toInstance(context.getPackageManager());

        // The meta-data entry "words.service" must hold a fully qualified class name; an unknown
        // name becomes IllegalStateException. The cast is unchecked, so this line does not verify
        // that the class implements WordsService.
        String wordsServiceName = getWordsServiceName();
        try {
            bind(WordsService.class).to(
                    (Class<? extends WordsService>) Class.forName(wordsServiceName));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        bind(WordDatabaseLoader.class).to(WordDatabaseLoaderImpl.class);
        // DatabaseHelper acts as the Guice provider for SQLiteDatabase.
        bind(SQLiteDatabase.class).toProvider(DatabaseHelper.class);

        // valueOf throws IllegalArgumentException unless "billing.service" exactly matches a
        // BillingServiceName constant; if it matches a constant other than the two checked below,
        // BillingService is left unbound here.
        BillingServiceName billingServiceName = getBillingServiceName();
        if (BillingServiceName.GooglePlay.equals(billingServiceName)) {
            bind(BillingService.class).to(GooglePlayBillingService.class);
        } else if (BillingServiceName.FullTestService.equals(billingServiceName)) {
            bind(BillingService.class).to(FullBillingService.class);
        }

        bind(AnalitycsTracker.class).toProvider(TrackingProvider.class);
        // As an eager singleton the bus is built when the injector is created, and every injectee
        // gets that same instance, so posts and registrations meet on one bus.
        bind(EventBus.class).toProvider(EventBusProvider.class).asEagerSingleton();

        //Constants
        bindConstant()
                .annotatedWith(Names.named(Configuration.APPLICATION_MARKET_URL))
                .to(getMetaData(Configuration.APPLICATION_MARKET_URL));
        // getMetaData is called a second time only for logging, which repeats the package-manager
        // lookup.
        Log.i(TAG, "Application url: " + getMetaData(Configuration.APPLICATION_MARKET_URL));

        bindConstant()
                .annotatedWith(Names.named(Configuration.FLURRY_ID))
                .to(getMetaData(Configuration.FLURRY_ID));
        Log.i(TAG, "Flurry ID: " + getMetaData(Configuration.FLURRY_ID));

        bindConstant()
                .annotatedWith(Names.named(Configuration.SOURCE_MARKET))
                .to(getMetaData(Configuration.SOURCE_MARKET));
        Log.i(TAG, "Source market: " + getMetaData(Configuration.SOURCE_MARKET));

        bindConstant()
                .annotatedWith(Names.named(Configuration.ADMOB_BANNER_ID))
                .to(getMetaData(Configuration.ADMOB_BANNER_ID));
        Log.i(TAG, "ADMOB_BANNER_ID: " + getMetaData(Configuration.ADMOB_BANNER_ID));

        bindConstant()
                .annotatedWith(Names.named(Configuration.ADMOB_INTERS_ID))
                .to(getMetaData(Configuration.ADMOB_INTERS_ID));
        Log.i(TAG, "ADMOB_INTERS_ID: " + getMetaData(Configuration.ADMOB_INTERS_ID));

        // The language is read once and used both as a constant and to pick the mapping; matching
        // ignores case, so "RU" or "En" also work, and any other value aborts startup.
        String language = getMetaData(Configuration.LANGUAGE);
        bindConstant()
                .annotatedWith(Names.named(Configuration.LANGUAGE))
                .to(language);
        Log.i(TAG, "Language: " + language);
        if ("ru".equalsIgnoreCase(language)) {
            bind(CategoryByNameMapping.class).toInstance(new RUCategoryByNameMapping());
        } else if ("en".equalsIgnoreCase(language)) {
            bind(CategoryByNameMapping.class).toInstance(new ENCategoryByNameMapping());
        } else {
            throw new IllegalStateException("Unknown language: " + language);
        }
        Log.i(TAG, "Startup completed");

    }

    /**
     * Reads one string from the application's meta-data. A package name the package manager cannot
     * find and a key with no string value both become IllegalStateException, so callers never
     * receive null.
     */
    private String getMetaData(String name) {
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
            Bundle bundle = app.metaData;
            String result = bundle.getString(name);
            if (result == null) {
                throw new IllegalStateException("Field is empty by name:" + name);
            }
            return result;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Field is not found by name:" + name, e);
        }
    }

    /**
     * Example: meta-data "GooglePlay" yields BillingServiceName.GooglePlay, while "googleplay"
     * throws, because valueOf is case-sensitive.
     */
    private BillingServiceName getBillingServiceName() {
        String billingService = getMetaData("billing.service");
        return BillingServiceName.valueOf(billingService);
    }

    private String getWordsServiceName() {
        return getMetaData("words.service");
    }
}
