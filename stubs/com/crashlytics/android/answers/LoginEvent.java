package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Answers login event (Fabric analytics, not served by any registry):
 * a login method with string attributes. Only the members the app calls.
 */
public class LoginEvent {
    private String method;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public LoginEvent putMethod(String method) {
        this.method = method;
        return this;
    }

    public LoginEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "Login(" + method + ")" + attributes;
    }
}
