/*
 * Collects a chain of intents that ends with an activity's parent and launches them together as
 * one back stack. addParentActivities finds the parent intent, walks that intent's own parents
 * through FileUtil and inserts each ancestor ahead of it; startActivities then starts the whole
 * list. Instances come only from create, since the constructor is private.
 */
package app.nav;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import app.storage.FileUtil;

import java.util.ArrayList;
import java.util.Iterator;

public final class ActivityStackBuilder implements Iterable {
    private final ArrayList intents;
    private final Context context;

    public final ActivityStackBuilder addParentActivities(Activity activity) {
        // An activity can supply its own parent intent; otherwise the lookup in FileUtil is used.
        // If both give null, nothing is added.
        Intent intent = activity instanceof IntentProvider ? ((IntentProvider)activity).getParentIntent() : null;
        if(intent == null) {
            intent = FileUtil.getParentActivityIntent(activity);
        }

        if(intent != null) {
            ComponentName component = intent.getComponent();
            if(component == null) {
                component = intent.resolveActivity(context.getPackageManager());
            }

            // Parents are inserted in front of the entries added so far
            int index = intents.size();
            try {
                Context context = this.context;
                Intent parent;
                while((parent = FileUtil.getParentActivityIntentFor(context, component)) != null) {
                    intents.add(index, parent);
                    context = this.context;
                    component = parent.getComponent();
                }
            }
            catch(PackageManager.NameNotFoundException e) {
                // A component that cannot be resolved aborts the walk with
                // IllegalArgumentException, and any ancestors already inserted stay in the list.
                Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
                throw new IllegalArgumentException(e);
            }

            intents.add(intent);
        }

        return this;
    }

    public final void startActivities() {
        if(intents.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
        }

        Intent[] pendingIntents = (Intent[])intents.toArray(new Intent[intents.size()]);
        // The first intent is copied before its flags are added, so the stored intent is left
        // unchanged.
        pendingIntents[0] = new Intent(pendingIntents[0]).addFlags(268484608);
        context.startActivities(pendingIntents, null);
    }

    private ActivityStackBuilder(Context context) {
        this.intents = new ArrayList();
        this.context = context;
    }

    public static ActivityStackBuilder create(Context context) {
        return new ActivityStackBuilder(context);
    }

    @Override
    @Deprecated
    public final Iterator iterator() {
        // Iterates the internal list directly.
        return intents.iterator();
    }
}
