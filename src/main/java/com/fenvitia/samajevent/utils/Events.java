package com.fenvitia.samajevent.utils;

/**
 * Event types posted on GlobalBus.
 */
public class Events {

    /**
     * Posted when a post's favourite state changes, so other screens can refresh that post.
     */
    public static class FavouriteNotify {
        private String id;

        public FavouriteNotify(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
