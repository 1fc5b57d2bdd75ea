/*
 * Wraps Notification.Builder so that callers set the intent, icon, ongoing flag and custom view,
 * then call build. The constructor picks the builder form by SDK level.
 */
package app.nav;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Build;
import android.widget.RemoteViews;

/**
 * The members NotificationHelper uses, over android.app.Notification.Builder. From Android 8 a
 * notification needs a channel, so one named after the package is created first.
 */
public final class NotificationBuilder {
    private final Notification.Builder builder;

    public NotificationBuilder(Activity activity) {
        // The channel id and name are both the package name, and the platform treats creating an
        // existing id again as an update, so building this more than once adds no extra channels.
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) activity.getSystemService("notification")).createNotificationChannel(
                    new NotificationChannel(activity.getPackageName(), activity.getPackageName(), NotificationManager.IMPORTANCE_LOW));
            // The builder is tied to that channel id, which Android 8 and later require before
            // they will show the notification.
            builder = new Notification.Builder(activity, activity.getPackageName());
        } else {
            // Older versions have no channels and use the constructor that takes only a context.
            builder = new Notification.Builder(activity);
        }
    }

    public final void setContentIntent(PendingIntent intent) {
        builder.setContentIntent(intent);
    }

    public final void setSmallIcon(int icon) {
        builder.setSmallIcon(icon);
    }

    /**
     * The notice tells that the app is running, so it stays until NotificationHelper cancels it.
     */
    public final void applyDefaults() {
        builder.setOngoing(true);
    }

    public final void setContent(RemoteViews views) {
        builder.setContent(views);
    }

    public final Notification build() {
        return builder.build();
    }
}
