/*
 * An insertion-ordered map that renders itself as a JSON object string.
 */
package com.landanex.sdkBridger.data;

import org.json.JSONObject;

import java.util.LinkedHashMap;

public class AppJsonMap extends LinkedHashMap<String, Object> {

    public String toJson() {
        return new JSONObject(this).toString();
    }
}
