package com.tellenix.hanabi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sound.SoundManager;

final class ScreenReceiver extends BroadcastReceiver {
   @Override
   public final void onReceive(Context context, Intent intent) {
      // Ignores the intent's action; every broadcast delivered here reaches SoundManager.
      SoundManager.onScreenEvent();
   }
}
