/*
 * Stand-in server (not app code): the club server's surveys for ClubApi (getSurvey, getPendingSurveys,
 * getSurveyData, submitSurvey). The surveys are the club's from club.json; each member row keeps its
 * answers under "surveys" {sId: {"answers": {qId: answer}, "complete": bool}}; a finished survey leaves
 * the pending list.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Surveys {

    static String handle(String call, JsonObject j, JsonObject m) {
        String refused = ClubApi.refuse(m, call.equals("getPendingSurveys") ? "surveys" : null);
        if (refused != null) {
            return refused;
        }
        switch (call) {
            case "getSurvey": {
                JsonObject data = new JsonObject();
                List<JsonObject> pending = pending(m);
                if (!pending.isEmpty()) {
                    JsonObject survey = new JsonObject();
                    survey.add("sId", pending.get(0).get("sId"));
                    survey.add("sTitle", pending.get(0).get("sTitle"));
                    survey.add("sDesc", pending.get(0).get("sDesc"));
                    data.add("survey", survey);
                }
                return ClubApi.ok(data);
            }
            case "getPendingSurveys": {
                JsonArray list = new JsonArray();
                for (JsonObject s : pending(m)) {
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"sId", "sTitle", "sDesc", "sDatetime"}) {
                        item.add(key, s.get(key));
                    }
                    item.addProperty("sNew", !state(m, ClubApi.text(s, "sId")).has("answers"));
                    list.add(item);
                }
                JsonObject data = ClubApi.errNo(0, "", "");
                data.add("surveys", list);
                return ClubApi.ok(data);
            }
            case "getSurveyData": {
                JsonObject survey = survey(m, ClubApi.text(j, "SurveyId"));
                if (survey == null) {
                    return ClubApi.error("This survey is not available.");
                }
                JsonObject data = new JsonObject();
                data.add("surveyId", survey.get("sId"));
                data.add("questions", survey.get("questions"));
                return ClubApi.ok(data);
            }
            default: {
                String surveyId = ClubApi.text(j, "SurveyId");
                if (survey(m, surveyId) == null) {
                    return ClubApi.error("This survey is not available.");
                }
                JsonObject state = state(m, surveyId);
                if (!state.has("answers")) {
                    state.add("answers", new JsonObject());
                }
                JsonObject answer = new JsonObject();
                answer.add("QuestionType", j.get("QuestionType"));
                for (String key : new String[]{"AnsRate", "AnsRadio", "AnsText", "AnsCheck", "Skip", "DateTime"}) {
                    if (j.has(key)) {
                        answer.add(key, j.get(key));
                    }
                }
                state.getAsJsonObject("answers").add(ClubApi.text(j, "QuestionId"), answer);
                boolean complete = ClubApi.bool(j, "Complete");
                if (complete) {
                    state.addProperty("complete", true);
                }
                JsonObject data = new JsonObject();
                data.addProperty("err", "0");
                data.addProperty("res", complete ? "Thank you for completing the survey." : "");
                return ClubApi.ok(data);
            }
        }
    }

    /** The club's surveys that the member has not finished, in seed order. */
    static List<JsonObject> pending(JsonObject m) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : ClubApi.objects(ClubApi.club(ClubApi.text(m, "club_id")).getAsJsonArray("surveys"))) {
            if (!ClubApi.bool(state(m, ClubApi.text(s, "sId")), "complete")) {
                list.add(s);
            }
        }
        return list;
    }

    /** The member's answers to one survey (their answers and whether the survey is finished). */
    static JsonObject state(JsonObject m, String surveyId) {
        JsonObject all = m.getAsJsonObject("surveys");
        if (!all.has(surveyId)) {
            all.add(surveyId, new JsonObject());
        }
        return all.getAsJsonObject(surveyId);
    }

    private static JsonObject survey(JsonObject m, String surveyId) {
        for (JsonObject s : ClubApi.objects(ClubApi.club(ClubApi.text(m, "club_id")).getAsJsonArray("surveys"))) {
            if (ClubApi.text(s, "sId").equals(surveyId)) {
                return s;
            }
        }
        return null;
    }
}
