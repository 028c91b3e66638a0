/*
 * Drives the app end to end under Robolectric against a local BackendServer that is started before
 * each test and stopped after it. Each test checks both what the screens show and what the backend
 * stored. Tests log in through the Screens helpers and move between fragments in MainActivity's
 * main_Frame. They wait on conditions with Screens.waitFor rather than fixed delays. The private
 * helpers at the end find the shown fragment, the address list, maps and dialogs, and read backend
 * snapshots of the user and addresses. Location tests grant the permission first and sometimes set
 * a last known fix, which the address form centres its map on.
 */
package com.galvonor.finediner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvonor.finediner.Model.Utilities.NotificationHelper;
import com.galvonor.finediner.Model.Utilities.PrefKeys;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.View.Activities.MainActivity;
import com.galvonor.finediner.View.Activities.SplashActivity;
import com.galvonor.finediner.View.Dialogs.CityAreaDialog;
import com.galvonor.finediner.View.Dialogs.LanguageDialog;
import com.galvonor.finediner.View.Fragments.AddressFragment;
import com.galvonor.finediner.View.Fragments.AddressSingleFragment;
import com.galvonor.finediner.View.Fragments.CartFragment;
import com.galvonor.finediner.View.Fragments.ChangeInfoFragment;
import com.galvonor.finediner.View.Fragments.ConfirmAddressFragment;
import com.galvonor.finediner.View.Fragments.HomeFragment;
import com.galvonor.finediner.View.Fragments.NotificationsFragment;
import com.galvonor.finediner.View.Fragments.PersonalInfoFragment;
import com.galvonor.finediner.View.Fragments.ProfileFragment;
import com.galvonor.finediner.View.Fragments.SelectPaymentFragment;
import com.galvonor.finediner.View.Fragments.SettingsFragment;
import com.galvonor.finediner.backend.BackendServer;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

/** Addresses, checkout without a chosen address, profile, password, email, settings and language, notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp") // tall enough that every row is laid out
public class AccountJobsTest {

    /**
     * The account every test here logs in as; user() and addresses() read the backend state stored
     * for it.
     */
    private static final String SARA = "sara@example.com";
    // Downtown Dubai (city 1, area 12), type Home
    private static final String TOWER = "name=Tower&city_id=1&area_id=12&address_type_id=1&street=Sheikh+Zayed+Rd"
            + "&building_name=Burj+View&building_number=7&lat=25.19&long=55.27";
    /**
     * A new server per test, so no users, addresses or carts carry from one test to the next.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Screens.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
        Glide.tearDown(); // its singleton outlives the test's application
    }

    @Test
    public void addAddressFromHomeSavesTheFormAndSelectsIt() {
        // Granted before login so the address form can ask for location; no fix is set, so the map
        // uses its fallback point.
        grantLocation();
        MainActivity main = Screens.login(SARA, "secret123"); // no address yet: home opens the form
        AddressSingleFragment form = waitShown(main, AddressSingleFragment.class);
        RecyclerView types = main.findViewById(R.id.address_type_recycler);
        // Waits for all three type rows, since the test taps rows by index below.
        Screens.waitFor(() -> types.getChildCount() == 3);
        // Saving an empty form is refused with a toast before any field is filled.
        Screens.click(main, R.id.save_btn);
        assertEquals("please set address name", ShadowToast.getTextOfLatestToast());

        types.getChildAt(1).findViewById(R.id.addresstype_radio).performClick(); // Work
        Screens.type(main, R.id.address_name, "Flat");
        Screens.type(main, R.id.street, "Marina Walk");
        Screens.type(main, R.id.building_name, "Tower A");
        Screens.type(main, R.id.building_number, "12");
        Screens.type(main, R.id.apartment_number, "1204");
        pickCityArea(main, 0, 0); // Dubai, Dubai Marina
        GoogleMap map = map(form, R.id.google_maps_add);
        assertLatLng(31.963158, 35.930359, map.getCameraPosition().target); // no fix yet: the fallback, Amman
        map.performClick(new LatLng(25.1, 55.2)); // a tap where the geocoder finds no address
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(25.08, 55.14))); // the user drags the map
        // Lets the queued camera move be processed before saving reads the map's centre.
        Screens.waitFor(() -> true);
        Screens.click(main, R.id.save_btn);
        waitShown(main, HomeFragment.class);

        // The stored point is the dragged camera target 25.08/55.14, not the tapped point
        // 25.1/55.2.
        JsonObject a = addresses().get(0).getAsJsonObject();
        assertEquals("Flat|Marina Walk|Tower A|12|25.08|55.14", fields(a, "name", "street", "building_name",
                "building_number", "lat", "long"));
        // Type id 2 comes from the second row tapped (index 1). Area id 11 is what pickCityArea(0,
        // 0), the first city's first area, yields.
        assertEquals(2, a.getAsJsonObject("address_type").get("id").getAsInt());
        assertEquals(11, a.getAsJsonObject("area").get("id").getAsInt());
        // The newly saved address becomes the selected one in preferences.
        assertEquals(a.get("id").getAsString(), PreferencesUtils.addressid());
        // Home's address bar shows the chosen type's label once it reloads.
        Screens.waitFor(() -> Screens.texts(main.findViewById(R.id.textview_Address)).contains("Work"));
    }

    @Test
    public void addressBookOpensAnAddressForEditingAndDeletesIt() {
        grantLocation(); // with no fix
        MainActivity first = Screens.login(SARA, "secret123");
        waitShown(first, AddressSingleFragment.class);
        // Adds the address straight through the API, bypassing the form, so the address book opens
        // with exactly one row.
        Screens.api(backend, PreferencesUtils.getUserToken(), "POST", "user/address", TOWER);
        drawer(first, R.id.address);
        RecyclerView list = waitList(first, 1);
        // The row text is the type label, then area, street, building name and number, all from
        // TOWER.
        assertEquals(List.of("Home", "Downtown Dubai, Sheikh Zayed Rd, Burj View 7"), Screens.texts(list));

        list.getChildAt(0).performClick();
        waitShown(first, AddressSingleFragment.class);
        MainActivity main = Screens.recreate(first); // rotation: the form and the list behind it come back
        AddressSingleFragment form = waitShown(main, AddressSingleFragment.class);
        GoogleMap map = map(form, R.id.google_maps_add);
        // An existing address centres the map on its own stored point, not on a fix or the
        // fallback.
        assertLatLng(25.19, 55.27, map.getCameraPosition().target); // the address's point
        assertEquals("Sheikh Zayed Rd|Burj View|7", text(main, R.id.street) + "|" + text(main, R.id.building_name)
                + "|" + text(main, R.id.building_number));
        Screens.type(main, R.id.street, "Financial Centre Rd");
        Screens.type(main, R.id.address_name, "Office"); // name, city and area are not carried into the form
        Screens.click(main, R.id.save_btn); // without city and area the backend refuses
        // String.valueOf guards against a null toast text while the reply is still pending.
        Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Please choose an area"));
        pickCityArea(main, 0, 1); // Dubai, Downtown Dubai
        RecyclerView types = main.findViewById(R.id.address_type_recycler);
        types.getChildAt(2).findViewById(R.id.addresstype_radio).performClick(); // Other
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(25.21, 55.28))); // the user drags the map
        Screens.waitFor(() -> true);
        Screens.click(main, R.id.save_btn);
        // Waits on the backend, not the UI, until the update has landed.
        Screens.waitFor(() -> addresses().get(0).getAsJsonObject().get("street").getAsString().startsWith("Fin"));
        Screens.waitFor(() -> !last(ProgressDialog.class).isShowing()); // the reply is in
        JsonObject a = addresses().get(0).getAsJsonObject();
        // The building number 7 is kept from the original, while the name and point took the new
        // values.
        assertEquals("Office|7|25.21|55.28", fields(a, "name", "building_number", "lat", "long"));
        // Type id 3 matches the third row (index 2) tapped above.
        assertEquals(3, a.getAsJsonObject("address_type").get("id").getAsInt());

        back(main); // the list again
        RecyclerView again = waitList(main, 1);
        assertEquals(List.of("Other", "Downtown Dubai, Financial Centre Rd, Burj View 7"), Screens.texts(again));
        again.getChildAt(0).findViewById(R.id.delete_icon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> addresses().size() == 0);
        // The list is rebuilt after the delete, so the test waits for a different RecyclerView
        // instance with an adapter before counting zero rows.
        Screens.waitFor(() -> list(main) != again && list(main).getAdapter() != null);
        assertEquals(0, list(main).getAdapter().getItemCount());
    }

    @Test
    public void checkoutWithoutChosenAddressSelectsOneThenGoesOn() {
        grantLocation();
        Screens.lastKnownLocation(29.5, 35.0); // a remote spot, where the geocoder finds no address
        MainActivity main = Screens.login(SARA, "secret123");
        AddressSingleFragment form = waitShown(main, AddressSingleFragment.class);
        assertLatLng(29.5, 35.0, map(form, R.id.google_maps_add).getCameraPosition().target);
        // The API reply carries the new address id, used later to check which address was
        // selected.
        String id = Screens.api(backend, PreferencesUtils.getUserToken(), "POST", "user/address", TOWER).getAsJsonObject("data").get("id").getAsString();
        // One cart item through the API so checkout has something to order.
        Screens.api(backend, PreferencesUtils.getUserToken(), "POST", "cart", "product_id=1001&quantity=1");
        openCart(main);
        // With no address selected, checkout opens the address list instead of payment.
        Screens.click(main, R.id.checkout_btn);
        waitShown(main, AddressFragment.class);
        Screens.click(main, R.id.next_btn); // the map before payment, then back to the list
        waitShown(main, ConfirmAddressFragment.class);
        back(main);
        // Tapping a row selects that address and returns to home.
        waitList(main, 1).getChildAt(0).performClick();
        waitShown(main, HomeFragment.class);
        assertEquals(id, PreferencesUtils.addressid());
        RecyclerView menus = main.findViewById(R.id.products);
        Screens.waitFor(() -> menus.getChildCount() > 0); // home has loaded

        openCart(main);
        // Now that an address is selected, checkout goes straight to payment.
        Screens.click(main, R.id.checkout_btn);
        waitShown(main, SelectPaymentFragment.class);
    }

    /**
     * Swaps in the Screens.DeviceGeocoder shadow for this test only.
     */
    @Test
    @Config(shadows = Screens.DeviceGeocoder.class)
    public void checkoutAddressListConfirmsOnTheMapOrAddsOneAndGoesToPayment() {
        grantLocation();
        Screens.lastKnownLocation(25.2, 55.27);
        MainActivity main = Screens.login(SARA, "secret123");
        waitShown(main, AddressSingleFragment.class);
        Screens.api(backend, PreferencesUtils.getUserToken(), "POST", "cart", "product_id=1001&quantity=1");
        openCart(main);
        Screens.click(main, R.id.checkout_btn);
        waitShown(main, AddressFragment.class);
        Screens.click(main, R.id.next_btn);
        ConfirmAddressFragment confirm = waitShown(main, ConfirmAddressFragment.class);
        GoogleMap map = map(confirm, R.id.google_maps);
        // One marker is expected, and the camera sits on the fix 25.2/55.27 from the last known
        // location.
        Screens.waitFor(() -> map.getMarkers().size() == 1);
        assertLatLng(25.2, 55.27, map.getCameraPosition().target);
        Screens.click(main, R.id.confirm);
        waitShown(main, SelectPaymentFragment.class);

        back(main);
        back(main); // the cart's address list again
        Screens.click(main, R.id.add_address);
        waitShown(main, AddressSingleFragment.class);
        Screens.type(main, R.id.address_name, "Desk");
        pickCityArea(main, 1, 0); // Abu Dhabi, Al Reem Island
        Screens.click(main, R.id.save_btn); // no type chosen: Home
        // An address saved from the checkout path leads on to payment instead of home.
        waitShown(main, SelectPaymentFragment.class);
        JsonObject a = addresses().get(0).getAsJsonObject();
        // Id 1 is the Home type that is used when no row was tapped.
        assertEquals(1, a.getAsJsonObject("address_type").get("id").getAsInt());
        assertEquals(a.get("id").getAsString(), PreferencesUtils.addressid());
    }

    /**
     * Swaps in the Screens.OfflineGeocoder shadow for this test only.
     */
    @Test
    @Config(shadows = Screens.OfflineGeocoder.class)
    public void addAddressWithGeocoderOfflineCentresOnTheFix() {
        grantLocation();
        Screens.lastKnownLocation(25.1, 55.2);
        MainActivity main = Screens.login(SARA, "secret123");
        AddressSingleFragment form = waitShown(main, AddressSingleFragment.class);
        // Even without a geocoder, the form centres its map on the last known fix.
        assertLatLng(25.1, 55.2, map(form, R.id.google_maps_add).getCameraPosition().target);
    }

    @Test
    public void profileShowsPersonalInfoAndSavesItThenAPicture() throws IOException {
        MainActivity main = Screens.login(SARA, "secret123");
        waitShown(main, AddressSingleFragment.class);
        ((NavigationView) main.findViewById(R.id.navigation_view)).getHeaderView(0).performClick();
        // The drawer header opens the profile.
        waitShown(main, ProfileFragment.class);
        Screens.click(main, R.id.personal_info);
        waitShown(main, PersonalInfoFragment.class);
        // Waits until the user's data has loaded before reading the fields.
        Screens.waitFor(() -> text(main, R.id.user_email).length() > 0);
        assertEquals("Sara Demo|sara@example.com|+971500000001|1990-01-05", text(main, R.id.username) + "|"
                + text(main, R.id.user_email) + "|" + text(main, R.id.user_phone) + "|" + text(main, R.id.user_birthdate));
        Screens.type(main, R.id.username, "Sara Q");
        Screens.click(main, R.id.user_birthdate);
        DatePickerDialog picker = last(DatePickerDialog.class);
        // DatePicker months count from zero, so (1991, 2, 15) shows as 1991-03-15 in the field.
        picker.updateDate(1991, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> text(main, R.id.user_birthdate).equals("1991-03-15"));
        Screens.click(main, R.id.save_btn);
        // A successful save returns to settings.
        waitShown(main, SettingsFragment.class);
        assertEquals("Sara Q|1991-03-15", fields(user(), "name", "birth_date"));
        // The drawer header's name is read from MainActivity's static view and updates without a
        // reload.
        assertEquals("Sara Q", MainActivity.navUsername.getText().toString());

        Screens.click(main, R.id.personal_info);
        Screens.waitFor(() -> text(main, R.id.username).equals("Sara Q"));
        // Writes the fixed bytes below to a temporary .png file that the gallery result will point
        // to.
        File png = File.createTempFile("avatar", ".png");
        Files.write(png.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4"
                + "2mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        Screens.click(main, R.id.user_image); // Camera's gallery
        Intent pick;
        // Permission requests are started before the gallery, so intents are skipped until
        // ACTION_PICK. If none comes, the null result ends in a NullPointerException.
        do { // past the permission requests
            pick = shadowOf(main).getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_PICK.equals(pick.getAction()));
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Screens.click(main, R.id.save_btn);
        waitShown(main, SettingsFragment.class);
        String avatar = user().get("avatar").getAsString();
        // Downloads the uploaded avatar from its stored URL and compares it byte for byte with the
        // file that was sent.
        try (InputStream in = new URL(avatar).openStream()) {
            assertArrayEquals(Files.readAllBytes(png.toPath()), in.readAllBytes());
        }
        assertEquals(avatar, PreferencesUtils.getUser(main).getAvatar()); // what the drawer header shows
        // Name and birth date survive the second save, which changed only the picture.
        assertEquals("Sara Q|1991-03-15", fields(user(), "name", "birth_date"));
    }

    @Test
    public void changePasswordThenTheNewOneLogsIn() {
        MainActivity main = submitPasswordChange("secret123");
        waitShown(main, SettingsFragment.class);
        drainStarted(main); // permission requests
        // A fresh login with the new password reaches the address form.
        waitShown(Screens.login(SARA, "fresh456"), AddressSingleFragment.class);
    }

    @Test
    public void refusedPasswordChangeShowsTheMessageAndKeepsTheForm() {
        MainActivity main = submitPasswordChange("wrong999");
        // The refusal text comes from the backend's reply.
        Screens.waitFor(() -> "The current password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        Screens.settle();
        // The change form stays shown and keeps the typed new password after the refusal.
        waitShown(main, ChangeInfoFragment.class);
        assertEquals("fresh456", text(main, R.id.new_));
    }

    /** Settings, change password: new password fresh456 with the given current one. */
    private static MainActivity submitPasswordChange(String current) {
        // Waits for the address form so the drawer is used only after login has finished.
        MainActivity main = Screens.login(SARA, "secret123");
        waitShown(main, AddressSingleFragment.class);
        drawer(main, R.id.settings);
        waitShown(main, SettingsFragment.class);
        Screens.click(main, R.id.change_password);
        // The change screen's fields appear asynchronously, so typing waits for them.
        Screens.waitFor(() -> main.findViewById(R.id.new_) != null);
        Screens.type(main, R.id.new_, "fresh456");
        Screens.type(main, R.id.confirm_, "fresh456");
        Screens.type(main, R.id.current_password, current);
        // Submits without waiting; each caller checks its own outcome.
        Screens.click(main, R.id.submit_btn);
        return main;
    }

    @Test
    public void changeEmailThenPersonalInfoShowsIt() {
        MainActivity main = Screens.login(SARA, "secret123");
        waitShown(main, AddressSingleFragment.class);
        ((NavigationView) main.findViewById(R.id.navigation_view)).getHeaderView(0).performClick();
        waitShown(main, ProfileFragment.class);
        Screens.click(main, R.id.change_email);
        Screens.waitFor(() -> main.findViewById(R.id.new_) != null);
        Screens.type(main, R.id.new_, "sara.q@example.com");
        Screens.type(main, R.id.confirm_, "sara.q@example.com");
        Screens.click(main, R.id.submit_btn);
        waitShown(main, SettingsFragment.class);
        Screens.click(main, R.id.personal_info);
        Screens.waitFor(() -> text(main, R.id.user_email).equals("sara.q@example.com"));
        // The backend finds the user by the new email, which shows the change reached it.
        assertEquals("sara.q@example.com", backend.snapshot(backend.userId("sara.q@example.com"))
                .getAsJsonObject("user").get("email").getAsString());
    }

    @Test
    public void settingsSwitchLanguageAndOpenLegalPages() {
        MainActivity main = Screens.login(SARA, "secret123");
        waitShown(main, AddressSingleFragment.class);
        drawer(main, R.id.settings);
        waitShown(main, SettingsFragment.class);
        // Before any switch, the backend's last seen language is En.
        assertEquals("En", backend.lastLanguage());
        // browsed taps the link and returns the URL of the view intent it started.
        assertEquals("https://dining-app.example/privacy-policy-2/", browsed(main, R.id.privacy));
        assertEquals("https://dining-app.example/terms-and-conditions/", browsed(main, R.id.terms));
        assertEquals("https://dining-app.example/refund-policy/", browsed(main, R.id.refund));

        // The recreated activity must be used from here on, because the old instance is gone.
        MainActivity again = switchLanguage(main, R.id.arabic);
        assertEquals("ar", again.getResources().getConfiguration().locale.getLanguage());
        assertEquals("اللغة", text(again, R.id.language));
        assertEquals("الإعدادات", text(again, R.id.titile_textview));
        Screens.click(again, R.id.personal_info);
        Screens.waitFor(() -> text(again, R.id.user_email).length() > 0);
        // Requests sent after the switch carry ar.
        assertEquals("ar", backend.lastLanguage());

        // Back from personal info returns to settings in the recreated activity.
        again.onBackPressed();
        waitShown(again, SettingsFragment.class);
        MainActivity back = switchLanguage(again, R.id.english);
        assertEquals("Language", text(back, R.id.language));
        assertEquals("Settings", text(back, R.id.titile_textview));
    }

    /** Picks a language in the settings' LanguageDialog and returns the recreated screen. */
    private static MainActivity switchLanguage(MainActivity main, int choice) {
        Screens.click(main, R.id.language);
        last(LanguageDialog.class).findViewById(choice).performClick();
        Screens.waitFor(() -> true); // the screen is recreated
        // recreate() leaves Robolectric's controller holding a new activity instance, so the
        // shadow's controller field is read by reflection to get it.
        MainActivity again = ReflectionHelpers.<ActivityController<MainActivity>>getField(shadowOf(main), "controller").get();
        assertNotSame(main, again);
        return again;
    }

    @Test
    public void storedLanguageIsAppliedWhenTheAppStarts() {
        // Stored before login, so startup rather than the dialog has to apply it.
        PreferencesUtils.putString(PrefKeys.language, "ar");
        MainActivity main = Screens.login(SARA, "secret123");
        assertEquals("ar", main.getResources().getConfiguration().locale.getLanguage());
        assertEquals("ar", backend.lastLanguage());
    }

    @Test
    public void notificationsListTheUsersNotifications() {
        MainActivity main = Screens.login(SARA, "secret123");
        waitShown(main, AddressSingleFragment.class);
        String address = Screens.api(backend, PreferencesUtils.getUserToken(), "POST", "user/address", TOWER).getAsJsonObject("data").get("id").getAsString();
        Screens.api(backend, PreferencesUtils.getUserToken(), "POST", "cart", "product_id=1001&quantity=1");
        // Placing an order through the API produces the one notification listed.
        Screens.api(backend, PreferencesUtils.getUserToken(), "POST", "orders", "address_id=" + address + "&payment=cash");
        drawer(main, R.id.notifications);
        waitShown(main, NotificationsFragment.class);
        RecyclerView list = main.findViewById(R.id.notifications_recyclerview);
        Screens.waitFor(() -> list.getChildCount() == 1);
        // Each row's texts are the title, then the body.
        assertEquals(List.of("Order #1 placed", "Burger Yard received your order"), Screens.texts(list));
    }

    @Test
    public void pushNotificationOpensSplash() {
        Context app = RuntimeEnvironment.getApplication();
        // Both null arguments are accepted; only the title and text are checked.
        NotificationHelper.showNewNotification(app, null, "Order #1 delivered", "Enjoy your meal", null);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by NOTIFICATION_REQUEST_CODE used as its id.
        Notification n = shadowOf(nm).getNotification(NotificationHelper.NOTIFICATION_REQUEST_CODE);
        assertEquals("Order #1 delivered", shadowOf(n).getContentTitle().toString());
        assertEquals("Enjoy your meal", shadowOf(n).getContentText().toString());
        // Tapping the notification opens SplashActivity.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
    }

    /**
     * Waits until main_Frame holds a fragment of the given type and returns it cast to that type.
     */
    private static <T extends Fragment> T waitShown(MainActivity main, Class<T> type) {
        // On a timeout, the AssertionError is replaced by one naming the fragment actually shown,
        // so failures say where the app ended up.
        try {
            Screens.waitFor(() -> type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.main_Frame)));
        } catch (AssertionError e) {
            throw new AssertionError("shown: " + main.getSupportFragmentManager().findFragmentById(R.id.main_Frame));
        }
        return type.cast(main.getSupportFragmentManager().findFragmentById(R.id.main_Frame));
    }

    /**
     * Looks the list up again on each call, because screens that rebuild swap in a new
     * RecyclerView.
     */
    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.addresses_recyclerview);
    }

    private static RecyclerView waitList(MainActivity main, int rows) {
        // The null check comes first, since the list exists only while an address screen is shown.
        Screens.waitFor(() -> list(main) != null && list(main).getChildCount() == rows);
        return list(main);
    }

    private static CartFragment openCart(MainActivity main) {
        Screens.click(main, R.id.cart_icon);
        CartFragment cart = waitShown(main, CartFragment.class);
        // A digit in the grand total means the cart has loaded.
        Screens.waitFor(() -> text(main, R.id.grand_total_value).matches(".*\\d.*"));
        return cart;
    }

    /**
     * Pops started intents until none remain, so later checks see only new ones.
     */
    private static void drainStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop
        }
    }

    /**
     * Pops the back stack at once, then lets the restored screen settle.
     */
    private static void back(MainActivity main) {
        main.getSupportFragmentManager().popBackStackImmediate();
        Screens.waitFor(() -> true);
    }

    /**
     * Fires a drawer menu item directly, without opening the drawer.
     */
    private static void drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * city and area are zero-based row indexes in CityAreaDialog; for example (0, 1) picks the
     * first city's second area. After a city tap the same RecyclerView gets a new adapter for that
     * city's areas, which is how the switch is detected.
     */
    private static void pickCityArea(MainActivity main, int city, int area) {
        Screens.click(main, R.id.textview_City);
        RecyclerView rows = last(CityAreaDialog.class).findViewById(R.id.cityarearecyclerview);
        Screens.waitFor(() -> rows.getChildCount() > city);
        RecyclerView.Adapter<?> cities = rows.getAdapter();
        rows.getChildAt(city).performClick();
        Screens.waitFor(() -> rows.getAdapter() != cities); // the city's areas
        Screens.click(main, R.id.textview_Area);
        Screens.waitFor(() -> rows.getChildCount() > area);
        rows.getChildAt(area).performClick();
        // Picking an area closes the dialog.
        Screens.waitFor(() -> !last(CityAreaDialog.class).isShowing());
    }

    /**
     * Returns the map once its camera zoom exceeds 2, which is taken here as the screen having
     * positioned it.
     */
    private static GoogleMap map(Fragment screen, int id) {
        SupportMapFragment map = (SupportMapFragment) screen.getChildFragmentManager().findFragmentById(id);
        Screens.waitFor(() -> map.getMap().getCameraPosition().zoom > 2);
        return map.getMap();
    }

    /**
     * Returns the latest matching dialog in the shown list, or null when none matches.
     */
    private static <T extends Dialog> T last(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) found = type.cast(d);
        }
        return found;
    }

    /**
     * Fails unless the tap started an ACTION_VIEW intent, then returns its data URL.
     */
    private static String browsed(Activity activity, int link) {
        Screens.click(activity, link);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /**
     * Works for EditText fields too, since they are TextViews.
     */
    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Grants fine and coarse location but sets no fix; tests that need one call
     * Screens.lastKnownLocation.
     */
    private static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Compares latitude and longitude separately with a tolerance of 1e-6 degrees.
     */
    private static void assertLatLng(double lat, double lng, LatLng at) {
        assertEquals(lat, at.latitude, 1e-6);
        assertEquals(lng, at.longitude, 1e-6);
    }

    /**
     * Joins the values with "|" in key order; for example name and street give "Flat|Marina Walk".
     * A missing key throws a NullPointerException.
     */
    private static String fields(JsonObject o, String... keys) {
        StringBuilder out = new StringBuilder();
        for (String k : keys) out.append(out.length() > 0 ? "|" : "").append(o.get(k).getAsString());
        return out.toString();
    }

    /**
     * Reads the backend's stored user fresh on each call, so it reflects the latest save.
     */
    private JsonObject user() {
        return backend.snapshot(backend.userId(SARA)).getAsJsonObject("user");
    }

    /**
     * Reads the stored addresses fresh on each call; tests poll it until the backend has changed.
     */
    private JsonArray addresses() {
        return backend.snapshot(backend.userId(SARA)).getAsJsonArray("addresses");
    }
}
