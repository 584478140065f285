/*
 * Displays a full-screen popup with a progress bar that blocks the screen until hide is called, or
 * until the activity pauses or is destroyed.
 */
package com.easefun.polyv.livedemo.vclass.widget;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.easefun.polyv.livedemo.R;

public class TorlevoVClassLoadingView {

    private final AppCompatActivity activity;
    private final View anchor;
    private final PopupWindow window;
    private ProgressBar pbLoading;

    public TorlevoVClassLoadingView(AppCompatActivity activity) {
        this.activity = activity;
        anchor = activity.findViewById(android.R.id.content);
        window = new PopupWindow(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.plv_vclass_loading_view, null);
        window.setContentView(view);
        // Touches outside do not dismiss it, so only hide or the lifecycle observer closes the
        // overlay.
        window.setOutsideTouchable(false);
        window.setFocusable(true);
        window.setBackgroundDrawable(null);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Other lifecycle events fall through the switch without effect.
        activity.getLifecycle().addObserver((GenericLifecycleObserver) (source, event) -> {
            switch (event) {
                case ON_PAUSE:
                case ON_DESTROY:
                    window.dismiss();
                    break;
            }
        });
        initView(view);
    }

    private void initView(View view) {
        pbLoading = view.findViewById(R.id.pb_vclass_loading);
    }


    public void show() {
        // Must be called while the activity's window is attached, since the content view supplies
        // the window token.
        window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void hide() {
        window.dismiss();
    }
}
