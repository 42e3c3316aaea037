package app.network.converter;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Reads a int that the server may send as a number, a numeric string, an empty string or null.
 */
public class IntegerTypeAdapter extends LenientNumberAdapter<Integer> {
    public IntegerTypeAdapter() {
        super(0);
    }

    @Override
    Integer parse(String text) {
        return Integer.valueOf(text);
    }

    @Override
    Integer next(JsonReader in) throws IOException {
        return in.nextInt();
    }
}
