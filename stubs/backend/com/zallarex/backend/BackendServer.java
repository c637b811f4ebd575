// Not the real server: a small working replacement for the app's PHP backend and SMS gateway (see below).
package com.zallarex.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Not the real server: a small working replacement for the app's PHP backend (meals.example, shop.example,
 * images.example, vendor.example) and for the SMS gateway (sms.example), for local runs and tests.
 * The app reaches it only as an HTTP proxy (http.proxyHost/http.proxyPort), so requests arrive with absolute
 * URIs; it answers on the URI path. Users, orders, promo use, feedback, sent SMS and added notifications live in
 * memory; the catalogue is read from the file named by -Dbackend.data (default stubs/backend/catalogue.txt).
 * Run: java stubs/backend/com/zallarex/backend/BackendServer.java 8080
 */
public class BackendServer {

    /** The notification category the app asks for (AppConfig.Notification_Url); added notifications get it. */
    static final String APP_CATEGORY = "89";
    /** A notification "image" equal to this base means it has no picture (ServiceTest compares with it). */
    static final String NO_IMAGE = "https://vendor.example/apps/img/";

    private final HttpServer server;
    private final Random random = new Random();
    private List<Map<String, String>> catalogue, users, orders, feedback, sms, notifications;
    private int nextInvoice, nextNotification;

    private BackendServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts a server on the port (0 = a free one). */
    public static BackendServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend cannot start on port " + port, e);
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend replacement listening as HTTP proxy on 127.0.0.1:" + s.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Drops users, orders, feedback, sent SMS and added notifications, and reads the catalogue again. */
    public synchronized void reset() {
        catalogue = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("backend.data", "stubs/backend/catalogue.txt")))) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] parts = line.split("\\|");
                Map<String, String> row = new LinkedHashMap<>();
                row.put("table", parts[0]);
                for (int i = 1; i < parts.length; i++) {
                    int eq = parts[i].indexOf('=');
                    row.put(parts[i].substring(0, eq), parts[i].substring(eq + 1).replace("\\n", "\n"));
                }
                catalogue.add(row);
            }
        } catch (IOException e) {
            throw new IllegalStateException("catalogue not readable", e);
        }
        users = new ArrayList<>();
        orders = new ArrayList<>();
        feedback = new ArrayList<>();
        sms = new ArrayList<>();
        notifications = rows("notification", null, null);
        nextInvoice = 1001;
        nextNotification = notifications.size() + 1;
    }

    /** Messages the SMS gateway accepted: user, msisdn, sid, msg, fl. */
    public synchronized List<Map<String, String>> sentSms() {
        return copy(sms);
    }

    /** Orders with the params order_api.php got plus order_id, invoice_number, order_state, order_date. */
    public synchronized List<Map<String, String>> orders() {
        return copy(orders);
    }

    /** The params of each feedback.php call. */
    public synchronized List<Map<String, String>> feedback() {
        return copy(feedback);
    }

    /** The user with this e-mail (username, email, phone, password, ran_no, first_thali, regid, promo_used), or null. */
    public synchronized Map<String, String> user(String email) {
        Map<String, String> u = find(users, "email", email);
        return u == null ? null : new LinkedHashMap<>(u);
    }

    /** Adds a notification for the app's category; image is a file name under the vendor's img/, or null for none. */
    public synchronized void addNotification(String title, String text, String image) {
        notifications.add(map("id", String.valueOf(nextNotification++), "category", APP_CATEGORY,
                "title", title, "discription", text, "image", image == null ? "" : image));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            System.out.println("backend: " + ex.getRequestMethod() + " " + ex.getRequestURI().getHost() + path);
            if (path.contains("/img/")) {
                send(ex, "image/png", png(path.substring(path.lastIndexOf('/') + 1)));
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String body;
            synchronized (this) {
                body = answer(path, p);
            }
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                send(ex, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private String answer(String path, Map<String, String> p) {
        switch (path) {
            case "/api2/banner_mbapi.php": return json(rows("banner", null, null, "banner_img"));
            case "/api2/city.php": return json(rows("city", null, null, "id", "country_name"));
            case "/api2/area.php": return json(rows("area", "city", p.get("ct_id"), "id", "state_name"));
            case "/api/product_detailapi.php": return json(rows("product", "area", p.get("area_id"), "product_id", "product_name"));
            case "/api2/product_item.php": return json(rows("pitem", "product", p.get("product_id"), "pitems_id", "pitems_name", "pitems_img"));
            case "/api2/itemdesc.php": return json(rows("item", "pitem", p.get("pitems_id"), "itemd_id", "items_desc", "itemd_name", "item_price"));
            case "/api2/timetable.php": return json(rows("slot", "product", p.get("product_id"), "itemd_id", "timetable"));
            case "/api2/tower.php": {
                List<Map<String, String>> list = rows("tower", "area", p.get("id"), "id", "tower_name");
                list.addAll(rows("phase", "area", p.get("id"), "id", "phase_name"));
                return list.isEmpty() ? "" : json(list);
            }
            case "/api2/weeklymenu_api.php": {
                List<Map<String, String>> list = rows("weekly", "area", p.get("id"), "description", "days_name");
                for (Map<String, String> day : list) {
                    LocalDate date = LocalDate.now().with(DayOfWeek.valueOf(day.get("days_name").toUpperCase()));
                    day.put("date_day", date.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
                }
                return list.isEmpty() ? "null" : json(list);
            }
            case "/api2/firstuser.php":
                return json(rows("offer", null, null, "promo_name", "description", "imageLink", "endDate", "endMonth", "endYear", "discount"));
            case "/api2/messages_api.php":
                return json(rows("sms", null, null, "username", "password", "sender_id", "message_details", "msgforget"));
            case "/apps/admin/Api/getdetails.php": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> n : notifications) {
                    if (!n.get("category").equals(p.get("category_id"))) continue;
                    String img = n.get("image");
                    list.add(map("id", n.get("id"), "title", n.get("title"), "discription", n.get("discription"),
                            "image", img.isEmpty() ? NO_IMAGE : "http://vendor.example/apps/img/" + img));
                }
                return json(list);
            }
            case "/api2/signup.php": return signup(p);
            case "/api2/loginappapi.php": return login(find(users, "email", p.get("email")), p, "Incorrect email or password!");
            case "/api2/loginmobile.php": return login(find(users, "phone", p.get("phone")), p, "Incorrect mobile number or password!");
            case "/api2/forgetpassword_api.php": {
                Map<String, String> u = find(users, "email", p.get("email"));
                if (u == null || !u.get("phone").equals(p.get("phone"))) {
                    return json(map("success", 0, "error_msg", "No user with this email and mobile number"));
                }
                u.put("regid", String.valueOf(100000 + random.nextInt(900000)));
                return json(map("success", 1, "user", map("regid", u.get("regid"), "email", u.get("email"))));
            }
            case "/api2/changepwd.php": {
                Map<String, String> u = find(users, "email", p.get("email"));
                if (u == null || blank(p.get("password"))) {
                    return json(map("success", 0, "error_msg", u == null ? "Unknown user" : "Password is empty"));
                }
                u.put("password", p.get("password"));
                return json(map("success", 1));
            }
            case "/api2/offer_post.php": {
                Map<String, String> u = find(users, "email", p.get("email"));
                if (u == null || !u.get("first_thali").equalsIgnoreCase(p.getOrDefault("first_thali", ""))) {
                    return json(map("success", 0, "error_msg", "Invalid promo code"));
                }
                if (u.containsKey("promo_used")) {
                    return json(map("success", 0, "error_msg", "Promo already used"));
                }
                u.put("promo_used", u.get("first_thali"));
                Map<String, String> offer = find(catalogue, "first", "1");
                return json(map("success", 1, "user", map("email", u.get("email"), "first_thali", u.get("first_thali"),
                        "discount", offer.get("discount"))));
            }
            case "/api2/order_api.php": return order(p);
            case "/api2/show_orderapi_new.php": return orderList(p.get("customer_email"), p.get("customer_mobile"));
            case "/api2/cancelorder_api.php": {
                Map<String, String> o = null;
                for (Map<String, String> x : orders) {
                    if (x.get("invoice_number").equals(p.get("invoice_number"))
                            && x.get("customer_email").equalsIgnoreCase(p.getOrDefault("customer_email", ""))) o = x;
                }
                if (o == null || !o.get("order_state").equals("1")) {
                    return json(map("error", true, "error_msg", o == null ? "Order not found" : "Only an order in progress can be cancelled"));
                }
                o.put("order_state", "3");
                return orderList(p.get("customer_email"), null);
            }
            case "/api2/feedback.php": {
                if (blank(p.get("feedback"))) return json(map("success", 0, "error_msg", "Feedback is empty"));
                feedback.add(p);
                return json(map("success", 1));
            }
            case "/api/sendsms.php": {
                Map<String, String> gw = find(catalogue, "table", "sms");
                if (!gw.get("username").equals(p.get("user")) || !gw.get("password").equals(p.get("password"))) {
                    return json(map("status", "failed", "error", "Invalid user or password"));
                }
                if (blank(p.get("msisdn")) || blank(p.get("msg"))) {
                    return json(map("status", "failed", "error", "msisdn and msg are required"));
                }
                sms.add(map("user", p.get("user"), "msisdn", p.get("msisdn"), "sid", p.get("sid"), "msg", p.get("msg"), "fl", p.get("fl")));
                System.out.println("backend: SMS to " + p.get("msisdn") + ": " + p.get("msg"));
                return json(map("status", "success", "msisdn", p.get("msisdn"), "message_id", String.valueOf(sms.size())));
            }
            default: return null;
        }
    }

    private String signup(Map<String, String> p) {
        if (blank(p.get("email")) || blank(p.get("phone")) || blank(p.get("password"))) {
            return json(map("success", 0, "error_msg", "Email, mobile number and password are required"));
        }
        if (find(users, "email", p.get("email")) != null || find(users, "phone", p.get("phone")) != null) {
            return json(map("success", 0, "error_msg", "User already existed"));
        }
        Map<String, String> u = map("username", p.getOrDefault("username", ""), "email", p.get("email"), "phone", p.get("phone"),
                "password", p.get("password"), "ran_no", String.valueOf(1000 + random.nextInt(9000)),
                "first_thali", find(catalogue, "first", "1").get("promo_name"));
        users.add(u);
        return json(map("success", 1, "user", publicUser(u)));
    }

    private String login(Map<String, String> u, Map<String, String> p, String error) {
        if (u == null || !u.get("password").equals(p.get("password"))) {
            return json(map("success", 0, "error_msg", error));
        }
        return json(map("success", 1, "user", publicUser(u)));
    }

    private static Map<String, String> publicUser(Map<String, String> u) {
        return map("username", u.get("username"), "email", u.get("email"), "phone", u.get("phone"),
                "ran_no", u.get("ran_no"), "first_thali", u.get("first_thali"));
    }

    private String order(Map<String, String> p) {
        if (blank(p.get("customer_email")) || blank(p.get("customer_mobile")) || blank(p.get("order_product_name"))) {
            return json(map("error", true, "error_msg", "Order details missing"));
        }
        long subtotal;
        int quantity = 0;
        try {
            subtotal = Math.round(Double.parseDouble(p.get("order_product_subtotal")));
            for (String q : p.getOrDefault("order_product_sku", "").split(",")) quantity += Integer.parseInt(q.trim());
        } catch (RuntimeException e) {
            return json(map("error", true, "error_msg", "Invalid amount or quantity"));
        }
        Map<String, String> o = new LinkedHashMap<>(p);
        o.put("order_id", String.valueOf(orders.size() + 1));
        o.put("invoice_number", String.valueOf(nextInvoice++));
        o.put("order_product_subtotal", String.valueOf(subtotal));
        o.put("order_product_quantity", String.valueOf(quantity));
        o.put("tower_pha_block", (p.getOrDefault("tower", "") + " " + p.getOrDefault("phase", "")).trim());
        o.put("order_state", "1");
        o.put("order_date", LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        orders.add(o);
        return json(map("success", 1, "user", map("invoice_number", o.get("invoice_number"))));
    }

    /** The customer's orders, newest first, matched by e-mail or mobile number. */
    private String orderList(String email, String mobile) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> o : orders) {
            if ((!blank(email) && o.get("customer_email").equalsIgnoreCase(email))
                    || (!blank(mobile) && o.get("customer_mobile").equals(mobile))) {
                Map<String, String> row = new LinkedHashMap<>();
                for (String k : Arrays.asList("order_id", "invoice_number", "order_product_subtotal", "order_product_quantity",
                        "customer_address", "address2", "customer_location", "tower_pha_block", "order_state", "order_date")) {
                    row.put(k, o.getOrDefault(k, ""));
                }
                list.add(0, row);
            }
        }
        return list.isEmpty() ? json(map("error", true, "error_msg", "No orders found")) : json(map("success", 1, "user", list));
    }

    /** Catalogue rows of a table (whose comma-list key holds value, when key is given), cut to the keys given. */
    private List<Map<String, String>> rows(String table, String key, String value, String... keys) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : catalogue) {
            if (!row.get("table").equals(table)) continue;
            if (key != null && !Arrays.asList(row.getOrDefault(key, "").split(",")).contains(value)) continue;
            Map<String, String> r = new LinkedHashMap<>();
            for (String k : keys.length == 0 ? row.keySet().toArray(new String[0]) : keys) r.put(k, row.get(k));
            out.add(r);
        }
        return out;
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> m : list) {
            if (value != null && value.equalsIgnoreCase(m.get(key))) return m;
        }
        return null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> map(Object... kv) {
        Map<String, V> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], (V) kv[i + 1]);
        return m;
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> list) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : list) out.add(new LinkedHashMap<>(m));
        return out;
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) eq = pair.length();
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < pair.length() ? URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8) : "");
        }
    }

    private static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        if (o instanceof Map) {
            StringBuilder b = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                b.append(b.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return b.append('}').toString();
        }
        if (o instanceof List) {
            StringBuilder b = new StringBuilder("[");
            for (Object e : (List<?>) o) b.append(b.length() > 1 ? "," : "").append(json(e));
            return b.append(']').toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : o.toString().toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c == '\n') b.append("\\n");
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    /** A small PNG in one colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
