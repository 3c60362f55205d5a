// Stand-in of the app's server: the data it serves, loaded from the seed file, and the state that requests change.
package stubserver;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

final class Store {

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    // ---- seed records (field names are the seed file's keys) ----

    static class Seed {
        JsonObject script;
        List<Department> departments = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<ProductMain> product_mains = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        List<Review> reviews = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
        List<HelpAd> help_ads = new ArrayList<>();
        List<Contact> contact_emails = new ArrayList<>();
        List<NewsCategory> news_categories = new ArrayList<>();
        List<News> news = new ArrayList<>();
        List<Comment> news_comments = new ArrayList<>();
        List<PodcastCategory> podcast_categories = new ArrayList<>();
        List<Station> stations = new ArrayList<>();
        List<Episode> episodes = new ArrayList<>();
        List<RewardCategory> reward_categories = new ArrayList<>();
        List<Reward> rewards = new ArrayList<>();
        List<Activity> reward_activities = new ArrayList<>();
        SeedState state = new SeedState();
    }

    static class Department {
        String aid, name;
    }

    static class User {
        String aid, username, password, first_name, last_name, department_aid, contact_number, avatar, social_type;
        int points;
    }

    static class ProductMain {
        String aid, name, name_th, type, colour;
        boolean ebook;
    }

    static class Category {
        String aid, product_main_aid, name;
    }

    static class Product {
        String aid, product_main_aid, category_aid, title, author, publisher, isbn, call_number, tags, description,
                created_date, publish_date, colour, product_id_cc, transfer_from_cc, link_youtube, url, ext_source,
                format;
        int pages;
        List<Copy> copies = new ArrayList<>();
        List<Chapter> playlist = new ArrayList<>();
    }

    static class Copy {
        String aid, barcode, location;
        int concurrence;
        transient Product product;
    }

    static class Chapter {
        String aid, name;
        List<AudioFile> files = new ArrayList<>();
    }

    static class AudioFile {
        String aid, name, voice;
        int seconds;
    }

    static class Review {
        String product_aid, user_aid, description, date;
        double point;
    }

    static class Banner {
        String aid, cid, title, colour;
    }

    static class HelpAd {
        String aid, title, colour;
    }

    static class Contact {
        String contact_name, contact_email;
    }

    static class NewsCategory {
        String aid, name;
    }

    static class News {
        String aid, category_aid, title, description, author_first, author_last, publish_date, read_time, ref_link,
                colour, end_date;
        int total_view, total_share;
        boolean recommended;
    }

    static class Comment {
        String aid, news_aid, user_aid, comment, date;
    }

    static class PodcastCategory {
        String aid, name;
        int weight;
    }

    static class Station {
        String aid, category_aid, station_name, creator_name, description, colour, created_date;
        boolean featured;
    }

    static class Episode {
        String aid, station_aid, title, description, published_date;
        int seconds, total_plays;
    }

    static class RewardCategory {
        String aid, name;
    }

    static class Reward {
        String aid, category_aid, title, description, start_date, expired_date, colour, created_date;
        int point, stock, max_per_user;
    }

    static class Activity {
        String user_aid, title, title_en, date;
        int point;
    }

    static class SeedState {
        List<SeedLoan> loans = new ArrayList<>();
        List<SeedShelf> shelf = new ArrayList<>();
        List<SeedShelf> vdo_shelf = new ArrayList<>();
        List<SeedShelf> reservations = new ArrayList<>();
        List<SeedShelf> returned_ebooks = new ArrayList<>();
        List<Map<String, String>> bookmarks = new ArrayList<>();
        List<Map<String, String>> reactions = new ArrayList<>();
        List<Map<String, String>> station_follows = new ArrayList<>();
        List<Map<String, String>> episode_favs = new ArrayList<>();
        List<SeedShelf> redemptions = new ArrayList<>();
    }

    static class SeedLoan {
        String user_aid, copy_aid;
        int borrowed_days_ago, due_in_days;
        Integer returned_days_ago;
    }

    static class SeedShelf {
        String user_aid, copy_aid, parent_aid, reward_aid;
        int days_ago;
        Integer returned_days_ago;
    }

    // ---- state that requests change ----

    static class Loan {
        String userAid, copyAid, borrowed, due, returned = "";
        int renewals;
    }

    static class ShelfItem {
        String userAid, copyAid, added, expires;
    }

    static class VdoShelfItem {
        String userAid, parentAid, added;
    }

    static class Reservation {
        String userAid, copyAid, created, confirmCode;
        /** Arrival order; the queue of a copy follows it. */
        int order;
    }

    /** One e-copy lending: "on shelf" while the copy is on the user's shelf, "return" after. */
    static class EHistory {
        String userAid, copyAid, borrowed, due, returned = "";
    }

    static class Redemption {
        String userAid, rewardAid, date;
        int point;
    }

    final Seed seed;
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> resetCodes = new HashMap<>();
    final Map<String, String> socialCodes = new HashMap<>();
    final List<Map<String, String>> pushDevices = new ArrayList<>();
    final List<Loan> loans = new ArrayList<>();
    final List<ShelfItem> shelf = new ArrayList<>();
    final List<VdoShelfItem> vdoShelf = new ArrayList<>();
    final List<Reservation> reservations = new ArrayList<>();
    final List<EHistory> ehistory = new ArrayList<>();
    final List<Redemption> redemptions = new ArrayList<>();
    final Set<String> bookmarks = new HashSet<>();
    final Map<String, String> reactions = new HashMap<>();
    final Set<String> commentWows = new HashSet<>();
    final Set<String> follows = new HashSet<>();
    final Set<String> episodeFavs = new HashSet<>();
    final Map<String, Integer> progress = new HashMap<>();
    private int nextId = 90000;

    Store(Path data) throws IOException {
        try (Reader reader = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(reader, Seed.class);
        }
        for (Product p : seed.products) {
            for (Copy c : p.copies) {
                c.product = p;
            }
        }
        SeedState s = seed.state;
        for (SeedLoan l : s.loans) {
            Loan loan = new Loan();
            loan.userAid = l.user_aid;
            loan.copyAid = l.copy_aid;
            loan.borrowed = daysFromNow(-l.borrowed_days_ago);
            loan.due = LocalDate.now().plusDays(l.due_in_days).format(DATE);
            if (l.returned_days_ago != null) {
                loan.returned = daysFromNow(-l.returned_days_ago);
            }
            loans.add(loan);
        }
        for (SeedShelf e : s.shelf) {
            putOnShelf(e.user_aid, copy(e.copy_aid), daysFromNow(-e.days_ago));
        }
        for (SeedShelf e : s.returned_ebooks) {
            EHistory h = new EHistory();
            h.userAid = e.user_aid;
            h.copyAid = e.copy_aid;
            h.borrowed = daysFromNow(-e.days_ago);
            h.due = daysFromNow(-e.days_ago + 14);
            h.returned = daysFromNow(-e.returned_days_ago);
            ehistory.add(h);
        }
        for (SeedShelf e : s.vdo_shelf) {
            VdoShelfItem v = new VdoShelfItem();
            v.userAid = e.user_aid;
            v.parentAid = e.parent_aid;
            v.added = daysFromNow(-e.days_ago);
            vdoShelf.add(v);
        }
        for (SeedShelf e : s.reservations) {
            Reservation r = new Reservation();
            r.userAid = e.user_aid;
            r.copyAid = e.copy_aid;
            r.created = daysFromNow(-e.days_ago);
            r.confirmCode = newCode();
            r.order = ++nextId;
            reservations.add(r);
        }
        for (Map<String, String> m : s.bookmarks) {
            bookmarks.add(m.get("user_aid") + "|" + m.get("news_aid"));
        }
        for (Map<String, String> m : s.reactions) {
            reactions.put(m.get("user_aid") + "|" + m.get("news_aid"), m.get("kind"));
        }
        for (Map<String, String> m : s.station_follows) {
            follows.add(m.get("user_aid") + "|" + m.get("station_aid"));
        }
        for (Map<String, String> m : s.episode_favs) {
            episodeFavs.add(m.get("user_aid") + "|" + m.get("episode_aid"));
        }
        for (SeedShelf e : s.redemptions) {
            Redemption r = new Redemption();
            r.userAid = e.user_aid;
            r.rewardAid = e.reward_aid;
            r.point = reward(e.reward_aid).point;
            r.date = daysFromNow(-e.days_ago);
            redemptions.add(r);
        }
    }

    static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    static String daysFromNow(int days) {
        return LocalDateTime.now().plusDays(days).withNano(0).format(DATE_TIME);
    }

    String newId() {
        return Integer.toString(++nextId);
    }

    String newCode() {
        return Integer.toString(100000 + (int) (Math.random() * 900000));
    }

    // ---- look-ups ----

    User user(String aid) {
        for (User u : seed.users) {
            if (u.aid.equals(aid)) {
                return u;
            }
        }
        return null;
    }

    User userByName(String name) {
        for (User u : seed.users) {
            if (u.username.equalsIgnoreCase(name.trim())) {
                return u;
            }
        }
        return null;
    }

    /** The user a token belongs to, or null for an empty or unknown token. */
    User userByToken(String token) {
        String aid = token == null ? null : tokens.get(token);
        return aid == null ? null : user(aid);
    }

    ProductMain main(String aid) {
        for (ProductMain m : seed.product_mains) {
            if (m.aid.equals(aid)) {
                return m;
            }
        }
        return null;
    }

    Category category(String aid) {
        for (Category c : seed.categories) {
            if (c.aid.equals(aid)) {
                return c;
            }
        }
        return null;
    }

    Product product(String aid) {
        for (Product p : seed.products) {
            if (p.aid.equals(aid)) {
                return p;
            }
        }
        return null;
    }

    Copy copy(String aid) {
        for (Product p : seed.products) {
            for (Copy c : p.copies) {
                if (c.aid.equals(aid)) {
                    return c;
                }
            }
        }
        return null;
    }

    Copy copyByBarcode(String barcode) {
        for (Product p : seed.products) {
            for (Copy c : p.copies) {
                if (c.barcode.equalsIgnoreCase(barcode.trim())) {
                    return c;
                }
            }
        }
        return null;
    }

    News news(String aid) {
        for (News n : seed.news) {
            if (n.aid.equals(aid)) {
                return n;
            }
        }
        return null;
    }

    Comment comment(String aid) {
        for (Comment c : seed.news_comments) {
            if (c.aid.equals(aid)) {
                return c;
            }
        }
        return null;
    }

    Station station(String aid) {
        for (Station s : seed.stations) {
            if (s.aid.equals(aid)) {
                return s;
            }
        }
        return null;
    }

    Episode episode(String aid) {
        for (Episode e : seed.episodes) {
            if (e.aid.equals(aid)) {
                return e;
            }
        }
        return null;
    }

    Reward reward(String aid) {
        for (Reward r : seed.rewards) {
            if (r.aid.equals(aid)) {
                return r;
            }
        }
        return null;
    }

    // ---- lending rules ----

    boolean isEbook(Copy c) {
        ProductMain m = main(c.product.product_main_aid);
        return m != null && m.ebook;
    }

    Loan activeLoan(Copy c) {
        for (Loan l : loans) {
            if (l.copyAid.equals(c.aid) && l.returned.isEmpty()) {
                return l;
            }
        }
        return null;
    }

    ShelfItem shelfItem(String userAid, String copyAid) {
        for (ShelfItem s : shelf) {
            if (s.userAid.equals(userAid) && s.copyAid.equals(copyAid)) {
                return s;
            }
        }
        return null;
    }

    List<Reservation> queue(Copy c) {
        List<Reservation> q = new ArrayList<>();
        for (Reservation r : reservations) {
            if (r.copyAid.equals(c.aid)) {
                q.add(r);
            }
        }
        q.sort((a, b) -> Integer.compare(a.order, b.order));
        return q;
    }

    /** Place of the user in the copy's queue, 1 for the first, 0 when not queued. */
    int place(Copy c, String userAid) {
        List<Reservation> q = queue(c);
        for (int i = 0; i < q.size(); i++) {
            if (q.get(i).userAid.equals(userAid)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** Lendable units not in use: free licences of an e-copy, or 1 for a printed copy not on loan. */
    int free(Copy c) {
        if (isEbook(c)) {
            int used = 0;
            for (ShelfItem s : shelf) {
                if (s.copyAid.equals(c.aid)) {
                    used++;
                }
            }
            return Math.max(0, c.concurrence - used);
        }
        return activeLoan(c) == null ? 1 : 0;
    }

    /** Whether the copy may go to this user now: a free unit not held for the ones queued ahead. */
    boolean availableTo(Copy c, String userAid) {
        int place = userAid == null ? 0 : place(c, userAid);
        return place > 0 ? place <= free(c) : free(c) - queue(c).size() > 0;
    }

    void putOnShelf(String userAid, Copy c, String date) {
        ShelfItem s = new ShelfItem();
        s.userAid = userAid;
        s.copyAid = c.aid;
        s.added = date;
        s.expires = LocalDateTime.parse(date, DATE_TIME).plusDays(14).format(DATE_TIME);
        shelf.add(s);
        EHistory h = new EHistory();
        h.userAid = userAid;
        h.copyAid = c.aid;
        h.borrowed = date;
        h.due = s.expires;
        ehistory.add(h);
        reservations.removeIf(r -> r.userAid.equals(userAid) && r.copyAid.equals(c.aid));
    }

    void takeOffShelf(ShelfItem s) {
        shelf.remove(s);
        for (EHistory h : ehistory) {
            if (h.userAid.equals(s.userAid) && h.copyAid.equals(s.copyAid) && h.returned.isEmpty()) {
                h.returned = now();
            }
        }
    }
}
