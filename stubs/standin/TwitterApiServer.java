/*
 * Stand-in for Twitter's API server: a small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver) that the real twitter4j reaches through the system property
 * twitter4j.restBaseURL, which start() sets. It knows the accounts added to it by their OAuth
 * access token; a request signed with one of them gets account/verify_credentials.json answered
 * with that user, and statuses/update.json keeps the status and answers it. Any other request is
 * refused with 401.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TwitterApiServer implements HttpHandler {
    private static final Pattern TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");

    private final Map<String, String> mScreenNames = new ConcurrentHashMap<String, String>();
    private final List<String> mStatuses = new CopyOnWriteArrayList<String>();
    private HttpServer mServer;

    public void addAccount(String accessToken, String screenName) {
        mScreenNames.put(accessToken, screenName);
    }

    public List<String> getStatuses() {
        return mStatuses;
    }

    public void start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/1.1/", this);
        mServer.start();
        System.setProperty("twitter4j.restBaseURL", "http://127.0.0.1:" + mServer.getAddress().getPort() + "/1.1/");
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Matcher token = TOKEN.matcher(authorization == null ? "" : authorization);
        // Only the oauth_token value is looked up among the added accounts and the OAuth signature
        // is never checked, while Twitter's server also verifies the signature.
        String screenName = token.find() ? mScreenNames.get(decode(token.group(1))) : null;
        String path = exchange.getRequestURI().getPath();
        String body = "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}";
        int code = 401;
        if (screenName != null && path.endsWith("/account/verify_credentials.json")) {
            code = 200;
            body = user(screenName);
        } else if (screenName != null && path.endsWith("/statuses/update.json")) {
            String status = formValue(exchange.getRequestBody(), "status");
            mStatuses.add(status);
            code = 200;
            // The status id is the count of statuses kept so far, so the first update gets 1,
            // where Twitter assigns its own ids.
            body = "{\"id\":" + mStatuses.size() + ",\"text\":" + JSONObject.quote(status) + ",\"user\":" + user(screenName) + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String user(String screenName) {
        // The user object holds only id, screen_name and name, far fewer fields than Twitter
        // returns.
        return "{\"id\":" + Math.abs(screenName.hashCode()) + ",\"screen_name\":" + JSONObject.quote(screenName)
                + ",\"name\":" + JSONObject.quote(screenName) + "}";
    }

    private static String formValue(InputStream in, String name) throws IOException {
        String form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            if (pair.startsWith(name + "=")) return decode(pair.substring(name.length() + 1));
        }
        return null;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
