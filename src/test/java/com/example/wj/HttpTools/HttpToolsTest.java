/*
 * Calls HttpTools directly, with no screen, to check that GET and POST give null on failure and
 * that a path without a scheme reaches the service.
 */
package com.example.wj.HttpTools;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvoza.haogongzuo.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** HttpTools' branches: the reply body, null on any failure, and paths relative to UrlResource.Main. */
@RunWith(RobolectricTestRunner.class)
public class HttpToolsTest extends Screens {

    @Test
    public void nullWhenNothingListensOrNot2xx() throws Exception {
        // Nothing answers on port 1, so both calls give null; the third call gets a reply that is
        // not 2xx.
        assertNull(HttpTools.HttpgetString("http://127.0.0.1:1/hgzappserver.asmx/app_get_appversion"));
        assertNull(HttpTools.PostOutString("http://127.0.0.1:1/hgzappserver.asmx/app_Gr_Login", "{}"));
        assertNull(HttpTools.HttpgetString("http://app-server.example:8091/files/no-such-file"));
    }

    @Test
    public void pathWithoutSchemeGoesToMain() throws Exception {
        // The body carries a non-ASCII character, and the reply must name the unknown call.
        String reply = HttpTools.PostOutString("hgzappserver.asmx/app_no_such_call", "{\"a\":\"中\"}");
        assertTrue(reply, reply.contains("\"success\":\"false\"") && reply.contains("app_no_such_call"));
    }
}
