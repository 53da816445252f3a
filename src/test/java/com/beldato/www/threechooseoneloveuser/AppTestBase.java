package com.beldato.www.threechooseoneloveuser;

import android.app.Activity;
import android.view.View;

import com.beldato.www.threechooseoneloveuser.server.AppServer;
import com.beldato.www.threechooseoneloveuser.util.ButtonUtils;
import com.beldato.www.threechooseoneloveuser.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in with empty state for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream out;

    @Before
    public void startServer() throws Exception {
        out = System.out;
        System.setOut(new PrintStream(new Tee(out, console), true, "UTF-8"));
        // The click guard keeps its last click across tests, while each test's clock starts again.
        ButtonUtils.isFastDoubleClick(0);
        AppServer.start(0);
        Constants.url = AppServer.baseUrl();
    }

    @After
    public void stopServer() {
        AppServer.stop();
        System.setOut(out);
    }

    /** Runs the main looper until the condition holds (server answers arrive on OkHttp's threads). */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The code the server's SMS gateway printed last for that phone. */
    protected String smsCode(String phone) throws Exception {
        Matcher m = Pattern.compile("the SMS to " + phone + " says (\\d{6})").matcher(console.toString("UTF-8"));
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Posts a body to the server as the app or the seller side would. */
    protected static String post(String code, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.url + code).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static class Tee extends OutputStream {
        private final OutputStream a, b;

        Tee(OutputStream a, OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public void write(int c) throws java.io.IOException {
            a.write(c);
            b.write(c);
        }
    }
}
