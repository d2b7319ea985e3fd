/*
 * Turns OkHttp responses into Gson-decoded beans and reads single keys out of JSON strings.
 * parseResult keeps the raw body text beside a best-effort bean, while parseBody lets Gson errors
 * through. getJsonValue caches its last parsed JSONObject in static fields shared by every caller.
 * IOException and JSONException are rethrown unchecked through sneakyThrow.
 */
package app.common;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser {

    /**
     * One Gson instance used by both decoding methods.
     */
    public static final Gson gson = new Gson();

    public static final ResponseParser instance = new ResponseParser();

    /**
     * A null response, a missing body or empty body text all yield ParseResult("", null).
     * body.string() consumes the body, so the response cannot be read again after this call.
     */
    public final <T> ParseResult<T> parseResult(Response response, Class<T> beanClass) {
        Intrinsics.checkParameterIsNotNull(beanClass, "beanClass");
        String json;
        String text = null;
        ResponseBody body = null;
        if (response != null) {
            body = response.body();
            if (body != null) {
                try {
                    text = body.string();
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
            }
            json = text;
        } else {
            json = text;
        }
        boolean notEmpty = true;
        if (!(json != null && json.length() != 0)) {
            notEmpty = false;
        }
        if (notEmpty) {
            T data = null;
            try {
                // Any Gson failure leaves data null while json keeps the raw text, so the caller
                // can still inspect a body that did not fit beanClass; for example, body "[1]"
                // with an object bean gives ParseResult("[1]", null).
                data = gson.fromJson(json, beanClass);
            } catch (Exception e) {
            }
            return new ParseResult<>(json, data);
        }
        return new ParseResult<>("", null);
    }

    /**
     * The text and parsed object from the last getJsonValue call; they start as an empty string
     * and an empty object.
     */
    public static String lastJson = "";
    public static JSONObject lastJsonObject = new JSONObject();

    // The parsed object is cached and reused while the same string instance is passed in.
    @SuppressWarnings("unchecked")
    public static <T> T getJsonValue(String json, String key) {
        Intrinsics.checkParameterIsNotNull(json, "json");
        Intrinsics.checkParameterIsNotNull(key, "key");
        // This is a reference comparison, so an equal string in a different instance is parsed
        // again. lastJson is assigned only after parsing succeeds, so text that is not a JSON
        // object throws JSONException unchecked and leaves the cached pair consistent.
        if (lastJson != json) {
            try {
                lastJsonObject = new JSONObject(json);
                lastJson = json;
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
        }
        try {
            // A missing key makes JSONObject.get throw, which gives null. The cast is unchecked,
            // so a wrong T fails only where the caller uses the value, for example as a
            // ClassCastException when an int field is read as String.
            return (T) lastJsonObject.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unlike parseResult, response must be non-null and Gson exceptions reach the caller; an empty
     * body makes Gson return null.
     */
    public static <T> T parseBody(Response response, Class<T> beanClass) {
        Intrinsics.checkParameterIsNotNull(beanClass, "beanClass");
        ResponseBody body = response.body();
        if (body != null) {
            String text;
            try {
                text = body.string();
            } catch (IOException e) {
                throw sneakyThrow(e);
            }
            if (text != null) {
                return gson.fromJson(text, beanClass);
            }
        }
        return null;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
        // sees the branch end; the method itself never returns.
        throw (E) thrown;
    }

    /**
     * Immutable pair of raw body text and decoded bean; equality and hashing use both fields.
     */
    public static final class ParseResult<T> {
        public final String json;
        public final T data;

        public ParseResult(String json, T data) {
            Intrinsics.checkParameterIsNotNull(json, "json");
            this.json = json;
            this.data = data;
        }

        public final T getData() {
            return data;
        }

        public final String getJson() {
            return json;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ParseResult) {
                    ParseResult<?> result = (ParseResult<?>) other;
                    if (Intrinsics.areEqual(json, result.json) && Intrinsics.areEqual(data, result.data)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String json = this.json;
            // Computes 31*hash(json)+hash(data), with null counting as 0, so equal results hash
            // alike.
            int hash = (json != null ? json.hashCode() : 0) * 31;
            T data = this.data;
            return hash + (data != null ? data.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Data(json=" + json + ", data=" + data + ")";
        }
    }
}
