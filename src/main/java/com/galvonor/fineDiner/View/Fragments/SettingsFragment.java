/*
 * Shows the settings screen inside MainActivity and sends each row to its own action. Three rows
 * open web pages in an external viewer. Personal info and the email and password changers replace
 * the main frame with another fragment, language opens a dialog, and logout asks for confirmation
 * first. A confirmed logout posts a request through the application-wide HTTP helper with this
 * fragment as its callback; onNext shows the server's message, and onComplete clears stored
 * preferences, opens LoginActivity and finishes the current activity. Each time the view is
 * created, a screen_view analytics event is logged under the class's simple name.
 */
package com.galvonor.finediner.View.Fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.Logout.Logout;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.LoginActivity;
import com.galvonor.finediner.View.Activities.MainActivity;
import com.galvonor.finediner.View.Dialogs.LanguageDialog;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * Implements CallBack so that the results of the logout request come back to this instance.
 */
public class SettingsFragment extends Fragment implements CallBack {

    /**
     * Keys under which newInstance stores its two strings in the arguments bundle; onCreate reads
     * them back with the same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    TextView personalInfo;
    TextView changeEmail;
    TextView changePassword;
    TextView language;
    TextView logout;
    TextView privacy;
    TextView terms;
    TextView refund;
    View view;
    /**
     * Created anew each time the view is built in initials, and dismissed in onDestroyView so an
     * open dialog does not outlive the layout that created it.
     */
    LanguageDialog languageDialog;

    private String mParam1;
    private String mParam2;

    public SettingsFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both strings into a fresh arguments Bundle, so onCreate can read them back, including
     * when the system recreates the fragment from its saved arguments.
     */
    public static SettingsFragment newInstance(String param1, String param2) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance, and the two fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs on every onCreateView, so coming back from the back stack, which rebuilds the view,
        // logs the screen again.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Must run after inflation, because it looks up the rows in this view and attaches their
        // listeners.
        initials(view);
        return view;
    }

    private void initials(View view) {
        personalInfo = view.findViewById(R.id.personal_info);
        changeEmail = view.findViewById(R.id.change_email);
        changePassword = view.findViewById(R.id.change_password);
        language = view.findViewById(R.id.language);
        logout = view.findViewById(R.id.logout_txt);
        privacy = view.findViewById(R.id.privacy);
        terms = view.findViewById(R.id.terms);
        refund = view.findViewById(R.id.refund);
        languageDialog = new LanguageDialog(getContext());
        ((MainActivity) getActivity()).setTitleBar(R.string.settings);

        // Each policy row fires an ACTION_VIEW intent for a fixed web address, which hands the
        // link to whatever app outside this one handles it.
        privacy.setOnClickListener((View v) -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://dining-app.example/privacy-policy-2/"))));
        terms.setOnClickListener((View v) -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://dining-app.example/terms-and-conditions/"))));
        refund.setOnClickListener((View v) -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://dining-app.example/refund-policy/"))));

        // Personal info gets an empty arguments bundle, while both change rows below reuse
        // ChangeInfoFragment and tell it which field to edit through the Flag argument.
        personalInfo.setOnClickListener((View v) -> {
            setFragment(new PersonalInfoFragment());
        });

        changeEmail.setOnClickListener((View v) -> {
            setFragment(new ChangeInfoFragment(), "Email");
        });

        changePassword.setOnClickListener((View v) -> {
            setFragment(new ChangeInfoFragment(), "Password");
        });

        language.setOnClickListener((View v) -> {
            languageDialog.show();
        });

        logout.setOnClickListener((View v) -> {
            logoutAction();
        });
    }

    private void logoutAction() {
        // Logout takes two steps: nothing is sent until the user confirms, and the negative
        // button's handler is empty, so declining only closes the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.menu_logout))
                .setMessage(getString(R.string.logout_msg))

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    logout("device");
                })

                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Both overloads replace the content of main_Frame under the same tag and add the transaction
     * to the back stack, so Back returns to settings. They differ only in the arguments bundle
     * given to the new fragment, and both cast the context to MainActivity.
     */
    private void setFragment(Fragment fragment) {
        fragment.setArguments(new Bundle());
        ((MainActivity) getContext()).getSupportFragmentManager().beginTransaction().replace(R.id.main_Frame,
                fragment, "OptionsFragment").addToBackStack(null).commit();
    }

    /**
     * Example: the change-email row calls this with "Email", which gives the new fragment the
     * arguments {Flag=Email}.
     */
    private void setFragment(Fragment fragment, String flag) {
        Bundle bundle = new Bundle();
        bundle.putString("Flag", flag);
        fragment.setArguments(bundle);

        ((MainActivity) getContext()).getSupportFragmentManager().beginTransaction().replace(R.id.main_Frame,
                fragment, "OptionsFragment").addToBackStack(null).commit();
    }

    /**
     * Builds a one-entry parameter map, registers this fragment as the callback on the shared
     * helper and posts to the device-token endpoint, expecting a Logout body in reply.
     */
    private void logout(String device_token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("device_token", device_token);
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().Post(getContext(), AppConstants.devicetoken_URL, AppConstants.devicetoken_TAG, Logout.class, params);
    }

    @Override
    public void onDestroyView() {
        // Dismissed before the view is torn down, so the dialog window is not left attached to a
        // destroyed screen.
        languageDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(int requestCode, boolean status, Object result) {
        // Only a successful reply is cast to Logout, and its data is shown in a long toast.
        if (status) {
            Logout data = (Logout) result;
            Toast.makeText(getContext(), data.getData().toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {
        // A reply that lands after the user has left this screen has no context to act in.
        if (!isAdded()) return;
        // Clears all stored defaults before opening the login screen, then finishes the host
        // activity so Back cannot return to it.
        PreferencesUtils.clearDefaults(getContext());
        startActivity(new Intent(getContext(), LoginActivity.class));
        getActivity().finish();
    }
}
