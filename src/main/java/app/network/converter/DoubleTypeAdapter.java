package app.network.converter;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

/**
 * Reads a double that the server may send as a number, a numeric string, an empty string or null.
 */
public class DoubleTypeAdapter extends LenientNumberAdapter<Double> {
    public DoubleTypeAdapter() {
        super(0.0);
    }

    @Override
    Double parse(String text) {
        return Double.valueOf(text);
    }

    @Override
    Double next(JsonReader in) throws IOException {
        return in.nextDouble();
    }
}
