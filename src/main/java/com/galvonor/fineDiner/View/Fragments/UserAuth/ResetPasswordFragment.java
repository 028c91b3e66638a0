/*
 * Lets the user set a new password after a code check. It reads a token from the "token" argument.
 * The button posts that token with the two typed passwords to the reset endpoint, and the reply
 * comes back through onNext. On error onNext shows the server's message; on success it replaces
 * this screen with LoginFragment.
 */
package com.galvonor.finediner.View.Fragments.UserAuth;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.forgotPassword.ResetResult;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.LoginActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ResetPasswordFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ResetPasswordFragment extends Fragment implements CallBack {

    /**
     * Argument keys that only newInstance and onCreate use; the token comes from a separate
     * "token" key.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    View view;
    EditText password, confirmPassword;
    Button resetPassword;
    /**
     * Null when the fragment is created without arguments.
     */
    String token;

    public ResetPasswordFragment() {
        // Required empty public constructor
    }


    public static ResetPasswordFragment newInstance(String param1, String param2) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            token = getArguments().getString("token");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Bundle bundleAnalytics = new Bundle();
        bundleAnalytics.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundleAnalytics.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        FirebaseAnalytics.getInstance(getContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundleAnalytics);

        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_reset_password, container, false);
        initials(view);
        return view;
    }
    private void initials(View view) {

        password = view.findViewById(R.id.user_password);
        confirmPassword = view.findViewById(R.id.user_password_confirm);
        resetPassword = view.findViewById(R.id.reset_password_btn);


        resetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads both fields at click time, so each press sends the current text.
                resetPassword(password.getText().toString(), confirmPassword.getText().toString(), token);
            }
        });
    }

    /**
     * Rebuilt on each reset request.
     */
    HashMap<String, Object> resetPasswordMap;

    private void resetPassword(String password, String password_confirmation, String token) {

        // Both values go as typed, without being compared here; the reply's error flag and message
        // decide what the user sees.
        resetPasswordMap = new HashMap<>();
        resetPasswordMap.put("token", token);
        resetPasswordMap.put("password", password);
        resetPasswordMap.put("password_confirmation", password_confirmation);

        // Registering before Post routes the helper's reply to this fragment's onNext.
        MyApplication.getInstance().getHttpHelper().setCallback(ResetPasswordFragment.this);
        MyApplication.getInstance().getHttpHelper().Post(
                getContext(),
                AppConstants.Reset_Password_URL,
                AppConstants.Reset_Password_TAG,
                ResetResult.class,
                resetPasswordMap);
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(int requestCode, boolean success, Object body) {

        if (success) {
            Log.d("onSuccess", "Success");
            // Every successful reply is cast to ResetResult without looking at requestCode. This
            // holds because the only request this fragment sends is the reset.
            ResetResult result = (ResetResult) body;
            if (result.isError()) {
                Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                // Success leads back to the sign-in screen.
                setFragment(new LoginFragment());
            }

        }
    }
    /**
     * The context cast requires a LoginActivity host. The new fragment goes on the back stack
     * under the tag "ResetPasswordFragment", so Back returns to this form.
     */
    private void setFragment(Fragment fragment) {

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        ((LoginActivity)getContext()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_frame , fragment , "ResetPasswordFragment")
                .addToBackStack(null)
                .commit();
    }
    /**
     * Errors are ignored, so a failed request leaves the form unchanged.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

}
