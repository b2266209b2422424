package com.jalmeto.weijuchuangxiang.http;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Runs in the test application like every other test: it starts the stand-in server first, so
 * HttpUrl, which this test loads and which keeps its host from then on, points at it for the
 * tests that run after this one in the same sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUrlTest {

    @Test
    public void fromUrlToDeaNameTakesTheFirst25CharactersAfterTheHost() {
        assertEquals("abcdefghijklmnopqrstuvwxy",
                HttpUrl.fromUrlToDeaName("http://pic.example.com/abcdefghijklmnopqrstuvwxyz.png"));
    }

    @Test(expected = StringIndexOutOfBoundsException.class)
    public void fromUrlToDeaNameFailsOnAShortName() {
        HttpUrl.fromUrlToDeaName("http://pic.example.com/short.png");
    }
}
