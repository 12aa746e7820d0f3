/*
 * Runs HttpClientUtil.postForm against a local stub server whose /echo handler records the parsed
 * form and answers ok. It checks the status and body handed to the callback for a good reply, an
 * unresolvable host and a refused connection. The callback arrives through the main looper, so
 * post keeps running it until a body shows up.
 */
package com.jalsator.market.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalsator.market.ApiConfig;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopstub.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class HttpClientUtilTest {
    private ShopServer server;
    /**
     * Written on the server's thread and read on the test thread, hence volatile.
     */
    private volatile ShopServer.Form received;
    private int status;
    private String body;

    @Before
    public void start() throws Exception {
        server = new ShopServer().on("/echo", form -> {
            received = form;
            return ShopServer.ok(null);
        }).start();
        ApiConfig.baseUrl = server.baseUrl();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void post(List<String> data) throws InterruptedException {
        // Cleared first so the wait below ends only on this call's answer. If no answer comes
        // within 10 s, body stays null and the assertions that follow fail.
        body = null;
        HttpClientUtil.postForm("/echo", data, (s, b, requestCode) -> {
            status = s;
            body = b;
        });
        for (long end = System.currentTimeMillis() + 10000; body == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void sendsNameValuePairsAndDropsAnOddLastName() throws Exception {
        // Five items form two name/value pairs; the fifth has no value and never reaches the
        // server.
        post(Arrays.asList("mobile", "13800000000", "page", "1", "dangling"));
        assertEquals(200, status);
        assertTrue(body, body.contains("\"code\":0"));
        assertEquals("{mobile=[13800000000], page=[1]}", received.fields.toString());
    }

    @Test
    public void unknownHostAnswersMinusOneAndAsksToCheckTheNetwork() throws Exception {
        // The .invalid domain is reserved and never resolves, which drives the unknown-host path.
        ApiConfig.baseUrl = "http://shop.invalid";
        post(Arrays.asList("page", "1"));
        assertEquals(-1, status);
        assertEquals("请检查网络连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherIoFailureAnswersZeroWithTheExceptionText() throws Exception {
        // Port 0 picks a free port, and closing the socket at the end of the try leaves nothing
        // listening there, so the connection is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ApiConfig.baseUrl = "http://127.0.0.1:" + closed.getLocalPort();
        }
        post(Arrays.asList("page", "1"));
        assertEquals(0, status);
        assertTrue(body, body.contains("ConnectException"));
    }
}
