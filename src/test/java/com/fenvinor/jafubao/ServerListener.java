/*
 * Keeps the backend server running in a separate JVM for one JUnit run: testRunStarted launches it
 * from system properties and blocks until something accepts connections on port 443 of
 * server.address, and testRunFinished destroys it.
 */
package com.fenvinor.jafubao;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Starts the backend's stand-in server (stubs/server) as its own process before the tests, or
 * the start, run, and stops it after them. Its console goes to target/server/server.log, where
 * the SMS codes it sends can be read.
 */
public class ServerListener extends RunListener {
    /**
     * Set only when this listener launched the process; it stays null when a server was already
     * listening.
     */
    private static Process server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        // An already listening server is reused and left running at the end.
        if (listening()) {
            return;
        }
        String dir = System.getProperty("build.dir") + "/server";
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("server.classpath"), "StandInServer",
                System.getProperty("server.keystore"), dir + "/uploads", System.getProperty("server.address"));
        builder.redirectErrorStream(true).redirectOutput(new File(dir, "server.log"));
        server = builder.start();
        // Kills the child JVM even if the run ends without testRunFinished.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls every 100 ms for up to 30 s, and fails at once if the process has exited.
        long deadline = System.currentTimeMillis() + 30000;
        while (!listening()) {
            if (!server.isAlive() || System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("the stand-in server did not start: see " + dir + "/server.log");
            }
            Thread.sleep(100);
        }
    }

    @Override
    public void testRunFinished(Result result) {
        if (server != null) {
            server.destroy();
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            // Any connect failure, including the 500 ms timeout, counts as not listening.
            socket.connect(new InetSocketAddress(System.getProperty("server.address"), 443), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
