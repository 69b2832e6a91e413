/*
 * Immutable holder for one member in the directory, built from eight strings; the getters expose
 * the id, name, image, first mobile number, village and city.
 */
package com.fenvitia.samajevent.model;

public class MemberListData {
    private String id, user_name, user_image, gender, mobile_1, village, city, district;

    public MemberListData(String id, String user_name, String user_image, String gender, String mobile_1, String village, String city, String district) {
        this.id = id;
        this.user_name = user_name;
        this.user_image = user_image;
        this.gender = gender;
        this.mobile_1 = mobile_1;
        this.village = village;
        this.city = city;
        this.district = district;
    }

    public String getId() {
        return id;
    }

    public String getUserName() {
        return user_name;
    }

    public String getUserImage() {
        return user_image;
    }

    /**
     * The getter's name drops the _1, but it returns mobile_1, the first mobile number passed to
     * the constructor.
     */
    public String getMobile() {
        return mobile_1;
    }

    public String getVillage() {
        return village;
    }

    public String getCity() {
        return city;
    }
}
