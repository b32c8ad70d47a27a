// Stands in for the AI middleware SDK's device activation record as the engine reports it.
package com.welrarex.middleware.bean;

public class DeviceInfo {
    private int activated;
    private String shop_name;
    private String shop_contact;
    private String shop_phone;
    private String theme;
    private String deadline;
    private String cd_key;
    private String json;

    public int getActivated() {
        return activated;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_contact() {
        return shop_contact;
    }

    public String getShop_phone() {
        return shop_phone;
    }

    public String getTheme() {
        return theme;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getCd_key() {
        return cd_key;
    }

    public String getJson() {
        return json;
    }
}
