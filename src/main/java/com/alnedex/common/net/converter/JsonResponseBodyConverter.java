/*
 * Turns a Retrofit response body into the requested type: raw text for String, an org.json
 * JSONObject for JSONObject, and Gson parsing for any other type.
 */
package com.alnedex.common.net.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
  private final Gson gson;
  private final TypeAdapter<T> adapter;
  private final Type type;

  JsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter, Type type) {
    this.gson = gson;
    this.adapter = adapter;
    this.type = type;
  }

  /**
   * JSON syntax errors from JSONObject come out as IOException, so Retrofit reports them as call
   * failures; the finally block closes the body on every path, Gson errors included.
   */
  @Override public T convert(ResponseBody value) throws IOException {

    try {

      if (String.class.equals(type)) {
        return (T) value.string();
      } else if (JSONObject.class.equals(type)) {
        return (T) new JSONObject(value.string());
      } else {
      	return gson.fromJson(value.string(), type);
      }
    } catch (JSONException e) {
      throw new IOException(e);
    } finally {

      value.close();
    }

  }
}
