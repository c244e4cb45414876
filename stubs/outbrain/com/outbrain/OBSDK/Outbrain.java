// Stand-in for the Outbrain recommendations SDK (not served by Maven Central): only the members the
// app calls. A recommendation's URL is the one it carries.
package com.outbrain.OBSDK;

import com.outbrain.OBSDK.Entities.OBRecommendation;

public final class Outbrain {
    private Outbrain() {}

    public static String getUrl(OBRecommendation recommendation) {
        return recommendation.getUrl();
    }
}
