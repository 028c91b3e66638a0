/*
 * Address picker dialog opened from the home screen. On first show it logs a screen-view event,
 * sizes its window, and requests the address list through the application's shared HTTP helper,
 * with this dialog as the callback. When a successful answer with the matching tag arrives, onNext
 * fills the list with an AddressListHomeAdapter. That adapter gets the dialog, the home fragment,
 * the title and the menu adapter passed to the constructor.
 */
package com.galvonor.finediner.View.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Controller.Adapters.AddressListHomeAdapter;
import com.galvonor.finediner.Controller.Adapters.MenuAdapter;
import com.galvonor.finediner.Controller.Networks.CallBack;
import com.galvonor.finediner.Model.Basic.MyApplication;
import com.galvonor.finediner.Model.Beans.Addresses.AddressesResults;
import com.galvonor.finediner.Model.Utilities.AppConstants;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Fragments.HomeFragment;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * Home screen address picker. Loads the user's addresses; AddressListHomeAdapter handles the pick.
 */
public class AddressDialog extends Dialog implements CallBack {
    /**
     * Passed unchanged to AddressListHomeAdapter, which receives them together with this dialog
     * once the list arrives.
     */
    Context context;
    HomeFragment homeFragment;
    String title;
    MenuAdapter menuAdapter;
    RecyclerView addressRecyclerview;

    public AddressDialog(Context context, HomeFragment homeFragment, String title, MenuAdapter menuAdapter) {
        super(context);
        this.context = context;
        this.homeFragment = homeFragment;
        this.title = title;
        this.menuAdapter = menuAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs a screen-view event named after this class, so each dialog type is reported as its
        // own screen.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        setContentView(R.layout.dialog_adress);
        // Called after setContentView, so the window already exists. It spans the full width, and
        // its height follows the list.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initials();
    }

    private void initials() {
        addressRecyclerview = findViewById(R.id.addresses_recyclerview);
        addressRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // Dialog.onCreate runs only on the first show of an instance, so showing the same dialog
        // again does not fetch the list again.
        getAddress();
    }

    private void getAddress() {
        HashMap<String, Object> map = new HashMap<>();
        // The callback is set on the shared helper right before the request, so this dialog
        // receives the result of the call that follows.
        MyApplication.getInstance().getHttpHelper().setCallback(this);
        // The map is empty, so no extra parameters are sent. The tag is what onNext checks to
        // recognise this answer.
        MyApplication.getInstance().getHttpHelper().get(getContext(), AppConstants.Address_URL, AppConstants.Add_Address_TAG, AddressesResults.class, map);
    }

    @Override
    public void onNext(int tag, boolean status, Object data) {
        // A failed status or any other tag is ignored, and the list stays empty.
        if (status && tag == AppConstants.Add_Address_TAG) {
            AddressesResults addressesResults = (AddressesResults) data;
            // The adapter gets the dialog itself, so it can act on both the dialog and the home
            // screen when an address is picked.
            addressRecyclerview.setAdapter(new AddressListHomeAdapter(context, addressesResults.getData(), this, homeFragment, title, menuAdapter));
        }
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only printed. The dialog stays open with an empty list.
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }
}
