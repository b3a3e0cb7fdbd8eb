/*
 * Stand-in for the app's backend, /ProKabadi/Services/, which is not to be had here. It answers by
 * path whatever the host name, so the app reaches it through the JVM's proxy settings
 * (http.proxyHost and https.proxyHost=127.0.0.1, http.proxyPort and https.proxyPort=its port).
 * An https request comes as CONNECT and is answered over TLS with the self-signed certificate in
 * backend.p12 (password changeit), which the client JVM trusts through javax.net.ssl.trustStore.
 * It keeps users and votes in memory: register.php, login.php, forgotPassword.php (logs the
 * password instead of mailing it) and vote.php answer "Success" or a sentence saying what is
 * wrong, over https only; points.json, winners.json and results/<Match N>.html come from its data
 * folder, schedules.json is the app's own asset.
 *
 * Run from the project folder: java stubs/backend/src/backend/BackendServer.java 8080
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class BackendServer implements Closeable {

    private static final String SERVICES = "/ProKabadi/Services/";

    private final ServerSocket socket;
    private final Path data;
    private final Path schedules;
    private final SSLContext tls;
    /** mobile number to password */
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** mobile number and match id, one entry a vote */
    private final Set<String> votes = ConcurrentHashMap.newKeySet();

    public BackendServer(int port, Path data, Path schedules) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.data = data;
        this.schedules = schedules;
        try (InputStream keys = Files.newInputStream(data.resolveSibling("backend.p12"))) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(keys, "changeit".toCharArray());
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(store, "changeit".toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(managers.getKeyManagers(), null, null);
        } catch (Exception e) {
            throw new IOException("backend.p12 cannot be read", e);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(Integer.parseInt(args[0]), Paths.get("stubs/backend/data"),
                Paths.get("src/main/assets/schedules.json"));
        System.out.println("Backend stand-in listening on 127.0.0.1:" + server.port());
        server.serve();
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Serves on a background thread until closed. */
    public BackendServer start() {
        Thread thread = new Thread(this::serve, "backend-stand-in");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    private void serve() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                new Thread(() -> handle(client)).start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void handle(Socket client) {
        handle(client, false);
    }

    private void handle(Socket client, boolean secure) {
        try (Socket s = client) {
            InputStream in = s.getInputStream();
            // "GET http://host/ProKabadi/Services/results/Match 1.html HTTP/1.1": the target may
            // hold a raw space, so it runs from the first space to the last.
            String requestLine = readLine(in);
            int length = 0;
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                if (header.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring(15).trim());
                }
            }
            byte[] body = in.readNBytes(length);
            String method = requestLine.substring(0, requestLine.indexOf(' '));
            if (method.equals("CONNECT")) {
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                SSLSocket tunnel = (SSLSocket) tls.getSocketFactory().createSocket(s, null, s.getPort(), true);
                tunnel.setUseClientMode(false);
                handle(tunnel, true);
                return;
            }
            String target = requestLine.substring(method.length() + 1, requestLine.lastIndexOf(' '));
            String path = URLDecoder.decode(target.replaceFirst("^[a-zA-Z]+://[^/]*", "").replace("+", "%2B"), "UTF-8");
            System.out.println("backend stand-in: " + method + " " + path);
            String name = path.startsWith(SERVICES) ? path.substring(SERVICES.length()) : "";
            if (method.equals("POST")) {
                String answer = secure ? answer(name, form(new String(body, StandardCharsets.UTF_8))) : null;
                respond(s.getOutputStream(), answer == null ? 404 : 200, "text/plain",
                        (answer == null ? "Not found" : answer).getBytes(StandardCharsets.UTF_8));
            } else {
                Path file = file(name);
                if (file != null && Files.isRegularFile(file)) {
                    respond(s.getOutputStream(), 200, name.endsWith(".html") ? "text/html" : "application/json",
                            Files.readAllBytes(file));
                } else {
                    respond(s.getOutputStream(), 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private Path file(String name) {
        if (name.equals("schedules.json")) {
            return schedules;
        }
        if (name.equals("points.json") || name.equals("winners.json")
                || (name.startsWith("results/") && name.endsWith(".html") && name.indexOf('/', 8) < 0)) {
            return data.resolve(name);
        }
        return null;
    }

    /** The answer of a form service, or null where there is no such service. */
    String answer(String service, Map<String, String> form) {
        String mobile = form.getOrDefault("mobileNumber", "");
        switch (service) {
            case "register.php":
                if (mobile.isEmpty() || form.getOrDefault("password", "").isEmpty()
                        || form.getOrDefault("fullName", "").isEmpty() || form.getOrDefault("email", "").isEmpty()) {
                    return "Please fill in your name, e-mail, mobile number and password.";
                }
                return passwords.putIfAbsent(mobile, form.get("password")) == null
                        ? "Success" : "This mobile number is already registered.";
            case "login.php":
                if (!passwords.containsKey(mobile)) {
                    return "This mobile number is not registered.";
                }
                return passwords.get(mobile).equals(form.get("password")) ? "Success" : "Wrong password.";
            case "forgotPassword.php":
                if (!passwords.containsKey(mobile)) {
                    return "This mobile number is not registered.";
                }
                System.out.println("backend stand-in: the password of " + mobile + " is " + passwords.get(mobile)
                        + " (logged, not mailed)");
                return "Success";
            case "vote.php":
                if (!passwords.containsKey(mobile)) {
                    return "Please register before you vote.";
                }
                if (form.getOrDefault("matchId", "").isEmpty() || form.getOrDefault("selTeam", "").isEmpty()) {
                    return "Please pick a team of a match.";
                }
                return votes.add(mobile + "\n" + form.get("matchId"))
                        ? "Success" : "You have already voted for this match.";
            default:
                return null;
        }
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("UTF-8");
    }

    private static void respond(OutputStream out, int status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "; charset=utf-8\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }
}
