/*
 * End-to-end Robolectric tests of the sign-in flows, run against a backend that setUp starts anew
 * before every test and tearDown stops after it. Each test drives real activities by typing and
 * clicking through the Screens helpers, waits until the expected fragment sits in the login_frame
 * or main_Frame container, then checks toasts, values kept by PreferencesUtils and the backend's
 * own record of the user. Verification codes are read back from the backend by phone number rather
 * than guessed. Helpers detect a fresh code request by comparing the static OtpFragment.token
 * before and after an action. Map tests fake the last known location, location permissions and,
 * through Config shadows, the geocoder.
 */
package com.galvonor.finediner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galvonor.finediner.Model.Beans.Login.User;
import com.galvonor.finediner.Model.Utilities.PrefKeys;
import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.View.Activities.LoginActivity;
import com.galvonor.finediner.View.Activities.MainActivity;
import com.galvonor.finediner.View.Activities.SplashActivity;
import com.galvonor.finediner.View.Dialogs.PhoneNumberDialog;
import com.galvonor.finediner.View.Fragments.AddressSingleFragment;
import com.galvonor.finediner.View.Fragments.HomeFragment;
import com.galvonor.finediner.View.Fragments.SettingsFragment;
import com.galvonor.finediner.View.Fragments.UserAuth.CreateAccountFragment;
import com.galvonor.finediner.View.Fragments.UserAuth.ForgotPasswordFragment;
import com.galvonor.finediner.View.Fragments.UserAuth.LoginFragment;
import com.galvonor.finediner.View.Fragments.UserAuth.MapsFragment;
import com.galvonor.finediner.View.Fragments.UserAuth.OtpFragment;
import com.galvonor.finediner.View.Fragments.UserAuth.ResetPasswordFragment;
import com.galvonor.finediner.View.Fragments.UserAuth.VerifiedFragment;
import com.galvonor.finediner.backend.BackendServer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.TimeZone;

/** Start, log in, register, forgotten password, phone verification, logout and the registration map. */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {

    /**
     * Account the backend knows with password secret123 and name "Sara Demo"; the tests rely on it
     * having no saved address, which makes home open the add-address form.
     */
    private static final String SARA = "sara@example.com";
    /**
     * Started before each test and stopped after it, so codes, tokens and password changes from
     * one test never reach another.
     */
    private BackendServer backend;
    private Context app;

    @Before
    public void setUp() {
        // Must run before any activity is built, since every flow below talks to this backend.
        backend = Screens.startBackend();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void startWithStoredTokenOpensHome() {
        // The first login stores the token that the splash screen later finds.
        MainActivity first = Screens.login(SARA, "secret123");
        Screens.waitFor(() -> shown(first, R.id.main_Frame) instanceof AddressSingleFragment);
        // Finishing the first MainActivity means the one reached from the splash screen must be a
        // new instance, opened only because a token was stored.
        first.finish();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = Screens.next(splash, MainActivity.class);
        // navUsername is a static field of MainActivity, so it is read from the class, not from
        // the instance.
        assertEquals("Sara Demo", MainActivity.navUsername.getText().toString());
        // Home opens the add-address form over itself (Sara has no address); Back shows home.
        Screens.waitFor(() -> shown(main, R.id.main_Frame) instanceof AddressSingleFragment);
        // popBackStackImmediate returns true only if something was popped, so this proves the
        // address form was stacked over home rather than replacing it.
        assertTrue(main.getSupportFragmentManager().popBackStackImmediate());
        assertTrue(shown(main, R.id.main_Frame) instanceof HomeFragment);
        assertEquals(main.getString(R.string.home), main.<TextView>findViewById(R.id.titile_textview).getText().toString());
    }

    @Test
    public void logInStoresUserAndTokenAndLaterRequestsCarryIt() {
        MainActivity main = Screens.login(SARA, "secret123");
        assertEquals("Sara Demo", PreferencesUtils.getUser(app).getName());
        // "-1" is what getUserToken returns when no token is stored, as the failed-login and
        // logout tests assert.
        assertNotEquals("-1", PreferencesUtils.getUserToken());
        // Home asks for the user's addresses (auth only); Sara has none, so it opens the add-address form.
        Screens.waitFor(() -> shown(main, R.id.main_Frame) instanceof AddressSingleFragment);
    }

    @Test
    public void wrongPasswordShowsBackendMessageAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.type(login, R.id.user_email, SARA);
        Screens.type(login, R.id.password, "wrong-one");
        Screens.click(login, R.id.login_btn);
        Screens.waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(login, R.id.login_frame) instanceof LoginFragment);
        // Null means no activity was started, so a failed login never leaves the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("-1", PreferencesUtils.getUserToken());
    }

    @Test
    public void registerWithCodeOpensHome() {
        // Each registration test uses its own phone number, so lastCode returns the code sent for
        // that test alone.
        LoginActivity login = openOtpFromCreateAccount("+971500000777");
        assertEquals("+971500000777", ((TextView) login.findViewById(R.id.user_phone)).getText().toString());
        typeCode(login, backend.lastCode("+971500000777"));
        Screens.next(login, MainActivity.class);
        User user = PreferencesUtils.getUser(app);
        assertEquals("nour@example.com", user.getEmail());
        assertEquals("+971500000777", user.getPhone_number());
        assertNotEquals("-1", PreferencesUtils.getUserToken());
        // isFirst reports as the string "false" once registration has finished.
        assertEquals("false", PreferencesUtils.isFirst());
        JsonObject stored = backend.snapshot(backend.userId("nour@example.com")).getAsJsonObject("user");
        assertEquals("Nour", stored.get("name").getAsString());
        // The backend keeps the timezone the app sent, expected to be the device default.
        assertEquals(TimeZone.getDefault().getID(), stored.get("timezone").getAsString());
    }

    @Test
    public void codeScreenRejectsShortAndWrongCodesAndResendsAfterCountdown() {
        LoginActivity login = openOtpFromCreateAccount("+971500000778");
        String code = backend.lastCode("+971500000778");
        // Saved so that later we can see whether a new dialog appeared, which would mean a request
        // went out.
        Dialog lastRequest = ShadowDialog.getLatestDialog();
        // Five of the six digits: typeCode leaves the sixth box empty, and the app rejects this
        // locally with "Wrong OTP".
        typeCode(login, code.substring(0, 5));
        assertEquals("Wrong OTP", ShadowToast.getTextOfLatestToast());
        // Runs pending main-thread work so any request the short code might have started would
        // already have shown its dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame("a short code sends nothing", lastRequest, ShadowDialog.getLatestDialog());

        // A six-digit code that surely differs from the real one: "000000" unless that is the real
        // code, then "111111".
        typeCode(login, code.equals("000000") ? "111111" : "000000");
        Screens.waitFor(() -> "The verification code is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(login, R.id.login_frame) instanceof OtpFragment);

        View resend = login.findViewById(R.id.resend_layout);
        assertEquals(View.INVISIBLE, resend.getVisibility());
        // Moving the main looper's clock 61 seconds forward lets the countdown finish, after which
        // the resend link becomes visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, resend.getVisibility());
        String oldToken = OtpFragment.token;
        // First resend through the visible "Resend now" text; the second below uses a plain click
        // on the layout, so both paths get a new token.
        Screens.tap(resend, "Resend now");
        Screens.waitFor(() -> !oldToken.equals(OtpFragment.token));
        // A resend hides the link again and restarts the countdown.
        assertEquals(View.INVISIBLE, resend.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        String tappedToken = OtpFragment.token;
        resend.performClick();
        Screens.waitFor(() -> !tappedToken.equals(OtpFragment.token));
        // Only the code from the latest resend is expected to work.
        typeCode(login, backend.lastCode("+971500000778"));
        Screens.next(login, MainActivity.class);
        assertEquals("+971500000778", PreferencesUtils.getUser(app).getPhone_number());
    }

    @Test
    public void forgottenPasswordResetsItAndOnlyTheNewOneLogsIn() {
        LoginActivity login = openForgotPassword();
        Screens.type(login, R.id.user_phone, "+971500000001");
        // Uses the demo user's phone, which resetWithCode expects to be typed already.
        resetWithCode(login, "newpass99", "newpass99");
        Screens.waitFor(() -> shown(login, R.id.login_frame) instanceof LoginFragment);

        Screens.type(login, R.id.user_email, SARA);
        Screens.type(login, R.id.password, "secret123");
        Screens.click(login, R.id.login_btn);
        // The old password must now fail with the backend's message.
        Screens.waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        Screens.type(login, R.id.password, "newpass99");
        Screens.click(login, R.id.login_btn);
        Screens.next(login, MainActivity.class);
    }

    @Test
    public void forgottenPasswordShowsBackendMessagesForUnknownPhoneAndMismatchedPasswords() {
        LoginActivity login = openForgotPassword();
        Screens.type(login, R.id.user_phone, "+971509999999");
        Screens.click(login, R.id.next_btn);
        Screens.waitFor(() -> "No account is registered with this phone number".equals(ShadowToast.getTextOfLatestToast()));
        // Null shows the backend never issued a code for an unknown number.
        assertNull(backend.lastCode("+971509999999"));

        // Next opened the code screen even though the request failed; popping it returns to the
        // phone field.
        login.getSupportFragmentManager().popBackStackImmediate();
        Screens.type(login, R.id.user_phone, "+971500000001");
        // New password and confirmation differ by one character, so the backend refuses the reset.
        resetWithCode(login, "newpass99", "newpass98");
        Screens.waitFor(() -> "The password confirmation does not match".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(login, R.id.login_frame) instanceof ResetPasswordFragment);
    }

    @Test
    public void phoneVerificationStoresThePhoneSoTheDialogStaysAway() {
        // This account starts without a phone number, which is what makes the phone dialog appear
        // after login.
        MainActivity main = Screens.login("omar@example.com", "secret123");
        Screens.waitFor(() -> phoneDialog() != null);
        PhoneNumberDialog dialog = phoneDialog();
        dialog.<TextView>findViewById(R.id.phonenum).setText("+971500000555");
        dialog.findViewById(R.id.virify_btn).performClick();
        Screens.waitFor(() -> shown(main, R.id.main_Frame) instanceof OtpFragment);
        // Verifying in the dialog closes it and opens the code screen in the main container.
        assertFalse(dialog.isShowing());
        typeCode(main, backend.lastCode("+971500000555"));
        // A confirmed code restarts MainActivity, and the new instance is checked below.
        MainActivity again = Screens.next(main, MainActivity.class);

        assertEquals("+971500000555", PreferencesUtils.getUser(app).getPhone_number());
        assertEquals("+971500000555", backend.snapshot(backend.userId("omar@example.com"))
                .getAsJsonObject("user").get("phone_number").getAsString());
        Screens.waitFor(() -> shown(again, R.id.main_Frame) instanceof AddressSingleFragment);
        // The new MainActivity finds the phone stored and so does not show the dialog again.
        assertNull("the dialog does not come back", phoneDialog());
    }

    @Test
    public void logoutClearsLocalStateAndTheBackendDropsTheToken() throws Exception {
        MainActivity main = Screens.login(SARA, "secret123");
        // Kept so that we can prove after logout that the backend no longer accepts this token.
        String token = PreferencesUtils.getUserToken();
        // Seeds a nonzero count that logout is expected to reset to zero.
        PreferencesUtils.putInt(0, 2); // items left in the cart from earlier
        Screens.waitFor(() -> shown(main, R.id.main_Frame) instanceof AddressSingleFragment);
        main.<NavigationView>findViewById(R.id.navigation_view)
                .getMenu().performIdentifierAction(R.id.settings, 0);
        Screens.waitFor(() -> shown(main, R.id.main_Frame) instanceof SettingsFragment);
        Screens.click(main, R.id.logout_txt);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.next(main, LoginActivity.class);

        assertTrue(main.isFinishing());
        assertEquals("Logged out successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("-1", PreferencesUtils.getUserToken());
        assertNull(PreferencesUtils.getUser(app));
        assertEquals(0, PreferencesUtils.getInt("0", 0));
        // A direct HTTP call with the old bearer token bypasses the app, so a 401 shows the
        // backend itself dropped the token.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "user").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        assertEquals(401, c.getResponseCode());
    }

    @Test
    @Config(shadows = Screens.DeviceGeocoder.class)
    public void registrationMapCentresOnLocationTapMovesMarkerAndConfirmVerifies() {
        // Granting both permissions before the map opens means no permission request is shown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Screens.lastKnownLocation(25.2048, 55.2708);
        LoginActivity login = openMap();
        GoogleMap map = map(login);
        assertAt(25.2048, 55.2708, map.getCameraPosition().target);
        // With a location fix the camera zooms to 15; the fallback in the next test uses 5.
        assertEquals(15f, map.getCameraPosition().zoom, 0);
        assertEquals(1, map.getMarkers().size());

        map.performClick(new LatLng(25.1, 55.3));
        shadowOf(Looper.getMainLooper()).idle();
        // A tap moves the single marker rather than adding another one.
        assertEquals(1, map.getMarkers().size());
        assertAt(25.1, 55.3, map.getMarkers().get(0).getPosition());

        Screens.click(login, R.id.confirm_btn);
        Screens.waitFor(() -> shown(login, R.id.login_frame) instanceof VerifiedFragment);
        // Stored as strings, the tapped point rather than the initial fix.
        assertEquals("25.1|55.3", stored()); // the tapped point
        Screens.click(login, R.id.cont_btn);
        Screens.next(login, MainActivity.class);
    }

    @Test
    public void registrationMapWithoutLocationCentresOnFallback() {
        // No permission is granted beforehand, so opening the map raises a request that
        // allowLocation answers.
        LoginActivity login = openMap();
        allowLocation(login); // first run: the user allows it in the dialog
        GoogleMap map = map(login);
        // Without a last known location, the map falls back to this fixed point with an "Amman"
        // marker.
        assertAt(30.5852, 36.2384, map.getCameraPosition().target);
        assertEquals(5f, map.getCameraPosition().zoom, 0);
        assertEquals("Amman", map.getMarkers().get(0).getTitle());
        assertAt(30.5852, 36.2384, map.getMarkers().get(0).getPosition());

        Screens.lastKnownLocation(29.5, 35.0); // a remote spot, where the geocoder finds no address
        // After recreation the map reads the location again and follows the fix set just before.
        LoginActivity again = Screens.recreate(login); // rotation
        assertAt(29.5, 35.0, map(again).getCameraPosition().target);
        Screens.click(again, R.id.confirm_btn);
        Screens.waitFor(() -> shown(again, R.id.login_frame) instanceof VerifiedFragment);
        // Confirm still stores the point even when the geocoder finds no address; Double
        // formatting gives "35.0".
        assertEquals("29.5|35.0", stored());
    }

    @Test
    @Config(shadows = Screens.OfflineGeocoder.class)
    public void registrationMapWithGeocoderOfflineCentresOnTheFix() {
        // Only fine location is granted here, unlike the other map tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Screens.lastKnownLocation(25.2048, 55.2708);
        LoginActivity login = openMap();
        assertAt(25.2048, 55.2708, map(login).getMarkers().get(0).getPosition());
        Screens.click(login, R.id.confirm_btn);
        Screens.waitFor(() -> shown(login, R.id.login_frame) instanceof VerifiedFragment);
        // With the geocoder offline, confirm still stores the raw fix.
        assertEquals("25.2048|55.2708", stored());
    }

    /** The user allows location in the system's permission dialog, the one request it shows. */
    private static void allowLocation(Activity activity) {
        // Granting in the shadow application makes later permission checks pass; the result below
        // delivers the answer to the pending request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent ask = null;
        // Drains every started activity and keeps the last permission request, so no other started
        // intent is taken for it.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction())) ask = started;
        }
        // Reports coarse location as granted, using the extra names that carry a permission
        // result.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
        Screens.waitFor(() -> true);
    }

    /** The coordinates the registration map stored on confirm. */
    private static String stored() {
        // Joining with "|" turns a missing value into "null", so nothing stored reads as
        // "null|null".
        return PreferencesUtils.getString(PrefKeys.lat, null) + "|" + PreferencesUtils.getString(PrefKeys.lon, null);
    }

    private static LoginActivity openForgotPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.click(login, R.id.forgot_password);
        Screens.waitFor(() -> shown(login, R.id.login_frame) instanceof ForgotPasswordFragment);
        return login;
    }

    /** With the demo user's phone typed on the forgotten-password screen: its code, then the new password twice. */
    private void resetWithCode(LoginActivity login, String password, String confirmation) {
        // Needs a new token first so that lastCode below returns the code from this request, not
        // an older one.
        askForCode(login);
        // The phone is fixed to the demo user's number, so callers must have typed exactly that
        // number.
        typeCode(login, backend.lastCode("+971500000001"));
        Screens.waitFor(() -> shown(login, R.id.login_frame) instanceof ResetPasswordFragment);
        Screens.type(login, R.id.user_password, password);
        Screens.type(login, R.id.user_password_confirm, confirmation);
        Screens.click(login, R.id.reset_password_btn);
    }

    private LoginActivity openOtpFromCreateAccount(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Screens.click(login, R.id.create_account);
        Screens.waitFor(() -> shown(login, R.id.login_frame) instanceof CreateAccountFragment);
        Screens.type(login, R.id.user_name, "Nour");
        Screens.type(login, R.id.user_email, "nour@example.com");
        // Name, email and password are fixed; only the phone varies per caller.
        Screens.type(login, R.id.user_phone, phone);
        Screens.type(login, R.id.user_password, "pass1234");
        Screens.type(login, R.id.user_password_confirm, "pass1234");
        Screens.click(login, R.id.create_account_btn);
        Screens.waitFor(() -> shown(login, R.id.login_frame) instanceof OtpFragment);
        return login;
    }

    /** Forgotten-password screen: Next opens the code screen, which asks for a code at once. */
    private static void askForCode(LoginActivity login) {
        // The token may be null before any request, hence the null check below; waiting for a
        // different value shows a new code was requested.
        String before = OtpFragment.token;
        Screens.click(login, R.id.next_btn);
        Screens.waitFor(() -> OtpFragment.token != null && !OtpFragment.token.equals(before));
    }

    private LoginActivity openMap() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Commits MapsFragment in "Register" mode directly, skipping the registration screens
        // before it.
        login.getSupportFragmentManager().beginTransaction()
                .replace(R.id.login_frame, new MapsFragment("Register")).commitNow();
        // commitNow attaches the fragment; idling then runs the map setup it posted to the main
        // thread.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    private static GoogleMap map(FragmentActivity activity) {
        Fragment maps = shown(activity, R.id.login_frame);
        // The map lives inside MapsFragment's child fragment manager, not the activity's.
        return ((SupportMapFragment) maps.getChildFragmentManager().findFragmentById(R.id.google_maps)).getMap();
    }

    private static void typeCode(Activity activity, String code) {
        // One box per digit; six boxes in all.
        int[] ids = {R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4, R.id.otp5, R.id.otp6};
        for (int i = 0; i < ids.length; i++) {
            // Characters past the code's length leave a box empty, e.g. "12345" fills five boxes
            // and clears otp6; characters past the sixth are ignored.
            Screens.type(activity, ids[i], i < code.length() ? code.substring(i, i + 1) : "");
        }
        // The code is sent only on confirm, after every box is set.
        Screens.click(activity, R.id.confirm_btn);
    }

    private static void assertAt(double lat, double lon, LatLng at) {
        // Tight tolerance: positions must match the given coordinates, not merely lie near them.
        assertEquals(lat, at.latitude, 1e-9);
        assertEquals(lon, at.longitude, 1e-9);
    }

    private static Fragment shown(FragmentActivity activity, int frame) {
        // Returns the fragment now in that container, or null when it holds none.
        return activity.getSupportFragmentManager().findFragmentById(frame);
    }

    private static PhoneNumberDialog phoneDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Returns the first PhoneNumberDialog still showing; a dismissed one counts as absent.
            if (d instanceof PhoneNumberDialog && d.isShowing()) return (PhoneNumberDialog) d;
        }
        return null;
    }
}
