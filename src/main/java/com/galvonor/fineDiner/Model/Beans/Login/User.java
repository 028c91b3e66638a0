/*
 * Gson model of a user profile: id, name, email, phone number, birth date and avatar, all strings
 * except the boxed id.
 */
package com.galvonor.finediner.Model.Beans.Login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone_number")
    @Expose
    private String phone_number;
    /**
     * The birth date stays as the server's text; no date parsing happens here.
     */
    @SerializedName("birth_date")
    @Expose
    private String birth_date;
    @SerializedName("avatar")
    @Expose
    private String avatar;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone_number() {
        return phone_number;
    }

    /**
     * This is the only setter, so phone_number is the one field code can change after parsing; the
     * change affects only this object.
     */
    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public String getAvatar() {
        return avatar;
    }
}
