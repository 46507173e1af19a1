// Stand-in for Instagram's site, which is out of reach here (see README): a small HTTPS server on
// 127.0.0.1:443 that serves, for each post it is given, a post page of the shape the app reads
// (its video address and caption in window._sharedData) and the post's video bytes. Any other
// path gets a plain page with no post in it. The test JVM maps www.instagram.com to 127.0.0.1
// and trusts this server's certificate (surefire's argLine).
package com.app.videodownloader.instagram;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PostServer implements AutoCloseable {

    private static final String SITE = "https://www.instagram.com/";

    private final HttpsServer server;
    private final Map<String, byte[]> videos = new ConcurrentHashMap<>();
    private final Map<String, String> captions = new ConcurrentHashMap<>();

    public PostServer() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves a post under this id, and returns its link. An empty caption gives no caption edge. */
    public String addPost(String id, File video, String caption) throws IOException {
        videos.put(id, Files.readAllBytes(video.toPath()));
        captions.put(id, caption);
        return SITE + "p/" + id + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String id = path.replaceAll("^/[pv]/([^/.]+).*", "$1");
        byte[] body;
        if (path.startsWith("/v/") && videos.containsKey(id)) {
            body = videos.get(id);
        } else if (path.startsWith("/p/") && videos.containsKey(id)) {
            body = page(id).getBytes(StandardCharsets.UTF_8);
        } else {
            body = "<html><body class=\"\"><p>Instagram</p></body></html>".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", path.startsWith("/v/") ? "video/mp4" : "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String page(String id) {
        String node = captions.get(id).isEmpty() ? "" : "{\"node\":{\"text\":" + JSONObject.quote(captions.get(id)) + "}}";
        String media = "{\"video_url\":\"" + SITE + "v/" + id + ".mp4\",\"edge_media_to_caption\":{\"edges\":[" + node + "]}}";
        return "<!DOCTYPE html><html><head><title>Instagram</title></head><body class=\"\">"
                + "<script type=\"text/javascript\">window._sharedData = {\"entry_data\":{\"PostPage\":"
                + "[{\"graphql\":{\"shortcode_media\":" + media + "}}]}};</script></body></html>";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
