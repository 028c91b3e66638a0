/*
 * Offers English and Arabic. A tap stores the language code in preferences and applies it as the
 * host activity's locale. It then closes the dialog and recreates the activity so its text reloads
 * in the chosen language. A screen view is logged when the dialog is created.
 */
package com.galvonor.finediner.View.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Model.Utilities.PrefKeys;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.R;

/**
 * English / Arabic chooser. Stores the choice, applies the locale and reloads the screen.
 */
public class LanguageDialog extends Dialog {
    Context context;
    TextView english, arabic;

    public LanguageDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        setContentView(R.layout.dialog_language);
        // Full width, with the height wrapping the two options.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        english = findViewById(R.id.english);
        arabic = findViewById(R.id.arabic);
        // "En" is PreferencesUtils.getUserlanguage()'s default.
        english.setOnClickListener((View v) -> setLanguage("En"));
        arabic.setOnClickListener((View v) -> setLanguage("ar"));
    }

    /**
     * Needs context to be an Activity, because the cast fails for any other context. The
     * preference and locale are written before recreate(), so the new activity instance comes up
     * in the chosen language. The dialog is dismissed before the recreate so it is not left
     * attached to the activity being torn down.
     */
    private void setLanguage(String lang) {
        PreferencesUtils.putString(PrefKeys.language, lang);
        Activity activity = (Activity) context;
        PreferencesUtils.setLocale(lang, activity);
        dismiss();
        activity.recreate();
    }
}
