/*
 * Signs in with email and password. The login button posts both to the login endpoint through the
 * shared HTTP helper, with this fragment as the callback. On a reply with no error flag, the user,
 * the token and isFirst = "false" are stored in preferences. MainActivity is then started and the
 * login activity finished. The create-account and forgotten-password links replace this fragment
 * in LoginActivity's login_frame and keep it on the back stack. Flagged server errors appear as a
 * toast.
 */
package com.galvonor.finediner.View.Fragments.UserAuth;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.Login.LoginResult;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.Model.Utilities.PrefKeys;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.LoginActivity;
import com.galvonor.finediner.View.Activities.MainActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * Email log in. Links open the create-account and forgotten-password screens in login_frame.
 */
public class LoginFragment extends Fragment implements CallBack {

    View view;
    EditText email, password;
    Button login;
    TextView createAccount, forgotPassword;
    /**
     * Rebuilt on every login tap with just the email and password keys.
     */
    HashMap<String, Object> loginMap;

    public LoginFragment() {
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

        view = inflater.inflate(R.layout.fragment_login, container, false);
        initials(view);
        return view;
    }

    private void initials(View view) {
        email = view.findViewById(R.id.user_email);
        password = view.findViewById(R.id.password);
        login = view.findViewById(R.id.login_btn);
        createAccount = view.findViewById(R.id.create_account);
        forgotPassword = view.findViewById(R.id.forgot_password);

        // Both fields are read at tap time and sent as typed, empty values included.
        login.setOnClickListener(v -> login(email.getText().toString(), password.getText().toString()));
        createAccount.setOnClickListener(v -> setFragment(new CreateAccountFragment()));
        forgotPassword.setOnClickListener(v -> setFragment(new ForgotPasswordFragment()));
    }

    private void login(String email, String password) {
        loginMap = new HashMap<>();
        loginMap.put("email", email);
        loginMap.put("password", password);

        // Registering this fragment routes the login reply to onNext below.
        MyApplication.getInstance().getHttpHelper().setCallback(LoginFragment.this);
        MyApplication.getInstance().getHttpHelper().Post(
                getContext(),
                AppConstants.LOGIN_URL,
                AppConstants.LOGIN_TAG,
                LoginResult.class,
                loginMap);
    }

    /**
     * Shared by both links. The tag is "LoginFragment" whichever fragment is added, and the host
     * must be LoginActivity.
     */
    private void setFragment(Fragment fragment) {
        ((LoginActivity) getContext()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_frame, fragment, "LoginFragment")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(int requestCode, boolean success, Object body) {
        // A false success flag leaves the form on screen with no message.
        if (success) {
            LoginResult result = (LoginResult) body;
            if (result.isError()) {
                Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_LONG).show();
            } else {
                // Same storage as a completed registration (OtpFragment case 3).
                PreferencesUtils.setUser(result.getData().getUser(), getActivity());
                PreferencesUtils.setUserToken(result.getData().getToken());
                // isFirst is stored as the string "false", not a boolean, so readers must compare
                // strings.
                PreferencesUtils.putString(PrefKeys.isFirst, "false");

                // Finishing the host after starting MainActivity removes the login screens from
                // the task, so Back from MainActivity does not return to them.
                startActivity(new Intent(getContext(), MainActivity.class));
                getActivity().finish();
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
