/*
 * Checks HttpUtil.pointed: with the dengbao.server system property set, the URL's scheme, host and
 * port give way to that base while path and query stay; without it, the URL comes back as written.
 */
package com.jalletor.taxwen.dengbao.dengbao.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class HttpUtilTest {
    /**
     * Captured when the instance is made so restore can put back whatever the JVM had, since
     * system properties are JVM-wide and would leak into other tests.
     */
    private final String before = System.getProperty("dengbao.server");

    @After
    public void restore() {
        if (before == null) {
            System.clearProperty("dengbao.server");
        } else {
            System.setProperty("dengbao.server", before);
        }
    }

    @Test
    public void theSettingReplacesSchemeAndHostAndKeepsPathAndQuery() {
        System.setProperty("dengbao.server", "http://127.0.0.1:8090");
        assertEquals("http://127.0.0.1:8090/dengbao_v3//other/bootimg",
                HttpUtil.pointed("https://api.backend.example/dengbao_v3//other/bootimg"));
        // The expected value shows that the port goes along with the host, while the query is
        // kept.
        assertEquals("http://127.0.0.1:8090/dengbao_v3/user/message/uploadface?userid=7",
                HttpUtil.pointed("https://api.upload-host.example:8443/dengbao_v3/user/message/uploadface?userid=7"));
    }

    @Test
    public void withoutTheSettingUrlsGoOutAsWritten() {
        System.clearProperty("dengbao.server");
        assertEquals("https://api.backend.example/dengbao_v3/order/getSheet",
                HttpUtil.pointed("https://api.backend.example/dengbao_v3/order/getSheet"));
    }
}
