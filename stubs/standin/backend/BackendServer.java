/*
 * Stand-in for the app's REST backend: a small HTTP server on 127.0.0.1 that answers the endpoints
 * RetrofitAPI calls (/<lang>/api/v1/...), serves stored images at /<lang>/files/<name> (also as
 * /<lang>/files/<id>/<name>, the form it hands out) and legal pages at /<lang>/legal/<type>.html.
 * It also answers the two other hosts the app names: the privacy page at
 * /<lang>/quadatec/content/privacy/ (system property site.url) and country flags, one plain colour
 * per country, at /images/brand/countries/<code>.png and /images/common/countries/24x24/<code>.png
 * (system property flags.url).
 * Accounts, sessions, serial numbers, recipes, ratings, downloads and uploaded images live in
 * memory; lookup lists, starting users and starting recipes come from /standin/backend/data.json
 * on the classpath. Point the app at it with the system
 * property backend.url (see RetrofitAPI.BASE_URL).
 */
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {

    private static final String COOKIE = "SESSID";
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern INDEXED = Pattern.compile("^(\\w+)\\[(\\d+)\\]\\[(\\w+)\\]$");
    private static final Pattern FILTER = Pattern.compile("^(recipe_tag_filters|recipe_tool_filters)\\[(\\w+)\\]$");

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;

    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<Integer, Recipe> recipes = new LinkedHashMap<>();
    private int nextUserId = 1;
    private int nextRecipeId = 1;

    static class StoredFile {
        String type;
        byte[] bytes;
    }

    static class User {
        int id;
        String login, password, email, firstname, lastname, image, bday, weight, height, mobile;
        String country_id, gender_handle, language, zip, street, city, commercial, company, title_handle;
        List<String> friends = new ArrayList<>();
        boolean newsletterGlobal, newsletterRegional;
        List<String> serials = new ArrayList<>();
        Set<Integer> downloaded = new HashSet<>();
    }

    static class Step {
        boolean machine, reverse, kneading;
        int seconds;
        String speed, temperature, description;
    }

    static class Ingredient {
        String amount, name, unitId, calories;
    }

    static class Image {
        String file, stamp;
        int userId;
    }

    static class Recipe {
        int id, ownerId;
        String groupId, language, label, descr, servings, stamp, image;
        int prepSeconds;
        boolean published, free;
        List<Image> images = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        List<String> tools = new ArrayList<>();
        List<Step> steps = new ArrayList<>();
        List<Ingredient> ingredients = new ArrayList<>();
        List<String> compatible = new ArrayList<>();
        Map<String, Integer> ratings = new LinkedHashMap<>();
        Map<String, Integer> downloads = new LinkedHashMap<>();
    }

    static class Part {
        String filename, type;
        byte[] bytes;

        String value() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** One parsed request: the language segment, the rest of the path, query, body fields and files. */
    static class Req {
        HttpExchange ex;
        String method, lang, path;
        Map<String, String> query = new LinkedHashMap<>();
        Map<String, String> form = new LinkedHashMap<>();
        Map<String, Part> files = new LinkedHashMap<>();
        User user;
        String session;
    }

    private BackendServer(int port) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/standin/backend/data.json")) {
            if (in == null) {
                throw new IOException("/standin/backend/data.json not on the classpath");
            }
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        seed();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in at " + backend.url() + " (run the app with -Dbackend.url=" + backend.url()
                + " -Dsite.url=" + backend.url() + " -Dflags.url=" + backend.url() + ")");
    }

    // ---------------------------------------------------------------- seed data

    private void seed() throws IOException {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("seed_images").entrySet()) {
            StoredFile f = new StoredFile();
            f.type = "image/png";
            f.bytes = solidPng(Integer.parseInt(e.getValue().getAsString().replace("#", ""), 16));
            files.put(e.getKey(), f);
        }
        for (JsonElement el : data.getAsJsonArray("users")) {
            JsonObject o = el.getAsJsonObject();
            User u = new User();
            u.id = nextUserId++;
            u.login = str(o, "login");
            u.password = str(o, "password");
            u.email = str(o, "email");
            u.firstname = str(o, "firstname");
            u.lastname = str(o, "lastname");
            u.image = str(o, "image");
            u.bday = str(o, "bday");
            u.weight = str(o, "weight");
            u.height = str(o, "height");
            u.mobile = str(o, "mobile");
            u.country_id = str(o, "country_id");
            u.gender_handle = str(o, "gender_handle");
            u.language = str(o, "language");
            u.newsletterGlobal = o.has("newsletter_global") && o.get("newsletter_global").getAsBoolean();
            u.newsletterRegional = o.has("newsletter_regional") && o.get("newsletter_regional").getAsBoolean();
            if (o.has("serials")) {
                for (JsonElement s : o.getAsJsonArray("serials")) {
                    u.serials.add(s.getAsString());
                }
            }
            users.put(u.id, u);
        }
        for (JsonElement el : data.getAsJsonArray("recipes")) {
            JsonObject o = el.getAsJsonObject();
            Recipe r = new Recipe();
            r.id = nextRecipeId++;
            r.ownerId = findUser(str(o, "create_user")).id;
            r.groupId = str(o, "quadatec_recipe_group_id");
            r.language = str(o, "language");
            r.label = str(o, "label");
            r.descr = str(o, "descr");
            r.servings = str(o, "servings");
            r.prepSeconds = seconds(str(o, "other_preparation_time"));
            r.published = o.get("is_published").getAsBoolean();
            r.free = o.get("free").getAsBoolean();
            r.stamp = str(o, "create_stamp");
            r.image = str(o, "image");
            for (JsonElement i : o.getAsJsonArray("images")) {
                Image img = new Image();
                img.file = i.getAsString();
                img.userId = r.ownerId;
                img.stamp = r.stamp;
                r.images.add(img);
            }
            for (JsonElement t : o.getAsJsonArray("tags")) {
                r.tags.add(t.getAsString());
            }
            for (JsonElement t : o.getAsJsonArray("tools")) {
                r.tools.add(t.getAsString());
            }
            for (JsonElement s : o.getAsJsonArray("recipe_steps")) {
                JsonObject so = s.getAsJsonObject();
                Step st = new Step();
                st.machine = so.get("is_machine_step").getAsBoolean();
                st.reverse = so.has("reverse") && so.get("reverse").getAsBoolean();
                st.kneading = so.has("kneading") && so.get("kneading").getAsBoolean();
                st.seconds = seconds(str(so, "time_raw"));
                st.speed = str(so, "speed");
                st.temperature = str(so, "temperature");
                st.description = str(so, "description");
                r.steps.add(st);
            }
            for (JsonElement i : o.getAsJsonArray("ingredients")) {
                JsonObject io = i.getAsJsonObject();
                Ingredient in = new Ingredient();
                in.amount = str(io, "amount");
                in.name = str(io, "quadatec_ingredient");
                in.unitId = str(io, "quadatec_measuring_unit_id");
                in.calories = str(io, "calories");
                r.ingredients.add(in);
            }
            for (JsonElement a : o.getAsJsonArray("compatible_articles")) {
                r.compatible.add(a.getAsString());
            }
            int n = 0;
            for (JsonElement a : o.getAsJsonArray("ratings")) {
                r.ratings.put("seed" + (n++), a.getAsInt());
            }
            for (Map.Entry<String, JsonElement> d : o.getAsJsonObject("downloads").entrySet()) {
                r.downloads.put(d.getKey(), d.getValue().getAsInt());
            }
            recipes.put(r.id, r);
        }
    }

    /** A 120x120 PNG of one colour, large enough to show where the app lays pictures out. */
    private static byte[] solidPng(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Req q = parse(ex);
            if (q.path.startsWith("files/") && q.method.equals("GET")) {
                StoredFile f = files.get(q.path.substring(q.path.lastIndexOf('/') + 1));
                if (f == null) {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, f.type, f.bytes);
                }
            } else if (q.path.startsWith("legal/") && q.path.endsWith(".html") && q.method.equals("GET")) {
                legal(q);
            } else if (q.path.equals("quadatec/content/privacy/") && q.method.equals("GET")) {
                q.path = "legal/1.html";
                legal(q);
            } else if (q.lang.equals("images") && q.path.matches("(brand/countries|common/countries/24x24)/[^/]+\\.png") && q.method.equals("GET")) {
                String code = q.path.substring(q.path.lastIndexOf('/') + 1, q.path.length() - 4);
                send(ex, 200, "image/png", solidPng(new java.util.Random(code.hashCode()).nextInt(0x1000000)));
            } else if (q.path.startsWith("api/v1/")) {
                api(q);
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, 500, "Server error: " + e, null);
        } finally {
            ex.close();
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req q = new Req();
        q.ex = ex;
        q.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        String path = ex.getRequestURI().getRawPath();
        path = path.startsWith("/") ? path.substring(1) : path;
        int slash = path.indexOf('/');
        q.lang = slash < 0 ? path : path.substring(0, slash);
        q.path = slash < 0 ? "" : decode(path.substring(slash + 1));
        parseForm(ex.getRequestURI().getRawQuery(), q.query);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), q.form);
        } else if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
            parseMultipart(type, body, q);
        }
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                c = c.trim();
                if (c.startsWith(COOKIE + "=") && sessions.containsKey(c.substring(COOKIE.length() + 1))) {
                    q.session = c.substring(COOKIE.length() + 1);
                    q.user = users.get(sessions.get(q.session));
                }
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                into.put(decode(pair), "");
            } else {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    /** Splits a multipart/form-data body on its boundary; parts with a filename go to files. */
    private static void parseMultipart(String contentType, byte[] body, Req q) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!m.find()) {
            return;
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + m.group(1);
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            start = text.indexOf("\r\n", start) + 2;
            int next = text.indexOf("\r\n" + delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = text.indexOf("\r\n\r\n", start);
            String headers = text.substring(start, headerEnd);
            Part part = new Part();
            part.bytes = text.substring(headerEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            String name = null;
            for (String h : headers.split("\r\n")) {
                String lower = h.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    Matcher n = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h);
                    name = n.find() ? new String(n.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8) : null;
                    Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(h);
                    part.filename = f.find() ? f.group(1) : null;
                } else if (lower.startsWith("content-type:")) {
                    part.type = h.substring(13).trim();
                }
            }
            if (name != null) {
                if (part.filename != null) {
                    q.files.put(name, part);
                } else {
                    q.form.put(name, part.value());
                }
            }
            pos = next + 2;
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private void reply(HttpExchange ex, int httpCode, int status, String debug, JsonElement payload) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("debug", debug);
        o.add("data", payload);
        send(ex, httpCode, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private void ok(Req q, JsonElement payload) throws IOException {
        reply(q.ex, 200, 0, "OK", payload);
    }

    private void fail(Req q, int status, String debug, JsonElement payload) throws IOException {
        reply(q.ex, 200, status, debug, payload);
    }

    private String fileUrl(Req q, String name) {
        // .../files/<id>/<name>: the app names thumb and detail copies after the segment before the name
        return name == null ? null : url() + q.lang + "/files/" + name.replaceFirst("\\.[^.]*$", "") + "/" + name;
    }

    // ---------------------------------------------------------------- routing

    private void api(Req q) throws IOException {
        String ep = q.method + " " + q.path.substring("api/v1/".length());
        switch (ep) {
            case "POST signin.json": signin(q); return;
            case "GET signout.json": signout(q); return;
            case "GET countries.json": ok(q, withCounts(q, "countries", "iso2")); return;
            case "GET genders.json": ok(q, data.get("genders")); return;
            case "GET languages.json": ok(q, withCounts(q, "languages", "iso2")); return;
            case "GET tags.json": ok(q, withCounts(q, "tags", "quadatec_recipe_tag_id")); return;
            case "GET groups.json": ok(q, withCounts(q, "groups", "quadatec_recipe_group_id")); return;
            case "GET tools.json": ok(q, tools(q, null)); return;
            case "GET measuringunits.json": ok(q, data.get("measuring_units")); return;
            case "GET authors.json": authors(q); return;
            case "GET faq.json": faq(q); return;
            case "GET articles.json": ok(q, data.get("articles")); return;
            case "POST register.json": saveProfile(q, null); return;
            case "POST requestpassword.json": requestPassword(q); return;
            default: break;
        }
        if (q.user == null) {
            if (ep.startsWith("GET downloadrecipe.json")) {
                reply(q.ex, 403, 1, "Access forbidden", null);
            } else {
                fail(q, 1, "Access forbidden", null);
            }
            return;
        }
        switch (ep) {
            case "GET profile.json": ok(q, userJson(q, q.user)); return;
            case "POST profile.json": saveProfile(q, q.user); return;
            case "GET userserials.json": ok(q, serials(q.user)); return;
            case "POST userserials.json": addSerial(q); return;
            case "GET recipes.json": listRecipes(q); return;
            case "GET recipe.json": recipeDetail(q); return;
            case "DELETE recipe.json": deleteRecipe(q); return;
            case "POST recipe.json": saveRecipe(q); return;
            case "POST rating.json": rate(q); return;
            case "GET downloadrecipe.json": download(q); return;
            default:
                reply(q.ex, 404, 404, "Unknown endpoint " + ep, null);
        }
    }

    private void legal(Req q) throws IOException {
        String type = q.path.substring(6, q.path.length() - 5);
        JsonObject pages = data.getAsJsonObject("legal");
        if (!pages.has(type)) {
            send(q.ex, 404, "text/html; charset=utf-8", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject page = pages.getAsJsonObject(type);
        String html = "<!DOCTYPE html><html lang=\"" + esc(q.lang) + "\"><head><meta charset=\"utf-8\"><title>"
                + esc(str(page, "title")) + "</title></head><body><h1>" + esc(str(page, "title")) + "</h1><p>"
                + esc(str(page, "body")) + "</p></body></html>";
        send(q.ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- accounts

    private User findUser(String loginOrEmail) {
        for (User u : users.values()) {
            if (u.login.equalsIgnoreCase(loginOrEmail) || (u.email != null && u.email.equalsIgnoreCase(loginOrEmail))) {
                return u;
            }
        }
        return null;
    }

    /** Whether an account other than u has this login or e-mail. */
    private boolean taken(String loginOrEmail, User u) {
        User other = findUser(loginOrEmail);
        return other != null && other != u;
    }

    private void newSession(Req q, User u) {
        String id = randomHex(16);
        sessions.put(id, u.id);
        q.ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + id + "; path=/; HttpOnly");
    }

    private void signin(Req q) throws IOException {
        String login = q.form.get("login");
        User u = login == null || login.trim().isEmpty() ? null : findUser(login.trim());
        if (u == null || !u.password.equals(q.form.get("password"))) {
            fail(q, 1, "Wrong login or password", null);
            return;
        }
        newSession(q, u);
        ok(q, userJson(q, u));
    }

    private void signout(Req q) throws IOException {
        if (q.session != null) {
            sessions.remove(q.session);
        }
        q.ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=deleted; path=/; Max-Age=0");
        ok(q, null);
    }

    private JsonObject userJson(Req q, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", String.valueOf(u.id));
        o.addProperty("login", u.login);
        o.addProperty("firstname", u.firstname);
        o.addProperty("lastname", u.lastname);
        o.addProperty("email", u.email);
        o.addProperty("image", fileUrl(q, u.image));
        o.addProperty("bday", u.bday);
        o.addProperty("weight", u.weight);
        o.addProperty("height", u.height);
        o.addProperty("mobile", u.mobile);
        o.addProperty("country_id", u.country_id);
        o.addProperty("gender_handle", u.gender_handle);
        o.add("user_friends", gson.toJsonTree(u.friends));
        JsonObject news = new JsonObject();
        news.addProperty("newsletter_global", u.newsletterGlobal ? "t" : "f");
        news.addProperty("newsletter_regional", u.newsletterRegional ? "t" : "f");
        o.add("newsletters", news);
        return o;
    }

    /** Register (u == null) or update the session user's profile from the multipart parts. */
    private void saveProfile(Req q, User u) throws IOException {
        Map<String, String> f = q.form;
        List<String> errors = new ArrayList<>();
        String login = trim(f.get("login"));
        String email = trim(f.get("email"));
        String country = trim(f.get("country_id"));
        String password = f.get("password");
        if (login == null) {
            errors.add("Login is required");
        } else if (login.length() < 3) {
            errors.add("Login must have at least 3 characters");
        } else if (taken(login, u)) {
            errors.add("Login is already taken");
        }
        if (email == null || !EMAIL.matcher(email).matches()) {
            errors.add("Please enter a valid email address");
        } else if (taken(email, u)) {
            errors.add("Email address is already registered");
        }
        if (country == null || !hasItem("countries", "iso2", country)) {
            errors.add("Please choose a country");
        }
        if (u == null && (password == null || password.isEmpty())) {
            errors.add("Password is required");
        } else if (password != null && !password.isEmpty()) {
            if (password.length() < 4) {
                errors.add("Password must have at least 4 characters");
            } else if (!password.equals(f.get("password_confirm"))) {
                errors.add("Passwords do not match");
            }
        }
        String gender = trim(f.get("gender_handle"));
        if (gender != null) {
            String handle = null;
            for (JsonElement g : data.getAsJsonArray("genders")) {
                JsonObject go = g.getAsJsonObject();
                if (gender.equalsIgnoreCase(str(go, "gender_handle")) || gender.equalsIgnoreCase(str(go, "label"))) {
                    handle = str(go, "gender_handle");
                }
            }
            if (handle == null) {
                errors.add("Unknown gender");
            }
            gender = handle;
        }
        String bday = trim(f.get("bday"));
        if (bday != null) {
            SimpleDateFormat df = new SimpleDateFormat("y-M-d", Locale.ROOT);
            df.setLenient(false);
            try {
                df.parse(bday);
            } catch (ParseException e) {
                errors.add("Birthday must be a date (Y-M-D)");
            }
        }
        for (String k : new String[]{"weight", "height"}) {
            String v = trim(f.get(k));
            if (v != null && !v.matches("\\d+([.,]\\d+)?")) {
                errors.add(k.substring(0, 1).toUpperCase(Locale.ROOT) + k.substring(1) + " must be a number");
            }
        }
        List<String> friends = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            String v = trim(f.get("user_friends[" + i + "]"));
            if (v != null) {
                if (EMAIL.matcher(v).matches()) {
                    friends.add(v);
                } else {
                    errors.add("Friend email " + (i + 1) + " is not a valid address");
                }
            }
        }
        if (!errors.isEmpty()) {
            fail(q, 1, String.join(", ", errors), gson.toJsonTree(errors));
            return;
        }
        boolean register = u == null;
        if (register) {
            u = new User();
            u.id = nextUserId++;
            users.put(u.id, u);
        }
        u.login = login;
        u.email = email;
        u.country_id = country;
        if (password != null && !password.isEmpty()) {
            u.password = password;
        }
        if (f.containsKey("firstname")) u.firstname = trim(f.get("firstname"));
        if (f.containsKey("lastname")) u.lastname = trim(f.get("lastname"));
        if (f.containsKey("newsletter_global")) u.newsletterGlobal = "1".equals(f.get("newsletter_global"));
        if (f.containsKey("newsletter_regional")) u.newsletterRegional = "1".equals(f.get("newsletter_regional"));
        if (gender != null) u.gender_handle = gender;
        if (bday != null) u.bday = bday;
        if (f.containsKey("weight")) u.weight = trim(f.get("weight"));
        if (f.containsKey("height")) u.height = trim(f.get("height"));
        if (f.containsKey("mobile")) u.mobile = trim(f.get("mobile"));
        if (!friends.isEmpty()) u.friends = friends;
        if (f.containsKey("language")) u.language = f.get("language");
        if (f.containsKey("zip")) u.zip = f.get("zip");
        if (f.containsKey("street")) u.street = f.get("street");
        if (f.containsKey("city")) u.city = f.get("city");
        if (f.containsKey("commercial")) u.commercial = f.get("commercial");
        if (f.containsKey("company")) u.company = f.get("company");
        if (f.containsKey("title_handle")) u.title_handle = f.get("title_handle");
        String image = storeFile(q.files.get("image"));
        if (image != null) {
            u.image = image;
        }
        if (register) {
            newSession(q, u);
        }
        ok(q, userJson(q, u));
    }

    private void requestPassword(Req q) throws IOException {
        String email = trim(q.form.get("email"));
        String login = trim(q.form.get("login"));
        if (email != null) {
            User u = EMAIL.matcher(email).matches() ? findUser(email) : null;
            if (u == null || !email.equalsIgnoreCase(u.email)) {
                fail(q, 1, "No account is registered with this email address", null);
                return;
            }
            reply(q.ex, 200, 0, "A link to reset the password was sent to " + u.email, null);
            return;
        }
        if (login == null) {
            fail(q, 1, "Please enter your email address or login", null);
            return;
        }
        User u = findUser(login);
        if (u == null || !login.equalsIgnoreCase(u.login)) {
            fail(q, 1, "No account with this login", null);
            return;
        }
        reply(q.ex, 200, 0, "A link to reset the password was sent to the email address of " + u.login, null);
    }

    private JsonObject serials(User u) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < u.serials.size(); i++) {
            JsonObject s = new JsonObject();
            s.addProperty("serial", u.serials.get(i));
            o.add(String.valueOf(i + 1), s);
        }
        return o;
    }

    private void addSerial(Req q) throws IOException {
        String serial = trim(q.form.get("serial"));
        if (serial == null) {
            List<String> errors = new ArrayList<>();
            errors.add("Serial number is required");
            fail(q, 1, errors.get(0), gson.toJsonTree(errors));
            return;
        }
        if (!q.user.serials.contains(serial)) {
            q.user.serials.add(serial);
        }
        ok(q, serials(q.user));
    }

    // ---------------------------------------------------------------- lookups

    private boolean hasItem(String list, String key, String value) {
        return item(list, key, value) != null;
    }

    private JsonObject item(String list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (value.equalsIgnoreCase(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A lookup list with "count" = how many recipes the caller can see carry that entry. */
    private JsonArray withCounts(Req q, String list, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            String v = str(o, key);
            int count = 0;
            for (Recipe r : recipes.values()) {
                if (!visible(r, q.user)) continue;
                if (list.equals("countries") && v.equalsIgnoreCase(country(r))
                        || list.equals("languages") && v.equalsIgnoreCase(r.language)
                        || list.equals("tags") && r.tags.contains(v)
                        || list.equals("groups") && v.equals(r.groupId)) {
                    count++;
                }
            }
            o.addProperty("count", count);
            out.add(o);
        }
        return out;
    }

    /** All tools (ids == null) as a list, or the given ids as a map id -> tool ({} if none: the download reads a map). */
    private JsonElement tools(Req q, List<String> ids) {
        JsonArray list = new JsonArray();
        JsonObject map = new JsonObject();
        for (JsonElement e : data.getAsJsonArray("tools")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("image", fileUrl(q, str(o, "thumb_file_id")));
            String id = str(o, "quadatec_recipe_tool_id");
            if (ids == null) {
                list.add(o);
            } else if (ids.contains(id)) {
                map.add(id, o);
            }
        }
        return ids == null ? list : map;
    }

    private void authors(Req q) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("authors")) {
            User u = findUser(e.getAsString());
            if (u != null) {
                JsonObject o = new JsonObject();
                o.addProperty("login", u.login);
                o.addProperty("image", fileUrl(q, u.image));
                list.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("authors", list);
        ok(q, o);
    }

    private void faq(Req q) throws IOException {
        String keywords = lower(q.query.get("keywords"));
        String tag = lower(q.query.get("tag"));
        JsonObject out = new JsonObject();
        int n = 0;
        for (JsonElement e : data.getAsJsonArray("faq")) {
            JsonObject f = e.getAsJsonObject();
            n++;
            String text = (str(f, "question") + " " + str(f, "answer")).toLowerCase(Locale.ROOT);
            if (keywords != null) {
                boolean all = true;
                for (String w : keywords.split("\\s+")) {
                    all &= text.contains(w);
                }
                if (!all) continue;
            }
            if (tag != null && !str(f, "tag").toLowerCase(Locale.ROOT).contains(tag)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("question", str(f, "question"));
            o.addProperty("answer", str(f, "answer"));
            out.add(String.valueOf(n), o);
        }
        ok(q, out);
    }

    // ---------------------------------------------------------------- recipes

    private boolean visible(Recipe r, User u) {
        return r.published || u != null && r.ownerId == u.id;
    }

    private String country(Recipe r) {
        return users.get(r.ownerId).country_id;
    }

    private Recipe recipeParam(Req q) throws IOException {
        Recipe r = null;
        try {
            r = recipes.get(Integer.parseInt(q.query.get("quadatec_recipe_id")));
        } catch (NumberFormatException ignored) {
            // falls through to "not found"
        }
        if (r == null || !visible(r, q.user)) {
            if (q.path.endsWith("downloadrecipe.json")) {
                reply(q.ex, 404, 1, "Recipe not found", null);
            } else {
                fail(q, 1, "Recipe not found", null);
            }
            return null;
        }
        return r;
    }

    private int ratingCeil(Recipe r) {
        if (r.ratings.isEmpty()) return 0;
        int sum = 0;
        for (int v : r.ratings.values()) sum += v;
        return (int) Math.ceil((double) sum / r.ratings.size());
    }

    private int downloads(Recipe r) {
        int n = 0;
        for (int v : r.downloads.values()) n += v;
        return n;
    }

    private String groupLabel(Recipe r) {
        JsonObject g = item("groups", "quadatec_recipe_group_id", r.groupId);
        return g == null ? null : str(g, "label");
    }

    private List<String> tagLabels(Recipe r) {
        List<String> out = new ArrayList<>();
        for (String id : r.tags) {
            JsonObject t = item("tags", "quadatec_recipe_tag_id", id);
            if (t != null) out.add(str(t, "label"));
        }
        return out;
    }

    private boolean matches(Recipe r, Map<String, String> f, User me) {
        if (!visible(r, me)) return false;
        User owner = users.get(r.ownerId);
        String kw = lower(f.get("keywords"));
        if (kw != null && !(contains(r.label, kw) || contains(r.descr, kw) || contains(owner.login, kw)
                || ingredientsContain(r, kw) || contains(String.join(" ", tagLabels(r)), kw))) return false;
        String kr = lower(f.get("keywords_recipe"));
        if (kr != null && !(contains(r.label, kr) || contains(r.descr, kr))) return false;
        String ki = lower(f.get("keywords_ingredients"));
        if (ki != null && !ingredientsContain(r, ki)) return false;
        String cu = lower(f.get("create_user"));
        if (cu != null && !contains(owner.login, cu)) return false;
        String cx = trim(f.get("create_user_exact"));
        if (cx != null && !(owner.login.equals(cx) || String.valueOf(owner.id).equals(cx))) return false;
        if (f.containsKey("my_recipes") && !(r.ownerId == me.id || me.downloaded.contains(r.id))) return false;
        String rating = trim(f.get("rating"));
        if (rating != null && ratingCeil(r) < Integer.parseInt(rating)) return false;
        String tags = trim(f.get("tags"));
        if (tags != null) {
            List<String> labels = tagLabels(r);
            for (String t : tags.split(",")) {
                t = t.trim();
                boolean has = r.tags.contains(t);
                for (String l : labels) has |= l.equalsIgnoreCase(t);
                if (!t.isEmpty() && !has) return false;
            }
        }
        String lang = trim(f.get("language"));
        if (lang != null) {
            JsonObject l = item("languages", "iso2", r.language);
            if (!(lang.equalsIgnoreCase(r.language) || l != null && (lang.equals(str(l, "language_id"))
                    || lang.equalsIgnoreCase(str(l, "label"))))) return false;
        }
        String country = trim(f.get("country"));
        if (country != null && !country.equalsIgnoreCase(country(r))) return false;
        String groups = trim(f.get("groups"));
        if (groups != null && !(groups.equals(r.groupId) || groups.equalsIgnoreCase(groupLabel(r)))) return false;
        String groupsId = trim(f.get("groupsId"));
        return groupsId == null || groupsId.equals(r.groupId);
    }

    private boolean ingredientsContain(Recipe r, String kw) {
        for (Ingredient i : r.ingredients) {
            if (contains(i.name, kw)) return true;
        }
        return false;
    }

    private void listRecipes(Req q) throws IOException {
        List<Recipe> found = new ArrayList<>();
        try {
            for (Recipe r : recipes.values()) {
                if (matches(r, q.query, q.user)) found.add(0, r);
            }
        } catch (NumberFormatException e) {
            fail(q, 1, "rating must be a number", null);
            return;
        }
        int limit = intOr(q.query.get("limit"), 10);
        int page = intOr(q.query.get("page"), 1);
        if (limit < 1) limit = 10;
        if (page < 1) page = 1;
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
            rows.add(row(q, found.get(i)));
        }
        JsonObject pager = new JsonObject();
        pager.addProperty("page", page);
        pager.addProperty("limit", limit);
        pager.addProperty("pages", (found.size() + limit - 1) / limit);
        JsonObject o = new JsonObject();
        o.add("recipes", rows);
        o.addProperty("count", found.size());
        o.add("pager", pager);
        ok(q, o);
    }

    private List<String> languages(Recipe r) {
        List<String> l = new ArrayList<>();
        l.add(r.language);
        return l;
    }

    private JsonObject row(Req q, Recipe r) {
        User owner = users.get(r.ownerId);
        int calories = 0;
        for (Ingredient i : r.ingredients) calories += intOr(i.calories, 0);
        int time = r.prepSeconds;
        for (Step s : r.steps) time += s.seconds;
        JsonObject o = new JsonObject();
        o.addProperty("quadatec_recipe_id", String.valueOf(r.id));
        o.addProperty("quadatec_recipe_group_id", r.groupId);
        o.addProperty("label", r.label);
        o.addProperty("image", fileUrl(q, r.image));
        o.addProperty("image_thumb", fileUrl(q, r.image));
        o.addProperty("image_detail", fileUrl(q, r.image));
        o.addProperty("rating", String.valueOf(ratingCeil(r)));
        o.addProperty("free", r.free);
        o.addProperty("is_published", r.published);
        o.addProperty("country", owner.country_id);
        o.addProperty("downloads", String.valueOf(downloads(r)));
        o.addProperty("servings", r.servings);
        o.addProperty("calories", String.valueOf(calories));
        o.addProperty("time", hms(time));
        o.addProperty("other_preparation_time", hms(r.prepSeconds));
        o.addProperty("user_image", fileUrl(q, owner.image));
        o.addProperty("create_stamp", r.stamp);
        o.addProperty("create_user", owner.login);
        o.addProperty("is_owner", q.user != null && q.user.id == r.ownerId);
        o.add("languages", gson.toJsonTree(languages(r)));
        return o;
    }

    private JsonObject detail(Req q, Recipe r) {
        JsonObject o = row(q, r);
        o.remove("languages");
        o.remove("calories");
        o.remove("time");
        o.addProperty("descr", r.descr);
        JsonObject rating = new JsonObject();
        double sum = 0;
        for (int v : r.ratings.values()) sum += v;
        rating.addProperty("recipe_rating_raw", r.ratings.isEmpty() ? 0 : sum / r.ratings.size());
        rating.addProperty("recipe_rating_count", String.valueOf(r.ratings.size()));
        rating.addProperty("recipe_rating_ceil", String.valueOf(ratingCeil(r)));
        o.add("rating", rating);
        o.add("tools", tools(q, r.tools));
        o.addProperty("article_no", r.compatible.isEmpty() ? null : r.compatible.get(0));
        o.add("available_languages", gson.toJsonTree(languages(r)));
        o.add("tags", gson.toJsonTree(tagLabels(r)));
        JsonArray steps = new JsonArray();
        for (int i = 0; i < r.steps.size(); i++) {
            Step s = r.steps.get(i);
            JsonObject so = new JsonObject();
            so.addProperty("sort", String.valueOf(i + 1));
            so.addProperty("is_machine_step", s.machine);
            so.addProperty("time", s.machine ? String.format(Locale.ROOT, "%02d:%02d", s.seconds / 60, s.seconds % 60) : null);
            so.addProperty("time_raw", s.machine ? hms(s.seconds) : null);
            so.addProperty("speed", s.machine ? s.speed : null);
            so.addProperty("temperature", s.machine ? s.temperature : null);
            so.addProperty("reverse", s.reverse);
            so.addProperty("kneading", s.kneading);
            so.addProperty("description", s.description);
            steps.add(so);
        }
        o.add("recipe_steps", steps);
        JsonArray ingredients = new JsonArray();
        for (int i = 0; i < r.ingredients.size(); i++) {
            Ingredient in = r.ingredients.get(i);
            JsonObject unit = item("measuring_units", "quadatec_measuring_unit_id", in.unitId);
            JsonObject io = new JsonObject();
            io.addProperty("sort", String.valueOf(i + 1));
            io.addProperty("amount", in.amount);
            io.addProperty("quadatec_ingredient", in.name);
            io.addProperty("quadatec_measuring_unit", unit == null ? null : str(unit, "label"));
            io.addProperty("quadatec_measuring_unit_id", in.unitId);
            io.addProperty("calories", in.calories);
            ingredients.add(io);
        }
        o.add("ingredients", ingredients);
        JsonArray downloads = new JsonArray();
        for (Map.Entry<String, Integer> d : r.downloads.entrySet()) {
            JsonObject dj = new JsonObject();
            dj.addProperty("country", d.getKey());
            dj.addProperty("count", d.getValue());
            downloads.add(dj);
        }
        o.add("downloads", downloads);
        JsonArray images = new JsonArray();
        for (Image img : r.images) {
            JsonObject ij = new JsonObject();
            ij.addProperty("image", fileUrl(q, img.file));
            ij.addProperty("image_thumb", fileUrl(q, img.file));
            ij.addProperty("image_detail", fileUrl(q, img.file));
            ij.addProperty("create_user", users.containsKey(img.userId) ? users.get(img.userId).login : null);
            ij.addProperty("create_stamp", img.stamp);
            images.add(ij);
        }
        o.add("images", images);
        JsonObject compatible = new JsonObject();
        JsonObject articles = data.getAsJsonObject("articles");
        for (String no : r.compatible) {
            compatible.addProperty(no, articles.has(no) ? str(articles.getAsJsonObject(no), "label") : no);
        }
        o.add("compatible_articles", compatible);
        return o;
    }

    private void recipeDetail(Req q) throws IOException {
        Recipe r = recipeParam(q);
        if (r != null) ok(q, detail(q, r));
    }

    private void deleteRecipe(Req q) throws IOException {
        Recipe r = recipeParam(q);
        if (r == null) return;
        if (r.ownerId != q.user.id) {
            fail(q, 1, "Only the creator can delete this recipe", null);
            return;
        }
        recipes.remove(r.id);
        ok(q, null);
    }

    private void rate(Req q) throws IOException {
        Recipe r = recipeParam(q);
        if (r == null) return;
        int rating = intOr(q.form.get("rating"), 0);
        if (rating < 1 || rating > 5) {
            fail(q, 1, "Rating must be between 1 and 5", null);
            return;
        }
        r.ratings.put("user" + q.user.id, rating);
        ok(q, detail(q, r).get("rating"));
    }

    private void download(Req q) throws IOException {
        Recipe r = recipeParam(q);
        if (r == null) return;
        String country = q.user.country_id == null ? "" : q.user.country_id;
        r.downloads.put(country, r.downloads.containsKey(country) ? r.downloads.get(country) + 1 : 1);
        q.user.downloaded.add(r.id);
        ok(q, detail(q, r));
    }

    /** Create (no quadatec_recipe_id), edit (full parts), or add one picture (only recipe_image). */
    private void saveRecipe(Req q) throws IOException {
        Recipe r = null;
        if (q.query.containsKey("quadatec_recipe_id")) {
            r = recipeParam(q);
            if (r == null) return;
            if (r.ownerId != q.user.id) {
                fail(q, 1, "Only the creator can change this recipe", null);
                return;
            }
            if (!q.form.containsKey("recipes_lang[label]")) {
                String file = storeFile(q.files.get("recipe_image"));
                if (file == null) {
                    fail(q, 2, "No picture in recipe_image", error("recipe_image", "Please choose a picture"));
                    return;
                }
                addImage(r, file, q.user);
                ok(q, detail(q, r));
                return;
            }
        }
        Map<String, String> f = q.form;
        JsonArray errors = new JsonArray();
        String label = trim(f.get("recipes_lang[label]"));
        if (label == null) errors.addAll(error("recipes_lang[label]", "Please enter a recipe title"));
        String group = trim(f.get("recipes[quadatec_recipe_group_id]"));
        if (!hasItem("groups", "quadatec_recipe_group_id", group)) {
            errors.addAll(error("recipes[quadatec_recipe_group_id]", "Please choose a cookbook"));
        }
        JsonObject language = item("languages", "language_id", trim(f.get("recipes[language_id]")));
        if (language == null) errors.addAll(error("recipes[language_id]", "Please choose a language"));
        String servings = trim(f.get("recipes[servings]"));
        if (servings == null) errors.addAll(error("recipes[servings]", "Please enter the number of servings"));
        TreeMap<Integer, Map<String, String>> ingredients = indexed(f, "ingredients");
        TreeMap<Integer, Map<String, String>> steps = indexed(f, "recipe_steps");
        TreeMap<Integer, Map<String, String>> stepTexts = indexed(f, "recipe_steps_lang");
        for (Map.Entry<Integer, Map<String, String>> e : ingredients.entrySet()) {
            String unit = e.getValue().get("quadatec_measuring_unit_id");
            if (trim(e.getValue().get("quadatec_ingredient")) == null) {
                errors.addAll(error("ingredients[" + e.getKey() + "][quadatec_ingredient]", "Please name every ingredient"));
            } else if (unit != null && !hasItem("measuring_units", "quadatec_measuring_unit_id", unit)) {
                errors.addAll(error("ingredients[" + e.getKey() + "][quadatec_measuring_unit_id]", "Unknown measuring unit"));
            }
        }
        List<String> tags = new ArrayList<>();
        List<String> tools = new ArrayList<>();
        for (Map.Entry<String, String> e : f.entrySet()) {
            Matcher m = FILTER.matcher(e.getKey());
            if (m.matches() && "1".equals(e.getValue())) {
                boolean tag = m.group(1).equals("recipe_tag_filters");
                if (!hasItem(tag ? "tags" : "tools", tag ? "quadatec_recipe_tag_id" : "quadatec_recipe_tool_id", m.group(2))) {
                    errors.addAll(error(e.getKey(), tag ? "Unknown tag" : "Unknown tool"));
                }
                (tag ? tags : tools).add(m.group(2));
            }
        }
        if (errors.size() > 0) {
            fail(q, 2, "Validation failed", errors);
            return;
        }
        if (r == null) {
            r = new Recipe();
            r.id = nextRecipeId++;
            r.ownerId = q.user.id;
            r.free = true;
            r.stamp = today();
            // a serial's first five digits are its machine's article number
            String serial = f.get("recipes[serial]");
            for (Map.Entry<String, JsonElement> a : data.getAsJsonObject("articles").entrySet()) {
                if (serial == null || serial.startsWith(a.getKey())) {
                    r.compatible.add(a.getKey());
                }
            }
            recipes.put(r.id, r);
        }
        r.label = label;
        r.descr = f.get("recipes_lang[descr]");
        r.groupId = group;
        r.language = str(language, "iso2");
        r.servings = servings;
        r.prepSeconds = seconds(f.get("recipes[other_preparation_time]"));
        r.published = "1".equals(f.get("recipes[quick_publish]"));
        r.tags = tags;
        r.tools = tools;
        r.ingredients = new ArrayList<>();
        for (Map<String, String> m : ingredients.values()) {
            Ingredient in = new Ingredient();
            in.amount = m.get("amount");
            in.name = m.get("quadatec_ingredient");
            in.unitId = m.get("quadatec_measuring_unit_id");
            in.calories = m.get("calories");
            r.ingredients.add(in);
        }
        Set<Integer> stepIndexes = new java.util.TreeSet<>(steps.keySet());
        stepIndexes.addAll(stepTexts.keySet());
        r.steps = new ArrayList<>();
        for (int i : stepIndexes) {
            Map<String, String> m = steps.containsKey(i) ? steps.get(i) : new HashMap<String, String>();
            Step s = new Step();
            s.machine = "1".equals(m.get("is_machine_step"));
            s.reverse = "1".equals(m.get("reverse"));
            s.kneading = "1".equals(m.get("kneading"));
            s.speed = m.get("speed");
            s.temperature = m.get("temperature");
            s.seconds = seconds(m.get("time"));
            s.description = stepTexts.containsKey(i) ? stepTexts.get(i).get("description") : null;
            r.steps.add(s);
        }
        String image = storeFile(q.files.get("image"));
        // a recipe without pictures lists its main one among its images, as the starting recipes do
        if (image != null && r.images.isEmpty()) addImage(r, image, q.user);
        if (image != null) r.image = image;
        String extra = storeFile(q.files.get("recipe_image"));
        if (extra != null) addImage(r, extra, q.user);
        ok(q, detail(q, r));
    }

    private void addImage(Recipe r, String file, User u) {
        Image img = new Image();
        img.file = file;
        img.userId = u.id;
        img.stamp = today();
        r.images.add(img);
        if (r.image == null) r.image = file;
    }

    private static JsonArray error(String field, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("field", field);
        o.addProperty("msg", msg);
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** Collects name[i][key] parts into index -> (key -> value); indices may have gaps. */
    private static TreeMap<Integer, Map<String, String>> indexed(Map<String, String> form, String name) {
        TreeMap<Integer, Map<String, String>> out = new TreeMap<>();
        for (Map.Entry<String, String> e : form.entrySet()) {
            Matcher m = INDEXED.matcher(e.getKey());
            if (m.matches() && m.group(1).equals(name)) {
                int i = Integer.parseInt(m.group(2));
                if (!out.containsKey(i)) out.put(i, new HashMap<String, String>());
                out.get(i).put(m.group(3), e.getValue());
            }
        }
        return out;
    }

    /** Keeps an uploaded file part and returns its stored name, or null if the part is empty. */
    private String storeFile(Part p) {
        if (p == null || p.bytes.length == 0) return null;
        String ext = "";
        if (p.filename != null && p.filename.lastIndexOf('.') >= 0) {
            ext = p.filename.substring(p.filename.lastIndexOf('.')).toLowerCase(Locale.ROOT).replaceAll("[^.a-z0-9]", "");
        }
        String name = randomHex(8) + ext;
        StoredFile f = new StoredFile();
        f.bytes = p.bytes;
        f.type = p.type == null || p.type.endsWith("*") ? typeFor(ext) : p.type;
        files.put(name, f);
        return name;
    }

    private static String typeFor(String ext) {
        switch (ext) {
            case ".png": return "image/png";
            case ".jpg":
            case ".jpeg": return "image/jpeg";
            case ".gif": return "image/gif";
            case ".webp": return "image/webp";
            default: return "application/octet-stream";
        }
    }

    // ---------------------------------------------------------------- small helpers

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    private static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static String trim(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    private static String lower(String s) {
        return trim(s) == null ? null : s.trim().toLowerCase(Locale.ROOT);
    }

    private static boolean contains(String s, String lowerNeedle) {
        return s != null && s.toLowerCase(Locale.ROOT).contains(lowerNeedle);
    }

    private static int intOr(String s, int dflt) {
        try {
            return s == null ? dflt : (int) Math.round(Double.parseDouble(s.trim()));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** "H:M:S", "M:S" (as the app sends step and preparation times) or plain seconds. */
    private static int seconds(String s) {
        if (trim(s) == null) return 0;
        int total = 0;
        for (String p : s.trim().split(":")) total = total * 60 + intOr(p, 0);
        return total;
    }

    private static String hms(int seconds) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
