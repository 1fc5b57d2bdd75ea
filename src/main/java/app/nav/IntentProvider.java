package app.nav;

import android.content.Intent;

/**
 * An activity that names its own parent: ActivityStackBuilder asks it first and falls back to the
 * manifest's parent only when it returns null.
 */
public interface IntentProvider {

    Intent getParentIntent();
}
