// Stand-in for the app's real web service (which cannot be had here): the records it keeps, in memory,
// seeded from the data files under /stubserver/.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    /** Base of every file URL in replies (MyUrlUtils.Backuploderurl). */
    public static final String WEBSITE = "https://www.hitchhike.example:8001/Website/";

    public static class User {
        public String ID = "", PhoneNum = "", Password = "", TrueName = "", Sex = "", Role = "0", Headimage = "",
                Sign = "", Trade = "", Occupation = "", BirthYear = "", IDCard = "", PlateNum = "", Points = "0",
                IDCardimage = "", DrivingLicense = "", TravelLicense = "", IDCardCheckStatus = "0", CarCheckStatus = "0";
    }

    /** A ride an owner published (AddRide); appUserID is the owner. */
    public static class Ride {
        public String ID, appUserID, FromAddress, Destination, StartTime, SeatsNum, AgreeSeatsNum = "0",
                Requirement, Address, AddTime;
        public boolean Ended;

        public String path() { return FromAddress + "-" + Destination; }
        public String status() { return Ended ? "已结束" : "进行中"; }
    }

    /** A booking of a ride ("ride user", AddRideUser); its ID is the RideUserID, PassengerID the passenger. */
    public static class Booking {
        public String ID, RideID, PassengerID, Name, Sex, Phone, FromAddress, Destination, passengers, Message,
                AddTime, Status = "已预约", IsJudge = "0", JudgeMes = "", PBlackStatus = "0", CBlackStatus = "0";
    }

    /** An entry of appUserID's blacklist: BlackUserID blocked over booking RideUserID. */
    public static class BlackEntry {
        public String ID, appUserID, BlackUserID, Role, Reason, RideUserID, AddTime;
    }

    /** Type "0" system, "1" personal. */
    public static class Message {
        public String ID, appUserID, Type, Title, Content, Time, IsRead = "0";
    }

    public static class Feedback {
        public String ID, appUserID, Details, AddTime;
    }

    public static class Ad {
        public String ID, Type, Name, Img, Url;
    }

    public static class Article {
        public String ArtileId, NewsDate, NewsTitle, NewsDec, NewsImgUrl;
    }

    public final List<User> users = new ArrayList<>();
    public final List<Ride> rides = new ArrayList<>();
    public final List<Booking> bookings = new ArrayList<>();
    public final List<BlackEntry> blacklist = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Feedback> feedback = new ArrayList<>();
    public final List<Ad> ads;
    public final List<Article> articles;
    /** phone → last verification code sent (checkphone). */
    public final Map<String, String> codes = new LinkedHashMap<>();
    /** stored name → bytes of the uploaded files (FileUp.aspx). */
    public final Map<String, byte[]> uploads = new LinkedHashMap<>();
    private int lastId;
    private int lastUpload;

    /** Fresh state from the data files. */
    public Store() {
        users.addAll(load("users.json", new TypeToken<List<User>>() {}.getType()));
        ads = load("ads.json", new TypeToken<List<Ad>>() {}.getType());
        articles = load("news.json", new TypeToken<List<Article>>() {}.getType());
        for (User u : users) lastId = Math.max(lastId, Integer.parseInt(u.ID));
    }

    private static <T> List<T> load(String name, Type type) {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/" + name)) {
            if (in == null) throw new IllegalStateException("missing data file /stubserver/" + name);
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** IDs of every record the stand-in creates come from one increasing counter. */
    public synchronized String nextId() { return String.valueOf(++lastId); }

    public synchronized String storeUpload(String ext, byte[] bytes) {
        String name = "up" + (++lastUpload) + ext;
        uploads.put(name, bytes);
        return name;
    }

    public static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    public synchronized User user(String id) {
        for (User u : users) if (u.ID.equals(id)) return u;
        return null;
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users) if (u.PhoneNum.equals(phone)) return u;
        return null;
    }

    public synchronized Ride ride(String id) {
        for (Ride r : rides) if (r.ID.equals(id)) return r;
        return null;
    }

    public synchronized Booking booking(String id) {
        for (Booking b : bookings) if (b.ID.equals(id)) return b;
        return null;
    }

    public synchronized List<Booking> bookingsOf(String rideId) {
        List<Booking> out = new ArrayList<>();
        for (Booking b : bookings) if (b.RideID.equals(rideId)) out.add(b);
        return out;
    }

    /** The owner's ride that is not ended, or null. */
    public synchronized Ride currentRide(String ownerId) {
        for (Ride r : rides) if (r.appUserID.equals(ownerId) && !r.Ended) return r;
        return null;
    }

    public synchronized Message addMessage(String userId, String type, String title, String content) {
        Message m = new Message();
        m.ID = nextId();
        m.appUserID = userId;
        m.Type = type;
        m.Title = title;
        m.Content = content;
        m.Time = now();
        messages.add(m);
        return m;
    }
}
