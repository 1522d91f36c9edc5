package com.prirolia.config.ykan;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The IR code library answers a brand's candidate remotes with their keys; a key's IR code is
 * looked up from them. The library runs on loopback, at the address of the base_url setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YkanIRInterfaceImplTest {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private HttpServer library;
    private final AtomicReference<String> lastForm = new AtomicReference<>();

    @Before
    public void startLibrary() throws Exception {
        library = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        library.createContext("/chip", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream form = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) form.write(buf, 0, n);
            lastForm.set(form.toString("UTF-8"));
            String answer = lastForm.get().contains("c=l")
                    ? "{\"sm\":2,\"rs\":[{\"rid\":\"r1\",\"rmodel\":\"TV-100\",\"version\":\"3\",\"zip\":1,\"order_no\":\"1\","
                    + "\"rc_command\":{\"power\":{\"src\":\"AAA1\"},\"vol+\":{\"src\":\"AAA2\"}}},"
                    + "{\"rid\":\"r2\",\"rmodel\":\"TV-200\",\"version\":\"3\",\"zip\":1,\"rc_command\":{\"power\":{\"src\":\"BBB1\"}}}]}"
                    : "{\"error\":{\"code\":10002,\"msg\":\"download limit\"}}";
            byte[] body = answer.getBytes(UTF8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        library.start();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(YkanSDKManager.PREFS, Context.MODE_PRIVATE).edit()
                .putString(YkanSDKManager.KEY_BASE_URL, "http://127.0.0.1:" + library.getAddress().getPort() + "/chip")
                .commit();
        YkanSDKManager.init(context, "app-1", "dev_42");
    }

    @After
    public void stopLibrary() {
        library.stop(0);
    }

    @Test
    public void aKeyIsLookedUpFromTheMatchedRemotesOfABrand() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<MatchRemoteControlResult> matched = new AtomicReference<>();
        new YkanIRInterfaceImpl().getRemoteMatched(7, 2, new YkanIRInterfaceImpl.OnRemoteMatchedCallBack() {
            @Override
            public void onRemoteMatched(MatchRemoteControlResult list) {
                matched.set(list);
                done.countDown();
            }

            @Override
            public void onTimeOut() {
                done.countDown();
            }

            @Override
            public void onError(int type) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(lastForm.get().contains("bid=7") && lastForm.get().contains("t=2") && lastForm.get().contains("appid=app-1"));
        MatchRemoteControlResult result = matched.get();
        assertEquals(2, result.getSm());
        MatchRemoteControl first = result.getRs().get(0);
        assertEquals("TV-100", first.getRmodel());
        assertEquals("AAA1", first.getKeyCode("power"));
        assertEquals("AAA2", first.getRcCommand().get("vol+").getSrcCode());
        assertEquals("BBB1", result.getRs().get(1).getKeyCode("power"));
        assertNull(result.getRs().get(1).getKeyCode("vol+"));
    }

    @Test
    public void aDownloadLimitRefusalIsReportedAsSuch() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicInteger limit = new AtomicInteger();
        new YkanIRInterfaceImpl().getRemoteDetails("r1", 1, new YkanIRInterfaceImpl.OnRemoteDetailsCallBack() {
            @Override
            public void onRemoteDetails(List<RemoteControl> list) {
                done.countDown();
            }

            @Override
            public void onDownLoadUpperLimit() {
                limit.incrementAndGet();
                done.countDown();
            }

            @Override
            public void onTimeOut() {
                done.countDown();
            }

            @Override
            public void onError(int type) {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(1, limit.get());
    }
}
