package com.tellenix.hanabi;

import android.content.Intent;
import android.view.View;

/**
 * Nonzero mode opens ModelInfoActivity; zero returns to MainActivity, or during a game shows the
 * game config's exit dialog.
 */
final class ConfigNavListener implements View.OnClickListener {
   public final int mode;
   final ConfigActivityBase base;

   public ConfigNavListener(ConfigActivityBase base, int mode) {
      this.mode = mode;
      this.base = base;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      if (mode != 0) {
         this.base.playSelectSound();
         this.base.getWindow().setWindowAnimations(android.R.style.Animation_Toast);
         Intent intent = new Intent(this.base, ModelInfoActivity.class);
         ConfigActivityBase base = this.base;
         // ModelInfoClickListener later reads targetMode to choose which config screen to return
         // to.
         ModelInfoActivity.targetMode = base.inGame;
         base.startActivity(intent);
         this.base.finish();
      } else if (this.base instanceof GameConfigActivity) {
         // The dialog's buttons and cancel call setupViews, which wires the buttons again.
         ((GameConfigActivity)this.base).disableButtons();
         this.base.playSelectSound();
         ((GameConfigActivity)this.base).exitDialog.show();
      } else {
         this.base.playBackSound();
         Intent intent = new Intent(this.base, MainActivity.class);
         this.base.startActivity(intent);
         this.base.finish();
      }
   }
}
