/*
 * Stand-in server (not app code): replaces the club's own server (the "*_service/api/..." paths on port
 * 9010) and the tee-time system's sign-in (/v5/servlet/Mobile_webapi on port 443), which can't be had
 * here. Both ports speak https only, with the keystore named by -Dstub.keystore; the host names reach
 * this machine through the hosts file stubs/hosts (-Djdk.net.hosts.file).
 * Each request is kept in `received`, then answered by OrderingApi, CaddieApi or ClubApi; images
 * come from stubs/server/images/.
 */
package stubserver;

import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.io.Content;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.util.Callback;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.util.thread.QueuedThreadPool;
import org.eclipse.jetty.util.thread.ScheduledExecutorScheduler;

import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
    /** Every request the stand-ins received since the last reset(), in order. */
    public static final List<StubRequest> received = Collections.synchronizedList(new ArrayList<>());

    private static Server server;

    /** The folder of the seed files and images (system property stub.data, default stubs/server). */
    public static Path dataDir() {
        return Paths.get(System.getProperty("stub.data", "stubs/server"));
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        reset();
        QueuedThreadPool threads = new QueuedThreadPool();
        threads.setDaemon(true);
        Server s = new Server(threads, new ScheduledExecutorScheduler("stub-scheduler", true), null);

        HttpConfiguration config = new HttpConfiguration();
        config.addCustomizer(new SecureRequestCustomizer(false));
        HttpConnectionFactory http = new HttpConnectionFactory(config);
        SslContextFactory.Server tls = new SslContextFactory.Server();
        String keystore = System.getProperty("stub.keystore");
        if (keystore == null) {
            throw new IllegalStateException("set -Dstub.keystore to the PKCS12 keystore made by the build");
        }
        tls.setKeyStorePath(keystore);
        tls.setKeyStoreType("PKCS12");
        tls.setKeyStorePassword(System.getProperty("stub.keystore.password", "changeit"));

        for (int port : new int[]{9010, 443}) {
            ServerConnector connector = new ServerConnector(s, new SslConnectionFactory(tls, http.getProtocol()), http);
            connector.setHost("127.0.0.1");
            connector.setPort(port);
            s.addConnector(connector);
        }
        s.setHandler(new Handler.Abstract() {
            @Override
            public boolean handle(Request request, Response response, Callback callback) throws Exception {
                answer(request, response, callback);
                return true;
            }
        });
        s.start();
        server = s;
    }

    /** Reloads the seed data of every stand-in and forgets the requests received. */
    public static synchronized void reset() {
        received.clear();
        ClubApi.reset();
        OrderingApi.reset();
        CaddieApi.reset();
    }

    public static void main(String[] args) throws Exception {
        start();
        server.join();
    }

    private static void answer(Request request, Response response, Callback callback) throws Exception {
        String contentType = request.getHeaders().get(HttpHeader.CONTENT_TYPE);
        byte[] body = Content.Source.asInputStream(request).readAllBytes();
        Map<String, String> form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
                ? fields(new String(body, StandardCharsets.UTF_8)) : new LinkedHashMap<>();
        StubRequest r = new StubRequest(request.getMethod(), Request.getServerName(request), request.getHttpURI().getDecodedPath(),
                fields(request.getHttpURI().getQuery()), contentType, body, form);
        received.add(r);

        String lower = r.path.toLowerCase();
        if (r.method.equals("GET") && (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg"))) {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            byte[] image = ClubApi.upload(name);
            if (image == null) {
                Path file = dataDir().resolve("images").resolve(name);
                image = Files.readAllBytes(Files.isRegularFile(file) ? file : dataDir().resolve("images").resolve("default.png"));
            }
            send(response, callback, 200, lower.endsWith(".png") ? "image/png" : "image/jpeg", image);
            return;
        }

        String json;
        if (r.path.equals("/v5/servlet/Mobile_webapi")) {
            json = SignIn.handle(r);
        } else {
            json = OrderingApi.handle(r);
            if (json == null) {
                json = CaddieApi.handle(r);
            }
            if (json == null) {
                json = ClubApi.handle(r);
            }
        }
        int status = 200;
        if (json == null) {
            status = 404;
            json = "{\"errFlag\":\"1\",\"errMsg\":\"No such call: " + r.path + "\"}";
        } else if (json.startsWith("HTTP ")) {
            int end = json.indexOf('\n');
            status = Integer.parseInt(json.substring(5, end).trim());
            json = json.substring(end + 1);
        }
        send(response, callback, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(Response response, Callback callback, int status, String type, byte[] bytes) {
        response.setStatus(status);
        response.getHeaders().put(HttpHeader.CONTENT_TYPE, type);
        response.write(true, ByteBuffer.wrap(bytes), callback);
    }

    /** Fields of a query string or an url-encoded form. */
    private static Map<String, String> fields(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
