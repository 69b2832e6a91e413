/*
 * Immutable holder for one family member row: id, name, education, blood group, mobile number and
 * birth date, each stored as given and read back through a getter.
 */
package com.fenvitia.samajevent.model;

public class FamilyMemberListData {
    /**
     * Every value is a plain string, the birth date included, so no date parsing or validation
     * happens here.
     */
    private String id, name, education, blood_group, mobile, birth_date;

    public FamilyMemberListData(String id, String name, String education, String blood_group, String mobile, String birth_date) {
        this.id = id;
        this.name = name;
        this.education = education;
        this.blood_group = blood_group;
        this.mobile = mobile;
        this.birth_date = birth_date;
    }

    public String getId() {
        return id;
    }

    public String getUserName() {
        return name;
    }

    public String getEducation() {
        return education;
    }

    public String getBloodGroup() {
        return blood_group;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBirthDate() {
        return birth_date;
    }
}
