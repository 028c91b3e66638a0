/*
 * Form for creating or editing one address: text fields, a city and area chosen in a dialog, an
 * address type picked from a server list, and a map position. onCreateView asks for location
 * permissions, binds views in initial, sets the title, listeners and location lookup in clicking,
 * then fetches address types. Location flows checkPermission, getLocation, setLocation, then
 * getMapAsync to onMapReady, which reads the lat and lon fields; from then on the camera centre,
 * kept in centerMap, overrides lat and lon at save time. Saving POSTs a new address, or PUTs when
 * flag is "Edit". Every network reply comes back to onNext, which switches on the request tag.
 */
package com.galvonor.finediner.View.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.galvonor.finediner.Controller.Adapters.AddressTypeAdapter;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.AddressType.AddressType;
import com.galvonor.finediner.Model.Beans.AddressType.Datum;
import com.galvonor.finediner.Model.Beans.Addresses.AddressResult;
import com.galvonor.finediner.Model.Beans.City.City;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.Model.Utilities.PrefKeys;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;
import com.galvonor.finediner.View.Dialogs.CityAreaDialog;
import com.galvonor.finediner.View.Dialogs.PhoneNumberDialog;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

public class AddressSingleFragment extends Fragment implements CallBack, OnMapReadyCallback {
    View view;
    /**
     * Null until onMapReady runs; once set, saves use it instead of lat and lon.
     */
    LatLng centerMap;
    PhoneNumberDialog phoneNumberDialog;
    FusedLocationProviderClient fusedLocationProviderClient;
    EditText buildingNumber, street, floor, apartment, buildingName;
    EditText addressName, building_name, phone_number;
    EditText leadLine;
    Button save;

    CityAreaDialog cityAreaDialog;
    RecyclerView address_type_recycler;
    /**
     * Default coordinates kept until arguments, a location fix, a geocoder result or a map tap
     * replace them; onMapReady parses them with Double.parseDouble, so they must hold numbers.
     */
    String lat = "31.9882897", lon = "35.8825136";
    String Street, BuildingName, BuildingNumber, LeadLine, Floor, Apartment;

    /**
     * Defaults to a single space, so equals calls have a non-null string when no tag is given.
     */
    String flag = " ";

    public TextView textview_City, textview_Area;
    HashMap<String, Object> hashMap;
    /**
     * Server id of the address being edited, read from the arguments and appended to the PUT path.
     */
    String id, Type = " ";
    /**
     * Public and sent on every save; nothing in this class assigns them beyond these defaults.
     */
    public String areaid = "1", cityid = "1";
    /**
     * Empty means no type was picked; the saves then send "1".
     */
    public String addressTypeId = "";
    /**
     * Tag of the most recent reply, stored whether or not it succeeded.
     */
    int tags;
    /**
     * Becomes true on the first city tap; until then the area tap does nothing, because
     * cityAreaDialog is still null.
     */
    boolean cityDialogCreated = false;

    public AddressSingleFragment() {
    }


    public AddressSingleFragment(String tag) {
        flag = tag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Restores the tag, which the no-argument constructor used on re-creation would otherwise
        // leave as " ".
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

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        view = inflater.inflate(R.layout.fragment_address_single, container, false);
        // Coarse and fine location are requested separately under request code 233, and are
        // requested again inside clicking.
        EasyPermissions.requestPermissions(getActivity(), "Please accept permission", 233, Manifest.permission.ACCESS_COARSE_LOCATION);
        EasyPermissions.requestPermissions(getActivity(), "Please accept permission", 233, Manifest.permission.ACCESS_FINE_LOCATION);
        // initial must run first, since clicking and the address-type reply use the views it
        // binds.
        initial(view);
        clicking();
        getaddresstype();
        try {
            // Calling toString on a null phone number throws, and the catch only prints it. So the
            // field becomes visible only when the stored value's text is literally "null".
            if (String.valueOf(PreferencesUtils.getUser(getContext()).getPhone_number().toString()).equalsIgnoreCase("null")) {
                phone_number.setVisibility(View.VISIBLE);

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // Creates a fresh non-cancelable dialog that is not shown here.
        phoneNumberDialog = new PhoneNumberDialog(getContext());
        phoneNumberDialog.setCancelable(false);

        return view;

    }

    private void initial(View view) {
        save = view.findViewById(R.id.save_btn);
        building_name = view.findViewById(R.id.building_name);
        buildingNumber = view.findViewById(R.id.building_number);
        addressName = view.findViewById(R.id.address_name);
        street = view.findViewById(R.id.street);
        floor = view.findViewById(R.id.floor);
        apartment = view.findViewById(R.id.apartment_number);
        leadLine = view.findViewById(R.id.landline);
        address_type_recycler = view.findViewById(R.id.address_type_recycler);
        textview_City = view.findViewById(R.id.textview_City);
        textview_Area = view.findViewById(R.id.textview_Area);
        phone_number = view.findViewById(R.id.phone_number);
        // String.valueOf turns a null phone number into "null", so the blocking phone dialog opens
        // when the stored user has no phone.
        if (String.valueOf(PreferencesUtils.getUser(getContext()).getPhone_number()).equalsIgnoreCase("null")) {
            phoneNumberDialog = new PhoneNumberDialog(getContext());
            phoneNumberDialog.setCancelable(false);
            phoneNumberDialog.show();
        }

    }

    private void clicking() {
        // Only "CartAdd" hides the title; every other tag, "Edit" included, shows the address
        // title.
        if (flag.equals("CartAdd"))
            ((MainActivity) getActivity()).hideTitle();
        else
            ((MainActivity) getActivity()).setTitleBar(R.string.address);
        if (flag.equals("Edit")) {
            // Fills the form from the arguments before any location lookup, so getLocation's
            // "Edit" branch finds lat and lon already set.
            getAddressData();
        }

        textview_City.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each city tap, and the area tap then reuses the latest
                // one.
                cityDialogCreated = true;
                cityAreaDialog = new CityAreaDialog(getContext(), AddressSingleFragment.this, "CityAddress");
                cityAreaDialog.show();
            }
        });
        textview_Area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityDialogCreated)
                    cityAreaDialog.show();
            }
        });
        EasyPermissions.requestPermissions(getActivity(), "Please accept permission", 233, Manifest.permission.ACCESS_COARSE_LOCATION);
        EasyPermissions.requestPermissions(getActivity(), "Please accept permission", 233, Manifest.permission.ACCESS_FINE_LOCATION);
        // The client must exist before checkPermission, since getLocation uses it straight away
        // when permission is already granted.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());
        checkPermission();
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the address name is required; an empty name shows a toast and sends
                // nothing.
                if (!addressName.getText().toString().equalsIgnoreCase("")) {
                    if (flag.equals("Edit")) {
                        editAddress(addressName.getText().toString(), buildingNumber.getText().toString(),
                                building_name.getText().toString(),
                                street.getText().toString(), cityid, areaid, floor.getText().toString(), apartment.getText().toString()
                                , leadLine.getText().toString());
                    } else addAddress(addressName.getText().toString(), buildingNumber.getText().toString(),
                            building_name.getText().toString(),
                            street.getText().toString(), cityid, areaid, floor.getText().toString(), apartment.getText().toString()
                            , leadLine.getText().toString());
                } else {
                    Toast.makeText(getContext(), "please set address name", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * In edit mode the arguments supply street, building, type, id and coordinates; lat and lon
     * replace the defaults, so the map opens on the saved address.
     */
    private void getAddressData() {
        if (getArguments() != null) {
            Street = getArguments().getString("street");
            BuildingName = getArguments().getString("buildingName");
            BuildingNumber = getArguments().getString("buildingNumber");
            lat = getArguments().getString("lat");
            lon = getArguments().getString("long");
            Type = getArguments().getString("type");
            id = getArguments().getString("id");

        }
        // Name, floor, apartment and landline are not prefilled; only these three fields are.
        buildingNumber.setText(BuildingNumber);
        street.setText(Street);
        building_name.setText(BuildingName);

    }

    private void setaddresstype(List<Datum> list) {
        // Address types appear as a horizontal row.
        address_type_recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        AddressTypeAdapter addressTypeAdapter = new AddressTypeAdapter(getContext(), list, this);
        address_type_recycler.setAdapter(addressTypeAdapter);
    }


    /**
     * Public so code outside this class can trigger it. The reply goes to cityAreaDialog in
     * onNext, so the dialog must exist before the reply arrives.
     */
    public void getCity() {
        hashMap = new HashMap<>();

        MyApplication.getInstance().getBackgroundHttpHelper().setCallback(this);
        MyApplication.getInstance().getBackgroundHttpHelper().get(getContext(), AppConstants.City_URL, AppConstants.City_TAG, City.class, hashMap);
    }

    /**
     * The area list is parsed with the same City bean as cities and handed to the dialog tagged
     * "AreaAddress".
     */
    public void getArea(String city_id) {
        hashMap = new HashMap<>();
        hashMap.put("city_id", city_id);
        MyApplication.getInstance().getBackgroundHttpHelper().setCallback(this);
        MyApplication.getInstance().getBackgroundHttpHelper().get(getContext(), AppConstants.Area_URL, AppConstants.Area_TAG, City.class, hashMap);
    }

    /**
     * Called once from onCreateView; its reply fills the type row through setaddresstype.
     */
    public void getaddresstype() {
        hashMap = new HashMap<>();

        MyApplication.getInstance().getBackgroundHttpHelper().setCallback(this);
        MyApplication.getInstance().getBackgroundHttpHelper().get(getContext(), AppConstants.addresstype_URL, AppConstants.addresstype_TAG, AddressType.class, hashMap);
    }

    /**
     * Sends a PUT to "user/address/" plus id under Update_Address_TAG. onNext has no case for that
     * tag, so a finished edit stays on this screen.
     */
    private void editAddress(String name, String buildingNumbers, String buildingNames, String streets, String city_id, String area_id, String floors, String apartments, String phone) {
        // As in addAddress, the map centre is saved once the map is ready
        if (centerMap != null) {
            lat = centerMap.latitude + "";
            lon = centerMap.longitude + "";
        }
        // The request holds name, city, area, type, street, building name and number, the stored
        // user's phone and the coordinates; the floor, apartment and phone parameters are not
        // added.
        hashMap = new HashMap<>();

        hashMap.put("name", name);
        hashMap.put("city_id", city_id);
        hashMap.put("area_id", area_id);
        hashMap.put("address_type_id", addressTypeId.isEmpty() ? "1" : addressTypeId);
        hashMap.put("street", streets);
        hashMap.put("building_name", buildingNames);
        hashMap.put("building_number", buildingNumbers);
        // The phone is taken from the stored user profile, not from the form.
        hashMap.put("phone_number", PreferencesUtils.getUser(getContext()).getPhone_number().toString());
        hashMap.put("long", lon);
        hashMap.put("lat", lat);

        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().put(getContext(), "user/address/" + id, AppConstants.Update_Address_TAG, AddressResult.class, hashMap);
    }

    /**
     * Posts to the address endpoint under Add_Address_TAG, whose reply onNext uses to navigate on.
     */
    private void addAddress(String name, String buildingNumbers, String buildingNames,
                            String streets, String city_id, String area_id, String floors, String apartments, String phone) {


        // The map may not be ready yet; keep the current coordinates then
        if (centerMap != null) {
            // String concatenation renders the doubles, e.g. a centre of 31.5, 35.9 gives "31.5"
            // and "35.9".
            lat = centerMap.latitude + "";
            lon = centerMap.longitude + "";
        }
        hashMap = new HashMap<>();

        hashMap.put("name", name);
        hashMap.put("city_id", city_id);
        hashMap.put("area_id", area_id);
        // Same default as editAddress: no picked type sends "1".
        hashMap.put("address_type_id", addressTypeId.isEmpty() ? "1" : addressTypeId);
        hashMap.put("street", streets);
        hashMap.put("building_name", buildingNames);
        hashMap.put("building_number", buildingNumbers);
        hashMap.put("phone_number", PreferencesUtils.getUser(getContext()).getPhone_number().toString());
        hashMap.put("long", lon);
        hashMap.put("lat", lat);

        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().Post(getContext(), AppConstants.Address_URL, AppConstants.Add_Address_TAG, AddressResult.class, hashMap);
    }

    private void checkPermission() {
        // With fine location granted the lookup starts at once; otherwise the system request uses
        // code 44 and nothing here retries the lookup.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getLocation();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION
            }, 44);
        }
    }

    @SuppressLint("MissingPermission")
    private void getLocation() {
        // An address being edited keeps its own coordinates; the map shows them.
        if (flag.equals("Edit")) {
            // Uses the coordinates taken from the arguments instead of the device position.
            setLocation(lat, lon, 15, "your address");
            return;
        }
        // Either coarse or fine permission is enough to ask for the last known location.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationProviderClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(@NonNull Task<Location> task) {
                    // The result is null when the device has no cached fix.
                    Location location = task.getResult();
                    if (location != null) {
                        lat = String.valueOf(location.getLatitude());
                        lon = String.valueOf(location.getLongitude());
                        try {
                            Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
                            // Asks for at most one address; the call blocks and may throw
                            // IOException when the service is unavailable.
                            List<Address> addresses = geocoder.getFromLocation(
                                    location.getLatitude(), location.getLongitude(), 1);
                            // Stores the geocoded address's coordinates rather than the raw fix,
                            // which stays when no address is found or the geocoder fails.
                            if (!addresses.isEmpty()) {
                                lat = String.valueOf(addresses.get(0).getLatitude());
                                lon = String.valueOf(addresses.get(0).getLongitude());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        setLocation(lat, lon, 15, "your address");
                    } else {
                        // With no fix the map falls back to these fixed coordinates.
                        lat = "31.963158";
                        lon = "35.930359";
                        setLocation(lat, lon, 15, "Amman");
                    }
                }
            });
        }
    }

    /**
     * The map reads the lat and lon fields in onMapReady, so callers set those fields first; zoom
     * and title are not read here.
     */
    private void setLocation(String lat, String lon, int zoom, String title) {
        // The map fragment must be declared in this fragment's own layout, because it is looked up
        // through the child fragment manager.
        SupportMapFragment googleMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.google_maps_add);

        googleMapFragment.getMapAsync(this);

    }

    /**
     * Replaces the main frame and keeps this form on the back stack.
     */
    private void setFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        ((MainActivity) getContext()).getSupportFragmentManager().beginTransaction().replace(R.id.main_Frame, fragment, "OptionsFragment").addToBackStack(null).commit();
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(int tag, boolean status, Object data) {
        // Stored before the status check, so failed replies update it too.
        tags = tag;
        if (status) {

            // Replies with any other tag, such as Update_Address_TAG, are ignored.
            switch (tag) {
                case AppConstants.addresstype_TAG:
                    AddressType addressType = (AddressType) data;
                    setaddresstype(addressType.getData());
                    break;
                case AppConstants.City_TAG:
                    City city = (City) data;
                    // City and area replies both feed the same dialog, told apart by the second
                    // argument.
                    cityAreaDialog.setCityaddress(city.getData(), "CityAddress");
                    break;

                case AppConstants.Area_TAG:
                    City areas = (City) data;
                    cityAreaDialog.setCityaddress(areas.getData(), "AreaAddress");
                    break;
                case AppConstants.Add_Address_TAG:
                    AddressResult addressResult = (AddressResult) data;
                    // "Cart" saves the new id under the addressid key and opens payment; every
                    // other tag, "AddressAdd" or not, opens home.
                    if (flag.equalsIgnoreCase("Cart")) {
                        PreferencesUtils.putString(PreferencesUtils.addressid(), addressResult.getData().getId().toString());
                        setFragment(new SelectPaymentFragment());
                    } else if (flag.equalsIgnoreCase("AddressAdd"))
                        setFragment(new HomeFragment());
                    else setFragment(new HomeFragment());
                    // In every case the new address's type name and id are also stored under the
                    // PrefKeys entries.
                    PreferencesUtils.putString(PrefKeys.addressname, addressResult.getData().getAddressType().getName().toString());
                    PreferencesUtils.putString(PrefKeys.addressID, addressResult.getData().getId().toString());
                    break;
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Failures are only printed, so the form stays as filled.
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Parses the current lat and lon fields, jumps the camera there, then animates to zoom 15.
        LatLng latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        // Set immediately so that a save before the first camera idle still sends map coordinates.
        // Because it is never null after this point, addAddress and editAddress always send the
        // camera centre.
        centerMap = googleMap.getCameraPosition().target;


        googleMap.setOnCameraIdleListener(() -> {
            // Each time the camera stops after a pan or zoom, the saved position follows the map
            // centre.
            centerMap = googleMap.getCameraPosition().target;
            Log.d("MapActivity", "Position: " + centerMap);
        });

        googleMap.setOnMapClickListener(point -> {
            LatLng tappedPoint = new LatLng(point.latitude, point.longitude);
            Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
            List<Address> addresses = null;
            try {
                // May throw IOException when geocoding is unavailable, leaving lat and lon
                // unchanged.
                addresses = geocoder.getFromLocation(point.latitude, point.longitude, 1);
                // A tap stores the geocoded coordinates, if an address is found. The camera then
                // animates to the tapped point, and when it stops the idle listener moves centerMap
                // there, which is what gets saved.
                if (!addresses.isEmpty()) {
                    lat = String.valueOf(addresses.get(0).getLatitude());
                    lon = String.valueOf(addresses.get(0).getLongitude());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The marker goes at the tapped point itself, not at the geocoded address.
            MarkerOptions markerOptions = new MarkerOptions();

            // Setting the position for the marker
            markerOptions.position(tappedPoint);

            // Setting the title for the marker
            try {
                // With no result list, an empty list or no thoroughfare, this throws; the
                // exception is printed and the marker keeps no title.
                markerOptions.title(addresses.get(0).getThoroughfare().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Clears the previously touched position
            googleMap.clear();
            // clear removes the previous marker before the camera moves and the new one is added.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, 15));
            googleMap.addMarker(markerOptions);
        });
    }

}
