/*
 * Immutable holder for one post: id, title, media URL, thumbnail, category name, viewer count,
 * event date and post type, all kept as strings.
 */
package com.fenvitia.samajevent.model;

public class SubCategoryList {
    /**
     * These eight fields match the columns of DatabaseHandler's favourite table one to one, and
     * its addToFav copies each one through its getter, so a field added here needs a column there
     * as well.
     */
    private String id, video_title, video_url, video_thumbnail_b, category_name, total_viewer, event_date, post_type;

    public SubCategoryList(String id, String video_title, String video_url, String video_thumbnail_b, String category_name, String total_viewer, String event_date, String post_type) {
        this.id = id;
        this.video_title = video_title;
        this.video_url = video_url;
        this.video_thumbnail_b = video_thumbnail_b;
        this.category_name = category_name;
        this.total_viewer = total_viewer;
        this.event_date = event_date;
        this.post_type = post_type;
    }

    public String getId() {
        return id;
    }

    public String getVideo_title() {
        return video_title;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_thumbnail_b() {
        return video_thumbnail_b;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getTotal_viewer() {
        return total_viewer;
    }

    public String getEvent_date() {
        return event_date;
    }

    public String getPost_type() {
        return post_type;
    }
}
