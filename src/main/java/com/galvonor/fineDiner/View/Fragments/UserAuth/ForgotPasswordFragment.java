/*
 * Collects the phone number for a password reset. Next opens OtpFragment in LoginActivity's
 * login_frame with the flag "forgetpassword" and that number. No request is made here. The
 * transaction goes on the back stack, so Back returns to this form.
 */
package com.galvonor.finediner.View.Fragments.UserAuth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.LoginActivity;

/**
 * Asks for the phone number; OtpFragment ("forgetpassword" flow) then requests the code.
 */
public class ForgotPasswordFragment extends Fragment {

    View view;
    EditText userPhone;
    Button next;

    public ForgotPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Logs a screen view under the class's simple name.
        Bundle bundleAnalytics = new Bundle();
        bundleAnalytics.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundleAnalytics.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        FirebaseAnalytics.getInstance(getContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundleAnalytics);

        view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        initials(view);
        return view;
    }

    private void initials(View view) {
        userPhone = view.findViewById(R.id.user_phone);
        next = view.findViewById(R.id.next_btn);

        // Each tap creates a fresh OtpFragment. The number is read inside setFragment, so an empty
        // field is passed on as an empty string.
        next.setOnClickListener(v -> setFragment(new OtpFragment()));
    }

    private void setFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("flag", "forgetpassword");
        bundle.putString("userPhone", userPhone.getText().toString());
        // The host must be LoginActivity, which owns login_frame; any other context makes the cast
        // fail.
        fragment.setArguments(bundle);

        ((LoginActivity) getContext()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_frame, fragment, "ForgotPasswordFragment")
                .addToBackStack(null)
                .commit();
    }
}
