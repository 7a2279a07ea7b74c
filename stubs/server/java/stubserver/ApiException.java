/*
 * Part of the stand-in for the app's server (see StubServer): an answer with an error code in
 * "state" (and "error"), and optionally some "data".
 */
package stubserver;

import com.google.gson.JsonElement;

public class ApiException extends RuntimeException {
    final int code;
    final JsonElement data;

    public ApiException(int code, String message) {
        this(code, message, null);
    }

    public ApiException(int code, String message, JsonElement data) {
        super(message);
        this.code = code;
        this.data = data;
    }
}
