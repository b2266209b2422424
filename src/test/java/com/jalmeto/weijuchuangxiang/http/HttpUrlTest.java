package com.jalmeto.weijuchuangxiang.http;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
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
