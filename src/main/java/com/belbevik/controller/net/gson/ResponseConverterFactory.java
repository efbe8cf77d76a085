/*
 * Retrofit converter that first checks the server's envelope and then parses the same JSON into
 * the type the call declared.
 */
package com.belbevik.controller.net.gson;

import com.google.gson.Gson;
import com.belbevik.controller.net.ApiResponse;
import com.belbevik.controller.net.ResponseCode;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Parses the envelope with Gson; an envelope whose code is not SUCCESS becomes a ResultException,
 * so the call ends in onFailure with the server's msg.
 */
public class ResponseConverterFactory extends Converter.Factory {
    private final Gson gson;

    private ResponseConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static ResponseConverterFactory create(Gson gson) {
        return new ResponseConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The body is read into a string once, because a ResponseBody can be consumed only once
        // and the text is needed for two parses.
        return (Converter<ResponseBody, Object>) value -> {
            try {
                String json = value.string();
                // The raw ApiResponse class is parsed only to read code and msg; its data becomes
                // Gson's generic maps and lists and is not used.
                ApiResponse<?> response = gson.fromJson(json, ApiResponse.class);
                if (response.getCode() != ResponseCode.SUCCESS) {
                    throw new ResultException(response.getMsg());
                }
                return gson.fromJson(json, type);
            } finally {
                // The body is closed whether parsing succeeds or throws a ResultException.
                value.close();
            }
        };
    }
}
