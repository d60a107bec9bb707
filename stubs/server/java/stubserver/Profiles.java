/*
 * Stand-in server (not app code): the club server's member profile calls for ClubApi: upload_file
 * (multipart; the file is kept in memory and served under /uploads/), UpdateUserProfile (the picture
 * path is kept and marked unapproved), preference POST/GET per member id, and
 * LocationManagerGetFamilyMembers (the other people of the member's family in club.json).
 */
package stubserver;

import static stubserver.ClubApi.errNo;
import static stubserver.ClubApi.error;
import static stubserver.ClubApi.member;
import static stubserver.ClubApi.ok;
import static stubserver.ClubApi.person;
import static stubserver.ClubApi.refuse;
import static stubserver.ClubApi.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

class Profiles {

    static String uploadFile(StubRequest r) {
        String type = r.contentType;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        byte[] body = r.bodyBytes;
        byte[] mark = boundary.getBytes(StandardCharsets.ISO_8859_1);
        String name = null;
        byte[] file = null;
        int at = indexOf(body, mark, 0);
        while (at >= 0 && file == null) {
            int head = at + mark.length + 2;
            int next = indexOf(body, mark, head);
            int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
            if (next < 0 || split < 0 || split > next) {
                break;
            }
            String headers = new String(body, head, split - head, StandardCharsets.UTF_8);
            int fn = headers.indexOf("filename=\"");
            if (fn >= 0) {
                name = headers.substring(fn + 10, headers.indexOf('"', fn + 10)).replaceAll("[^A-Za-z0-9._-]", "_");
                file = java.util.Arrays.copyOfRange(body, split + 4, next - 2);
            }
            at = next;
        }
        if (file == null) {
            return error("No file in the upload.");
        }
        if (!name.matches("(?i).*\\.(png|jpe?g)")) {
            name = name + ".jpg";
        }
        name = "upload_" + (ClubApi.uploads.size() + 1) + "_" + name;
        ClubApi.uploads.put(name, file);
        JsonObject data = new JsonObject();
        data.addProperty("path", "https://" + r.host + ":9010/uploads/" + name);
        return ok(data);
    }

    static String updateProfile(JsonObject j) {
        JsonObject m = member(j);
        String refused = refuse(m, null);
        if (refused != null) {
            return refused;
        }
        if (text(j, "Type").equals("profile_pic")) {
            boolean removed = text(j, "Data").equals("null");
            m.addProperty("profilePic", removed ? "" : text(j, "Data"));
            m.addProperty("ProfilePicApproved", removed);
        }
        return ok(errNo(0, "", ""));
    }

    static String preferencePost(JsonObject j) {
        JsonObject m = member(j);
        if (m != null && m.get("inactive").getAsBoolean()) {
            return ok(errNo(20, text(ClubApi.inactive, "title"), text(ClubApi.inactive, "msg")));
        }
        JsonObject person = person(text(j, "MemberId"));
        if (person == null) {
            return error("Member not found.");
        }
        for (String key : new String[]{"allergy", "foodPref", "drinkPref"}) {
            person.addProperty(key, text(j, key));
        }
        JsonObject data = errNo(0, "", "");
        data.addProperty("message", "Your preferences have been saved.");
        return ok(data);
    }

    static String preferenceGet(String clubAndMember) {
        String[] ids = clubAndMember.split("/");
        JsonObject person = ids.length == 2 ? person(ids[1]) : null;
        if (person == null) {
            return error("Member not found.");
        }
        JsonObject member = new JsonObject();
        for (String key : new String[]{"allergy", "drinkPref", "foodPref", "memberNum", "email", "name", "phone", "image"}) {
            member.add(key, person.get(key));
        }
        JsonObject data = new JsonObject();
        data.add("member", member);
        return ok(data);
    }

    static String family(JsonObject j) {
        JsonObject person = person(text(j, "MemberId"));
        JsonArray list = new JsonArray();
        for (JsonObject other : ClubApi.people) {
            if (person != null && text(other, "family").equals(text(person, "family")) && other != person) {
                JsonObject f = new JsonObject();
                for (String key : new String[]{"name", "memberNum", "image", "memberId"}) {
                    f.add(key, other.get(key));
                }
                list.add(f);
            }
        }
        JsonObject data = new JsonObject();
        data.add("familyMembers", list);
        return ok(data);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int k = 0; k < pattern.length; k++) {
                if (data[i + k] != pattern[k]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
