/*
 * Runs when a history dialog is confirmed. It clears statValues and scoreBuffer, copies fourteen
 * counters from GameController.state into scoreBuffer, writes statValues to psn.dat, recalculates,
 * reloads the activity's stats and then shows a follow-up dialog built from the stored builder.
 */
package com.tellenix.hanabi;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tellenix.hanabi.OpenGL.VC_EAGL;

import game.engine.GameController;
import app.slot.state.StatsData;

final class SaveDialogClickListener implements android.content.DialogInterface.OnClickListener
{
    final HistoryActivity activity;
    
    final AlertDialog.Builder builder;
    
    SaveDialogClickListener(HistoryActivity activity, AlertDialog.Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // Both arrays must hold at least 20 entries. scoreBuffer slots 14 to 19 stay zero because
        // only 0 to 13 are filled below.
        for (int i = 0; i < 20; ++i) {
            VC_EAGL.statValues[i] = 0;
            VC_EAGL.scoreBuffer[i] = 0;
        }
        // The slot order here fixes where each counter lands: stat23 goes in slot 0 and stat68 in
        // slot 13.
        final int[] values = VC_EAGL.scoreBuffer;
        final StatsData stats = GameController.state;
        values[0] = stats.stat23;
        values[1] = stats.stat20;
        values[2] = stats.stat21;
        values[3] = stats.stat48;
        values[4] = stats.stat49;
        values[5] = stats.stat59;
        values[6] = stats.stat24;
        values[7] = stats.stat58;
        values[8] = stats.stat55;
        values[9] = stats.stat54;
        values[10] = stats.stat53;
        values[11] = stats.stat52;
        values[12] = stats.stat62;
        values[13] = stats.stat68;
        VC_EAGL.writeIntArray("psn.dat", VC_EAGL.statValues);
        VC_EAGL.calculate();
        this.activity.loadStats();
        // The follow-up dialog is created only after the stats are reloaded. Its positive button
        // is muted after show, because getButton returns null until the dialog has been shown.
        final AlertDialog create = this.builder.create();
        create.show();
        create.getButton(DialogInterface.BUTTON_POSITIVE).setSoundEffectsEnabled(false);
    }
}
