// Stand-in for an ad banner of an ad service, which is not rebuilt here: its "ad" is a placeholder.
package com.google.appinventor.components.runtime;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** A banner in the form's layout, hidden until its ad has loaded and a handler shows it. */
public class ThunkableAdMobBanner implements Component {
    private final TextView view;

    public ThunkableAdMobBanner(ComponentContainer container) {
        view = new TextView(container.$context());
        view.setBackgroundColor(Color.rgb(255, 193, 7));
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(View.GONE);
        container.$form().addView(view);
    }

    /** Loads the placeholder ad; AdLoaded follows from the main thread, as a served ad's would. */
    public void LoadAd() {
        view.setText("Ad");
        new Handler(Looper.getMainLooper()).post(() -> EventDispatcher.dispatchEvent(this, "AdLoaded"));
    }

    public void Visible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
