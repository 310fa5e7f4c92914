/*
 * Wraps one image URL, the single column of SqliteHelper's interstitial table.
 */
package com.brarotia.objects;

public class Interstitial {
    private String imageurl;

    public Interstitial(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getimageurl() {
        return imageurl;
    }
}
