/*
 * Checks JsonConverterFactory through Retrofit's own converter lookup. answer() asks for a
 * response converter for a type and feeds it JSON text. body() asks for a request converter for a
 * value's runtime class, returns the written body, and hands back the content type through a
 * one-element array. Each helper builds a fresh factory and Retrofit, so tests share no state. The
 * Robolectric runner supplies the working Android classes, org.json among them.
 */
package com.alnedex.common.net.converter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.annotation.Annotation;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The api services' answers and bodies, as ServiceManager's Retrofit converts them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonConverterFactoryTest {

    /**
     * Field names match the JSON keys; the answer's status key has no field here.
     */
    public static class Splash {
        public String theme;
        public int id;
    }

    /**
     * No method or parameter annotations are passed, so conversion depends on the type alone.
     */
    private static final Annotation[] NONE = new Annotation[0];
    private static final MediaType JSON = MediaType.parse("application/json");

    @SuppressWarnings("unchecked")
    private static <T> T answer(Class<T> type, String text) throws Exception {
        JsonConverterFactory factory = JsonConverterFactory.create();
        // Retrofit.Builder requires a base url, but no request is sent; the converters are called
        // directly.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1/").addConverterFactory(factory).build();
        Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type, NONE, retrofit);
        return (T) converter.convert(ResponseBody.create(JSON, text));
    }

    @SuppressWarnings("unchecked")
    private static String body(Object value, String[] contentType) throws Exception {
        JsonConverterFactory factory = JsonConverterFactory.create();
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://127.0.0.1/").addConverterFactory(factory).build();
        // The lookup uses value.getClass(), so the map below is looked up as LinkedHashMap and
        // 1.5d as Double.
        Converter<Object, RequestBody> converter = (Converter<Object, RequestBody>) factory.requestBodyConverter(value.getClass(), NONE, NONE, retrofit);
        RequestBody requestBody = converter.convert(value);
        contentType[0] = String.valueOf(requestBody.contentType());
        Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        return buffer.readUtf8();
    }

    @Test
    public void answersBecomeJsonObjectsTextOrTheDeclaredType() throws Exception {
        String text = "{\"status\":0,\"theme\":\"spring\",\"id\":3}";
        JSONObject jsonObject = answer(JSONObject.class, text);
        assertEquals(0, jsonObject.getInt("status"));
        // Asked for String, the converter returns the raw text unchanged.
        assertEquals(text, answer(String.class, text));
        Splash splash = answer(Splash.class, text);
        assertEquals("spring", splash.theme);
        assertEquals(3, splash.id);
    }

    @Test
    public void bodiesGoAsJsonAndPlainPartsAsText() throws Exception {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // The non-ASCII name checks that text survives the UTF-8 round trip through readUtf8.
        map.put("name", "张三");
        map.put("age", 30);
        String[] contentType = new String[1];
        JSONObject sent = new JSONObject(body(map, contentType));
        assertEquals("张三", sent.getString("name"));
        assertEquals(30, sent.getInt("age"));
        assertTrue(contentType[0].startsWith("application/json"));
        // A Double is sent as its plain text, "1.5", with a text/plain type rather than as JSON.
        assertEquals("1.5", body(1.5d, contentType));
        assertTrue(contentType[0].startsWith("text/plain"));
    }
}
