/*
 * Starts a loopback HTTP server, points the `sweety.api.url` system property at it and clears
 * RetrofitUtil's cached service, so the next call is built against that server. Each request the
 * server handles overwrites the shared fields `query`, `s` and `token`, and the test reads them
 * once `blockingFirst()` returns. Every request gets the same fixed JSON success body. tearDown
 * stops the server, puts the property back and clears the cache again, so later tests build their
 * own service.
 */
package org.torletor.core.network;

import androidx.core.util.Pair;

import com.sun.net.httpserver.HttpServer;

import io.sweety.chat.manager.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.network.utils.NoneParam;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A signed call as the app sends it, captured by a local server: query map, `s` header, token. */
@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest {
    private HttpServer server;
    private String savedUrl;
    /**
     * A TreeMap keeps the keys sorted, so its toString() has a fixed order; the exact string
     * asserted in the test depends on that.
     */
    private final Map<String, String> query = new TreeMap<>();
    private String s;
    private String token;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the property is set; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            // Cleared on each request, so a call with no query string leaves the map empty rather
            // than showing the previous call's keys.
            query.clear();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String pair : raw.split("&")) {
                // The limit of 2 keeps any further '=' inside the value.
                String[] kv = pair.split("=", 2);
                // URLDecoder turns '+' into a space, so "小 美" compares equal whether its space was
                // sent as '+' or as %20.
                query.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            s = ex.getRequestHeaders().getFirst("s");
            token = ex.getRequestHeaders().getFirst("token");
            byte[] body = "{\"code\":200,\"msg\":\"ok\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        // Saved so tearDown can restore it, or clear it if it was unset.
        savedUrl = System.getProperty("sweety.api.url");
        System.setProperty("sweety.api.url", "http://127.0.0.1:" + server.getAddress().getPort());
        resetService();
    }

    @After
    public void tearDown() throws Exception {
        server.stop(0);
        if (savedUrl == null) System.clearProperty("sweety.api.url");
        else System.setProperty("sweety.api.url", savedUrl);
        resetService();
    }

    /** RetrofitUtil keeps one ApiService per process, built on the URL of its first use. */
    private static void resetService() throws Exception {
        Field field = RetrofitUtil.class.getDeclaredField("service");
        field.setAccessible(true);
        // The receiver is null because the field is static.
        field.set(null, null);
    }

    @Test
    public void signedCallSendsParamsAsQueryAndTheirRsaAsHeader() throws Exception {
        // 1024 bits / 8 = 128 bytes, the size of one RSA ciphertext block, so a one-block `s`
        // decodes to 128 bytes.
        int block = 128; // AppConfig's key is RSA-1024
        UserManager.get().saveToken("tok-1");

        // `cityId` is put with a null value, and the assertion below expects it to be missing from
        // the query.
        JSONReqParams params = JSONReqParams.construct().put("mobile", "13800000000").put("page", 2)
                .put("cityId", null).put("nickname", "小 美");
        RetrofitUtil.service().login(params.getEncryptedJSONString(), params.getMap()).blockingFirst();
        assertEquals("{mobile=13800000000, nickname=小 美, page=2}", query.toString());
        // The value must be standard Base64 with '+', '/' and '=' padding, not the URL-safe
        // alphabet.
        assertTrue(s, s.matches("[A-Za-z0-9+/]+=*"));
        assertEquals(block, Base64.getDecoder().decode(s).length);
        assertEquals("tok-1", token);

        // params longer than one RSA block are encrypted block by block
        StringBuilder text = new StringBuilder();
        // 40 copies of a 7-character string give 280 characters, or 840 bytes in UTF-8, far more
        // than one block can hold.
        for (int i = 0; i < 40; i++) text.append("很长的签名内容");
        // The same params object is reused, so the earlier keys are sent again alongside
        // `signature`.
        params.put("signature", text.toString());
        RetrofitUtil.service().updateUserInfo(params.getEncryptedJSONString(), params.getMap()).blockingFirst();
        assertEquals(text.toString(), query.get("signature"));
        int length = Base64.getDecoder().decode(s).length;
        // The ciphertext must be whole 128-byte blocks, more than three of them (over 384 bytes).
        assertTrue(length > 3 * block && length % block == 0);

        // a call without params still signs the empty set; signed out, no token goes
        UserManager.get().logout();
        Pair<String, Map<String, Object>> pair = NoneParam.getPair();
        RetrofitUtil.service().getMyUserDetail(pair.first, pair.second).blockingFirst();
        assertTrue(query.isEmpty());
        // Even an empty parameter set is encrypted to exactly one block.
        assertEquals(block, Base64.getDecoder().decode(s).length);
        assertNull(token);
    }
}
