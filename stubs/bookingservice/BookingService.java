/*
 * A small working stand-in for the app's booking service (the real one can't be had here).
 * An HTTP server on 127.0.0.1 (free port) that answers the ServerURL calls the app makes, in the
 * JSON shapes the app reads, from the data file booking-data.json and its in-memory state:
 * availability, prices, orders, bookings, cancellation, reviews, login, and PNG images it draws.
 */
package bookingservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingService implements HttpHandler {

    private final JSONObject data;
    private final List<JSONObject> bookings = new ArrayList<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private int orderCount = 0;
    private HttpServer server;
    private String base = "";

    /** Reads the data file from the class path. */
    public BookingService() throws IOException {
        this(BookingService.class.getResourceAsStream("/bookingservice/booking-data.json"));
    }

    public BookingService(InputStream in) throws IOException {
        try {
            data = new JSONObject(read(in));
            for (int i = 0; i < data.getJSONArray("hostels").length(); i++) {
                data.getJSONArray("hostels").getJSONObject(i).put("reviews", new JSONArray());
            }
            JSONArray seed = data.getJSONArray("bookings");
            for (int i = 0; i < seed.length(); i++) {
                JSONObject b = new JSONObject(seed.getJSONObject(i).toString());
                b.put("check_in", LocalDate.now().plusDays(b.getInt("check_in")).toString());
                b.put("order_id", "ORD" + (++orderCount));
                b.put("review", "0");
                b.put("booking_id", bookings.size() + 1);
                bookings.add(b);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Starts the server and returns its base URL, "http://127.0.0.1:PORT". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int code = 200;
        byte[] body;
        try {
            Object out = null;
            if (path.startsWith("/images/") && path.endsWith(".png")) {
                out = image(path.substring(8, path.length() - 4));
                type = "image/png";
            } else if (path.equals("/terms_conditions")) {
                out = data.getString("terms");
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("/api/")) {
                String key = ex.getRequestHeaders().getFirst("apikey");
                String text = read(ex.getRequestBody());
                if (key == null || key.isEmpty()) {
                    code = 401;
                    out = no("apikey missing");
                } else {
                    out = api(path.substring(5).split("/"), text);
                }
            }
            if (out == null) {
                code = 404;
                type = "application/json; charset=utf-8";
                out = no("not found");
            }
            body = out instanceof byte[] ? (byte[]) out : out.toString().getBytes("UTF-8");
        } catch (Exception e) {
            code = 500;
            body = no(e.toString()).toString().getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private Object api(String[] p, String text) throws Exception {
        String name = p[0];
        if (name.equals("newcheckAvailability")) {
            return checkOrder(text.isEmpty() ? new JSONObject() : new JSONObject(text));
        }
        Map<String, String> f = form(text);
        LocalDate today = LocalDate.now();
        switch (name) {
            case "user_login": {
                JSONArray users = data.getJSONArray("users");
                for (int i = 0; i < users.length(); i++) {
                    JSONObject u = users.getJSONObject(i);
                    if (u.getString("email").equalsIgnoreCase(f.get("email")) && u.getString("password").equals(f.get("password"))) {
                        JSONObject user = new JSONObject().put("id", u.getInt("id")).put("name", u.getString("name")).put("email", u.getString("email"));
                        return ok().put("message", "Login successful").put("user", user);
                    }
                }
                return no("Invalid email or password");
            }
            case "getcitylist":
                return new JSONObject().put("cities", data.getJSONArray("cities"));
            case "gethostelbycity": {
                JSONArray list = new JSONArray();
                JSONArray hostels = data.getJSONArray("hostels");
                for (int i = 0; i < hostels.length(); i++) {
                    JSONObject h = hostels.getJSONObject(i);
                    if (h.getInt("city_id") != Integer.parseInt(p[1])) continue;
                    int amount = Integer.MAX_VALUE;
                    for (int r = 0; r < h.getJSONArray("rooms").length(); r++) {
                        amount = Math.min(amount, h.getJSONArray("rooms").getJSONObject(r).getInt("weekday_price"));
                    }
                    JSONArray reviews = h.getJSONArray("reviews");
                    double sum = 0;
                    for (int r = 0; r < reviews.length(); r++) sum += reviews.getJSONObject(r).getDouble("rating");
                    JSONObject rev = new JSONObject().put("rating", reviews.length() == 0 ? JSONObject.NULL : sum / reviews.length())
                            .put("no_comments", reviews.length());
                    list.put(summary(h).put("description", h.getString("description")).put("amount", amount).put("reviews", rev));
                }
                return new JSONObject().put("hostels", list);
            }
            case "getHosteldata": {
                JSONObject h = hostel(Integer.parseInt(p[1]));
                if (h == null) return null;
                JSONArray images = new JSONArray(), rooms = new JSONArray();
                for (int i = 0; i < h.getJSONArray("images").length(); i++) {
                    images.put(new JSONObject().put("image", img(h, i)));
                }
                for (int i = 0; i < h.getJSONArray("rooms").length(); i++) {
                    JSONObject r = h.getJSONArray("rooms").getJSONObject(i);
                    rooms.put(copy(r, "room_grade", "room_type", "beds", "ensuite", "custom_name", "room_description")
                            .put("weekday_price", r.getString("weekday_price")).put("weekend_price", r.getString("weekend_price"))
                            .put("taxrate", h.getInt("taxrate")).put("status", 1));
                }
                return new JSONObject().put("images", images)
                        .put("hostel", new JSONArray().put(summary(h).put("description", h.getString("description"))))
                        .put("amenities", h.getJSONObject("amenities"))
                        .put("policy", new JSONArray().put(copy(h, "policy", "cancellation", "check_in_time", "check_out_time")))
                        .put("locations_details", copy(h, "latitude", "longitude"))
                        .put("room_types", rooms);
            }
            case "newAvailability": {
                JSONObject h = hostel(Integer.parseInt(p[1]));
                if (h == null) return null;
                LocalDate from = LocalDate.parse(p[2]);
                int nights = (int) ChronoUnit.DAYS.between(from, LocalDate.parse(p[3]));
                JSONArray val = new JSONArray();
                for (int i = 0; i < h.getJSONArray("rooms").length() && nights > 0; i++) {
                    JSONObject r = h.getJSONArray("rooms").getJSONObject(i);
                    JSONArray nightly = new JSONArray();
                    int min = Integer.MAX_VALUE;
                    for (int n = 0; n < nights; n++) {
                        LocalDate d = from.plusDays(n);
                        min = Math.min(min, price(r, d));
                        nightly.put(new JSONObject().put("bulk_date", d.toString()).put("price", String.valueOf(price(r, d)))
                                .put("availability", String.valueOf(free(r, d))));
                    }
                    val.put(copy(r, "room_type", "room_grade", "custom_name", "room_description")
                            .put("room_type_id", r.getInt("id")).put("minimum_price", String.valueOf(min))
                            .put("taxrate", h.getInt("taxrate")).put("hostel_name", h.getString("hostel_name"))
                            .put("city_name", city(h)).put("city_id", h.getInt("city_id")).put("contact_no", h.getString("contact_no"))
                            .put("commission", h.getInt("commission")).put("beds", String.valueOf(minFree(r, from, nights)))
                            .put("hostel_id", h.getInt("id")).put("data", nightly));
                }
                return new JSONObject().put("val", val);
            }
            case "before_payment": {
                JSONObject o = orders.get(f.get("order_id"));
                if (o == null) return no("Unknown order");
                o.put("guest", new JSONObject(f));
                return ok();
            }
            case "purchase": {
                JSONObject o = orders.get(f.get("order_id"));
                if (o == null) return no("Unknown order");
                JSONObject h = hostel(o.getInt("hostel_id"));
                LocalDate in = LocalDate.parse(o.getString("check_in"));
                for (int i = 0; i < o.getJSONArray("rooms").length(); i++) {
                    JSONObject row = o.getJSONArray("rooms").getJSONObject(i);
                    if (row.getInt("beds") > minFree(room(h, row.getInt("room_id")), in, o.getInt("nights"))) {
                        return no("Beds not available");
                    }
                }
                orders.remove(o.getString("order_id"));
                o.put("state", "confirmed").put("review", "0").put("booking_id", bookings.size() + 1);
                bookings.add(o);
                return ok().put("booking_id", o.getInt("booking_id"));
            }
            case "future":
            case "past":
            case "cancelled": {
                JSONArray list = new JSONArray();
                for (JSONObject b : bookings) {
                    if (b.getInt("user_id") != Integer.parseInt(f.get("user_id")) || !kind(b).equals(name)) continue;
                    JSONObject h = hostel(b.getInt("hostel_id"));
                    JSONObject row = summary(h).put("booking_id", b.getInt("booking_id")).put("order_id", b.getString("order_id"))
                            .put("check_in", b.getString("check_in")).put("nights", b.getInt("nights"));
                    row.remove("id");
                    if (name.equals("past")) row.put("review", b.getString("review")).put("hostel_id", h.getInt("id"));
                    list.put(row);
                }
                return new JSONObject().put(name, list);
            }
            case "future_details":
            case "past_details":
            case "cancelled_details": {
                JSONObject b = booking(f.get("booking_id"));
                if (b == null) return new JSONObject().put("status", false);
                JSONObject h = hostel(b.getInt("hostel_id"));
                LocalDate in = LocalDate.parse(b.getString("check_in"));
                JSONArray rows = new JSONArray();
                for (int i = 0; i < b.getJSONArray("rooms").length(); i++) {
                    JSONObject row = b.getJSONArray("rooms").getJSONObject(i);
                    JSONObject r = room(h, row.getInt("room_id"));
                    int[] t = totals(h, r, in, b.getInt("nights"), row.getInt("beds"));
                    rows.put(new JSONObject().put("room_name", r.getString("custom_name")).put("number_of_beds", row.getInt("beds"))
                            .put("total_cast", String.valueOf(t[0] + t[1])).put("booking_amount", String.valueOf(t[2])));
                }
                JSONObject details = new JSONObject().put("data1", copy(h, "contact_no", "email"))
                        .put("data2", copy(h, "hostel_name", "address").put("check_in", in.toString())
                                .put("check_out", in.plusDays(b.getInt("nights")).toString()))
                        .put("data3", copy(h, "policy", "cancellation", "check_in_time", "check_out_time"));
                return ok().put("hostel_details", details).put("response_data", new JSONObject().put(name, rows));
            }
            case "booking_cancel": {
                JSONObject b = booking(f.get("booking_id"));
                if (b == null || !kind(b).equals("future") || ChronoUnit.DAYS.between(today, LocalDate.parse(b.getString("check_in"))) < 2) {
                    return no("Cancellations possible only upto 2 days prior to check-in date");
                }
                b.put("state", "cancelled");
                return ok();
            }
            case "reviewApi": {
                JSONObject b = booking(f.get("request_orders_id"));
                if (b == null || !kind(b).equals("past")) return no("Only a past stay can be reviewed");
                if (b.getString("review").equals("1")) return no("This stay has already been reviewed");
                JSONObject review = new JSONObject(f);
                review.put("rating", Double.parseDouble(f.get("rating")));
                hostel(b.getInt("hostel_id")).getJSONArray("reviews").put(review);
                b.put("review", "1");
                return ok();
            }
            default:
                return null;
        }
    }

    /** newcheckAvailability: prices the chosen rooms and keeps the order as pending. */
    private JSONObject checkOrder(JSONObject body) throws JSONException {
        JSONObject od = body.optJSONObject("order_data");
        JSONArray rows = od == null ? null : od.optJSONArray("data");
        if (rows == null || rows.length() == 0) return status(no("No room selected"));
        JSONObject first = rows.getJSONObject(0);
        JSONObject h = hostel(first.getInt("hostel_id"));
        LocalDate in = LocalDate.parse(first.getString("check_in_date"));
        int nights = (int) ChronoUnit.DAYS.between(in, LocalDate.parse(first.getString("check_out_date")));
        if (h == null || nights < 1) return status(no("Invalid order"));
        JSONArray rooms = new JSONArray(), lines = new JSONArray();
        int sub = 0, tax = 0, advance = 0;
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = room(h, rows.getJSONObject(i).getInt("room_id"));
            int beds = rows.getJSONObject(i).getInt("total_beds");
            if (r == null || beds < 1 || beds > minFree(r, in, nights)) return status(no("Beds not available"));
            JSONArray bulk = new JSONArray();
            for (int n = 0; n < nights; n++) {
                LocalDate d = in.plusDays(n);
                bulk.put(new JSONObject().put("bulk_date", d.toString()).put("room_type_id", r.getInt("id")).put("price", price(r, d) * beds));
            }
            int[] t = totals(h, r, in, nights, beds);
            sub += t[0];
            tax += t[1];
            advance += t[2];
            rooms.put(new JSONObject().put("room_id", r.getInt("id")).put("beds", beds));
            lines.put(new JSONObject().put("availability", minFree(r, in, nights)).put("selected_beds", beds)
                    .put("custom_name", r.getString("custom_name")).put("bulk_update", bulk));
        }
        String id = "ORD" + (++orderCount);
        orders.put(id, new JSONObject().put("order_id", id).put("user_id", first.getInt("user_id")).put("hostel_id", h.getInt("id"))
                .put("check_in", in.toString()).put("nights", nights).put("rooms", rooms));
        JSONObject details = new JSONObject().put("order_id", id).put("user_id", first.getInt("user_id")).put("hostel_id", h.getInt("id"))
                .put("hostel_name", h.getString("hostel_name")).put("total_amount", sub + tax).put("payable_amount", sub + tax - advance)
                .put("tax", tax).put("payOnline", advance).put("check_in", in.toString()).put("check_out", in.plusDays(nights).toString())
                .put("total_nights", nights).put("contact_no", h.getString("contact_no")).put("city", city(h));
        return status(ok()).put("details", details).put("response_order", lines);
    }

    /** {subtotal, tax, advance} of one room row: nightly prices x beds, tax rate and commission share. */
    private int[] totals(JSONObject h, JSONObject r, LocalDate in, int nights, int beds) throws JSONException {
        int sub = 0;
        for (int n = 0; n < nights; n++) sub += price(r, in.plusDays(n)) * beds;
        return new int[] {sub, (int) Math.round(sub * h.getInt("taxrate") / 100.0), (int) Math.round(sub * h.getInt("commission") / 100.0)};
    }

    /** Friday and Saturday nights are weekend nights. */
    private static int price(JSONObject r, LocalDate d) throws JSONException {
        boolean weekend = d.getDayOfWeek() == DayOfWeek.FRIDAY || d.getDayOfWeek() == DayOfWeek.SATURDAY;
        return r.getInt(weekend ? "weekend_price" : "weekday_price");
    }

    /** Beds of the room type less the beds of confirmed bookings covering that night. */
    private int free(JSONObject r, LocalDate d) throws JSONException {
        int left = r.getInt("beds");
        for (JSONObject b : bookings) {
            LocalDate in = LocalDate.parse(b.getString("check_in"));
            if (!b.getString("state").equals("confirmed") || d.isBefore(in) || !d.isBefore(in.plusDays(b.getInt("nights")))) continue;
            for (int i = 0; i < b.getJSONArray("rooms").length(); i++) {
                JSONObject row = b.getJSONArray("rooms").getJSONObject(i);
                if (row.getInt("room_id") == r.getInt("id")) left -= row.getInt("beds");
            }
        }
        return Math.max(left, 0);
    }

    private int minFree(JSONObject r, LocalDate in, int nights) throws JSONException {
        int min = Integer.MAX_VALUE;
        for (int n = 0; n < nights; n++) min = Math.min(min, free(r, in.plusDays(n)));
        return min;
    }

    private String kind(JSONObject b) throws JSONException {
        if (b.getString("state").equals("cancelled")) return "cancelled";
        return LocalDate.parse(b.getString("check_in")).isBefore(LocalDate.now()) ? "past" : "future";
    }

    private JSONObject booking(String id) throws JSONException {
        for (JSONObject b : bookings) if (String.valueOf(b.getInt("booking_id")).equals(id)) return b;
        return null;
    }

    private JSONObject hostel(int id) throws JSONException {
        JSONArray hostels = data.getJSONArray("hostels");
        for (int i = 0; i < hostels.length(); i++) if (hostels.getJSONObject(i).getInt("id") == id) return hostels.getJSONObject(i);
        return null;
    }

    private static JSONObject room(JSONObject h, int id) throws JSONException {
        JSONArray rooms = h.getJSONArray("rooms");
        for (int i = 0; i < rooms.length(); i++) if (rooms.getJSONObject(i).getInt("id") == id) return rooms.getJSONObject(i);
        return null;
    }

    private String city(JSONObject h) throws JSONException {
        JSONArray cities = data.getJSONArray("cities");
        for (int i = 0; i < cities.length(); i++) {
            if (cities.getJSONObject(i).getInt("id") == h.getInt("city_id")) return cities.getJSONObject(i).getString("city_name");
        }
        return "";
    }

    private JSONObject summary(JSONObject h) throws JSONException {
        return copy(h, "hostel_name", "address").put("id", h.getInt("id")).put("default_img", img(h, 0));
    }

    private String img(JSONObject h, int i) throws JSONException {
        return base + "/images/" + h.getJSONArray("images").getJSONObject(i).getString("name") + ".png";
    }

    /** A 96x64 PNG in the image's colour: 8-bit RGB, rows deflated, each chunk with its CRC32. */
    private byte[] image(String name) throws Exception {
        String color = null;
        JSONArray hostels = data.getJSONArray("hostels");
        for (int i = 0; i < hostels.length(); i++) {
            JSONArray images = hostels.getJSONObject(i).getJSONArray("images");
            for (int j = 0; j < images.length(); j++) {
                if (images.getJSONObject(j).getString("name").equals(name)) color = images.getJSONObject(j).getString("color");
            }
        }
        if (color == null) return null;
        int w = 96, h = 64, rgb = Integer.parseInt(color, 16);
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int k = y * (1 + 3 * w) + 1 + 3 * x;
                raw[k] = (byte) (rgb >> 16);
                raw[k + 1] = (byte) (rgb >> 8);
                raw[k + 2] = (byte) rgb;
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream dz = new DeflaterOutputStream(z);
        dz.write(raw);
        dz.close();
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(ihdr);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[] {8, 2, 0, 0, 0});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] bytes) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(bytes);
        out.writeInt(bytes.length);
        out.writeBytes(type);
        out.write(bytes);
        out.writeInt((int) crc.getValue());
    }

    private static JSONObject copy(JSONObject from, String... keys) throws JSONException {
        JSONObject to = new JSONObject();
        for (String k : keys) to.put(k, from.get(k));
        return to;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("status", true);
    }

    private static JSONObject no(String message) {
        try {
            return new JSONObject().put("status", false).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** newcheckAvailability carries its status under response_status.original. */
    private static JSONObject status(JSONObject s) throws JSONException {
        return new JSONObject().put("response_status", new JSONObject().put("original", s));
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> f = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) f.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return f;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
