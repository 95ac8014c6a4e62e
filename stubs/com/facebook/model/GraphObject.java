// Stand-in for the Facebook Android SDK 3.x GraphObject (not served by any registry).
package com.facebook.model;

import org.json.JSONObject;

/**
 * A JSON-backed class here; in the SDK GraphObject is an interface made through
 * GraphObject.Factory.
 */
public class GraphObject {

    protected final JSONObject m_Json;

    public GraphObject(JSONObject json) {
        m_Json = json;
    }

    public Object getProperty(String propertyName) {
        return m_Json.opt(propertyName);
    }

    @Override
    public String toString() {
        return m_Json.toString();
    }
}
