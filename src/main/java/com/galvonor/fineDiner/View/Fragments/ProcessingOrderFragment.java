/*
 * Shows an order-progress screen. It sets the activity title bar, binds the arrival time, four
 * status circles and the user's name, phone and location views, and fills the name and phone from
 * the user cached by PreferencesUtils. newInstance packs two strings into the arguments, and
 * onCreate reads them back into mParam1 and mParam2.
 */
package com.galvonor.finediner.View.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ProcessingOrderFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProcessingOrderFragment extends Fragment {


    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Argument keys shared by newInstance and onCreate, so the stored strings are read back under
     * the same names.
     */
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    View view;
    /**
     * One circle for each stage: placed, preparing, on the way and delivered.
     */
    CircleImageView placed, preparing, onTheWay, delivered;
    TextView arrivingTime ,username,userPhone,userLocation;



    public ProcessingOrderFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProcessingOrderFragment.
     */
    public static ProcessingOrderFragment newInstance(String param1, String param2) {
        // Arguments are attached before the fragment is attached, so onCreate can read them back.
        ProcessingOrderFragment fragment = new ProcessingOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both parameters stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        FirebaseAnalytics firebaseAnalytics1 = FirebaseAnalytics.getInstance(getContext());
        Bundle params1 = new Bundle();
        params1.putString(FirebaseAnalytics.Param.SCREEN_NAME, getClass().getSimpleName());
        params1.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
        firebaseAnalytics1.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW,params1);
        view = inflater.inflate(R.layout.fragment_processing_order, container, false);
        initials(view);
        return view;
    }

    private void initials(View view) {
        // The cast assumes MainActivity hosts this fragment and throws ClassCastException
        // otherwise.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setTitleBar(R.string.your_orders);
        arrivingTime = view.findViewById(R.id.arrive_value);
        username = view.findViewById(R.id.username);
        userPhone = view.findViewById(R.id.phone);
        userLocation= view.findViewById(R.id.location);
        placed = view.findViewById(R.id.circle_one);
        preparing = view.findViewById(R.id.circle_two);
        onTheWay = view.findViewById(R.id.circle_three);
        delivered = view.findViewById(R.id.circle_four);

        // Assumes a user was cached earlier through PreferencesUtils.setUser, as the profile
        // screen does; the chained getName().toString() throws if the cached user or its name is
        // null.
        username.setText( PreferencesUtils.getUser(getContext()).getName().toString());
        userPhone.setText( PreferencesUtils.getUser(getContext()).getPhone_number().toString());


    }
}
