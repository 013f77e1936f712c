/*
 * Marker event posted when the no-ads product is not owned; it carries no data.
 */
package com.mivivex.hangman.billing.event;

public class AdsNotPurchasedEvent {
}
