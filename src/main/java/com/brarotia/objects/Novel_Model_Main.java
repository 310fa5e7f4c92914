/*
 * Gson fills these fields by reflection from a GetExitAd reply; the class has no constructor or
 * setters.
 */
package com.brarotia.objects;

import java.util.ArrayList;

public class Novel_Model_Main {
    private String title;
    private ArrayList<Novel_Model> ads;

    public String getTitle() {
        return title;
    }

    public ArrayList<Novel_Model> getAds() {
        return ads;
    }
}
