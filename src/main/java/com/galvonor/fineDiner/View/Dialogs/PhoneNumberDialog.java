/*
 * Collects a phone number and posts it to the verification endpoint through the app's shared HTTP
 * helper, with this dialog as the callback. On a reply with no error flag, the returned token goes
 * into OtpFragment's static field and the dialog closes. OtpFragment then replaces MainActivity's
 * main frame with the flag "phoneDialog" and the number in its arguments. A flagged error shows
 * the server message in a toast. A failed request only prints its stack trace.
 */
package com.galvonor.finediner.View.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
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
import com.galvonor.finediner.View.Activities.MainActivity;
import com.galvonor.finediner.View.Fragments.UserAuth.OtpFragment;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * Asks for the user's phone number, requests a verification code and opens OtpFragment
 * ("phoneDialog" flow).
 */
public class PhoneNumberDialog extends Dialog implements CallBack {
    Context context;
    EditText phonenum;
    Button virify_btn;
    /**
     * Holds the number from the last tap. setFragment reads it later, when the reply arrives, so
     * it must be set before the request goes out.
     */
    String phone = "";

    public PhoneNumberDialog(Context context) {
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
        setContentView(R.layout.dialog_phonenum);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initials();
    }

    private void initials() {
        phonenum = findViewById(R.id.phonenum);
        virify_btn = findViewById(R.id.virify_btn);
        virify_btn.setOnClickListener((View v) -> {
            // Saved to the field before the request, so the reply handler forwards the number that
            // was sent even if the text changes in the meantime.
            phone = phonenum.getText().toString();
            verifyPhone(phone);
        });
    }

    private void verifyPhone(String phone) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("phone_number", phone);
        // Registering the callback just before posting routes the reply to onNext here.
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        // The text goes as typed, an empty string included, under phone_number, and the reply is
        // parsed as ForgotPasswordResult.
        MyApplication.getInstance().getHttpHelper().Post(context, AppConstants.vitifyphone_URL, AppConstants.virifyphone_TAG, ForgotPasswordResult.class, hashMap);
    }

    /**
     * The context must be MainActivity, which owns main_Frame. Adding to the back stack lets Back
     * return to the screen underneath.
     */
    private void setFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        bundle.putString("flag", "phoneDialog");
        bundle.putString("userPhone", phone);
        fragment.setArguments(bundle);
        ((MainActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.main_Frame, fragment, "OptionsFragment").addToBackStack(null).commit();
    }

    @Override
    public void onNext(int tag, boolean status, Object data) {
        // When status is false nothing is shown and the dialog stays open.
        if (status) {
            ForgotPasswordResult result = (ForgotPasswordResult) data;
            if (result.isError()) {
                Toast.makeText(context, result.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                // The static field is how OtpFragment gets the token, so it is set before the
                // fragment is created and shown.
                OtpFragment.token = result.getData().getToken();
                // Dismissed before the transaction so the dialog does not stay over the code
                // screen.
                dismiss();
                setFragment(new OtpFragment());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }
}
