/*
 * Stand-in for the Facebook SDK's graph request and for the social graph itself, held in memory
 * and shared by the process. A path with no '/' names an object ("me", an id), one with a '/' a
 * connection ("me/friends", "<id>/apprequests"). GET of an object answers it, of a connection
 * {"data":[...]}; a "fields" parameter keeps only those fields. POST to an object merges the
 * parameters into it (a Bundle parameter becomes a nested object); to a connection it adds them as
 * a new object with a new id and answers {"id":...}. DELETE of an id removes that object wherever
 * it stands. A path that holds nothing, or no open session, answers a FacebookRequestError.
 * executeAsync answers the callback on the main Looper.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    private static final Map<String, Object> sGraph = new HashMap<String, Object>();
    private static long sLastId = 100000;

    private final Session mSession;
    private final String mGraphPath;
    private final HttpMethod mHttpMethod;
    private final Callback mCallback;
    private Bundle mParameters;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        mSession = session;
        mGraphPath = graphPath;
        mParameters = parameters == null ? new Bundle() : parameters;
        mHttpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        mCallback = callback;
    }

    public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
        return new Request(session, graphPath, null, HttpMethod.GET, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    /**
     * Unlike the SDK, which runs the request on a background thread, this runs it on the main
     * Looper too, after the call returns.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Response response = executeAndWait();
                if (mCallback != null) mCallback.onCompleted(response);
            }
        });
    }

    /**
     * Runs on the calling thread with no network, unlike the SDK's HTTP call; the lock on sGraph
     * keeps concurrent requests apart.
     */
    public Response executeAndWait() {
        if (mSession == null || !mSession.isOpened()) return error(190, "no open session");
        try {
            synchronized (sGraph) {
                JSONObject answer = answer();
                return answer == null ? error(803, mGraphPath + " holds nothing") : new Response(new GraphObject(answer), null);
            }
        } catch (JSONException e) {
            return error(100, e.getMessage());
        }
    }

    private static Response error(int code, String message) {
        return new Response(null, new FacebookRequestError(code, message));
    }

    private JSONObject answer() throws JSONException {
        boolean connection = mGraphPath.contains("/");
        Object found = connection ? sGraph.get(mGraphPath) : find(mGraphPath);
        String fields = mParameters.getString("fields");
        if (mHttpMethod == HttpMethod.GET) {
            if (found instanceof JSONObject) return select((JSONObject) found, fields);
            if (found == null) return null;
            JSONArray list = (JSONArray) found, data = new JSONArray();
            for (int i = 0; i < list.length(); i++) data.put(select(list.getJSONObject(i), fields));
            return new JSONObject().put("data", data);
        }
        if (mHttpMethod == HttpMethod.POST) {
            JSONObject values = toJson(mParameters);
            if (!connection) {
                JSONObject object = found == null ? new JSONObject() : (JSONObject) found;
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    object.put(key, values.get(key));
                }
                if (found == null) sGraph.put(mGraphPath, object);
                return new JSONObject().put("success", true);
            }
            if (found == null) sGraph.put(mGraphPath, found = new JSONArray());
            ((JSONArray) found).put(values.put("id", String.valueOf(++sLastId)));
            return new JSONObject().put("id", values.get("id"));
        }
        boolean removed = sGraph.remove(mGraphPath) != null;
        for (Object value : sGraph.values()) {
            if (!(value instanceof JSONArray)) continue;
            JSONArray list = (JSONArray) value;
            for (int i = list.length() - 1; i >= 0; i--) {
                if (mGraphPath.equals(list.getJSONObject(i).optString("id"))) {
                    list.remove(i);
                    removed = true;
                }
            }
        }
        return removed ? new JSONObject().put("success", true) : null;
    }

    /** The object at a path with no '/': "me" or any other key, or the object with that id. */
    private static JSONObject find(String id) throws JSONException {
        if (sGraph.get(id) instanceof JSONObject) return (JSONObject) sGraph.get(id);
        for (Object value : sGraph.values()) {
            if (value instanceof JSONObject && id.equals(((JSONObject) value).optString("id"))) return (JSONObject) value;
            if (!(value instanceof JSONArray)) continue;
            JSONArray list = (JSONArray) value;
            for (int i = 0; i < list.length(); i++) {
                if (id.equals(list.getJSONObject(i).optString("id"))) return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject select(JSONObject object, String fields) throws JSONException {
        if (fields == null) return object;
        JSONObject selected = new JSONObject();
        for (String field : fields.split(",")) {
            if (object.has(field)) selected.put(field, object.get(field));
        }
        return selected;
    }

    private static JSONObject toJson(Bundle parameters) throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : parameters.keySet()) {
            Object value = parameters.get(key);
            json.put(key, value instanceof Bundle ? toJson((Bundle) value) : value);
        }
        return json;
    }
}
