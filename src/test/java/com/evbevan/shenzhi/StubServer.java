/*
 * Launches a stub HTTP server as a child JVM once per test JVM and sends this JVM's plain HTTP
 * requests to it as a proxy. start() picks a free port, runs the server's source file with the
 * running JDK's java launcher, and waits until the server accepts connections. On every call it
 * sets the proxy system properties, and the static port field records that the server is running.
 */
package com.evbevan.shenzhi;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/** Starts stubs/server/Server.java once per test JVM and points the app's HTTP traffic at it. */
public final class StubServer {
    /**
     * Zero means not started. A failed launch sets it back to zero so that a later call tries
     * again.
     */
    private static int port;

    private StubServer() {
    }

    public static synchronized int start() {
        if (port == 0) {
            try {
                // Binding port 0 lets the OS choose a free port. The socket is closed at once so
                // that the child server can bind that number.
                try (ServerSocket s = new ServerSocket(0)) {
                    port = s.getLocalPort();
                }
                String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
                Process p = new ProcessBuilder(java, "stubs/server/Server.java", String.valueOf(port), "stubs/server/data")
                        .inheritIO().start();
                Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
                long end = System.currentTimeMillis() + 30000;
                while (true) {
                    try (Socket ignored = new Socket("127.0.0.1", port)) {
                        break;
                    } catch (IOException e) {
                        // Retries every 100 ms until a connect succeeds. It gives up after 30 s,
                        // or sooner if the child process has exited.
                        if (System.currentTimeMillis() > end || !p.isAlive()) throw e;
                        Thread.sleep(100);
                    }
                }
            } catch (IOException | InterruptedException e) {
                port = 0;
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        return port;
    }
}
