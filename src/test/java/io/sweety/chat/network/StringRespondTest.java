/*
 * Feeds raw response strings to StringRespond.parse to pin down how it reads the code, msg and
 * data envelope. data comes back as the JSON text of the data field whatever its type, a string
 * value arrives without its quotes, and data is null when the field is null or absent. Bodies that
 * are not an envelope give a non-OK result.
 */
package io.sweety.chat.network;

import android.content.Context;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StringRespondTest {

    private static StringRespond parse(String json) {
        // The null Context is cast so the call resolves to the Context overload rather than the
        // BaseView one.
        return StringRespond.parse(json, (Context) null);
    }

    @Test
    public void readsTheEnvelope() {
        StringRespond ok = parse("{\"code\":200,\"msg\":\"操作成功\",\"data\":{\"t\":\"abc\",\"user\":{\"sex\":2}}}");
        assertTrue(ok.isOK());
        // Both sides are parsed to JSON trees before comparing, so key order and whitespace in the
        // data text do not matter.
        assertEquals(JsonParser.parseString("{\"t\":\"abc\",\"user\":{\"sex\":2}}"), JsonParser.parseString(ok.data));
        assertEquals("[1,2]", parse("{\"code\":200,\"data\":[1,2]}").data);
        assertEquals("wx_123", parse("{\"code\":200,\"data\":\"wx_123\"}").data);
        // The BaseView overload extracts data the same way, here turning a numeric 1 into "1".
        assertEquals("1", StringRespond.parse("{\"code\":200,\"msg\":\"\",\"data\":1}", (org.torletor.core.base.mvp.BaseView) null).data);
        assertNull(parse("{\"code\":200,\"msg\":\"ok\",\"data\":null}").data);
        assertNull(parse("{\"code\":200,\"msg\":\"ok\"}").data);

        StringRespond error = parse("{\"code\":401,\"msg\":\"登录已失效, 请重新登录\",\"data\":null}");
        assertFalse(error.isOK());
        // showMessage shows the msg of a failed response as a toast.
        error.showMessage();
        assertEquals("登录已失效, 请重新登录", ShadowToast.getTextOfLatestToast());

        // what is no envelope at all is a failure, not a crash
        assertFalse(parse("<html>502</html>").isOK());
        assertFalse(parse("").isOK());
        assertFalse(parse(null).isOK());
    }
}
