/*
 * Immutable holder for one notification, with the id, title and message strings exactly as given
 * to the constructor.
 */
package com.fenvitia.samajevent.model;

public class NotificationListData {
    private String id, title, message;

    public NotificationListData(String id, String title, String message) {
        this.id = id;
        this.title = title;
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
