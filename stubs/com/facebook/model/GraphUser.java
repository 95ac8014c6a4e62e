// Stand-in for the Facebook Android SDK 3.x GraphUser (not served by any registry).
package com.facebook.model;

import org.json.JSONObject;

/**
 * An interface in the SDK; a class here.
 */
public class GraphUser extends GraphObject {

    public GraphUser(JSONObject json) {
        super(json);
    }

    public String getFirstName() {
        return m_Json.optString("first_name");
    }

    public String getId() {
        return m_Json.optString("id");
    }
}
