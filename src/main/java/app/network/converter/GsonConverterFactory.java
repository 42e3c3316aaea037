package app.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import m.b0;
import m.d0;

import r.e_2;
import r.m_2;

public class GsonConverterFactory extends e_2.a {


    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        // Fails at construction with "gson == null" rather than on the first call.
        Objects.requireNonNull(gson, "gson == null");
        this.gson = gson;
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    //request------------------------
    @Override
    public e_2<?, b0> a(Type type, Annotation[] paramAnnotations, Annotation[] methodAnnotations, m_2 retrofit) {
        // Every request body type is serialized by Gson.
        TypeAdapter<?> typeAdapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, typeAdapter);
    }

    //response------------------------
    @Override
    public e_2<d0, ?> b(Type type, Annotation[] annotations, m_2 retrofit) {
        // Every response type goes through GsonResponseBodyConverter, so it must be castable to
        // ZoneResponse.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);

    }


}
