/*
 * Backend stand-in (stands in for the app's server): its https side, for the fixed https://*.example hosts of
 * API.java (the customer-meeting host). The app reaches them as any client reaches an https host through a proxy:
 * the JVM setting https.proxyHost/https.proxyPort points at this side's tunnel, which answers the client's CONNECT
 * and joins the connection to an HttpsServer that serves the stand-in's routes (BackendServer.handle). Its
 * certificate (for HOSTS) is made with the JDK's keytool at the first start, kept in the temp directory for later
 * ones, and trusted through the JVM setting javax.net.ssl.trustStore.
 */
package backend;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class HttpsSide {

    /** The https hosts of the app that the certificate names. */
    static final String[] HOSTS = {"meeting-api.example", "live.example", "files.example", "h5-test.example", "download.example"};
    private static final String PASSWORD = "standin";

    private final HttpsServer https;
    private final ServerSocket tunnel;
    final File trustStore;

    HttpsSide(HttpHandler handler) throws IOException {
        // made once and kept in the temp directory (a complete set, moved into place whole), for every later start
        File dir = new File(System.getProperty("java.io.tmpdir"), "feas-backend-tls-" + Integer.toHexString(Arrays.hashCode(HOSTS)));
        File keys = new File(dir, "keys.p12");
        trustStore = new File(dir, "trust.p12");
        if (!trustStore.exists()) {
            File fresh = Files.createTempDirectory("backend-tls").toFile();
            makeCertificate(fresh);
            try {
                Files.move(fresh.toPath(), dir.toPath(), java.nio.file.StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException madeByAnother) {
                for (File f : fresh.listFiles()) {
                    f.delete();
                }
                fresh.delete();
            }
        }
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keys)) {
                ks.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD.toCharArray());
            // under Robolectric, Conscrypt may be the first security provider (then it serves the handshake); the
            // JDK's own TLS sets up its tables at once, before Conscrypt comes, whose EC parameters it cannot read
            boolean conscrypt = java.security.Security.getProvider("Conscrypt") != null;
            SSLContext tls = SSLContext.getInstance("TLS", conscrypt ? "Conscrypt" : "SunJSSE");
            tls.init(kmf.getKeyManagers(), null, null);
            if (!conscrypt) {
                tls.createSSLEngine();
            }
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        https.createContext("/", handler);
        https.setExecutor(Executors.newFixedThreadPool(2, BackendServer::daemon));
        https.start();
        tunnel = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        BackendServer.daemon(this::accept).start();
    }

    int tunnelPort() {
        return tunnel.getLocalPort();
    }

    void stop() {
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException ignored) {
            // closing
        }
    }

    /** The stand-in's key and certificate (keys.p12) and a trust store holding the certificate (trust.p12) in dir. */
    private static void makeCertificate(File dir) throws IOException {
        File keys = new File(dir, "keys.p12");
        StringBuilder san = new StringBuilder("SAN=");
        for (String host : HOSTS) {
            san.append(san.length() > 4 ? "," : "").append("dns:").append(host);
        }
        keytool("-genkeypair", "-keystore", keys.getPath(), "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=" + HOSTS[0], "-ext", san.toString());
        File cert = new File(dir, "backend.cer");
        keytool("-exportcert", "-keystore", keys.getPath(), "-alias", "backend", "-file", cert.getPath());
        keytool("-importcert", "-noprompt", "-keystore", new File(dir, "trust.p12").getPath(), "-alias", "backend", "-file", cert.getPath());
    }

    private static void keytool(String... args) throws IOException {
        String[] cmd = new String[args.length + 6];
        cmd[0] = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        System.arraycopy(args, 0, cmd, 1, args.length);
        System.arraycopy(new String[] {"-storetype", "PKCS12", "-storepass", PASSWORD}, 0, cmd, args.length + 1, 4);
        cmd[cmd.length - 1] = "-v";
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        byte[] out = readAll(p.getInputStream());
        try {
            if (p.waitFor() != 0) {
                throw new IOException("keytool " + Arrays.toString(args) + ": " + new String(out, StandardCharsets.UTF_8));
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** Each client: its CONNECT head is answered, then its bytes go to the https server and back. */
    private void accept() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                BackendServer.daemon(() -> join(client)).start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void join(Socket client) {
        try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            int b;
            while (!head.toString().endsWith("\r\n\r\n") && (b = in.read()) != -1) {
                head.append((char) b);
            }
            OutputStream out = c.getOutputStream();
            if (!head.toString().startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String target = head.toString().split(" ")[1].replaceFirst(":\\d+$", "").toLowerCase();
            if (!target.endsWith(".example")) {
                // only the app's fixed hosts are the stand-in's; no other host is reached
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            Thread back = BackendServer.daemon(() -> pipe(server, c));
            back.start();
            pipe(c, server);
            back.join();
        } catch (IOException | InterruptedException ignored) {
            // the client or server went away
        }
    }

    private static void pipe(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // one side closed
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
