/*
 * Presents the in-app purchase screen for the category held in PurchaseContext, offering a
 * three-pack, a five-pack and a five-pack variant whose SKU name ends in NO_ADS. When the view is
 * created, the SKUs mapped to that category are looked up, the three-pack is pre-selected, and
 * click listeners are attached to the pack images. Each listener swaps the image highlighting,
 * stores the choice through setSelectedSku (which also refreshes the price label) and fills the
 * line buttons with the pack's category names. The commit button reads the shared selectedSku at
 * click time and hands it to BillingService with a callback that shows a result dialog.
 */
package com.mivivex.hangman.activity.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.eventbus.EventBus;
import com.google.inject.Inject;
import com.mivivex.handgman.R;
import com.mivivex.hangman.FlurryEvents;
import com.mivivex.hangman.activity.MainActivity;
import com.mivivex.hangman.billing.BasePurchaseCallback;
import com.mivivex.hangman.billing.BillingService;
import com.mivivex.hangman.billing.Category;
import com.mivivex.hangman.billing.CategoryByNameMapping;
import com.mivivex.hangman.billing.CategoryBySkuMapping;
import com.mivivex.hangman.billing.FourCategoryPack;
import com.mivivex.hangman.billing.SKU;
import com.mivivex.hangman.billing.SixCategoryPack;
import com.mivivex.hangman.common.AnalitycsTracker;
import com.mivivex.hangman.word.WordsService;

import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class PurchaseFragment extends RoboFragment {

    private static final String TAG = "PurchaseFragment";

    /**
     * RoboGuice fills these fields by looking up views by tag rather than id, so the layout must
     * set matching android:tag values.
     */
    @InjectView(tag = "green_btn_purchase")
    private Button commitPurchase;

    @InjectView(tag = "selectedSkuImage")
    private ImageView selectedSkuImage;

    @InjectView(tag = "purchase_cancel_purchase")
    private Button cancelPurchase;

    @InjectView(tag = "three_book_img")
    private ImageView three_book_img;

    @InjectView(tag = "five_book_img")
    private ImageView five_book_img;

    @InjectView(tag = "five_book_ads_img")
    private ImageView five_book_ads_img;

    /**
     * Shows the store price of the selected SKU, or is cleared when BillingService has no price
     * for it.
     */
    @InjectView(tag = "priceContainer")
    private TextView priceContainer;

    /**
     * line1 to line6 display category names of the chosen pack; their wrappers decide which rows
     * are visible.
     */
    @InjectView(tag = "line1")
    private Button line1;

    @InjectView(tag = "line2")
    private Button line2;

    @InjectView(tag = "line3")
    private Button line3;

    @InjectView(tag = "line4")
    private Button line4;

    @InjectView(tag = "line5")
    private Button line5;

    @InjectView(tag = "line6")
    private Button line6;

    @InjectView(tag = "line1wrapper")
    private LinearLayout line1wrapper;

    @InjectView(tag = "line2wrapper")
    private LinearLayout line2wrapper;

    @InjectView(tag = "line3wrapper")
    private LinearLayout line3wrapper;

    @InjectView(tag = "line4wrapper")
    private LinearLayout line4wrapper;

    @InjectView(tag = "line5wrapper")
    private LinearLayout line5wrapper;

    @InjectView(tag = "line6wrapper")
    private LinearLayout line6wrapper;

    /**
     * line7wrapper has no button field here; it is shown only for the NO_ADS five-pack choice and
     * hidden for the other two.
     */
    @InjectView(tag = "line7wrapper")
    private LinearLayout line7wrapper;

    @Inject
    private AnalitycsTracker analitycsTracker;


    @Inject
    private EventBus eventBus;

    @Inject
    private PurchaseContext purchaseContext;

    @Inject
    private WordsService wordsService;

    @Inject
    private CategoryByNameMapping categoryByNameMapping;

    @Inject
    private SixCategoryPack sixCategoryPack;

    @Inject
    private FourCategoryPack fourCategoryPack;


    @Inject
    private BillingService billingService;

    /**
     * Shared between the pack image listeners and the commit listener; it stays null when the
     * category's SKU list has no match for the chosen option.
     */
    private SKU selectedSku;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.purchase, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();

        analitycsTracker.onViewOpened("Extras Screen");
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The super call must come first: RoboFragment injects the @InjectView fields here, and
        // every view field used below is null before it.
        super.onViewCreated(view, savedInstanceState);

        Log.i(TAG, "Creating view.");
        eventBus.register(this);

        // Captured as final so every listener and the purchase callback act on the same category
        // name.
        final String categoryNameByCategory = purchaseContext.getCurrentCategory();

        Log.i(TAG, "Searching SKU by " + categoryNameByCategory);
        // The finder methods iterate this list directly, so the current category must have an
        // entry in SKY_BY_CATEGORY.
        List<SKU> skuList = CategoryBySkuMapping.SKY_BY_CATEGORY.get(categoryNameByCategory);

        Log.i(TAG, "Searching SKU in " + skuList);
        // Each finder returns the first matching SKU in list order, or null if none matches.
        final SKU singleCategorySku = findSingleCategorySku(skuList);
        final SKU threeCategorySku = findThreeCategorySku(skuList);
        final SKU fiveCategorySku = findFiveCategorySku(skuList);
        final SKU fiveCategorySkuWithAds = findFiveCategorySkuWithAds(skuList);


        // The three-pack is the default choice, so its lines and price are shown before any image
        // is tapped.
        selectThreeCategorySku(threeCategorySku, categoryNameByCategory);

        three_book_img.setImageDrawable(getResources().getDrawable(R.drawable.three_books_active));

        selectedSku = threeCategorySku;


        commitPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SKU is read when the button is clicked, so the most recently tapped pack
                // image decides what is bought.
                startPurchase(getSelectedSku(), categoryNameByCategory);
            }
        });

        cancelPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).getNavigationManager().startNewGame(categoryNameByCategory);
            }
        });

        three_book_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSkuImage.setImageDrawable(getResources().getDrawable(R.drawable.three_books));
                three_book_img.setImageDrawable(getResources().getDrawable(R.drawable.three_books_active));
                five_book_img.setImageDrawable(getResources().getDrawable(R.drawable.five_books_inactive));
                five_book_ads_img.setImageDrawable(getResources().getDrawable(R.drawable.five_books_with_ads_inactive));

                selectThreeCategorySku(threeCategorySku, categoryNameByCategory);

            }
        });


        five_book_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSkuImage.setImageDrawable(getResources().getDrawable(R.drawable.five_books));
                five_book_img.setImageDrawable(getResources().getDrawable(R.drawable.five_books_active));
                three_book_img.setImageDrawable(getResources().getDrawable(R.drawable.three_books_inactive));
                five_book_ads_img.setImageDrawable(getResources().getDrawable(R.drawable.five_books_with_ads_inactive));

                // The false flag asks for the pack without the no-ads variant; indexes 0 to 5 are
                // read, so the pack must hold at least six categories.
                List<Category> pack = sixCategoryPack.getPack(categoryNameByCategory, false);

                setSelectedSku(fiveCategorySku);

                // The extra seventh row belongs only to the NO_ADS option and is hidden again
                // here.
                line7wrapper.setVisibility(View.GONE);

                line1wrapper.setVisibility(View.VISIBLE);
                line1.setText(categoryByNameMapping.getCategoryNameByCategory(pack.get(0)));

                line2wrapper.setVisibility(View.VISIBLE);
                line2.setText(categoryByNameMapping.getCategoryNameByCategory(pack.get(1)));

                line3wrapper.setVisibility(View.VISIBLE);
                line3.setText(categoryByNameMapping.getCategoryNameByCategory(pack.get(2)));

                line4wrapper.setVisibility(View.VISIBLE);
                line4.setText(categoryByNameMapping.getCategoryNameByCategory(pack.get(3)));

                line5wrapper.setVisibility(View.VISIBLE);
                line5.setText(categoryByNameMapping.getCategoryNameByCategory(pack.get(4)));

                line6wrapper.setVisibility(View.VISIBLE);
                line6.setText(categoryByNameMapping.getCategoryNameByCategory(pack.get(5)));
            }
        });


        five_book_ads_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSkuImage.setImageDrawable(getResources().getDrawable(R.drawable.five_books_with_ads));
                five_book_ads_img.setImageDrawable(getResources().getDrawable(R.drawable.five_books_with_ads_active));
                three_book_img.setImageDrawable(getResources().getDrawable(R.drawable.three_books_inactive));
                five_book_img.setImageDrawable(getResources().getDrawable(R.drawable.five_books_inactive));
                // The true flag selects the no-ads variant of the pack; it is still read at
                // indexes 0 to 5.
                List<Category> categories = sixCategoryPack.getPack(categoryNameByCategory, true);

                setSelectedSku(fiveCategorySkuWithAds);

                // The seventh row is shown only for this option, in addition to the six category
                // rows.
                line7wrapper.setVisibility(View.VISIBLE);

                line1wrapper.setVisibility(View.VISIBLE);
                line1.setText(categoryByNameMapping.getCategoryNameByCategory(categories.get(0)));

                line2wrapper.setVisibility(View.VISIBLE);
                line2.setText(categoryByNameMapping.getCategoryNameByCategory(categories.get(1)));

                line3wrapper.setVisibility(View.VISIBLE);
                line3.setText(categoryByNameMapping.getCategoryNameByCategory(categories.get(2)));

                line4wrapper.setVisibility(View.VISIBLE);
                line4.setText(categoryByNameMapping.getCategoryNameByCategory(categories.get(3)));

                line5wrapper.setVisibility(View.VISIBLE);
                line5.setText(categoryByNameMapping.getCategoryNameByCategory(categories.get(4)));

                line6wrapper.setVisibility(View.VISIBLE);
                line6.setText(categoryByNameMapping.getCategoryNameByCategory(categories.get(5)));
            }
        });


        // When BillingService reports SKU.NO_ADS as available, the NO_ADS five-pack image is
        // hidden, so only the other two options can be chosen.
        if (billingService.isSkuAvailable(SKU.NO_ADS)) {
            five_book_ads_img.setVisibility(View.GONE);
        }


    }

    private void selectThreeCategorySku(SKU threeCategorySku, String categoryNameByCategory) {
        setSelectedSku(threeCategorySku);
        List<Category> pack = fourCategoryPack.getPack(categoryNameByCategory, false);

        line7wrapper.setVisibility(View.GONE);

        line1wrapper.setVisibility(View.VISIBLE);
        line1.setText(categoryByNameMapping.getCategoryNameByCategory(pack.get(0)));

        line2wrapper.setVisibility(View.VISIBLE);
        line2.setText(categoryByNameMapping.getCategoryNameByCategory(pack.get(1)));

        line3wrapper.setVisibility(View.VISIBLE);
        line3.setText(categoryByNameMapping.getCategoryNameByCategory(pack.get(2)));

        line4wrapper.setVisibility(View.GONE);
        line4.setText(categoryByNameMapping.getCategoryNameByCategory(pack.get(3)));

        line5wrapper.setVisibility(View.GONE);
        line5.setText(categoryNameByCategory);

        line6wrapper.setVisibility(View.GONE);
        line6.setText(categoryNameByCategory);
    }

    /**
     * Matches on the enum constant name: the first SKU named PACK_1, PACK_2 or PACK_3 wins, and
     * the result is null when the list has none of them.
     */
    private SKU findThreeCategorySku(List<SKU> skuList) {
        SKU threeCategorySku = null;
        for (SKU sku : skuList) {
            if (sku.name().equals("PACK_1") || sku.name().equals("PACK_2") || sku.name().equals("PACK_3")) {
                threeCategorySku = sku;
                break;
            }
        }
        return threeCategorySku;
    }

    private SKU findFiveCategorySku(List<SKU> skuList) {
        SKU fiveCategorySku = null;
        for (SKU sku : skuList) {
            // Accepts a string starting with PACK_FIVE_ that does not end in NO_ADS. For example,
            // PACK_FIVE_1_NO_ADS is rejected here and is picked instead by
            // findFiveCategorySkuWithAds.
            if (sku.toString().startsWith("PACK_FIVE_") && !sku.toString().endsWith("NO_ADS")) {
                fiveCategorySku = sku;
                break;
            }
        }
        return fiveCategorySku;
    }

    private SKU findFiveCategorySkuWithAds(List<SKU> skuList) {
        SKU fiveCategorySkuWithAds = null;
        for (SKU sku : skuList) {
            // The exact counterpart of findFiveCategorySku: only PACK_FIVE_ strings that end in
            // NO_ADS match.
            if (sku.toString().startsWith("PACK_FIVE_") && sku.toString().endsWith("NO_ADS")) {
                fiveCategorySkuWithAds = sku;
                break;
            }
        }
        return fiveCategorySkuWithAds;
    }

    private SKU findSingleCategorySku(List<SKU> skuList) {
        SKU singleCategorySku = null;
        for (SKU sku : skuList) {
            // Picks the first SKU whose string starts with CATEGORY_.
            if (sku.toString().startsWith("CATEGORY_")) {
                singleCategorySku = sku;
                break;
            }
        }
        return singleCategorySku;
    }


    public SKU getSelectedSku() {
        return selectedSku;
    }

    private void startPurchase(SKU sku, final String categoryNameByCategory) {

        // Reached when the chosen option had no SKU in the category's list; failing here keeps a
        // null SKU out of BillingService.
        if (sku == null) {
            throw new IllegalStateException("No Sku selected for: " + categoryNameByCategory);
        }

        // BillingService reports the outcome through this callback. On success, an analytics event
        // is logged and a dialog offers to start a new game in the same category. On failure, a
        // dialog with a Close button is shown, and that button only dismisses the dialog.
        BasePurchaseCallback callback = new BasePurchaseCallback() {

            @Override
            public void onPurchaseComplete(MainActivity context, SKU categorySku) {

                analitycsTracker.onEvent(FlurryEvents.CATEGORY_MARKETING, FlurryEvents.PURCHASE_COMPLETE);

                // The dialog is built on getActivity() rather than on the context argument, so it
                // needs the fragment to still be attached.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.purchase_complete);
                builder.setPositiveButton(R.string.purchase_start_game, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MainActivity) getActivity()).getNavigationManager().startNewGame(categoryNameByCategory);
                    }
                });

                builder.show();
            }

            @Override
            public void onPurchaseFailed(MainActivity context) {

                analitycsTracker.onEvent(FlurryEvents.CATEGORY_MARKETING, FlurryEvents.PURCHASE_FAILED);


                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.failed_to_purchase);
                builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.show();
            }
        };
        Log.d(TAG, "Callback for data: " + callback);

        // Returns without waiting; the purchase result arrives later through the callback.
        billingService.initiateSkuPurchase(sku, callback);
    }


    /**
     * Every option goes through this setter, so the price label always matches the stored SKU; a
     * null price clears the label instead of leaving the previous pack's price.
     */
    public void setSelectedSku(SKU selectedSku) {
        this.selectedSku = selectedSku;


        String price = billingService.getPriceFor(selectedSku);
        if (price != null) {
            priceContainer.setText(price);
        } else {
            Log.i(TAG, "No price found for: " + selectedSku);
            priceContainer.setText("");
        }

    }
}
