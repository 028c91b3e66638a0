/*
 * Shows the user's saved addresses in a list and lets them go on to confirm one or open the form
 * for a new one. The tag in flag decides the title bar and whether the next button shows. It
 * survives re-creation through the saved state and is handed to the adapter and to each fragment
 * opened from here. On view creation the fragment logs a screen view, wires its two buttons, then
 * registers itself as the shared HTTP helper's callback and requests the address list, whose reply
 * arrives in onNext and builds the adapter.
 */
package com.galvonor.finediner.View.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Controller.Adapters.AddressAdapter;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.Addresses.AddressesResults;
import com.galvonor.finediner.Model.Beans.Addresses.Datum;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Activities.MainActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

public class AddressFragment extends Fragment implements CallBack {

    /**
     * Inflated root, replaced on each onCreateView.
     */
    View view;
    private RecyclerView addressRV;
    private TextView addAddress;
    private AddressAdapter addressAdapter;
    /**
     * Null until the first successful reply in onNext; each reply replaces it with the server's
     * list.
     */
    private List<Datum> addressesResultsArrayList;
    private Button next;
    /**
     * Package-private tag that chooses the title and button layout; null when the no-argument
     * constructor is used and no saved state exists.
     */
    String flag;
    private HashMap<String, Object> hashMap;




    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * For the system re-creating this screen; onCreate then takes the tag back from the saved
     * state.
     */
    public AddressFragment() {
    }

    /**
     * The tag is kept in this field and the saved state, not in the arguments Bundle.
     */
    public AddressFragment(String tag) {
        flag = tag;
    }



    /**
     * Passes "" as the tag, so initials takes the empty-tag branch: next visible and title hidden.
     */
    public static AddressFragment newInstance(String param1, String param2) {
        AddressFragment fragment = new AddressFragment("");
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
        // Needed because the no-argument constructor used on re-creation leaves flag null.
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_address, container, false);
        initials(view);
        return view;
    }

    private void initials(View view) {

        addressRV = view.findViewById(R.id.addresses_recyclerview);
        addAddress = view.findViewById(R.id.add_address);
        next = view.findViewById(R.id.next_btn);

        // "Address" hides next and sets the address title; "AddressCart" and "" show next and hide
        // the title; "Cart" only hides the title, leaving next as the layout has it; any other
        // non-null tag changes nothing. A null flag makes equals throw, so the catch branch hides
        // next and sets the address title.
        try {
            if (flag.equals("Cart")) {
                ((MainActivity) getActivity()).hideTitle();
            } else if (flag.equals("Address")) {
                next.setVisibility(View.GONE);
                ((MainActivity) getActivity()).setTitleBar(R.string.address);
            } else if (flag.equals("AddressCart")) {
                next.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).hideTitle();
            } else if (flag.equalsIgnoreCase("")) {
                next.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).hideTitle();
            }
        }catch (Exception e)
        {
            ((MainActivity) getActivity()).setTitleBar(R.string.address);
            next.setVisibility(View.GONE);
            ((MainActivity) getActivity()).setTitleBar(R.string.address);
        }



        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target reads the tag from its arguments under the key "tag".
                setFragment(new ConfirmAddressFragment(), flag);
            }
        });

        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The form gets the tag through its constructor rather than through arguments.
                setFragment(new AddressSingleFragment(flag));

            }
        });

        // Runs on every view creation, so returning from the back stack reloads the list.
        getAddress();
    }

    /**
     * Swaps the main frame's content and adds the change to the back stack, so Back returns to
     * this list.
     */
    private void setFragment(Fragment fragment) {
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        ((MainActivity) getContext()).getSupportFragmentManager().beginTransaction().replace(R.id.main_Frame, fragment, "OptionsFragment").addToBackStack(null).commit();
    }

    private void setFragment(Fragment fragment, String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        ((MainActivity) getContext()).getSupportFragmentManager().beginTransaction().replace(R.id.main_Frame, fragment, "OptionsFragment").addToBackStack(null).commit();
    }

    /**
     * A new adapter is built for each reply; it also receives flag.
     */
    private void setAddresses() {
        addressRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        addressAdapter = new AddressAdapter(getContext(), addressesResultsArrayList, flag);
        addressRV.setAdapter(addressAdapter);
    }


    private void getAddress() {
        HashMap<String, Object> map = new HashMap<>();

        MyApplication.getInstance().getHttpHelper().setCallback(this);
        // The empty map means no query parameters; the reply's tag is ignored by onNext here.
        MyApplication.getInstance().getHttpHelper().get(getContext(), AppConstants.Address_URL, AppConstants.Add_Address_TAG, AddressesResults.class, map);
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(int tag, boolean status, Object data) {
        // A false status leaves the list and the screen as they were; the cast assumes the helper
        // parsed into AddressesResults.
        if (status) {
            AddressesResults result = (AddressesResults) data;
            addressesResultsArrayList = result.getData();
            setAddresses();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only printed; the list stays empty.
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }

}
