/*
 * show() saves the label as shown before the first page is drawn, so a guide left halfway still
 * counts as seen. Each page is a full-window FrameLayout added to the decor view, and a tap on it
 * removes it and adds the next page until the list runs out.
 */
package com.app.hubert.guide;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;

/**
 * Stand-in for the NewbieGuide library (JitPack only, not served): shows each guide page's layout
 * as a dimmed overlay over the activity that leaves the page's highlighted views clear, one page per
 * tap, once per label unless alwaysShow.
 */
public class NewbieGuide {
    public static Builder with(Fragment fragment) {
        return new Builder(fragment.requireActivity());
    }

    public static class Builder {
        private final Activity activity;
        private final ArrayList<GuidePage> pages = new ArrayList<>();
        private String label = "";
        private boolean alwaysShow = false;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder alwaysShow(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        public void show() {
            SharedPreferences shown = activity.getSharedPreferences("NewbieGuide", Activity.MODE_PRIVATE);
            if (pages.isEmpty() || (!alwaysShow && shown.getBoolean(label, false))) return;
            shown.edit().putBoolean(label, true).apply();
            showPage((ViewGroup) activity.getWindow().getDecorView(), 0);
        }

        private void showPage(ViewGroup root, int index) {
            if (index >= pages.size()) return;
            GuidePage page = pages.get(index);
            FrameLayout overlay = new FrameLayout(activity) {
                @Override
                protected void dispatchDraw(Canvas canvas) {
                    int[] origin = new int[2], at = new int[2];
                    getLocationInWindow(origin);
                    canvas.save();
                    for (View view : page.getHighLights()) {
                        view.getLocationInWindow(at);
                        canvas.clipOutRect(at[0] - origin[0], at[1] - origin[1],
                                at[0] - origin[0] + view.getWidth(), at[1] - origin[1] + view.getHeight());
                    }
                    canvas.drawColor(Color.argb(160, 0, 0, 0));
                    canvas.restore();
                    super.dispatchDraw(canvas);
                }
            };
            LayoutInflater.from(activity).inflate(page.getLayoutRes(), overlay, true);
            overlay.setOnClickListener(v -> {
                root.removeView(overlay);
                showPage(root, index + 1);
            });
            root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
