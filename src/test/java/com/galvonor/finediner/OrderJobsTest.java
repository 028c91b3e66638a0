/*
 * Robolectric tests for the ordering path: menu page, product details, cart, checkout into
 * SelectPaymentFragment and on to Thank_You, plus promo codes, delivery slots and dates, saved
 * cards, hosted card and payment pages, and order status screens. setUp starts a fresh
 * BackendServer, makes one address over the API, then logs in through the app and waits until home
 * has stored that address and listed Burger Yard, so every test begins on home with a delivery
 * address. add() and openCart() move the app along the screens a user would use, and checkout()
 * returns the Bundle the cart hands on. Results are read from the screen and from
 * backend.snapshot(userId), which cartLines() and lines() flatten to "quantity x name".
 */
package com.galvonor.finediner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvonor.finediner.Model.Utilities.PreferencesUtils;
import com.galvonor.finediner.View.Activities.MainActivity;
import com.galvonor.finediner.View.Dialogs.DeliveryTimeDialog;
import com.galvonor.finediner.View.Fragments.AddCardWebViewFragment;
import com.galvonor.finediner.View.Fragments.CartFragment;
import com.galvonor.finediner.View.Fragments.CategoryProductFragment;
import com.galvonor.finediner.View.Fragments.HomeFragment;
import com.galvonor.finediner.View.Fragments.OrdersFragment;
import com.galvonor.finediner.View.Fragments.PaymentWebViewFragment;
import com.galvonor.finediner.View.Fragments.ProcessingOrderFragment;
import com.galvonor.finediner.View.Fragments.ProductDetailsFragment;
import com.galvonor.finediner.View.Fragments.SelectPaymentFragment;
import com.galvonor.finediner.View.Fragments.SingleOrderFragment;
import com.galvonor.finediner.View.Fragments.Thank_You;
import com.galvonor.finediner.backend.BackendServer;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Cart, promo code, delivery time, checkout and payment, cards, hosted payment page, orders, order tracking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp") // tall enough that every row is laid out
public class OrderJobsTest {

    /**
     * The label a saved card shows in the card list; tests wait for it to know the cards have
     * loaded.
     */
    private static final String CARD = "Visa  4111 11## #### 1111";
    private BackendServer backend;
    /**
     * The API token of the demo user, used for setup calls that bypass the app's screens.
     */
    private String token;
    private int userId;
    private MainActivity main;

    /** Demo user with one Dubai Marina address made over the API; home picks it, as the app does. */
    @Before
    public void setUp() {
        // A new server per test, so carts, cards and orders never carry over.
        backend = Screens.startBackend();
        userId = backend.userId("sara@example.com");
        // token is still null here, so this first call logs in without one and keeps the returned
        // token.
        token = Screens.api(backend, token, "POST", "auth/login", "email=sara@example.com&password=secret123")
                .getAsJsonObject("data").get("token").getAsString();
        // The address fields later show in the order and order details screens, so the tests can
        // check them there.
        Screens.api(backend, token, "POST", "user/address", "name=Marina+Flat&city_id=1&area_id=11&street=Marina+Walk&building_name=Tower+1");
        main = Screens.login("sara@example.com", "secret123");
        // "-1" means no address chosen; waiting for another value and for Burger Yard makes sure
        // home picked the address and listed the menus.
        Screens.waitFor(() -> !PreferencesUtils.addressid().equals("-1") && Screens.find(root(), "Burger Yard") != null);
        Screens.settle();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void cartShowsLinesAndTotalsChangesQuantitiesDeletesAndClears() {
        // A null category keeps the first tab, where Classic Burger is listed.
        add(null, "Classic Burger", "Cheddar sauce");
        add("Drinks", "Lemonade");
        openCart();
        // 35.00 is the 32.00 burger plus the 3.00 Cheddar sauce.
        see("Classic Burger", "AED 35.00", "- Cheddar sauce", "+AED 3.00", "Lemonade", "AED 12.00");
        // Items 35 + 12 = 47, plus 10 delivery gives 57.
        assertTotals("AED 47.00", "AED 10.00", "AED 57.00");

        // The whole cart row, so its own increase, decrease and delete buttons are used, not
        // another line's.
        View lemonade = row("Lemonade");
        lemonade.findViewById(R.id.increase).performClick();
        // One more Lemonade raises items to 35 + 2 x 12 = 59, and the grand total to 69.
        Screens.waitFor(() -> text(R.id.total_price_value).equals("AED 59.00"));
        assertEquals("2", ((TextView) lemonade.findViewById(R.id.qty)).getText().toString());
        assertTotals("AED 59.00", "AED 10.00", "AED 69.00");
        lemonade.findViewById(R.id.decrease).performClick();
        // Decreasing brings the items total back to 47.
        Screens.waitFor(() -> text(R.id.total_price_value).equals("AED 47.00"));
        assertEquals("[1 x Classic Burger, 1 x Lemonade]", cartLines());

        row("Classic Burger").findViewById(R.id.delete_icon).performClick();
        // With the burger deleted only the 12.00 Lemonade remains in the items total.
        Screens.waitFor(() -> Screens.find(root(), "Classic Burger") == null && text(R.id.total_price_value).equals("AED 12.00"));
        assertEquals("[1 x Lemonade]", cartLines());

        Screens.settle();
        // Clearing the cart goes home and shows a toast.
        Screens.click(main, R.id.clear_cart_textview);
        Screens.waitFor(() -> shown() instanceof HomeFragment);
        assertEquals("Cart cleared successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", cartLines());
        Screens.settle();
        // The cart opened from home when empty shows its empty layout and hides the clear button.
        Screens.click(main, R.id.cart_icon);
        Screens.waitFor(() -> shown() instanceof CartFragment && main.findViewById(R.id.empty_cart_layout).isShown());
        see("Your cart is empty");
        assertFalse(main.findViewById(R.id.clear_cart_textview).isShown());
    }

    @Test
    public void quantityTapsOnTwoLinesBeforeTheFirstReplyLeaveNoLoadingDialog() {
        add(null, "Classic Burger");
        add("Drinks", "Lemonade");
        openCart();
        // Both taps go out before either reply arrives.
        row("Lemonade").findViewById(R.id.increase).performClick();
        row("Classic Burger").findViewById(R.id.increase).performClick();
        Screens.waitFor(() -> cartLines().equals("[2 x Classic Burger, 2 x Lemonade]"));
        Screens.settle();
        // No loading dialog may stay showing once both quantity changes are stored.
        assertEquals(0, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog && d.isShowing()).count());
    }

    @Test
    public void deletingALineReloadsTheCartEvenWithADecimalRestAndTheLastLineGoesHome() {
        // The Cafes tab shows Bean There, which add() then opens instead of Burger Yard.
        Screens.tap(root(), "Cafes");
        Screens.waitFor(() -> Screens.find(root(), "Bean There") != null);
        Screens.settle();
        add("Bakery", "Butter Croissant");
        add("Bakery", "Cinnamon Roll");
        openCart();
        row("Butter Croissant").findViewById(R.id.delete_icon).performClick();
        // Once the croissant is gone the items total equals the remaining Cinnamon Roll's 9.50, a
        // price with a decimal part.
        Screens.waitFor(() -> Screens.find(root(), "Butter Croissant") == null && text(R.id.total_price_value).equals("AED 9.50"));
        see("Cinnamon Roll");
        Screens.settle();
        row("Cinnamon Roll").findViewById(R.id.delete_icon).performClick();
        // Deleting the last line leaves an empty cart, and the app goes home.
        Screens.waitFor(() -> shown() instanceof HomeFragment);
        assertEquals("[]", cartLines());
    }

    @Test
    public void promoCodeShowsDiscountAndNewTotals() {
        add(null, "Classic Burger");
        openCart();
        Screens.type(main, R.id.promo_text, "welcome10");
        Screens.click(main, R.id.submit_textview);
        Screens.waitFor(() -> text(R.id.promo_status).equals("success"));
        // The code takes 10 percent off the 32.00 items total, that is 3.20.
        assertEquals("-AED 3.20", text(R.id.discount_charge_tv));
        // The grand total is 32.00 - 3.20 + 10.00 = 38.80.
        assertTotals("AED 32.00", "AED 10.00", "AED 38.80");
        assertEquals("Promo Code Added Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void promoCodeMarksUnknownCodeInvalidAndSendsNothingWhenEmpty() {
        add(null, "Classic Burger");
        openCart();
        // Each request shows a ProgressDialog, so an unchanged count proves the empty submit sent
        // nothing.
        int requests = progressDialogs();
        Screens.click(main, R.id.submit_textview);
        Screens.settle();
        assertEquals("Please enter the promo code", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, progressDialogs());
        // The promo status stays empty when no code was sent.
        assertEquals("", text(R.id.promo_status));

        Screens.type(main, R.id.promo_text, "NOPE");
        Screens.click(main, R.id.submit_textview);
        Screens.waitFor(() -> text(R.id.promo_status).equals("Invalid"));
        // An invalid code leaves the grand total at 32 + 10 = 42.
        assertEquals("AED 42.00", text(R.id.grand_total_value));
    }

    @Test
    public void deliverySlotAndPickedDateDecideWhatCheckoutSends() {
        add(null, "Classic Burger");
        openCart();
        Spinner slots = main.findViewById(R.id.chosetime_text);
        // The five delivery slots come from the backend, in this order.
        assertEquals(Arrays.asList("12:00 - 12:30", "12:30 - 13:00", "13:00 - 13:30", "19:00 - 19:30", "19:30 - 20:00"),
                Arrays.asList(item(slots, 0), item(slots, 1), item(slots, 2), item(slots, 3), item(slots, 4)));
        slots.setSelection(3, false); // as a tap on that row of the drop-down does
        // Runs the pending main-looper work so the selection listener sees the new slot.
        shadowOf(Looper.getMainLooper()).idle();

        // Next year keeps the picked date in the future whenever the test runs.
        int year = LocalDate.now().getYear() + 1;
        Screens.click(main, R.id.chosedateandtime_text);
        DatePickerDialog picker = dialog(DatePickerDialog.class);
        // DatePicker months start at 0, so 2 is March, shown below as month 3 without zero
        // padding.
        picker.updateDate(year, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(year + "-3-5", text(R.id.chosedateandtime_text));

        Bundle sent = checkout();
        assertEquals(year + "-3-5", sent.getString("date"));
        // Slot 3, "19:00 - 19:30", is split into its start and end times.
        assertEquals("19:00", sent.getString("startTime"));
        assertEquals("19:30", sent.getString("endTime"));
        assertFalse(sent.getBoolean("Asap"));
    }

    @Test
    public void asapShowsSelectTimeWhichOpensTheDeliveryTimeDialog() {
        add(null, "Classic Burger");
        openCart();
        // The select_time button stays hidden until ASAP is ticked.
        assertFalse(main.findViewById(R.id.select_time).isShown());
        Screens.click(main, R.id.assoon_text);
        assertTrue(main.findViewById(R.id.select_time).isShown());
        // With ASAP ticked, the slot spinner is hidden.
        assertFalse(main.findViewById(R.id.chosetime_text).isShown());

        Screens.click(main, R.id.select_time);
        Dialog times = dialog(DeliveryTimeDialog.class);
        assertTrue(times.isShowing());
        // The time row of the delivery-time dialog opens a TimePickerDialog.
        times.findViewById(R.id.time_Liner).performClick();
        TimePickerDialog clock = dialog(TimePickerDialog.class);
        clock.updateTime(18, 45);
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        times.findViewById(R.id.save_dateandtime_btn).performClick();
        // Saving closes the delivery-time dialog.
        assertFalse(times.isShowing());

        Bundle sent = checkout();
        assertTrue(sent.getBoolean("Asap"));
        // With ASAP the date is today, the start time is the one picked, and no end time is sent.
        assertEquals(LocalDate.now().toString(), sent.getString("date"));
        assertEquals("18:45", sent.getString("startTime"));
        assertEquals("", sent.getString("endTime"));
    }

    @Test
    public void asapTickedAndUntickedBeforeTheSlotsComeKeepsTheCart() {
        add(null, "Classic Burger");
        Screens.click(main, R.id.view_cart);
        main.getSupportFragmentManager().executePendingTransactions(); // the cart's replies wait on the main looper
        // Ticked and unticked before the slot list arrives.
        Screens.click(main, R.id.assoon_text);
        Screens.click(main, R.id.assoon_text);
        Screens.waitFor(() -> ((Spinner) main.findViewById(R.id.chosetime_text)).getAdapter() != null);
        Screens.settle();
        // The cart still checks out normally, with ASAP off.
        assertFalse(checkout().getBoolean("Asap"));
    }

    @Test
    public void checkoutPaysWithChosenSavedCardAndShowsThankYou() {
        // Two saved cards, so the test can check that the first one is charged.
        saveCardOverApi();
        saveCardOverApi();
        add(null, "Classic Burger", "Cheddar sauce");
        add("Drinks", "Lemonade");
        openCart();
        // The note must reach the stored order.
        Screens.type(main, R.id.note_text, "No onions");
        checkout();
        payWithSavedCard();
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent()); // permission requests only: the thank-you screen shows at once
        }

        JsonObject state = backend.snapshot(userId);
        // A paid order empties the backend cart.
        assertEquals(0, state.getAsJsonObject("cart").getAsJsonArray("products_cart").size());
        JsonObject order = state.getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("[1 x Classic Burger, 1 x Lemonade]", lines(order.getAsJsonArray("products")));
        assertEquals("card", order.get("payment").getAsString());
        assertEquals("No onions", order.get("note").getAsString());
        // 35.00 for the burger with sauce, 12.00 for Lemonade and 10.00 delivery make 57.00.
        assertEquals("AED 57.00", order.getAsJsonObject("total_price").get("formatted").getAsString());
        assertEquals(state.getAsJsonArray("cards").get(0).getAsJsonObject().get("id"), order.get("card_id")); // the chosen, first card
    }

    @Test
    public void nextWithoutAChosenCardOpensTheCardPageAndPaysNothing() {
        // A saved card is listed but none is picked before Next.
        saveCardOverApi();
        add(null, "Classic Burger");
        openCart();
        checkout();
        Screens.waitFor(() -> Screens.find(root(), CARD) != null);
        Screens.click(main, R.id.next_btn);
        Screens.waitFor(() -> shown() instanceof AddCardWebViewFragment);
        // No order may be made without a chosen card.
        assertEquals(0, backend.orderCount(userId));
    }

    @Test
    public void addNewCardSavesTheCardOnTheHostedPageAndListsIt() throws Exception {
        add(null, "Classic Burger");
        openCart();
        checkout();
        // With no saved cards the empty hint shows.
        Screens.waitFor(() -> main.findViewById(R.id.empty_cards_hint).isShown());
        Screens.click(main, R.id.add_new_card);
        Screens.waitFor(() -> shown() instanceof AddCardWebViewFragment);
        WebView web = main.findViewById(R.id.webview);
        Screens.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The hosted page is reached over HTTP; its redirect must be the save-card callback
        // address carrying the user id.
        String back = openPage(shadowOf(web).getLastLoadedUrl());
        assertTrue(back, back.startsWith("https://app.shop-service.example/api/payment/savecard?user_id="));

        // If the client does not take over the address, the WebView would load it, so
        // onLoadResource is called as the WebView would call it.
        if (!client(web).shouldOverrideUrlLoading(web, back)) {
            client(web).onLoadResource(web, back); // as the WebView does when it loads the address
        }
        Screens.waitFor(() -> shown() instanceof SelectPaymentFragment && Screens.find(root(), CARD) != null);
        // The backend now holds exactly one saved card.
        assertEquals(1, backend.snapshot(userId).getAsJsonArray("cards").size());
    }

    @Test
    public void hostedPaymentPageShowsThankYouWhenItReachesTheSuccessAddress() throws Exception {
        add(null, "Classic Burger");
        // The arguments the payment page reads, filled in by hand; 42 is the 32.00 burger plus
        // 10.00 delivery.
        Bundle args = new Bundle();
        args.putString("AddressId", PreferencesUtils.addressid());
        args.putString("Date", LocalDate.now().toString());
        args.putString("Time", "12:00");
        args.putString("endtime", "12:30");
        args.putString("Note", "");
        args.putBoolean("Asap", false);
        args.putString("promocode", "");
        args.putString("totalprice", "42");
        Fragment page = new PaymentWebViewFragment();
        page.setArguments(args);
        // Added to the back stack so the back press below can return to this page.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_Frame, page).addToBackStack(null).commit();
        Screens.waitFor(() -> main.findViewById(R.id.webview) != null && shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl() != null);
        WebView web = main.findViewById(R.id.webview);

        String back = openPage(shadowOf(web).getLastLoadedUrl());
        // The hosted payment page redirects to the success address.
        assertEquals("https://app.shop.example/api/payment/success", back);
        WebViewClient client = client(web);
        assertFalse(client.shouldOverrideUrlLoading(web, back)); // the WebView goes on to load it
        // Loading the success address leads the page to the thank-you screen.
        client.onLoadResource(web, back);
        Screens.waitFor(() -> shown() instanceof Thank_You);
        // The order was stored with the start time passed in the arguments.
        assertEquals("12:00", backend.snapshot(userId).getAsJsonArray("orders").get(0).getAsJsonObject().get("start_time").getAsString());

        main.onBackPressed(); // the payment page is not requested again
        Screens.settle();
        // Back returns to the payment page fragment.
        assertTrue(shown() instanceof PaymentWebViewFragment);
    }

    @Test
    public void ordersListAndOrderDetailsFollowTheOrderStatus() {
        saveCardOverApi();
        add(null, "Classic Burger", "Cheddar sauce");
        openCart();
        checkout();
        payWithSavedCard();
        Screens.settle();
        // The thank-you screen's order status button opens the orders list.
        Screens.click(main, R.id.order_status_btn);
        Screens.waitFor(() -> shown() instanceof OrdersFragment && Screens.find(root(), "placed") != null);
        // 45 is the 35.00 burger with sauce plus 10.00 delivery.
        see("Burger Yard", "Marina Flat, Dubai Marina, Marina Walk", "1x", "45", LocalDate.now().toString());
        int orderId = backend.snapshot(userId).getAsJsonArray("orders").get(0).getAsJsonObject().get("id").getAsInt();

        // Each advanceOrder moves the order one status on, here from placed to preparing.
        backend.advanceOrder(orderId);
        // whilePolling moves the clock so the screen's status poll can pick up the change.
        whilePolling(() -> Screens.find(root(), "preparing") != null);

        // the drawer's Orders shows the same list
        Fragment fromThankYou = shown();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.your_orders, 0);
        Screens.waitFor(() -> shown() != fromThankYou && Screens.find(root(), "preparing") != null);
        Screens.settle();
        Screens.tap(root(), "Burger Yard");
        // The order number on the details screen must match the backend's order id.
        Screens.waitFor(() -> shown() instanceof SingleOrderFragment && text(R.id.order_number).equals(String.valueOf(orderId)));
        see("Classic Burger", "AED 35.00", "Cheddar sauce", "preparing", "card", "+971500000001",
                "Dubai Marina, Marina Walk, Tower 1", "Dubai");
        assertEquals("1", text(R.id.itemCount));
        assertEquals("AED 35.00", text(R.id.item_total));
        assertEquals("AED 10.00", text(R.id.delivery_charge));
        // Items 35.00 plus delivery 10.00 give 45.00.
        assertEquals("AED 45.00", text(R.id.grand_total_value));

        backend.advanceOrder(orderId);
        // The next step shows as "In Delivery" on the details screen.
        whilePolling(() -> text(R.id.status).equals("In Delivery"));
    }

    /** Waits while the main looper's clock moves on, so the screen's 5-second status poll keeps running. */
    private void whilePolling(BooleanSupplier condition) {
        Screens.waitFor(() -> {
            // Moves the main looper one second per check, so the 5-second poll runs every few
            // checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void orderTrackingShowsTheStoredUserNameAndPhone() {
        // Opened directly with no arguments; the name and phone must come from what the app stored
        // at login.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_Frame, new ProcessingOrderFragment()).addToBackStack(null).commit();
        Screens.waitFor(() -> shown() instanceof ProcessingOrderFragment);
        assertEquals("Your Orders", text(R.id.titile_textview));
        assertEquals("Sara Demo", text(R.id.username));
        assertEquals("+971500000001", text(R.id.phone));
    }

    // ---- driving the screens ----

    /** From home or the menu page: Burger Yard (or the open menu), optional category chip, product, options, add. */
    private void add(String category, String product, String... options) {
        if (!(shown() instanceof CategoryProductFragment)) {
            // On the Cafes tab Bean There is listed and opened; otherwise Burger Yard.
            Screens.tap(root(), Screens.find(root(), "Bean There") != null ? "Bean There" : "Burger Yard");
        }
        // Waits for the menu page and at least one product row before tapping.
        Screens.waitFor(() -> shown() instanceof CategoryProductFragment
                && ((ViewGroup) main.findViewById(R.id.products_recyclerview)).getChildCount() > 0);
        Screens.settle();
        if (category != null) {
            Screens.tap(root(), category);
            // Waits for the product to show in the chosen category.
            Screens.waitFor(() -> Screens.find(root(), product) != null);
            Screens.settle();
        }
        Screens.tap(root(), product);
        // Waits until the details page shows this very product.
        Screens.waitFor(() -> shown() instanceof ProductDetailsFragment && text(R.id.product_title).equals(product));
        Screens.settle();
        for (String option : options) {
            Screens.tap(root(), option);
        }
        // The line count before adding; the wait below needs it to grow, so add() does not return
        // before the backend stores the line.
        int lines = backend.snapshot(userId).getAsJsonObject("cart").getAsJsonArray("products_cart").size();
        Screens.click(main, R.id.add_to_cart);
        Screens.waitFor(() -> shown() instanceof CategoryProductFragment
                && backend.snapshot(userId).getAsJsonObject("cart").getAsJsonArray("products_cart").size() > lines
                && ((ViewGroup) main.findViewById(R.id.products_recyclerview)).getChildCount() > 0);
        Screens.settle();
    }

    /** The menu page's cart card; waits for the lines and the backend's delivery slots. */
    private void openCart() {
        // Waits for the cart screen and its delivery slots, since checkout reads the chosen slot.
        Screens.click(main, R.id.view_cart);
        Screens.waitFor(() -> shown() instanceof CartFragment
                && ((Spinner) main.findViewById(R.id.chosetime_text)).getAdapter() != null);
        Screens.settle();
    }

    /** Checkout from the cart; returns what it hands SelectPaymentFragment. */
    private Bundle checkout() {
        Screens.click(main, R.id.checkout_btn);
        Screens.waitFor(() -> shown() instanceof SelectPaymentFragment);
        Screens.settle();
        // The arguments the cart set on SelectPaymentFragment.
        return shown().getArguments();
    }

    private void payWithSavedCard() {
        Screens.waitFor(() -> Screens.find(root(), CARD) != null);
        RadioGroup cards = main.findViewById(R.id.cards_group);
        // Picks the first saved card in the group.
        cards.getChildAt(0).performClick();
        Screens.click(main, R.id.next_btn);
        // Paying with a saved card goes straight to the thank-you screen.
        Screens.waitFor(() -> shown() instanceof Thank_You);
    }

    /** A card saved beforehand through the backend's card page, as the add-card job does. */
    private void saveCardOverApi() {
        // The backend hands back a hosted page address; opening it saves the card, and the
        // redirect it returns is not used here.
        String page = Screens.api(backend, token, "POST", "payment/requestsavecard", "payment=card")
                .getAsJsonObject("data").get("redirect_url").getAsString();
        openPage(page);
    }

    /** Opens a hosted page as a browser does and returns where it redirects (redirects not followed). */
    private static String openPage(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are not followed, so the Location header can be read and checked.
            c.setInstanceFollowRedirects(false);
            assertEquals(302, c.getResponseCode());
            return c.getHeaderField("Location");
        } catch (java.io.IOException e) {
            // A network error fails the test instead of being declared by every caller.
            throw new AssertionError(e);
        }
    }

    // ---- reading the screens ----

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_Frame);
    }

    private View root() {
        return main.getWindow().getDecorView();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void see(String... texts) {
        Screens.waitFor(() -> Screens.texts(root()).containsAll(Arrays.asList(texts)));
    }

    private void assertTotals(String items, String delivery, String grand) {
        assertEquals(Arrays.asList(items, delivery, grand),
                Arrays.asList(text(R.id.total_price_value), text(R.id.delivery_value), text(R.id.grand_total_value)));
    }

    /** The cart row (layout_cart_item) showing this product name. */
    private View row(String name) {
        // Walks up from the text view until its parent is the cart list, giving that line's row.
        View v = Screens.find(root(), name);
        while (v.getParent() != main.findViewById(R.id.cart_items_recyclerview)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private String cartLines() {
        return lines(backend.snapshot(userId).getAsJsonObject("cart").getAsJsonArray("products_cart"));
    }

    private static String lines(JsonArray lines) {
        // For example two lines give "[1 x Classic Burger, 1 x Lemonade]".
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < lines.size(); i++) {
            JsonObject line = lines.get(i).getAsJsonObject();
            out.append(i > 0 ? ", " : "").append(line.get("quantity").getAsInt()).append(" x ").append(line.get("name").getAsString());
        }
        return out.append("]").toString();
    }

    private static String item(Spinner spinner, int position) {
        return spinner.getAdapter().getItem(position).toString();
    }

    private static int progressDialogs() {
        // Counts every ProgressDialog ever shown, whether or not it is still showing.
        return (int) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count();
    }

    private static <T extends Dialog> T dialog(Class<T> type) {
        // Searches from the newest shown dialog, with isInstance so subclasses match too; there is
        // no waiting, and it fails at once if none was shown.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            if (type.isInstance(ShadowDialog.getShownDialogs().get(i))) {
                return type.cast(ShadowDialog.getShownDialogs().get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static WebViewClient client(WebView web) {
        // The WebViewClient the app set, reached through the shadow so tests can call it directly.
        return shadowOf(web).getWebViewClient();
    }
}
