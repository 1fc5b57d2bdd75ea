package com.tellenix.hanabi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import game.engine.FrameDriver;

final class ScreenReceiver extends BroadcastReceiver {
   @Override
   public final void onReceive(Context context, Intent intent) {
      // Ignores the intent's action; every broadcast delivered here reaches FrameDriver.
      FrameDriver.onScreenEvent();
   }
}
