/*
 * Handles clicks on the main screen, with mode choosing the action. Mode 0 is a tap during the
 * start-up countdown: unless the activity is cancelled, it may refresh network flags from
 * LampController.display and it pushes MainActivity.counter to at least 45. Any other mode is the
 * start button: while the buttons are enabled, it disables them, may request action 0, stores the
 * network state and spin source in LampController, and starts the fade out.
 */
package com.tellenix.hanabi;

import android.view.View;

import java.util.Objects;

import app.config.DebugSettings;
import app.slot.state.LampController;

final class MainClickListener implements View.OnClickListener
{
    public final int mode;
    
    final MainActivity activity;
    
    public MainClickListener(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (mode) {
            case 0:
                if (!this.activity.cancelled) {
                    if (this.activity.counter < 1) {
                        // Throws NullPointerException here if the display is gone, before any of
                        // its methods are called.
                        Objects.requireNonNull(LampController.display);
                        LampController.enabled = DebugSettings.isDebugOn();
                        if (this.activity.debugChecker.isActive() || LampController.enabled) {
                            this.activity.ready = LampController.display.isNetworkReady();
                            this.activity.special = LampController.display.hasPendingNetwork();
                        }
                    }
                    // Skip ahead in the start-up countdown
                    if (this.activity.counter < 45) {
                        // A tap at counter 10 sets it to 45, while one at 60 leaves it unchanged,
                        // so the count never moves back.
                        this.activity.counter = 45;
                    }
                }
                break;
            default:
                if (this.activity.buttonsDisabled == false) {
                    MainActivity.disableButtons(this.activity);
                    if (!this.activity.timerStarted) {
                        // Action 0 is requested only when the start-up timer has not already
                        // requested one. spinCount 0 marks this button, 1 SharedClickListener mode
                        // 2.
                        LampController.display.requestAction(0);
                    }
                    LampController.counter = LampController.display.getNetworkState();
                    LampController.spinCount = 0;
                    MainActivity.startFadeOut(this.activity);
                    break;
                }
                break;
        }
    }
}
