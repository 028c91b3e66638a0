package com.galvonor.finediner.Model.Utilities;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.galvonor.finediner.Model.Beans.OrderTime.Datum;

import java.util.ArrayList;
import java.util.List;

/**
 * Small static helpers shared by screens.
 */
public class UtilisMethods {

    /**
     * One "start - end" row per slot, in list order (CartFragment indexes the list by position).
     */
    public static void fillSpinnerDatatime(Activity activity, List<Datum> data, Spinner spinner) {
        List<String> slots = new ArrayList<>();
        for (Datum datum : data) {
            slots.add(datum.getStartTime() + " - " + datum.getEndTime());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, slots);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
}
