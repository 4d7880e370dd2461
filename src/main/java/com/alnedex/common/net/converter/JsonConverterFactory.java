/*
 * Supplies Retrofit with one Gson-backed response converter per declared type and one request
 * converter shared by every body and part type. The Gson given at creation is shared by all the
 * converters handed out, and create() with no argument builds a default Gson.
 */
package com.alnedex.common.net.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converters of the api services: answers become String, JSONObject or, through Gson,
 * the declared type (JsonResponseBodyConverter); bodies and parts go out as JSON, plain values as
 * text.
 */
public final class JsonConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=UTF-8");
    private static final MediaType MEDIA_TYPE_TEXT = MediaType.parse("text/plain; charset=UTF-8");

    private final Gson gson;

    public static JsonConverterFactory create() {
        return create(new Gson());
    }

    public static JsonConverterFactory create(Gson gson) {
        return new JsonConverterFactory(gson);
    }

    private JsonConverterFactory(Gson gson) {
        // Fails at construction, so a missing Gson shows up when the factory is built rather than
        // on the first conversion.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The adapter for the declared type is resolved here, on each call of this method, and
        // passed to the converter together with the type.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new JsonResponseBodyConverter<>(gson, adapter, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) {
                // The declared type is ignored and the runtime value decides: the String abc goes
                // out as the text abc with no quotes, and 5 as 5, while a map or bean goes through
                // Gson as JSON.
                if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean) {
                    return RequestBody.create(MEDIA_TYPE_TEXT, String.valueOf(value));
                }
                // A null value also ends up here, because instanceof is false for null.
                return RequestBody.create(MEDIA_TYPE_JSON, gson.toJson(value));
            }
        };
    }
}
