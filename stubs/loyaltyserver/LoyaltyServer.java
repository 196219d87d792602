/*
 * A small replacement for the app's loyalty server (Application.BASE_URL), for running and
 * testing here. It is not the real server: it answers only the endpoints the app calls, in the
 * shapes the app's models read, from its own in-memory state seeded from a data file
 * (stubs/loyaltyserver/data.json), and serves the placeholder images that the file names from the
 * folder beside it (GET /images/...). Nothing is written back to the file.
 *
 * Run:   java -cp <classes>:<gson jar> loyaltyserver.LoyaltyServer [port] [data file]
 * Tests: LoyaltyServer server = LoyaltyServer.start(0, "stubs/loyaltyserver/data.json");
 *        ... server.baseUrl() ... server.stop();
 */
package loyaltyserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoyaltyServer {

    // ---- State (public fields; the data file uses the same names) ----

    /** App version answer of one department (GET /api/client/app-version/{department}/android). */
    public static class Department {
        public String app_version;
        public boolean maintenance;
    }

    /** A promotion, product or present, serialized with the keys of ItemResponse.Item. */
    public static class Item {
        public int id;
        public String title;
        public String small_description;
        public String large_description;
        public int price;
        public String image_url;
    }

    public static class Employee {
        public int id;
        public String name;
    }

    public static class Location {
        public int id;
        public String name;
        public List<Employee> employees = new ArrayList<>();
    }

    public static class Photo {
        public int id;
        public String name;
        public String image_url;
        public String image_url_thumb;
        public String short_text = "";
        public String full_text = "";
        public int price;
    }

    public static class PhotoCategory {
        public int id;
        public String name;
        public List<Photo> photos = new ArrayList<>();
    }

    /** A QR gift. code is what the gift's QR code carries ("x;code" in base64). */
    public static class QrGift {
        public int id;
        public String code;
        public String title;
        public String image;
        public String description;
        public String article;
        public int counts;
        public boolean enabled;
        public String limits_warning_message;
        public String using_warning_message;
        /** E-mails of the users who have taken (used) the gift. */
        public Set<String> taken_by = new LinkedHashSet<>();
    }

    public static class User {
        public int id;
        public String email;
        public int referral_code;
        public int bonus;
        public String name;
        public String phone;
        public String gender;
        public String date_birth;
        /** Referral code this user entered (0: none). */
        public int referred_by;
        public boolean facebook_bonus_taken;
        public int recommendations;
        public List<String> push_registrations = new ArrayList<>();
        public List<Integer> opened_pushes = new ArrayList<>();
    }

    public static class Booking {
        public int user_id;
        public String name;
        public String phone;
        /** Visit time in epoch seconds. */
        public long date;
        public int guests;
        public String comment;
        public int id_location;
        public int id_employee;
    }

    public static class Review {
        public int user_id;
        public int mark;
        public String comment;
        public int id_location;
        public int id_employee;
    }

    /** The data file's shape. */
    static class Data {
        Map<String, Department> departments = new HashMap<>();
        int start_bonus;
        int facebook_bonus;
        List<Item> promotions = new ArrayList<>();
        List<Item> products = new ArrayList<>();
        Item first_present;
        Item free_present;
        List<Location> locations = new ArrayList<>();
        List<PhotoCategory> photo_categories = new ArrayList<>();
        List<QrGift> qr_gifts = new ArrayList<>();
        List<User> users = new ArrayList<>();
    }

    // Error codes of POST /api/client/reservation and /api/client/comment ({"success": 0, "error": code}).
    public static final int ERROR_MISSING_FIELD = 1;
    public static final int ERROR_UNKNOWN_LOCATION = 2;
    public static final int ERROR_UNKNOWN_EMPLOYEE = 3;
    public static final int ERROR_BAD_MARK = 4;
    /** Error code of authenticate with an empty e-mail. */
    public static final int ERROR_NO_EMAIL = 1;
    /** HTTP status of a repeated facebook_bonus, as LikeFBActivity reads it. */
    public static final int ALREADY_LIKED = 432;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Data mData;
    private final Map<String, User> mTokens = new HashMap<>();
    private final List<Booking> mBookings = new ArrayList<>();
    private final List<Review> mReviews = new ArrayList<>();
    private final SecureRandom mRandom = new SecureRandom();
    private HttpServer mHttp;
    private String mBaseUrl;
    /** The data file's folder, which holds the images that its paths name. */
    private Path mFolder;

    private LoyaltyServer(Data data) {
        mData = data;
    }

    // ---- Start, stop, command line ----

    /** Starts serving on 127.0.0.1:port (0: any free port) with state seeded from dataFile. */
    public static LoyaltyServer start(int port, String dataFile) throws IOException {
        Data data;
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(dataFile)), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Data.class);
        }
        LoyaltyServer server = new LoyaltyServer(data);
        server.mFolder = Paths.get(dataFile).toAbsolutePath().getParent();
        server.mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.mHttp.createContext("/", server::handle);
        server.mHttp.start();
        server.mBaseUrl = "http://127.0.0.1:" + server.mHttp.getAddress().getPort() + "/";
        return server;
    }

    /** args: [port, default 8080] [data file, default stubs/loyaltyserver/data.json]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String dataFile = args.length > 1 ? args[1] : "stubs/loyaltyserver/data.json";
        LoyaltyServer server = start(port, dataFile);
        System.out.println("Loyalty server replacement serving " + dataFile + " at " + server.baseUrl());
    }

    /** Base URL, ending in "/", e.g. "http://127.0.0.1:8080/". */
    public String baseUrl() {
        return mBaseUrl;
    }

    public void stop() {
        mHttp.stop(0);
    }

    // ---- Accessors for tests and the launcher ----

    /** The stored user with this e-mail, or null. */
    public synchronized User user(String email) {
        return findUser(email);
    }

    /** The user a token belongs to, or null. */
    public synchronized User userByToken(String token) {
        return mTokens.get(token);
    }

    public synchronized List<Booking> bookings() {
        return new ArrayList<>(mBookings);
    }

    public synchronized List<Review> reviews() {
        return new ArrayList<>(mReviews);
    }

    /** The app-version answer of a department; its fields may be changed (version, maintenance). */
    public synchronized Department department(String id) {
        return mData.departments.get(id);
    }

    private QrGift gift(int id) {
        for (QrGift gift : mData.qr_gifts) {
            if (gift.id == id) return gift;
        }
        return null;
    }

    /** What the staff does when a guest uses a QR gift: marks it taken and lowers its count. */
    public synchronized void takeGift(String email, int giftId) {
        QrGift gift = gift(giftId);
        User user = findUser(email);
        if (gift != null && user != null && gift.taken_by.add(user.email) && gift.counts > 0) {
            gift.counts--;
        }
    }

    // ---- HTTP ----

    private static class Answer {
        final int code;
        final Object body;

        Answer(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    private static Answer ok(Object body) {
        return new Answer(200, body);
    }

    private static Answer error(int code, String message) {
        return new Answer(code, map("_message", message));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String image = exchange.getRequestURI().getPath();
        Path file = mFolder.resolve(image.substring(1));
        if ("GET".equals(exchange.getRequestMethod()) && image.startsWith("/images/") && Files.isRegularFile(file)) {
            send(exchange, 200, URLConnection.guessContentTypeFromName(image), Files.readAllBytes(file));
            return;
        }
        Answer answer;
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            Map<String, String> form = "POST".equals(method)
                    ? parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8))
                    : new HashMap<String, String>();
            synchronized (this) {
                answer = route(method, path, query, form);
            }
        } catch (NumberFormatException e) {
            answer = error(400, "Bad number: " + e.getMessage());
        } catch (RuntimeException e) {
            answer = error(500, String.valueOf(e));
        }
        send(exchange, answer.code, "application/json; charset=utf-8", GSON.toJson(answer.body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Answer route(String method, String path, Map<String, String> query, Map<String, String> form) {
        boolean post = "POST".equals(method);
        boolean get = "GET".equals(method);
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");

        // Calls without a token.
        if (post && parts.length == 4 && path.startsWith("/api/client/authenticate/")) {
            return authenticate(parts[3], form.get("email"));
        }
        if (get && parts.length == 5 && path.startsWith("/api/client/app-version/") && "android".equals(parts[4])) {
            Department department = mData.departments.get(parts[3]);
            if (department == null) return error(404, "Unknown department");
            return ok(map("result", department.app_version, "is_maintenance", department.maintenance ? "1" : "0"));
        }

        if (!path.startsWith("/api/")) return error(404, "Not found");
        User user = mTokens.get(query.get("token"));
        if (user == null) return error(401, "Invalid token");

        if (get && path.equals("/api/client/info")) return info(user);
        if (post && path.equals("/api/client/referral")) return referral(user, form.get("referral"));
        if (post && path.equals("/api/client/user")) {
            user.phone = given(form.get("phone"), user.phone);
            user.name = given(form.get("name"), user.name);
            user.gender = given(form.get("gender"), user.gender);
            user.date_birth = given(form.get("date_birth"), user.date_birth);
            return ok(map("success", 1, "error", 0));
        }
        if (post && path.equals("/api/client/pushregistration")) {
            String id = form.get("registration_id");
            if (id == null || id.isEmpty()) return ok(map("success", 0, "error", ERROR_MISSING_FIELD));
            if (!user.push_registrations.contains(id)) user.push_registrations.add(id);
            return ok(map("success", 1, "error", 0));
        }
        if (get && path.equals("/api/client/send_recommendation")) {
            user.recommendations++;
            return ok(map("success", 1, "error", 0, "recommendations", user.recommendations));
        }
        if (post && path.equals("/api/client/reservation")) return reservation(user, form);
        if (post && path.equals("/api/client/comment")) return comment(user, form);
        if (post && path.equals("/api/client/open_push")) {
            user.opened_pushes.add(Integer.parseInt(form.get("push_id")));
            return ok(map("success", 1, "error", 0));
        }
        if (get && path.equals("/api/locations/list")) {
            List<Object> list = new ArrayList<>();
            for (Location location : mData.locations) list.add(map("id", location.id, "name", location.name));
            return ok(map("data", list));
        }
        if (get && parts.length == 4 && path.startsWith("/api/locations/employees/")) {
            Location location = location(Integer.parseInt(parts[3]));
            List<Object> list = new ArrayList<>();
            if (location != null) {
                for (Employee employee : location.employees) list.add(map("id", employee.id, "name", employee.name));
            }
            return ok(map("data", list));
        }
        if (get && path.equals("/api/photos/categories")) {
            List<Object> list = new ArrayList<>();
            for (PhotoCategory category : mData.photo_categories) list.add(map("id", category.id, "name", category.name));
            return ok(map("data", list));
        }
        if (get && parts.length == 4 && path.startsWith("/api/photos/category/")) {
            int id = Integer.parseInt(parts[3]);
            List<Object> list = new ArrayList<>();
            for (PhotoCategory category : mData.photo_categories) {
                if (category.id != id) continue;
                for (Photo photo : category.photos) {
                    list.add(map("id", photo.id, "image_url", url(photo.image_url),
                            "image_url_thumb", url(photo.image_url_thumb), "category_id", String.valueOf(category.id),
                            "name", photo.name, "short_text", text(photo.short_text),
                            "full_text", text(photo.full_text), "price", String.valueOf(photo.price)));
                }
            }
            return ok(map("data", list));
        }
        if (get && parts.length == 4 && path.startsWith("/api/client/qr-gift-info/")) {
            QrGift gift = giftByCode(parts[3]);
            if (gift == null) return error(404, "This QR gift does not exist.");
            return ok(giftJson(gift, user));
        }
        if (get && path.equals("/api/client/fetch-taken-qr-gifts")) {
            List<Object> list = new ArrayList<>();
            for (QrGift gift : mData.qr_gifts) {
                if (gift.taken_by.contains(user.email)) list.add(giftJson(gift, user));
            }
            return ok(list);
        }
        if (post && path.equals("/api/client/facebook_bonus")) {
            if (user.facebook_bonus_taken) return error(ALREADY_LIKED, "The bonus for liking the page was already given.");
            user.facebook_bonus_taken = true;
            user.bonus += mData.facebook_bonus;
            return ok(map("bonus", user.bonus));
        }
        return error(404, "Not found");
    }

    // ---- Endpoints with more logic ----

    private Answer authenticate(String departmentId, String email) {
        if (!mData.departments.containsKey(departmentId)) return error(404, "Unknown department");
        email = email == null ? "" : email.trim().toLowerCase();
        if (email.isEmpty()) return ok(map("error", ERROR_NO_EMAIL, "registration", 0));
        User user = findUser(email);
        int registration = 0;
        if (user == null) {
            user = new User();
            user.id = nextUserId();
            user.email = email;
            user.referral_code = newReferralCode();
            user.bonus = mData.start_bonus;
            mData.users.add(user);
            registration = 1;
        }
        String token = newToken();
        mTokens.put(token, user);
        return ok(map("id", user.id, "referal_id", user.referral_code, "bonus", user.bonus,
                "token", token, "error", 0, "registration", registration));
    }

    private Answer info(User user) {
        List<Object> promotions = new ArrayList<>();
        for (Item item : mData.promotions) promotions.add(itemJson(item));
        List<Object> products = new ArrayList<>();
        for (Item item : mData.products) products.add(itemJson(item));
        Map<String, Object> userJson = map("id", user.id, "referral_id", user.referral_code, "bonus", user.bonus,
                "date_birth", user.date_birth, "phone", user.phone, "name", user.name, "gender", user.gender);
        return ok(map("promotion", promotions, "products", products,
                "first_present", itemJson(mData.first_present), "free_present", itemJson(mData.free_present),
                "user", userJson));
    }

    /** ReferralResponse counts {"success": ...} without "error" as success. */
    private Answer referral(User user, String code) {
        User referrer = null;
        if (!isEmpty(code)) {
            for (User other : mData.users) {
                if (String.valueOf(other.referral_code).equals(code.trim())) referrer = other;
            }
        }
        String message = null;
        if (isEmpty(code)) message = "Please enter a referral code";
        else if (referrer == null) message = "Unknown referral code";
        else if (referrer == user) message = "This is your own referral code";
        else if (user.referred_by != 0) message = "A referral code was already entered";
        if (message != null) return ok(map("error", message));
        user.referred_by = referrer.referral_code;
        return ok(map("success", "Referral code accepted"));
    }

    private Answer reservation(User user, Map<String, String> form) {
        Booking booking = new Booking();
        booking.user_id = user.id;
        booking.name = form.get("name");
        booking.phone = form.get("phone");
        booking.date = Long.parseLong(orZero(form.get("date")));
        booking.guests = Integer.parseInt(orZero(form.get("guests")));
        booking.comment = form.get("comment");
        booking.id_location = Integer.parseInt(orZero(form.get("id_location")));
        booking.id_employee = Integer.parseInt(orZero(form.get("id_employee")));
        if (isEmpty(booking.name) || isEmpty(booking.phone) || booking.date <= 0 || booking.guests <= 0) {
            return ok(map("success", 0, "error", ERROR_MISSING_FIELD));
        }
        Location location = location(booking.id_location);
        if (location == null) return ok(map("success", 0, "error", ERROR_UNKNOWN_LOCATION));
        if (employee(location, booking.id_employee) == null) {
            return ok(map("success", 0, "error", ERROR_UNKNOWN_EMPLOYEE));
        }
        mBookings.add(booking);
        return ok(map("success", 1, "error", 0));
    }

    private Answer comment(User user, Map<String, String> form) {
        Review review = new Review();
        review.user_id = user.id;
        review.mark = Integer.parseInt(orZero(form.get("mark")));
        review.comment = form.get("comment");
        review.id_location = Integer.parseInt(orZero(form.get("id_location")));
        review.id_employee = Integer.parseInt(orZero(form.get("id_employee")));
        if (review.mark < 1 || review.mark > 5) return ok(map("success", 0, "error", ERROR_BAD_MARK));
        mReviews.add(review);
        return ok(map("success", 1, "error", 0));
    }

    // ---- Helpers ----

    private Map<String, Object> itemJson(Item item) {
        if (item == null) return null;
        return map("id", item.id, "title", item.title, "small_description", item.small_description,
                "large_description", item.large_description, "price", item.price, "image_url", url(item.image_url));
    }

    /** QRInfoRewardsResponse's keys; is_enabled and is_taken are the strings "1" or "0". */
    private Map<String, Object> giftJson(QrGift gift, User user) {
        return map("id", gift.id, "title", gift.title, "image", url(gift.image), "description", gift.description,
                "article", gift.article, "counts", gift.counts, "is_enabled", gift.enabled ? "1" : "0",
                "is_taken", gift.taken_by.contains(user.email) ? "1" : "0",
                "limits_warning_message", gift.limits_warning_message,
                "using_warning_message", gift.using_warning_message);
    }

    /** Image paths in the data without a scheme are served relative to this server's base URL. */
    private String url(String value) {
        if (value == null || value.startsWith("http://") || value.startsWith("https://")) return value;
        return mBaseUrl + value.replaceFirst("^/+", "");
    }

    private QrGift giftByCode(String code) {
        for (QrGift gift : mData.qr_gifts) {
            if (code.equals(gift.code) || code.equals(String.valueOf(gift.id))) return gift;
        }
        return null;
    }

    private User findUser(String email) {
        if (email == null) return null;
        for (User user : mData.users) {
            if (user.email.equalsIgnoreCase(email.trim())) return user;
        }
        return null;
    }

    private Location location(int id) {
        for (Location location : mData.locations) {
            if (location.id == id) return location;
        }
        return null;
    }

    private static Employee employee(Location location, int id) {
        for (Employee employee : location.employees) {
            if (employee.id == id) return employee;
        }
        return null;
    }

    private int nextUserId() {
        int max = 1000;
        for (User user : mData.users) max = Math.max(max, user.id);
        return max + 1;
    }

    /** A six-digit code no other user has (the app keeps referral codes as ints). */
    private int newReferralCode() {
        while (true) {
            int code = 100000 + mRandom.nextInt(900000);
            boolean used = false;
            for (User user : mData.users) used |= user.referral_code == code;
            if (!used) return code;
        }
    }

    private String newToken() {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 32; i++) token.append(Integer.toHexString(mRandom.nextInt(16)));
        return token.toString();
    }

    private static String given(String value, String old) {
        return isEmpty(value) ? old : value;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String orZero(String value) {
        return isEmpty(value) ? "0" : value.trim();
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Parses "a=1&b=x%20y" (a query or a form-encoded body); the last value of a key wins. */
    private static Map<String, String> parseForm(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null || raw.isEmpty()) return result;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(decode(key), decode(value));
        }
        return result;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
