// Stand-in for the Airship push SDK: the app's listener for opened notifications.
package com.urbanairship.push;

public interface NotificationListener {
    boolean onNotificationOpened(PushMessage message);
}
