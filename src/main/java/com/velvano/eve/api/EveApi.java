/*
 * Runs every backend request. Each public method names an endpoint path and name/value params,
 * then hands them to call. call builds a form-encoded query with the stored token first and sends
 * it with HttpURLConnection on a new thread. It turns the answer's "data" field into objects of
 * the given type, or into a Bitmap, and posts the outcome to the main thread. register, login and
 * oauth wrap their callback in keepSession, so a successful answer stores token and userName
 * before the caller hears of it. isLoggedIn and every later call then read that token back.
 */
package com.velvano.eve.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.velvano.eve.R;
import com.velvano.eve.pojo.Major;
import com.velvano.eve.pojo.Province;
import com.velvano.eve.pojo.School;
import com.velvano.eve.pojo.Score;
import com.velvano.eve.pojo.Subject;
import com.velvano.eve.pojo.Theme;
import com.velvano.eve.pojo.Topic;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The one client of the backend. Each call runs on a background thread and answers on the main
 * thread. The session (token, userName) is kept in the SharedPreferences "session".
 */
public class EveApi {

    public interface Callback<T> {
        void onSuccess(T result);

        /** status is 0 when the backend could not be reached. */
        void onFailure(int status, String message);
    }

    /**
     * A single Handler on the main looper, shared by all instances, so callbacks can touch views
     * directly.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final SharedPreferences session;

    public EveApi(Context context) {
        // The application context is kept instead of the caller's, so a running request thread
        // does not hold on to an Activity.
        this.context = context.getApplicationContext();
        session = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        // Only the presence of a stored token is checked; the backend is not asked.
        return session.getString("token", null) != null;
    }

    public void sendCode(String mobile, Callback<String> callback) {
        // With a null type the data field is passed on as it came, and this caller takes it as a
        // String.
        call("POST", "code", null, callback, "mobile", mobile);
    }

    public void register(String userName, String password, String mobile, String code, String imagePath, Callback<JSONObject> callback) {
        call("POST", "register", null, keepSession(callback), "userName", userName, "password", password,
                "mobile", mobile, "code", code, "imagePath", imagePath);
    }

    public void resetPassword(String mobile, String password, String code, Callback<JSONObject> callback) {
        call("POST", "password", null, callback, "mobile", mobile, "password", password, "code", code);
    }

    public void login(String username, String password, Callback<JSONObject> callback) {
        call("POST", "login", null, keepSession(callback), "username", username, "password", password);
    }

    public void oauth(String platform, String openid, Callback<JSONObject> callback) {
        call("POST", "oauth", null, keepSession(callback), "platform", platform, "openid", openid);
    }

    public void schools(Province province, Subject subject, Integer score, String batch, String major, Callback<List<School>> callback) {
        // Null filters are left out of the query, so each one is optional. Province and subject
        // are sent as their numeric id.
        call("GET", "schools", School.class, callback, "province", province == null ? null : String.valueOf(province.id),
                "subject", subject == null ? null : String.valueOf(subject.id), "score", score == null ? null : String.valueOf(score),
                "batch", batch, "major", major);
    }

    public void school(String hashId, Callback<School> callback) {
        call("GET", "school", School.class, callback, "hashId", hashId);
    }

    public void scores(String school, Province province, Subject subject, String batch, Callback<List<Score>> callback) {
        call("GET", "scores", Score.class, callback, "school", school, "province", province == null ? null : String.valueOf(province.id),
                "subject", subject == null ? null : String.valueOf(subject.id), "batch", batch);
    }

    public void logo(School school, Callback<Bitmap> callback) {
        // school.logo is appended to the api_url string like any other path. Bitmap.class makes
        // call decode the body as an image instead of JSON.
        call("GET", school.logo, Bitmap.class, callback);
    }

    public void majors(String keyword, Callback<List<Major>> callback) {
        call("GET", "majors", Major.class, callback, "keyword", keyword);
    }

    public void major(String hashId, Callback<Major> callback) {
        call("GET", "major", Major.class, callback, "hashId", hashId);
    }

    public void themes(Callback<List<Theme>> callback) {
        call("GET", "themes", Theme.class, callback);
    }

    public void topics(Theme theme, Boolean popular, Boolean initial, Callback<List<Topic>> callback) {
        call("GET", "topics", Topic.class, callback, "theme", theme == null ? null : theme.id,
                "popular", popular == null ? null : popular.toString(), "initial", initial == null ? null : initial.toString());
    }

    /** Answers the topic followed by its replies. */
    public void topic(String id, final Callback<List<Topic>> callback) {
        // Asks for raw JSON (null type) because the answer holds two fields. The list is built
        // with the topic first, then each reply in order. When "replies" is absent, the list holds
        // only the topic.
        call("GET", "topic", null, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                List<Topic> thread = new ArrayList<Topic>();
                thread.add(new Topic(data.optJSONObject("topic")));
                JSONArray replies = data.optJSONArray("replies");
                for (int i = 0; replies != null && i < replies.length(); i++) {
                    thread.add(new Topic(replies.optJSONObject(i)));
                }
                callback.onSuccess(thread);
            }

            @Override
            public void onFailure(int status, String message) {
                callback.onFailure(status, message);
            }
        }, "id", id);
    }

    public void postTopic(String title, String content, Theme theme, String parent, Callback<Topic> callback) {
        // A null theme or parent is left out of the request.
        call("POST", "topic", Topic.class, callback, "title", title, "content", content,
                "theme", theme == null ? null : theme.id, "parent", parent);
    }

    private Callback<JSONObject> keepSession(final Callback<JSONObject> callback) {
        return new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // The session is written before the caller is told. apply updates the in-memory
                // preferences at once, so isLoggedIn is already true inside the caller's
                // onSuccess.
                session.edit().putString("token", data.optString("token"))
                        .putString("userName", data.optString("userName")).apply();
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int status, String message) {
                callback.onFailure(status, message);
            }
        };
    }

    /**
     * params are name, value pairs; null values are left out. The data of the answer becomes
     * type (a list of type for an array), or stays JSON when type is null.
     */
    private <T> void call(final String method, final String path, final Class<?> type, final Callback<T> callback, final String... params) {
        // url and token are read on the calling thread before the worker starts, so a session
        // saved while this request runs does not change it.
        final String url = context.getString(R.string.api_url) + path;
        final String token = session.getString("token", null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These defaults (status 0 and the "unreachable" text) stay in place whenever any
                // step below throws.
                int status = 0;
                Object result = null;
                String message = context.getString(R.string.unreachable);
                try {
                    // The token goes first and every non-null param is joined with "&". For
                    // example, token "t" with keyword "math" and a null batch gives
                    // "token=t&keyword=math".
                    StringBuilder query = new StringBuilder(token == null ? "" : "token=" + URLEncoder.encode(token, "UTF-8"));
                    for (int i = 0; i < params.length; i += 2) {
                        if (params[i + 1] != null) {
                            query.append(query.length() > 0 ? "&" : "").append(params[i]).append('=')
                                    .append(URLEncoder.encode(params[i + 1], "UTF-8"));
                        }
                    }
                    boolean get = method.equals("GET");
                    // GET carries the query in the URL, using "&" instead of "?" when the path
                    // already has a query string. Other methods send the query as the request
                    // body.
                    HttpURLConnection connection = (HttpURLConnection) new URL(get && query.length() > 0
                            ? url + (url.contains("?") ? "&" : "?") + query : url).openConnection();
                    // Only the connect wait is bounded, at 10 seconds.
                    connection.setConnectTimeout(10000);
                    connection.setRequestMethod(method);
                    if (!get) {
                        connection.setDoOutput(true);
                        OutputStream out = connection.getOutputStream();
                        out.write(query.toString().getBytes("UTF-8"));
                        out.close();
                    }
                    int code = connection.getResponseCode();
                    // Answers of 400 and above come from the error stream, because getInputStream
                    // throws for them.
                    byte[] body = read(code < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream());
                    // The image is decoded only on 200, so a failed logo request is still read as
                    // JSON for its message. A body that is not an image decodes to null, and null
                    // still reaches onSuccess.
                    if (code == HttpURLConnection.HTTP_OK && type == Bitmap.class) {
                        result = BitmapFactory.decodeByteArray(body, 0, body.length);
                    } else {
                        JSONObject json = new JSONObject(new String(body, "UTF-8"));
                        if (code == HttpURLConnection.HTTP_OK) {
                            // data is parsed only on 200, but message is read for every code, so
                            // onFailure gets the backend's own text.
                            result = parse(json.opt("data"), type);
                        }
                        message = json.optString("message");
                    }
                    // The status is set only after the body was handled. A server answer whose
                    // body is not valid JSON therefore ends as status 0, just like an unreachable
                    // server.
                    status = code;
                } catch (Exception e) {
                    // status stays 0: the backend could not be reached or gave no answer.
                }
                // Copied into finals so the main-thread Runnable can capture them.
                final int finalStatus = status;
                final Object finalResult = result;
                final String finalMessage = message;
                MAIN.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        // Only 200 counts as success. Any other code, including other 2xx values
                        // and 0, goes to onFailure.
                        if (finalStatus == HttpURLConnection.HTTP_OK) {
                            callback.onSuccess((T) finalResult);
                        } else {
                            callback.onFailure(finalStatus, finalMessage);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A null type or string data is returned unchanged. An array becomes a List with each element
     * parsed the same way. Anything else is handed to the type's public constructor that takes a
     * JSONObject.
     */
    private static Object parse(Object data, Class<?> type) throws Exception {
        if (type == null || data instanceof String) {
            return data;
        }
        if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(parse(array.get(i), type));
            }
            return list;
        }
        return type.getConstructor(JSONObject.class).newInstance(data);
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // The loop ends when read returns -1 at end of stream, or 0.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
