package app.network.converter;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Reads a long that the server may send as a number, a numeric string, an empty string or null.
 */
public class LongTypeAdapter extends LenientNumberAdapter<Long> {
    public LongTypeAdapter() {
        super(0L);
    }

    @Override
    Long parse(String text) {
        return Long.valueOf(text);
    }

    @Override
    Long next(JsonReader in) throws IOException {
        return in.nextLong();
    }
}
