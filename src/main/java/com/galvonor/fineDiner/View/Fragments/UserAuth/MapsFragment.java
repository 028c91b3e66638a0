/*
 * Shows a map centred on the device's last known location and lets the user pick a point on it,
 * keeping the chosen coordinates as strings in lat and lon. onCreateView logs a screen view, looks
 * up the views and the location client, and asks for location permission. Once access is granted,
 * getLocation reads the last known location, refines it through the geocoder and hands the result
 * to setLocation, which draws a marker and installs a tap handler. Location callbacks and map taps
 * both overwrite lat and lon, and the confirm button reads them. Only when flag is "Register" does
 * confirm store the point and move on to VerifiedFragment.
 */
package com.galvonor.finediner.View.Fragments.UserAuth;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Model.Utilities.PrefKeys;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.LoginActivity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

public class MapsFragment extends Fragment {

    /**
     * Created in initials and read by getLocation, so initials must run before any permission
     * check.
     */
    FusedLocationProviderClient fusedLocationProviderClient;

    Button confirm;
    EditText search;
    /**
     * Selects what confirm does; it is kept across re-creation through onSaveInstanceState and
     * onCreate.
     */
    String flag;

    /**
     * The latest chosen point as decimal strings. The location callback and map taps write it, and
     * setLocation parses it back to doubles; both stay null until one of those runs.
     */
    String lat , lon;

    /**
     * For the system re-creating this screen; onCreate then takes flag back from the saved state.
     */
    public MapsFragment() {
    }

    public MapsFragment(String flag) {
        this.flag = flag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved flag replaces whatever the constructor set, so the value survives the framework
        // re-creating the fragment with the empty constructor.
        if (savedInstanceState != null) flag = savedInstanceState.getString("flag");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("flag", flag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Logs a screen_view event with both the screen name and the screen class set to the
        // simple class name, "MapsFragment".
        Bundle bundleAnalytics = new Bundle();
        bundleAnalytics.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundleAnalytics.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        FirebaseAnalytics.getInstance(getContext()).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundleAnalytics);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_maps, container, false);

        // Runs first because checkPermission may call getLocation straight away, and that needs
        // the location client set here.
        initials(view);

        // Coarse and fine location are both requested through EasyPermissions with the same
        // request code 233. checkPermission then asks again if fine location is still not
        // granted. All are asked for by this fragment, so the answer reaches
        // onRequestPermissionsResult.
        EasyPermissions.requestPermissions(this, "Please accept permission", 233, Manifest.permission.ACCESS_COARSE_LOCATION);
        EasyPermissions.requestPermissions(this, "Please accept permission", 233, Manifest.permission.ACCESS_FINE_LOCATION);
        // When fine location is already granted this locates the device at once; otherwise it
        // makes its own request with code 44.
        checkPermission();

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison is case-sensitive, and any other flag makes the button do
                // nothing.
                if(flag.equals("Register"))
                {
                    // Saves whatever lat and lon hold at the moment of the click: the last tapped
                    // point, or else the located or fallback point.
                    PreferencesUtils.putString(PrefKeys.lat , lat);
                    PreferencesUtils.putString(PrefKeys.lon , lon);


                    setFragment(new VerifiedFragment());
                }
            }
        });

        return view;
    }

    /**
     * Casts the context to LoginActivity, so the host must be one. The target replaces the content
     * of login_frame and goes on the back stack, so Back returns to the map.
     */
    private void setFragment(Fragment fragment) {

        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);

        ((LoginActivity)getContext()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_frame , fragment , "OptionsFragment")
                .addToBackStack(null)
                .commit();
    }

    private void initials(View view) {

        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());

        confirm = view.findViewById(R.id.confirm_btn);
        search = view.findViewById(R.id.search);

    }

    private void checkPermission() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        } else {
            // Uses the fragment's own request, so the answer arrives in this fragment's
            // onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 44);
        }

    }

    /**
     * The system shows one request at a time, so a grant from any of them locates the device.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked and the request code is ignored, so a grant for
        // either permission counts.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) getLocation();
    }

    private void getLocation() {
        // Goes on if either fine or coarse location is granted, and returns silently when neither
        // is.
        if (    ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
    }

        // The last known location can be null, for example when the device has none cached; the
        // else branch covers that case.
        fusedLocationProviderClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
            @Override
            public void onComplete(@NonNull Task<Location> task) {

                Location location = task.getResult();
                if(location != null) {

                    // Set before geocoding so the raw coordinates are kept if the lookup fails or
                    // returns nothing.
                    lat = String.valueOf(location.getLatitude());
                    lon = String.valueOf(location.getLongitude());
                    try {
                        Geocoder geocode = new Geocoder(getContext(), Locale.getDefault());

                        // Asks for at most one result. lat and lon come from that address's
                        // coordinates, or stay those of the Location when none is found.
                        List<Address> addresses = geocode.getFromLocation(
                                location.getLatitude(), location.getLongitude(), 1
                        );

                        if (!addresses.isEmpty()) {
                            lat =(String.valueOf(addresses.get(0).getLatitude()));
                            lon =(String.valueOf(addresses.get(0).getLongitude()));
                        }
                    }
                    catch (IOException e) {
                        // On a geocoder IOException, lat and lon stay those of the Location.
                        e.printStackTrace();
                    }
                    // Zoom 15 here against 5 in the fallback, so a located point is shown much
                    // closer.
                    setLocation(lat, lon, 15 , "your address");

                }
                else  {

                    // Fallback coordinates used when no location exists, shown at the wider zoom 5
                    // under the title "Amman". Confirm stores these unless the user taps
                    // elsewhere.
                    lat = "30.585200";
                    lon = "36.238400";

                    setLocation(lat, lon, 5 , "Amman");

                }

            }
        });

    }

    private void setLocation(String lat , String lon , int zoom , String title) {
        // The map is a child fragment with id google_maps in fragment_maps, and the cast expects
        // that element to be a SupportMapFragment.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.google_maps);

        // Drawing waits until the map is ready. Each call of setLocation adds another marker and
        // replaces the tap listener.
        supportMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {

                // setLocation is called only from getLocation, where both strings come from
                // String.valueOf of a double or from the fallback literals.
                LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));


                MarkerOptions markerOptions = new MarkerOptions()
                        .position(latLng)
                        .title(title);
                googleMap.addMarker(markerOptions);
                // Jumps to the point first, then animates to the zoom passed in, e.g. 15 for a
                // located device.
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));


                // Each tap removes every marker and places one at the tapped point, reusing the
                // zoom given to setLocation. The tapped point becomes lat and lon.
                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        LatLng newLatLng = new LatLng(latLng.latitude, latLng.longitude);

                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(newLatLng);
                        markerOptions.title("Selected Address");
                        // The confirm button reads these fields, so the tapped point is what a
                        // Register flow stores.
                        MapsFragment.this.lat = String.valueOf(latLng.latitude);
                        MapsFragment.this.lon = String.valueOf(latLng.longitude);

                        // Clearing comes before addMarker; in the other order the new marker would
                        // be wiped as well.
                        googleMap.clear();

                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
                        googleMap.addMarker(markerOptions);
                    }
                });
            }
        });
    }

}
