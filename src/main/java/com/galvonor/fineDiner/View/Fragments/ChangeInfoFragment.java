/*
 * Lets the user change either their password or their email. The "Flag" argument, read in
 * onCreate, sets the title and hints in initials. It also picks which body and URL changePassword
 * posts when submit is tapped. The reply comes back through onNext: success opens settings, and a
 * refusal shows the server's message.
 */
package com.galvonor.finediner.View.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.forgotPassword.ResetResult;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * Edit form for password or email, chosen by the "Flag" argument ("Password" or "Email"). Either
 * change is sent to the server with reply tag 17.
 */
public class ChangeInfoFragment extends Fragment implements CallBack {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * New holds the new value, confirm its repeat and password the current password; the hints on
     * the first two are set per flag.
     */
    private EditText New, confirm, password;
    private Button submit;
    /**
     * Must be present in the arguments, since initials and changePassword call equals on it. A
     * value other than "Password" or "Email" leaves the default title and hints, and submit then
     * sends nothing.
     */
    String flag;
    HashMap<String, Object> editProfileMap;

    public static ChangeInfoFragment newInstance(String param1, String param2) {
        ChangeInfoFragment fragment = new ChangeInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            flag = getArguments().getString("Flag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        view = inflater.inflate(R.layout.fragment_change_info, container, false);
        initials(view);

        return view;
    }


    private void initials(View view) {
        New = view.findViewById(R.id.new_);
        confirm = view.findViewById(R.id.confirm_);
        password = view.findViewById(R.id.current_password);
        submit = view.findViewById(R.id.submit_btn);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword(New.getText().toString(), confirm.getText().toString(), password.getText().toString());


            }
        });

        if (flag.equals("Password")) {
            ((MainActivity) getActivity()).setTitleBar(R.string.edit_password);
            New.setHint("New Password");
            confirm.setHint(("Confirm Password"));
        } else {
            if (flag.equals("Email")) {
                ((MainActivity) getActivity()).setTitleBar(R.string.edit_email);
                New.setHint("New Email");
                confirm.setHint(("Confirm Email"));
            }
        }

    }

    /**
     * newValue is the new value, confirmation its confirmation and currentPassword the current
     * password. They are sent as typed, with no local comparison.
     */
    private void changePassword(String newValue, String confirmation, String currentPassword) {
        // The password body carries all three fields under the names the server reads.
        if (flag.equals("Password")) {
            editProfileMap = new HashMap<>();
            editProfileMap.put("password", newValue);
            editProfileMap.put("password_confirmation", confirmation);
            editProfileMap.put("current_password", currentPassword);
            MyApplication.getInstance().getHttpHelper().setCallback(this);
            MyApplication.getInstance().getHttpHelper().Post(getContext(), AppConstants.Update_Password_URL, AppConstants.Update_Password_TAG, ResetResult.class, editProfileMap);

        } else if (flag.equals("Email")) {
            // The email body carries only the new value; the confirmation and current password are
            // not sent. It posts to Update_URL but reuses Update_Password_TAG, so onNext handles
            // both kinds of reply the same way.
            editProfileMap = new HashMap<>();
            editProfileMap.put("email", newValue);
            MyApplication.getInstance().getHttpHelper().setCallback(this);
            MyApplication.getInstance().getHttpHelper().Post(getContext(), AppConstants.Update_URL, AppConstants.Update_Password_TAG, ResetResult.class, editProfileMap);
        }
    }

    /**
     * Replaces the main frame with the given screen and empty arguments. The host must be
     * MainActivity, since the context is cast to it.
     */
    private void setFragment(Fragment someFragment) {
        Bundle bundle = new Bundle();
        someFragment.setArguments(bundle);
        FragmentTransaction transaction = ((MainActivity) getContext()).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_Frame, someFragment, "OptionsFragment");
        // With this back stack entry, back returns to this form from settings.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onNext(int tag, boolean status, Object object) {
        // Only a successful tag-17 reply leaves the form. A refused one keeps the user here and
        // shows its message.
        if (status) {
            if (tag == AppConstants.Update_Password_TAG) {
                setFragment(new SettingsFragment());
            }
        } else {
            Toast.makeText(getContext(), ((ResetResult) object).getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Network errors are only printed; the form stays open and no message is shown.
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }
}
