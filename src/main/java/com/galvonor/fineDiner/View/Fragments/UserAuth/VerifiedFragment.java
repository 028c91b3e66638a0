/*
 * Shows one continue button that starts MainActivity and finishes the hosting activity. A screen
 * view is logged when the view is created.
 */
package com.galvonor.finediner.View.Fragments.UserAuth;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;

/**
 * Shown after the map step of registration; continue opens MainActivity.
 */
public class VerifiedFragment extends Fragment {

    View view;
    Button cont;

    public VerifiedFragment() {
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

        view = inflater.inflate(R.layout.fragment_verified, container, false);
        initials(view);
        return view;
    }

    private void initials(View view) {
        cont = view.findViewById(R.id.cont_btn);
        // startActivity comes before finish(), so the host leaves the task and Back from
        // MainActivity does not come back to this screen.
        cont.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), MainActivity.class));
            getActivity().finish();
        });
    }
}
