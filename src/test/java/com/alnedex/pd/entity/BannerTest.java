package com.alnedex.pd.entity;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The workbench colours each score tile from its banner, and keeps the layout's own background
 * when the banner gives no usable colour (-1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BannerTest {

    private Banner parse(String json) {
        return new Gson().fromJson(json, Banner.class);
    }

    @Test
    public void colourIsParsedOrMinusOne() {
        Banner banner = parse("{\"id\":3,\"type\":1,\"theme\":\"积分\",\"icon\":\"http://h/i.png\",\"color\":\"#FF8800\",\"knowledgeId\":\"12\"}");
        assertEquals(0xFFFF8800, banner.getColor());
        assertEquals("积分", banner.getTheme());
        assertEquals("12", banner.getKnowledgeId());

        assertEquals(-1, parse("{\"id\":4}").getColor());
        assertEquals(-1, parse("{\"color\":\"orange-ish\"}").getColor());
    }
}
