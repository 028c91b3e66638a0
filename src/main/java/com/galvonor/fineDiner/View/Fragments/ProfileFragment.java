/*
 * Shows the profile menu screen and routes each of its four entries. Three entries swap a new
 * fragment into the host activity's main frame, and one opens a language dialog. A screen-view
 * analytics event is logged each time the view is created. onCreateView builds the view and then
 * calls initials, which binds the rows and attaches the click listeners. The language dialog is
 * created along with the view and dismissed when the view is destroyed.
 */
package com.galvonor.finediner.View.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;
import com.galvonor.finediner.View.Dialogs.LanguageDialog;

public class ProfileFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    TextView personalInfo, changeEmail, changePassword, language;

    LanguageDialog languageDialog;

    View view;

    private String mParam1;
    private String mParam2;

    public ProfileFragment() {
    }

    public static ProfileFragment newInstance(String param1, String param2) {
        ProfileFragment fragment = new ProfileFragment();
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
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Screen name and screen class both use the simple class name, so the analytics event
        // reports this fragment as "ProfileFragment".
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        initials(view);
        return view;
    }

    private void initials(View view) {
        personalInfo = view.findViewById(R.id.personal_info);
        changeEmail = view.findViewById(R.id.change_email);
        changePassword = view.findViewById(R.id.change_password);
        language = view.findViewById(R.id.language);
        // A new dialog is built each time the view is recreated, so the dialog dismissed in
        // onDestroyView is the one belonging to the current view.
        languageDialog = new LanguageDialog(getContext());

        personalInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFragment(new PersonalInfoFragment());
            }
        });

        changeEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the email and password rows open the same ChangeInfoFragment, and only the
                // "Flag" argument ("Email" or "Password") tells them apart.
                setFragment(new ChangeInfoFragment(), "Email");
            }
        });

        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFragment(new ChangeInfoFragment(), "Password");
            }
        });

        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageDialog.show();
            }
        });

    }

    /**
     * The choose value goes into the new fragment's arguments under "Flag", which replaces any
     * arguments the fragment already had.
     */
    private void setFragment(Fragment fragment, String choose) {
        Bundle bundle = new Bundle();
        bundle.putString("Flag", choose);

        fragment.setArguments(bundle);
        // The context is cast to MainActivity, so this only works while the fragment is hosted by
        // that activity; any other host throws ClassCastException.
        FragmentManager fragmentManager = ((MainActivity) getContext()).getSupportFragmentManager();
        // The transaction is added to the back stack, so pressing Back pops the new fragment and
        // brings this profile screen back into main_Frame.
        fragmentManager.beginTransaction()
                .replace(R.id.main_Frame, fragment, "OptionsFragment")
                .addToBackStack(null)
                .commit();
    }

    private void setFragment(Fragment fragment) {
        // The fragment gets an empty arguments bundle, so getArguments() in the opened fragment is
        // not null but has no keys.
        fragment.setArguments(new Bundle());
        FragmentManager fragmentManager = ((MainActivity) getContext()).getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.main_Frame, fragment, "OptionsFragment")
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the superclass tears the view down, so it is not left on
        // screen after its view is gone.
        languageDialog.dismiss();
        super.onDestroyView();
    }
}
