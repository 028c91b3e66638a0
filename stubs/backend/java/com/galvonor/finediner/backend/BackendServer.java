// Stand-in for the FineDiner app's backend (BuildConfig.API_URL), keeping state in memory.
// Plain JDK HttpServer on 127.0.0.1; the catalogue comes from /backend-seed.json, everything else (users,
// tokens, addresses, carts, cards, orders, reviews, notifications) lives in memory, and every answer is
// computed from that state. Two further stand-ins live inside it: the SMS gateway (codes are printed and kept
// for lastCode) and the hosted card-payment page (GET /pay/{ref}).
package com.galvonor.finediner.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String SAVE_CARD_RETURN = "https://app.shop-service.example/api/payment/savecard?user_id=";
    private static final String PAY_RETURN = "https://app.shop.example/api/payment/success";
    // 1x1 PNG served for every seed image path (img/...)
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static final List<String> STATUSES = List.of("placed", "preparing", "in_delivery", "delivered");
    private static final int PAGE = 20;

    // ---- state ----
    static final class User {
        int id; String name, email, password, phone, birthDate, avatar, timezone; Integer cartMenu;
        final List<Line> cart = new ArrayList<>();
        final List<Address> addresses = new ArrayList<>();
        final List<Card> cards = new ArrayList<>();
        final Set<Integer> favorites = new LinkedHashSet<>();
        final List<Note> notes = new ArrayList<>();
    }
    static final class Address { int id, cityId, areaId, typeId; String name, street, buildingName, buildingNumber, phone, lat, lng; }
    static final class Line { int id, productId, quantity; List<Integer> options; }
    static final class Card { int id; String scheme, description; }
    static final class Review { int id, userId, menuId, rate; String comment; }
    static final class Note { int id, orderId; String name, description, icon, createdAt; }
    static final class Verification { String phone, code; boolean verified; }
    static final class Pending { int userId; boolean saveCard; Map<String, String> params; }
    static final class Order {
        int id, userId, menuId, count; Integer cardId; String status, payment, date, start, end, note, typeTime, promo, addressText, createdAt;
        Map<String, Object> address; List<Map<String, Object>> products; BigDecimal sub, delivery, discount, total;
    }
    record Blob(String type, byte[] data) {}

    private final Random random = new Random();
    private final Map<String, Integer> seq = new HashMap<>();
    private String currency;
    private JsonArray groupMain, slots;
    private final Map<Integer, JsonObject> menus = new LinkedHashMap<>(), cats = new HashMap<>(), products = new HashMap<>(),
            options = new HashMap<>(), cities = new LinkedHashMap<>(), areas = new LinkedHashMap<>(), types = new LinkedHashMap<>();
    private final Map<Integer, Integer> catMenu = new HashMap<>(), prodCat = new HashMap<>(), optProduct = new HashMap<>(),
            optGroup = new HashMap<>(), areaCity = new HashMap<>();
    private final Map<String, JsonObject> promos = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, Verification> verifications = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final List<Review> reviews = new ArrayList<>();
    private final Map<String, Pending> pendings = new HashMap<>();
    private final Map<String, Blob> files = new HashMap<>();
    private final HttpServer server;
    private String base; // absolute root ("http://host:port/") of the request being answered
    private String lastLang; // "lang" header of the last API request

    // ---- request plumbing ----
    interface H { Object handle(Req r) throws Exception; }
    record Route(String method, String[] segs, boolean auth, H h) {}
    record Resp(int status, String type, byte[] body, String location) {}
    static final class Req {
        String method, path, token; User user; List<Integer> ids = List.of();
        final Map<String, String> params = new HashMap<>();
        byte[] file; String fileName, fileType;
        String p(String k) { String v = params.get(k); return v == null || v.trim().isEmpty() ? null : v.trim(); }
        Integer i(String k) { try { return Integer.valueOf(p(k)); } catch (RuntimeException e) { return null; } }
        int id(int n) { return ids.get(n); }
    }
    static final class ApiError extends RuntimeException {
        final int status;
        ApiError(int status, String message) { super(message, null, false, false); this.status = status; }
    }
    /** Business error of an auth POST: HTTP 200 with "error": true. */
    static ApiError fail(String m) { return new ApiError(200, m); }
    /** Non-2xx error; the body's 4th ':'-separated segment is the message. */
    static ApiError err(int status, String m) { return new ApiError(status, m); }
    /** Account changes answer their refusals with 422 (non-2xx) instead of fail()'s 200. */
    static H unprocessable(H h) {
        return r -> {
            try { return h.handle(r); } catch (ApiError e) { throw e.status == 200 ? err(422, e.getMessage()) : e; }
        };
    }

    private final List<Route> routes = new ArrayList<>();

    private void routes() {
        api("POST", "auth/login", false, this::login);
        api("POST", "auth/verifyPhone", false, this::verifyPhone);
        api("POST", "auth/verifyPhone/check-code", false, this::checkCode);
        api("POST", "auth/register", false, this::register);
        api("POST", "auth/forgot-password", false, this::forgotPassword);
        api("POST", "auth/reset-password", false, this::resetPassword);
        api("POST", "user/update/phone_number", true, this::updatePhone);
        api("POST", "user/logout", true, this::logout);
        api("GET", "user", true, r -> ok("", user(r.user)));
        api("POST", "user/update", true, unprocessable(this::updateProfile));
        api("POST", "user/update-password", true, unprocessable(this::updatePassword));
        api("GET", "user/address", true, r -> ok("", r.user.addresses.stream().map(this::address).toList()));
        api("POST", "user/address", true, this::addAddress);
        api("PUT", "user/address/{id}", true, this::editAddress);
        api("DELETE", "user/address/{id}", true, this::deleteAddress);
        api("GET", "app/city", false, r -> ok("", cities.values().stream().map(c -> idName(c)).toList()));
        api("GET", "app/area", false, this::areas);
        api("GET", "app/address-type", false, r -> ok("", types.values().stream().map(this::type).toList()));
        api("GET", "group_main", false, this::groupMain);
        api("GET", "menu", false, this::menuList);
        api("GET", "menu/favorite", true, this::favorites);
        api("GET", "menu/{id}/show", false, this::menuShow);
        api("POST", "menu/{id}/favorite", true, this::toggleFavorite);
        api("GET", "menu/{id}/review", false, this::reviewList);
        api("POST", "menu/{id}/review", true, this::addReview);
        api("PUT", "menu/{id}/review", true, this::editReview);
        api("DELETE", "menu/{id}/review", true, this::deleteReview);
        api("GET", "products", false, this::productList);
        api("GET", "products/{id}/show", false, this::productShow);
        api("GET", "cart", true, r -> ok("", cartBody(r.user)));
        api("POST", "cart", true, this::addToCart);
        api("DELETE", "cart", true, this::clearCart);
        api("PUT", "cart/item/{id}", true, this::updateLine);
        api("DELETE", "cart/item/{id}", true, this::deleteLine);
        api("POST", "orders/promo-code", true, this::promoCode);
        api("GET", "orders/order_time", false, r -> ok("", slots));
        api("GET", "user/creditcards", true, r -> ok("", r.user.cards.stream().map(this::card).toList()));
        api("GET", "payment/removecard", true, this::removeCard);
        api("GET", "payment/paybyusercard", true, this::payByUserCard);
        api("POST", "payment/requestsavecard", true, r -> paymentPage(r, true));
        api("POST", "payment", true, r -> paymentPage(r, false));
        api("GET", "orders", true, this::orderList);
        api("GET", "orders/{id}/show", true, this::orderShow);
        api("POST", "orders", true, this::postOrder);
        api("GET", "notification", true, this::notifications);
    }

    private void api(String method, String path, boolean auth, H h) { routes.add(new Route(method, path.split("/"), auth, h)); }

    // ---- public API ----
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BackendServer(int port) throws IOException {
        load();
        routes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() { return root() + "api/"; }

    public void stop() { server.stop(0); }

    /** Last SMS code "sent" to this phone number (SMS-gateway stand-in), or null. */
    public synchronized String lastCode(String phone) { return lastCodes.get(phone); }

    /** Moves an order on as the restaurant would: placed → preparing → in_delivery → delivered. */
    public synchronized void advanceOrder(int orderId) {
        Order o = orders.get(orderId);
        if (o == null) throw new IllegalArgumentException("No order #" + orderId);
        int at = STATUSES.indexOf(o.status);
        if (at == STATUSES.size() - 1) return;
        o.status = STATUSES.get(at + 1);
        String menu = s(menus.get(o.menuId), "name");
        switch (o.status) {
            case "preparing" -> notify(o, "Order #" + o.id + " is being prepared", menu + " is preparing your order");
            case "in_delivery" -> notify(o, "Order #" + o.id + " is on the way", "Your order from " + menu + " is out for delivery");
            default -> notify(o, "Order #" + o.id + " delivered", "Enjoy your meal from " + menu);
        }
        System.out.println("[backend] order #" + o.id + " is now " + o.status);
    }

    /** The "lang" header (the app's language) of the last API request, or null. */
    public synchronized String lastLanguage() { return lastLang; }

    /** Id of the user with this email, or null. */
    public synchronized Integer userId(String email) { User u = byEmail(email); return u == null ? null : u.id; }

    public synchronized int orderCount(int userId) {
        return (int) orders.values().stream().filter(o -> o.userId == userId).count();
    }

    /** The user's whole state as the API renders it: user, addresses, cart, cards, favorites, orders, notifications. */
    public synchronized JsonObject snapshot(int userId) {
        User u = users.get(userId);
        if (u == null) throw new IllegalArgumentException("No user #" + userId);
        base = root();
        return GSON.toJsonTree(obj("user", user(u), "addresses", u.addresses.stream().map(this::address).toList(),
                "cart", cartBody(u), "cards", u.cards.stream().map(this::card).toList(), "favorites", new ArrayList<>(u.favorites),
                "orders", orders.values().stream().filter(o -> o.userId == userId).map(this::orderDetail).toList(),
                "notifications", u.notes.stream().map(this::note).toList())).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("FineDiner stand-in backend listening on " + s.baseUrl());
        System.out.println("Type 'advance <orderId>' to move an order on; Ctrl+C stops it.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+");
            try {
                if (w.length == 2 && w[0].equals("advance")) s.advanceOrder(Integer.parseInt(w[1]));
            } catch (RuntimeException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    // ---- HTTP ----
    private synchronized void handle(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            Req r = parse(ex);
            String host = ex.getRequestHeaders().getFirst("Host");
            base = host == null ? root() : "http://" + host + "/";
            if (r.path.startsWith("/api/")) lastLang = ex.getRequestHeaders().getFirst("lang");
            resp = dispatch(r);
        } catch (ApiError e) {
            resp = json(e.status, e.status == 200 ? obj("error", true, "message", e.getMessage(), "data", null)
                    : obj("error", true, "code", e.status, "message", e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            resp = json(500, obj("error", true, "code", 500, "message", "Server error"));
        }
        ex.getResponseHeaders().set("Content-Type", resp.type());
        if (resp.location() != null) ex.getResponseHeaders().set("Location", resp.location());
        ex.sendResponseHeaders(resp.status(), resp.body().length == 0 ? -1 : resp.body().length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(resp.body());
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/form-data")) multipart(body, ct, r);
        else if (body.length > 0) form(new String(body, UTF_8), r.params);
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            r.token = auth.substring(7).trim();
            Integer id = sessions.get(r.token);
            r.user = id == null ? null : users.get(id);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
    }

    /** Minimal multipart/form-data: text parts into params, one file part kept as bytes. */
    private static void multipart(byte[] body, String ct, Req r) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!b.find()) return;
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (name == null) continue;
            if (file == null) {
                r.params.put(name, new String(data.getBytes(ISO_8859_1), UTF_8));
            } else {
                Matcher t = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                r.file = data.getBytes(ISO_8859_1); r.fileName = file;
                r.fileType = t.find() ? t.group(1).trim() : "application/octet-stream";
            }
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private Resp dispatch(Req r) throws Exception {
        String path = r.path;
        if (path.startsWith("/pay/")) return payPage(r, path.substring(5).replace("/", ""));
        if (path.startsWith("/img/")) return new Resp(200, "image/png", PNG, null);
        if (path.startsWith("/files/")) {
            Blob f = files.get(path.substring(7));
            if (f == null) throw err(404, "File not found");
            return new Resp(200, f.type(), f.data(), null);
        }
        if (!path.startsWith("/api/")) throw err(404, "Not found");
        String[] segs = Arrays.stream(path.substring(5).split("/")).filter(x -> !x.isEmpty()).toArray(String[]::new);
        boolean known = false;
        for (Route rt : routes) {
            List<Integer> ids = match(rt.segs(), segs);
            if (ids == null) continue;
            known = true;
            if (!rt.method().equals(r.method)) continue;
            if (rt.auth() && r.user == null) throw err(401, "Unauthenticated");
            r.ids = ids;
            Object out = rt.h().handle(r);
            return out instanceof Resp x ? x : json(200, out);
        }
        throw known ? err(405, "Method not allowed") : err(404, "Not found");
    }

    private static List<Integer> match(String[] pattern, String[] segs) {
        if (pattern.length != segs.length) return null;
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < segs.length; i++) {
            if (pattern[i].equals("{id}") && segs[i].matches("\\d{1,9}")) ids.add(Integer.valueOf(segs[i]));
            else if (!pattern[i].equals(segs[i])) return null;
        }
        return ids;
    }

    private static Resp json(int status, Object body) {
        return new Resp(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(UTF_8), null);
    }

    private static Resp redirect(String to) {
        byte[] html = ("<html><body><a href=\"" + to + "\">Continue</a></body></html>").getBytes(UTF_8);
        return new Resp(302, "text/html; charset=utf-8", html, to);
    }

    // ---- auth ----
    private Object login(Req r) {
        User u = byEmail(r.p("email"));
        if (u == null || !u.password.equals(r.p("password"))) throw fail("Invalid email or password");
        return ok("Logged in successfully", session(u));
    }

    private Object verifyPhone(Req r) {
        String phone = phone(r);
        User owner = byPhone(phone);
        if (owner != null && owner != r.user) throw fail("This phone number is already registered");
        return ok("Verification code sent", obj("token", sendCode(phone)));
    }

    /** With phone_number: code for a registered phone (forgot password); with token: resend for that token's phone. */
    private Object forgotPassword(Req r) {
        String phone;
        if (r.p("token") != null) {
            Verification old = verifications.remove(r.p("token"));
            if (old == null) throw fail("Invalid or expired token");
            phone = old.phone;
        } else {
            phone = phone(r);
            if (byPhone(phone) == null) throw fail("No account is registered with this phone number");
        }
        return ok("Verification code sent", obj("token", sendCode(phone)));
    }

    private Object checkCode(Req r) {
        Verification v = verifications.get(r.p("token"));
        if (v == null) throw fail("Invalid or expired token");
        if (!v.code.equals(r.p("code"))) throw fail("The verification code is incorrect");
        v.verified = true;
        return ok("Phone number verified", "verified");
    }

    private Object register(Req r) {
        Verification v = verified(r);
        if (byPhone(v.phone) != null) throw fail("This phone number is already registered");
        String name = r.p("name");
        if (name == null) throw fail("Please enter your name");
        String email = email(r, null), password = password(r);
        User u = newUser(name, email, password, v.phone, null);
        u.timezone = r.p("timezone");
        verifications.remove(r.p("token"));
        return ok("Registered successfully", session(u));
    }

    private Object resetPassword(Req r) {
        Verification v = verified(r);
        User u = byPhone(v.phone);
        if (u == null) throw fail("No account is registered with this phone number");
        u.password = password(r);
        verifications.remove(r.p("token"));
        return ok("Password reset successfully", null);
    }

    private Object updatePhone(Req r) {
        Verification v = verified(r);
        User owner = byPhone(v.phone);
        if (owner != null && owner != r.user) throw fail("This phone number is already registered");
        r.user.phone = v.phone;
        verifications.remove(r.p("token"));
        return ok("Phone number updated successfully", user(r.user));
    }

    private Object logout(Req r) {
        sessions.remove(r.token);
        return ok("", "Logged out successfully");
    }

    private Map<String, Object> session(User u) {
        String token = hex(20);
        sessions.put(token, u.id);
        return obj("token", token, "user", user(u));
    }

    /** SMS-gateway stand-in: prints the code and keeps it for lastCode. */
    private String sendCode(String phone) {
        Verification v = new Verification();
        v.phone = phone; v.code = String.format("%06d", random.nextInt(1_000_000));
        String token = hex(16);
        verifications.put(token, v);
        lastCodes.put(phone, v.code);
        System.out.println("[sms stand-in] to " + phone + ": your FineDiner code is " + v.code);
        return token;
    }

    private Verification verified(Req r) {
        Verification v = verifications.get(r.p("token"));
        if (v == null || !v.verified) throw fail("Phone number is not verified");
        return v;
    }

    private static String phone(Req r) {
        String p = r.p("phone_number");
        if (p == null || !p.matches("\\+?[0-9 ]{6,18}")) throw fail("Please enter a valid phone number");
        return p.replace(" ", "");
    }

    private String email(Req r, User self) {
        String e = r.p("email");
        if (e == null || !e.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("Please enter a valid email");
        User other = byEmail(e);
        if (other != null && other != self) throw fail("This email is already taken");
        return e;
    }

    private static String password(Req r) {
        String p = r.p("password");
        if (p == null || p.length() < 6) throw fail("The password must be at least 6 characters");
        if (!p.equals(r.p("password_confirmation"))) throw fail("The password confirmation does not match");
        return p;
    }

    // ---- profile ----
    private Object updateProfile(Req r) {
        User u = r.user;
        if (r.params.containsKey("name") && r.p("name") == null) throw fail("Please enter your name");
        String email = r.params.containsKey("email") ? email(r, u) : u.email;
        if (r.p("name") != null) u.name = r.p("name");
        if (r.params.containsKey("birth_date")) u.birthDate = r.p("birth_date");
        u.email = email;
        if (r.file != null) {
            String ext = r.fileName != null && r.fileName.matches(".*\\.\\w{1,5}") ? r.fileName.substring(r.fileName.lastIndexOf('.')) : ".jpg";
            String name = "avatar-" + u.id + "-" + next("file") + ext.toLowerCase();
            files.put(name, new Blob(r.fileType, r.file));
            u.avatar = "files/" + name;
        }
        return ok("Profile updated successfully", user(u));
    }

    private Object updatePassword(Req r) {
        if (!r.user.password.equals(r.p("current_password"))) throw fail("The current password is incorrect");
        r.user.password = password(r);
        return ok("Password updated successfully", null);
    }

    // ---- addresses ----
    private Object addAddress(Req r) {
        Address a = new Address();
        fillAddress(a, r, true);
        a.id = next("address");
        r.user.addresses.add(a);
        return ok("Address added successfully", address(a));
    }

    private Object editAddress(Req r) {
        Address a = ownAddress(r.user, r.id(0));
        if (a == null) throw err(404, "Address not found");
        fillAddress(a, r, false);
        return ok("Address updated successfully", address(a));
    }

    private Object deleteAddress(Req r) {
        Address a = ownAddress(r.user, r.id(0));
        if (a == null) throw err(404, "Address not found");
        r.user.addresses.remove(a);
        return ok("Address deleted successfully", null);
    }

    private void fillAddress(Address a, Req r, boolean post) {
        if (r.p("name") == null) throw bad(post, "Please enter the address name");
        Integer city = r.i("city_id"), area = r.i("area_id"), type = r.i("address_type_id");
        if (city == null || !cities.containsKey(city)) throw bad(post, "Please choose a city");
        if (area == null || !city.equals(areaCity.get(area))) throw bad(post, "Please choose an area of that city");
        if (type == null) type = 1;
        if (!types.containsKey(type)) throw bad(post, "Unknown address type");
        a.name = r.p("name"); a.cityId = city; a.areaId = area; a.typeId = type;
        a.street = r.p("street"); a.buildingName = r.p("building_name"); a.buildingNumber = r.p("building_number");
        a.phone = r.p("phone_number") != null ? r.p("phone_number") : r.user.phone;
        a.lat = r.p("lat"); a.lng = r.p("long");
    }

    private static ApiError bad(boolean post, String m) { return post ? fail(m) : err(422, m); }

    private static Address ownAddress(User u, Integer id) {
        return id == null ? null : u.addresses.stream().filter(a -> a.id == id).findFirst().orElse(null);
    }

    private Object areas(Req r) {
        Integer city = r.i("city_id");
        if (city == null) throw err(422, "city_id is required");
        return ok("", areas.values().stream().filter(a -> city.equals(areaCity.get(i(a, "id")))).map(a -> idName(a)).toList());
    }

    // ---- catalogue ----
    private Object groupMain(Req r) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : groupMain) {
            JsonObject g = e.getAsJsonObject();
            out.add(obj("id", i(g, "id"), "name", s(g, "name"), "icon", abs(s(g, "icon"))));
        }
        return ok("", out);
    }

    private Object menuList(Req r) {
        Integer group = r.i("group_main_id"), area = r.i("area_id");
        if (r.p("area_id") != null && area == null) throw err(422, "area_id must be a number");
        List<Object> out = new ArrayList<>();
        for (JsonObject m : menus.values()) {
            if (group != null && i(m, "group_main_id") != group) continue;
            if (area != null && m.getAsJsonArray("areas").asList().stream().noneMatch(e -> e.getAsInt() == area)) continue;
            out.add(menuItem(m));
        }
        return ok("", page(out, r));
    }

    private Object menuShow(Req r) {
        JsonObject m = menu(r.id(0));
        List<String> images = new ArrayList<>();
        m.getAsJsonArray("images").forEach(e -> images.add(abs(e.getAsString())));
        List<Object> categories = new ArrayList<>();
        m.getAsJsonArray("categories").forEach(e -> categories.add(idName(e.getAsJsonObject())));
        Map<String, Object> out = menuItem(m);
        out.putAll(obj("is_favorite", r.user != null && r.user.favorites.contains(r.id(0)), "images", images,
                "categories", categories, "delivery_price", money(dec(m, "delivery_price"))));
        return ok("", out);
    }

    private Object toggleFavorite(Req r) {
        menu(r.id(0));
        boolean added = r.user.favorites.add(r.id(0));
        if (!added) r.user.favorites.remove(r.id(0));
        String text = added ? "Favorite added successfully" : "Favorite removed successfully";
        return ok(text, text);
    }

    private Object favorites(Req r) {
        return ok("", page(r.user.favorites.stream().map(id -> (Object) menuItem(menus.get(id))).toList(), r));
    }

    private Object productList(Req r) {
        Integer cat = r.i("category");
        if (cat == null) throw err(422, "category is required");
        JsonObject c = cats.get(cat);
        if (c == null) throw err(404, "Category not found");
        List<Object> out = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            out.add(obj("id", i(p, "id"), "name", s(p, "name"), "description", s(p, "description"), "icon", abs(s(p, "icon")),
                    "type", s(p, "type"), "price", money(dec(p, "price"))));
        }
        return ok("", page(out, r));
    }

    private Object productShow(Req r) {
        JsonObject p = products.get(r.id(0));
        if (p == null) throw err(404, "Product not found");
        List<Object> groups = new ArrayList<>();
        for (JsonElement ge : p.getAsJsonArray("items")) {
            JsonObject g = ge.getAsJsonObject();
            List<Object> items = new ArrayList<>();
            for (JsonElement oe : g.getAsJsonArray("items")) {
                JsonObject o = oe.getAsJsonObject();
                items.add(obj("id", i(o, "id"), "name", s(o, "name"), "price", money(dec(o, "price")), "is_selected", false));
            }
            groups.add(obj("id", i(g, "id"), "name", s(g, "name"), "icon", abs(s(g, "icon")), "min", i(g, "min"),
                    "max", i(g, "max"), "items", items));
        }
        int cat = prodCat.get(r.id(0));
        return ok("", obj("id", i(p, "id"), "name", s(p, "name"), "description", s(p, "description"), "icon", abs(s(p, "icon")),
                "type", s(p, "type"), "price", money(dec(p, "price")), "menu_id", catMenu.get(cat), "category_id", cat, "items", groups));
    }

    private JsonObject menu(Integer id) {
        JsonObject m = id == null ? null : menus.get(id);
        if (m == null) throw err(404, "Menu not found");
        return m;
    }

    private Map<String, Object> menuItem(JsonObject m) {
        int id = i(m, "id");
        double avg = reviews.stream().filter(v -> v.menuId == id).mapToInt(v -> v.rate).average().orElse(0);
        return obj("id", id, "name", s(m, "name"), "description", s(m, "description"), "icon", abs(s(m, "icon")),
                "rate", avg == 0 ? "0" : String.format(java.util.Locale.US, "%.1f", avg));
    }

    // ---- reviews ----
    private Object reviewList(Req r) {
        menu(r.id(0));
        List<Object> out = new ArrayList<>();
        for (int k = reviews.size() - 1; k >= 0; k--) if (reviews.get(k).menuId == r.id(0)) out.add(review(reviews.get(k)));
        return ok("", page(out, r));
    }

    private Object addReview(Req r) {
        menu(r.id(0));
        if (ownReview(r) != null) throw err(422, "You have already reviewed this menu");
        Review v = new Review();
        v.userId = r.user.id; v.menuId = r.id(0); v.rate = rate(r); v.id = next("review");
        v.comment = r.p("comment") == null ? "" : r.p("comment");
        reviews.add(v);
        return ok("Review added successfully", review(v));
    }

    private Object editReview(Req r) {
        menu(r.id(0));
        Review v = ownReview(r);
        if (v == null) throw err(404, "You have not reviewed this menu");
        v.rate = rate(r);
        v.comment = r.p("comment") == null ? "" : r.p("comment");
        return ok("Review updated successfully", review(v));
    }

    private Object deleteReview(Req r) {
        menu(r.id(0));
        Review v = ownReview(r);
        if (v == null) throw err(404, "You have not reviewed this menu");
        reviews.remove(v);
        return ok("Review deleted successfully", "Review deleted successfully");
    }

    private Review ownReview(Req r) {
        return reviews.stream().filter(v -> v.menuId == r.id(0) && v.userId == r.user.id).findFirst().orElse(null);
    }

    /** The app sends the rating bar value ("4.0"); it is kept as an integer. */
    private static int rate(Req r) {
        try {
            long rate = Math.round(Double.parseDouble(r.p("rate")));
            if (rate >= 1 && rate <= 5) return (int) rate;
        } catch (RuntimeException ignored) {
        }
        throw err(422, "Please choose a rating from 1 to 5");
    }

    private Map<String, Object> review(Review v) {
        User u = users.get(v.userId);
        JsonObject m = menus.get(v.menuId);
        return obj("id", v.id, "rate", v.rate, "comment", v.comment,
                "user", obj("id", u.id, "name", u.name, "avatar", abs(u.avatar)),
                "menu", obj("id", v.menuId, "name", s(m, "name"), "description", s(m, "description"), "icon", abs(s(m, "icon"))));
    }

    // ---- cart ----
    private Object addToCart(Req r) {
        Integer pid = r.i("product_id");
        JsonObject p = pid == null ? null : products.get(pid);
        if (p == null) throw err(404, "Product not found");
        int menuId = catMenu.get(prodCat.get(pid));
        if (r.p("menu_id") != null && !Integer.valueOf(menuId).equals(r.i("menu_id"))) throw err(422, "This product is not on that menu");
        int qty = quantity(r);
        TreeSet<Integer> opts = new TreeSet<>();
        String raw = r.p("product_attributes_android");
        try {
            if (raw != null) for (String x : raw.replaceAll("[\\[\\]\\s]", "").split(",")) if (!x.isEmpty()) opts.add(Integer.valueOf(x));
        } catch (NumberFormatException e) {
            throw err(422, "Invalid product attributes");
        }
        Map<Integer, Integer> perGroup = new HashMap<>();
        for (int o : opts) {
            if (!Integer.valueOf(pid).equals(optProduct.get(o))) throw err(422, "Invalid product attributes");
            perGroup.merge(optGroup.get(o), 1, Integer::sum);
        }
        for (JsonElement ge : p.getAsJsonArray("items")) {
            JsonObject g = ge.getAsJsonObject();
            int n = perGroup.getOrDefault(i(g, "id"), 0), min = i(g, "min"), max = i(g, "max");
            if (n < min) throw err(422, "Please choose at least " + min + " of " + s(g, "name"));
            if (max > 0 && n > max) throw err(422, "Please choose at most " + max + " of " + s(g, "name"));
        }
        User u = r.user;
        if (!u.cart.isEmpty() && u.cartMenu != menuId) throw err(409, "Your cart contains items from another restaurant");
        List<Integer> optList = new ArrayList<>(opts);
        Line line = u.cart.stream().filter(l -> l.productId == pid && l.options.equals(optList)).findFirst().orElse(null);
        if (line == null) {
            line = new Line();
            line.id = next("line"); line.productId = pid; line.options = optList;
            u.cart.add(line);
        }
        line.quantity = Math.min(99, line.quantity + qty);
        u.cartMenu = menuId;
        return ok("Product added to cart", cartBody(u));
    }

    private Object updateLine(Req r) {
        Line l = ownLine(r);
        l.quantity = quantity(r);
        return ok("Cart updated", cartBody(r.user));
    }

    private Object deleteLine(Req r) {
        r.user.cart.remove(ownLine(r));
        if (r.user.cart.isEmpty()) r.user.cartMenu = null;
        return ok("Item removed from cart", cartBody(r.user));
    }

    private Object clearCart(Req r) {
        r.user.cart.clear(); r.user.cartMenu = null;
        return ok("", "Cart cleared successfully");
    }

    private Line ownLine(Req r) {
        return r.user.cart.stream().filter(l -> l.id == r.id(0)).findFirst().orElseThrow(() -> err(404, "Cart item not found"));
    }

    private static int quantity(Req r) {
        Integer q = r.i("quantity");
        if (q == null || q < 1 || q > 99) throw err(422, "Please choose a quantity from 1 to 99");
        return q;
    }

    private BigDecimal lineTotal(Line l) {
        BigDecimal unit = dec(products.get(l.productId), "price");
        for (int o : l.options) unit = unit.add(dec(options.get(o), "price"));
        return unit.multiply(BigDecimal.valueOf(l.quantity));
    }

    private BigDecimal itemsTotal(User u) { return u.cart.stream().map(this::lineTotal).reduce(BigDecimal.ZERO, BigDecimal::add); }

    private BigDecimal deliveryOf(User u) { return u.cart.isEmpty() ? BigDecimal.ZERO : dec(menus.get(u.cartMenu), "delivery_price"); }

    private Map<String, Object> cartBody(User u) {
        BigDecimal items = itemsTotal(u), delivery = deliveryOf(u);
        JsonObject m = u.cart.isEmpty() ? null : menus.get(u.cartMenu);
        return obj("item_price", money(items), "delivery_price", money(delivery), "total_price", money(items.add(delivery)),
                "menu", m == null ? null : obj("id", i(m, "id"), "name", s(m, "name"), "icon", abs(s(m, "icon"))),
                "products_cart", u.cart.stream().map(this::line).toList());
    }

    private Map<String, Object> line(Line l) {
        JsonObject p = products.get(l.productId);
        List<Object> attrs = new ArrayList<>();
        for (int id : l.options) {
            JsonObject o = options.get(id);
            attrs.add(obj("id", id, "name", s(o, "name"), "price", money(dec(o, "price"))));
        }
        return obj("id", l.id, "product_id", l.productId, "name", s(p, "name"), "icon", abs(s(p, "icon")), "quantity", l.quantity,
                "price", money(lineTotal(l)), "attributes", attrs);
    }

    // ---- promo codes, checkout, payment ----
    private Object promoCode(Req r) {
        JsonObject pc = promo(r.p("promo_code"));
        if (pc == null) throw err(422, "Invalid promo code");
        User u = r.user;
        if (u.cart.isEmpty()) throw err(422, "Your cart is empty");
        BigDecimal items = itemsTotal(u), delivery = deliveryOf(u), off = discount(pc, items);
        return ok("Promo code applied", obj("item_price", money(items), "delivery_price", money(delivery),
                "total_price", money(items.add(delivery).subtract(off)), "coupon", coupon(off), "promo_code", s(pc, "code")));
    }

    private JsonObject promo(String code) { return code == null ? null : promos.get(code.toUpperCase()); }

    private static BigDecimal discount(JsonObject pc, BigDecimal items) {
        if (pc == null) return BigDecimal.ZERO;
        if (pc.has("percent")) return items.multiply(dec(pc, "percent")).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        return dec(pc, "amount").min(items);
    }

    private Map<String, Object> coupon(BigDecimal off) {
        return obj("amount", amount(off), "currency", currency, "formatted", "-" + formatted(off));
    }

    private Object removeCard(Req r) {
        Integer id = r.i("id");
        Card c = r.user.cards.stream().filter(x -> id != null && x.id == id).findFirst().orElseThrow(() -> err(404, "Card not found"));
        r.user.cards.remove(c);
        return ok("Card removed successfully", "Card removed successfully");
    }

    /** Pays the cart with the saved card whose id the app sends as card_id. */
    private Object payByUserCard(Req r) {
        if (r.user.cards.isEmpty()) throw err(422, "Please add a card first");
        Integer id = r.i("card_id");
        Card c = r.user.cards.stream().filter(x -> id != null && x.id == id).findFirst().orElseThrow(() -> err(422, "Please choose a card"));
        placeOrder(r.user, r.params, "card").cardId = c.id;
        return "success";
    }

    private Object postOrder(Req r) {
        Order o = placeOrder(r.user, r.params, r.p("payment") == null ? "cash" : r.p("payment"));
        return ok("Order placed successfully", obj("id", o.id, "status", o.status));
    }

    /** payment/requestsavecard (saveCard) and payment: a pending transaction whose page is /pay/{ref} on this server. */
    private Object paymentPage(Req r, boolean saveCard) {
        BigDecimal amount = BigDecimal.ONE;
        if (!saveCard) {
            checkout(r.user, r.params);
            BigDecimal items = itemsTotal(r.user);
            amount = items.add(deliveryOf(r.user)).subtract(discount(promo(v(r.params, "promo_code")), items));
        }
        Pending p = new Pending();
        p.userId = r.user.id; p.saveCard = saveCard; p.params = new HashMap<>(r.params);
        String ref = String.format("TST%06d", next("tran"));
        pendings.put(ref, p);
        return ok("", obj("tran_ref", ref, "trace", "stand-in-" + ref, "cart_id", (saveCard ? "card-" : "cart-") + r.user.id,
                "cart_description", saveCard ? "Save card" : "Food order", "cart_currency", currency,
                "cart_amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString(), "callback", null,
                "redirect_url", base + "pay/" + ref, "return", saveCard ? SAVE_CARD_RETURN + r.user.id : PAY_RETURN,
                "serviceId", 1, "tran_type", saveCard ? "auth" : "sale"));
    }

    /** Card-page stand-in: opening it saves the card (optional ?card_number=) or pays the cart, then redirects back. */
    private Resp payPage(Req r, String ref) {
        Pending p = pendings.remove(ref);
        if (p == null) throw err(404, "Payment page not found or already used");
        User u = users.get(p.userId);
        if (!p.saveCard) {
            placeOrder(u, p.params, "card");
            return redirect(PAY_RETURN);
        }
        String number = r.p("card_number") == null ? "4111111111111111" : r.p("card_number").replace(" ", "");
        if (!number.matches("\\d{12,19}")) throw err(422, "Invalid card number");
        Card c = new Card(); c.id = next("card");
        c.scheme = number.startsWith("4") ? "Visa" : number.matches("5[1-5].*|2[2-7].*") ? "MasterCard" : "Card";
        c.description = number.substring(0, 4) + " " + number.substring(4, 6) + "## #### " + number.substring(number.length() - 4);
        u.cards.add(c);
        return redirect(SAVE_CARD_RETURN + u.id);
    }

    private Address checkout(User u, Map<String, String> params) {
        if (u.cart.isEmpty()) throw err(422, "Your cart is empty");
        Address a = ownAddress(u, toInt(v(params, "address_id")));
        if (a == null) throw err(422, "Please choose a delivery address");
        return a;
    }

    /** Turns the cart into an order (promo codes that are unknown are ignored) and empties the cart. */
    private Order placeOrder(User u, Map<String, String> params, String payment) {
        Address a = checkout(u, params);
        JsonObject pc = promo(v(params, "promo_code"));
        Order o = new Order();
        o.id = next("order"); o.userId = u.id; o.menuId = u.cartMenu; o.status = STATUSES.get(0); o.payment = payment;
        o.date = v(params, "date_order") != null ? v(params, "date_order") : LocalDate.now().toString();
        o.start = v(params, "start_time") != null ? v(params, "start_time") : v(params, "time_order");
        o.end = v(params, "end_time"); o.note = v(params, "note");
        o.typeTime = v(params, "type_time") != null ? v(params, "type_time") : "same_time";
        o.promo = pc == null ? null : s(pc, "code");
        o.address = address(a);
        JsonObject area = areas.get(a.areaId);
        o.addressText = String.join(", ", Stream.of(a.name, s(area, "name"), a.street).filter(x -> x != null).toList());
        o.products = u.cart.stream().map(this::line).toList();
        o.count = u.cart.stream().mapToInt(l -> l.quantity).sum();
        o.sub = itemsTotal(u); o.delivery = deliveryOf(u); o.discount = discount(pc, o.sub);
        o.total = o.sub.add(o.delivery).subtract(o.discount);
        o.createdAt = now();
        orders.put(o.id, o);
        u.cart.clear(); u.cartMenu = null;
        notify(o, "Order #" + o.id + " placed", s(menus.get(o.menuId), "name") + " received your order");
        System.out.println("[backend] order #" + o.id + " placed by user " + u.id + " (" + formatted(o.total) + ", " + payment + ")");
        return o;
    }

    private void notify(Order o, String name, String description) {
        Note n = new Note();
        n.id = next("note"); n.orderId = o.id; n.name = name; n.description = description;
        n.icon = s(menus.get(o.menuId), "icon"); n.createdAt = now();
        users.get(o.userId).notes.add(n);
    }

    // ---- orders, notifications ----
    private Object orderList(Req r) {
        List<Object> out = new ArrayList<>();
        List<Order> all = new ArrayList<>(orders.values());
        for (int k = all.size() - 1; k >= 0; k--) {
            Order o = all.get(k);
            if (o.userId != r.user.id) continue;
            out.add(obj("id", o.id, "status", o.status, "address", o.addressText, "count_items", o.count, "date_order", o.date,
                    "total_price", money(o.total), "menu", orderMenu(o)));
        }
        return ok("", page(out, r));
    }

    private Object orderShow(Req r) {
        Order o = orders.get(r.id(0));
        if (o == null || o.userId != r.user.id) throw err(404, "Order not found");
        return ok("", orderDetail(o));
    }

    private Map<String, Object> orderDetail(Order o) {
        return obj("id", o.id, "status", o.status, "payment", o.payment, "date_order", o.date, "start_time", o.start,
                "end_time", o.end, "type_time", o.typeTime, "note", o.note, "promo_code", o.promo, "menu", orderMenu(o),
                "address", o.address, "products", o.products, "count_items", o.count, "sub_price", money(o.sub),
                "delivery_price", money(o.delivery), "discount_price", money(o.discount), "total_price", money(o.total),
                "created_at", o.createdAt, "card_id", o.cardId);
    }

    private Map<String, Object> orderMenu(Order o) {
        JsonObject m = menus.get(o.menuId);
        return obj("id", o.menuId, "name", s(m, "name"), "icon", abs(s(m, "icon")));
    }

    private Object notifications(Req r) {
        List<Object> out = new ArrayList<>();
        for (int k = r.user.notes.size() - 1; k >= 0; k--) out.add(note(r.user.notes.get(k)));
        return ok("", page(out, r));
    }

    private Map<String, Object> note(Note n) {
        return obj("id", n.id, "name", n.name, "description", n.description, "icon", abs(n.icon), "order_id", n.orderId,
                "created_at", n.createdAt);
    }

    // ---- rendering ----
    private Map<String, Object> user(User u) {
        return obj("id", u.id, "name", u.name, "email", u.email, "phone_number", u.phone, "birth_date", u.birthDate,
                "avatar", abs(u.avatar), "timezone", u.timezone);
    }

    private Map<String, Object> address(Address a) {
        JsonObject type = types.get(a.typeId);
        return obj("id", a.id, "name", a.name, "street", a.street, "building_name", a.buildingName,
                "building_number", a.buildingNumber, "phone_number", a.phone, "lat", a.lat, "long", a.lng,
                "type", s(type, "name").toLowerCase(), "address_type", type(type),
                "city", idName(cities.get(a.cityId)), "area", idName(areas.get(a.areaId)));
    }

    private Map<String, Object> type(JsonObject t) { return obj("id", i(t, "id"), "name", s(t, "name"), "icon", abs(s(t, "icon"))); }

    private Map<String, Object> card(Card c) {
        return obj("id", c.id, "card_scheme", c.scheme, "payment_description", c.description);
    }

    private static Map<String, Object> idName(JsonObject o) { return obj("id", i(o, "id"), "name", s(o, "name")); }

    private Map<String, Object> money(BigDecimal v) {
        return obj("amount", amount(v), "currency", currency, "formatted", formatted(v));
    }

    /** Plain number text without trailing zeros ("12", "12.5", "0"): whole prices give integer text. */
    private static String amount(BigDecimal v) { return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString(); }

    private String formatted(BigDecimal v) { return currency + " " + v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    private String abs(String path) { return path == null || path.startsWith("http") ? path : base + path; }

    private static Map<String, Object> ok(String message, Object data) { return obj("error", false, "message", message, "data", data); }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    private static List<Object> page(List<Object> all, Req r) {
        Integer skip = r.i("skip");
        int from = Math.min(all.size(), skip == null || skip < 0 ? 0 : skip);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    // ---- helpers ----
    private String root() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    private static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    private int next(String kind) { return seq.merge(kind, 1, Integer::sum); }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < bytes; k++) sb.append(String.format("%02x", random.nextInt(256)));
        return sb.toString();
    }

    private User byEmail(String email) {
        return email == null ? null : users.values().stream().filter(u -> email.equalsIgnoreCase(u.email)).findFirst().orElse(null);
    }

    private User byPhone(String phone) {
        return users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }

    private User newUser(String name, String email, String password, String phone, String birthDate) {
        User u = new User();
        u.id = next("user");
        u.name = name; u.email = email; u.password = password; u.phone = phone; u.birthDate = birthDate;
        users.put(u.id, u);
        return u;
    }

    private static String v(Map<String, String> m, String k) {
        String x = m.get(k);
        return x == null || x.trim().isEmpty() ? null : x.trim();
    }

    private static Integer toInt(String s) {
        try { return Integer.valueOf(s); } catch (RuntimeException e) { return null; }
    }

    private static String s(JsonObject o, String k) { return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }

    private static int i(JsonObject o, String k) { return o.get(k).getAsInt(); }

    private static BigDecimal dec(JsonObject o, String k) { return new BigDecimal(o.get(k).getAsString()); }

    // ---- seed ----
    private void load() throws IOException {
        JsonObject seed;
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-seed.json")) {
            if (in == null) throw new IOException("backend-seed.json is not on the class path");
            seed = JsonParser.parseReader(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        }
        currency = s(seed, "currency");
        groupMain = seed.getAsJsonArray("group_main");
        slots = seed.getAsJsonArray("delivery_slots");
        for (JsonElement ce : seed.getAsJsonArray("cities")) {
            JsonObject c = ce.getAsJsonObject();
            cities.put(i(c, "id"), c);
            for (JsonElement ae : c.getAsJsonArray("areas")) {
                areas.put(i(ae.getAsJsonObject(), "id"), ae.getAsJsonObject());
                areaCity.put(i(ae.getAsJsonObject(), "id"), i(c, "id"));
            }
        }
        seed.getAsJsonArray("address_types").forEach(t -> types.put(i(t.getAsJsonObject(), "id"), t.getAsJsonObject()));
        seed.getAsJsonArray("promo_codes").forEach(p -> promos.put(s(p.getAsJsonObject(), "code").toUpperCase(), p.getAsJsonObject()));
        for (JsonElement me : seed.getAsJsonArray("menus")) {
            JsonObject m = me.getAsJsonObject();
            menus.put(i(m, "id"), m);
            for (JsonElement ce : m.getAsJsonArray("categories")) {
                JsonObject c = ce.getAsJsonObject();
                cats.put(i(c, "id"), c);
                catMenu.put(i(c, "id"), i(m, "id"));
                for (JsonElement pe : c.getAsJsonArray("products")) {
                    JsonObject p = pe.getAsJsonObject();
                    products.put(i(p, "id"), p);
                    prodCat.put(i(p, "id"), i(c, "id"));
                    for (JsonElement ge : p.getAsJsonArray("items")) {
                        for (JsonElement oe : ge.getAsJsonObject().getAsJsonArray("items")) {
                            int id = i(oe.getAsJsonObject(), "id");
                            options.put(id, oe.getAsJsonObject());
                            optProduct.put(id, i(p, "id"));
                            optGroup.put(id, i(ge.getAsJsonObject(), "id"));
                        }
                    }
                }
            }
        }
        for (JsonElement ue : seed.getAsJsonArray("users")) {
            JsonObject u = ue.getAsJsonObject();
            newUser(s(u, "name"), s(u, "email"), s(u, "password"), s(u, "phone_number"), s(u, "birth_date"));
        }
    }
}
