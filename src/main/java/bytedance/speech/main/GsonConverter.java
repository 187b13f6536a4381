/*
 * Converts between JSON and Java objects with Gson: fromJson parses a stream into a given class,
 * and toJson2 serializes an object.
 */
package bytedance.speech.main;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

class GsonConverter implements JsonConverter {

    @Override
    public <T> T fromJson(InputStream inputStream, Class<T> tClass) {

        // A new Gson is built on every call, and its complex-map-key setting applies only to this
        // parsing path, not to toJson2.
        Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
        JsonReader reader = null;

        try {
             // The reader decodes with the platform default charset. Closing it in the finally
             // block also closes the caller's stream, whether parsing succeeds or fails; syntax
             // errors are logged before being rethrown.
             reader = new JsonReader(new InputStreamReader(inputStream));

            return  gson.fromJson(reader, tClass);

        } catch ( final JsonSyntaxException e) {

            Log.e(getClass().getName(), "JsonConvertImpl convert fail : " + e.toString());
            throw e;
        }
        finally {
            if (reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public <T> String toJson2(T object) {
        return new Gson().toJson(object);
    }
}
