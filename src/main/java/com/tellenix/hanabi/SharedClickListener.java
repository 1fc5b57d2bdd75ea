/*
 * Routes a tap, by mode, to the back, start or step action of one of several screens, casting the
 * stored activity to the class that mode expects. The navigating modes follow one order: check a
 * guard flag if there is one, disable input, play a sound, start the next screen, then finish this
 * one. Return targets come from statics written by whoever opened the screen, configMode for
 * history and play data and fromGame for how-to. Mode 2 also writes LampController's counter and
 * spinCount.
 */
package com.tellenix.hanabi;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import app.slot.state.LampController;
import log.DebugLog;

/**
 * Shared click handler for several screens. Mode fixes the activity class the constructor must
 * get: 0 HistoryActivity, 1 HowToActivity, 2 MainActivity, 3 ModelInfoActivity, 4
 * NowresultsActivity, 5 PlayDataActivity, any other SimulationActivity. A mismatch throws
 * ClassCastException on click.
 */
final class SharedClickListener implements View.OnClickListener
{
    public final int mode;

    final HanabiBaseActivity activity;
    
    public SharedClickListener(HanabiBaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (mode) {
            // The default case is the SimulationActivity exit to MainActivity. Unlike modes 0, 2
            // and 4 it checks no flag, and any other activity class fails the cast before anything
            // runs.
            default : SimulationActivity.disableControls((SimulationActivity) activity); ((SimulationActivity) this.activity).menuSounds.play(24, false, 80); this.activity.getWindow().setWindowAnimations(android.R.style.Animation_Toast); this.activity.startActivity(new Intent(this.activity, MainActivity.class)); this.activity.finish(); break; 
            case 0: {
                final HistoryActivity activity = (HistoryActivity) this.activity;
                // busy makes a repeated tap during the exit a no-op.
                if (!activity.busy) {
                    HistoryActivity.disableButtons(activity); ((HistoryActivity) this.activity).playClick();
                    // configMode comes from GameConfigOptionListener. 0 returns to ConfigActivity,
                    // any other value to GameConfigActivity.
                    Intent intent2 = (HistoryActivityBase.configMode == 0) ? new Intent((HistoryActivity) this.activity, ConfigActivity.class) : new Intent((HistoryActivity) this.activity, GameConfigActivity.class);
                    this.activity.startActivity(intent2);
                    this.activity.finish();
                    break;
                }
                break;
            }
            case 1: {
                // Mode 1 checks no flag and disables nothing before leaving; it only logs, plays
                // the sound and navigates.
                DebugLog.debug("HowTo", "onClick"); ((HowToActivity) this.activity).menuSounds.play(24, false, 80);
                // fromGame 0 returns to ConfigActivity, any other value to GameConfigActivity.
                Intent intent3 = new Intent((HowToActivity) this.activity, HowToActivity.fromGame == 0 ? ConfigActivity.class : GameConfigActivity.class);
                this.activity.startActivity(intent3);
                this.activity.finish();
                break;
            }
            case 2: {
                // buttonsDisabled is checked and then set through disableButtons, so only the
                // first tap goes on.
                if (((MainActivity) this.activity).buttonsDisabled == false) {
                    MainActivity.disableButtons((MainActivity) this.activity);
                    ((MainActivity) this.activity).menuSounds.play(20, false, 80);
                    // An action is requested only when the start-up timer has not already
                    // requested one. If reading the play mode throws, counter falls back to 1.
                    if (!((MainActivity) this.activity).timerStarted) {
                        // Example: if getNetworkState throws, counter becomes 1, the same value
                        // just passed to requestAction.
                        LampController.display.requestAction(1);
                        try {
                            LampController.counter = LampController.display.getNetworkState();
                        } catch (Exception e) {
                            LampController.counter = 1;
                        }
                    }
                    // This button sets spinCount to 1. The start button in MainClickListener sets
                    // it to 0.
                    LampController.spinCount = 1;
                    MainActivity.startFadeOut((MainActivity) this.activity);
                    break;
                }
                break;
            }
            case 3: {
                // At index 0 the tap does nothing, so currentIndex never goes below zero.
                if (((ModelInfoActivity) this.activity).currentIndex != 0) {
                    --((ModelInfoActivity) this.activity).currentIndex;
                    // The previous-direction animation pair is passed with the already decremented
                    // index, and updateButtonVisibility then refreshes the buttons for that index.
                    ModelInfoActivity.showImageAt((ModelInfoActivity) this.activity, ((ModelInfoActivity) this.activity).inAnimationPrev, ((ModelInfoActivity) this.activity).outAnimationPrev, ((ModelInfoActivity) this.activity).currentIndex);
                    ((ModelInfoActivity) this.activity).updateButtonVisibility();
                    break;
                }
                break;
            }
            case 4: {
                final NowresultsActivity activity2 = (NowresultsActivity) this.activity;
                // resultsShown lets this run once. The listeners are removed as well, so later
                // taps on that button do nothing.
                if (!activity2.resultsShown) {
                    activity2.resultsShown = true;
                    final int[] array = { R.id.return_button };
                    // The loop walks a one-element id array. Any id added to it would also lose
                    // its listeners on the first tap.
                    for (int i = 0; i < 1; ++i) {
                        final ImageButton imageButton = (ImageButton) activity2.findViewById(array[i]);
                        imageButton.setOnClickListener(null);
                        imageButton.setOnTouchListener(null);
                    }
                    ((NowresultsActivity) this.activity).playClick();
                    // Only when showSettingsDialog returns false does the screen return to main
                    // directly.
                    if (!((NowresultsActivity) this.activity).showSettingsDialog()) {
                    	((NowresultsActivity) this.activity).returnToMain();
                    	break;
                    }
                    break;
                }
                break;
            }
            case 5: {
                ((PlayDataActivity) this.activity).playClick();
                // PlayDataActivity shares configMode with HistoryActivity.
                // GameConfigButtonListener mode 0 writes it before opening this screen, so 0
                // returns to ConfigActivity and any other value to GameConfigActivity.
                final Intent intent = (HistoryActivityBase.configMode == 0) ? new Intent((PlayDataActivity) this.activity, ConfigActivity.class) : new Intent((PlayDataActivity) this.activity, GameConfigActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
                break;
            }
        }
    }
}
