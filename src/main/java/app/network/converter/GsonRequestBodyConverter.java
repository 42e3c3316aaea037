package app.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import m.b0;
import m.w;

import n.c_2;

import r.e_2;

public class GsonRequestBodyConverter<T> implements e_2<T, b0> {
    public static final w JSON_MEDIA_TYPE = w.d("application/json; charset=UTF-8");
    public static final Charset UTF8 = Charset.forName("UTF-8");
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public b0 a(T value) throws IOException {
        c_2 buffer = new c_2();
        // Written as UTF-8 to match the charset declared in JSON_MEDIA_TYPE.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.J(), UTF8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing also closes the writer and flushes buffered bytes; the body must be read only
        // after this.
        jsonWriter.close();
        return b0.create(JSON_MEDIA_TYPE, buffer.M());
    }
}
