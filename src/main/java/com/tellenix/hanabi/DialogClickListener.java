package com.tellenix.hanabi;

import android.content.DialogInterface;
import android.content.Intent;

import com.tellenix.hanabi.OpenGL.VC_EAGL;

import game.engine.GameController;

/**
 * Mode 0 saves the game, then opens the results screen and finishes this activity. Any other mode
 * only rebuilds the config views.
 */
final class DialogClickListener implements android.content.DialogInterface.OnClickListener
{
    public final int mode;
    
    final GameConfigActivity activity;
    
    public DialogClickListener(GameConfigActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (mode) {
            case 0: {
                com.tellenix.hanabi.OpenGL.SaveManager.saveGame(0, false, GameController.isAutoMode);
                // Outside auto mode, slotValid is cleared after the save. In auto mode the save
                // itself has cleared it.
                if (!GameController.isAutoMode) {
                    VC_EAGL.slotValid = false;
                }
                // The game has ended: its overlay is released, so the title opened from the results
                // starts afresh.
                app.slot.state.LampController.display.cancelLoad();
                this.activity.getWindow().setWindowAnimations(android.R.style.Animation_Toast);
                final Intent intent = new Intent(this.activity, NowresultsActivity.class);
                this.activity.startActivity(intent);
                this.activity.finish();
                break;
            } default: {
                this.activity.setupViews();
            }
            break;
        }
    }
}
