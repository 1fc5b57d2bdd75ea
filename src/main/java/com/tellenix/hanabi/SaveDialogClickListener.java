package com.tellenix.hanabi;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tellenix.hanabi.OpenGL.VC_EAGL;

import game.engine.GameController;
import app.slot.state.StatsData;

/**
 * Handles the confirm button of the history save dialog. It writes and commits the data, reloads
 * the stats, then shows the dialog built from builder.
 */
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
        // Both arrays must hold at least 20 entries. statsValues slots 14 to 19 stay zero because
        // only 0 to 13 are filled below.
        for (int i = 0; i < 20; ++i) {
            VC_EAGL.psnData[i] = 0;
            VC_EAGL.statsValues[i] = 0;
        }
        final int[] values = VC_EAGL.statsValues;
        final StatsData stats = GameController.stats;
        values[0] = stats.hitsA;
        values[1] = stats.hitsB;
        values[2] = stats.hitsC;
        values[3] = stats.hitsD;
        values[4] = stats.hitsE;
        values[5] = stats.hitsF;
        values[6] = stats.hitsG;
        values[7] = stats.hitsH;
        values[8] = stats.hitsI;
        values[9] = stats.hitsJ;
        values[10] = stats.hitsK;
        values[11] = stats.hitsL;
        values[12] = stats.hitsM;
        values[13] = stats.hitsN;
        VC_EAGL.writeIntArray("psn.dat", VC_EAGL.psnData);
        VC_EAGL.commitData();
        this.activity.loadStats();
        final AlertDialog create = this.builder.create();
        create.show();
        // getButton is called after show() because AlertDialog creates its buttons only when
        // shown. Calling it earlier returns null.
        create.getButton(-1).setSoundEffectsEnabled(false);
    }
}
