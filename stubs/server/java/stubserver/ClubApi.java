/*
 * Stand-in server (not app code): replaces the club's own server for every call outside ordering and
 * caddie/cards (sign-in to the club, app settings, events, booking categories, offers, contacts,
 * surveys, notifications, valet, clubs on the device, analytics, geofences; profile calls in Profiles,
 * surveys in Surveys), and holds the data of the tee-time system's sign-in (SignIn). Data are kept in
 * memory, seeded from stubs/server/club.json by reset(); each call really works on them.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ClubApi {
    static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    static JsonObject inactive;
    private static List<JsonObject> clubs = new ArrayList<>();
    static List<JsonObject> members = new ArrayList<>();
    static List<JsonObject> people = new ArrayList<>();
    private static List<JsonObject> notifications = new ArrayList<>();
    private static String notificationClubId;
    static final Map<String, byte[]> uploads = new HashMap<>();
    /** Analytics hits as the app sent them in AppAnalyticsBatch, in order. */
    public static final List<JsonObject> analyticsHits = new ArrayList<>();
    /** UpdateGeofence bodies as the app sent them, in order. */
    public static final List<JsonObject> geofenceLogs = new ArrayList<>();

    /** Reloads the seed (club.json): clubs, members, people, notifications; drops everything kept since. */
    public static synchronized void reset() {
        try {
            String text = new String(Files.readAllBytes(StubServer.dataDir().resolve("club.json")), StandardCharsets.UTF_8);
            JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
            long now = System.currentTimeMillis();
            inactive = seed.getAsJsonObject("inactive");
            clubs = objects(seed.getAsJsonArray("clubs"));
            for (JsonObject club : clubs) {
                for (JsonObject event : objects(club.getAsJsonArray("events"))) {
                    long day = now + days(event, "daysAhead");
                    event.addProperty("eventDateTime", format(day, "yyyy-MM-dd") + String.format(" %02d:00:00", event.remove("hour").getAsInt()));
                    event.addProperty("clubId", text(club, "club_id"));
                }
                for (String list : new String[]{"GenralOffers", "PersonalOffers"}) {
                    for (JsonObject offer : objects(club.getAsJsonArray(list))) {
                        offer.addProperty("ValidFrom", format(now - 86400000L, null));
                        offer.addProperty("ValidTill", format(now + days(offer, "daysAhead") + hours(offer, "hoursAhead"), null));
                    }
                }
                for (JsonObject survey : objects(club.getAsJsonArray("surveys"))) {
                    survey.addProperty("sDatetime", format(now - days(survey, "daysAgo"), null));
                }
            }
            members = objects(seed.getAsJsonArray("members"));
            for (JsonObject m : members) {
                m.addProperty("registered", true);
                m.addProperty("inactive", false);
                m.addProperty("notificationsOn", true);
                m.add("surveys", new JsonObject());
            }
            people = objects(seed.getAsJsonArray("people"));
            JsonObject seedNotifications = seed.getAsJsonObject("notifications");
            notificationClubId = text(seedNotifications, "club_id");
            notifications = objects(seedNotifications.getAsJsonArray("items"));
            int unread = seedNotifications.get("unread").getAsInt();
            for (int i = 0; i < notifications.size(); i++) {
                JsonObject n = notifications.get(i);
                long at = now - days(n, "daysAgo") - hours(n, "hoursAgo");
                n.addProperty("notificationId", "n" + (i + 1));
                n.addProperty("date", format(at, null));
                n.addProperty("timestamp", String.valueOf(at / 1000));
                n.addProperty("clubId", notificationClubId);
                n.addProperty("read", i >= unread);
            }
            uploads.clear();
            analyticsHits.clear();
            geofenceLogs.clear();
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read the club seed", e);
        }
    }

    // ---- switches for tests ----

    /** Makes every member row inactive (tab calls answer errNo 20, GetAppUpdates errFlag 1 / errNum 9) or active again. */
    public static synchronized void setInactive(boolean inactive) {
        for (JsonObject m : members) {
            m.addProperty("inactive", inactive);
        }
    }

    /** True when a member row with this MemberId is inactive (used by OrderingApi and CaddieApi). */
    public static synchronized boolean isInactive(String memberId) {
        for (JsonObject m : members) {
            if (text(m, "MemberId").equals(memberId) && m.get("inactive").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Marks a club as removed from the service: its tab calls answer errFlag "2". */
    public static synchronized void setClubRemoved(String clubId, boolean removed) {
        JsonObject club = club(clubId);
        club.addProperty("removed", removed);
    }

    /** Removes a member's club row on the server side (as RemoveClub does): tab calls answer errFlag "9". */
    public static synchronized void removeUser(String userId) {
        for (JsonObject m : members) {
            if (text(m, "UserId").equals(userId)) {
                m.addProperty("registered", false);
            }
        }
    }

    /** Empties a club's offers and contact sections (GetOffer and GetSections then list none). */
    public static synchronized void clearOffersAndContacts(String clubId) {
        JsonObject club = club(clubId);
        for (String list : new String[]{"GenralOffers", "PersonalOffers", "Sections"}) {
            club.add(list, new JsonArray());
        }
    }

    /** Sets the versions GetAppUpdates announces for every club (update prompt). */
    public static synchronized void setVersions(String latest, String advisoryLatest) {
        for (JsonObject club : clubs) {
            club.addProperty("LatestVersion", latest);
            club.addProperty("AdvisoryLatestVersion", advisoryLatest);
        }
    }

    /** A file uploaded through upload_file, by the name in its URL, or null. */
    public static synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    // ---- dispatch ----

    public static synchronized String handle(StubRequest r) {
        String call = r.call();
        if (call.startsWith("preference/") && r.method.equals("GET")) {
            return Profiles.preferenceGet(call.substring("preference/".length()));
        }
        JsonObject j = r.json();
        switch (call) {
            case "Login":
                return login(j);
            case "CleanDeviceInfo":
                return ok(new JsonObject());
            case "GetAppUpdates":
                return appUpdates(j);
            case "GetEvents":
                return events(j);
            case "BookingCategories":
                return categories(j);
            case "GetOffer":
                return offers(j);
            case "GetSections":
                return sections(j);
            case "getSurvey":
            case "getPendingSurveys":
            case "getSurveyData":
            case "submitSurvey":
                return Surveys.handle(call, j, member(j));
            case "GetNotifications":
                return notifications(j);
            case "ImHereNow":
                return imHereNow(j);
            case "GetValetData":
            case "RequestValetCheckout":
                return valet(call, j);
            case "RemoveClub":
                return removeClub(j);
            case "ToggleNotification":
                return toggleNotification(j);
            case "upload_file":
                return Profiles.uploadFile(r);
            case "UpdateUserProfile":
                return Profiles.updateProfile(j);
            case "preference/":
            case "preference":
                return Profiles.preferencePost(j);
            case "LocationManagerGetFamilyMembers":
                return Profiles.family(j);
            case "AppAnalyticsBatch":
                for (JsonObject hit : objects(j.getAsJsonArray("hits"))) {
                    analyticsHits.add(hit);
                }
                return ok(new JsonObject());
            case "GetGeofences":
                return geofences(j);
            case "UpdateGeofence":
                geofenceLogs.add(j);
                JsonObject logged = new JsonObject();
                logged.addProperty("message", "Geofence " + text(j, "Type") + " recorded");
                return ok(logged);
            default:
                return null;
        }
    }

    // ---- club sign-in and settings ----

    private static String login(JsonObject j) {
        String ft = text(j, "FTClubId").isEmpty() ? text(j, "ClubId") : text(j, "FTClubId");
        JsonObject m = null;
        for (JsonObject row : members) {
            JsonObject club = club(text(row, "club_id"));
            if (text(row, "MemberId").equals(text(j, "MemberId"))
                    && (text(club, "ft_club_id").equals(ft) || text(club, "ft_club_id").equals(text(j, "ClubId")))) {
                m = row;
            }
        }
        if (m == null) {
            return error("No member " + text(j, "MemberId") + " was found at this club.");
        }
        m.addProperty("registered", true);
        JsonObject club = club(text(m, "club_id"));
        JsonObject clubDetails = new JsonObject();
        for (String key : new String[]{"club_id", "club_name", "club_logo", "address_line1", "city", "postcode", "country",
                "view_type", "SettingsURL", "NewsletterURL", "GuestPolicy", "ft_club_id", "time_zone"}) {
            clubDetails.add(key, club.get(key));
        }
        clubDetails.addProperty("PendingNotifications", String.valueOf(unread(club)));
        JsonObject details = new JsonObject();
        details.add("UserId", m.get("UserId"));
        details.add("ClubDetails", clubDetails);
        details.add("TabBar", club.get("TabBar"));
        details.add("AppSetupLastModifiedDate", club.get("AppSetupLastModifiedDate"));
        details.add("FloatingBar", club.get("FloatingBar"));
        details.add("BeverageCartSupport", club.get("BeverageCartSupport"));
        details.add("IBeaconSupport", club.get("IBeaconSupport"));
        details.add("AdvanceMore", club.get("AdvanceMore"));
        details.add("TestUser", m.get("TestUser"));
        details.add("AppTheme", club.get("AppTheme"));
        details.addProperty("ClubDatTime", format(System.currentTimeMillis(), null));
        JsonObject data = new JsonObject();
        data.add("DataDetails", details);
        return ok(data);
    }

    private static String appUpdates(JsonObject j) {
        JsonObject m = member(j);
        JsonObject club = m == null ? null : club(text(m, "club_id"));
        if (m == null || !m.get("registered").getAsBoolean() || m.get("inactive").getAsBoolean() || bool(club, "removed")) {
            JsonObject resp = new JsonObject();
            resp.addProperty("errFlag", "1");
            resp.addProperty("errNum", "9");
            resp.addProperty("errMsg", m != null && m.get("inactive").getAsBoolean() ? text(inactive, "msg") : "This member is no longer registered at the club.");
            return gson.toJson(resp);
        }
        String last = text(j, "LastModifiedDateTime");
        String modifiedAt = text(club, "AppSetupLastModifiedDate");
        JsonObject member = new JsonObject();
        member.add("memberNumber", m.get("memberNumber"));
        member.add("indNumber", m.get("indNumber"));
        member.add("profilePic", m.get("profilePic"));
        member.add("phone", m.get("phone"));
        member.add("fcmTopic", m.get("fcmTopic"));
        JsonObject survey = new JsonObject();
        survey.add("SurveyEnabled", club.get("SurveyEnabled"));
        survey.addProperty("SurveyAvailable", bool(club, "SurveyEnabled") && !Surveys.pending(m).isEmpty());
        JsonObject moreLinks = new JsonObject();
        moreLinks.add("Setting", club.get("SettingsURL"));
        moreLinks.add("Guest", club.get("GuestPolicy"));
        moreLinks.add("News", club.get("NewsletterURL"));
        moreLinks.add("User_ProfilePic", m.get("profilePic"));
        moreLinks.add("Club_CoverPic", club.get("Club_CoverPic"));
        moreLinks.add("ProfilePicApproved", m.get("ProfilePicApproved"));
        moreLinks.add("ExtraTab", club.get("ExtraTab"));
        JsonObject clubInfo = new JsonObject();
        clubInfo.add("logo", club.get("club_logo"));
        clubInfo.add("name", club.get("club_name"));
        clubInfo.add("time_zone", club.get("time_zone"));

        JsonObject data = new JsonObject();
        data.add("Member", member);
        data.add("Qrcode", club.get("Qrcode"));
        data.addProperty("notificationsCount", unread(club));
        data.add("Preference", club.get("Preference"));
        data.add("AdvanceMore", club.get("AdvanceMore"));
        data.add("TestUser", m.get("TestUser"));
        data.addProperty("Modified", last.isEmpty() || last.compareTo(modifiedAt) < 0);
        data.addProperty("AppSetupLastModifiedDate", modifiedAt);
        data.add("LatestVersion", club.get("LatestVersion"));
        data.add("AdvisoryLatestVersion", club.get("AdvisoryLatestVersion"));
        data.add("FloatingBar", club.get("FloatingBar"));
        data.add("TabBar", club.get("TabBar"));
        data.add("Valet", club.get("Valet"));
        data.add("CaddiePay", club.get("CaddiePay"));
        data.add("Stripe", club.get("Stripe"));
        data.add("Survey", survey);
        data.add("MoreLinks", moreLinks);
        data.add("Club", clubInfo);
        data.add("AppTheme", club.get("AppTheme"));
        data.add("imHereDetail", imHereDetail(m));
        data.addProperty("Beacon", false);
        data.addProperty("BeaconAccID", "");
        JsonObject resp = new JsonObject();
        resp.addProperty("errFlag", "0");
        resp.addProperty("errNum", "0");
        resp.addProperty("errMsg", "");
        resp.add("data", data);
        return gson.toJson(resp);
    }

    // ---- tabs ----

    private static String events(JsonObject j) {
        JsonObject m = member(j);
        String refused = refuse(m, "events");
        if (refused != null) {
            return refused;
        }
        List<JsonObject> list = objects(club(text(m, "club_id")).getAsJsonArray("events"));
        list.sort((a, b) -> text(a, "eventDateTime").compareTo(text(b, "eventDateTime")));
        JsonObject data = tabData(m);
        data.add("events", gson.toJsonTree(list));
        return ok(data);
    }

    private static String categories(JsonObject j) {
        JsonObject m = member(j);
        String refused = refuse(m, "Categories");
        if (refused != null) {
            return refused;
        }
        JsonObject club = club(text(m, "club_id"));
        JsonObject data = tabData(m);
        data.add("view_type", club.get("view_type"));
        data.add("Categories", club.get("Categories"));
        return ok(data);
    }

    private static String offers(JsonObject j) {
        JsonObject m = member(j);
        String refused = refuse(m, null);
        if (refused != null) {
            return refused;
        }
        JsonObject club = club(text(m, "club_id"));
        JsonArray personal = new JsonArray();
        for (JsonObject offer : objects(club.getAsJsonArray("PersonalOffers"))) {
            if (text(offer, "MemberId").equals(text(m, "MemberId"))) {
                personal.add(offer);
            }
        }
        JsonObject details = new JsonObject();
        details.add("PersonalOffers", personal);
        details.add("GenralOffers", club.get("GenralOffers"));
        details.add("imHereDetail", imHereDetail(m));
        JsonObject data = tabData(m);
        data.remove("imHereDetail");
        data.add("DataDetails", details);
        return ok(data);
    }

    private static String sections(JsonObject j) {
        JsonObject m = member(j);
        String refused = refuse(m, "Sections");
        if (refused != null) {
            return refused;
        }
        JsonObject data = tabData(m);
        data.add("Sections", club(text(m, "club_id")).get("Sections"));
        return ok(data);
    }

    private static String notifications(JsonObject j) {
        JsonObject m = member(j);
        String refused = refuse(m, "notifications");
        if (refused != null) {
            return refused;
        }
        String from = text(j, "dt").isEmpty() ? text(j, "currDt") : text(j, "dt");
        int skip = j.has("skip") ? j.get("skip").getAsInt() : 0;
        int limit = j.has("limit") ? j.get("limit").getAsInt() : 25;
        List<JsonObject> found = new ArrayList<>();
        if (text(m, "club_id").equals(notificationClubId)) {
            for (JsonObject n : notifications) {
                if (from.isEmpty() || from.equals("0") || text(n, "date").compareTo(from) >= 0) {
                    found.add(n);
                }
            }
        }
        found.sort((a, b) -> text(b, "date").compareTo(text(a, "date")));
        JsonArray page = new JsonArray();
        for (int i = skip; i < Math.min(found.size(), skip + limit); i++) {
            JsonObject n = found.get(i).deepCopy();
            n.remove("read");
            page.add(n);
            found.get(i).addProperty("read", true);
        }
        JsonObject data = tabData(m);
        data.add("notifications", page);
        return ok(data);
    }

    private static String imHereNow(JsonObject j) {
        OrderingApi.markArrived(text(j, "orderId"));
        return ok(new JsonObject());
    }

    private static String valet(String call, JsonObject j) {
        JsonObject m = member(j);
        if (m == null) {
            return error("Member not found.");
        }
        JsonObject data = new JsonObject();
        if (call.equals("RequestValetCheckout")) {
            long minutes = bool(j, "Now") ? 0 : Long.parseLong(text(j, "DueTime").isEmpty() ? "0" : text(j, "DueTime"));
            m.addProperty("valetDue", format(System.currentTimeMillis() + minutes * 60000L, null));
        } else {
            data.addProperty("request", m.has("valetDue"));
        }
        data.addProperty("due", m.has("valetDue") ? text(m, "valetDue") : "");
        return ok(data);
    }

    // ---- clubs on the device ----

    private static String removeClub(JsonObject j) {
        JsonObject m = member(j);
        String refused = refuse(m, null);
        if (refused != null) {
            return refused;
        }
        m.addProperty("registered", false);
        JsonObject data = errNo(0, text(club(text(m, "club_id")), "club_name"), "The club was removed from this device.");
        return ok(data);
    }

    private static String toggleNotification(JsonObject j) {
        JsonObject m = member(j);
        if (m == null) {
            return error("Member not found.");
        }
        boolean on = text(j, "Toggle").equals("enable");
        m.addProperty("notificationsOn", on);
        // OnAndOffResponse reads its data under the key "dataInToggleNotification"
        JsonObject resp = new JsonObject();
        resp.addProperty("errFlag", "0");
        resp.add("dataInToggleNotification", errNo(0, text(club(text(m, "club_id")), "club_name"), on ? "Notifications are on." : "Notifications are off."));
        return gson.toJson(resp);
    }

    private static String geofences(JsonObject j) {
        JsonArray list = new JsonArray();
        for (JsonObject club : clubs) {
            if (text(j, "ClubId").isEmpty() || text(club, "club_id").equals(text(j, "ClubId"))) {
                list.addAll(club.getAsJsonArray("geofences"));
            }
        }
        JsonObject data = new JsonObject();
        data.add("geofences", list);
        return ok(data);
    }

    // ---- shared pieces ----

    /** The member row a request is about: by UserId, else by ClubId (or ftClubId) and MemberId. */
    static JsonObject member(JsonObject j) {
        String userId = text(j, "UserId").isEmpty() ? text(j, "userId") : text(j, "UserId");
        String memberId = text(j, "MemberId").isEmpty() ? text(j, "memberId") : text(j, "MemberId");
        String clubId = text(j, "ClubId").isEmpty() ? text(j, "clubId") : text(j, "ClubId");
        String ftClubId = text(j, "ftClubId").isEmpty() ? text(j, "FTClubId") : text(j, "ftClubId");
        for (JsonObject m : members) {
            if (!userId.isEmpty() && text(m, "UserId").equals(userId)) {
                return m;
            }
        }
        for (JsonObject m : members) {
            JsonObject club = club(text(m, "club_id"));
            if (text(m, "MemberId").equals(memberId)
                    && (text(club, "club_id").equals(clubId) || (clubId.isEmpty() && text(club, "ft_club_id").equals(ftClubId)))) {
                return m;
            }
        }
        return null;
    }

    /** The answer for a member who may not use the tab: removed user "9", removed club "2", inactive errNo 20; else null. */
    static String refuse(JsonObject m, String listKey) {
        JsonObject data;
        String flag = "0";
        if (m == null || !m.get("registered").getAsBoolean()) {
            flag = "9";
            data = errNo(0, "", "");
        } else if (bool(club(text(m, "club_id")), "removed")) {
            flag = "2";
            data = errNo(0, "", "");
        } else if (m.get("inactive").getAsBoolean()) {
            data = errNo(20, text(inactive, "title"), text(inactive, "msg"));
        } else {
            return null;
        }
        if (listKey != null) {
            data.add(listKey, new JsonArray());
        }
        JsonObject resp = new JsonObject();
        resp.addProperty("errFlag", flag);
        resp.addProperty("errMsg", "");
        resp.add("data", data);
        return gson.toJson(resp);
    }

    private static JsonObject tabData(JsonObject m) {
        JsonObject data = errNo(0, "", "");
        data.add("imHereDetail", imHereDetail(m));
        return data;
    }

    /** The member's "I'm here" state, from the ordering stand-in's orders. */
    private static JsonElement imHereDetail(JsonObject m) {
        return OrderingApi.imHereDetail(text(m, "club_id"), text(m, "MemberId"));
    }

    static JsonObject errNo(int errNo, String title, String msg) {
        JsonObject data = new JsonObject();
        data.addProperty("errNo", errNo);
        data.addProperty("title", title);
        data.addProperty("msg", msg);
        return data;
    }

    static String ok(JsonObject data) {
        JsonObject resp = new JsonObject();
        resp.addProperty("errFlag", "0");
        resp.addProperty("errMsg", "");
        resp.add("data", data);
        return gson.toJson(resp);
    }

    static String error(String message) {
        JsonObject resp = new JsonObject();
        resp.addProperty("errFlag", "1");
        resp.addProperty("errMsg", message);
        return gson.toJson(resp);
    }

    static JsonObject club(String clubId) {
        for (JsonObject club : clubs) {
            if (text(club, "club_id").equals(clubId)) {
                return club;
            }
        }
        return null;
    }

    static JsonObject person(String memberId) {
        for (JsonObject p : people) {
            if (text(p, "memberId").equals(memberId)) {
                return p;
            }
        }
        return null;
    }

    private static int unread(JsonObject club) {
        int count = 0;
        for (JsonObject n : notifications) {
            if (text(club, "club_id").equals(notificationClubId) && !n.get("read").getAsBoolean()) {
                count++;
            }
        }
        return count;
    }

    /** A value of an object as text ("" when absent or null), so ids compare alike as strings or numbers. */
    static String text(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            return d == Math.rint(d) ? String.valueOf((long) d) : e.getAsString();
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static boolean bool(JsonObject o, String key) {
        return text(o, key).equals("true");
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** A moment as "yyyy-MM-dd HH:mm:ss" (or the given pattern) in UTC, as the app writes its dates. */
    static String format(long millis, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern == null ? "yyyy-MM-dd HH:mm:ss" : pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private static long days(JsonObject o, String key) {
        JsonElement e = o.remove(key);
        return e == null ? 0 : Math.round(e.getAsDouble() * 86400000L);
    }

    private static long hours(JsonObject o, String key) {
        JsonElement e = o.remove(key);
        return e == null ? 0 : Math.round(e.getAsDouble() * 3600000L);
    }

}
