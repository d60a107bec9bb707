/*
 * Stand-in server (not app code): the food ordering part of the club's own server, which can't be had here.
 * It keeps the clubs' ordering locations and menus, the members' favourite dishes and their orders in memory,
 * seeded from stubs/server/ordering.json, and answers the app's ordering calls by doing them:
 * GetCoursesAndLocations, GetDishes, GetDishDetails, updateFavoritesDish, GetFavoriteDishes, SubmitOrder,
 * GetOrderHistory, GetOrderDetails, GetLocationData, ImHereDetails. ImHereNow is ClubApi's; it calls markArrived.
 * Opening hours are the club's local time, taken as this machine's default time zone.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class OrderingApi {
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String INACTIVE_TITLE = "Membership Inactive";
    static final String INACTIVE_MSG = "Your membership is currently inactive. Please contact the club office.";
    static final int ORDERS_PAGE_SIZE = 5;
    private static final String[] DAYS = {"mon", "tue", "wed", "thu", "fri", "sat", "sun"};
    private static final List<String> CALLS = List.of("GetCoursesAndLocations", "GetDishes", "GetDishDetails", "updateFavoritesDish",
            "GetFavoriteDishes", "SubmitOrder", "GetOrderHistory", "GetOrderDetails", "GetLocationData", "ImHereDetails");

    private static JsonObject clubs;
    private static JsonArray orders;
    private static Map<String, Set<String>> favourites;
    private static int lastOrderNo;

    static {
        reset();
    }

    public static synchronized void reset() {
        JsonObject seed = load("ordering.json");
        clubs = seed.getAsJsonObject("clubs");
        orders = seed.getAsJsonArray("orders");
        favourites = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("favourites").entrySet()) {
            Set<String> ids = new HashSet<>();
            e.getValue().getAsJsonArray().forEach(id -> ids.add(id.getAsString()));
            favourites.put(e.getKey(), ids);
        }
        lastOrderNo = 0;
        for (JsonElement o : orders) lastOrderNo = Math.max(lastOrderNo, Integer.parseInt(s(o.getAsJsonObject(), "displayId")));
        for (Map.Entry<String, JsonElement> club : clubs.entrySet()) {
            for (JsonElement l : club.getValue().getAsJsonObject().getAsJsonArray("locations")) {
                JsonArray cats = l.getAsJsonObject().getAsJsonObject("menu").getAsJsonArray("Categories");
                for (int c = 0; c < cats.size(); c++) {
                    JsonObject cat = cats.get(c).getAsJsonObject();
                    def(cat, "catPos", c + 1);
                    JsonArray dishes = cat.getAsJsonArray("dishes");
                    for (int d = 0; d < dishes.size(); d++) {
                        JsonObject dish = dishes.get(d).getAsJsonObject();
                        dish.addProperty("catId", s(cat, "id"));
                        dish.addProperty("catName", s(cat, "name"));
                        def(dish, "dPos", d + 1);
                        if (!dish.has("modifiers")) dish.add("modifiers", new JsonArray());
                        for (JsonElement m : dish.getAsJsonArray("modifiers")) normaliseModifier(m.getAsJsonObject());
                    }
                }
            }
        }
    }

    /** The seed's modifiers name each id once; the app reads the parent ids and some defaults on every level. */
    private static void normaliseModifier(JsonObject mod) {
        def(mod, "modLimit", "0");
        for (JsonElement sm : mod.getAsJsonArray("subMods")) {
            JsonObject sub = sm.getAsJsonObject();
            sub.addProperty("modId", s(mod, "modId"));
            def(sub, "subModPrice", "0");
            def(sub, "subModLimit", "0");
            if (!sub.has("subSubMods")) sub.add("subSubMods", new JsonArray());
            for (JsonElement ssm : sub.getAsJsonArray("subSubMods")) {
                JsonObject subSub = ssm.getAsJsonObject();
                subSub.addProperty("subModId", s(sub, "subModId"));
                subSub.addProperty("modId", s(mod, "modId"));
                def(subSub, "subSubModPrice", "0");
            }
        }
    }

    public static String handle(StubRequest r) {
        if (!CALLS.contains(r.call())) return null;
        JsonObject b = r.json();
        // asked before taking this class's lock: ClubApi calls imHereDetail/markArrived while holding its own
        boolean inactive = ClubApi.isInactive(s(b, "MemberId"));
        synchronized (OrderingApi.class) {
            return handle(r.call(), b, inactive);
        }
    }

    private static String handle(String call, JsonObject b, boolean inactive) {
        String club = s(b, "ClubId");
        String member = s(b, "MemberId");
        switch (call) {
            case "GetCoursesAndLocations":
                return inactive ? inactive("1") : coursesAndLocations(club, member);
            case "GetDishes":
                return dishes(club, member, s(b, "LocationId"));
            case "GetDishDetails":
                return inactive ? inactive(1) : dishDetails(club, member, s(b, "DishId"));
            case "updateFavoritesDish":
                return updateFavorite(club, member, s(b, "DishId"), s(b, "Add"));
            case "GetFavoriteDishes":
                return inactive ? inactive("1") : favoriteDishes(club, member, s(b, "LocationId"));
            case "SubmitOrder":
                return inactive ? inactive(0) : submitOrder(b, club, member);
            case "GetOrderHistory":
                return orderHistory(club, member, s(b, "LocationId"), b.has("Index") ? b.get("Index").getAsInt() : 0);
            case "GetOrderDetails":
                return inactive ? inactive("1") : orderDetails(club, member, s(b, "OrderId"));
            case "GetLocationData":
                JsonObject loc = location(club, s(b, "LocationId"));
                if (loc == null) return "{\"errFlag\":\"1\",\"data\":null}";
                JsonObject data = new JsonObject();
                data.add("Location", locationNamePhone(loc));
                return answer("0", data);
            case "ImHereDetails":
                return answer("0", imHereDetail(club, member));
            default:
                return null;
        }
    }

    /** The member's order that is accepted or ready (status 1..3), newest first, as the I'm-here button reads it; JSON null when none. */
    public static synchronized JsonElement imHereDetail(String club, String member) {
        for (JsonObject o : memberOrders(club, member, "")) {
            int status = o.get("status").getAsInt();
            if (status >= 1 && status <= 3) {
                JsonObject d = new JsonObject();
                d.addProperty("orderId", s(o, "orderId"));
                d.addProperty("imHereBtnShow", o.get("dType").getAsInt() <= 1);
                d.addProperty("imHereCalled", o.has("arrived") && o.get("arrived").getAsBoolean());
                d.addProperty("status", status);
                return d;
            }
        }
        return JsonNull.INSTANCE;
    }

    /** For tests: the seeded location itself (hours, order types, menu and its Tax), to change before the app asks; reset() restores it. */
    public static synchronized JsonObject locationForTests(String club, String locationId) {
        return location(club, locationId);
    }

    /** Called by ClubApi's ImHereNow: the member told the club they have arrived for this order. */
    public static synchronized void markArrived(String orderId) {
        for (JsonElement o : orders) {
            if (s(o.getAsJsonObject(), "orderId").equals(orderId)) o.getAsJsonObject().addProperty("arrived", true);
        }
    }

    /** Test switch: the club moves an order on (e.g. 0 = completed), as its order screen would. */
    public static synchronized void setOrderStatus(String orderId, int status) {
        for (JsonElement o : orders) {
            if (s(o.getAsJsonObject(), "orderId").equals(orderId)) o.getAsJsonObject().addProperty("status", status);
        }
    }

    private static String coursesAndLocations(String club, String member) {
        JsonObject c = clubData(club);
        JsonArray locations = new JsonArray();
        for (JsonElement l : c.getAsJsonArray("locations")) {
            JsonObject loc = l.getAsJsonObject().deepCopy();
            loc.remove("menu");
            loc.remove("timings");
            loc.remove("phone");
            loc.addProperty("isOpen", isOpen(l.getAsJsonObject()));
            loc.addProperty("nextOpenTime", nextOpenTime(l.getAsJsonObject()));
            locations.add(loc);
        }
        JsonObject data = new JsonObject();
        data.addProperty("errNo", 0);
        data.add("courses", c.getAsJsonArray("courses"));
        data.add("locations", locations);
        data.add("imHereDetail", imHereDetail(club, member));
        return answer("0", data);
    }

    private static String dishes(String club, String member, String locationId) {
        JsonObject loc = location(club, locationId);
        if (loc == null) return "{\"errFlag\":\"1\",\"data\":null}";
        JsonObject menu = loc.getAsJsonObject("menu");
        LocalDate today = LocalDate.now();
        JsonArray slots = slots(loc, today);
        JsonObject data = new JsonObject();
        data.addProperty("DateTime", utcNow());
        data.add("Tax", menu.get("Tax"));
        JsonArray holes = new JsonArray();
        for (int h = 1; h <= menu.get("holes").getAsInt(); h++) {
            JsonObject hole = new JsonObject();
            hole.addProperty("hName", String.valueOf(h));
            holes.add(hole);
        }
        data.add("Holes", holes);
        data.add("FoodOrderTypes", loc.get("foodOrderTypes"));
        data.add("PreOrderTypes", menu.get("PreOrderTypes"));
        JsonArray locTimings = new JsonArray();
        for (JsonElement slot : slots) locTimings.add(fromTo(slot.getAsJsonArray().get(0).getAsString(), slot.getAsJsonArray().get(1).getAsString()));
        if (slots.size() > 0) {
            data.add("closingTime", fromTo(today + " " + slots.get(0).getAsJsonArray().get(0).getAsString(),
                    today + " " + slots.get(slots.size() - 1).getAsJsonArray().get(1).getAsString()));
        }
        data.add("LocTimings", locTimings);
        Set<String> favs = favourites(club, member);
        JsonArray categories = new JsonArray();
        for (JsonElement ce : menu.getAsJsonArray("Categories")) {
            JsonObject cat = ce.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement de : cat.getAsJsonArray("dishes")) {
                JsonObject dish = de.getAsJsonObject();
                if (bool(dish, "hidden")) continue;
                JsonObject d = copy(dish, "id", "name", "description", "catId", "price", "dPos", "mealTypes");
                d.addProperty("fav", favs.contains(s(dish, "id")));
                d.addProperty("addOn", dish.getAsJsonArray("modifiers").size() > 0);
                d.add("taxes", taxes(loc, dish));
                list.add(d);
            }
            JsonObject c = copy(cat, "name", "catPos");
            c.add("dishes", list);
            categories.add(c);
        }
        data.add("Categories", categories);
        data.add("MealTypes", mealTypes(menu.getAsJsonArray("MealTypes")));
        JsonObject location = locationNamePhone(loc);
        location.add("timings", weekTimings(loc));
        data.add("Location", location);
        data.add("imHereDetail", imHereDetail(club, member));
        return answer("0", data);
    }

    /** The meal being served now is the active one; between meals, the next to start (else the first). */
    private static JsonArray mealTypes(JsonArray seed) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("h:mm a", Locale.US);
        LocalTime now = LocalTime.now();
        int active = -1;
        for (int i = 0; i < seed.size() && active < 0; i++) {
            JsonObject t = seed.get(i).getAsJsonObject().getAsJsonObject("timing");
            if (!now.isBefore(LocalTime.parse(s(t, "from"), f)) && now.isBefore(LocalTime.parse(s(t, "to"), f))) active = i;
        }
        for (int i = 0; i < seed.size() && active < 0; i++) {
            if (now.isBefore(LocalTime.parse(s(seed.get(i).getAsJsonObject().getAsJsonObject("timing"), "from"), f))) active = i;
        }
        JsonArray out = new JsonArray();
        for (int i = 0; i < seed.size(); i++) {
            JsonObject m = seed.get(i).getAsJsonObject().deepCopy();
            m.addProperty("active", i == Math.max(active, 0));
            out.add(m);
        }
        return out;
    }

    private static String dishDetails(String club, String member, String dishId) {
        JsonObject dish = dish(club, dishId);
        if (dish == null || bool(dish, "hidden")) {
            JsonObject data = new JsonObject();
            data.addProperty("errNo", 0);
            data.addProperty("title", "");
            data.addProperty("msg", "This dish is not available.");
            return answer(1, data);
        }
        JsonObject d = copy(dish, "id", "name", "description", "price", "modifiers");
        d.addProperty("errNo", 0);
        d.addProperty("title", "");
        d.addProperty("msg", "");
        d.addProperty("fav", favourites(club, member).contains(dishId));
        d.add("image", dish.has("image") ? dish.get("image") : new JsonArray());
        d.add("taxes", taxes(locationOfDish(club, dishId), dish));
        return answer(0, d);
    }

    private static String updateFavorite(String club, String member, String dishId, String add) {
        JsonObject data = new JsonObject();
        if (dish(club, dishId) == null) {
            data.addProperty("errFlag", 1);
            data.addProperty("errMsg", "This dish is not available.");
            return answer(1, data);
        }
        Set<String> favs = favourites.computeIfAbsent(club + "/" + member, k -> new HashSet<>());
        boolean remove = "1".equals(add);
        if (remove) favs.remove(dishId);
        else favs.add(dishId);
        data.addProperty("errFlag", 0);
        data.addProperty("errMsg", remove ? "Removed from favorites" : "Added to favorites");
        return answer(0, data);
    }

    private static String favoriteDishes(String club, String member, String locationId) {
        JsonObject loc = location(club, locationId);
        Set<String> favs = favourites(club, member);
        JsonArray list = new JsonArray();
        if (loc != null) {
            for (JsonElement ce : loc.getAsJsonObject("menu").getAsJsonArray("Categories")) {
                for (JsonElement de : ce.getAsJsonObject().getAsJsonArray("dishes")) {
                    JsonObject dish = de.getAsJsonObject();
                    if (!favs.contains(s(dish, "id")) || bool(dish, "hidden")) continue;
                    JsonObject d = copy(dish, "id", "name", "price", "catId", "catName");
                    d.addProperty("desc", s(dish, "description"));
                    d.addProperty("count", 0);
                    d.addProperty("addOn", dish.getAsJsonArray("modifiers").size() > 0);
                    d.add("taxes", taxes(loc, dish));
                    list.add(d);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("errNo", 0);
        data.addProperty("title", "");
        data.addProperty("msg", "");
        data.add("data", list);
        return answer("0", data);
    }

    /** Keeps the order as the app sent it (the serialised cart and the checkout fields), with an id, status 9 (pending) and the time. */
    private static String submitOrder(JsonObject b, String club, String member) {
        JsonObject loc = location(club, s(b, "LocationId"));
        if (loc == null || !isOpen(loc)) {
            JsonObject err = new JsonObject();
            err.addProperty("errFlag", 1);
            err.addProperty("errMsg", loc != null && bool(loc, "tempClose") ? s(loc, "tempCloseMsg") : "This location is currently closed.");
            err.addProperty("errNum", 0);
            return err.toString();
        }
        JsonObject order = b.deepCopy();
        lastOrderNo++;
        order.addProperty("orderId", String.valueOf(4000 + lastOrderNo));
        order.addProperty("displayId", String.valueOf(lastOrderNo));
        order.addProperty("status", 9);
        order.addProperty("placedAt", utcNow());
        orders.add(order);
        JsonObject data = new JsonObject();
        data.addProperty("errNo", 0);
        data.addProperty("title", "");
        data.addProperty("msg", "");
        data.addProperty("message", "Your order has been placed.");
        JsonObject ok = new JsonObject();
        ok.addProperty("errFlag", 0);
        ok.addProperty("errMsg", "");
        ok.addProperty("errNum", 0);
        ok.add("data", data);
        return ok.toString();
    }

    private static String orderHistory(String club, String member, String locationId, int index) {
        List<JsonObject> list = memberOrders(club, member, locationId);
        JsonArray page = new JsonArray();
        for (int i = index * ORDERS_PAGE_SIZE; i < Math.min(list.size(), (index + 1) * ORDERS_PAGE_SIZE); i++) {
            JsonObject o = list.get(i);
            JsonArray dishes = new JsonArray();
            for (JsonElement de : o.getAsJsonArray("Dishes")) {
                JsonObject row = de.getAsJsonObject();
                JsonObject d = new JsonObject();
                d.addProperty("dName", s(row, "name"));
                d.addProperty("dQty", s(row, "qty"));
                d.add("dAddOns", addOns(row, dish(club, s(row, "id"))));
                dishes.add(d);
            }
            JsonObject h = new JsonObject();
            h.addProperty("oOrderId", s(o, "orderId"));
            h.addProperty("oDisplayId", s(o, "displayId"));
            h.addProperty("oDateTime", s(o, "placedAt"));
            h.addProperty("oOrderETA", s(o, "eta"));
            h.addProperty("oOrderTotal", s(o, "total"));
            h.addProperty("oOrderType", s(o, "dType"));
            h.addProperty("oStatus", o.get("status").getAsInt());
            h.add("oDishs", dishes);
            page.add(h);
        }
        return answer(0, page);
    }

    /** One order in the shape ViewOrder reads; the "new" prices and availability come from today's menu, for a reorder. */
    private static String orderDetails(String club, String member, String orderId) {
        JsonObject o = null;
        for (JsonObject each : memberOrders(club, member, "")) if (s(each, "orderId").equals(orderId)) o = each;
        if (o == null) return "{\"errFlag\":\"1\",\"data\":{\"errNo\":0,\"title\":\"\",\"msg\":\"No such order.\"}}";
        int dType = o.get("dType").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("errNo", 0);
        data.addProperty("title", "");
        data.addProperty("msg", "");
        JsonObject loc = location(club, s(o, "LocationId"));
        data.add("location", loc == null ? JsonNull.INSTANCE : locationNamePhone(loc));
        data.addProperty("status", o.get("status").getAsInt());
        data.addProperty("orderType", dType);
        data.addProperty("dateTime", s(o, "placedAt"));
        data.addProperty("dueDateTime", s(o, "orderDT"));
        data.addProperty("now", s(o, "nowLater"));
        for (String k : new String[]{"total", "subTotal", "tax", "service", "reason", "comment"}) data.addProperty(k, s(o, k));
        data.addProperty("gratuity", num(o, "gratuity") == 0 ? "0" : money(num(o, "gratuity")));
        data.addProperty("deliverTo", s(o, "deliveredTo"));
        data.addProperty("mAddress", dType == 3 ? s(o, "deliveredTo") : "");
        data.add("customCheckoutQuestions", o.has("customCheckoutQuestions") ? o.get("customCheckoutQuestions") : new JsonArray());
        JsonArray dishes = new JsonArray();
        for (JsonElement de : o.getAsJsonArray("Dishes")) {
            JsonObject row = de.getAsJsonObject();
            JsonObject now = dish(club, s(row, "id"));
            int qty = row.get("qty").getAsInt();
            double price = num(row, "price");
            double newPrice = now == null ? price : num(now, "price");
            JsonObject d = new JsonObject();
            d.addProperty("dId", s(row, "id"));
            d.addProperty("dName", s(row, "name"));
            d.addProperty("dQty", qty);
            d.addProperty("dPrice", price == 0 ? "0" : s(row, "price"));
            d.addProperty("ddPrice", money(qty * price));
            d.addProperty("dNewPrice", String.valueOf(newPrice));
            d.addProperty("ddNewPrice", money(qty * newPrice));
            d.addProperty("dDesc", s(row, "desc"));
            d.addProperty("dCatId", s(row, "catId"));
            d.addProperty("dCatName", s(row, "catName"));
            d.addProperty("dHidden", now != null && bool(now, "hidden"));
            d.addProperty("dAvailable", now != null);
            d.add("dTaxes", now == null ? new JsonArray() : taxes(locationOfDish(club, s(row, "id")), now));
            d.add("dAddOns", addOns(row, now));
            dishes.add(d);
        }
        data.add("dishes", dishes);
        return answer("0", data);
    }

    /** A cart row's chosen sub-modifiers as the order views read them; daPrice is the line amount (quantity times price). */
    private static JsonArray addOns(JsonObject row, JsonObject now) {
        JsonArray out = new JsonArray();
        if (!row.has("addons")) return out;
        int qty = row.get("qty").getAsInt();
        for (JsonElement ae : row.getAsJsonArray("addons")) {
            JsonObject a = ae.getAsJsonObject();
            String newPrice = s(a, "subModPrice");
            if (now != null) {
                for (JsonElement m : now.getAsJsonArray("modifiers")) {
                    for (JsonElement sm : m.getAsJsonObject().getAsJsonArray("subMods")) {
                        if (s(sm.getAsJsonObject(), "subModId").equals(s(a, "subModId"))) newPrice = s(sm.getAsJsonObject(), "subModPrice");
                    }
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("aId", s(a, "subModId"));
            d.addProperty("aName", s(a, "subModName"));
            d.addProperty("aPrice", s(a, "subModPrice"));
            d.addProperty("aNewPrice", newPrice);
            d.addProperty("daPrice", money(qty * num(a, "subModPrice")));
            d.addProperty("daNewPrice", money(qty * dbl(newPrice)));
            d.addProperty("modId", s(a, "modId"));
            d.addProperty("modName", s(a, "modName"));
            JsonArray subs = new JsonArray();
            if (a.has("subSubMods")) {
                for (JsonElement se : a.getAsJsonArray("subSubMods")) {
                    subs.add(copy(se.getAsJsonObject(), "subSubModId", "subModId", "subSubModName", "subSubModPrice"));
                }
            }
            d.add("dSubAddOns", subs);
            out.add(d);
        }
        return out;
    }

    /** Open when not temporarily closed and now falls in one of today's slots. */
    static boolean isOpen(JsonObject loc) {
        if (bool(loc, "tempClose")) return false;
        LocalTime now = LocalTime.now();
        for (JsonElement slot : slots(loc, LocalDate.now())) {
            JsonArray t = slot.getAsJsonArray();
            if (!now.isBefore(LocalTime.parse(t.get(0).getAsString())) && !now.isAfter(LocalTime.parse(t.get(1).getAsString()))) return true;
        }
        return false;
    }

    /** When closed: the start ("HH:mm:ss") of the next slot in the coming week; "" when open or when no slot comes. */
    static String nextOpenTime(JsonObject loc) {
        if (isOpen(loc)) return "";
        LocalDateTime now = LocalDateTime.now();
        for (int d = 0; d <= 7; d++) {
            LocalDate day = now.toLocalDate().plusDays(d);
            for (JsonElement slot : slots(loc, day)) {
                String from = slot.getAsJsonArray().get(0).getAsString();
                if (day.atTime(LocalTime.parse(from)).isAfter(now)) return from;
            }
        }
        return "";
    }

    /** The seed gives slots per day name ("mon".."sun") or "default": [["HH:mm:ss","HH:mm:ss"], ...]; no slots = holiday. */
    private static JsonArray slots(JsonObject loc, LocalDate day) {
        JsonObject t = loc.getAsJsonObject("timings");
        String name = DAYS[day.getDayOfWeek().getValue() - 1];
        return t.has(name) ? t.getAsJsonArray(name) : t.getAsJsonArray("default");
    }

    private static JsonArray weekTimings(JsonObject loc) {
        JsonArray week = new JsonArray();
        LocalDate monday = LocalDate.now().with(java.time.DayOfWeek.MONDAY);
        for (int i = 0; i < 7; i++) {
            JsonArray daySlots = slots(loc, monday.plusDays(i));
            JsonArray out = new JsonArray();
            for (JsonElement slot : daySlots) {
                JsonObject o = new JsonObject();
                o.addProperty("timeFrom", slot.getAsJsonArray().get(0).getAsString());
                o.addProperty("timeTo", slot.getAsJsonArray().get(1).getAsString());
                out.add(o);
            }
            JsonObject day = new JsonObject();
            day.addProperty("day", DAYS[i]);
            day.addProperty("holiday", daySlots.size() == 0);
            day.add("slots", out);
            week.add(day);
        }
        return week;
    }

    private static List<JsonObject> memberOrders(String club, String member, String locationId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "ClubId").equals(club) && s(o, "MemberId").equals(member)
                    && (locationId.isEmpty() || s(o, "LocationId").equals(locationId))) list.add(0, o);
        }
        list.sort(Comparator.comparing((JsonObject o) -> s(o, "placedAt")).reversed());
        return list;
    }

    private static JsonObject clubData(String club) {
        if (clubs.has(club)) return clubs.getAsJsonObject(club);
        JsonObject empty = new JsonObject();
        empty.add("courses", new JsonArray());
        empty.add("locations", new JsonArray());
        return empty;
    }

    private static JsonObject location(String club, String locationId) {
        for (JsonElement l : clubData(club).getAsJsonArray("locations")) {
            if (s(l.getAsJsonObject(), "locationId").equals(locationId)) return l.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject locationOfDish(String club, String dishId) {
        for (JsonElement l : clubData(club).getAsJsonArray("locations")) {
            for (JsonElement c : l.getAsJsonObject().getAsJsonObject("menu").getAsJsonArray("Categories")) {
                for (JsonElement d : c.getAsJsonObject().getAsJsonArray("dishes")) {
                    if (s(d.getAsJsonObject(), "id").equals(dishId)) return l.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject dish(String club, String dishId) {
        JsonObject loc = locationOfDish(club, dishId);
        if (loc == null) return null;
        for (JsonElement c : loc.getAsJsonObject("menu").getAsJsonArray("Categories")) {
            for (JsonElement d : c.getAsJsonObject().getAsJsonArray("dishes")) {
                if (s(d.getAsJsonObject(), "id").equals(dishId)) return d.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonElement taxes(JsonObject loc, JsonObject dish) {
        return dish.has("taxes") ? dish.get("taxes") : loc.getAsJsonObject("menu").get("taxes");
    }

    private static Set<String> favourites(String club, String member) {
        return favourites.getOrDefault(club + "/" + member, new HashSet<>());
    }

    private static JsonObject locationNamePhone(JsonObject loc) {
        JsonObject o = new JsonObject();
        o.addProperty("name", s(loc, "locationName"));
        o.addProperty("phone", s(loc, "phone"));
        return o;
    }

    private static JsonObject fromTo(String from, String to) {
        JsonObject o = new JsonObject();
        o.addProperty("from", from);
        o.addProperty("to", to);
        return o;
    }

    // --- small JSON helpers, also used by CaddieApi ---

    static JsonObject load(String name) {
        try {
            return JsonParser.parseString(Files.readString(Path.of(System.getProperty("stub.data", "stubs/server"), name))).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** {"errFlag":<flag>,"data":<data>}; the flag is a String or a number as the app's pojo reads it. */
    static String answer(Object errFlag, JsonElement data) {
        JsonObject o = new JsonObject();
        if (errFlag instanceof Number) o.addProperty("errFlag", (Number) errFlag);
        else o.addProperty("errFlag", (String) errFlag);
        o.add("data", data);
        return o.toString();
    }

    /** The inactive-member answer the app checks (data.errNo 20 with title and msg). */
    static String inactive(Object errFlag) {
        return answer(errFlag, inactiveData());
    }

    static JsonObject inactiveData() {
        JsonObject data = new JsonObject();
        data.addProperty("errNo", 20);
        data.addProperty("title", INACTIVE_TITLE);
        data.addProperty("msg", INACTIVE_MSG);
        return data;
    }

    static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    static double num(JsonObject o, String key) {
        return dbl(s(o, key));
    }

    static double dbl(String v) {
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String utcNow() {
        return LocalDateTime.now(ZoneOffset.UTC).format(DATE_TIME);
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k)) o.add(k, from.get(k).deepCopy());
        return o;
    }

    private static void def(JsonObject o, String key, Object value) {
        if (o.has(key)) return;
        if (value instanceof Number) o.addProperty(key, (Number) value);
        else o.addProperty(key, (String) value);
    }
}
