/*
 * Drives the one-time-code screen for three flows chosen by the "flag" argument: "createaccout",
 * "forgetpassword" and "phoneDialog". When the view is built, the forgot-password flow posts the
 * phone number to get a token, and the sign-up flow reads the registration fields. A 60-second
 * countdown then runs before the resend area appears. Confirm sends the static token with the six
 * typed digits for checking, and every network reply returns through onNext, which switches on the
 * request tag. A passed check leads, by flag, to registration, to ResetPasswordFragment with the
 * token, or to a phone-number update, and registration and the phone update each end by opening
 * MainActivity.
 */
package com.galvonor.finediner.View.Fragments.UserAuth;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.General;
import com.galvonor.finediner.Model.Beans.Login.LoginResult;
import com.galvonor.finediner.Model.Beans.Login.User;
import com.galvonor.finediner.Model.Beans.forgotPassword.ForgotPasswordResult;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.Model.Utilities.PrefKeys;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.LoginActivity;
import com.galvonor.finediner.View.Activities.MainActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.TimeZone;

public class OtpFragment extends Fragment implements CallBack {

    /**
     * Argument keys that only newInstance and onCreate use.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    String verificationCodeBySystem;

    private String mParam1;
    private String mParam2;
    View view;
    EditText code1, code2, code3, code4, code5,code6;
    TextView[] otpTextViews;
    Button confirm;
    TimeZone timeZone;
    String phone;
    String mobile;
    TextView userPhone , time , resend;
    LinearLayout resendLayout;
    CountDownTimer cTimer = null;
    /**
     * Overwritten in onCreate by the "flag" argument whenever arguments exist.
     */
    String flag = " ";
    /**
     * Static, so every instance shares one value and it outlives this screen. The forgot-password
     * reply sets it, and later requests here send it.
     */
    public static String token;
    String name, email, pass, confirmPassword, timezone;
    /**
     * Reused as the request body by resendcode, forgotPassword, checkOTP and updatephonenumber;
     * register builds its own local map instead.
     */
    HashMap<String, Object> hashMap;

    public OtpFragment() {
        // Required empty public constructor
    }

    /**
     * Sets only param1 and param2. The "userPhone", "flag" and sign-up keys read later must be put
     * into the arguments by the caller.
     */
    public static OtpFragment newInstance(String param1, String param2) {
        OtpFragment fragment = new OtpFragment();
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
            // The phone shown on screen. It is sent to the forgot-password endpoint and written to
            // the stored user after a phone update.
            phone = getArguments().getString("userPhone");
            flag = getArguments().getString("flag");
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
        view = inflater.inflate(R.layout.fragment_otp, container, false);

        initials(view);
        return view;
    }

    private void initials(View view) {

        code1 = view.findViewById(R.id.otp1);
        code2 = view.findViewById(R.id.otp2);
        code3 = view.findViewById(R.id.otp3);
        code4 = view.findViewById(R.id.otp4);
        code5 = view.findViewById(R.id.otp5);
        code6 = view.findViewById(R.id.otp6);
        // The order of this array is the order in which focus moves while typing.
        otpTextViews = new TextView[] {code1, code2, code3, code4, code5,code6};

        confirm = view.findViewById(R.id.confirm_btn);
        timeZone = TimeZone.getDefault();

        userPhone = view.findViewById(R.id.user_phone);
        userPhone.setText(phone);

        time = view.findViewById(R.id.time);

        resendLayout = view.findViewById(R.id.resend_layout);
        resend = view.findViewById(R.id.resend_now);


        // This check is case-sensitive, while the later flag checks in onNext ignore case. A flag
        // matching neither branch starts no request here.
        if (flag.equals("createaccout")) {
            getRegistrationData();
        }
        else if (flag.equalsIgnoreCase("forgetpassword"))
        {
            forgotPassword();
        }

        // Both run for every flag, so the countdown starts as soon as the view exists.
        otbSetup();
        startTimer();

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Joins the six fields in order, e.g. "1","2","3","4","5","6" gives "123456".
                String codeacsses = code1.getText().toString()+
                        code2.getText().toString()+
                        code3.getText().toString()+
                        code4.getText().toString()+
                        code5.getText().toString()+
                        code6.getText().toString();


                // Only the total length is checked: five filled fields give "12345", length 5,
                // which is rejected without a request.
                if (codeacsses.isEmpty() || codeacsses.length()<6) {
                    Toast.makeText(getContext(), "Wrong OTP", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // Sends the static token with the code; the reply arrives in onNext under
                    // checkotp_TAG.
                    checkOTP(token,codeacsses);
                }
            }
        });

        // Asks for a new code, hides the resend area and restarts the countdown. A click elsewhere
        // on the resend layout only asks for the code.
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendcode(token);
                resendLayout.setVisibility(View.INVISIBLE);
                startTimer();
            }
        });
        resendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendcode(token);
            }
        });

    }

    /**
     * Reads the sign-up fields passed in the arguments. timezone holds the default zone's ID, such
     * as "Asia/Dubai".
     */
    private void getRegistrationData() {
        if (getArguments() != null) {
            timezone = TimeZone.getDefault().getID();
            name = getArguments().getString("userName");
            email = getArguments().getString("userEmail");
            pass = getArguments().getString("userPass");
            confirmPassword = getArguments().getString("userConfirmPass");
        }

    }

    private void otbSetup() {


        // Each watcher captures its own field in currTextView, so typing into a field moves focus
        // from that field to the next one. Deleting its digit keeps focus there.
        for (int i = 0; i < otpTextViews.length; i++) {
            TextView currTextView = otpTextViews[i];

            currTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (charSequence.length() > 0) {
                        nextTextView().requestFocus();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }

                // This function returns the next TextView in the otpTextViews array
                public TextView nextTextView() {

                    int i;
                    // Stops one short of the end so that i+1 stays in range. For the last field no
                    // match is found, the loop ends with i at 5, and code6 itself is returned, so
                    // focus stays on the final field.
                    for (i = 0; i < otpTextViews.length - 1; i++) {
                        if (otpTextViews[i] == currTextView) {
                            return otpTextViews[i+1];
                        }
                    }

                    return otpTextViews[i];

                }
            });

        }

    }

    private void startTimer() {
        // Counts 60 seconds in one-second ticks; onTick shows the whole seconds left and onFinish
        // reveals the resend area.
        cTimer = new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division, so 42500 ms becomes 42500 / 1000 = 42 in
                // integer division.
                time.setText(String.valueOf((int) millisUntilFinished / 1000));
            }
            public void onFinish() {
                resendLayout.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        // The countdown would go on updating this view; onCreateView starts a new one.
        cTimer.cancel();
        super.onDestroyView();
    }

    /**
     * Posts the current token to the forgot-password endpoint under the same tag, so the reply
     * lands in the Forgot_Password_TAG case of onNext and replaces token.
     */
    private void resendcode(String token)
    {

        hashMap = new HashMap<>();
        hashMap.put("token",token);

        // The callback is set right before each Post so that this helper's reply comes back to
        // this fragment.
        MyApplication.getInstance().getHttpHelper().setCallback(OtpFragment.this);
        MyApplication.getInstance().getHttpHelper().Post(
                getContext(),
                AppConstants.Forgot_Password_URL,
                AppConstants.Forgot_Password_TAG,
                ForgotPasswordResult.class,
                hashMap);
    }


    private void forgotPassword() {

        // Asks the server for a code by phone number; the token in the reply is what checkOTP
        // later sends.
        hashMap = new HashMap<>();
        hashMap.put("phone_number", phone);
        MyApplication.getInstance().getBackgroundHttpHelper().setCallback(OtpFragment.this);
        MyApplication.getInstance().getBackgroundHttpHelper().Post(
                getContext(),
                AppConstants.Forgot_Password_URL,
                AppConstants.Forgot_Password_TAG,
                ForgotPasswordResult.class,
                hashMap);


    }

    /**
     * Builds a fresh local map, so the shared hashMap field is left alone. The OneSignal
     * device-state user id goes in as firebase_token.
     */
    private void register(String name, String email, String token, String password, String password_confirmation, String time_zone, String appVersion) {

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("name", name);
        hashMap.put("email", email);
        hashMap.put("token", token);
        hashMap.put("password", password);
        hashMap.put("password_confirmation", password_confirmation);
        hashMap.put("firebase_token", OneSignal.getDeviceState().getUserId());
        hashMap.put("platform", "android");
        hashMap.put("timezone", time_zone);
        hashMap.put("app_version", appVersion);

        MyApplication.getInstance().getHttpHelper().setCallback(OtpFragment.this);
        MyApplication.getInstance().getHttpHelper().Post(
                getContext(),
                AppConstants.Register_URL,
                AppConstants.Register_TAG,
                LoginResult.class,
                hashMap);

    }

    /**
     * The General reply is handled under checkotp_TAG, where the next step depends on flag.
     */
    private void checkOTP(String token, String code) {
        hashMap = new HashMap<>();
        hashMap.put("token", token);
        hashMap.put("code", code);
        MyApplication.getInstance().getBackgroundHttpHelper().setCallback(OtpFragment.this);
        MyApplication.getInstance().getBackgroundHttpHelper().Post(
                getContext(),
                AppConstants.checkotp_URL,
                AppConstants.checkotp_TAG,
                General.class,
                hashMap);

    }

    /**
     * Sends only the token; the phone stored locally afterwards is the one from this fragment's
     * arguments.
     */
    private void updatephonenumber(String token) {
        hashMap = new HashMap<>();
        hashMap.put("token", token);
        MyApplication.getInstance().getHttpHelper().setCallback(OtpFragment.this);
        MyApplication.getInstance().getHttpHelper().Post(
                getContext(),
                AppConstants.updatephone_URL,
                AppConstants.updatephone_TAG,
                General.class,
                hashMap);

    }

    /**
     * Puts the token under "token", the key ResetPasswordFragment.onCreate reads. The context is
     * cast to LoginActivity, so the host must be one.
     */
    private void setFragmentresetpass(Fragment fragment , String token) {

        Bundle bundle = new Bundle();
        bundle.putString("token" , token);
        fragment.setArguments(bundle);

        ((LoginActivity)getContext()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_frame , fragment , "OptionsFragment")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(int requestCode, boolean success, Object body) {
        // Replies with success false are dropped, and onError does nothing, so a failed request
        // leaves the screen as it is.
        if (success) {
            Log.d("onSuccess", "Success");
            switch (requestCode) {
                case AppConstants.Forgot_Password_TAG:
                    // Each cast matches the response class passed with that tag's Post.
                    ForgotPasswordResult forgotPasswordResult = (ForgotPasswordResult) body;
                    if (forgotPasswordResult.isError()) {
                        Toast.makeText(getContext(), forgotPasswordResult.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        // Stored in the static field; checkOTP, resendcode and the reset screen
                        // all use it afterwards.
                        token = forgotPasswordResult.getData().getToken();

                    }
                    break;

                case AppConstants.Register_TAG:
                    LoginResult result = (LoginResult) body;
                    if (result.isError()) {
                        Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_LONG).show();

                    } else {

                        FirebaseAnalytics.getInstance(getContext()).setUserProperty("sign_up", "completed");

                        // Saves the user, its auth token and isFirst "false" before leaving, then
                        // records an Adjust event.
                        PreferencesUtils.setUser(result.getData().getUser(), getActivity());
                        PreferencesUtils.setUserToken(result.getData().getToken());
                        PreferencesUtils.putString(PrefKeys.isFirst, "false");
                        Adjust.trackEvent(new AdjustEvent("jh8gk5"));

                        Intent intent = new Intent(getContext(), MainActivity.class);
                        startActivity(intent);
                        // Finishing the hosting activity means Back from MainActivity does not
                        // return to these screens.
                        getActivity().finish();
                    }
                    break;

                case AppConstants.checkotp_TAG:
                    General checkResult = (General) body;
                    if (checkResult.getError()) {
                        Toast.makeText(getContext(), checkResult.getMessage().toString(), Toast.LENGTH_LONG).show();
                    }
                    else{
                        // Flags matching none of the three names do nothing after a passed check.
                        if(flag.equalsIgnoreCase("createaccout"))
                        {
                            // Uses the fields read by getRegistrationData along with the token;
                            // timezone is the default zone ID captured there.
                            register(name, email, token, pass, confirmPassword, timezone, "2.18");

                        }
                        else if(flag.equalsIgnoreCase("forgetpassword"))
                        {
                            // The reset screen gets the same token that the check just accepted.
                            setFragmentresetpass(new ResetPasswordFragment(), token);


                        }
                        else if(flag.equalsIgnoreCase("phoneDialog"))
                        {

                            updatephonenumber(token);
                        }
                    }
                    break;

                case AppConstants.updatephone_TAG:
                    // Stores the user again with the phone shown on this screen.
                    // The response body is not read.
                    User user = PreferencesUtils.getUser(getContext());
                    user.setPhone_number(phone);
                    PreferencesUtils.setUser(user, getContext());

                    Intent intent = new Intent(getContext(), MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    break;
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
