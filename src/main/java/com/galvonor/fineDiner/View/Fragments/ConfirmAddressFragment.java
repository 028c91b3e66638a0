/*
 * Shows a map for confirming a delivery spot, then moves on to payment. initials asks for location
 * permissions and, if fine location is already granted, reads the last known location. That fix is
 * geocoded and marked, or a fixed fallback point is marked when there is no fix. Tapping the map
 * moves the marker. The confirm button opens SelectPaymentFragment with the "addressid" received
 * in onCreate.
 */
package com.galvonor.finediner.View.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

public class ConfirmAddressFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * addressid is passed to the payment screen unchanged. onCreate overwrites the empty default,
     * so it becomes null when arguments exist but lack the key.
     */
    private String addressid = "",tag;
    FusedLocationProviderClient fusedLocationProviderClient;
    Button confirm;

    public static ConfirmAddressFragment newInstance(String param1, String param2) {
        ConfirmAddressFragment fragment = new ConfirmAddressFragment();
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
            tag = getArguments().getString("tag");
            addressid = getArguments().getString("addressid");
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
        view = inflater.inflate(R.layout.fragment_confirm_address, container, false);
        initials(view);

        return view;
    }


    private void initials(View view) {
        confirm = view.findViewById(R.id.confirm);

        ((MainActivity) getActivity()).hideTitle();

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFragment(new SelectPaymentFragment(),addressid);

            }
        });

        // Both requests use code 233 and go through the activity, so any permission result is
        // delivered there.
        EasyPermissions.requestPermissions(getActivity(), "Please accept permission", 233, Manifest.permission.ACCESS_COARSE_LOCATION);
        EasyPermissions.requestPermissions(getActivity(), "Please accept permission", 233, Manifest.permission.ACCESS_FINE_LOCATION);
        // Created before checkPermission, because getLocation uses this client.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());
        checkPermission();
    }

    private void checkPermission() {
        // Only fine location is checked. Without it, permission is requested with code 44 and no
        // location is read in this pass.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        } else ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 44);
    }

    @SuppressLint("MissingPermission")
    private void getLocation() {
        fusedLocationProviderClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(@NonNull Task<Location> task) {
                // The last known location can be null, for example when the device has no recent
                // fix.
                Location location = task.getResult();
                if (location != null) {
                    try {
                        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
                        // maxResults is 1. The marker uses the geocoded address's coordinates
                        // rather than the raw fix. A geocoder IOException or no address found
                        // places no marker.
                        List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        // A geocoded address is shown at zoom 15.
                        if (!addresses.isEmpty()) setLocation("" + addresses.get(0).getLatitude(), "" + addresses.get(0).getLongitude(), 15, "your address");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else setLocation("31.963158", "35.930359", 5, "Amman");

            }
        });
    }


    /**
     * Coordinates arrive as strings and are parsed with Double.parseDouble. The map fragment must
     * exist in this layout under google_maps.
     */
    private void setLocation(String lat, String lng, int zoom, String title) {
        SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_maps);
        supportMapFragment.getMapAsync(googleMap -> {
            LatLng location = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            googleMap.addMarker(new MarkerOptions().position(location).title(title));
            // moveCamera centres at once, then animateCamera zooms to the given level: 5 for the
            // fallback point, 15 for a geocoded address.
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(location));
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, zoom));
            // tapping the map moves the marker to the tapped point
            googleMap.setOnMapClickListener(latLng -> {
                LatLng tappedPoint = new LatLng(latLng.latitude, latLng.longitude);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(tappedPoint);
                markerOptions.title("Selected Address");

                // clear removes every earlier marker, so only the tapped point stays marked. The
                // tap zoom reuses the level from the first call. The tapped point lives only on
                // the map; confirm passes addressid alone.
                googleMap.clear();
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
                googleMap.addMarker(markerOptions);
            });
        });

    }

    /**
     * Puts addressid under the "addressid" key for the payment screen and keeps this screen on the
     * back stack. The host must be MainActivity.
     */
    private void setFragment(Fragment someFragment,String addressid) {
        Bundle bundle = new Bundle();
        bundle.putString("addressid", addressid);
        someFragment.setArguments(bundle);
        FragmentTransaction transaction = ((MainActivity) getContext()).getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_Frame, someFragment, "OptionsFragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }


}
