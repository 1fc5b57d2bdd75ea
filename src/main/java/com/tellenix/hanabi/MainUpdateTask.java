/*
 * Each timer tick posts a MainTickRunnable to the activity's handler, moving the tick's work off
 * the Timer thread.
 */
package com.tellenix.hanabi;

import java.util.TimerTask;

final class MainUpdateTask extends TimerTask
{
    final MainActivity activity;
    
    MainUpdateTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
    	this.activity.handler.post(new MainTickRunnable(this));
    }
}
