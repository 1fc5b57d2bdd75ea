/*
 * Feeds canned reply bytes to request objects and checks what they write into a SessionState,
 * without a network. A reply goes through three steps in order. First parseResponse reads the
 * bytes. Then parseResult takes the connection's own result and returns the reply's code. Finally
 * applyParams copies the values into the state.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.net.ResourceEntry;
import app.core.SdkController;
import app.core.SessionState;
import org.junit.Test;

public class ApiRequestTest {

    private static SessionState state() {
        // Each test gets its own state over an SdkController built with null.
        return new SessionState(new SdkController(null));
    }

    @Test
    public void bootReplyAppliesSettingSessionCodeAndItems() {
        SessionState state = state();
        SessionRequest request = new SessionRequest(state, 4);
        String reply = "{\"header\":{\"if_result\":\"000\",\"s_code\":\"77\"},\"play_session_code\":12,\"setting_n\":5,"
                + "\"item\":[{\"item_id\":101,\"item_name\":\"a\",\"item_detail\":\"b\",\"item_genre\":13,\"item_e_t\":\"\","
                + "\"item_play_cnt\":0,\"item_e_n\":0,\"item_expire\":\"\",\"item_n\":2,\"item_setting\":0,"
                + "\"item_param_s\":\"1,2,3,4\",\"item_image_url\":\"\",\"item_view_group\":0,\"item_type\":[1210]}]}";
        assertTrue(request.parseResponse(reply.getBytes()));
        assertEquals(ResponseCode.RESP_OK, request.parseResult(ResponseCode.READY_OK));
        assertTrue(request.applyParams());
        assertEquals(5, state.getLevel());
        assertEquals(12, state.getSessionCode());
        assertEquals("77", state.getSCode());
        assertEquals(1210, state.getItems()[0].types[0]);
        // effect4 comes from the fourth value of item_param_s, here "1,2,3,4", which gives 4.
        assertEquals(4, state.getItems()[0].effect4);
    }

    @Test
    public void resultCodeOtherThan000IsAnErrorAndAMissingHeaderAParseError() {
        SessionRequest request = new SessionRequest(state(), 4);
        request.parseResponse("{\"header\":{\"if_result\":\"101\",\"s_code\":\"\"}}".getBytes());
        // Any if_result other than "000" is RESP_ERR, and well-formed JSON without a header is
        // PARSE_ERR. Text that is not JSON makes parseResponse return false, and a CONN_ERR passed
        // in comes back unchanged.
        assertEquals(ResponseCode.RESP_ERR, request.parseResult(ResponseCode.READY_OK));
        request.parseResponse("{\"play_session_code\":1}".getBytes());
        assertEquals(ResponseCode.PARSE_ERR, request.parseResult(ResponseCode.READY_OK));
        assertFalse(request.parseResponse("<html>".getBytes()));
        assertEquals(ResponseCode.CONN_ERR, request.parseResult(ResponseCode.CONN_ERR));
    }

    @Test
    public void resourceListKeepsEachLine() {
        SessionState state = state();
        // Each line after the first is split on commas into name, version and url.
        assertTrue(new SyncRequest(state, 4, null).parseResponse("1\nsounds,3,http://h/s.zip".getBytes()));
        ResourceEntry entry = state.takeActions()[0];
        assertEquals("sounds", entry.name);
        assertEquals(3, entry.version);
        assertEquals("http://h/s.zip", entry.url);
    }
}
