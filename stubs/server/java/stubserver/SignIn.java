/*
 * Stand-in server (not app code): the tee-time system's sign-in (/v5/servlet/Mobile_webapi), which
 * can't be had here: type=authorizeDevice step 1 checks the seeded user name and activation code
 * (club.json members) and answers the device key and member, step 2 accepts that key, and
 * type=sendAuthEmail answers "1" for a seeded member's email address. Called by StubServer.
 */
package stubserver;

import static stubserver.ClubApi.club;
import static stubserver.ClubApi.text;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

class SignIn {

    static String handle(StubRequest r) {
        synchronized (ClubApi.class) {
            return answer(r);
        }
    }

    private static String answer(StubRequest r) {
        Map<String, String> p = new HashMap<>(r.query);
        p.putAll(r.form);
        JsonObject resp = new JsonObject();
        String type = p.getOrDefault("type", "");
        if (type.equals("authorizeDevice") && "1".equals(p.get("step"))) {
            JsonObject m = null;
            for (JsonObject row : ClubApi.members) {
                if (text(row, "userName").equalsIgnoreCase(p.getOrDefault("c1", "").trim())
                        && text(row, "code").equalsIgnoreCase(p.getOrDefault("c2", "").trim())) {
                    m = row;
                }
            }
            if (m == null) {
                resp.addProperty("success", "0");
                resp.addProperty("error", "The user name or activation code is not correct.");
            } else {
                JsonObject club = club(text(m, "club_id"));
                JsonObject user = new JsonObject();
                user.addProperty("memberNumber", text(m, "memberNumber"));
                user.addProperty("nameFirst", text(m, "nameFirst"));
                user.addProperty("nameLast", text(m, "nameLast"));
                user.addProperty("photo_url", text(m, "photo_url"));
                user.add("clubId", club.get("ft_club_id"));
                user.add("memberId", m.get("MemberId"));
                user.add("clubName", club.get("club_name"));
                resp.addProperty("success", "1");
                resp.addProperty("step", 1);
                resp.addProperty("action", "authorizeDevice");
                resp.add("deviceAuthKey", m.get("deviceAuthKey"));
                resp.add("clubId", club.get("ft_club_id"));
                resp.add("memberId", m.get("MemberId"));
                resp.add("clubName", club.get("club_name"));
                resp.addProperty("serverId", 1);
                resp.addProperty("processingTime", "3 ms");
                resp.add("userData", user);
            }
        } else if (type.equals("authorizeDevice") && "2".equals(p.get("step"))) {
            boolean known = false;
            for (JsonObject row : ClubApi.members) {
                known |= text(row, "deviceAuthKey").equals(p.get("dc")) && text(row, "MemberId").equals(p.get("mid"))
                        && text(club(text(row, "club_id")), "ft_club_id").equals(p.get("cid"));
            }
            resp.addProperty("success", known ? "2" : "0");
            resp.addProperty("step", 2);
            if (!known) {
                resp.addProperty("error", "This device could not be authorized.");
            }
        } else if (type.equals("sendAuthEmail")) {
            boolean known = false;
            for (JsonObject row : ClubApi.members) {
                known |= text(row, "email").equalsIgnoreCase(p.getOrDefault("email", "").trim());
            }
            resp.addProperty("success", known ? "1" : "0");
            if (!known) {
                resp.addProperty("error", "No member was found with this email address.");
            }
        } else {
            resp.addProperty("success", "0");
            resp.addProperty("error", "Unknown request type.");
        }
        JsonObject wrap = new JsonObject();
        wrap.add("foreTeesMobileApiResp", resp);
        return ClubApi.gson.toJson(wrap);
    }
}
