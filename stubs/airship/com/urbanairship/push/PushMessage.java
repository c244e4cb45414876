// Stand-in for the Airship push SDK: a push's text and extras.
package com.urbanairship.push;

import java.util.Collections;
import java.util.Map;

public final class PushMessage {
    private final String alert;
    private final Map<String, String> extras;

    public PushMessage(String alert, Map<String, String> extras) {
        this.alert = alert;
        this.extras = extras == null ? Collections.emptyMap() : extras;
    }

    public String getAlert() {
        return alert;
    }

    public String getExtra(String key) {
        return extras.get(key);
    }
}
