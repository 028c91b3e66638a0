/*
 * Main screen that holds a navigation drawer, a title bar and one frame for content fragments.
 * onCreate applies the stored language, binds the views, fills the drawer header from the stored
 * user and wires the clicks, then shows HomeFragment on first creation. Every screen switch goes
 * through setFragment, which replaces the frame's content. Only the cart icon adds to the back
 * stack; drawer picks do not. Fragments can call setTitleBar, showTitle and hideTitle to control
 * the shared bar, and the public static header views let other code update the name and avatar.
 */
package com.galvonor.finediner.View.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.galvonor.finediner.Model.Beans.Login.User;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.R;
import com.galvonor.finediner.View.Fragments.AddressFragment;
import com.galvonor.finediner.View.Fragments.CartFragment;
import com.galvonor.finediner.View.Fragments.FavouriteFragment;
import com.galvonor.finediner.View.Fragments.HomeFragment;
import com.galvonor.finediner.View.Fragments.NotificationsFragment;
import com.galvonor.finediner.View.Fragments.OrdersFragment;
import com.galvonor.finediner.View.Fragments.ProfileFragment;
import com.galvonor.finediner.View.Fragments.SettingsFragment;
import com.google.android.material.navigation.NavigationView;

public class MainActivity extends AppCompatActivity {

    /**
     * Reassigned in initials each time an activity instance is created, so they always point at
     * the views of the latest MainActivity.
     */
    public static TextView navUsername;
    public static ImageView navUserImg;

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private View titleBar;
    private ImageView menuIcon;
    private ImageView cartIcon;
    private TextView titleTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language chosen in LanguageDialog (stored), also after a restart.
        PreferencesUtils.setLocale(PreferencesUtils.getUserlanguage(), this);
        setContentView(R.layout.activity_main);
        initials();
        clicks();
        // HomeFragment is added only on first creation and without a back stack entry, so it
        // becomes the root screen. After recreation the restored fragment stays.
        if (savedInstanceState == null) {
            setFragment(new HomeFragment(), false);
        }
    }

    private void initials() {
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        titleBar = findViewById(R.id.title_bar);
        menuIcon = findViewById(R.id.menu_icon);
        cartIcon = findViewById(R.id.cart_icon);
        titleTextView = findViewById(R.id.titile_textview);

        // The header layout is the drawer's first header view, index 0.
        View header = navigationView.getHeaderView(0);
        navUsername = header.findViewById(R.id.username);
        navUserImg = header.findViewById(R.id.profile_image);
        User user = PreferencesUtils.getUser(this);
        // With no stored user the header keeps its layout defaults. The grey placeholder shows
        // while Glide loads the avatar.
        if (user != null) {
            navUsername.setText(user.getName());
            Glide.with(this).load(user.getAvatar()).placeholder(R.color.grey).into(navUserImg);
        }
        // Tapping the header behaves like a drawer item: it opens the profile and closes the
        // drawer.
        header.setOnClickListener(v -> openFromDrawer(new ProfileFragment()));
    }

    private void clicks() {
        menuIcon.setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        // The cart is the only screen pushed on the back stack, so Back returns to the screen
        // under it.
        cartIcon.setOnClickListener(v -> setFragment(new CartFragment(), true));
        // Returning true marks the tapped item as selected, even for an id that matches none of
        // the branches and opens nothing.
        navigationView.setNavigationItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.nav_main) {
                openFromDrawer(new HomeFragment());
            } else if (id == R.id.your_orders) {
                openFromDrawer(new OrdersFragment());
            } else if (id == R.id.favourites) {
                openFromDrawer(new FavouriteFragment());
            } else if (id == R.id.address) {
                // AddressFragment takes a constructor string here. For example, "Address" is
                // passed when it is opened from the drawer.
                openFromDrawer(new AddressFragment("Address"));
            } else if (id == R.id.notifications) {
                openFromDrawer(new NotificationsFragment());
            } else if (id == R.id.settings) {
                openFromDrawer(new SettingsFragment());
            }
            return true;
        });
    }

    /**
     * The fragment replaces the current one without a back stack entry, so Back leaves the
     * activity instead of stepping through drawer screens. The drawer then closes.
     */
    private void openFromDrawer(Fragment fragment) {
        setFragment(fragment, false);
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    private void setFragment(Fragment fragment, boolean backStack) {
        // Any arguments the caller set before are replaced by a fresh empty bundle. Arguments must
        // therefore be added inside the fragment or after this call.
        fragment.setArguments(new Bundle());
        FragmentTransaction FT = getSupportFragmentManager().beginTransaction();
        FT.replace(R.id.main_Frame, fragment);
        // Only the cart path passes true. With false, the replaced fragment cannot be reached
        // again with Back.
        if (backStack) {
            FT.addToBackStack(null);
        }
        FT.commit();
    }

    // Also shows the bar, which an earlier screen may have hidden.
    public void setTitleBar(int resId) {
        titleTextView.setText(resId);
        showTitle();
    }

    public void showTitle() {
        titleBar.setVisibility(View.VISIBLE);
    }

    public void hideTitle() {
        // GONE also frees the bar's space, so the content fills the top until showTitle or
        // setTitleBar runs.
        titleBar.setVisibility(View.GONE);
    }
}
