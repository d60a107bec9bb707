/*
 * Stand-in server support (not app code): one request as the stand-in club server received it.
 * The stand-in servers in this folder replace the club's server and the tee-time system's sign-in,
 * which can't be had here; tests read what they received from StubServer.received.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class StubRequest {
    public final String method;
    public final String host;
    public final String path;
    /** The part of the path after "/api/", e.g. "v2/Login", "caddie/stripe/payment", "preference/5/777". */
    public final String route;
    public final Map<String, String> query;
    public final String contentType;
    public final byte[] bodyBytes;
    /** Form fields of an url-encoded body, else empty. */
    public final Map<String, String> form;

    public StubRequest(String method, String host, String path, Map<String, String> query,
                       String contentType, byte[] bodyBytes, Map<String, String> form) {
        this.method = method;
        this.host = host;
        this.path = path;
        int api = path.indexOf("/api/");
        this.route = api >= 0 ? path.substring(api + 5) : path.replaceFirst("^/", "");
        this.query = query;
        this.contentType = contentType == null ? "" : contentType;
        this.bodyBytes = bodyBytes;
        this.form = form;
    }

    public String body() {
        return new String(bodyBytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The body as a JSON object; an empty object when it is not one. */
    public JsonObject json() {
        try {
            return JsonParser.parseString(body()).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    /** The route without a leading "v2/" or "v2/test/", as the same call comes under both. */
    public String call() {
        return route.replaceFirst("^v2/(test/)?", "");
    }
}
