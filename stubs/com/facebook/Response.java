// Stand-in for the Facebook Android SDK 3.x Response (not served by any registry).
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

    private final GraphObject m_GraphObject;
    private final FacebookRequestError m_Error;

    Response(GraphObject graphObject, FacebookRequestError error) {
        m_GraphObject = graphObject;
        m_Error = error;
    }

    public FacebookRequestError getError() {
        return m_Error;
    }

    public GraphObject getGraphObject() {
        return m_GraphObject;
    }
}
