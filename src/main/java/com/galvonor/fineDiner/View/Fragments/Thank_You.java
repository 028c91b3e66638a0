/*
 * Shows the thank-you screen and logs a screen_view analytics event when its view is created. Its
 * two buttons each replace the content of main_Frame, one with OrdersFragment and one with
 * HomeFragment. Both use a fade transition and add the transaction to the back stack, so Back
 * returns here.
 */
package com.galvonor.finediner.View.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.R;

public class Thank_You extends Fragment {

    FrameLayout banner_adView;

    Button continue_shopping_btn ;
    Button order_status_btn ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.thank_you, container, false);
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        banner_adView = view.findViewById(R.id.banner_adView);
        order_status_btn = view.findViewById(R.id.order_status_btn);
        continue_shopping_btn = view.findViewById(R.id.continue_shopping_btn);

        // Both handlers use getFragmentManager, the manager this fragment was added through, so
        // the replacement happens in that manager's main_Frame container.
        order_status_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrdersFragment ordersFragment = new OrdersFragment();
                getFragmentManager().beginTransaction().replace(R.id.main_Frame, ordersFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack(null)
                        .commit();
            }
        });

        // Going home is also added to the back stack, so pressing Back from HomeFragment brings
        // this screen back instead of leaving it.
        continue_shopping_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeFragment homeFragment = new HomeFragment();
                getFragmentManager().beginTransaction().replace(R.id.main_Frame, homeFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .addToBackStack(null)
                        .commit();
            }
        });

        return view;
    }

}
