/*
 * Groups four nested event types that are plain value holders: MenuShownEvent has no fields,
 * GameFinishedEvent carries a success flag, and ShowInterstitialEvent and GameStartedEvent each
 * carry a category name.
 */
package com.mivivex.hangman.event;

public class Event {

    public static class MenuShownEvent {};

    public static class GameFinishedEvent {
        /**
         * Set only by the constructor and there is no setter, so the flag cannot change once the
         * event exists.
         */
        private boolean successfully;

        public GameFinishedEvent(boolean successfully) {
            this.successfully = successfully;
        }

        public boolean isSuccessfully() {
            return successfully;
        }
    }

    public static class ShowInterstitialEvent {
        private final String categoryName;

        public ShowInterstitialEvent(final String categoryName) {
            this.categoryName = categoryName;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }

    public static class GameStartedEvent {


        private final String categoryName;

        public GameStartedEvent(final String categoryName) {
            this.categoryName = categoryName;
        }

        public String getCategoryName() {
            return categoryName;
        }
    }
}
