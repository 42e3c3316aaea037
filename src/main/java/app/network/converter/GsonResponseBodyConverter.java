/*
 * Parses a JSON response body and turns a token-expired status into an exception before returning
 * the object.
 */
package app.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.dravotor.smarteducation.model.response.base.ZoneResponse;
import com.teldetia.network.errorhandler.ExceptionHandle;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        // The body is read into a string once, because a ResponseBody can be consumed only once.
        // The same string is parsed twice below.
        String response = value.string();
        // Requires every target type to be a ZoneResponse. A status of 401 or 100001 throws
        // instead of returning.
        ZoneResponse jsonBean = (ZoneResponse) adapter.fromJson(response);
        if (jsonBean.getStatusCode() == 401 || jsonBean.getStatusCode() == 100001) {
            throw new ExceptionHandle.TokenExpiredException(jsonBean.getStatusCode(), "token过期");
        }
        return adapter.fromJson(response);
    }
}
