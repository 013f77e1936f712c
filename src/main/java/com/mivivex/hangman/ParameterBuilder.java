/*
 * Collects analytics parameters as strings. withParam stores String.valueOf(value), so null
 * becomes "null" and a repeated key overwrites the earlier value. build returns a copy, and
 * buildAsRow returns one of the values, or "" when there are none.
 */
package com.mivivex.hangman;

import java.util.HashMap;
import java.util.Map;

public class ParameterBuilder {

    private Map<String, String> params = new HashMap<String, String>();

    private ParameterBuilder() {
    }

    public static ParameterBuilder aBuilder() {
        return new ParameterBuilder();
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(params);
    }

    public ParameterBuilder withParam(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public String buildAsRow() {
        return params.size() >= 1 ? params.values().iterator().next() : "";
    }
}
