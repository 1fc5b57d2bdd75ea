/*
 * Builds an Intent that starts a launcher package chosen by the debug server type, and optionally
 * tags it with a request code and this app's identity.
 */
package app.notice;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import app.config.AppInfo;
import app.config.DebugSettings;
import log.Logger;

public final class AppLauncher {
    /**
     * デフォルト値（空文字）
     */
    private String view = "";

    public final void setSoundPackUrl(String view) {
        this.view = view;
    }

    /**
     * SIM→HOLL起動準備
     * @param context コンテキスト
     * @param type 起動種別
     * @return Intent
     */
    public final Intent createLaunchIntent(Context context, int type) {
        Logger.log("SIM->HOLL type:" + type);
        int targetIndex = DebugSettings.getServerType();
        // The server type indexes this four-entry array, so it must be 0 to 3; indices 2 and 3
        // pick the same package.
        String packageName = (new String[]{"example.hub.primary", "example.hub.secondary", "example.hub.tertiary",
                "example.hub.tertiary"})[targetIndex];
        String[] cnrcdList = {"", "auth", "shop", "my_page", "site", "vp", "end_appli", "start_appli", "event_appli",
                "siteview"};

        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Type indexes the code list; type 0 maps to the empty entry, so the intent carries no
        // extras, while type 2, for example, sends cnrcd=shop along with app_id, pack_name and
        // view.
        if(cnrcdList[type]!="") {
            intent.putExtra("cnrcd", cnrcdList[type]);
            intent.putExtra("app_id", "" + AppInfo.appId);
            intent.putExtra("pack_name", "" + context.getPackageName());
            intent.putExtra("view", "" + view);
        }
        Logger.log("SIM->HOLL "+"package="+packageName+" cnrcd="+cnrcdList[type]+" app_id="+AppInfo.appId+" pack_name="+context.getPackageName()+" view="+view);
        return intent;
    }
}
