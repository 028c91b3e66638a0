/*
 * Dialog that hosts one list, first of cities and then of areas, for AddressSingleFragment. On
 * first show it logs a screen-view event, sizes its window and asks the fragment to load cities.
 * Each time the fragment has a list ready, it calls setCityaddress, which puts in a new
 * CityAreaAdapter with the current title.
 */
package com.galvonor.finediner.View.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.Controller.Adapters.CityAreaAdapter;
import com.galvonor.finediner.Model.Beans.City.Datum;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Fragments.AddressSingleFragment;

import java.util.List;

/**
 * City, then area, chooser for AddressSingleFragment. The fragment runs the requests and hands
 * each list back through setCityaddress.
 */
public class CityAreaDialog extends Dialog {
    /**
     * Passed to every CityAreaAdapter together with this dialog, so the adapter can reach the
     * fragment for the next step.
     */
    Context context;
    AddressSingleFragment addressSingleFragment;
    String title;
    RecyclerView cityarearecyclerview;

    public CityAreaDialog(Context context, AddressSingleFragment addressSingleFragment, String title) {
        super(context);
        this.context = context;
        this.addressSingleFragment = addressSingleFragment;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs a screen-view event named after this class.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        setContentView(R.layout.dialog_cityarea);
        // Full width, with the height following the list's content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initials();
    }

    private void initials() {
        cityarearecyclerview = findViewById(R.id.cityarearecyclerview);
        // The recycler must be bound before the city request starts, because the reply writes into
        // it.
        cityarearecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        // The answer (tag 28) comes back through setCityaddress.
        addressSingleFragment.getCity();
    }

    /**
     * Must only be called after onCreate, since the recycler is assigned in initials. Each call
     * swaps in a new adapter, so the area list replaces the city list. It also stores the title
     * for that stage.
     */
    public void setCityaddress(List<Datum> data, String title) {
        this.title = title;
        cityarearecyclerview.setAdapter(new CityAreaAdapter(context, data, this, addressSingleFragment, title));
    }
}
