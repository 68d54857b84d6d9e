/*
 * Stand-in for the Facebook SDK's graph object: text comes back as a String and a list as a
 * JSONArray.
 */
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {
    private final JSONObject mJson;

    public GraphObject(JSONObject json) {
        mJson = json;
    }

    public Object getProperty(String name) {
        return mJson.opt(name);
    }
}
