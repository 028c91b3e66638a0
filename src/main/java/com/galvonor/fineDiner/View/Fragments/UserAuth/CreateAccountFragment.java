/*
 * Runs the first step of sign-up. The create button posts only the phone number to the
 * verification endpoint. A successful reply's token is stored in OtpFragment's static field, then
 * OtpFragment replaces this screen in LoginActivity's login_frame. All five form fields are copied
 * into OtpFragment's arguments with the flag "createaccout". None of the fields is checked here.
 * Flagged server errors show as a toast, while failures and false replies do nothing.
 */
package com.galvonor.finediner.View.Fragments.UserAuth;

import android.os.Bundle;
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
import com.galvonor.finediner.Model.Beans.forgotPassword.ForgotPasswordResult;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.LoginActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * Sign-up form. Asks for a phone verification token, then hands the form to OtpFragment
 * ("createaccout" flow), which registers once the code checks out.
 */
public class CreateAccountFragment extends Fragment implements CallBack {

    View view;
    EditText userName, userEmail, userPhone, userPass, userConfirmPass;
    Button createAccount;
    /**
     * Rebuilt on every tap and holds only phone_number.
     */
    HashMap<String, Object> verifyMap;

    public CreateAccountFragment() {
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

        view = inflater.inflate(R.layout.fragment_create_account, container, false);
        initials(view);
        return view;
    }

    private void initials(View view) {
        userName = view.findViewById(R.id.user_name);
        userEmail = view.findViewById(R.id.user_email);
        userPhone = view.findViewById(R.id.user_phone);
        userPass = view.findViewById(R.id.user_password);
        userConfirmPass = view.findViewById(R.id.user_password_confirm);
        createAccount = view.findViewById(R.id.create_account_btn);

        // The phone is read when the button is tapped; the other fields are read later, when the
        // reply arrives.
        createAccount.setOnClickListener(v -> verifyPhone(userPhone.getText().toString()));
    }

    private void verifyPhone(String phone) {
        verifyMap = new HashMap<>();
        verifyMap.put("phone_number", phone);

        // Registering this fragment routes the verification reply to onNext below.
        MyApplication.getInstance().getHttpHelper().setCallback(CreateAccountFragment.this);
        MyApplication.getInstance().getHttpHelper().Post(
                getContext(),
                AppConstants.vitifyphone_URL,
                AppConstants.virifyphone_TAG,
                ForgotPasswordResult.class,
                verifyMap);
    }

    /**
     * Every field is read again at this point, so edits made while the request was in flight are
     * what OtpFragment receives. The password and its confirmation are passed as typed.
     */
    private void setFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        // OtpFragment branches on this string, so it must match the value that fragment compares
        // against, spelling included.
        bundle.putString("flag", "createaccout");
        bundle.putString("userPhone", userPhone.getText().toString());
        bundle.putString("userName", userName.getText().toString());
        bundle.putString("userEmail", userEmail.getText().toString());
        bundle.putString("userPass", userPass.getText().toString());
        bundle.putString("userConfirmPass", userConfirmPass.getText().toString());
        fragment.setArguments(bundle);

        ((LoginActivity) getContext()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_frame, fragment, "CreateAccountFragment")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(int requestCode, boolean success, Object body) {
        // A false success flag leaves the form as it is and shows no message.
        if (success) {
            ForgotPasswordResult result = (ForgotPasswordResult) body;
            if (result.isError()) {
                Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                // OtpFragment checks the code against this token.
                OtpFragment.token = result.getData().getToken();
                setFragment(new OtpFragment());
            }
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
