/*
 * Retrofit converter factory that serialises request bodies to JSON and parses response bodies
 * back into objects, using one shared Gson. For each declared type it looks up Gson's TypeAdapter
 * and hands it to the matching request or response converter. Parameter and method annotations are
 * ignored.
 */
package app.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Objects;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {


    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        // Fails fast with a NullPointerException carrying this message when gson is null.
        Objects.requireNonNull(gson, "gson == null");
        this.gson = gson;
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    //request------------------------
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] paramAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // Never returns null, so Retrofit treats every body type as handled by this factory.
        TypeAdapter<?> typeAdapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, typeAdapter);
    }

    //response------------------------
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);

    }


}
