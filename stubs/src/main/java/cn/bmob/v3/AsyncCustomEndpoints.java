/*
 * Stand-in for Bmob's cloud code endpoints (cn.bmob.v3), a cloud service that is not rebuilt here.
 * There is no cloud: every call is answered with a BmobException, unless a test's own call to
 * setAnswer has given an answer for that endpoint name.
 */
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AsyncCustomEndpoints {
    private static final Map<String, Object> answers = new HashMap<>();

    /** For tests only: what the named endpoint answers from now on; null takes it back. */
    public static void setAnswer(String endpoint, Object answer) {
        if (answer == null) {
            answers.remove(endpoint);
        } else {
            answers.put(endpoint, answer);
        }
    }

    public void callEndpoint(String endpoint, JSONObject params, CloudCodeListener listener) {
        Object answer = endpoint == null ? null : answers.get(endpoint);
        if (answer == null) {
            // listener.done runs at once on the calling thread, before callEndpoint returns, while
            // Bmob's call answers later.
            listener.done(null, new BmobException("no cloud service here: " + endpoint));
        } else {
            listener.done(answer, null);
        }
    }
}
