// Stand-in of the app's server: the web service calls of rest/ApiInterface, answered from the store.
package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Every reply is a JSON object with "status" ("success" or a failure word), "msg" and "msg_th",
 * and on success "result". Values go out as strings except where the app's json classes hold
 * numbers. Lists that find nothing fail with "not_found", as the app's screens expect.
 */
final class Api {

    static final class FileReply {
        final String contentType;
        final byte[] bytes;

        FileReply(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** The word the preview code puts into the IV text of transfer_from_cc books. */
    private static final String PREVIEW_IV_WORD = "telrivan";
    /** The word the shelf code puts into the IV text of transfer_from_cc books. */
    private static final String SHELF_IV_WORD = "SALT_PLACEHOLDER";
    private static final int LOAN_DAYS = 14;
    private static final int MAX_LOANS = 5;
    private static final int MAX_SHELF = 10;
    private static final int PREVIEW_PAGES = 2;

    final Store store;
    private final Map<String, byte[]> fileCache = new HashMap<>();

    Api(Store store) {
        this.store = store;
    }

    // ---- reply helpers ----

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], value(kv[i + 1]));
        }
        return o;
    }

    private static JsonElement value(Object v) {
        if (v == null) {
            return new JsonPrimitive("");
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(v.toString());
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    static JsonObject ok(JsonElement result) {
        return ok(result, "Success.", "สำเร็จ");
    }

    static JsonObject ok(JsonElement result, String msg, String msgTh) {
        JsonObject o = obj("status", "success", "msg", msg, "msg_th", msgTh);
        o.add("result", result);
        return o;
    }

    static JsonObject fail(String status, String msg, String msgTh) {
        return obj("status", status, "msg", msg, "msg_th", msgTh);
    }

    static JsonObject notFound() {
        return fail("not_found", "No data found.", "ไม่พบข้อมูล");
    }

    static JsonObject needLogin() {
        return fail("invalid_token", "Please log in first.", "กรุณาเข้าสู่ระบบก่อน");
    }

    /** A list reply: not_found when nothing is in it. */
    static JsonObject list(List<JsonObject> items) {
        return items.isEmpty() ? notFound() : ok(array(items));
    }

    static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** The part of the list from start on, at most count items; empty or odd values mean 0 and all. */
    static <T> List<T> page(List<T> items, String start, String count) {
        int from = Math.max(0, number(start, 0));
        int size = number(count, -1);
        int to = size < 0 ? items.size() : Math.min(items.size(), from + size);
        return from >= items.size() ? new ArrayList<>() : new ArrayList<>(items.subList(from, to));
    }

    /** Sorts rows by an order like "station_name ASC, created_date DESC" over their own keys. */
    static void sortRows(List<JsonObject> rows, String orderBy) {
        if (orderBy == null || orderBy.trim().isEmpty()) {
            return;
        }
        Comparator<JsonObject> all = null;
        for (String part : orderBy.split(",")) {
            String[] words = part.trim().split("\\s+");
            if (words[0].isEmpty()) {
                continue;
            }
            String key = words[0];
            boolean desc = words.length > 1 && words[1].equalsIgnoreCase("DESC");
            Comparator<JsonObject> one = (a, b) -> compareValues(text(a, key), text(b, key));
            if (desc) {
                one = one.reversed();
            }
            all = all == null ? one : all.thenComparing(one);
        }
        if (all != null) {
            rows.sort(all);
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static int compareValues(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareToIgnoreCase(b);
        }
    }

    private static String p(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String cover(String base, String colour) {
        return base + "files/cover/" + (blank(colour) ? "9e9e9e" : colour) + ".png";
    }

    private static String datePart(String dateTime, int part) {
        if (blank(dateTime) || dateTime.length() < 10) {
            return "";
        }
        return part == 0 ? dateTime.substring(0, 4) : part == 1 ? dateTime.substring(5, 7) : dateTime.substring(8, 10);
    }

    private static String minutes(int seconds) {
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    // ---- the settings file ----

    JsonObject script(String base) {
        JsonObject s = obj("API_KEY", "", "API_KEY_TRANSLATE", "", "EMAIL", "", "FORGOT_PASSWORD_PATH", base + "api/forgot",
                "MY_CERTIFICATE", "", "MY_PRIVATE_KEY", "", "ROOT_HTTP_URL_PATH", base, "ROOT_URL", base,
                "SERVER_MSG", "", "SERVER_STATUS", "1", "SKYEPUB_LICEBSE_CODE", "", "UPDATE_URL", base + "update",
                "VERSION_ANDROID", "1.0", "WEBSERVICE_ROOT_PATH", base + "api/");
        if (store.seed.script != null) {
            for (Map.Entry<String, JsonElement> e : store.seed.script.entrySet()) {
                s.add(e.getKey(), e.getValue());
            }
        }
        return s;
    }

    // ---- the web service ----

    JsonObject call(String path, Map<String, String> q, String base) throws Exception {
        Store.User me = store.userByToken(p(q, "token"));
        switch (path) {
            case "login": return login(q, base);
            case "request_login": return requestLogin(q);
            case "request_login_social": return requestLoginSocial(q);
            case "login_social": return loginSocial(q, base);
            case "forgot": return forgot(q);
            case "change_password": return changePassword(q);
            case "create_user": return createUser(q);
            case "get_department": return departments();
            case "device/register_device": return registerDevice(q);
            case "profile/get_my_profile": return me == null ? needLogin() : profile(me, base);
            case "get_product_main_list": return productMains(base);
            case "get_product_category_list": return productCategories(q);
            case "get_product_list": return productList(q, base);
            case "search_all": return search(q, base, "all");
            case "search_isbn": return search(q, base, "isbn");
            case "get_product_detail": return detail(q, me, base);
            case "get_review_list": return reviews(q, base);
            case "add_review": return me == null ? needLogin() : addReview(q, me);
            case "reserve_product":
            case "product/reserve_product": return me == null ? needLogin() : reserve(q, me);
            case "cancel_my_reserve":
            case "product/cancel_my_reserve": return me == null ? needLogin() : cancelReserve(q, me);
            case "get_my_reserve_list": return me == null ? needLogin() : reserveList(me, p(q, "type"), "", p(q, "type").isEmpty() ? null : true, base);
            case "product/get_my_reserve_list": return me == null ? needLogin() : reserveList(me, p(q, "type"), p(q, "product_main_aid"), false, base);
            case "confirm_my_reserve": return me == null ? needLogin() : confirmReserve(q, me);
            case "product/renew_transaction": return me == null ? needLogin() : renew(q, me, base);
            case "transaction/get_my_transaction_list": return me == null ? needLogin() : transactions(me, base);
            case "get_history": return me == null ? needLogin() : ebookHistory(me, base);
            case "transaction/make_transaction": return me == null ? needLogin() : borrow(q, me, base);
            case "transaction/return_transaction": return me == null ? needLogin() : giveBack(q, me, base);
            case "get_mybookshelf": return me == null ? needLogin() : shelf(me, p(q, "product_main_aid"), base);
            case "add_book_to_mybookshelf": return me == null ? needLogin() : addToShelf(q, me);
            case "remove_book_from_mybookshelf": return me == null ? needLogin() : removeFromShelf(q, me);
            case "get_mybookshelf_vdo": return me == null ? needLogin() : vdoShelf(me, base);
            case "add_vdo_to_mybookshelf": return me == null ? needLogin() : addVdo(q, me);
            case "remove_vdo_from_mybookshelf": return me == null ? needLogin() : removeVdo(q, me);
            case "request_files_for_preview": return preview(q, base);
            case "request_download": return me == null ? needLogin() : download(q, me, base);
            case "get_banner": return banners(base);
            case "ads/get_ads_by_category_cid": return help(q, base);
            case "contact/get_contact_email": return contacts();
            case "news/get_all_categories": return newsCategories();
            case "news/get_news": return newsList(q, me, base);
            case "news/get_list_popular": return popular(q, base, "popular");
            case "news/get_list_recommended": return popular(q, base, "recommended");
            case "news/get_list_talk_of_the_town": return popular(q, base, "talk");
            case "news/get_news_detail": return newsDetail(q, me, base);
            case "news/get_comments": return comments(q, me, base);
            case "news/add_comment": return me == null ? needLogin() : addComment(q, me);
            case "news/toggle_bookmark": return me == null ? needLogin() : bookmark(q, me);
            case "news/wow_news": return me == null ? needLogin() : react(q, me, "wow");
            case "news/cheer_news": return me == null ? needLogin() : react(q, me, "cheer");
            case "news/thanks_news": return me == null ? needLogin() : react(q, me, "thanks");
            case "news/wow_comment": return me == null ? needLogin() : wowComment(q, me);
            case "news/get_mybookshelf": return me == null ? needLogin() : newsShelf(q, me, base);
            case "podcast/get_categories": return podcastCategories(q);
            case "podcast/get_featured_stations": return stations(q, me, base, true, false);
            case "podcast/get_stations": return stations(q, me, base, false, false);
            case "podcast/get_my_stations": return me == null ? needLogin() : stations(q, me, base, false, true);
            case "podcast/get_my_new_episodes": return newEpisodes(q, me, base);
            case "podcast/get_one_station": return oneStation(q, me, base);
            case "podcast/toggle_fav_station": return me == null ? needLogin() : toggle(store.follows, me, p(q, "station_aid"), p(q, "status"), store.station(p(q, "station_aid")) != null);
            case "podcast/toggle_fav_episode": return me == null ? needLogin() : toggle(store.episodeFavs, me, p(q, "episode_aid"), p(q, "status"), store.episode(p(q, "episode_aid")) != null);
            case "podcast/play_episode": return me == null ? needLogin() : play(q, me);
            case "podcast/get_my_fav_episodes": return me == null ? needLogin() : favEpisodes(q, me, base);
            case "podcast/search": return podcastSearch(q, me, base);
            case "reward/get_reward_category_list": return rewardCategories();
            case "reward/get_reward_list": return rewardList(q, me, base);
            case "reward/get_reward_detail": return rewardDetail(q, me, base);
            case "reward/redeem_reward": return me == null ? needLogin() : redeem(q, me);
            case "reward/get_activity_history_list": return me == null ? needLogin() : earnings(me);
            case "reward/get_redemption_history_list": return me == null ? needLogin() : redemptionHistory(me, base);
            case "reward/get_point_remain": return me == null ? needLogin() : ok(pointsOf(me));
            default: return null;
        }
    }

    // ---- account ----

    private JsonObject loginResult(Store.User u, String base) {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.tokens.put(token, u.aid);
        String department = "";
        for (Store.Department d : store.seed.departments) {
            if (d.aid.equals(u.department_aid)) {
                department = d.name;
            }
        }
        String avatar = cover(base, u.avatar);
        return obj("aid", u.aid, "username", u.username, "first_name", u.first_name, "last_name", u.last_name,
                "avatar", avatar, "avatar_mini", avatar, "avatar_thumb", avatar, "avatar_tiny", avatar,
                "department_name", department, "is_first_login", "0", "token", token,
                "user_role_aid", "2", "user_section_aid", blank(u.department_aid) ? "" : u.department_aid);
    }

    private JsonObject login(Map<String, String> q, String base) {
        String name = p(q, "username");
        String password = q.get("password") == null ? "" : q.get("password");
        if (name.isEmpty() || password.isEmpty()) {
            return fail("invalid_input", "Please enter your username and password.", "กรุณากรอกชื่อผู้ใช้และรหัสผ่าน");
        }
        Store.User u = store.userByName(name);
        if (u == null || u.password == null || !u.password.equals(password)) {
            return fail("login_failed", "Username or password is incorrect.", "ชื่อผู้ใช้หรือรหัสผ่านไม่ถูกต้อง");
        }
        return ok(loginResult(u, base), "Logged in.", "เข้าสู่ระบบแล้ว");
    }

    private JsonObject requestLogin(Map<String, String> q) {
        Store.User u = store.userByName(p(q, "username"));
        if (u == null) {
            return fail("not_found", "This user is not registered.", "ไม่พบผู้ใช้นี้");
        }
        String code = store.newCode();
        store.socialCodes.put(u.username.toLowerCase(), code);
        return ok(obj("token", code));
    }

    private JsonObject requestLoginSocial(Map<String, String> q) {
        String email = p(q, "email").toLowerCase();
        if (!email.contains("@")) {
            return fail("invalid_input", "An e-mail address is needed.", "ต้องมีอีเมล");
        }
        String code = store.newCode();
        store.socialCodes.put(email, code);
        return ok(obj("token", code));
    }

    private JsonObject loginSocial(Map<String, String> q, String base) {
        String email = p(q, "email").toLowerCase();
        String code = store.socialCodes.get(email);
        if (code == null || !code.equals(p(q, "token"))) {
            return fail("invalid_token", "The sign-in request has expired. Please try again.", "คำขอเข้าสู่ระบบหมดอายุ กรุณาลองใหม่");
        }
        store.socialCodes.remove(email);
        Store.User u = store.userByName(email);
        if (u == null) {
            u = new Store.User();
            u.aid = store.newId();
            u.username = email;
            u.first_name = p(q, "first_name");
            u.last_name = p(q, "last_name");
            u.social_type = p(q, "social_type");
            u.avatar = "607d8b";
            store.seed.users.add(u);
        }
        return ok(loginResult(u, base), "Logged in.", "เข้าสู่ระบบแล้ว");
    }

    private JsonObject forgot(Map<String, String> q) {
        Store.User u = store.userByName(p(q, "email"));
        if (u == null) {
            return fail("not_found", "This e-mail is not registered.", "ไม่พบอีเมลนี้ในระบบ");
        }
        String code = store.newCode();
        store.resetCodes.put(u.username.toLowerCase(), code);
        System.out.println("[app server stand-in] mail to " + u.username + ": your code to change the password is " + code);
        return ok(obj("email", u.username), "A code has been sent to your e-mail.", "ส่งรหัสไปที่อีเมลของท่านแล้ว");
    }

    private JsonObject changePassword(Map<String, String> q) {
        Store.User u = store.userByName(p(q, "email"));
        String password = q.get("password") == null ? "" : q.get("password");
        if (u == null) {
            return fail("not_found", "This e-mail is not registered.", "ไม่พบอีเมลนี้ในระบบ");
        }
        String code = store.resetCodes.get(u.username.toLowerCase());
        if (code == null || !code.equals(p(q, "code"))) {
            return fail("invalid_code", "The code is not correct.", "รหัสไม่ถูกต้อง");
        }
        if (password.length() < 6) {
            return fail("invalid_input", "The password must have at least 6 characters.", "รหัสผ่านต้องมีอย่างน้อย 6 ตัวอักษร");
        }
        u.password = password;
        store.resetCodes.remove(u.username.toLowerCase());
        return ok(obj("email", u.username), "Your password has been changed.", "เปลี่ยนรหัสผ่านแล้ว");
    }

    private JsonObject createUser(Map<String, String> q) {
        String email = p(q, "email");
        String password = q.get("password") == null ? "" : q.get("password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail("invalid_input", "The e-mail address is not valid.", "อีเมลไม่ถูกต้อง");
        }
        if (password.length() < 6 || blank(p(q, "first_name")) || blank(p(q, "last_name"))) {
            return fail("invalid_input", "Please fill in every field; the password needs at least 6 characters.", "กรุณากรอกข้อมูลให้ครบ รหัสผ่านต้องมีอย่างน้อย 6 ตัวอักษร");
        }
        if (store.userByName(email) != null) {
            return fail("duplicate", "This e-mail is already registered.", "อีเมลนี้ลงทะเบียนแล้ว");
        }
        Store.User u = new Store.User();
        u.aid = store.newId();
        u.username = email;
        u.password = password;
        u.first_name = p(q, "first_name");
        u.last_name = p(q, "last_name");
        u.contact_number = p(q, "contact_number");
        u.avatar = "607d8b";
        store.seed.users.add(u);
        return ok(obj("aid", u.aid, "username", u.username), "Registered.", "ลงทะเบียนแล้ว");
    }

    private JsonObject departments() {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Department d : store.seed.departments) {
            rows.add(obj("aid", d.aid, "name", d.name));
        }
        return list(rows);
    }

    private JsonObject registerDevice(Map<String, String> q) {
        Map<String, String> device = new HashMap<>();
        device.put("device_id", p(q, "device_id"));
        device.put("device_token", p(q, "device_token"));
        device.put("user_aid", p(q, "user_aid"));
        store.pushDevices.removeIf(d -> d.get("device_id").equals(device.get("device_id")));
        store.pushDevices.add(device);
        return ok(obj("device_id", device.get("device_id")));
    }

    private JsonObject profile(Store.User u, String base) {
        JsonObject profile = obj("aid", u.aid, "avatar_path", cover(base, u.avatar), "birthday", "", "contact_number",
                u.contact_number, "cover_photo_path", "", "email", u.username, "first_name", u.first_name, "is_mom", 0,
                "last_name", u.last_name, "profile_name", u.first_name, "province_aid", "", "province_name", "",
                "relationship", "", "user_type_aid", "");
        JsonObject child = obj("child_age", 0, "child_birthday", "", "child_cover_photo_path", "", "child_gender", "",
                "child_name", "");
        return ok(obj("profile", profile, "child", child));
    }

    // ---- catalogue ----

    private int productTypeAid(Store.Product p) {
        String type = type(p);
        return type.equals("magazine") ? 2 : type.equals("vdo") ? 3 : 1;
    }

    /** The kind of file an e-item is read from: its format ("epub"), else "pdf"; "" when it has none. */
    private static String fileType(Store.Product p) {
        return p.pages <= 0 ? "" : blank(p.format) ? "pdf" : p.format;
    }

    private String type(Store.Product p) {
        Store.ProductMain m = store.main(p.product_main_aid);
        return m == null ? "book" : m.type;
    }

    private boolean electronic(Store.Product p) {
        Store.ProductMain m = store.main(p.product_main_aid);
        return m != null && m.ebook;
    }

    private double reviewPoint(Store.Product p) {
        double sum = 0;
        int n = 0;
        for (Store.Review r : store.seed.reviews) {
            if (r.product_aid.equals(p.aid)) {
                sum += r.point;
                n++;
            }
        }
        return n == 0 ? 0 : Math.round(sum / n * 10) / 10.0;
    }

    private JsonObject productRow(Store.Product p, String base) {
        Store.Category c = store.category(p.category_aid);
        return obj("parent_aid", p.aid, "type", type(p), "title", p.title, "author", p.author, "cover_image",
                cover(base, p.colour), "product_main_aid", p.product_main_aid, "product_type_aid",
                Integer.toString(productTypeAid(p)), "product_category_aid", p.category_aid, "product_category_name",
                c == null ? "" : c.name, "publisher_name", p.publisher, "isbn", p.isbn, "created_date", p.created_date,
                "publish_date", p.publish_date, "review_point", Double.toString(reviewPoint(p)));
    }

    private JsonObject productMains(String base) {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.ProductMain m : store.seed.product_mains) {
            rows.add(obj("product_main_aid", m.aid, "product_main_name", m.name, "product_main_name_th", m.name_th,
                    "product_main_image", cover(base, m.colour)));
        }
        return list(rows);
    }

    private JsonObject productCategories(Map<String, String> q) {
        String main = p(q, "product_main_aid");
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Category c : store.seed.categories) {
            if (main.isEmpty() || c.product_main_aid.equals(main)) {
                rows.add(obj("product_category_aid", c.aid, "product_category_name", c.name, "product_main_aid", c.product_main_aid));
            }
        }
        String order = p(q, "order_by");
        sortRows(rows, order.endsWith("_desc") ? "product_category_name DESC" : "product_category_name ASC");
        return list(rows);
    }

    private boolean showOption(Store.Product p, String option) {
        if (option.equals("ebook")) {
            return electronic(p);
        } else if (option.equals("none_ebook")) {
            return !electronic(p);
        }
        return true;
    }

    private void sortProducts(List<Store.Product> items, String order) {
        Comparator<Store.Product> byCreated = Comparator.comparing(p -> p.created_date);
        Comparator<Store.Product> byTitle = Comparator.comparing(p -> p.title.toLowerCase(Locale.ROOT));
        Comparator<Store.Product> byAuthor = Comparator.comparing(p -> p.author.toLowerCase(Locale.ROOT));
        switch (order) {
            case "created_date_asc": items.sort(byCreated.thenComparing(byTitle)); break;
            case "title_asc": items.sort(byTitle); break;
            case "title_desc": items.sort(byTitle.reversed()); break;
            case "author_asc": items.sort(byAuthor.thenComparing(byTitle)); break;
            case "author_desc": items.sort(byAuthor.reversed().thenComparing(byTitle)); break;
            case "match": break;
            default: items.sort(byCreated.reversed().thenComparing(byTitle));
        }
    }

    private JsonObject productList(Map<String, String> q, String base) {
        String main = p(q, "product_main_aid");
        String category = p(q, "category");
        String type = p(q, "type");
        String option = p(q, "show_option");
        List<Store.Product> items = new ArrayList<>();
        for (Store.Product p : store.seed.products) {
            if ((main.isEmpty() || p.product_main_aid.equals(main))
                    && (category.isEmpty() || category.equals("0") || category.equals(p.category_aid))
                    && (type.isEmpty() || type.equals(type(p)))
                    && showOption(p, option)) {
                items.add(p);
            }
        }
        sortProducts(items, p(q, "order_by"));
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Product p : page(items, p(q, "limit_start"), p(q, "no_record"))) {
            rows.add(productRow(p, base));
        }
        return list(rows);
    }

    private String field(Store.Product p, String name) {
        String v;
        switch (name) {
            case "title": v = p.title; break;
            case "author": v = p.author; break;
            case "publisher": v = p.publisher; break;
            case "isbn": v = p.isbn; break;
            case "call_number": v = p.call_number; break;
            case "tag":
            case "keyword": v = p.tags; break;
            case "content": v = p.description; break;
            default: v = "";
        }
        return v == null ? "" : v.toLowerCase(Locale.ROOT);
    }

    private JsonObject search(Map<String, String> q, String base, String defaultField) {
        String keyword = p(q, "keyword").replace(',', ' ').trim().toLowerCase(Locale.ROOT);
        if (keyword.replace(" ", "").length() < 2) {
            return fail("invalid_input", "Keyword must contain at least 2 letters.", "คำค้นต้องมีอย่างน้อย 2 ตัวอักษร");
        }
        String searchIn = p(q, "search_in").isEmpty() ? defaultField : p(q, "search_in");
        List<String> fields = new ArrayList<>();
        for (String f : searchIn.split(",")) {
            if (f.trim().equals("all")) {
                fields.add("title");
                fields.add("author");
                fields.add("publisher");
                fields.add("isbn");
                fields.add("tag");
                fields.add("content");
            } else if (!f.trim().isEmpty()) {
                fields.add(f.trim());
            }
        }
        boolean any = p(q, "search_option").equals("or");
        String main = p(q, "product_main_aid");
        String option = p(q, "show_option");
        String[] words = keyword.split("\\s+");
        List<Store.Product> items = new ArrayList<>();
        Map<String, Integer> score = new HashMap<>();
        for (Store.Product p : store.seed.products) {
            if (!(main.isEmpty() || p.product_main_aid.equals(main)) || !showOption(p, option)) {
                continue;
            }
            int hits = 0;
            int wordsFound = 0;
            for (String w : words) {
                boolean found = false;
                for (String f : fields) {
                    String value = field(p, f);
                    boolean match = f.equals("isbn") ? value.replace("-", "").contains(w.replace("-", "")) : value.contains(w);
                    if (match) {
                        hits += f.equals("title") ? 3 : 1;
                        found = true;
                    }
                }
                if (found) {
                    wordsFound++;
                }
            }
            if (any ? wordsFound > 0 : wordsFound == words.length) {
                items.add(p);
                score.put(p.aid, hits);
            }
        }
        String order = p(q, "order_by");
        if (order.isEmpty() || order.equals("match")) {
            items.sort(Comparator.comparing((Store.Product p) -> -score.get(p.aid)).thenComparing(p -> p.title.toLowerCase(Locale.ROOT)));
        } else {
            sortProducts(items, order);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Product p : page(items, p(q, "limit_start"), p(q, "no_record"))) {
            rows.add(productRow(p, base));
        }
        return list(rows);
    }

    private JsonObject copyRow(Store.Copy c, Store.User me, String base) {
        Store.Product p = c.product;
        boolean ebook = electronic(p);
        String userAid = me == null ? null : me.aid;
        int place = userAid == null ? 0 : store.place(c, userAid);
        Store.Loan loan = store.activeLoan(c);
        // A printed copy is on the member's shelf while he has it on loan.
        boolean onShelf = userAid != null && (ebook ? store.shelfItem(userAid, c.aid) != null : loan != null && loan.userAid.equals(userAid));
        boolean available = store.availableTo(c, userAid);
        int remain = onShelf ? 0 : available ? (place > 0 ? 1 : store.free(c) - store.queue(c).size()) : 0;
        int mine = 0;
        for (Store.ShelfItem s : store.shelf) {
            if (s.userAid.equals(userAid)) {
                mine++;
            }
        }
        String description = me != null && ebook && !onShelf && mine >= MAX_SHELF ? "Your circulating book shelf is max." : "";
        String status;
        if (ebook) {
            status = onShelf ? "On your shelf" : store.free(c) > 0 ? "Available" : "All licences in use";
        } else if (loan != null) {
            status = userAid != null && loan.userAid.equals(userAid) ? "Borrowed by you, due " + loan.due : "On loan, due " + loan.due;
        } else {
            status = store.queue(c).isEmpty() ? "Available" : "On hold for a reservation";
        }
        JsonObject shelf = obj("is_on_myshelf", onShelf ? 1 : 0, "remain", remain, "rental_period", Integer.toString(LOAN_DAYS),
                "is_available", available ? 1 : 0, "description", description, "my_queue", place);
        JsonArray playlist = new JsonArray();
        for (Store.Chapter ch : p.playlist) {
            JsonArray files = new JsonArray();
            for (Store.AudioFile f : ch.files) {
                files.add(obj("aid", f.aid, "book_file_aid", f.aid, "playlist_aid", ch.aid, "name", f.name, "time",
                        minutes(f.seconds), "type", f.voice, "upload_path", "files/audio/", "file_type", "mp3"));
            }
            playlist.add(obj("aid", ch.aid, "name", ch.name, "book_file_audio", files));
        }
        return obj("copy_aid", c.aid, "copy_barcode", c.barcode, "copy_cid", c.barcode, "copy_title", blank(c.location) ? "" : " (" + c.barcode + ")",
                "copy_shelf_location_name", blank(c.location) ? "" : c.location, "copy_is_ebook", ebook ? "1" : "0",
                "copy_is_ebook_license", ebook ? "1" : "0", "copy_ebook_concurrence", ebook ? Integer.toString(c.concurrence) : "0",
                "copy_digital_file_type", ebook ? fileType(p) : "", "copy_expired_date", "",
                "copy_publish_date", p.publish_date, "copy_nonconsume_identifier", "", "copy_file_upload", "",
                "copy_upload_path", "", "copy_status", status, "total_queue", store.queue(c).size(), "my_queue", place,
                "shelf_available", shelf, "playlist", playlist);
    }

    private JsonObject detailResult(Store.Product p, Store.User me, String base) {
        Store.Category c = store.category(p.category_aid);
        JsonArray categories = new JsonArray();
        if (c != null) {
            categories.add(c.name);
        }
        JsonArray copies = new JsonArray();
        for (Store.Copy copy : p.copies) {
            copies.add(copyRow(copy, me, base));
        }
        List<JsonObject> fields = new ArrayList<>();
        String[][] biblio = {{"020", "ISBN", p.isbn, "isbn"}, {"100", "Author", p.author, "author"},
                {"245", "Title", p.title, "title"}, {"260", "Publisher", p.publisher, "publisher"},
                {"090", "Call number", p.call_number, "call_number"}, {"300", "Pages", p.pages > 0 ? Integer.toString(p.pages) : "", "total_page"},
                {"856", "Online access", p.ext_source, "ext-source"}};
        int seq = 0;
        for (String[] b : biblio) {
            if (!blank(b[2])) {
                fields.add(obj("tag", b[0], "name", b[1], "product_main_field_name", b[1], "field_data", b[2], "field_data_link", "",
                        "product_main_field_cid", b[3], "sequence", Integer.toString(++seq), "parent_aid", p.aid,
                        "ind1_cd", "", "ind2_cd", "", "subfield_cd", "a", "input_type", "text", "is_required", "0", "num_rows", 1));
            }
        }
        boolean vdoOnShelf = false;
        for (Store.VdoShelfItem v : store.vdoShelf) {
            if (me != null && v.userAid.equals(me.aid) && v.parentAid.equals(p.aid)) {
                vdoOnShelf = true;
            }
        }
        String url = blank(p.url) ? "" : p.url.startsWith("http") ? p.url : base + p.url;
        return obj("parent_aid", p.aid, "parent_cid", p.aid, "product_main_aid", p.product_main_aid, "product_type_aid",
                Integer.toString(productTypeAid(p)), "type", type(p), "title", p.title, "author", p.author,
                "description", p.description, "category_list", categories, "review_point", Double.toString(reviewPoint(p)),
                "cover_image", cover(base, p.colour), "publisher_aid", "", "publisher_name", p.publisher,
                "publish_date", p.publish_date, "publish_year", datePart(p.publish_date, 0), "publish_month",
                datePart(p.publish_date, 1), "publish_day", datePart(p.publish_date, 2), "copy_list", copies,
                "biblio_field_result", array(fields), "is_on_myshelf", vdoOnShelf ? 1 : 0, "link_youtube",
                blank(p.link_youtube) ? "" : p.link_youtube, "url", url, "product_id_cc", blank(p.product_id_cc) ? "" : p.product_id_cc,
                "transfer_from_cc", blank(p.transfer_from_cc) ? "0" : p.transfer_from_cc);
    }

    private JsonObject detail(Map<String, String> q, Store.User me, String base) {
        Store.Product p = store.product(p(q, "id"));
        if (p == null) {
            return notFound();
        }
        return ok(detailResult(p, me, base));
    }

    private JsonObject reviews(Map<String, String> q, String base) {
        Store.Product p = store.product(p(q, "id"));
        if (p == null) {
            return notFound();
        }
        List<Store.Review> found = new ArrayList<>();
        for (Store.Review r : store.seed.reviews) {
            if (r.product_aid.equals(p.aid)) {
                found.add(r);
            }
        }
        String order = p(q, "order_by");
        Comparator<Store.Review> byDate = Comparator.comparing(r -> r.date);
        found.sort(order.equals("review_date_asc") ? byDate : order.equals("review_point_desc")
                ? Comparator.comparing((Store.Review r) -> -r.point).thenComparing(byDate.reversed()) : byDate.reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Review r : page(found, "0", p(q, "no_record"))) {
            Store.User u = store.user(r.user_aid);
            rows.add(obj("type", type(p), "parent_aid", p.aid, "review_avatar", cover(base, u == null ? null : u.avatar),
                    "review_name", u == null ? "" : u.first_name + " " + u.last_name,
                    "review_point", Double.toString(r.point), "review_description", r.description, "review_date", r.date));
        }
        return list(rows);
    }

    private JsonObject addReview(Map<String, String> q, Store.User me) {
        Store.Product p = store.product(p(q, "id"));
        if (p == null) {
            return notFound();
        }
        double point;
        try {
            point = Double.parseDouble(p(q, "point"));
        } catch (NumberFormatException e) {
            point = -1;
        }
        if (point < 1 || point > 5) {
            return fail("invalid_input", "Please give a rating from 1 to 5 stars.", "กรุณาให้คะแนน 1 ถึง 5 ดาว");
        }
        if (blank(p(q, "description"))) {
            return fail("invalid_input", "Please write your review.", "กรุณาเขียนความคิดเห็น");
        }
        store.seed.reviews.removeIf(r -> r.product_aid.equals(p.aid) && r.user_aid.equals(me.aid));
        Store.Review r = new Store.Review();
        r.product_aid = p.aid;
        r.user_aid = me.aid;
        r.point = point;
        r.description = p(q, "description");
        r.date = Store.now();
        store.seed.reviews.add(r);
        return ok(obj("review_point", Double.toString(reviewPoint(p))), "Thank you for your review.", "ขอบคุณสำหรับความคิดเห็น");
    }

    // ---- reservations and loans ----

    private JsonObject reserve(Map<String, String> q, Store.User me) {
        Store.Copy c = store.copy(p(q, "copy_aid"));
        if (c == null) {
            return notFound();
        }
        if (store.place(c, me.aid) > 0) {
            return fail("duplicate", "You have already reserved this item.", "ท่านจองรายการนี้แล้ว");
        }
        if (store.shelfItem(me.aid, c.aid) != null) {
            return fail("duplicate", "This item is already on your shelf.", "รายการนี้อยู่บนชั้นหนังสือของท่านแล้ว");
        }
        Store.Loan loan = store.activeLoan(c);
        if (loan != null && loan.userAid.equals(me.aid)) {
            return fail("duplicate", "You are borrowing this item.", "ท่านกำลังยืมรายการนี้อยู่");
        }
        Store.Reservation r = new Store.Reservation();
        r.userAid = me.aid;
        r.copyAid = c.aid;
        r.created = Store.now();
        r.confirmCode = store.newCode();
        r.order = Integer.parseInt(store.newId());
        store.reservations.add(r);
        return ok(obj("copy_aid", c.aid, "my_queue", store.place(c, me.aid)), "Reserved.", "จองแล้ว");
    }

    private JsonObject cancelReserve(Map<String, String> q, Store.User me) {
        String copyAid = p(q, "copy_aid");
        boolean removed = store.reservations.removeIf(r -> r.userAid.equals(me.aid) && r.copyAid.equals(copyAid));
        if (!removed) {
            return fail("not_found", "You have no reservation for this item.", "ไม่พบการจองรายการนี้");
        }
        return ok(obj("copy_aid", copyAid), "The reservation has been cancelled.", "ยกเลิกการจองแล้ว");
    }

    private JsonObject reserveRow(Store.Reservation r, Store.User me, String base) {
        Store.Copy c = store.copy(r.copyAid);
        Store.Product p = c.product;
        int place = store.place(c, me.aid);
        return obj("copy_aid", c.aid, "copy_barcode", c.barcode, "parent_aid", p.aid, "title", p.title, "author", p.author,
                "cover_image", cover(base, p.colour), "type", type(p), "product_type_aid", Integer.toString(productTypeAid(p)),
                "product_main_aid", p.product_main_aid, "confirm_code", r.confirmCode, "my_queue", place,
                "total_queue", store.queue(c).size(), "status", store.availableTo(c, me.aid) ? 1 : 0,
                "reserve_date", r.created);
    }

    /**
     * The member's reservations: of e-copies (ebooks true), printed copies (false) or all (null); type
     * is a kind ("book") or a product main aid ("3", as the reserving list reloads with).
     */
    private JsonObject reserveList(Store.User me, String type, String main, Boolean ebooks, String base) {
        List<JsonObject> rows = new ArrayList<>();
        List<Store.Reservation> mine = new ArrayList<>();
        for (Store.Reservation r : store.reservations) {
            if (r.userAid.equals(me.aid)) {
                mine.add(r);
            }
        }
        mine.sort(Comparator.comparing(r -> r.order));
        for (Store.Reservation r : mine) {
            Store.Copy c = store.copy(r.copyAid);
            if ((ebooks == null || store.isEbook(c) == ebooks) && (type.isEmpty() || type.equals(type(c.product)) || type.equals(c.product.product_main_aid))
                    && (main.isEmpty() || main.equals(c.product.product_main_aid))) {
                rows.add(reserveRow(r, me, base));
            }
        }
        return list(rows);
    }

    private JsonObject confirmReserve(Map<String, String> q, Store.User me) {
        Store.Copy c = store.copy(p(q, "copy_aid"));
        Store.Reservation mine = null;
        for (Store.Reservation r : store.reservations) {
            if (c != null && r.userAid.equals(me.aid) && r.copyAid.equals(c.aid)) {
                mine = r;
            }
        }
        if (mine == null) {
            return fail("not_found", "You have no reservation for this item.", "ไม่พบการจองรายการนี้");
        }
        if (!mine.confirmCode.equals(p(q, "confirm_code"))) {
            return fail("invalid_code", "The confirmation code is not correct.", "รหัสยืนยันไม่ถูกต้อง");
        }
        if (!store.availableTo(c, me.aid)) {
            return fail("not_available", "This item is not available yet. Please wait for your turn.", "รายการนี้ยังไม่ว่าง กรุณารอคิว");
        }
        if (store.isEbook(c)) {
            store.putOnShelf(me.aid, c, Store.now());
            return ok(obj("copy_aid", c.aid), "The item has been added to your shelf.", "เพิ่มลงชั้นหนังสือแล้ว");
        }
        JsonObject failed = checkLoanLimit(me);
        if (failed != null) {
            return failed;
        }
        Store.Reservation done = mine;
        store.reservations.remove(done);
        Store.Loan loan = newLoan(me, c);
        return ok(obj("copy_aid", c.aid, "due_date", loan.due), "Borrowed.", "ยืมแล้ว");
    }

    private JsonObject checkLoanLimit(Store.User me) {
        int active = 0;
        for (Store.Loan l : store.loans) {
            if (l.userAid.equals(me.aid) && l.returned.isEmpty()) {
                active++;
            }
        }
        return active >= MAX_LOANS ? fail("limit", "You have reached your borrowing limit.", "ท่านยืมครบจำนวนแล้ว") : null;
    }

    private Store.Loan newLoan(Store.User me, Store.Copy c) {
        Store.Loan loan = new Store.Loan();
        loan.userAid = me.aid;
        loan.copyAid = c.aid;
        loan.borrowed = Store.now();
        loan.due = LocalDate.now().plusDays(LOAN_DAYS).format(Store.DATE);
        store.loans.add(loan);
        return loan;
    }

    private JsonObject loanRow(Store.Loan l, String base) {
        Store.Copy c = store.copy(l.copyAid);
        Store.Product p = c.product;
        String image = cover(base, p.colour);
        int times = 0;
        for (Store.Loan other : store.loans) {
            if (other.userAid.equals(l.userAid) && other.copyAid.equals(l.copyAid)) {
                times++;
            }
        }
        return obj("copy_aid", c.aid, "copy_barcode", c.barcode, "parent_aid", p.aid, "title", p.title, "author", p.author,
                "cover_image", image, "cover_image_cover", image, "cover_image_ori", image, "cover_image_thumb", image,
                "type", type(p), "user_aid", l.userAid, "borrowing_date", l.borrowed, "due_date", l.due,
                "returning_date", l.returned, "total_borrow", times, "renew_count", l.renewals);
    }

    private JsonObject renew(Map<String, String> q, Store.User me, String base) {
        Store.Copy c = store.copy(p(q, "copy_aid"));
        Store.Loan loan = c == null ? null : store.activeLoan(c);
        if (loan == null || !loan.userAid.equals(me.aid)) {
            return fail("not_found", "You are not borrowing this item.", "ท่านไม่ได้ยืมรายการนี้");
        }
        if (!store.queue(c).isEmpty()) {
            return fail("reserved", "This item is reserved by another member and cannot be renewed.", "รายการนี้มีผู้จองไว้ ไม่สามารถยืมต่อได้");
        }
        if (loan.renewals >= 1) {
            return fail("limit", "This loan has already been renewed.", "ยืมต่อครบจำนวนแล้ว");
        }
        loan.renewals++;
        loan.due = LocalDate.parse(loan.due, Store.DATE).plusDays(7).format(Store.DATE);
        JsonArray result = new JsonArray();
        result.add(loanRow(loan, base));
        return ok(result, "The loan has been renewed.", "ยืมต่อแล้ว");
    }

    private JsonObject transactions(Store.User me, String base) {
        List<Store.Loan> mine = new ArrayList<>();
        for (Store.Loan l : store.loans) {
            if (l.userAid.equals(me.aid)) {
                mine.add(l);
            }
        }
        mine.sort(Comparator.comparing((Store.Loan l) -> l.borrowed).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Loan l : mine) {
            rows.add(loanRow(l, base));
        }
        return list(rows);
    }

    private JsonObject ebookHistory(Store.User me, String base) {
        List<Store.EHistory> mine = new ArrayList<>();
        for (Store.EHistory h : store.ehistory) {
            if (h.userAid.equals(me.aid)) {
                mine.add(h);
            }
        }
        mine.sort(Comparator.comparing((Store.EHistory h) -> h.borrowed).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (Store.EHistory h : mine) {
            Store.Copy c = store.copy(h.copyAid);
            Store.Product p = c.product;
            String image = cover(base, p.colour);
            rows.add(obj("copy_aid", c.aid, "parent_aid", p.aid, "title", p.title, "author", p.author, "cover_image", image,
                    "cover_image_cover", image, "cover_image_ori", image, "cover_image_thumb", image, "type", type(p),
                    "user_aid", h.userAid, "status", h.returned.isEmpty() ? "on shelf" : "return", "borrow", h.borrowed,
                    "return", h.returned, "borrowing_date", h.borrowed, "due_date", h.due, "returning_date", "",
                    "total_borrow", 1));
        }
        return list(rows);
    }

    /** Borrow by barcode: confirm_action "1" with confirm_code "1" lends it, anything else only checks. */
    private JsonObject borrow(Map<String, String> q, Store.User me, String base) {
        Store.Copy c = store.copyByBarcode(p(q, "barcode"));
        if (c == null || store.isEbook(c)) {
            return fail("not_found", "No item has this barcode.", "ไม่พบรายการที่มีบาร์โค้ดนี้");
        }
        Store.Loan loan = store.activeLoan(c);
        if (loan != null) {
            return loan.userAid.equals(me.aid)
                    ? fail("duplicate", "You are already borrowing this item.", "ท่านยืมรายการนี้อยู่แล้ว")
                    : fail("on_loan", "This item is on loan to another member.", "รายการนี้ถูกยืมอยู่");
        }
        if (!store.availableTo(c, me.aid)) {
            return fail("reserved", "This item is held for a member who reserved it.", "รายการนี้ถูกจองไว้สำหรับสมาชิกท่านอื่น");
        }
        JsonObject failed = checkLoanLimit(me);
        if (failed != null) {
            return failed;
        }
        Store.Product p = c.product;
        if (p(q, "confirm_action").equals("1") && p(q, "confirm_code").equals("1")) {
            store.reservations.removeIf(r -> r.userAid.equals(me.aid) && r.copyAid.equals(c.aid));
            Store.Loan made = newLoan(me, c);
            return ok(loanRow(made, base), "Borrowed. Please return it by " + made.due + ".", "ยืมแล้ว กรุณาคืนภายในวันที่ " + made.due);
        }
        return ok(obj("copy_aid", c.aid, "copy_barcode", c.barcode, "parent_aid", p.aid, "title", p.title, "author", p.author,
                "cover_image", cover(base, p.colour), "type", type(p),
                "due_date", LocalDate.now().plusDays(LOAN_DAYS).format(Store.DATE)));
    }

    /** Return by barcode: confirm_action "1" with confirm_code "1" returns it, anything else only checks. */
    private JsonObject giveBack(Map<String, String> q, Store.User me, String base) {
        Store.Copy c = store.copyByBarcode(p(q, "barcode"));
        Store.Loan loan = c == null ? null : store.activeLoan(c);
        if (loan == null || !loan.userAid.equals(me.aid)) {
            return fail("not_found", "You are not borrowing an item with this barcode.", "ท่านไม่ได้ยืมรายการที่มีบาร์โค้ดนี้");
        }
        if (p(q, "confirm_action").equals("1") && p(q, "confirm_code").equals("1")) {
            loan.returned = Store.now();
            return ok(loanRow(loan, base), "Returned. Thank you.", "คืนแล้ว ขอบคุณ");
        }
        Store.Product p = c.product;
        return ok(obj("copy_aid", c.aid, "copy_barcode", c.barcode, "parent_aid", p.aid, "title", p.title, "author",
                p.author, "cover_image", cover(base, p.colour), "type", type(p), "due_date", loan.due));
    }

    // ---- shelf ----

    private JsonObject shelf(Store.User me, String main, String base) {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.ShelfItem s : store.shelf) {
            Store.Copy c = store.copy(s.copyAid);
            Store.Product p = c.product;
            boolean audio = "10".equals(p.product_main_aid);
            if (!s.userAid.equals(me.aid) || (main.isEmpty() ? audio : !main.equals(p.product_main_aid))) {
                continue;
            }
            rows.add(obj("type", type(p), "title", p.title, "author", p.author, "description", p.description,
                    "cover_image", cover(base, p.colour), "is_license", "1", "welcome_msg", "", "user_aid", me.aid,
                    "shelf_created_date", s.added, "shelf_updated_date", s.added, "shelf_expiration_date", s.expires,
                    "copy_aid", c.aid, "copy_cid", c.barcode, "copy_barcode", c.barcode, "copy_upload_path", "",
                    "copy_file_upload", "", "copy_publish_date", p.publish_date, "copy_publish_day", datePart(p.publish_date, 2),
                    "copy_publish_month", datePart(p.publish_date, 1), "copy_publish_year", datePart(p.publish_date, 0),
                    "copy_updated_date", p.created_date, "copy_updated_day", datePart(p.created_date, 2),
                    "copy_updated_month", datePart(p.created_date, 1), "copy_updated_year", datePart(p.created_date, 0),
                    "parent_aid", p.aid, "parent_publish_date", p.publish_date, "parent_publish_day", datePart(p.publish_date, 2),
                    "parent_publish_month", datePart(p.publish_date, 1), "parent_publish_year", datePart(p.publish_date, 0),
                    "parent_updated_date", p.created_date, "parent_updated_day", datePart(p.created_date, 2),
                    "parent_updated_month", datePart(p.created_date, 1), "parent_updated_year", datePart(p.created_date, 0),
                    "copy_digital_file_type", fileType(p), "product_type_aid", Integer.toString(productTypeAid(p)),
                    "product_main_aid", p.product_main_aid, "product_id_cc", blank(p.product_id_cc) ? "" : p.product_id_cc,
                    "transfer_from_cc", blank(p.transfer_from_cc) ? "0" : p.transfer_from_cc));
        }
        return list(rows);
    }

    private JsonObject addToShelf(Map<String, String> q, Store.User me) {
        Store.Copy c = store.copy(p(q, "copy_id"));
        if (c == null || !store.isEbook(c)) {
            return fail("not_found", "This item cannot be put on a shelf.", "ไม่สามารถเพิ่มรายการนี้ลงชั้นหนังสือได้");
        }
        if (store.shelfItem(me.aid, c.aid) != null) {
            return fail("duplicate", "This item is already on your shelf.", "รายการนี้อยู่บนชั้นหนังสือของท่านแล้ว");
        }
        int mine = 0;
        for (Store.ShelfItem s : store.shelf) {
            if (s.userAid.equals(me.aid)) {
                mine++;
            }
        }
        if (mine >= MAX_SHELF) {
            return fail("limit", "Your circulating book shelf is max.", "ชั้นหนังสือของท่านเต็มแล้ว");
        }
        if (!store.availableTo(c, me.aid)) {
            return fail("not_available", "All licences of this item are in use. Please reserve it.", "สิทธิ์การยืมรายการนี้ถูกใช้หมดแล้ว กรุณาจอง");
        }
        store.putOnShelf(me.aid, c, Store.now());
        return ok(obj("copy_aid", c.aid), "Added to your shelf.", "เพิ่มลงชั้นหนังสือแล้ว");
    }

    private JsonObject removeFromShelf(Map<String, String> q, Store.User me) {
        Store.ShelfItem s = store.shelfItem(me.aid, p(q, "copy_id"));
        if (s == null) {
            return fail("not_found", "This item is not on your shelf.", "ไม่พบรายการนี้บนชั้นหนังสือ");
        }
        store.takeOffShelf(s);
        return ok(obj("copy_aid", s.copyAid), "Removed from your shelf.", "นำออกจากชั้นหนังสือแล้ว");
    }

    private JsonObject vdoShelf(Store.User me, String base) {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.VdoShelfItem v : store.vdoShelf) {
            Store.Product p = store.product(v.parentAid);
            if (!v.userAid.equals(me.aid) || p == null) {
                continue;
            }
            String expires = LocalDateTime.parse(v.added, Store.DATE_TIME).plusDays(LOAN_DAYS).format(Store.DATE_TIME);
            rows.add(obj("type", type(p), "title", p.title, "author", p.author, "description", p.description,
                    "cover_image", cover(base, p.colour), "copy_file_upload", "", "link_youtube", blank(p.link_youtube) ? "" : p.link_youtube,
                    "url", blank(p.url) ? "" : p.url.startsWith("http") ? p.url : base + p.url, "parent_aid", p.aid,
                    "parent_publish_date", p.publish_date, "parent_publish_day", datePart(p.publish_date, 2),
                    "parent_publish_month", datePart(p.publish_date, 1), "parent_publish_year", datePart(p.publish_date, 0),
                    "parent_updated_date", p.created_date, "parent_updated_day", datePart(p.created_date, 2),
                    "parent_updated_month", datePart(p.created_date, 1), "parent_updated_year", datePart(p.created_date, 0),
                    "product_main_aid", p.product_main_aid, "product_type_aid", Integer.toString(productTypeAid(p)),
                    "shelf_created_date", v.added, "shelf_created_day", datePart(v.added, 2), "shelf_created_month",
                    datePart(v.added, 1), "shelf_created_year", datePart(v.added, 0), "shelf_expiration_date", expires,
                    "shelf_updated_date", v.added, "shelf_updated_day", datePart(v.added, 2), "shelf_updated_month",
                    datePart(v.added, 1), "shelf_updated_year", datePart(v.added, 0), "user_aid", me.aid));
        }
        return list(rows);
    }

    private JsonObject addVdo(Map<String, String> q, Store.User me) {
        Store.Product p = store.product(p(q, "parent_aid"));
        if (p == null || !type(p).equals("vdo")) {
            return fail("not_found", "No video has this id.", "ไม่พบวิดีโอนี้");
        }
        for (Store.VdoShelfItem v : store.vdoShelf) {
            if (v.userAid.equals(me.aid) && v.parentAid.equals(p.aid)) {
                return fail("duplicate", "This video is already on your shelf.", "วิดีโอนี้อยู่บนชั้นของท่านแล้ว");
            }
        }
        Store.VdoShelfItem v = new Store.VdoShelfItem();
        v.userAid = me.aid;
        v.parentAid = p.aid;
        v.added = Store.now();
        store.vdoShelf.add(v);
        return ok(obj("parent_aid", p.aid), "Added to your shelf.", "เพิ่มลงชั้นแล้ว");
    }

    private JsonObject removeVdo(Map<String, String> q, Store.User me) {
        String aid = p(q, "parent_aid");
        if (!store.vdoShelf.removeIf(v -> v.userAid.equals(me.aid) && v.parentAid.equals(aid))) {
            return fail("not_found", "This video is not on your shelf.", "ไม่พบวิดีโอนี้บนชั้นของท่าน");
        }
        return ok(obj("parent_aid", aid), "Removed from your shelf.", "นำออกจากชั้นแล้ว");
    }

    // ---- book files ----

    private JsonObject preview(Map<String, String> q, String base) {
        Store.Copy c = store.copy(p(q, "copy_id"));
        if (c == null || !store.isEbook(c) || c.product.pages <= 0) {
            return fail("no_file", "No preview for this item.", "ไม่มีตัวอย่างสำหรับรายการนี้");
        }
        int count = Math.min(PREVIEW_PAGES, c.product.pages);
        JsonArray pages = new JsonArray();
        int total = 0;
        for (int i = 1; i <= count; i++) {
            int size = fileBytes("preview/" + c.aid + "/page-" + i + ".pdf").length;
            total += size;
            pages.add(obj("page", "page-" + i, "size", size, "link", base + "files/preview/" + c.aid + "/page-" + i + ".pdf",
                    "medias", new JsonArray()));
        }
        return ok(obj("detail", obj("content_type", "PDF", "total_page", count, "total_size", total),
                "full_pdf", obj("link", "", "size", 0), "pages", pages));
    }

    private JsonObject download(Map<String, String> q, Store.User me, String base) {
        Store.Copy c = store.copy(p(q, "copy_id"));
        if (c == null || store.shelfItem(me.aid, c.aid) == null) {
            return fail("not_on_shelf", "Please add this item to your shelf first.", "กรุณาเพิ่มรายการนี้ลงชั้นหนังสือก่อน");
        }
        if (c.product.pages <= 0) {
            return fail("no_file", "This item has no file.", "รายการนี้ไม่มีไฟล์");
        }
        String path = "book/" + c.aid + "." + fileType(c.product);
        int size = fileBytes(path).length;
        JsonArray pages = new JsonArray();
        pages.add(obj("page", "1", "size", size, "link", base + "files/" + path, "medias", new JsonArray()));
        return ok(obj("detail", obj("content_type", fileType(c.product).toUpperCase(Locale.ROOT), "total_page", c.product.pages, "total_size", size),
                "full_pdf", obj("link", base + "files/" + path, "size", size), "pages", pages));
    }

    FileReply file(String path) {
        byte[] bytes = fileBytes(path);
        if (bytes == null) {
            return null;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".pdf") ? "application/octet-stream"
                : path.endsWith(".mp3") ? "audio/mpeg" : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        return new FileReply(type, bytes);
    }

    /** The bytes of a served file, made once and kept: covers, encrypted book and preview files, audio. */
    private byte[] fileBytes(String path) {
        byte[] cached = fileCache.get(path);
        if (cached != null) {
            return cached;
        }
        byte[] made = null;
        try {
            String[] parts = path.split("/");
            if (parts.length == 2 && parts[0].equals("cover") && parts[1].matches("[0-9a-fA-F]{6}\\.png")) {
                made = FileMaker.png(parts[1].substring(0, 6), 120, 160);
            } else if (parts.length == 2 && parts[0].equals("audio") && parts[1].endsWith(".mp3")) {
                made = FileMaker.mp3(3);
            } else if (parts.length == 2 && parts[0].equals("video") && parts[1].endsWith(".mp4")) {
                made = FileMaker.mp4();
            } else if (parts.length == 2 && parts[0].equals("book") && parts[1].endsWith(".pdf")) {
                Store.Copy c = store.copy(parts[1].substring(0, parts[1].length() - 4));
                if (c != null && store.isEbook(c) && fileType(c.product).equals("pdf")) {
                    made = encrypt(c, FileMaker.pdf(c.product.title, 1, c.product.pages, c.product.pages), SHELF_IV_WORD);
                }
            } else if (parts.length == 2 && parts[0].equals("book") && parts[1].endsWith(".epub")) {
                // The shelf copies an epub as it comes, so it is served unencrypted.
                Store.Copy c = store.copy(parts[1].substring(0, parts[1].length() - 5));
                if (c != null && store.isEbook(c) && fileType(c.product).equals("epub")) {
                    made = FileMaker.epub(c.product.title, c.product.pages);
                }
            } else if (parts.length == 3 && parts[0].equals("preview") && parts[2].matches("page-\\d+\\.pdf")) {
                Store.Copy c = store.copy(parts[1]);
                int page = Integer.parseInt(parts[2].substring(5, parts[2].length() - 4));
                if (c != null && store.isEbook(c) && page >= 1 && page <= Math.min(PREVIEW_PAGES, c.product.pages)) {
                    made = encrypt(c, FileMaker.pdf(c.product.title, page, 1, c.product.pages), PREVIEW_IV_WORD);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (made != null) {
            fileCache.put(path, made);
        }
        return made;
    }

    private byte[] encrypt(Store.Copy c, byte[] pdf, String ivWord) throws Exception {
        Store.Product p = c.product;
        if (blank(p.transfer_from_cc) || p.transfer_from_cc.equals("0")) {
            return FileMaker.encryptById(pdf, Integer.parseInt(p.aid), productTypeAid(p), type(p));
        }
        return FileMaker.encryptByProductId(pdf, p.product_id_cc, ivWord);
    }

    // ---- banners, help, contacts ----

    private JsonObject banners(String base) {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Banner b : store.seed.banners) {
            rows.add(obj("aid", b.aid, "cid", b.cid, "title", b.title, "cover_image_actual", cover(base, b.colour),
                    "cover_image_thumb", cover(base, b.colour)));
        }
        return list(rows);
    }

    private JsonObject help(Map<String, String> q, String base) {
        if (!p(q, "category_cid").equals("help")) {
            return notFound();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Store.HelpAd h : store.seed.help_ads) {
            rows.add(obj("parent_aid", h.aid, "title", h.title, "cover_image", cover(base, h.colour),
                    "product_category_aid", "", "product_category_name", "help", "product_type_aid", ""));
        }
        return list(rows);
    }

    private JsonObject contacts() {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Contact c : store.seed.contact_emails) {
            rows.add(obj("contact_name", c.contact_name, "contact_email", c.contact_email));
        }
        return list(rows);
    }

    // ---- news ----

    private int reactionCount(Store.News n, String kind) {
        int count = 0;
        for (Map.Entry<String, String> e : store.reactions.entrySet()) {
            if (e.getKey().endsWith("|" + n.aid) && e.getValue().equals(kind)) {
                count++;
            }
        }
        return count;
    }

    private int commentCount(Store.News n) {
        int count = 0;
        for (Store.Comment c : store.seed.news_comments) {
            if (c.news_aid.equals(n.aid)) {
                count++;
            }
        }
        return count;
    }

    private JsonObject newsRow(Store.News n, Store.User me, String base) {
        String reaction = me == null ? null : store.reactions.get(me.aid + "|" + n.aid);
        String text = n.description.replaceAll("<[^>]*>", "");
        return obj("aid", n.aid, "category_aid", n.category_aid, "title", n.title, "description", n.description,
                "draft_description", text.length() > 120 ? text.substring(0, 120) + "..." : text,
                "avatar_mini_path", base + "files/cover/795548.png", "cover_image_actual", "files/cover/" + n.colour + ".png",
                "first_name_th", n.author_first, "last_name_th", n.author_last, "publish_date_txt", n.publish_date,
                "end_date_txt", blank(n.end_date) ? "" : n.end_date, "read_time", n.read_time, "ref_link", blank(n.ref_link) ? "" : n.ref_link,
                "has_wowed", Boolean.toString("wow".equals(reaction)), "has_cheered", Boolean.toString("cheer".equals(reaction)),
                "has_thanked", Boolean.toString("thanks".equals(reaction)),
                "is_bookmarked", me != null && store.bookmarks.contains(me.aid + "|" + n.aid) ? 1 : 0,
                "total_wow", Integer.toString(reactionCount(n, "wow")), "total_cheer", Integer.toString(reactionCount(n, "cheer")),
                "total_thanks", Integer.toString(reactionCount(n, "thanks")), "total_comment", Integer.toString(commentCount(n)),
                "total_share", Integer.toString(n.total_share), "total_view", Integer.toString(n.total_view));
    }

    private List<Store.News> newsByDate() {
        List<Store.News> items = new ArrayList<>(store.seed.news);
        items.sort(Comparator.comparing((Store.News n) -> n.publish_date).reversed());
        return items;
    }

    private JsonObject newsCategories() {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.NewsCategory c : store.seed.news_categories) {
            rows.add(obj("aid", c.aid, "name", c.name));
        }
        return list(rows);
    }

    private JsonObject newsList(Map<String, String> q, Store.User me, String base) {
        String category = p(q, "category_aid");
        String keyword = p(q, "keyword").toLowerCase(Locale.ROOT);
        List<Store.News> items = new ArrayList<>();
        for (Store.News n : newsByDate()) {
            if ((category.isEmpty() || category.equals("0") || category.equals(n.category_aid))
                    && (keyword.isEmpty() || n.title.toLowerCase(Locale.ROOT).contains(keyword)
                    || n.description.toLowerCase(Locale.ROOT).contains(keyword))) {
                items.add(n);
            }
        }
        int size = number(p(q, "total_load"), 15);
        int pageNo = Math.max(1, number(p(q, "page"), 1));
        List<JsonObject> rows = new ArrayList<>();
        for (Store.News n : page(items, Integer.toString((pageNo - 1) * size), Integer.toString(size))) {
            rows.add(newsRow(n, me, base));
        }
        return list(rows);
    }

    private JsonObject popular(Map<String, String> q, String base, String which) {
        List<Store.News> items = new ArrayList<>();
        for (Store.News n : newsByDate()) {
            if (!which.equals("recommended") || n.recommended) {
                items.add(n);
            }
        }
        if (which.equals("popular")) {
            items.sort(Comparator.comparing((Store.News n) -> -reactionCount(n, "wow")).thenComparing(n -> -n.total_view));
        } else if (which.equals("talk")) {
            items.sort(Comparator.comparing((Store.News n) -> -commentCount(n)).thenComparing(n -> -n.total_view));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Store.News n : page(items, "0", p(q, "total_load"))) {
            String image = "files/cover/" + n.colour + ".png";
            rows.add(obj("aid", n.aid, "title", n.title, "created_date", n.publish_date, "cover_image_thumb_sq", image,
                    "cover_image_actual", image, "total_wow", Integer.toString(reactionCount(n, "wow"))));
        }
        return list(rows);
    }

    private JsonObject newsDetail(Map<String, String> q, Store.User me, String base) {
        Store.News n = store.news(p(q, "news_aid"));
        if (n == null) {
            return notFound();
        }
        n.total_view++;
        JsonObject reply = ok(newsRow(n, me, base));
        // The screens that open a news item read the member's reactions at the top level too.
        for (String key : new String[]{"has_wowed", "has_cheered", "has_thanked"}) {
            reply.add(key, reply.getAsJsonObject("result").get(key));
        }
        return reply;
    }

    private JsonObject comments(Map<String, String> q, Store.User me, String base) {
        Store.News n = store.news(p(q, "news_aid"));
        if (n == null) {
            return notFound();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Comment c : store.seed.news_comments) {
            if (!c.news_aid.equals(n.aid)) {
                continue;
            }
            Store.User u = store.user(c.user_aid);
            int wows = 0;
            for (String w : store.commentWows) {
                if (w.endsWith("|" + c.aid)) {
                    wows++;
                }
            }
            rows.add(obj("aid", c.aid, "parent_news_aid", n.aid, "comment", c.comment, "full_name_th",
                    u == null ? "" : u.first_name + " " + u.last_name, "avatar_mini_path", cover(base, u == null ? null : u.avatar),
                    "is_wowed_by_me", Boolean.toString(me != null && store.commentWows.contains(me.aid + "|" + c.aid)),
                    "total_wow", Integer.toString(wows), "created_date", c.date));
        }
        return list(rows);
    }

    private JsonObject addComment(Map<String, String> q, Store.User me) {
        Store.News n = store.news(p(q, "news_aid"));
        if (n == null) {
            return notFound();
        }
        if (blank(p(q, "comment"))) {
            return fail("invalid_input", "Please write a comment.", "กรุณาเขียนความคิดเห็น");
        }
        Store.Comment c = new Store.Comment();
        c.aid = store.newId();
        c.news_aid = n.aid;
        c.user_aid = me.aid;
        c.comment = p(q, "comment");
        c.date = Store.now();
        store.seed.news_comments.add(c);
        return ok(obj("aid", c.aid), "Your comment has been posted.", "แสดงความคิดเห็นแล้ว");
    }

    private JsonObject bookmark(Map<String, String> q, Store.User me) {
        Store.News n = store.news(p(q, "news_aid"));
        if (n == null) {
            return notFound();
        }
        String key = me.aid + "|" + n.aid;
        if (p(q, "status").equals("1")) {
            store.bookmarks.add(key);
            return ok(obj("news_aid", n.aid, "is_bookmarked", 1), "Added to your library successfully.", "เพิ่มลงคลังของท่านแล้ว");
        }
        store.bookmarks.remove(key);
        return ok(obj("news_aid", n.aid, "is_bookmarked", 0), "Removed from your library succssfully.", "นำออกจากคลังของท่านแล้ว");
    }

    /** One reaction per member and news item: "1" sets this kind (replacing another), "0" removes it. */
    private JsonObject react(Map<String, String> q, Store.User me, String kind) {
        Store.News n = store.news(p(q, "news_aid"));
        if (n == null) {
            return notFound();
        }
        String key = me.aid + "|" + n.aid;
        if (p(q, "status").equals("1")) {
            store.reactions.put(key, kind);
        } else if (kind.equals(store.reactions.get(key))) {
            store.reactions.remove(key);
        }
        return ok(newsRow(n, me, ""));
    }

    private JsonObject wowComment(Map<String, String> q, Store.User me) {
        Store.Comment c = store.comment(p(q, "comment_aid"));
        if (c == null) {
            return notFound();
        }
        if (p(q, "status").equals("1")) {
            store.commentWows.add(me.aid + "|" + c.aid);
        } else {
            store.commentWows.remove(me.aid + "|" + c.aid);
        }
        return ok(obj("comment_aid", c.aid));
    }

    private JsonObject newsShelf(Map<String, String> q, Store.User me, String base) {
        List<Store.News> items = new ArrayList<>();
        for (Store.News n : store.seed.news) {
            if (store.bookmarks.contains(me.aid + "|" + n.aid)) {
                items.add(n);
            }
        }
        String sort = p(q, "sort_by");
        Comparator<Store.News> byName = Comparator.comparing(n -> n.title.toLowerCase(Locale.ROOT));
        Comparator<Store.News> byDate = Comparator.comparing(n -> n.publish_date);
        items.sort(sort.equals("name_a") ? byName : sort.equals("name_d") ? byName.reversed()
                : sort.equals("date_a") ? byDate : byDate.reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (Store.News n : items) {
            String text = n.description.replaceAll("<[^>]*>", "");
            rows.add(obj("aid", n.aid, "cid", n.category_aid, "title", n.title, "title_short",
                    n.title.length() > 40 ? n.title.substring(0, 40) + "..." : n.title, "desc_short",
                    text.length() > 80 ? text.substring(0, 80) + "..." : text, "thumbnail", cover(base, n.colour),
                    "cover_image_file_type", "png", "upload_path", "files/cover/", "publish_date_txt", n.publish_date,
                    "read_time", n.read_time, "total_comment", Integer.toString(commentCount(n)),
                    "total_share", Integer.toString(n.total_share), "total_view", Integer.toString(n.total_view)));
        }
        return list(rows);
    }

    // ---- podcasts ----

    private JsonObject podcastCategories(Map<String, String> q) {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.PodcastCategory c : store.seed.podcast_categories) {
            rows.add(obj("aid", c.aid, "name", c.name, "weight", Integer.toString(c.weight)));
        }
        sortRows(rows, p(q, "order_by"));
        return list(page(rows, p(q, "skip"), p(q, "take")));
    }

    private List<Store.Episode> episodesOf(Store.Station s) {
        List<Store.Episode> items = new ArrayList<>();
        for (Store.Episode e : store.seed.episodes) {
            if (e.station_aid.equals(s.aid)) {
                items.add(e);
            }
        }
        items.sort(Comparator.comparing((Store.Episode e) -> e.published_date).reversed());
        return items;
    }

    private JsonObject stationRow(Store.Station s, Store.User me, String base) {
        int followers = 0;
        for (String f : store.follows) {
            if (f.endsWith("|" + s.aid)) {
                followers++;
            }
        }
        List<Store.Episode> episodes = episodesOf(s);
        Store.PodcastCategory category = null;
        for (Store.PodcastCategory c : store.seed.podcast_categories) {
            if (c.aid.equals(s.category_aid)) {
                category = c;
            }
        }
        JsonArray categories = new JsonArray();
        if (category != null) {
            categories.add(category.name);
        }
        return obj("aid", s.aid, "station_name", s.station_name, "creator_name", s.creator_name, "description", s.description,
                "cover_image_url", cover(base, s.colour), "category_aid", s.category_aid, "category_list", categories,
                "is_featured", s.featured ? "1" : "0", "is_fav", me != null && store.follows.contains(me.aid + "|" + s.aid) ? 1 : 0,
                "total_ep", Integer.toString(episodes.size()), "total_followers", Integer.toString(followers),
                "last_episode_published_date", episodes.isEmpty() ? "" : episodes.get(0).published_date,
                "created_date", s.created_date);
    }

    private JsonObject stations(Map<String, String> q, Store.User me, String base, boolean featured, boolean mine) {
        String category = p(q, "category_aid");
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Station s : store.seed.stations) {
            if ((!featured || s.featured) && (!mine || store.follows.contains(me.aid + "|" + s.aid))
                    && (category.isEmpty() || category.equals("0") || category.equals(s.category_aid))) {
                rows.add(stationRow(s, me, base));
            }
        }
        sortRows(rows, p(q, "order_by"));
        return list(page(rows, p(q, "skip"), p(q, "take")));
    }

    private JsonObject episodeRow(Store.Episode e, Store.User me, String base, boolean textFlags) {
        Store.Station s = store.station(e.station_aid);
        boolean fav = me != null && store.episodeFavs.contains(me.aid + "|" + e.aid);
        Integer played = me == null ? null : store.progress.get(me.aid + "|" + e.aid);
        int progress = played == null ? 0 : played;
        return obj("aid", e.aid, "station_aid", e.station_aid, "station_name", s.station_name, "creator_name", s.creator_name,
                "title", e.title, "description", e.description, "published_date", e.published_date, "created_date", e.published_date,
                "length", minutes(e.seconds), "length_in_seconds", Integer.toString(e.seconds),
                "total_plays", Integer.toString(e.total_plays), "file_path", base + "files/audio/episode-" + e.aid + ".mp3",
                "cover_image_url", cover(base, s.colour), "is_fav", textFlags ? (Object) (fav ? "1" : "0") : (Object) (fav ? 1 : 0),
                "progress", textFlags ? (Object) Integer.toString(progress) : (Object) progress,
                "progress_pct", Integer.toString(e.seconds == 0 ? 0 : Math.min(100, progress * 100 / e.seconds)));
    }

    private JsonObject newEpisodes(Map<String, String> q, Store.User me, String base) {
        boolean followsAny = false;
        for (String f : store.follows) {
            if (me != null && f.startsWith(me.aid + "|")) {
                followsAny = true;
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Episode e : store.seed.episodes) {
            if (!followsAny || store.follows.contains(me.aid + "|" + e.station_aid)) {
                rows.add(episodeRow(e, me, base, true));
            }
        }
        sortRows(rows, p(q, "order_by").isEmpty() ? "published_date DESC" : p(q, "order_by"));
        return list(page(rows, p(q, "skip"), p(q, "take")));
    }

    private JsonObject oneStation(Map<String, String> q, Store.User me, String base) {
        Store.Station s = store.station(p(q, "station_aid"));
        if (s == null) {
            return notFound();
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Episode e : episodesOf(s)) {
            rows.add(episodeRow(e, me, base, false));
        }
        sortRows(rows, p(q, "order_by"));
        return ok(obj("station", stationRow(s, me, base), "episodes", array(page(rows, p(q, "skip"), p(q, "take")))));
    }

    private JsonObject toggle(Set<String> set, Store.User me, String aid, String status, boolean exists) {
        if (!exists) {
            return notFound();
        }
        if (status.equals("1")) {
            set.add(me.aid + "|" + aid);
        } else {
            set.remove(me.aid + "|" + aid);
        }
        return ok(obj("aid", aid, "is_fav", status.equals("1") ? 1 : 0));
    }

    private JsonObject play(Map<String, String> q, Store.User me) {
        Store.Episode e = store.episode(p(q, "episode_aid"));
        if (e == null) {
            return notFound();
        }
        String key = me.aid + "|" + e.aid;
        if (!store.progress.containsKey(key)) {
            e.total_plays++;
        }
        store.progress.put(key, Math.max(0, Math.min(e.seconds, number(p(q, "progress"), 0))));
        return ok(obj("episode_aid", e.aid, "progress", store.progress.get(key), "total_plays", Integer.toString(e.total_plays)));
    }

    private JsonObject favEpisodes(Map<String, String> q, Store.User me, String base) {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Episode e : store.seed.episodes) {
            if (store.episodeFavs.contains(me.aid + "|" + e.aid)) {
                rows.add(episodeRow(e, me, base, false));
            }
        }
        sortRows(rows, p(q, "order_by"));
        return list(page(rows, p(q, "skip"), p(q, "take")));
    }

    private JsonObject podcastSearch(Map<String, String> q, Store.User me, String base) {
        String keyword = p(q, "keyword").toLowerCase(Locale.ROOT);
        if (keyword.isEmpty()) {
            return notFound();
        }
        List<JsonObject> stations = new ArrayList<>();
        for (Store.Station s : store.seed.stations) {
            if (s.station_name.toLowerCase(Locale.ROOT).contains(keyword) || s.creator_name.toLowerCase(Locale.ROOT).contains(keyword)
                    || s.description.toLowerCase(Locale.ROOT).contains(keyword)) {
                stations.add(stationRow(s, me, base));
            }
        }
        List<JsonObject> episodes = new ArrayList<>();
        for (Store.Episode e : store.seed.episodes) {
            if (e.title.toLowerCase(Locale.ROOT).contains(keyword) || e.description.toLowerCase(Locale.ROOT).contains(keyword)) {
                episodes.add(episodeRow(e, me, base, false));
            }
        }
        if (stations.isEmpty() && episodes.isEmpty()) {
            return notFound();
        }
        sortRows(episodes, p(q, "order_by"));
        return ok(obj("stations", array(page(stations, p(q, "skip"), p(q, "take"))),
                "episodes", array(page(episodes, p(q, "skip"), p(q, "take")))));
    }

    // ---- rewards ----

    private JsonObject pointsOf(Store.User me) {
        return obj("aid", me.aid, "username", me.username, "point_remain", Integer.toString(me.points));
    }

    private JsonObject rewardCategories() {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.RewardCategory c : store.seed.reward_categories) {
            rows.add(obj("aid", c.aid, "name", c.name));
        }
        return list(rows);
    }

    private int redeemedBy(Store.User me, Store.Reward r) {
        int n = 0;
        for (Store.Redemption x : store.redemptions) {
            if (me != null && x.userAid.equals(me.aid) && x.rewardAid.equals(r.aid)) {
                n++;
            }
        }
        return n;
    }

    /** Why the member cannot redeem the reward now, or null when they can. */
    private String[] blocked(Store.Reward r, Store.User me) {
        String today = LocalDate.now().format(Store.DATE);
        if (today.compareTo(r.expired_date) > 0) {
            return new String[]{"Expired", "หมดเขตแล้ว"};
        } else if (r.stock <= 0) {
            return new String[]{"Out of stock", "ของรางวัลหมดแล้ว"};
        } else if (me != null && r.max_per_user > 0 && redeemedBy(me, r) >= r.max_per_user) {
            return new String[]{"Redeemed the maximum", "แลกครบจำนวนแล้ว"};
        } else if (me != null && me.points < r.point) {
            return new String[]{"Not enough points", "คะแนนไม่พอ"};
        }
        return null;
    }

    private String categoryName(Store.Reward r) {
        for (Store.RewardCategory c : store.seed.reward_categories) {
            if (c.aid.equals(r.category_aid)) {
                return c.name;
            }
        }
        return "";
    }

    private JsonObject rewardList(Map<String, String> q, Store.User me, String base) {
        String category = p(q, "reward_category_aid");
        List<Store.Reward> items = new ArrayList<>();
        for (Store.Reward r : store.seed.rewards) {
            if (category.isEmpty() || category.equals("0") || category.equals(r.category_aid)) {
                items.add(r);
            }
        }
        String order = p(q, "order_by");
        Comparator<Store.Reward> byPoint = Comparator.comparing(r -> r.point);
        Comparator<Store.Reward> byTitle = Comparator.comparing(r -> r.title.toLowerCase(Locale.ROOT));
        items.sort(order.equals("point_desc") ? byPoint.reversed() : order.equals("point_asc") ? byPoint
                : order.equals("title_asc") ? byTitle : Comparator.comparing((Store.Reward r) -> r.created_date).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Reward r : page(items, p(q, "limit_start"), p(q, "no_record"))) {
            rows.add(obj("aid", r.aid, "title", r.title, "description", r.description, "point", Integer.toString(r.point),
                    "cover_image_actual", cover(base, r.colour), "cover_image_thumb", cover(base, r.colour),
                    "reward_category_aid", r.category_aid, "reward_category_name", categoryName(r),
                    "stock_avail", Integer.toString(r.stock), "expired_date", r.expired_date));
        }
        return list(rows);
    }

    private JsonObject rewardDetail(Map<String, String> q, Store.User me, String base) {
        Store.Reward r = store.reward(p(q, "reward_aid"));
        if (r == null) {
            return notFound();
        }
        String[] why = blocked(r, me);
        String image = cover(base, r.colour);
        JsonArray slides = new JsonArray();
        slides.add(obj("cover_image_actual", image, "cover_image_actual_path", image, "cover_image_thumb", image,
                "cover_image_thumb_path", image));
        return ok(obj("aid", r.aid, "cid", r.aid, "title", r.title, "description", r.description, "point", Integer.toString(r.point),
                "reward_category_aid", r.category_aid, "reward_category_name", categoryName(r), "category_name", categoryName(r),
                "cover_image_actual", image, "cover_image_actual_path", image, "cover_image_thumb", image,
                "cover_image_thumb_path", image, "cover_image_file_type", "png", "upload_path", "files/cover/",
                "created_by", "", "created_date", r.created_date, "created_date_txt", r.created_date, "updated_by", "",
                "updated_date", r.created_date, "start_date", r.start_date, "start_date_txt", r.start_date,
                "expired_date", r.expired_date, "expired_date_txt", r.expired_date, "max_per_user", Integer.toString(r.max_per_user),
                "stock_avail", Integer.toString(r.stock), "status", why == null ? "1" : "0",
                "status_name", why == null ? "available" : "unavailable", "status_desc", why == null ? "" : why[0],
                "status_desc_th", why == null ? "" : why[1], "slide_image", slides));
    }

    private JsonObject redeem(Map<String, String> q, Store.User me) {
        Store.Reward r = store.reward(p(q, "reward_aid"));
        if (r == null) {
            return notFound();
        }
        String[] why = blocked(r, me);
        if (why != null) {
            return fail("not_available", why[0] + ".", why[1]);
        }
        me.points -= r.point;
        r.stock--;
        Store.Redemption x = new Store.Redemption();
        x.userAid = me.aid;
        x.rewardAid = r.aid;
        x.point = r.point;
        x.date = Store.now();
        store.redemptions.add(x);
        return ok(pointsOf(me), "Redeemed. Please collect your reward at the library desk.", "แลกของรางวัลแล้ว กรุณารับที่เคาน์เตอร์ห้องสมุด");
    }

    private JsonObject earnings(Store.User me) {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Activity a : store.seed.reward_activities) {
            if (a.user_aid.equals(me.aid)) {
                rows.add(obj("reward_activity_title", a.title, "reward_activity_title_en", a.title_en,
                        "point", Integer.toString(a.point), "created_date", a.date));
            }
        }
        sortRows(rows, "created_date DESC");
        return list(rows);
    }

    private JsonObject redemptionHistory(Store.User me, String base) {
        List<JsonObject> rows = new ArrayList<>();
        for (Store.Redemption x : store.redemptions) {
            if (x.userAid.equals(me.aid)) {
                Store.Reward r = store.reward(x.rewardAid);
                rows.add(obj("reward_aid", r.aid, "title", r.title, "cover_image_actual", cover(base, r.colour),
                        "point", Integer.toString(x.point), "total_point", Integer.toString(x.point), "created_date", x.date));
            }
        }
        sortRows(rows, "created_date DESC");
        return list(rows);
    }
}
