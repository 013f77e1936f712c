/*
 * Collects the category labels and event names sent to analytics tracking. ReferrerReceiver, for
 * example, reports REFERER_RECEIVED or REFERER_RECEIVED_FAILED through FlurryAgent, with
 * parameters built by ParameterBuilder.
 */
package com.mivivex.hangman;

public class FlurryEvents {

    /**
     * Category labels group events; they are separate from the event names below.
     */
    public static final String CATEGORY_MARKETING = "marketing";
    public static final String CATEGORY_UI = "ui_action";

    /**
     * Each event name is the literal text sent as the event identifier, so changing a string makes
     * reports count it as a different event.
     */
    public static final String START_NEW_GAME = "Start new game";
    public static final String RESTART_GAME = "Start game for the same category";
    public static final String EXIT_BACK_BTN = "Exit from Main menu";
    public static final String RATE_APPLICATION_FROM_MENU = "Rate the application from menu";
    public static final String AD_CLICKED = "Ad clicked";
    public static final String LOST_GAME = "Lost the game";
    public static final String WON_GAME = "Won game";
    public static final String RATE_THE_GAME = "Rate accepted";
    public static final String RATE_THE_DECLINED = "Rate declined";
    public static final String REFERER_RECEIVED = "Referrer received";
    public static final String REFERER_RECEIVED_FAILED = "Refferer receiving failed";
    public static final String ASSET_NOT_FOUND = "Asset not found";
    public static final String USER_NOT_HAPPY = "User is not happy";
    public static final String USER_HAPPY = "User is happy";
    public static final String SEND_FEEDBACK = "Send feedback";
    public static final String SHOW_ADVICE = "Show advice";
    public static final String RESELECT_CATEGORY = "Reselect category";
    public static final String FAILED_TO_LOAD_INVENTORY = "Failed to load inventory";

    /**
     * From here on the events cover in-app purchases, the SKU details lookup, a reward service and
     * the social links.
     */
    public static final String PURCHASE_FAILED = "Purchase failed";
    public static final String PURCHASE_COMPLETE = "Purchase complete";
    public static final String DECLINE_CATEGORY_PURCHASE = "Decline category purchase";
    public static final String ACCEPT_CATEGORY_PURCHASE = "Accept category purchase";
    public static final String SKU_DETAILS_FAILED = "Sku details fetching failed";
    public static final String KIIP_FAILED = "Kiip Failed to receive";
    public static final String OPEN_TWITTER = "Open twitter";
    public static final String OPEN_FACEBOOK = "Open facebook page";
    public static final String SHOW_PURCHASE_DIALOG = "Show purchase dialog";
}
