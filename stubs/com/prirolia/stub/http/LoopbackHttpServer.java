/*
 * Base of the stand-ins for outside web servers the app calls besides its own server (test and
 * local-run double, not part of the app): listens on loopback HTTP, one request per connection,
 * reads the path and the form (query string or url-encoded body), records what reached it and
 * answers with what the subclass gives for it from its state (null: 404).
 */
package com.prirolia.stub.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class LoopbackHttpServer {
    /** Each request that reached the server: its path and form, e.g. "/a/b {enable=0, ...}". */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private ServerSocket server;

    /** The answer (a JSON body) to a request, or null when there is no such page. */
    protected abstract String answer(String path, Map<String, String> form);

    /** The body of the answer to a request (null: 404): the answer's text, or a file a subclass serves. */
    protected byte[] body(String path, Map<String, String> form) {
        String answer = answer(path, form);
        return answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
    }

    /** Where it listens ("http://127.0.0.1:port"), or null before it is started. */
    public synchronized String address() {
        return server == null ? null : "http://127.0.0.1:" + server.getLocalPort();
    }

    /** Starts listening (once) and gives the port. */
    public synchronized int start() throws IOException {
        return start(0);
    }

    /** Starts listening (once) at this port (0 = any free port) and gives the port. */
    public synchronized int start(int port) throws IOException {
        if (server == null) {
            final ServerSocket s = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            server = s;
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!s.isClosed()) {
                        try (Socket c = s.accept()) {
                            serve(c);
                        } catch (IOException e) {
                            // closed, or a client gone
                        }
                    }
                }
            }, getClass().getSimpleName());
            t.setDaemon(true);
            t.start();
        }
        return server.getLocalPort();
    }

    public synchronized void stop() throws IOException {
        if (server != null) {
            server.close();
            server = null;
        }
    }

    private void serve(Socket c) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
        String first = in.readLine();
        if (first == null) {
            return;
        }
        String target = first.split(" ")[1];
        int length = 0;
        for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) {
            if (h.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(h.substring(15).trim());
            }
        }
        char[] body = new char[length];
        int read = 0;
        while (read < length) {
            int n = in.read(body, read, length - read);
            if (n < 0) break;
            read += n;
        }
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> form = new HashMap<>();
        parse(q < 0 ? "" : target.substring(q + 1), form);
        parse(new String(body, 0, read), form);
        received.add(path + " " + new TreeMap<>(form));
        byte[] answer = body(path, form);
        byte[] bytes = answer == null ? new byte[0] : answer;
        OutputStream out = c.getOutputStream();
        out.write(((answer == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK") + "\r\nContent-Type: application/json"
                + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    private static void parse(String encoded, Map<String, String> form) throws IOException {
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }
}
