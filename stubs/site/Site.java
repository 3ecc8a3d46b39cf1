/*
 * Stand-in for the social network's web site, which can't be had here. An HTTPS server on this
 * machine serves, for each request, the file that a folder holds for its path, and records every
 * request. The app's URLs stay as the code has them: the JVM resolves the site's hosts to this
 * machine through stubs/site/hosts (jdk.net.hosts.file) and trusts this server's own certificate,
 * made at start with the JDK's keytool (javax.net.ssl.trustStore).
 *
 * A folder of pages: the file for https://m.facebook.com/notifications.php?more&refid=48 is
 * FOLDER/notifications.php@more&refid=48 if it exists, else FOLDER/notifications.php; a path that
 * ends in "/" takes FOLDER/PATH/index.html. The content type comes from the file's name (.php and
 * .html: text/html, .json: application/json, .js, .css, .txt). A missing file answers 404.
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class Site {
    /** One request that reached the site. */
    public static class Request {
        public String method;
        public String host;
        public String path;
        public String query;
        public String cookie;
        public final Map<String, String> form = new LinkedHashMap<>();

        @Override
        public String toString() {
            return method + " " + host + path + (query == null ? "" : "?" + query) + " cookie=" + cookie + " form=" + form;
        }
    }

    private static final String PASS = "changeit";
    private static File keyStore;

    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final File folder;
    private final HttpsServer server;

    /**
     * Makes the certificate and sets the trust store; call before the first HTTPS connection of
     * this JVM.
     */
    public static synchronized void trust() throws IOException, InterruptedException {
        if (keyStore != null) {
            return;
        }
        File dir = Files.createTempDirectory("site").toFile();
        keyStore = new File(dir, "site.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "site",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=m.facebook.com",
                "-ext", "SAN=dns:m.facebook.com,dns:www.facebook.com,dns:facebook.com,dns:mbasic.facebook.com",
                "-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS)
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // HttpsURLConnection (jsoup) keeps the first default context: hand it one that trusts us.
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Serves the folder on port 443 (or the system property site.port) of this machine. */
    public static Site start(File folder) throws Exception {
        trust();
        return new Site(folder, Integer.getInteger("site.port", 443));
    }

    private Site(File folder, int port) throws Exception {
        this.folder = folder;
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.host = exchange.getRequestHeaders().getFirst("Host");
        request.path = exchange.getRequestURI().getRawPath();
        request.query = exchange.getRequestURI().getRawQuery();
        request.cookie = exchange.getRequestHeaders().getFirst("Cookie");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded") && !body.isEmpty()) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                request.form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        requests.add(request);
        String path = request.path.endsWith("/") ? request.path + "index.html" : request.path;
        File file = new File(folder, path + "@" + request.query);
        if (request.query == null || !file.isFile()) {
            file = new File(folder, path);
        }
        byte[] page = file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath()) ? Files.readAllBytes(file.toPath()) : null;
        if (page == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        exchange.sendResponseHeaders(200, page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }

    private static String contentType(String name) {
        String base = name.contains("@") ? name.substring(0, name.indexOf('@')) : name;
        if (base.endsWith(".json")) {
            return "application/json; charset=utf-8";
        } else if (base.endsWith(".js")) {
            return "application/javascript; charset=utf-8";
        } else if (base.endsWith(".css")) {
            return "text/css; charset=utf-8";
        } else if (base.endsWith(".txt")) {
            return "text/plain; charset=utf-8";
        }
        return "text/html; charset=utf-8";
    }
}
