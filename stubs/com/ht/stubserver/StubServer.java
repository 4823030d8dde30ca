// Stand-in for the shop's and the friend circle's servers (not to be had): one small HTTP server on
// 127.0.0.1 that holds its data in memory, loaded at start from the seed files in stubs/data/.
// Each part registers the endpoints the app calls (ShopApi, FriendApi, ...); a form or multipart
// POST comes in as a Request, and the answer goes back as JSON.
package com.ht.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {
    public static final int PORT = 18080;
    public static final Gson GSON = new Gson();
    private static HttpServer server;
    private static final java.util.concurrent.atomic.AtomicInteger EVENTS = new java.util.concurrent.atomic.AtomicInteger();
    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();

    /** One endpoint: its answer is written as JSON (a String as it is). */
    public interface Route {
        Object answer(Request request) throws Exception;
    }

    /** A request's path, its form or query parameters and its uploaded files. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new java.util.LinkedHashMap<>();

        Request(String path) {
            this.path = path;
        }

        /** The parameter, or "" when absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** Registers an endpoint; a path ending in "/" also answers every path below it. */
    public static void route(String path, Route route) {
        ROUTES.put(path, route);
    }

    /** Reads a seed file from stubs/data/. */
    public static JsonObject seed(String name) {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs", "data", name), StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("seed " + name, e);
        }
    }

    /** Starts the server once, with every part's endpoints. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        ShopUserApi.register();
        ShopApi.register();
        ShopBuyApi.register();
        FriendApi.register();
        // The pictures received (the shop's and the friend circle's uploads), at image_url + path.
        route("/img/", r -> {
            String path = r.path.substring("/img/".length());
            byte[] picture = ShopStore.UPLOADS.containsKey(path) ? ShopStore.UPLOADS.get(path) : FriendApi.UPLOADS.get(path);
            if (picture == null) {
                throw new java.io.FileNotFoundException(path);
            }
            return picture;
        });
        server.createContext("/", StubServer::handle);
        server.start();
    }

    /** Counts each request as it comes and as it is answered, so a caller can wait for quiet. */
    public static int events() {
        return EVENTS.get();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        EVENTS.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            EVENTS.incrementAndGet();
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Route route = ROUTES.get(path);
        for (String prefix = path; route == null && prefix.lastIndexOf('/') > 0; ) {
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            route = ROUTES.get(prefix + "/");
        }
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        try {
            if (route == null) {
                status = 404;
                out = ("no endpoint " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                Request request = new Request(path);
                parseForm(exchange.getRequestURI().getRawQuery(), request);
                readBody(exchange, request);
                Object answer;
                synchronized (StubServer.class) {
                    answer = route.answer(request);
                }
                if (answer instanceof byte[]) {
                    type = "image/*";
                    out = (byte[]) answer;
                } else {
                    out = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            status = e instanceof java.io.FileNotFoundException ? 404 : 500;
            if (status == 500) {
                e.printStackTrace();
            }
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void readBody(HttpExchange exchange, Request request) throws IOException {
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            body = buf.toByteArray();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), request);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request);
        }
    }

    private static void parseForm(String form, Request request) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            request.params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(head, "name");
            String file = attribute(head, "filename");
            if (name == null) {
                continue;
            }
            byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) {
                request.files.put(name + "/" + file, data);
            } else {
                request.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stub server on http://127.0.0.1:" + PORT);
    }
}
