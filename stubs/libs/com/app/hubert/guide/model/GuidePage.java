package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;

/**
 * Stand-in for NewbieGuide's GuidePage (see NewbieGuide): a layout and the views it points at.
 */
public class GuidePage {
    private final ArrayList<View> highLights = new ArrayList<>();
    private int layoutRes;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view) {
        highLights.add(view);
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public ArrayList<View> getHighLights() {
        return highLights;
    }
}
