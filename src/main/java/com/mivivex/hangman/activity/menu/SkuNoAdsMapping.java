/*
 * Holds a public, mutable static list of two five-pack SKUs whose names end in NO_ADS, filled once
 * at class load.
 */
package com.mivivex.hangman.activity.menu;

import com.mivivex.hangman.billing.SKU;

import java.util.ArrayList;
import java.util.List;

public class SkuNoAdsMapping {

    public static List<SKU> NO_ADS_SKU = new ArrayList<SKU>();

    static {

        NO_ADS_SKU.add(SKU.PACK_FIVE_1_NO_ADS);
        NO_ADS_SKU.add(SKU.PACK_FIVE_2_NO_ADS);
    }

}
