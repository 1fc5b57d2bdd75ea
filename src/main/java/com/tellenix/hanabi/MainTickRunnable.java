/*
 * Drives MainActivity's title start-up as a tick-counted sequence over fields of MainActivity and
 * static LampController state. Tick 1 reads the debug and network flags and shows the progress
 * frame, and tick 50 sets launching. The launching tick swaps button images, reads save data, then
 * jumps counter to 100 and sets cancelled. The next tick resolves the play mode into
 * LampController.spinCount and counter, then either arms the title buttons or starts the fade-out,
 * and stops the timer.
 */
package com.tellenix.hanabi;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.Objects;

import app.config.DebugSettings;
import app.slot.state.LampController;
import app.slot.state.TouchHighlightListener;
import log.DebugLog;

// Runs on the UI thread for each tick of MainActivity's start-up timer.
final class MainTickRunnable implements Runnable
{
    final MainUpdateTask task;
    
    MainTickRunnable(MainUpdateTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
    	if (HanabiApplication.resetPending) {
    		HanabiApplication.resetPending = false;
    	}
        // counter only advances while skipInit is false. On the first tick (counter 1) the debug
        // and network flags are read and the frame is shown.
        if (!LampController.skipInit && ++this.task.activity.counter == 1) {
            // requireNonNull throws NullPointerException at once if display is unset, before any
            // flag below is read.
            Objects.requireNonNull(LampController.display);
            // One assignment gives LampController.enabled and DebugLog.enabled the same debug
            // setting.
            DebugLog.enabled = (LampController.enabled = DebugSettings.isDebugOn());
            // ready and special are read only here, on tick 1, yet they decide both the image swap
            // on the launch tick and which button is disabled on the cancelled tick.
            this.task.activity.ready = LampController.display.isNetworkReady();
            this.task.activity.special = LampController.display.hasPendingNetwork();
            ((FrameLayout) this.task.activity.findViewById(R.id.progress_frame)).setVisibility(View.VISIBLE);
        }
        final MainActivity activity = this.task.activity;
        // Tick 50 starts the launch. MainClickListener can raise counter to 45, which leaves five
        // more ticks.
        if (activity.counter == 50) {
            activity.launching = true;
        }
        // The launch block runs on a single tick. The end of run clears launching and sets
        // cancelled, so the next tick runs the cancelled block.
        if (activity.launching) {
            // Clearing skipInit lets counter keep advancing on the ticks that follow.
            LampController.skipInit = false;
            DebugLog.debug(MainTickRunnable.class.getSimpleName(), new StringBuilder("snsMng eventEnabled is ").append(activity.ready).append(", isSpecial is ").append(activity.special).toString());
            // These image swaps follow the enable rules below. When ready is false the second
            // button changes; when ready is true and special is false the first button changes.
            if (activity.ready) {
		if (!activity.special) {
            		((ImageButton)activity.findViewById(R.id.start_button)).setImageResource(R.drawable.title_start_off);
		}
            }
            else {
                ((ImageButton)activity.findViewById(R.id.event_button)).setImageResource(R.drawable.title_event_off);
            }
            // Any loadState other than -1 turns the intro skip on.
            activity.loadState = LampController.detectSaveData();
            if (activity.loadState != -1) {
                LampController.display.setSkipIntro(true);
            }
            else {
                LampController.display.setSkipIntro(false);
            }
        }
        MainActivity activity2 = this.task.activity;
        // cancelled is set only at the end of a launching tick. This block runs on the following
        // tick and clears it at the end.
        if (activity2.cancelled) {
            // selectedIndex is overwritten on this tick with the display's current network state,
            // whatever it held before.
            activity2.selectedIndex = LampController.display.getNetworkState();
            DebugLog.debug("MainActivity", new StringBuilder("save ContinueKind:").append(activity2.loadState).append(", isStartMode:").append(activity2.selectedIndex).toString());
            boolean modeSwitched = false;
            // With no selection (-1) and save data present, the saved value is used as spinCount
            // and requested.
            if (activity2.selectedIndex == -1) {
                final int loadState = activity2.loadState;
                if (loadState != -1) {
                    LampController.spinCount = loadState;
                    LampController.display.requestAction(loadState);
                    // timerStarted tells SharedClickListener's event button that an action was
                    // already requested, so it does not request another.
                    activity2.timerStarted = true;
                }
            }
            else {
                LampController.spinCount = activity2.selectedIndex;
                final int loadState2 = activity2.loadState;
                // When save and selection are the 0/1 opposite, the save wins. Example: loadState
                // 0 with selectedIndex 1 gives selectedIndex 0, spinCount 0 and counter 0.
                if (loadState2 == 0 && activity2.selectedIndex == 1) {
                    // showMessage receives the save's value before selectedIndex is replaced with
                    // it.
                    LampController.display.showMessage(loadState2);
                    activity2.selectedIndex = 0;
                    modeSwitched = true;
                }
                else if (loadState2 == 1 && activity2.selectedIndex == 0) {
                    LampController.display.showMessage(loadState2);
                    activity2.selectedIndex = 1;
                    modeSwitched = true;
                }
                // spinCount is written again so it follows the corrected selectedIndex when the
                // block above switched it.
                LampController.spinCount = activity2.selectedIndex;
                activity2.timerStarted = true;
                try {
                    // This sleep runs on the handler's thread and blocks it for 100 ms.
                    Thread.sleep(100L);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // counter is the network state unless the mode was switched. Example: with loadState 1
            // and selectedIndex 0, counter becomes 1 whatever the network state returns.
            int counter = LampController.display.getNetworkState();
            if (modeSwitched) {
                counter = activity2.loadState;
            }
            LampController.counter = counter;
            DebugLog.debug("MainActivity", "continue currentMode:" + counter);
            ((LinearLayout)activity2.findViewById(R.id.title_buttons)).setVisibility(View.INVISIBLE);
            // Only with no save data and no selection do the buttons get listeners and stay
            // usable. Otherwise the screen fades out at once.
            if (activity2.loadState == -1 && activity2.selectedIndex < 0) {
                // The splash image is hidden only on this branch; the fade-out branch leaves it
                // alone.
                activity2.splashImage.setVisibility(View.GONE);
                final ImageButton imageButton = (ImageButton)activity2.findViewById(R.id.start_button);
                imageButton.setOnClickListener(new MainClickListener(activity2, 1));
                imageButton.setOnTouchListener(new TouchHighlightListener());
                final ImageButton imageButton2 = (ImageButton)activity2.findViewById(R.id.event_button);
                imageButton2.setOnClickListener(new SharedClickListener(activity2, 2));
                imageButton2.setOnTouchListener(new TouchHighlightListener());
                // This follows the same rule as the image swap. ready false disables the event
                // button, ready true with special false disables start, and ready and special both
                // true leave both buttons enabled.
                if (activity2.ready) {
                    if (!activity2.special) {
                        imageButton.setEnabled(false);
                    }
                }
                else {
                    imageButton2.setEnabled(false);
                }
                // Clearing buttonsDisabled is what lets SharedClickListener mode 2 act on the
                // first tap.
                activity2.buttonsDisabled = false;
            }
            else {
                // Input is disabled before the fade starts, so taps are ignored while the screen
                // fades.
                MainActivity.disableButtons(activity2); MainActivity.startFadeOut(task.activity);
            }
            // Cancelling the timer stops further ticks from being posted.
            if (activity2.updateTimer != null) {
                activity2.updateTimer.cancel();
                activity2.updateTimer = null;
            }
            activity2.cancelled = false;
        }
        MainActivity activity3 = this.task.activity;
        if (activity3.launching) {
            try {
                // The launching tick also blocks the handler's thread for 100 ms before handing
                // over to the cancelled tick.
                Thread.sleep(100L);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Setting counter to 100 keeps it past the checks for 1 and 50. The next increment
            // gives 101, so neither step repeats.
            activity3.counter = 100;
            // cancelled is set only here, after launching has done its work, so the two blocks
            // always run on consecutive ticks and never on the same one.
            activity3.cancelled = true;
            activity3.launching = false;
        }
    }

}
