/*
 * Stand-in server (not app code): the caddie-pay and saved-card part of the club's own server, which can't be had here.
 * It keeps per member the caddie assignments, the payments, the Stripe customer flag and the saved cards in memory,
 * seeded from stubs/server/caddie.json, and answers the app's caddie/... calls by doing them.
 * Billing is a plain stand-in: a real charge (card id or Google Pay token) is declined unless a test
 * has called setBillingPaidForTests(true). Card tokens are the card-entry stand-in's: see "tokens" in the seed.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.OrderingApi.bool;
import static stubserver.OrderingApi.dbl;
import static stubserver.OrderingApi.inactiveData;
import static stubserver.OrderingApi.money;
import static stubserver.OrderingApi.s;
import static stubserver.OrderingApi.utcNow;

public class CaddieApi {
    static final int PAST_PAGE_SIZE = 5;

    private static JsonObject clubs;
    private static JsonObject tokens;
    private static Map<String, JsonObject> members;
    private static int lastCardNo;
    private static boolean billingPaid;

    static {
        reset();
    }

    public static synchronized void reset() {
        JsonObject seed = OrderingApi.load("caddie.json");
        clubs = seed.getAsJsonObject("clubs");
        tokens = seed.getAsJsonObject("tokens");
        members = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("members").entrySet()) {
            members.put(e.getKey(), e.getValue().getAsJsonObject());
        }
        lastCardNo = 100;
        billingPaid = false;
    }

    /** Tests only: let the billing stand-in accept real charges (true) or decline them (false, the default). */
    public static synchronized void setBillingPaidForTests(boolean paid) {
        billingPaid = paid;
    }

    public static String handle(StubRequest r) {
        if (!r.route.startsWith("caddie/")) return null;
        String path = r.route.substring("caddie/".length());
        String[] p = path.split("/");
        JsonObject b = r.json();
        // asked before taking this class's lock, as OrderingApi does
        boolean inactive = ClubApi.isInactive(b.has("MemberId") ? s(b, "MemberId") : p.length > 3 ? p[3] : "");
        synchronized (CaddieApi.class) {
            return handle(r, path, p, b, inactive);
        }
    }

    private static String handle(StubRequest r, String path, String[] p, JsonObject b, boolean inactive) {
        String any = "[^/]+/[^/]+";
        switch (r.method) {
            case "GET":
                if (path.matches("stripe/customer/" + any)) return customer(member(p[2], p[3]));
                if (path.matches("stripe/customer/" + any + "/card")) return cards(member(p[2], p[3]), inactive);
                if (path.matches("payment/due/" + any)) return due(member(p[2], p[3]), r.query.get("lastPaymentDate"));
                if (path.matches("payment/past/" + any)) return past(member(p[2], p[3]), Integer.parseInt(r.query.getOrDefault("page", "1")));
                if (path.matches("fee/setting/" + any)) return feeSetting(p[2], member(p[2], p[3]));
                return null;
            case "POST":
                if (path.equals("stripe/customer")) return setUpCustomer(b);
                if (path.equals("stripe/customer/card")) return addCard(b, inactive);
                if (path.equals("stripe/payment")) return payment(b, inactive);
                return null;
            case "PATCH":
                return path.equals("stripe/customer/card/default") ? defaultCard(member(b), s(b, "CardId")) : null;
            case "DELETE":
                return path.equals("stripe/customer/card") ? deleteCard(member(b), s(b, "CardId")) : null;
            default:
                return null;
        }
    }

    private static String customer(JsonObject m) {
        JsonObject data = new JsonObject();
        data.addProperty("setup", bool(m, "setup"));
        data.addProperty("customerId", s(m, "customerId"));
        return result(-1, "", data);
    }

    private static String setUpCustomer(JsonObject b) {
        JsonObject m = member(b);
        if (!bool(m, "setup")) {
            m.addProperty("setup", true);
            m.addProperty("customerId", "cus_" + s(b, "ClubId") + "_" + s(b, "MemberId"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("setup", true);
        data.addProperty("customerId", s(m, "customerId"));
        return result(0, "Payment account ready.", data);
    }

    /** Unpaid caddie assignments with a tee time at or after lastPaymentDate, oldest first. */
    private static String due(JsonObject m, String lastPaymentDate) {
        String from = lastPaymentDate == null ? "" : lastPaymentDate;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : m.getAsJsonArray("caddies")) {
            JsonObject c = e.getAsJsonObject();
            if (s(c, "teetime").compareTo(from) >= 0 && payment(m, s(c, "teetime_id"), s(c, "full_name"), s(c, "player_name")) == null) list.add(c);
        }
        list.sort(Comparator.comparing(c -> s(c, "teetime")));
        JsonArray caddies = new JsonArray();
        list.forEach(caddies::add);
        JsonObject data = new JsonObject();
        data.addProperty("last_payment", lastPayment(m));
        data.add("caddies", caddies);
        return result(0, "", data);
    }

    private static String feeSetting(String club, JsonObject m) {
        JsonObject c = clubs.has(club) ? clubs.getAsJsonObject(club) : new JsonObject();
        JsonObject data = new JsonObject();
        data.addProperty("last_payment", lastPayment(m));
        data.add("caddie_types", c.has("caddie_types") ? c.get("caddie_types") : new JsonArray());
        data.add("commissions", c.get("commissions"));
        return result(0, "", data);
    }

    /** Payments newest first (the later recorded first at equal times), page 1 first; a page past the end is empty. */
    private static String past(JsonObject m, int page) {
        List<JsonObject> list = new ArrayList<>();
        m.getAsJsonArray("payments").forEach(e -> list.add(0, e.getAsJsonObject()));
        list.sort(Comparator.comparing((JsonObject p) -> s(p, "datetime")).reversed());
        JsonArray payments = new JsonArray();
        for (int i = (page - 1) * PAST_PAGE_SIZE; i >= 0 && i < Math.min(list.size(), page * PAST_PAGE_SIZE); i++) payments.add(list.get(i));
        JsonObject data = new JsonObject();
        data.add("payments", payments);
        data.addProperty("page_size", PAST_PAGE_SIZE);
        return result(0, "", data);
    }

    /**
     * Paid:true without a card records the caddie as paid directly (amount 0). Otherwise it is a charge of the
     * card or Google Pay token in CardId: billing declines it unless a test switched billing to paid.
     */
    private static String payment(JsonObject b, boolean inactive) {
        if (inactive) return result(0, "", inactiveData());
        JsonObject m = member(b);
        JsonObject caddie = b.has("Caddie") ? b.getAsJsonObject("Caddie") : new JsonObject();
        String teeTimeId = s(b, "TeeTimeId");
        JsonObject assignment = null;
        for (JsonElement e : m.getAsJsonArray("caddies")) {
            JsonObject c = e.getAsJsonObject();
            if (s(c, "teetime_id").equals(teeTimeId) && s(c, "full_name").equals(s(caddie, "Name"))) assignment = c;
        }
        if (assignment == null) return result(1, "No such caddie assignment.", null);
        String player = s(assignment, "player_name");
        if (payment(m, teeTimeId, s(caddie, "Name"), player) != null) return result(1, "This caddie has already been paid.", null);
        boolean markedPaid = bool(b, "Paid");
        double fee = 0;
        double total = 0;
        if (!markedPaid) {
            String cardId = s(b, "CardId");
            if (cardId.isEmpty()) return result(1, "Please choose a card.", null);
            if (!billingPaid) return result(1, "Your card was declined. No payment was made.", null);
            if (s(b, "PaymentType").equals("0") && card(m, cardId) == null) return result(1, "This card is not on file.", null);
            fee = dbl(s(b, "Fee"));
            total = dbl(s(b, "Total"));
        }
        JsonObject p = new JsonObject();
        p.addProperty("teetime_id", Long.parseLong(teeTimeId));
        p.addProperty("teetime", s(assignment, "teetime"));
        p.addProperty("full_name", s(assignment, "full_name"));
        p.addProperty("caddie_type", s(assignment, "caddie_type"));
        p.addProperty("player_name", player);
        p.addProperty("datetime", utcNow());
        p.addProperty("fee", fee);
        p.addProperty("processingFee", Double.parseDouble(money(total - fee)));
        p.addProperty("amount", total);
        p.addProperty("numberOfHoles", s(assignment, "numberOfHoles"));
        m.getAsJsonArray("payments").add(p);
        JsonObject data = new JsonObject();
        data.addProperty("errNo", 0);
        data.addProperty("title", "");
        data.addProperty("msg", "");
        return result(0, markedPaid ? "Caddie marked as paid." : "Payment sent.", data);
    }

    /** The cards, the default one first. */
    private static String cards(JsonObject m, boolean inactive) {
        JsonObject data = inactive ? inactiveData() : okData();
        JsonArray list = new JsonArray();
        if (!inactive) {
            for (JsonElement c : m.getAsJsonArray("cards")) {
                if (bool(c.getAsJsonObject(), "default")) list.add(c);
            }
            for (JsonElement c : m.getAsJsonArray("cards")) {
                if (!bool(c.getAsJsonObject(), "default")) list.add(c);
            }
        }
        data.add("cards", list);
        return result(0, "", data);
    }

    private static String addCard(JsonObject b, boolean inactive) {
        if (inactive) return result(1, OrderingApi.INACTIVE_MSG, inactiveData());
        JsonObject m = member(b);
        JsonObject token = tokens.has(s(b, "CardToken")) ? tokens.getAsJsonObject(s(b, "CardToken")) : null;
        if (token == null) return result(1, "The card could not be added.", null);
        JsonArray cards = m.getAsJsonArray("cards");
        JsonObject card = token.deepCopy();
        card.addProperty("id", "card_" + (++lastCardNo));
        card.addProperty("default", cards.size() == 0);
        cards.add(card);
        return result(0, "Card added.", okData());
    }

    private static String defaultCard(JsonObject m, String cardId) {
        if (card(m, cardId) == null) return result(1, "This card is not on file.", null);
        for (JsonElement c : m.getAsJsonArray("cards")) {
            c.getAsJsonObject().addProperty("default", s(c.getAsJsonObject(), "id").equals(cardId));
        }
        return result(0, "Default card changed.", okData());
    }

    private static String deleteCard(JsonObject m, String cardId) {
        JsonObject card = card(m, cardId);
        if (card == null) return result(1, "This card is not on file.", null);
        JsonArray cards = m.getAsJsonArray("cards");
        cards.remove(card);
        if (bool(card, "default") && cards.size() > 0) cards.get(0).getAsJsonObject().addProperty("default", true);
        return result(0, "Card deleted.", okData());
    }

    private static JsonObject card(JsonObject m, String cardId) {
        for (JsonElement c : m.getAsJsonArray("cards")) {
            if (s(c.getAsJsonObject(), "id").equals(cardId)) return c.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject payment(JsonObject m, String teeTimeId, String name, String player) {
        for (JsonElement e : m.getAsJsonArray("payments")) {
            JsonObject p = e.getAsJsonObject();
            if (s(p, "teetime_id").equals(teeTimeId) && s(p, "full_name").equals(name) && s(p, "player_name").equals(player)) return p;
        }
        return null;
    }

    /** The tee time of the member's latest paid round; "" when none. */
    private static String lastPayment(JsonObject m) {
        String last = "";
        for (JsonElement e : m.getAsJsonArray("payments")) {
            if (s(e.getAsJsonObject(), "teetime").compareTo(last) > 0) last = s(e.getAsJsonObject(), "teetime");
        }
        return last;
    }

    private static JsonObject member(JsonObject body) {
        return member(s(body, "ClubId"), s(body, "MemberId"));
    }

    private static JsonObject member(String club, String memberId) {
        return members.computeIfAbsent(club + "/" + memberId, k -> {
            JsonObject n = new JsonObject();
            n.addProperty("setup", false);
            n.add("cards", new JsonArray());
            n.add("caddies", new JsonArray());
            n.add("payments", new JsonArray());
            return n;
        });
    }

    private static JsonObject okData() {
        JsonObject data = new JsonObject();
        data.addProperty("errNo", 0);
        data.addProperty("title", "");
        data.addProperty("msg", "");
        return data;
    }

    /** {"errFlag":n,"message":..,"data":..}; errFlag -1 leaves it out (the Stripe customer answer has none). */
    private static String result(int errFlag, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        if (errFlag >= 0) o.addProperty("errFlag", errFlag);
        o.addProperty("message", message);
        if (data != null) o.add("data", data);
        return o.toString();
    }
}
