/*
 * Acts on the config screen's option buttons, with the mode chosen when each listener is built.
 * Three modes leave the screen. They disable the buttons, play the select sound, set the Toast
 * window animation, store the static the target reads for its return path, start the target and
 * finish. Mode 2 instead sets a debug mode and shows a dialog over this screen. Every mode first
 * checks closing.
 */
package com.tellenix.hanabi;

import android.content.Intent;
import android.view.View;

import game.engine.GameSettings;

/**
 * Click handler for the config screen buttons. Mode 0 opens history, 1 opens bonus history, 2 sets
 * the debug flag and shows a dialog, and any other value opens the how-to screen.
 */
final class GameConfigOptionListener implements android.view.View.OnClickListener
{
    public final int mode;
    final GameConfigActivity activity;
    
    public GameConfigOptionListener(GameConfigActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        final int mode = this.mode;
        // Local copies of mode and activity are read once; the cases still call this.activity,
        // which is the same object.
        final GameConfigActivity activity = this.activity;
        // default is written first, but switch matches by value, so it still only catches modes
        // other than 0, 1 and 2.
        switch (mode) {
            default: {
                // The closing check makes a repeated tap during the exit a no-op. Buttons are
                // disabled and playSelectSound runs before anything else starts.
                if (!activity.closing) {
                    activity.disableButtons();
                    this.activity.playSelectSound();
                    // The window animation is set before finish, so it applies as this screen
                    // closes.
                    this.activity.getWindow().setWindowAnimations(android.R.style.Animation_Toast);
                    final Intent intent = new Intent(this.activity, HowToActivity.class);
                    // This static is set before startActivity so it is already in place when
                    // HowToActivity is created.
                    HowToActivity.fromGame = this.activity.inGame;
                    this.activity.startActivity(intent);
                    this.activity.finish();
                    break;
                }
                break;
            }
            case 0: {
                // When closing is set, each case drops to its outer break and the tap does
                // nothing.
                if (!activity.closing) {
                    activity.disableButtons();
                    this.activity.playSelectSound();
                	this.activity.getWindow().setWindowAnimations(android.R.style.Animation_Toast);
                    final Intent intent2 = new Intent(this.activity, HistoryActivity.class);
                    // SharedClickListener reads configMode later for the return screen: 0 goes to
                    // ConfigActivity, any other value to GameConfigActivity.
                    HistoryActivityBase.configMode = this.activity.inGame;
                    this.activity.startActivity(intent2);
                    this.activity.finish();
                    break;
                }
                break;
            }
            case 1: {
                if (!activity.closing) {
                    activity.disableButtons();
                    this.activity.playSelectSound();
                    this.activity.getWindow().setWindowAnimations(android.R.style.Animation_Toast);
                    // No return-screen static is written for BonusHistoryActivity, unlike the
                    // history and how-to targets.
                    final Intent intent3 = new Intent(this.activity, BonusHistoryActivity.class);
                    this.activity.startActivity(intent3);
                    this.activity.finish();
                    break;
                }
                break;
            }
            case 2: {
                if (!activity.closing) {
                    activity.disableButtons();
                    this.activity.playSelectSound();
                    // This mode never calls finish, so the config screen stays open under the
                    // dialog.
                    GameSettings.setDebugMode(1);
                    GameConfigActivity.showForcedDialog(this.activity, "\u30d3\u30c3\u30b0\u30dc\u30fc\u30ca\u30b9\u30d5\u30e9\u30b0\u3092\u30bb\u30c3\u30c8\u3057\u307e\u3057\u305f\u3002");
                    break;
                }
                break;
            }
        }
    }
}
