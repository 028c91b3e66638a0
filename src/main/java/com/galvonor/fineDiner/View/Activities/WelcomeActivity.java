/*
 * Onboarding screen that shows three pages in a ViewPager with a dot indicator. Each page is a
 * WelcomeResult built here from a drawable, a title string and a shared description. The Next
 * button moves one page forward and opens the login screen from the last page. Skip opens the
 * login screen from any page.
 */
package com.galvonor.finediner.View.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.galvonor.finediner.Controller.Adapters.WelcomeAdapter;
import com.galvonor.finediner.Model.Beans.WelcomeScreen.WelcomeResult;
import com.galvonor.finediner.R;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class WelcomeActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private Button next;
    private TextView skip;
    /**
     * List order is page order. The Next handler compares the current index with this list's size.
     */
    private ArrayList<WelcomeResult> welcomeResults = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initials();
        clicks();
    }

    private void initials() {
        viewPager = findViewById(R.id.viewPager);
        next = findViewById(R.id.next);
        skip = findViewById(R.id.skip_txt);
        // All three pages share the same description text; only the image and title differ.
        String desc = getString(R.string.lorem_ipsum);
        welcomeResults.add(new WelcomeResult(R.drawable.slider_one, getString(R.string.find_restaurants), desc));
        welcomeResults.add(new WelcomeResult(R.drawable.slider_two, getString(R.string.order_online), desc));
        welcomeResults.add(new WelcomeResult(R.drawable.slider_three, getString(R.string.quick_delivery), desc));
        viewPager.setAdapter(new WelcomeAdapter(this, welcomeResults));
        // The indicator is attached after the adapter is set, using this same ViewPager.
        CircleIndicator indicator = findViewById(R.id.indicator_unselected_background);
        indicator.setViewPager(viewPager);
    }

    private void clicks() {
        next.setOnClickListener(v -> {
            int current = viewPager.getCurrentItem();
            // With three pages the indices run from 0 to 2. On page 0 or 1, Next advances one
            // page. On page 2, which is size minus 1, it opens login.
            if (current < welcomeResults.size() - 1) {
                viewPager.setCurrentItem(current + 1);
            } else {
                openLogin();
            }
        });
        skip.setOnClickListener(v -> openLogin());
    }

    private void openLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        // finish keeps the onboarding off the back stack, so Back from login does not return to
        // it.
        finish();
    }
}
