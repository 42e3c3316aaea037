package app.network.converter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a double that the server may send as a number, a numeric string, an empty string or null.
 */
public class DoubleTypeAdapter extends TypeAdapter<Double> {
    @Override
    public void write(JsonWriter out, Double value) throws IOException {
        out.value(value);
    }

    @Override
    public Double read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0.0;
        }
        if (in.peek() == JsonToken.STRING) {
            String text = in.nextString().trim();
            return text.isEmpty() ? 0.0 : Double.valueOf(text);
        }
        return in.nextDouble();
    }
}
