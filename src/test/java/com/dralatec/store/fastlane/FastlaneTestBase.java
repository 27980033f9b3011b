package com.dralatec.store.fastlane;

import static org.junit.Assert.assertNotNull;

import android.os.AsyncTask;

import com.dralatec.store.BusProvider;
import com.dralatec.store.HighwayConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Runs FastlaneRider as the app joins it, against the stand-in server of stubs/ on the port of
 * HighwayConfig's URL, whose printed bodies the tests read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class FastlaneTestBase {

    private Process mServer;
    private final BlockingQueue<String> mBodies = new LinkedBlockingQueue<String>();
    protected FastlaneRider mRider;

    @Before
    public void startRider() {
        mRider = new FastlaneRider();
    }

    @After
    public void stopRider() throws Exception {
        drain();
        BusProvider.getInstance().unregister(mRider);
        stopServer();
    }

    protected void startServer(int status) throws Exception {
        String port = String.valueOf(URI.create(HighwayConfig.getHighwayUrl()).getPort());
        mServer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/FastlaneServer.java", port, String.valueOf(status)).start();
        // It tells on stderr when it listens.
        new BufferedReader(new InputStreamReader(mServer.getErrorStream())).readLine();
        BufferedReader out = new BufferedReader(new InputStreamReader(mServer.getInputStream()));
        new Thread(() -> {
            try {
                out.lines().forEach(mBodies::add);
            } catch (UncheckedIOException stopped) {
                // closed as the stand-in stops
            }
        }).start();
    }

    protected void stopServer() throws Exception {
        if (mServer != null) {
            mServer.destroy();
            mServer.waitFor();
            mServer = null;
        }
    }

    /**
     * The next body the stand-in printed.
     */
    protected JSONObject nextBody() throws Exception {
        String body = mBodies.poll(10, TimeUnit.SECONDS);
        assertNotNull("nothing arrived", body);
        return new JSONObject(body);
    }

    protected void post(Object event) {
        BusProvider.getInstance().post(event);
    }

    /**
     * Waits for every event sender started so far, as they run one after another.
     */
    protected static void drain() throws Exception {
        FutureTask<Void> done = new FutureTask<Void>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get(30, TimeUnit.SECONDS);
    }
}
