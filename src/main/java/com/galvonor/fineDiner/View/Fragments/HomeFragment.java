/*
 * Home screen that loads the main categories, then the user's addresses, and uses both to ask the
 * category adapter for the menu of one area. onCreateView sends the category request. Its reply in
 * onNext builds the horizontal category list, keeps the first category's id and icon, and only
 * then requests addresses, so the address reply can rely on categoryMainAdapter and menuid being
 * set. The address reply opens the add-address screen when the list is empty. Otherwise it takes
 * the area from the saved address, or falls back to the first address and stores it in
 * preferences.
 */
package com.galvonor.finediner.View.Fragments;

import android.Manifest;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Controller.Adapters.CategoryMainAdapter;
import com.galvonor.finediner.Controller.Adapters.MenuAdapter;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.Addresses.AddressesResults;
import com.galvonor.finediner.Model.Beans.MainCategory.Category;
import com.galvonor.finediner.Model.Beans.MainCategory.Datum;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.Model.Utilities.PrefKeys;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;
import com.galvonor.finediner.View.Dialogs.AddressDialog;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeFragment extends Fragment implements CallBack {

    private RecyclerView categoriesRV;
    private RecyclerView productsRV;

    CategoryMainAdapter categoryMainAdapter;
    /**
     * Handed to AddressDialog on each tap of the address text; this class never attaches it to a
     * RecyclerView.
     */
    com.galvonor.finediner.Controller.Adapters.MenuAdapter menuAdapter = new MenuAdapter(getContext());
    /**
     * Static, so every instance shares it; each category reply sets it to the first category's
     * icon.
     */
    public static String menuImg;
    /**
     * Id of the first category, empty until the category reply arrives; every menu request pairs
     * it with an area id.
     */
    public String menuid = "";
    public String addressId = "";
    public String Areaid = "";
    /**
     * Area id used for menu requests; on a new instance it is still empty when categories arrive,
     * and the address reply fills it.
     */
    public String areaid = "";
    public TextView textview_Address;


    public HomeFragment() {
    }

    Category category = null;
    AddressesResults addressesResults = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, getClass().getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, getClass().getSimpleName());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        Log.d("Fragment Name", getClass().getSimpleName());
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Coarse and then fine location are requested through the host activity with the same
        // request code, 233.
        EasyPermissions.requestPermissions(getActivity(), "Please accept permission", 233, Manifest.permission.ACCESS_COARSE_LOCATION);
        EasyPermissions.requestPermissions(getActivity(), "Please accept permission", 233, Manifest.permission.ACCESS_FINE_LOCATION);
        // initial must run before clicks, because clicks sets a listener on textview_Address,
        // which initial looks up.
        initial(view);
        clicks();
        getMainCategory();
        return view;
    }


    private void getAddress()
    {


        HashMap<String, Object> map = new HashMap<>();

        // The helper's callback is set to this fragment just before the request, so the reply
        // comes back to onNext under Add_Address_TAG.
        MyApplication.getInstance().getBackgroundHttpHelper().setCallback(this);
        MyApplication.getInstance().getBackgroundHttpHelper().get(getContext(), AppConstants.Address_URL, AppConstants.Add_Address_TAG, AddressesResults.class, map);


    }

    private void clicks()
    {
        textview_Address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets a reference back to this fragment, so the public getmenubyarea
                // and public fields stay reachable from it.
                AddressDialog addressDialog = new AddressDialog(getContext(),HomeFragment.this,"Address",menuAdapter);
                addressDialog.show();
            }
        });
    }

    /**
     * Looks up the three views and sets the title through MainActivity; the casts need the host to
     * be MainActivity or they throw ClassCastException.
     */
    private void initial(View view) {
        productsRV = view.findViewById(R.id.products);
        categoriesRV = view.findViewById(R.id.categories);
        textview_Address = view.findViewById(R.id.textview_Address);



        if(!((PreferencesUtils.getString(PrefKeys.addressname,"-1")).equalsIgnoreCase("-1")))
        {
        }



        ((MainActivity)getActivity()).showTitle();

        ((MainActivity)getActivity()).setTitleBar(R.string.home);

    }

    private void setFragment(Fragment fragment) {
        Bundle b = new Bundle();
        fragment.setArguments(b);
        // The replaced screen goes on the back stack, so Back returns to this fragment.
        FragmentTransaction FT = ((MainActivity) getContext()).getSupportFragmentManager().beginTransaction();
        FT.replace(R.id.main_Frame,fragment, "OptionsFragment");
        FT.addToBackStack(null);
        FT.commit();

    }

    private void getMainCategory() {
        HashMap<String, Object> map = new HashMap<>();

        // Categories are fetched first, and getAddress is called only from their reply, which
        // fixes the order of the two requests.
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        MyApplication.getInstance().getHttpHelper().get(getContext(), AppConstants.MainCATEGORY_URL, AppConstants.MainCATEGORY_TAG, Category.class, map);
    }

    private void setCategories(List<Datum> data, String areaid) {

        // Products are laid out vertically and categories horizontally; the adapter receives
        // productsRV and the current areaid along with the data.
        productsRV.setLayoutManager(new LinearLayoutManager(getContext()));
        categoriesRV.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        categoryMainAdapter = new CategoryMainAdapter(getContext(), data, productsRV,areaid);
        categoriesRV.setAdapter(categoryMainAdapter);

    }

    @Override
    public void onSubscribe(Disposable d) {
        if (d.isDisposed())
            return;
    }

    @Override
    public void onNext(int service, boolean isSuccess, Object data) {
        // Failed replies are dropped: nothing is shown and no retry is made.
        if (!isSuccess)
            return;

        switch (service) {
            case AppConstants.MainCATEGORY_TAG:
                category = (Category) data;

                setCategories(category.getData(), areaid);
                // The first category is the default: its id becomes menuid and its icon menuImg.
                // For example, data [id 3, id 9] gives menuid "3".
                menuid = category.getData().get(0).getId().toString();
                menuImg = category.getData().get(0).getIcon().toString();
                getAddress();
                break;
            case AppConstants.Add_Address_TAG:
                addressesResults = (AddressesResults) data;



                // With no addresses the user is sent to AddressSingleFragment in add mode, and no
                // menu request is made.
                if(addressesResults.getData().isEmpty())
                {
                    setFragment(new AddressSingleFragment("AddressAdd"));

                }
                else
                {

                    // "-1" is the default returned when no address name was saved, so any other
                    // value means an address was chosen before.
                    if(!((PreferencesUtils.getString(PrefKeys.addressname,"-1")).equalsIgnoreCase("-1")))
                    {
                        textview_Address.setText(PreferencesUtils.getString(PrefKeys.addressname,"Select Address"));
                        // Scans every address for the saved id. If several match, the last one
                        // wins; if none match, areaid keeps its previous value. Example: saved id
                        // "12" with addresses 5 and 12 sets areaid from address 12.
                        for (int i = 0; i < addressesResults.getData().size(); i++)
                            if (addressesResults.getData().get(i).getId().toString().equals(PreferencesUtils.addressid()))
                                areaid = addressesResults.getData().get(i).getArea().getId().toString();
                    }
                    else
                    {
                        // With no saved choice, the first address becomes the default, its menu is
                        // requested, and its name and id are stored so later loads take the branch
                        // above.
                        addressId = addressesResults.getData().get(0).getId().toString();
                        getmenubyarea(addressesResults.getData().get(0).getArea().getId().toString());
                        areaid = addressesResults.getData().get(0).getArea().getId().toString();
                        textview_Address.setText(addressesResults.getData().get(0).getName());
                        PreferencesUtils.putString(PrefKeys.addressname,addressesResults.getData().get(0).getName());
                        PreferencesUtils.putString(PrefKeys.addressID,addressesResults.getData().get(0).getId().toString());

                    }
                    // Runs after either branch, with the area just chosen and the first category's
                    // id.
                    categoryMainAdapter.getmenubyid(areaid,menuid);
                }


                break;

        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }

    /**
     * Reloads the menu for the given area id with the current menuid; it needs
     * categoryMainAdapter, which exists only after the first category reply.
     */
    public void getmenubyarea(String id)
    {

        categoryMainAdapter.getmenubyid(id,menuid);


    }
}
