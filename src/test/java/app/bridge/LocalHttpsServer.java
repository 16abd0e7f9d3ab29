package app.bridge;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Test helper: a small HTTPS server on 127.0.0.1, standing in for the servers the SDK reaches (the new-user
 * service, download hosts). Its key is self-signed, made once per run with the JDK's keytool, for the address
 * 127.0.0.1. {@link #trust()} makes the platform trust it the way the platform is told to (the default socket
 * factory of HttpsURLConnection) until {@link #close()}; without it the certificate is untrusted.
 */
public final class LocalHttpsServer implements Closeable {

    /** A request as the server received it. */
    public static final class Request {
        public final String method;
        public final String path;
        /**
         * Keeps only the first value of each header name, in the order the exchange lists them.
         */
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final String body;

        /**
         * Built on a server thread after the whole request body has been read.
         */
        Request(HttpExchange exchange, byte[] body) {
            this.method = exchange.getRequestMethod();
            // Includes the query string, e.g. /login?id=a, which ChannelTest's login handler
            // reads.
            this.path = exchange.getRequestURI().toString();
            for (String name : exchange.getRequestHeaders().keySet()) {
                headers.put(name, exchange.getRequestHeaders().getFirst(name));
            }
            this.body = new String(body, StandardCharsets.UTF_8);
        }

        /** The first value of the header with this name (in any case), or null. */
        public String header(String name) {
            // Case-insensitive linear scan, since header names may arrive in a different case than
            // asked for.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey().equalsIgnoreCase(name)) {
                    return header.getValue();
                }
            }
            return null;
        }
    }

    /** What the server answers. */
    public static final class Response {
        final int code;
        final byte[] body;
        /**
         * Insertion-ordered headers added to the answer; header returns this, so calls chain after
         * the constructor.
         */
        final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int code, String body) {
            this.code = code;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    /**
     * Password for both the generated PKCS12 store and its key, passed to keytool and again when
     * loading.
     */
    private static final char[] STORE_PASSWORD = "changeit".toCharArray();
    /**
     * Shared by all instances and set only inside the synchronized keyStore method.
     */
    private static KeyStore keyStore;

    /**
     * Synchronized because handlers add to it from server threads while tests read it from the
     * test thread.
     */
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private final HttpsServer server;
    /**
     * Daemon threads, so a handler still waiting cannot keep the JVM alive.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "local-https-server");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Counted down once by close; hang handlers wait on it, and close reads its count to stop only
     * once.
     */
    private final CountDownLatch closed = new CountDownLatch(1);
    /**
     * The default factory in place before the first trust call, non-null only while this server's
     * trust is installed.
     */
    private SSLSocketFactory platformFactory;

    public LocalHttpsServer() throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore(), STORE_PASSWORD);
        // Null trust managers and random source take the provider defaults.
        context.init(keys.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, which url reads back; backlog 0 takes the
        // system default.
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        // Exchanges run on the cached pool, so one hanging handler does not block other requests.
        server.setExecutor(executor);
        server.start();
    }

    /** The server's self-signed key and certificate for 127.0.0.1, made with keytool once per run. */
    private static synchronized KeyStore keyStore() throws Exception {
        if (keyStore == null) {
            File dir = Files.createTempDirectory("local-https").toFile();
            File file = new File(dir, "server.p12");
            String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
            Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "EC",
                    "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "2",
                    "-storetype", "PKCS12", "-keystore", file.getPath(),
                    "-storepass", new String(STORE_PASSWORD), "-keypass", new String(STORE_PASSWORD))
                    .redirectErrorStream(true).start();
            // Output is read before waiting so a full pipe cannot stall keytool; error output is
            // merged into it and shown if keytool fails or runs past 60 seconds.
            String output = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8);
            if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
                throw new IllegalStateException("keytool failed: " + output);
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                store.load(in, STORE_PASSWORD);
            }
            // The temporary file and directory are removed once loaded; the store lives on in
            // memory.
            file.delete();
            dir.delete();
            keyStore = store;
        }
        return keyStore;
    }

    /** The platform trusts this server's certificate (besides its own trusted ones) until close(). */
    public void trust() throws Exception {
        // A fresh, empty in-memory PKCS12 store that then holds only the server certificate.
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("server", keyStore().getCertificate("server"));
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(trusted);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, factory.getTrustManagers(), null);
        // Only the first trust call saves the factory, so calling it again does not record this
        // server's own factory as the platform's.
        if (platformFactory == null) {
            platformFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        }
        // Affects every HttpsURLConnection created afterwards in the JVM that sets no factory of
        // its own, not only the SDK's.
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    public String url(String path) {
        return "https://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Answers the requests under this path; every request is kept in {@link #requests} first. */
    public void on(String path, Function<Request, Response> handler) {
        // Contexts match by path prefix, so '/files/' also handles '/files/terms.html'; the
        // longest registered prefix wins.
        server.createContext(path, exchange -> {
            try {
                Request request = new Request(exchange, readAll(exchange.getRequestBody()));
                requests.add(request);
                Response response = handler.apply(request);
                for (Map.Entry<String, String> header : response.headers.entrySet()) {
                    exchange.getResponseHeaders().add(header.getKey(), header.getValue());
                }
                // An empty body is sent with length -1, meaning no body; otherwise the exact
                // length is declared.
                exchange.sendResponseHeaders(response.code, response.body.length == 0 ? -1 : response.body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(response.body);
                }
            } finally {
                // Runs even when the handler throws, so the client is not left waiting on an open
                // exchange.
                exchange.close();
            }
        });
    }

    /** Requests under this path get no answer until the server is closed. */
    public void hang(String path) {
        on(path, request -> {
            try {
                // Waits until close counts the latch down, or at most 30 seconds, then answers
                // 503.
                closed.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return new Response(503, "");
        });
    }

    @Override
    public void close() {
        // The factory is restored before the closed check, so it is put back even on a second
        // close.
        if (platformFactory != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(platformFactory);
            platformFactory = null;
        }
        if (closed.getCount() == 0) {
            return;
        }
        closed.countDown();
        server.stop(0);
        // Interrupts the pool threads, including any hang handler still waiting.
        executor.shutdownNow();
    }

    /** A port on 127.0.0.1 where nothing listens. */
    public static int closedPort() throws IOException {
        // Binds a free port and releases it on return, so nothing listens there afterwards unless
        // another socket takes it.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }

    /**
     * Reads to the end of the stream in 4 KB chunks and leaves the stream open.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
