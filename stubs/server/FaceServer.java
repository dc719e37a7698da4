/*
 * Stand-in for the face-authentication server that the app talks to (login, version, status
 * check, photo check, result). A single-file program on the JDK's HttpServer: it answers by path,
 * whatever host the request line names, so the app reaches it through the JVM's proxy settings
 * (http.proxyHost=127.0.0.1, http.proxyPort=PORT). Given a key store (the build makes
 * target/stand-in.p12, password "stand-in", for the app's host names), it also answers over TLS
 * behind a CONNECT tunnel (https.proxyHost=127.0.0.1, https.proxyPort=the tunnel's port); its
 * plain side then answers only the version check, as the app sends the rest over https. Its
 * people and the current app version come from a small data file; what each person has passed or
 * failed is kept while it runs.
 *
 *   java stubs/server/FaceServer.java PORT [DATA_FILE [KEY_STORE]]
 */

package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FaceServer {

    /** One line of the data file: cardNumber|name|city|county|town|community|personId|loginId */
    static final class Person {
        final String cardNumber, name, city, county, town, community, personId, loginId;

        Person(String[] f) {
            cardNumber = f[0]; name = f[1]; city = f[2]; county = f[3]; town = f[4]; community = f[5];
            personId = f[6]; loginId = f[7];
        }
    }

    private final Map<String, Person> byCard = new HashMap<>();
    private final Map<String, Person> byLogin = new HashMap<>();
    /** loginId to the recorded photo check: true passed, false failed */
    private final Map<String, Boolean> checks = new ConcurrentHashMap<>();
    private int version;
    private String downloadUrl = "";
    private HttpServer server;
    private HttpsServer secure;
    private ServerSocket tunnels;

    FaceServer(Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("version=")) {
                String[] v = line.substring(8).trim().split("\\s+", 2);
                version = Integer.parseInt(v[0]);
                downloadUrl = v.length > 1 ? v[1] : "";
            } else {
                Person p = new Person(line.split("\\|", -1));
                byCard.put(p.cardNumber, p);
                byLogin.put(p.loginId, p);
            }
        }
    }

    /** Starts on 127.0.0.1 at the port (0: any free one); port() tells which. */
    public static FaceServer start(int port, Path dataFile) throws IOException {
        FaceServer face = new FaceServer(dataFile);
        face.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        face.server.createContext("/", face::handle);
        face.server.start();
        return face;
    }

    /** Also answers over TLS with the key in keyStore, behind a CONNECT tunnel at tunnelPort(). */
    public void startSecure(Path keyStore) throws IOException, GeneralSecurityException {
        char[] password = "stand-in".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        secure = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        secure.createContext("/", this::handle);
        secure.start();
        tunnels = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!tunnels.isClosed()) {
                try {
                    Socket client = tunnels.accept();
                    new Thread(() -> tunnel(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /** Answers a CONNECT, whatever host it names, and joins the client to the TLS side. */
    private void tunnel(Socket client) {
        try (Socket c = client; Socket s = new Socket(InetAddress.getLoopbackAddress(), secure.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) >= 0; ) {
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = new Thread(() -> {
                try {
                    in.transferTo(s.getOutputStream());
                    s.shutdownOutput();
                } catch (IOException ignored) {
                    // the other direction ends the tunnel
                }
            });
            up.start();
            s.getInputStream().transferTo(c.getOutputStream());
            c.shutdownOutput();
            up.join();
        } catch (IOException | InterruptedException ignored) {
            // a closed tunnel
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int tunnelPort() {
        return tunnels.getLocalPort();
    }

    public void stop() {
        server.stop(0);
        if (secure != null) {
            secure.stop(0);
            try {
                tunnels.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    public static void main(String[] args) throws IOException, GeneralSecurityException {
        FaceServer face = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/server/people.txt"));
        System.out.println("face server on 127.0.0.1:" + face.port());
        if (args.length > 2) {
            face.startSecure(Paths.get(args[2]));
            System.out.println("TLS tunnel on 127.0.0.1:" + face.tunnelPort());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> p = form(query == null ? body : query + "&" + body);
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> answer;
        if (secure != null && !(exchange instanceof HttpsExchange) && !path.endsWith("/checkpeople/getNowSysVersioninfo")) {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
            return;
        } else if (path.endsWith("/face/login.shtml")) {
            answer = login(p.get("cardNum"));
        } else if (path.endsWith("/checkpeople/getNowSysVersioninfo")) {
            answer = new LinkedHashMap<>();
            answer.put("res_code", "0000");
            answer.put("id", version);
            answer.put("downloadUrl", downloadUrl);
        } else if (path.endsWith("/checkpeople/loadCheckPeople")) {
            answer = code(personOf(p.get("uid"), p.get("loginId")) == null ? mismatch(p) : "0000");
        } else if (path.endsWith("/checkpeople/getCheckPeople")) {
            answer = checkPhoto(p);
        } else if (path.endsWith("/face_service/getCheckStatus.shtml")) {
            answer = status(p.get("loginId"));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] json = toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    private Map<String, Object> login(String cardNum) {
        Map<String, Object> answer = new LinkedHashMap<>();
        Person person = byCard.get(cardNum);
        if (cardNum == null || cardNum.isEmpty()) {
            answer.put("loginStatus", 0);
        } else if (person == null) {
            answer.put("loginStatus", 2);
        } else if (Boolean.TRUE.equals(checks.get(person.loginId))) {
            answer.put("loginStatus", 3);
        } else {
            answer.put("loginStatus", 1);
            answer.put("loginId", person.loginId);
            answer.put("personId", person.personId);
        }
        return answer;
    }

    /** The person whose personId is uid and whose loginId is loginId, or null. */
    private Person personOf(String uid, String loginId) {
        Person person = loginId == null ? null : byLogin.get(loginId);
        return person != null && person.personId.equals(uid) ? person : null;
    }

    /** ER2001 for a request without its ids, ER1003 for ids that are not one person's. */
    private static String mismatch(Map<String, String> p) {
        boolean missing = p.getOrDefault("uid", "").isEmpty() || p.getOrDefault("loginId", "").isEmpty();
        return missing ? "ER2001" : "ER1003";
    }

    private Map<String, Object> checkPhoto(Map<String, String> p) {
        Person person = personOf(p.get("uid"), p.get("loginId"));
        if (person == null) {
            return code(mismatch(p));
        }
        boolean isImage;
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(p.getOrDefault("imgBase64", ""));
            isImage = ImageIO.read(new ByteArrayInputStream(bytes)) != null;
        } catch (IllegalArgumentException | IOException e) {
            isImage = false;
        }
        checks.put(person.loginId, isImage);
        return code(isImage ? "0000" : "ER1001");
    }

    private Map<String, Object> status(String loginId) {
        Map<String, Object> answer = new LinkedHashMap<>();
        Person person = loginId == null ? null : byLogin.get(loginId);
        if (person == null) {
            answer.put("res_message", "用户不存在");
            return answer;
        }
        Boolean passed = checks.get(loginId);
        answer.put("checkStatus", passed == null ? 0 : passed ? 1 : 2);
        if (passed != null) {
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("username", person.name);
            detail.put("cardNumber", person.cardNumber);
            detail.put("city", person.city);
            detail.put("county", person.county);
            detail.put("town", person.town);
            detail.put("community", person.community);
            answer.put("detail", detail);
        }
        return answer;
    }

    private static Map<String, Object> code(String resCode) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("res_code", resCode);
        return answer;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> params = new HashMap<>();
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    @SuppressWarnings("unchecked")
    private static String toJson(Object value) {
        if (value instanceof Map) {
            StringBuilder json = new StringBuilder("{");
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                json.append(json.length() > 1 ? "," : "").append(toJson(e.getKey())).append(':').append(toJson(e.getValue()));
            }
            return json.append('}').toString();
        }
        if (value instanceof Number) {
            return value.toString();
        }
        return "\"" + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
