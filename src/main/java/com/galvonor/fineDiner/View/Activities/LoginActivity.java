/*
 * Host screen for the sign-in flow, which places LoginFragment into the login frame on first
 * creation.
 */
package com.galvonor.finediner.View.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Fragments.UserAuth.LoginFragment;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The state bundle is null only on first creation. On recreation the fragment manager
        // restores the fragment it had, with its state, so no new one is added.
        if (savedInstanceState == null) {
            setFragment(new LoginFragment());
        }
    }

    private void setFragment(Fragment fragment) {
        // The fragment gets an empty argument bundle, so its getArguments is non-null.
        fragment.setArguments(new Bundle());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_frame, fragment)
                .commit();
    }
}
