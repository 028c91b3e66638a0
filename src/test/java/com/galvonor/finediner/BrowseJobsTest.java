/*
 * Robolectric tests that drive MainActivity through login, the home list of menus, the delivery
 * address, a menu's category products, product options, favourites, the quick-add dialog and
 * reviews, each against a fresh BackendServer started in setUp and stopped in tearDown. Setup such
 * as addresses and cart lines goes straight to the backend's HTTP API through api(), which logs in
 * once and reuses the token, while the screens are driven by the tap, see and dialog helpers.
 * Results are checked both on screen and in backend.snapshot(userId), which cart() flattens into
 * "quantity x name [options]" strings. Most checks wait on a condition instead of asserting at
 * once, because screens change only after the app's requests return.
 */
package com.galvonor.finediner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.View.Activities.MainActivity;
import com.galvonor.finediner.View.Dialogs.AddressDialog;
import com.galvonor.finediner.View.Dialogs.FineDinerMessageDialog;
import com.galvonor.finediner.View.Dialogs.FullImageDialog;
import com.galvonor.finediner.View.Dialogs.ProductDialog;
import com.galvonor.finediner.View.Fragments.AddReviewFragment;
import com.galvonor.finediner.View.Fragments.AddressSingleFragment;
import com.galvonor.finediner.View.Fragments.CategoryProductFragment;
import com.galvonor.finediner.View.Fragments.FavouriteFragment;
import com.galvonor.finediner.View.Fragments.HomeFragment;
import com.galvonor.finediner.View.Fragments.ProductDetailsFragment;
import com.galvonor.finediner.View.Fragments.ReviewsFragment;
import com.galvonor.finediner.backend.BackendServer;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home, delivery address on home, menu page, favourites, product details, quick-add dialog and reviews. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp") // tall enough that every list row is laid out
public class BrowseJobsTest {

    /**
     * A new server per test, so addresses, favourites, carts and reviews never carry over from one
     * test to the next.
     */
    private BackendServer backend;
    /**
     * Key for backend.snapshot, which the tests read to see what the app actually stored for the
     * demo user.
     */
    private int userId;
    /**
     * Null until the first api() call, which logs in over HTTP and caches the token for all later
     * setup calls in the same test.
     */
    private String token;
    /**
     * Set only by home() or Screens.login, so every helper that reads the screen needs one of them
     * to have run first.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // The user id is looked up by email, matching the account the tests log in with.
        backend = Screens.startBackend();
        userId = backend.userId("sara@example.com");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void homePicksFirstAddressAndShowsMenusOfItsAreaAndTabs() {
        // Two addresses in different cities and areas, posted in this order so that home can be
        // checked to pick the first.
        api("POST", "user/address", "name=Flat&city_id=1&area_id=11");
        api("POST", "user/address", "name=Office&city_id=2&area_id=21");
        home();
        assertEquals("Flat", text(R.id.textview_Address));
        // The first address made on a fresh backend has id 1, so "1" shows the Flat address was
        // stored as the delivery address.
        assertEquals("1", PreferencesUtils.addressid());
        assertFalse(texts().contains("Sushi Wave")); // not delivered to Dubai Marina

        // A category tab filters the home list, so a menu of another category must drop out.
        tap(main, "Cafes");
        see(main, "Bean There");
        assertFalse(texts().contains("Burger Yard"));
    }

    @Test
    public void userWithoutAddressIsSentToAddAddress() {
        main = Screens.login("sara@example.com", "secret123");
        Screens.waitFor(() -> shown() instanceof AddressSingleFragment);
    }

    @Test
    public void addressDialogChoosesDeliveryAddressAndMenusFollowItsArea() {
        api("POST", "user/address", "name=Flat&city_id=1&area_id=11");
        api("POST", "user/address", "name=Office&city_id=2&area_id=21");
        home();
        PreferencesUtils.putString("addressID", "-1"); // no address chosen
        // With the stored address cleared, tapping a menu only raises a toast and home stays
        // shown, as the next line checks.
        assertEquals("Please select address", toastAfter(() -> tap(main, "Burger Yard")));
        assertTrue(shown() instanceof HomeFragment);

        // Tapping the address label opens the AddressDialog that lists every saved address.
        tap(main, "Flat");
        Dialog dialog = dialog(AddressDialog.class);
        see(dialog.getWindow().getDecorView(), "Flat", "Office");
        // Picking Office closes the dialog, rewrites the label and the stored id, and reloads the
        // menus for area 21.
        tap(dialog.getWindow().getDecorView(), "Office");
        assertFalse(dialog.isShowing());
        assertEquals("Office", text(R.id.textview_Address));
        assertEquals("2", PreferencesUtils.addressid());
        see(main, "Sushi Wave");
        assertFalse(texts().contains("Burger Yard"));

        tap(main, "Sushi Wave");
        Screens.waitFor(() -> shown() instanceof CategoryProductFragment);

        // a new home keeps the chosen address and lists its area's menus
        Screens.settle();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.nav_main, 0);
        // The drawer's home item builds a new HomeFragment, so this checks the stored choice
        // outlives the fragment that made it.
        see(main, "Sushi Wave");
        // Settles again so the address label is read only after the new home has finished loading.
        Screens.settle();
        assertEquals("Office", text(R.id.textview_Address));
        assertFalse(texts().contains("Burger Yard"));
    }

    @Test
    public void menuPageShowsMenuSliderAndCategoryProducts() {
        openMenu("Burger Yard");
        // see waits until every listed text is on screen at once, not one after another.
        see(main, "Grilled burgers and cold drinks", "0", "Burgers", "Drinks", "Chicken Burger", "AED 28.00");
        assertEquals(View.GONE, main.findViewById(R.id.show_card).getVisibility()); // empty cart
        ViewPager slider = main.findViewById(R.id.viewPager);
        // Burger Yard has two slider images.
        assertEquals(2, slider.getAdapter().getCount());
        // Clicking a slider page opens a FullImageDialog; it is dismissed so later taps reach the
        // activity again.
        slider.getChildAt(0).performClick();
        dialog(FullImageDialog.class).dismiss();

        // Switching to Drinks, so the tab state can be checked after the favourite round trip.
        tap(main, "Drinks");
        see(main, "Lemonade", "Cola");
        assertFalse(texts().contains("Classic Burger"));
    }

    @Test
    public void heartTogglesFavouriteAndFavouritesListRemovesIt() {
        openMenu("Burger Yard");
        tap(main, "Drinks");
        see(main, "Lemonade");
        // This heart favourites the menu itself: the backend stores id 1 and the favourites list
        // later shows Burger Yard.
        ImageView heart = main.findViewById(R.id.favourite);
        assertEquals("Favorite added successfully", toastAfter(heart::performClick));
        // filled compares pixels, since the picture may change a little after the toast shows.
        Screens.waitFor(() -> filled(heart));
        assertEquals("[1]", backend.snapshot(userId).get("favorites").toString());
        assertEquals("Favorite removed successfully", toastAfter(heart::performClick));
        Screens.waitFor(() -> !filled(heart));
        assertEquals("[]", backend.snapshot(userId).get("favorites").toString());
        Screens.settle();
        assertTrue(texts().contains("Lemonade")); // the chosen tab stays
        assertFalse(texts().contains("Classic Burger"));
        // Favourited again so the favourites list has an entry to remove.
        toastAfter(heart::performClick);

        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.favourites, 0);
        Screens.waitFor(() -> shown() instanceof FavouriteFragment);
        see(main, "Burger Yard", "Grilled burgers and cold drinks");
        // The heart in the favourites list removes the menu, both on the backend and from the
        // list.
        main.findViewById(R.id.favourite_icon).performClick();
        Screens.waitFor(() -> backend.snapshot(userId).get("favorites").toString().equals("[]"));
        Screens.waitFor(() -> shown() instanceof FavouriteFragment && !texts().contains("Burger Yard"));
    }

    @Test
    public void productOptionsQuantityAndAddToCartFillTheCartCard() {
        openMenu("Burger Yard");
        tap(main, "Classic Burger");
        see(main, "Sauce", "Extras", "Spicy mayo", "+AED 3.00");
        // Ketchup and Cheddar sauce fill the Sauce group up to its maximum of two.
        tap(main, "Ketchup");
        tap(main, "Cheddar sauce");
        tap(main, "Spicy mayo"); // over the group's max of 2
        // The refusal is a FineDinerMessageDialog fragment found by its tag, not a plain Dialog,
        // so it is looked up through the fragment manager.
        Screens.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("validation c12") instanceof FineDinerMessageDialog);
        Dialog refusal = ((FineDinerMessageDialog) main.getSupportFragmentManager().findFragmentByTag("validation c12")).getDialog();
        see(refusal.getWindow().getDecorView(), "Whoops", "Maximum is only 2");
        refusal.dismiss();
        // A refused option must stay unchecked after the refusal is dismissed.
        assertFalse(((CheckBox) Screens.find(main.getWindow().getDecorView(), "Spicy mayo")).isChecked());
        // Raises the quantity from 1 to 2 before adding.
        Screens.click(main, R.id.increase);
        Screens.click(main, R.id.add_to_cart);

        Screens.waitFor(() -> shown() instanceof CategoryProductFragment);
        // "1 Items" counts cart lines, not units: one line of quantity 2.
        see(main, "1 Items", "AED 80.00"); // (32 + 0 + 3) x 2 + 10 delivery
        assertEquals("[2 x Classic Burger [Ketchup, Cheddar sauce]]", cart());
    }

    @Test
    public void groupMinimumBlocksAddAndMaxOneActsAsRadio() {
        openMenu("Burger Yard");
        tap(main, "Chicken Burger");
        see(main, "Brioche");
        // With no Bread option picked, adding is refused with a toast naming the group, trailing
        // separator included, and the details page stays.
        assertEquals("Check Bread, ", toastAfter(() -> Screens.click(main, R.id.add_to_cart)));
        assertTrue(shown() instanceof ProductDetailsFragment);

        tap(main, "Brioche");
        // Bread allows one choice, so picking Whole wheat unchecks Brioche the way a radio button
        // would.
        tap(main, "Whole wheat");
        assertFalse(((CheckBox) Screens.find(main.getWindow().getDecorView(), "Brioche")).isChecked());
        // Nothing reaches the backend cart until add succeeds.
        assertEquals("[]", cart());
        Screens.click(main, R.id.add_to_cart);
        Screens.waitFor(() -> shown() instanceof CategoryProductFragment);
        assertEquals("[1 x Chicken Burger [Whole wheat]]", cart());
    }

    @Test
    public void productOfAnotherMenuAsksToStartNewOrder() {
        api("POST", "user/address", "name=Tower&city_id=1&area_id=12"); // both menus deliver here
        // A cart line from menu 1, so adding a Sushi Wave product later counts as another menu's
        // order.
        api("POST", "cart", "menu_id=1&product_id=1003&quantity=1");
        openMenu("Sushi Wave");
        tap(main, "Salmon Nigiri");
        see(main, "Two pieces");

        Screens.click(main, R.id.add_to_cart);
        AlertDialog ask = dialog(AlertDialog.class);
        assertEquals("Would you like to start a new order?", shadowOf(ask).getMessage().toString());
        // The negative button keeps the old cart unchanged.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("[1 x Lemonade []]", cart());

        Screens.click(main, R.id.add_to_cart);
        // The positive button replaces the old cart with the new product.
        dialog(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> shown() instanceof CategoryProductFragment);
        see(main, "1 Items", "AED 57.00"); // 42 + 15 delivery
        assertEquals("[1 x Salmon Nigiri []]", cart());
    }

    @Test
    public void quickAddDialogAddsProductWithQuantity() {
        api("POST", "user/address", "name=Flat&city_id=1&area_id=11");
        home();
        // Built directly with the ids 1003 and 1, which the cart API call in another test uses for
        // Lemonade and menu 1.
        ProductDialog dialog = new ProductDialog(main, "1003", "1");
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        see(root, "Lemonade", "AED 12.00", "1");
        root.findViewById(R.id.increase).performClick();
        root.findViewById(R.id.add_to_cart).performClick();
        // The dialog closes by itself once the product is added.
        Screens.waitFor(() -> !dialog.isShowing());
        assertEquals("[2 x Lemonade []]", cart());
        assertEquals(1, PreferencesUtils.getInt("0", 0));
        // 34.00 is 2 x 12.00 for the Lemonade plus the 10.00 delivery charge of this area.
        assertEquals("AED 34.00", PreferencesUtils.getString("", ""));

        // A second dialog for a product already in the cart must still open and stay open.
        ProductDialog again = new ProductDialog(main, "1003", "1");
        again.show();
        see(again.getWindow().getDecorView(), "Lemonade");
        Screens.settle();
        assertTrue(again.isShowing());
    }

    @Test
    public void reviewIsAddedEditedFromTheListAndDeleted() {
        openMenu("Burger Yard");
        // The review area on the menu page leads to the reviews list.
        Screens.click(main, R.id.review_layout);
        Screens.waitFor(() -> shown() instanceof ReviewsFragment);
        Screens.click(main, R.id.add_review);
        Screens.waitFor(() -> shown() instanceof AddReviewFragment);
        writeReview(4, "Great burgers");
        assertEquals("Review added successfully", toastAfter(() -> Screens.click(main, R.id.submit_btn)));
        Screens.waitFor(() -> shown() instanceof ReviewsFragment);
        see(main, "Sara Demo", "Great burgers");
        // The first rating bar in the view tree is the new review's, the only one in the list.
        assertEquals(4f, ((RatingBar) main.findViewById(R.id.rating_bar)).getRating(), 0);

        tap(main, "Great burgers"); // own review opens the form, prefilled
        // A visible delete icon marks the form as editing an existing review.
        Screens.waitFor(() -> main.findViewById(R.id.delete_icon).getVisibility() == View.VISIBLE);
        assertEquals("Great burgers", text(R.id.rate_txt));
        assertEquals(4f, ((RatingBar) main.findViewById(R.id.rate_bar)).getRating(), 0);
        writeReview(5, "Even better");
        assertEquals("Review updated successfully", toastAfter(() -> Screens.click(main, R.id.submit_btn)));
        Screens.waitFor(() -> shown() instanceof ReviewsFragment);
        see(main, "Even better");
        // The API's JSON confirms the stored rate and comment changed, not just the list's text.
        assertTrue(api("GET", "menu/1/review", null).contains("\"rate\":5,\"comment\":\"Even better\""));

        // Since the user already has a review, add_review opens it for editing, which the shown
        // delete icon confirms.
        Screens.click(main, R.id.add_review);
        Screens.waitFor(() -> shown() instanceof AddReviewFragment && main.findViewById(R.id.delete_icon).isShown());
        assertEquals("Review deleted successfully", toastAfter(() -> Screens.click(main, R.id.delete_icon)));
        // After a deletion the app goes back to home, not to the reviews list.
        Screens.waitFor(() -> shown() instanceof HomeFragment);
        assertTrue(api("GET", "menu/1/review", null).contains("\"data\":[]"));
    }

    // ---- helpers ----

    /** Logs in through the login screen and waits for the home menus. */
    private void home() {
        // Logs in through the app's login screen; the wait below then needs the home menus list to
        // have at least one row.
        main = Screens.login("sara@example.com", "secret123");
        Screens.waitFor(() -> ((ViewGroup) main.findViewById(R.id.products)).getChildCount() > 0);
    }

    /** Home with a Dubai Marina address unless the test added one, then the menu's page. */
    private void openMenu(String name) {
        // Any saved address has an "id" field in the JSON text, so an empty list adds a Dubai
        // Marina address first.
        if (!api("GET", "user/address", null).contains("\"id\"")) {
            api("POST", "user/address", "name=Flat&city_id=1&area_id=11");
        }
        home();
        tap(main, name);
        // Waits for both the menu page and at least one product row, so callers can tap products
        // at once.
        Screens.waitFor(() -> shown() instanceof CategoryProductFragment
                && ((ViewGroup) main.findViewById(R.id.products_recyclerview)).getChildCount() > 0);
        see(main, name);
    }

    private void writeReview(int stars, String comment) {
        ((RatingBar) main.findViewById(R.id.rate_bar)).setRating(stars);
        Screens.type(main, R.id.rate_txt, comment);
    }

    private Fragment shown() {
        // The fragment currently placed in the main frame, which tests compare by class to tell
        // which screen is shown.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_Frame);
    }

    private List<String> texts() {
        return Screens.texts(main.getWindow().getDecorView());
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The backend's cart lines as "quantity x name [options]". */
    private String cart() {
        // For example a line of quantity 2 with Ketchup and Cheddar sauce gives "2 x Classic
        // Burger [Ketchup, Cheddar sauce]".
        List<String> lines = new ArrayList<>();
        for (JsonElement e : backend.snapshot(userId).getAsJsonObject("cart").getAsJsonArray("products_cart")) {
            JsonObject line = e.getAsJsonObject();
            List<String> options = new ArrayList<>();
            line.getAsJsonArray("attributes").forEach(a -> options.add(a.getAsJsonObject().get("name").getAsString()));
            // The quantity is printed as its JSON text and the name via getAsString so no quotes
            // appear; the options list prints in brackets.
            lines.add(line.get("quantity") + " x " + line.get("name").getAsString() + " " + options);
        }
        return lines.toString();
    }

    /** The last shown dialog of exactly this class, waiting for it. */
    private static <T extends Dialog> T dialog(Class<T> type) {
        // Waits until last finds a match, then looks it up again to return it.
        Screens.waitFor(() -> last(type) != null);
        return last(type);
    }

    /**
     * Scans every dialog Robolectric saw shown and keeps the last one of exactly this class that
     * is still showing; subclasses never match, and the result is null if none does.
     */
    private static <T extends Dialog> T last(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getClass() == type && d.isShowing()) found = type.cast(d);
        }
        return found;
    }

    /** Whether the heart shows the filled picture (compared by its centre pixel). */
    private boolean filled(ImageView heart) {
        // A drawable that is not a bitmap counts as not filled.
        if (!(heart.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap shown = ((BitmapDrawable) heart.getDrawable()).getBitmap();
        Bitmap full = BitmapFactory.decodeResource(main.getResources(), R.drawable.favourite);
        // The centre pixel of the shown bitmap is compared with one fixed pixel of the decoded
        // filled picture.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == full.getPixel(24, 24);
    }

    private static String toastAfter(Runnable action) {
        // Counting before the action means an earlier toast never satisfies the wait; only a new
        // one does.
        int before = ShadowToast.shownToastCount();
        action.run();
        Screens.waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void see(android.app.Activity activity, String... texts) {
        see(activity.getWindow().getDecorView(), texts);
    }

    private static void see(View root, String... texts) {
        Screens.waitFor(() -> Screens.texts(root).containsAll(Arrays.asList(texts)));
    }

    /** Clicks the shown text as a finger would: the nearest view with a click listener. */
    private static void tap(android.app.Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    private static void tap(View root, String text) {
        // Waits for the text and settles before tapping, so the tap lands on a laid-out view.
        see(root, text);
        Screens.settle();
        Screens.tap(root, text);
    }

    /** Setup through the backend's HTTP API, as the demo user (own session). */
    private String api(String method, String path, String form) {
        // Logs in over HTTP only on the first call and keeps the token for later ones.
        if (token == null) {
            token = Screens.api(backend, null, "POST", "auth/login", "email=sara@example.com&password=secret123")
                    .getAsJsonObject("data").get("token").getAsString();
        }
        // The reply is returned as JSON text, which callers search with contains.
        return Screens.api(backend, token, method, path, form).toString();
    }
}
