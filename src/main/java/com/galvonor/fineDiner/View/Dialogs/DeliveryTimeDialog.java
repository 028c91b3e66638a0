/*
 * Dialog that lets the user choose a delivery date and time for CartFragment. It starts from the
 * cart's current date and time strings. It opens the platform date and time pickers and keeps
 * their results as formatted strings. On Save it writes both values, the combined label and a
 * chosen flag back to the cart. Closing without Save leaves the cart unchanged.
 */
package com.galvonor.finediner.View.Dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Fragments.CartFragment;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a delivery date and time and writes them back to the CartFragment on save.
 */
public class DeliveryTimeDialog extends Dialog {
    Context context;
    CartFragment cartFragment;
    LinearLayout date_Liner, time_Liner;
    TextView date_textview, time_textview;
    Button save_dateandtime_btn;
    /**
     * Both start empty and are replaced by the cart's values in initials, before anything is
     * shown.
     */
    String date = "", time = "";
    /**
     * Starts at the current moment. The date listener updates its day, so the date picker reopens
     * on the last chosen day.
     */
    final Calendar myCalendar = Calendar.getInstance();

    public DeliveryTimeDialog(Context context, CartFragment cartFragment) {
        super(context);
        this.context = context;
        this.cartFragment = cartFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, this.getClass().getSimpleName());
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, this.getClass().getSimpleName());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        // Content is set before the window is sized, so the layout exists when its width is set to
        // full screen.
        setContentView(R.layout.dialog_deliverytime);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initials();
    }

    private void initials() {
        date_Liner = findViewById(R.id.date_Liner);
        time_Liner = findViewById(R.id.time_Liner);
        date_textview = findViewById(R.id.date_textview);
        time_textview = findViewById(R.id.time_textview);
        save_dateandtime_btn = findViewById(R.id.save_dateandtime_btn);

        // Starts from the cart's current choice.
        date = cartFragment.date;
        // Whatever the cart holds is shown as is, including an empty string when nothing has been
        // chosen yet.
        time = cartFragment.time;
        date_textview.setText(date);
        time_textview.setText(time);

        date_Liner.setOnClickListener((View v) -> {
            // The picker's month is zero-based, so it is stored in the calendar as given and
            // shifted only for the text.
            DatePickerDialog dialog = new DatePickerDialog(context, R.style.DialogTheme, (view, year, month, day) -> {
                myCalendar.set(year, month, day);
                // Locale.ENGLISH keeps the digits ASCII on any device language. For example, month
                // index 2 and day 5 become the parts "03" and "05".
                date = String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month + 1, day);
                date_textview.setText(date);
            }, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            // The lower limit is the current moment, so earlier days cannot be picked. Only the
            // date is bounded; the time picker accepts any hour.
            dialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
            dialog.show();
        });

        time_Liner.setOnClickListener((View v) -> {
            TimePickerDialog dialog = new TimePickerDialog(context, R.style.DialogTheme, (view, hour, minute) -> {
                // Zero-padded 24-hour text. For example, hour 9 and minute 5 give "09:05".
                time = String.format(Locale.ENGLISH, "%02d:%02d", hour, minute);
                time_textview.setText(time);
            }, myCalendar.get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), true);
            dialog.show();
        });

        save_dateandtime_btn.setOnClickListener((View v) -> {
            // Values are written back even if nothing new was picked. The cart then keeps its
            // previous strings, or empty ones.
            cartFragment.date = date;
            cartFragment.time = time;
            // The cart label joins date and time with one space. An empty part leaves only the
            // other value, plus the space.
            cartFragment.chosedateandtime_text.setText(date + " " + time);
            // The flag is set on every save, whether or not both values are filled.
            cartFragment.chossing = true;
            dismiss();
        });
    }
}
