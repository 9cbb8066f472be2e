// Stand-in for the maker's cloud, a server that commands other machines: keeps users, devices, alarms, events and settings in memory and answers the app's HTTP API (port 7083, with the forecast service beside it) and its socket.io server (port 7085).
package hosts;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class Cloud {

    public static final int HTTP_PORT = 7083;
    public static final int SOCKET_PORT = 7085;

    /** A user of the cloud: by e-mail and password, or by a Google / Facebook account ("google:id", "facebook:id"). */
    public static class User {
        public String id = newId();
        public String email;
        public String password;
        public String name;
        public boolean activated;
        public String token;
        public long tokenExpireAt;
    }

    /** A clock that has called home: keyed by serial, with identity slots 1..3 (1 = admin), alarms, events and settings. */
    public static class Device {
        public String id = newId();
        public String serial;
        public String mac;
        public int timezone;
        public double latitude;
        public double longitude;
        public long lastHeartbeatAt = System.currentTimeMillis();
        public long updatedAt = System.currentTimeMillis();
        /** identity (1..3) -> user id; a slot without a user is free. */
        public final Map<Integer, String> slots = new HashMap<>();
        /** identity (1..3) -> the name the admin gave that slot's user. */
        public final Map<Integer, String> slotNames = new HashMap<>();
        public final List<JSONObject> alarms = new ArrayList<>();
        public final List<JSONObject> events = new ArrayList<>();
        public String name;
        public boolean clock24 = true;
        public int brightness = 5;
        public final List<JSONObject> autoBrightness = new ArrayList<>();
    }

    /** One place of the forecast table. */
    public static class Place {
        public final String name;
        public final double latitude, longitude, temperature, humidity;

        public Place(String name, double latitude, double longitude, double temperature, double humidity) {
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
            this.temperature = temperature;
            this.humidity = humidity;
        }
    }

    public static final int MAX_ALARMS = 5;
    public static final int MAX_EVENTS = 3;
    public static final int NOT_ACTIVATED = 20014;

    public static final Map<String, User> users = new LinkedHashMap<>();
    public static final Map<String, Device> devices = new LinkedHashMap<>();
    /** The mails the cloud sent, each "kind e-mail" (kinds: activation, reset). */
    public static final List<String> mails = java.util.Collections.synchronizedList(new ArrayList<>());
    /** Every call the cloud took, in order: an HTTP path or a socket event name. */
    public static final List<String> calls = java.util.Collections.synchronizedList(new ArrayList<>());
    public static final List<Place> places = new ArrayList<>();

    static {
        places.add(new Place("Hong Kong", 22.32, 114.17, 26.0, 0.78));
        places.add(new Place("London", 51.51, -0.13, 11.0, 0.81));
        places.add(new Place("New York", 40.71, -74.01, 14.0, 0.62));
        places.add(new Place("Sydney", -33.87, 151.21, 21.0, 0.65));
        places.add(new Place("Berlin", 52.52, 13.40, 9.0, 0.74));
        places.add(new Place("Tokyo", 35.68, 139.69, 17.0, 0.60));
        places.add(new Place("Mountain View", 37.42, -122.08, 18.0, 0.55));
    }

    private static HttpServer http;
    private static CloudSocket socket;

    /** Starts the cloud (again a no-op while it runs) and points the app's server addresses at it. */
    public static synchronized void start() {
        System.setProperty("timatrix.host", "127.0.0.1");
        if (http != null) return;
        // a cloud started by another class loader (another Robolectric sandbox) holds the ports: stop it
        Object other = System.getProperties().get("hosts.Cloud.stop");
        if (other instanceof Runnable) ((Runnable) other).run();
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.createContext("/", Cloud::handle);
        http.start();
        socket = new CloudSocket();
        socket.start();
        System.getProperties().put("hosts.Cloud.stop", (Runnable) Cloud::stop);
    }

    public static void stop() {
        HttpServer h;
        CloudSocket s;
        // the servers stop outside the lock: their threads take it while they finish
        synchronized (Cloud.class) {
            h = http;
            s = socket;
            http = null;
            socket = null;
            System.getProperties().remove("hosts.Cloud.stop");
        }
        if (h != null) h.stop(0);
        if (s != null) s.stop();
    }

    /** Pushes "device_list" to each logged-in socket, as the cloud does when a device changes. */
    public static void pushDeviceLists() {
        CloudSocket s;
        synchronized (Cloud.class) {
            s = socket;
        }
        if (s != null) s.pushDeviceLists();
    }

    /** Forgets all users, devices, mails and calls. */
    public static synchronized void reset() {
        users.clear();
        devices.clear();
        mails.clear();
        calls.clear();
    }

    /** The user clicks the activation link of the mail the cloud sent. */
    public static synchronized void activate(String email) {
        user(email).activated = true;
    }

    /** An activated user with this e-mail, password and name. */
    public static synchronized User addUser(String email, String password, String name) {
        User user = new User();
        user.email = email;
        user.password = password;
        user.name = name;
        user.activated = true;
        users.put(email, user);
        return user;
    }

    public static synchronized User user(String email) {
        return users.get(email);
    }

    /** A clock that has called home with this serial (its device id "_id" is made here). */
    public static synchronized Device addDevice(String serial, String mac) {
        Device device = new Device();
        device.serial = serial;
        device.mac = mac;
        devices.put(serial, device);
        return device;
    }

    public static synchronized Device device(String serial) {
        return devices.get(serial);
    }

    static synchronized Device deviceById(String id) {
        for (Device device : devices.values()) {
            if (device.id.equals(id)) return device;
        }
        return null;
    }

    static synchronized User userByToken(String token) {
        if (token == null) return null;
        for (User user : users.values()) {
            if (token.equals(user.token) && user.tokenExpireAt > System.currentTimeMillis()) return user;
        }
        return null;
    }

    static synchronized User userById(String id) {
        for (User user : users.values()) {
            if (user.id.equals(id)) return user;
        }
        return null;
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    static String isoTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String answer;
        try {
            synchronized (Cloud.class) {
                try {
                    if (path.startsWith("/forecast/")) {
                        answer = forecast(path).toString();
                    } else if (!"POST".equals(exchange.getRequestMethod())) {
                        status = 405;
                        answer = error(405, "POST only.").toString();
                    } else {
                        JSONObject result = answer(path, form(exchange.getRequestBody()));
                        if (result == null) {
                            status = 404;
                            answer = error(404, "Not found.").toString();
                        } else {
                            answer = result.toString();
                        }
                    }
                } finally {
                    calls.add(path); // listed once handled, so a run that sees the call sees its effect
                }
            }
        } catch (Exception e) {
            status = 400;
            answer = "{\"error_code\":400,\"error_message\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) bytes.write(buffer, 0, n);
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("error_code", code).put("error_message", message);
    }

    static JSONObject answer(String path, Map<String, String> form) throws JSONException {
        if (!"123456".equals(form.get("key"))) return error(20000, "Invalid key.");
        String email = form.get("email");
        User user;
        switch (path) {
            case "/user/register":
                if (empty(email) || empty(form.get("password"))) return error(20001, "Missing email or password.");
                if (users.containsKey(email)) return error(20002, "User Exist.");
                user = new User();
                user.email = email;
                user.password = form.get("password");
                user.name = form.get("username");
                users.put(email, user);
                // No mail leaves the cloud; the activation is only recorded in mails, and a run
                // marks the account as activated with activate().
                mails.add("activation " + email);
                return new JSONObject().put("message", "Register success. An activation link has been sent to your email.");
            case "/user/login":
                user = users.get(email);
                if (user == null || user.password == null || !user.password.equals(form.get("password"))) {
                    return error(20013, "Invalid email or password.");
                }
                if (!user.activated) return error(NOT_ACTIVATED, "Account not activated.");
                return logIn(user);
            case "/user/login/google":
            case "/user/login/facebook":
                String account = form.get(path.endsWith("google") ? "id_token" : "access_token");
                if (empty(account)) return error(20001, "Missing account.");
                // The token string itself becomes the account key and is never checked with Google
                // or Facebook, so the same string always logs in the same user.
                String key = path.substring("/user/login/".length()) + ":" + account;
                user = users.get(key);
                if (user == null) {
                    user = new User();
                    user.name = form.get("username");
                    user.activated = true;
                    users.put(key, user);
                }
                return logIn(user);
            case "/user/forgetPassword":
                if (!users.containsKey(email)) return error(20015, "User not found.");
                mails.add("reset " + email);
                return new JSONObject().put("message", "A reset password link has been sent to your email.");
            case "/user/sendVerificationMailAgain":
                user = users.get(email);
                if (user == null) return error(20015, "User not found.");
                if (user.activated) return error(20016, "Account already activated.");
                mails.add("activation " + email);
                return new JSONObject().put("message", "Activation mail sent.");
            case "/user/setting":
                user = userByToken(form.get("token"));
                if (user == null) return error(20017, "Invalid token.");
                if (empty(form.get("name"))) return new JSONObject().put("status", false);
                user.name = form.get("name");
                return new JSONObject().put("status", true).put("username", user.name);
            case "/user/changePassword":
                user = userByToken(form.get("token"));
                if (user == null) return error(20017, "Invalid token.");
                if (user.password == null || !user.password.equals(form.get("old_password"))) {
                    return error(20018, "Old password is incorrect.");
                }
                if (empty(form.get("new_password"))) return new JSONObject().put("status", false);
                user.password = form.get("new_password");
                newToken(user);
                return new JSONObject().put("status", true).put("user_token", user.token)
                        .put("user_token_expire_at", isoTime(user.tokenExpireAt));
            default:
                return null;
        }
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static void newToken(User user) {
        user.token = UUID.randomUUID().toString();
        user.tokenExpireAt = System.currentTimeMillis() + 30L * 24 * 3600 * 1000;
    }

    static JSONObject logIn(User user) throws JSONException {
        newToken(user);
        return new JSONObject().put("status", true).put("user_token", user.token)
                .put("user_token_expire_at", isoTime(user.tokenExpireAt))
                .put("personal_setting", new JSONObject().put("username", user.name == null ? "" : user.name));
    }

    /** GET /forecast/{key}/{lat},{lng}: the current conditions of the nearest place of the table. */
    static JSONObject forecast(String path) throws JSONException {
        String[] parts = path.split("/");
        String[] latLng = parts[parts.length - 1].split(",");
        double lat = Double.parseDouble(latLng[0]), lng = Double.parseDouble(latLng[1]);
        Place nearest = null;
        double best = Double.MAX_VALUE;
        for (Place place : places) {
            // Any coordinates get the conditions of the nearest of the seven fixed places, by
            // squared difference in degrees. For example, 48.85, 2.35 is about 13.2 from London
            // and about 135 from Berlin, so the answer is London's.
            double d = (place.latitude - lat) * (place.latitude - lat) + (place.longitude - lng) * (place.longitude - lng);
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        // The answer holds only the current temperature and humidity, with nothing that changes
        // over time, and the key in the path is never read.
        return new JSONObject().put("latitude", lat).put("longitude", lng)
                .put("currently", new JSONObject().put("temperature", nearest.temperature).put("humidity", nearest.humidity));
    }
}
