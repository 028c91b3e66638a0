/*
 * Loads one image from a URL into a dialog that fills the screen, after logging a screen view to
 * Firebase Analytics. Glide shows the app icon while the image loads. Tapping the image closes the
 * dialog, which is the only way out apart from Back.
 */
package com.galvonor.finediner.View.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.R;

/**
 * Shows one slider image full screen; a tap closes it.
 */
public class FullImageDialog extends Dialog {
    Activity activity;
    String imageUrl;
    ImageView fullimage_imageview;

    public FullImageDialog(Activity activity, String imageUrl) {
        super(activity);
        this.activity = activity;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen name and screen class both get the simple class name, so the event is reported as
        // FullImageDialog.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        setContentView(R.layout.dialog_fullimage);
        // A dialog window wraps its content by default, so both dimensions are stretched to make
        // the image fill the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        fullimage_imageview = findViewById(R.id.fullimage_imageview);
        // Loading through Glide.with(activity) ties the request to that activity's lifecycle, so
        // the load stops if the activity is destroyed.
        Glide.with(activity).load(imageUrl).placeholder(R.drawable.app_icon).into(fullimage_imageview);
        fullimage_imageview.setOnClickListener((View v) -> dismiss());
    }
}
