/*
 * Shows and updates a notification that opens the activity again, using a custom layout resource
 * named notification whose icon, title and text views are looked up by name. The constructor only
 * resolves those resource ids. showNotification creates the intent, PendingIntent, builder and
 * RemoteViews, fills in the app icon, label and a starting text, and posts under the id given to
 * the constructor. updateText and dispose work with that same id, so updateText needs
 * showNotification to have run first, and dispose cancels the notification and drops every object
 * that showNotification built.
 */
package app.battery;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.RemoteViews;

import app.dialog.SnsLibManager;
import app.nav.NotificationBuilder;

public final class NotificationHelper
{
    private Activity activity;
    private RemoteViews remoteViews = null;
    private NotificationManager notificationManager = null;
    private NotificationBuilder builder = null;
    private ApplicationInfo appInfo = null;
    private Intent intent = null;
    private PendingIntent pendingIntent = null;
    
    /**
     * Used for notify, re-notify and cancel. A second helper given the same id would replace this
     * helper's notification.
     */
    private int notificationId;
    private int layoutId;
    private int iconId;
    private int titleId;
    private int textId;
    
    public NotificationHelper(Activity act, int id)
    {
        this.activity = act;
        this.notificationId = id;
        // getIdentifier returns 0 when no resource has the given name and type.
        this.layoutId = act.getResources().getIdentifier("notification",
                                                         "layout",
                                                         this.activity.getPackageName());
        this.iconId = this.activity.getResources().getIdentifier("icon",
                                                                 "id",
                                                                 this.activity.getPackageName());
        this.titleId = this.activity.getResources().getIdentifier("title",
                                                                  "id",
                                                                  this.activity.getPackageName());
        this.textId = this.activity.getResources().getIdentifier("text",
                                                                 "id",
                                                                 this.activity.getPackageName());
    }
    
    /**
     * Sets the new text on the current RemoteViews and posts a fresh build under the same id,
     * which replaces the notification already shown. These fields are null before showNotification
     * and again after dispose.
     */
    public final void updateText(String index)
    {
        this.remoteViews.setTextViewText(this.textId, index);
        this.notificationManager.notify(this.notificationId, this.builder.build());
    }
    
    public final void dispose()
    {
        SnsLibManager.logMessage("Notification Dispose");
        // The null checks let dispose run before showNotification or a second time, when it only
        // logs. activity is kept, so showNotification can post again after dispose.
        if (this.notificationManager != null)
        {
            this.notificationManager.cancel(this.notificationId);
            this.notificationManager = null;
        }
        
        if (this.remoteViews != null)
        {
            this.remoteViews = null;
        }
        
        if (this.builder != null)
        {
            this.builder = null;
        }
        
        if (this.appInfo != null)
        {
            this.appInfo = null;
        }
        
        if (this.pendingIntent != null)
        {
            this.pendingIntent = null;
        }
        
        if (this.intent != null)
        {
            this.intent = null;
        }
    }
    
    public final void showNotification()
    {
        if (this.activity == null)
        {
            return;
        }
        
        // Explicit intent for the activity's own class, so tapping the notification leads back to
        // it.
        this.intent = new Intent(this.activity.getApplicationContext(),
                                 this.activity.getClass());
        
        // Request code 0. FLAG_IMMUTABLE stops whoever fires the PendingIntent from changing the
        // wrapped intent.
        this.pendingIntent = PendingIntent.getActivity(this.activity,
                                                       0,
                                                       this.intent,
                                                       PendingIntent.FLAG_IMMUTABLE);
        
        try
        {
            // Supplies the app icon and label for the small icon and the custom views. A lookup
            // failure is only printed, and appInfo keeps whatever it held before.
            this.appInfo = this.activity.getPackageManager().getApplicationInfo(this.activity.getPackageName(),
                                                                                PackageManager.GET_META_DATA);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        
        this.builder = new NotificationBuilder(this.activity);
        this.builder.setContentIntent(this.pendingIntent);
        this.builder.setSmallIcon(this.appInfo.icon);
        this.builder.applyDefaults();
        this.remoteViews = new RemoteViews(this.activity.getPackageName(),
                                           this.layoutId);
        this.remoteViews.setImageViewResource(this.iconId, this.appInfo.icon);
        this.remoteViews.setTextViewText(this.titleId,
                                         this.appInfo.loadLabel(this.activity.getPackageManager()));
        // Starting text; updateText replaces it later.
        this.remoteViews.setTextViewText(this.textId, "アプリ起動中です");
        this.builder.setContent(this.remoteViews);
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        this.notificationManager = ((NotificationManager)this.activity.getSystemService("notification"));
        // Posting again under the same id, for example from a second showNotification, replaces
        // the earlier notification.
        this.notificationManager.notify(this.notificationId, this.builder.build());
    }
}
