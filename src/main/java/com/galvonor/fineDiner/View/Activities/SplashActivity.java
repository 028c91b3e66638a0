/*
 * Start screen that chooses the first real screen and then closes itself. A stored token other
 * than "-1" leads to MainActivity. Otherwise the first-run flag picks WelcomeActivity or
 * LoginActivity.
 */
package com.galvonor.finediner.View.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.R;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Class<?> next;
        // The token is checked first, so a signed-in user skips the welcome pages even when the
        // first-run flag is still "true".
        if (!PreferencesUtils.getUserToken().equals("-1")) {
            next = MainActivity.class;
        } else if (PreferencesUtils.isFirst().equals("true")) {
            next = WelcomeActivity.class;
        } else {
            next = LoginActivity.class;
        }
        startActivity(new Intent(this, next));
        // finish removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
