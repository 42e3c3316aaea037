package app.network.converter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a number that the server may send as a number, a numeric string, an empty string or null;
 * the last two read as zero.
 */
abstract class LenientNumberAdapter<T extends Number> extends TypeAdapter<T> {
    private final T zero;

    LenientNumberAdapter(T zero) {
        this.zero = zero;
    }

    /** The number of a trimmed, non-empty string. */
    abstract T parse(String text);

    /** The number the reader holds as a JSON number. */
    abstract T next(JsonReader in) throws IOException;

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        out.value(value);
    }

    @Override
    public T read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return zero;
        }
        if (in.peek() == JsonToken.STRING) {
            String text = in.nextString().trim();
            return text.isEmpty() ? zero : parse(text);
        }
        return next(in);
    }
}
