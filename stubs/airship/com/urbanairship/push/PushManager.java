// Stand-in for the Airship push SDK: the push manager. openNotification is how a notification the
// user opened reaches the app's listener (the real SDK does this from the system tray).
package com.urbanairship.push;

public final class PushManager {
    private NotificationListener notificationListener;

    public void setNotificationListener(NotificationListener listener) {
        notificationListener = listener;
    }

    // True when the app's listener handled it.
    public boolean openNotification(PushMessage message) {
        NotificationListener listener = notificationListener;
        return listener != null && listener.onNotificationOpened(message);
    }
}
