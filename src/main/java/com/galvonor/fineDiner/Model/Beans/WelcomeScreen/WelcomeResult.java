package com.galvonor.finediner.Model.Beans.WelcomeScreen;

/** One onboarding page for WelcomeAdapter (built in code, not parsed from JSON). */
public class WelcomeResult {

    private int img;
    private String title;
    private String desc;

    public WelcomeResult(int img, String title, String desc) {
        this.img = img;
        this.title = title;
        this.desc = desc;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
