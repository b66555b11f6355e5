// Stands in for the Bmob SDK's BmobQuery: the Bmob cloud is a local JSON file here.
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A query of the table named after T's simple class name. The tables are read from the JSON
 * file named by the system property "bmob.table": {"TableName":[{row},{row}], ...}.
 */
public class BmobQuery<T> {

    /** Where a cached query looks first. */
    public enum CachePolicy {
        IGNORE_CACHE, CACHE_ONLY, NETWORK_ONLY, CACHE_ELSE_NETWORK
    }

    private final JSONObject where = new JSONObject();

    /** Keeps only rows whose key equals value (a string, number or boolean). */
    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        try {
            where.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /**
     * Reads the matching rows and answers the listener on the main thread. T is the listener's
     * type argument, so the listener must be a subclass such as new FindListener&lt;X&gt;() {}.
     */
    @SuppressWarnings("unchecked")
    public void findObjects(final FindListener<T> listener) {
        List<T> rows = null;
        BmobException error = null;
        try {
            Type type = listener.getClass().getGenericSuperclass();
            if (!(type instanceof ParameterizedType)
                    || !(((ParameterizedType) type).getActualTypeArguments()[0] instanceof Class)) {
                throw new BmobException("the listener does not name its row class");
            }
            Class<T> c = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
            rows = readTable(c.getSimpleName(), where, c);
        } catch (BmobException e) {
            error = e;
        }
        final List<T> list = rows;
        final BmobException e = error;
        new Handler(Looper.getMainLooper()).post(() -> listener.done(list, e));
    }

    /**
     * Reads table from the "bmob.table" file, keeps the rows that equal every value of where,
     * and decodes them into c.
     */
    public static <R> List<R> readTable(String table, JSONObject where, Class<R> c)
            throws BmobException {
        String path = System.getProperty("bmob.table");
        if (path == null) {
            throw new BmobException("system property bmob.table is not set");
        }
        try (Reader in = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            JsonElement rows = JsonParser.parseReader(in).getAsJsonObject().get(table);
            if (rows == null || !rows.isJsonArray()) {
                throw new BmobException("no table " + table + " in " + path);
            }
            Gson gson = new Gson();
            List<R> list = new ArrayList<>();
            for (JsonElement row : rows.getAsJsonArray()) {
                if (matches(row.getAsJsonObject(), where)) {
                    list.add(gson.fromJson(row, c));
                }
            }
            return list;
        } catch (BmobException e) {
            throw e;
        } catch (Exception e) {
            throw new BmobException("cannot read table " + table + " from " + path + ": " + e);
        }
    }

    private static boolean matches(JsonObject row, JSONObject where) {
        if (where == null) {
            return true;
        }
        Iterator<String> keys = where.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = where.opt(key);
            JsonElement wanted;
            if (value == null || value == JSONObject.NULL) {
                wanted = JsonNull.INSTANCE;
            } else if (value instanceof Number) {
                wanted = new JsonPrimitive((Number) value);
            } else if (value instanceof Boolean) {
                wanted = new JsonPrimitive((Boolean) value);
            } else {
                wanted = new JsonPrimitive(value.toString());
            }
            JsonElement actual = row.get(key);
            if (!wanted.equals(actual == null ? JsonNull.INSTANCE : actual)) {
                return false;
            }
        }
        return true;
    }
}
