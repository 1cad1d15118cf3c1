// Backend replacement: stands in for the app's PHP backend (network/ApiSw), keeping its state in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BackendServer {

    // Field names are the JSON keys of Register.User; transient fields stay out of the answers.
    static class User {
        String id, name, email, mobile;
        long points;
        String level, device_id;
        long my_referral, referral;
        String gender, is_verified = "0", status, createdat, amount;
        transient String fcm;
        transient LocalDate countDay;
        transient Map<String, Integer> counts = new HashMap<>();
    }

    static class Transaction {
        String id, points, type, createdat;
        transient String mobile;
    }

    static class Withdrawal {
        String amount, mobile, paytm_number, status, date;
    }

    private static final String[] COUNTS = {"spin_count", "lifafa_count", "sratch_count", "share_count"};
    private static final List<String> USER_ENDPOINTS = Arrays.asList("getuserlimit.php", "setuserlimit.php",
            "add_points.php", "transactions.php", "lifafa.php", "team.php", "withdraw.php", "withdrawhistory.php");

    private final Gson gson = new Gson();
    private final JsonObject settings;
    private final List<User> users = new ArrayList<>();
    private final List<Transaction> transactions = new ArrayList<>();
    private final List<Withdrawal> withdrawals = new ArrayList<>();
    private LocalDate today;
    private HttpServer http;

    public BackendServer(Path settingsFile) throws IOException {
        this(new String(Files.readAllBytes(settingsFile), StandardCharsets.UTF_8));
    }

    public BackendServer(String settingsJson) {
        settings = gson.fromJson(settingsJson, JsonObject.class);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path file = Paths.get(args.length > 1 ? args[1] : "stubs/backend-settings.json");
        System.out.println("Backend replacement on http://127.0.0.1:" + new BackendServer(file).start(port) + "/");
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // Null means the real date; tests set a day to see the day counts start again.
    public synchronized void setToday(LocalDate day) {
        today = day;
    }

    private LocalDate today() {
        return today != null ? today : LocalDate.now();
    }

    private String now() {
        return today() + " " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        int code = 200;
        JsonObject answer;
        try {
            answer = answer(endpoint, form);
            if (answer == null) {
                code = 404;
                answer = result(0, "Unknown endpoint " + endpoint);
            }
        } catch (RuntimeException e) {
            code = 500;
            answer = result(0, e.toString());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject answer(String endpoint, Map<String, String> f) {
        JsonObject r = result(1, "");
        switch (endpoint) {
            case "register.php":
                return register(f);
            case "login.php":
                for (User u : users) {
                    if (same(f.get("email"), u.email)) {
                        u.fcm = f.get("fcm");
                        return withUser(u, "Login successful");
                    }
                }
                return result(0, "Email is not registered");
            case "limits.php":
                JsonObject data = settings.getAsJsonObject("limits").deepCopy();
                data.addProperty("date", today().toString());
                r.add("data", data);
                return r;
            case "withdraw_limit.php":
                r.add("withdraw_limit", settings.get("withdraw_limit"));
                return r;
            case "tasks.php":
            case "offers.php":
            case "shares.php":
            case "payment_methods.php":
                String key = endpoint.substring(0, endpoint.length() - 4);
                r.add(key, settings.get(key));
                return r;
            case "leaders.php":
                List<User> ranked = new ArrayList<>(users);
                ranked.sort((a, b) -> Long.compare(b.points, a.points));
                JsonArray prizes = settings.getAsJsonArray("leader_prizes");
                JsonArray leaders = new JsonArray();
                for (int i = 0; i < ranked.size() && i < prizes.size(); i++) {
                    JsonObject leader = new JsonObject();
                    leader.addProperty("ranknumber", i + 1);
                    leader.addProperty("name", ranked.get(i).name);
                    leader.addProperty("earning", ranked.get(i).points);
                    leader.add("price", prizes.get(i));
                    leaders.add(leader);
                }
                r.add("leaders", leaders);
                return r;
            case "winners.php":
                JsonArray winners = new JsonArray();
                Set<String> seen = new HashSet<>();
                for (int i = transactions.size() - 1; i >= 0; i--) {
                    Transaction t = transactions.get(i);
                    if ("lifafa".equals(t.type) && seen.add(t.mobile)) {
                        JsonObject winner = new JsonObject();
                        winner.addProperty("name", user(t.mobile).name);
                        winners.add(winner);
                    }
                }
                r.add("winners", winners);
                return r;
        }
        if (!USER_ENDPOINTS.contains(endpoint)) {
            return null;
        }
        User u = user(f.get("mobile"));
        if (u == null) {
            return result(0, "User not found");
        }
        JsonArray list = new JsonArray();
        switch (endpoint) {
            case "setuserlimit.php":
                for (String k : COUNTS) {
                    if (f.containsKey(k)) {
                        counts(u).put(k, (int) num(f.get(k)));
                    }
                }
                // falls through: both answer with today's counts
            case "getuserlimit.php":
                for (String k : COUNTS) {
                    r.addProperty(k, counts(u).getOrDefault(k, 0));
                }
                r.addProperty("is_Verified", Integer.parseInt(u.is_verified));
                return r;
            case "add_points.php":
                long points = num(f.get("points"));
                u.points += points;
                Transaction t = new Transaction();
                t.id = String.valueOf(transactions.size() + 1);
                t.points = String.valueOf(points);
                t.type = f.get("type");
                t.createdat = now();
                t.mobile = u.mobile;
                transactions.add(t);
                r.addProperty("message", "Points added");
                r.addProperty("coins", u.points);
                return r;
            case "transactions.php":
                for (Transaction tr : transactions) {
                    if (tr.mobile.equals(u.mobile)) {
                        list.add(gson.toJsonTree(tr));
                    }
                }
                r.add("data", list);
                return r;
            case "lifafa.php":
                for (Transaction tr : transactions) {
                    if (tr.mobile.equals(u.mobile) && "lifafa".equals(tr.type)) {
                        JsonObject share = new JsonObject();
                        share.addProperty("title", "Lucky Lifafa");
                        share.addProperty("date", tr.createdat);
                        share.addProperty("coins", num(tr.points));
                        list.add(share);
                    }
                }
                r.add("shares", list);
                return r;
            case "team.php":
                return team(u);
            case "withdraw.php":
                long amount = num(f.get("amount"));
                if (amount > u.points) {
                    return result(0, "Amount is more than your balance");
                }
                u.points -= amount;
                Withdrawal w = new Withdrawal();
                w.amount = String.valueOf(amount);
                w.mobile = u.mobile;
                w.paytm_number = f.get("paytm_number");
                w.status = "pending";
                w.date = now();
                withdrawals.add(w);
                r.addProperty("message", "Withdraw request received");
                r.addProperty("coins", u.points);
                return r;
            default: // withdrawhistory.php
                for (Withdrawal wd : withdrawals) {
                    if (wd.mobile.equals(u.mobile)) {
                        list.add(gson.toJsonTree(wd));
                    }
                }
                r.add("history", list);
                return r;
        }
    }

    private JsonObject register(Map<String, String> f) {
        for (User o : users) {
            if (same(f.get("email"), o.email)) {
                return result(0, "Email is already registered");
            }
            if (same(f.get("device_id"), o.device_id)) {
                return result(0, "Device is already registered");
            }
        }
        User u = new User();
        u.id = String.valueOf(users.size() + 1);
        u.name = f.get("name");
        u.email = f.get("email");
        u.mobile = f.get("mobile");
        u.gender = f.get("gender");
        u.level = f.get("level");
        u.status = f.get("status");
        u.amount = f.get("amount");
        u.device_id = f.get("device_id");
        u.fcm = f.get("fcm");
        u.points = num(f.get("points"));
        u.referral = num(f.get("referral"));
        u.my_referral = 100000 + users.size() + 1;
        u.createdat = now();
        users.add(u);
        return withUser(u, "Registered");
    }

    // Ten levels of downline through referral codes; a level earns its income for each member active today.
    private JsonObject team(User u) {
        JsonArray income = settings.getAsJsonArray("team_income");
        JsonArray levels = new JsonArray();
        List<User> level = new ArrayList<>();
        level.add(u);
        int totalUser = 0, totalActive = 0;
        long totalEarning = 0;
        for (int n = 1; n <= 10; n++) {
            Set<Long> codes = new HashSet<>();
            for (User up : level) {
                codes.add(up.my_referral);
            }
            level = new ArrayList<>();
            JsonArray team = new JsonArray();
            int active = 0;
            for (User o : users) {
                if (codes.contains(o.referral)) {
                    level.add(o);
                    boolean on = earnedToday(o);
                    active += on ? 1 : 0;
                    JsonObject member = new JsonObject();
                    member.addProperty("name", o.name);
                    member.addProperty("active", on ? 1 : 0);
                    member.addProperty("mobile", num(o.mobile));
                    team.add(member);
                }
            }
            long earning = active * income.get(n - 1).getAsLong();
            JsonObject l = new JsonObject();
            l.addProperty("level", n);
            l.addProperty("total_user", level.size());
            l.addProperty("total_active", active);
            l.addProperty("total_earning", earning);
            l.add("team", team);
            levels.add(l);
            totalUser += level.size();
            totalActive += active;
            totalEarning += earning;
        }
        // What the user already took into the wallet today is not offered again.
        for (Transaction t : transactions) {
            if (t.mobile.equals(u.mobile) && "team".equals(t.type) && t.createdat.startsWith(today().toString())) {
                totalEarning -= num(t.points);
            }
        }
        JsonObject r = result(1, "");
        r.addProperty("total_user", totalUser);
        r.addProperty("total_active", totalActive);
        r.addProperty("total_earning", Math.max(0, totalEarning));
        r.add("levels", levels);
        return r;
    }

    private boolean earnedToday(User u) {
        for (Transaction t : transactions) {
            if (t.mobile.equals(u.mobile) && t.createdat.startsWith(today().toString())) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Integer> counts(User u) {
        if (!today().equals(u.countDay)) {
            u.counts.clear();
            u.countDay = today();
        }
        return u.counts;
    }

    private User user(String mobile) {
        for (User u : users) {
            if (same(mobile, u.mobile)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject withUser(User u, String message) {
        JsonObject r = result(1, message);
        JsonArray list = new JsonArray();
        list.add(gson.toJsonTree(u));
        r.add("user", list);
        return r;
    }

    private static JsonObject result(int success, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success);
        r.addProperty("message", message);
        return r;
    }

    private static boolean same(String value, String stored) {
        return value != null && !value.isEmpty() && value.equals(stored);
    }

    // Form numbers may carry spaces, e.g. "5 ".
    private static long num(String value) {
        return value == null || value.trim().isEmpty() ? 0 : Long.parseLong(value.trim());
    }
}
