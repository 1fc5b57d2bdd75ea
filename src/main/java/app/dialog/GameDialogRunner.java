/*
 * Runs one UI step for the SnsLibManager held in target, chosen by the action number fixed at
 * construction. Several actions build and show the manager's reusable AnimeDialog fields. They
 * attach listener objects that hold this runner, and those listeners reach the manager again
 * through target. Other actions build or tear down the view tree (15 and 16), refresh the shortcut
 * menu and banners, and fetch item icons into local files (12). Dialogs live on the manager, so an
 * action that reuses a dialog overwrites the message and buttons set by another action.
 */
package app.dialog;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.battery.AnimeDialog;
import app.debug.StatsReporter;
import app.config.DebugSettings;
import app.game.listener.GameMethodListener;
import app.notice.PendingAction;
import app.resource.ShortcutData;
import app.storage.FileUtil;

import java.io.InputStream;
import java.net.URL;

final class GameDialogRunner
implements Runnable {
    /**
     * Cast for each action. Listeners created here receive this runner and read the manager back
     * from this field.
     */
    final Object target;
    /**
     * Picks the switch branch. It is fixed at construction, so one runner performs the same step
     * every time it runs.
     */
    public final int action;

    public GameDialogRunner(Object object, int n) {
        this.action = n;
        this.target = object;
    }

    @Override
    public final void run() {
        // Item name for actions 4 and 5, taken from shortcutMenu or from the fixed fallback
        // literal.
        String string;
        int n = this.action;
        // Actions 0 to 18 cast target to SnsLibManager. Any other number takes the default branch,
        // which expects a different target shape.
        switch (n) {
            case 14: {
                // A null progressDialog makes this action do nothing.
                if (((SnsLibManager)this.target).progressDialog == null) return;
                ((SnsLibManager)this.target).progressDialog.dismiss();
                return;
            }
            case 17: {
                // Uses the platform AlertDialog rather than AnimeDialog, so the dialog is built
                // fresh on each run and never stored on the manager.
                AlertDialog.Builder builder = new AlertDialog.Builder(((SnsLibManager)this.target).activity);
                builder.setTitle("\u53c2\u52a0\u3067\u304d\u308b\u30a4\u30d9\u30f3\u30c8\u306f\u3042\u308a\u307e\u305b\u3093\u3002");
                builder.setMessage("\u901a\u5e38\u30d7\u30ec\u30a4\u3067\u8d77\u52d5\u3057\u307e\u3059\u3002");
                // The dialog cannot be cancelled. Its OK handler, ConfirmClickListener mode 3,
                // takes that listener's default branch: it dismisses, sets play type 2 and resumes
                // the game.
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new ConfirmClickListener(this, 3));
                builder.show();
                return;
            }
            // Builds the screen. segmentDisplay is prepared before its view is added. rootLayout goes
            // into overlayLayout before the game, sound and overlay views are added. Children
            // added later are drawn above earlier ones, so reordering these calls changes what
            // covers what.
            case 15: {
                ((SnsLibManager)this.target).segmentDisplay.updateDisplay();
                ((SnsLibManager)this.target).rootLayout.addView(((SnsLibManager)this.target).segmentDisplay.getRoot());
                ((SnsLibManager)this.target).overlayLayout.addView(((SnsLibManager)this.target).rootLayout);
                ((SnsLibManager)this.target).rootLayout.addView(((SnsLibManager)this.target).shortcutMenu.getLayout());
                ((SnsLibManager)this.target).rootLayout.addView(((SnsLibManager)this.target).fadingBanner.getLayout());
                ((SnsLibManager)this.target).rootLayout.addView(((SnsLibManager)this.target).hintBanner.getContainer());
                ((SnsLibManager)this.target).postRefreshView();
                ((SnsLibManager)this.target).postFinish();
                ((SnsLibManager)this.target).updateLamps();
                ((SnsLibManager)this.target).postRepaint();
                // clearView runs only while online and only while isDisplayed is false. The flag
                // is then set, so later runs skip clearView.
                if (((SnsLibManager)this.target).isOnline()) {
                    if (!((SnsLibManager)this.target).isDisplayed) {
                        ((SnsLibManager)this.target).clearView();
                        ((SnsLibManager)this.target).isDisplayed = true;
                    }
                }
                ((SnsLibManager)this.target).handler.post(((SnsLibManager)this.target).checkTask);
                ((SnsLibManager)this.target).postFlushIfPending();
                // The stats view is attached and started only when debug is on and statsReporter
                // exists; action 6 is what creates it.
                if (DebugSettings.isDebugOn() && ((SnsLibManager)this.target).statsReporter != null) {
                    ((SnsLibManager)this.target).rootLayout.addView(((SnsLibManager)this.target).statsReporter.getView());
                    ((SnsLibManager)this.target).statsReporter.start();
                }
                // The debug notice and loading task depend only on the debug flag, not on
                // statsReporter.
                if (DebugSettings.isDebugOn()) {
                    // Queues a debug notice that includes the game host's current setting on the
                    // SDK controller's primary handler.
                    PendingAction pendingAction = new PendingAction();
                    pendingAction.setTextType1("\u30c7\u30d0\u30c3\u30b0\u30c1\u30a7\u30c3\u30af\n\u73fe\u5728\u306e\u8a2d\u5b9a\u306f\u300c " + ((GameMethodListener)((SnsLibManager)this.target).gameHost).getSetting() + " \u300d\u3067\u3059\u3002");
                    ((SnsLibManager)this.target).sdkController.getPrimaryHandler().addEntry(pendingAction);
                    // postLoadingTask runs only in debug mode, and only while overlayLayout is
                    // set.
                    if (((SnsLibManager)this.target).overlayLayout != null) {
                        ((SnsLibManager)this.target).postLoadingTask();
                    }
                }
                ((SnsLibManager)this.target).shortcutMenu.startDrawing();
                SnsLibManager.logMessage("--- slotdraw AddView \u63cf\u753b ---");
                return;
            }
            // Dialogs are created once and rebuilt on later use. settleDialog is shared with action 3,
            // and rebuildLayout lets one instance carry either button set. Two-button rows use
            // offsets 56 and 312 with the same 232 and 68 values.
            case 2: {
                // Primary button id 0 goes to ChoiceClickHandler mode 3, secondary id 1 to
                // ItemClickHandler mode 2, and cancel to CancelHandler mode 1. Touches outside the
                // dialog do not cancel it.
                if (((SnsLibManager)this.target).settleDialog == null) {
                    ((SnsLibManager)this.target).settleDialog = new AnimeDialog(((SnsLibManager)this.target).activity, 0);
                } else {
                    ((SnsLibManager)this.target).settleDialog.rebuildLayout();
                }
                ((SnsLibManager)this.target).settleDialog.setMessage("\u7cbe\u7b97\u3057\u307e\u3059\u304b\uff1f");
                ((SnsLibManager)this.target).settleDialog.setCancelable(true);
                ((SnsLibManager)this.target).settleDialog.setCanceledOnTouchOutside(false);
                ((SnsLibManager)this.target).settleDialog.setPrimaryButton(0, new ChoiceClickHandler(this, 3));
                ((SnsLibManager)this.target).settleDialog.setSecondaryButton(1, new ItemClickHandler(this, 2));
                ((SnsLibManager)this.target).settleDialog.setOnCancelListener(new CancelHandler(this, 1));
                ((SnsLibManager)this.target).settleDialog.addPrimaryButton(((SnsLibManager)this.target).buildLayoutParams(232, 68, 56, 150, 0, true));
                ((SnsLibManager)this.target).settleDialog.addSecondaryButton(((SnsLibManager)this.target).buildLayoutParams(232, 68, 312, 150, 0, true));
                ((SnsLibManager)this.target).settleDialog.showDialog();
                return;
            }
            // Copies playing into the view's active state and the active field, and ready into
            // game visibility. Run this action after either flag changes.
            case 8: {
                ((SnsLibManager)this.target).setViewActive(((SnsLibManager)this.target).playing);
                ((SnsLibManager)this.target).setGameVisible(((SnsLibManager)this.target).ready);
                ((SnsLibManager)this.target).active = ((SnsLibManager)this.target).playing;
                return;
            }
            case 10: {
                // Skipped until shortcutMenu exists. Auto mode is read from the game callback on every
                // call.
                if (((SnsLibManager)this.target).shortcutMenu == null) return;
                ((SnsLibManager)this.target).shortcutMenu.updateButtonState(((GameMethodListener)((SnsLibManager)this.target).gameHost).isAutoMode());
                return;
            }
            // Same two-button layout as action 2, but on quitDialog. The default branch of this method
            // later dismisses this same dialog.
            case 0: {
                // Uses button ids 0 and 1 as in action 2. Here the primary goes to
                // ChoiceClickHandler mode 0, the secondary to ItemClickHandler mode 1 and cancel
                // to CancelHandler mode 0.
                if (((SnsLibManager)this.target).quitDialog == null) {
                    ((SnsLibManager)this.target).quitDialog = new AnimeDialog(((SnsLibManager)this.target).activity, 0);
                } else {
                    ((SnsLibManager)this.target).quitDialog.rebuildLayout();
                }
                ((SnsLibManager)this.target).quitDialog.setMessage("\u9014\u4e2d\u30c7\u30fc\u30bf\u3092\u4fdd\u5b58\u3057\u3066\u30a2\u30d7\u30ea\u3092\u7d42\u4e86\u3057\u307e\u3059\u3002");
                ((SnsLibManager)this.target).quitDialog.setCancelable(true);
                ((SnsLibManager)this.target).quitDialog.setCanceledOnTouchOutside(false);
                ((SnsLibManager)this.target).quitDialog.setPrimaryButton(0, new ChoiceClickHandler(this, 0));
                ((SnsLibManager)this.target).quitDialog.setSecondaryButton(1, new ItemClickHandler(this, 1));
                ((SnsLibManager)this.target).quitDialog.setOnCancelListener(new CancelHandler(this, 0));
                ((SnsLibManager)this.target).quitDialog.addPrimaryButton(((SnsLibManager)this.target).buildLayoutParams(232, 68, 56, 150, 0, true));
                ((SnsLibManager)this.target).quitDialog.addSecondaryButton(((SnsLibManager)this.target).buildLayoutParams(232, 68, 312, 150, 0, true));
                ((SnsLibManager)this.target).quitDialog.showDialog();
                return;
            }
            // Reuses settleDialog from action 2 with a different message and buttons. It sets no cancel
            // behaviour of its own.
            case 3: {
                // Primary id 2 goes to ItemClickHandler mode 3 and secondary id 6 to
                // ChoiceClickHandler mode 4.
                if (((SnsLibManager)this.target).settleDialog == null) {
                    ((SnsLibManager)this.target).settleDialog = new AnimeDialog(((SnsLibManager)this.target).activity, 0);
                } else {
                    ((SnsLibManager)this.target).settleDialog.rebuildLayout();
                }
                ((SnsLibManager)this.target).settleDialog.setMessage("\u5c04\u51fa\u3092\u6b62\u3081\u3066\uff64\u4fdd\u7559\u304c\u7121\u304f\u306a\u308b\u307e\u3067\u304a\u5f85\u3061\u304f\u3060\u3055\u3044\uff61\u8a73\u7d30\u306a\u5185\u5bb9\u306f\u78ba\u8a8d\u3092\uff80\uff6f\uff8c\uff9f");
                ((SnsLibManager)this.target).settleDialog.setPrimaryButton(2, new ItemClickHandler(this, 3));
                ((SnsLibManager)this.target).settleDialog.setSecondaryButton(6, new ChoiceClickHandler(this, 4));
                ((SnsLibManager)this.target).settleDialog.addPrimaryButton(((SnsLibManager)this.target).buildLayoutParams(232, 68, 56, 150, 0, true));
                ((SnsLibManager)this.target).settleDialog.addSecondaryButton(((SnsLibManager)this.target).buildLayoutParams(232, 68, 312, 150, 0, true));
                ((SnsLibManager)this.target).settleDialog.showDialog();
                return;
            }
            // Creates a new StatsReporter on every run and replaces the field. Action 15 attaches
            // and starts it, and action 16 stops and releases it.
            case 6: {
                ((SnsLibManager)this.target).statsReporter = new StatsReporter(((SnsLibManager)this.target).activity);
                return;
            }
            // itemListAdapter must already exist, because this action does not check it for null.
            case 7: {
                ((SnsLibManager)this.target).itemListAdapter.show();
                return;
            }
            // Three-button dialog. Offsets 50, 220 and 390 are 170 apart, with the special button
            // in the middle at 220. Without shortcutMenu the item name falls back to a fixed literal,
            // and both paths then build identical buttons.
            case 4: {
                // Ids 12 and 13 go to DialogButtonListener modes 0 and 1, the middle special
                // button to ChoiceClickHandler mode 5, and the back key to KeyDismissListener mode
                // 0.
                if (((SnsLibManager)this.target).missingItemDialog == null) {
                    ((SnsLibManager)this.target).missingItemDialog = new AnimeDialog(((SnsLibManager)this.target).activity, 0);
                } else {
                    ((SnsLibManager)this.target).missingItemDialog.rebuildLayout();
                }
                if (((SnsLibManager)this.target).shortcutMenu != null) {
                    // shortcutSlot selects the item whose name goes into the message.
                    string = ((SnsLibManager)this.target).shortcutMenu.getShortcutText(((SnsLibManager)this.target).shortcutSlot);
                    ((SnsLibManager)this.target).missingItemDialog.setMessage("\u300c" + string + "\u300d\u3092\u6301\u3063\u3066\u307e\u305b\u3093\u3002");
                    ((SnsLibManager)this.target).missingItemDialog.setPrimaryButton(12, new DialogButtonListener(this, 0));
                    ((SnsLibManager)this.target).missingItemDialog.setSpecialButton(new ChoiceClickHandler(this, 5));
                    ((SnsLibManager)this.target).missingItemDialog.setSecondaryButton(13, new DialogButtonListener(this, 1));
                    ((SnsLibManager)this.target).missingItemDialog.setOnKeyListener(new KeyDismissListener(this, 0));
                    ((SnsLibManager)this.target).missingItemDialog.addPrimaryButton(((SnsLibManager)this.target).buildLayoutParams(160, 68, 50, 150, 0, true));
                    ((SnsLibManager)this.target).missingItemDialog.addSpecialButton(((SnsLibManager)this.target).buildLayoutParams(160, 68, 220, 150, 0, true));
                    ((SnsLibManager)this.target).missingItemDialog.addSecondaryButton(((SnsLibManager)this.target).buildLayoutParams(160, 68, 390, 150, 0, true));
                    ((SnsLibManager)this.target).missingItemDialog.showDialog();
                    return;
                }
                // Fallback block for a null shortcutMenu. Its button wiring must stay the same as
                // the block above.
                string = "\u5238";
                ((SnsLibManager)this.target).missingItemDialog.setMessage("\u300c" + string + "\u300d\u3092\u6301\u3063\u3066\u307e\u305b\u3093\u3002");
                ((SnsLibManager)this.target).missingItemDialog.setPrimaryButton(12, new DialogButtonListener(this, 0));
                ((SnsLibManager)this.target).missingItemDialog.setSpecialButton(new ChoiceClickHandler(this, 5));
                ((SnsLibManager)this.target).missingItemDialog.setSecondaryButton(13, new DialogButtonListener(this, 1));
                ((SnsLibManager)this.target).missingItemDialog.setOnKeyListener(new KeyDismissListener(this, 0));
                ((SnsLibManager)this.target).missingItemDialog.addPrimaryButton(((SnsLibManager)this.target).buildLayoutParams(160, 68, 50, 150, 0, true));
                ((SnsLibManager)this.target).missingItemDialog.addSpecialButton(((SnsLibManager)this.target).buildLayoutParams(160, 68, 220, 150, 0, true));
                ((SnsLibManager)this.target).missingItemDialog.addSecondaryButton(((SnsLibManager)this.target).buildLayoutParams(160, 68, 390, 150, 0, true));
                ((SnsLibManager)this.target).missingItemDialog.showDialog();
                return;
            }
            case 9: {
                // Refreshes the shortcut number display. Like action 10, it is skipped until
                // shortcutMenu exists.
                if (((SnsLibManager)this.target).shortcutMenu == null) return;
                ((SnsLibManager)this.target).shortcutMenu.updateNumberDisplay();
                return;
            }
            case 16: {
                // Undoes action 15. The stats reporter and shortcutMenu are stopped and released,
                // then hintBanner and the item buttons are cleared, then rootLayout is emptied and
                // detached from overlayLayout. Each step checks for null, so parts that were never
                // built are skipped.
                if (DebugSettings.isDebugOn() && ((SnsLibManager)this.target).statsReporter != null) {
                    ((SnsLibManager)this.target).statsReporter.stop();
                    ((SnsLibManager)this.target).statsReporter.release();
                }
                if (((SnsLibManager)this.target).shortcutMenu != null) {
                    ((SnsLibManager)this.target).shortcutMenu.stop();
                    ((SnsLibManager)this.target).shortcutMenu.release();
                }
                if (((SnsLibManager)this.target).hintBanner != null) {
                    ((SnsLibManager)this.target).hintBanner.clearViews();
                }
                if (((SnsLibManager)this.target).itemListAdapter != null) {
                    ((SnsLibManager)this.target).itemListAdapter.clearButtons();
                }
                if (((SnsLibManager)this.target).rootLayout != null) {
                    ((SnsLibManager)this.target).rootLayout.removeAllViews();
                }
                if (((SnsLibManager)this.target).overlayLayout == null) return;
                ((SnsLibManager)this.target).overlayLayout.removeView(((SnsLibManager)this.target).rootLayout);
                return;
            }
            // Only a primary button, id 5, wired to ChoiceClickHandler mode 2; no cancel or key
            // listener is set. Offset 184 with 232 gives 184 + 232 / 2 = 300. That is the same
            // centre as the two-button rows, (56 + 312 + 232) / 2 = 300, and the three-button
            // rows, 220 + 160 / 2 = 300. Moving one offset breaks that alignment.
            case 1: {
                if (((SnsLibManager)this.target).eventEndDialog == null) {
                    ((SnsLibManager)this.target).eventEndDialog = new AnimeDialog(((SnsLibManager)this.target).activity, 0);
                } else {
                    ((SnsLibManager)this.target).eventEndDialog.rebuildLayout();
                }
                ((SnsLibManager)this.target).eventEndDialog.setMessage("\u7d42\u4e86\u6761\u4ef6\u306b\u9054\u3057\u307e\u3057\u305f");
                ((SnsLibManager)this.target).eventEndDialog.setPrimaryButton(5, new ChoiceClickHandler(this, 2));
                ((SnsLibManager)this.target).eventEndDialog.addPrimaryButton(((SnsLibManager)this.target).buildLayoutParams(232, 68, 184, 150, 0, true));
                ((SnsLibManager)this.target).eventEndDialog.showDialog();
                return;
            }
            case 18: {
                if (((SnsLibManager)this.target).gameLimitDialog == null) {
                    ((SnsLibManager)this.target).gameLimitDialog = new AnimeDialog(((SnsLibManager)this.target).activity, 0);
                } else {
                    ((SnsLibManager)this.target).gameLimitDialog.rebuildLayout();
                }
                // Below 20000 adjusted games there are two buttons: id 5 goes to
                // DismissClickListener mode 0 and id 4 to ItemClickHandler mode 7. At 20000 or
                // more there is only id 5 with mode 1, at offset 184. For example, 19999 gets both
                // buttons and 20000 gets one.
                if (((SnsLibManager)this.target).getAdjustedCount() < 20000) {
                    ((SnsLibManager)this.target).gameLimitDialog.setMessage("\u898f\u5b9a\u30b2\u30fc\u30e0\u6570\u306b\u5230\u9054\u3057\u307e\u3057\u305f");
                    ((SnsLibManager)this.target).gameLimitDialog.setPrimaryButton(5, new DismissClickListener(this, 0));
                    ((SnsLibManager)this.target).gameLimitDialog.setSecondaryButton(4, new ItemClickHandler(this, 7));
                    ((SnsLibManager)this.target).gameLimitDialog.addPrimaryButton(((SnsLibManager)this.target).buildLayoutParams(232, 68, 56, 150, 0, true));
                    ((SnsLibManager)this.target).gameLimitDialog.addSecondaryButton(((SnsLibManager)this.target).buildLayoutParams(232, 68, 312, 150, 0, true));
                } else {
                    ((SnsLibManager)this.target).gameLimitDialog.setMessage("\u898f\u5b9a\u30b2\u30fc\u30e0\u6570\u306e\u9650\u754c2\u4e07\u30b2\u30fc\u30e0\u306b\u5230\u9054\u3057\u307e\u3057\u305f");
                    ((SnsLibManager)this.target).gameLimitDialog.setPrimaryButton(5, new DismissClickListener(this, 1));
                    ((SnsLibManager)this.target).gameLimitDialog.addPrimaryButton(((SnsLibManager)this.target).buildLayoutParams(232, 68, 184, 150, 0, true));
                }
                ((SnsLibManager)this.target).gameLimitDialog.showDialog();
                return;
            }
            // Same shape as action 4, but with two buttons on replaceItemDialog. Cancel mode 0 and key mode 1
            // are the branches of those listeners that match this dialog.
            case 5: {
                // Primary id 0 goes to ItemClickHandler mode 4 and secondary id 1 to
                // ChoiceClickHandler mode 6. The message and this wiring are repeated in the
                // fallback block below.
                if (((SnsLibManager)this.target).replaceItemDialog == null) {
                    ((SnsLibManager)this.target).replaceItemDialog = new AnimeDialog(((SnsLibManager)this.target).activity, 0);
                } else {
                    ((SnsLibManager)this.target).replaceItemDialog.rebuildLayout();
                }
                if (((SnsLibManager)this.target).shortcutMenu != null) {
                    // shortcutSlot is read when the dialog is built, so it must already name the
                    // slot. ViewClickListener mode 0 and CancelDismissListener's other mode later
                    // reset it to 0.
                    string = ((SnsLibManager)this.target).shortcutMenu.getShortcutText(((SnsLibManager)this.target).shortcutSlot);
                    ((SnsLibManager)this.target).replaceItemDialog.setMessage("\u73fe\u5728\u300c" + string + "\u300d\u3092\u4f7f\u7528\u51fa\u6765\u307e\u305b\u3093\u3002\u5165\u308c\u66ff\u3048\u307e\u3059\u304b\uff1f");
                    ((SnsLibManager)this.target).replaceItemDialog.setPrimaryButton(0, new ItemClickHandler(this, 4));
                    ((SnsLibManager)this.target).replaceItemDialog.setSecondaryButton(1, new ChoiceClickHandler(this, 6));
                    ((SnsLibManager)this.target).replaceItemDialog.setOnCancelListener(new CancelDismissListener(this, 0));
                    ((SnsLibManager)this.target).replaceItemDialog.setOnKeyListener(new KeyDismissListener(this, 1));
                    ((SnsLibManager)this.target).replaceItemDialog.addPrimaryButton(((SnsLibManager)this.target).buildLayoutParams(232, 68, 56, 150, 0, true));
                    ((SnsLibManager)this.target).replaceItemDialog.addSecondaryButton(((SnsLibManager)this.target).buildLayoutParams(232, 68, 312, 150, 0, true));
                    ((SnsLibManager)this.target).replaceItemDialog.showDialog();
                    return;
                }
                // Fallback block for a null shortcutMenu. It must stay the same as the block above
                // apart from the item name.
                string = "\u5238";
                ((SnsLibManager)this.target).replaceItemDialog.setMessage("\u73fe\u5728\u300c" + string + "\u300d\u3092\u4f7f\u7528\u51fa\u6765\u307e\u305b\u3093\u3002\u5165\u308c\u66ff\u3048\u307e\u3059\u304b\uff1f");
                ((SnsLibManager)this.target).replaceItemDialog.setPrimaryButton(0, new ItemClickHandler(this, 4));
                ((SnsLibManager)this.target).replaceItemDialog.setSecondaryButton(1, new ChoiceClickHandler(this, 6));
                ((SnsLibManager)this.target).replaceItemDialog.setOnCancelListener(new CancelDismissListener(this, 0));
                ((SnsLibManager)this.target).replaceItemDialog.setOnKeyListener(new KeyDismissListener(this, 1));
                ((SnsLibManager)this.target).replaceItemDialog.addPrimaryButton(((SnsLibManager)this.target).buildLayoutParams(232, 68, 56, 150, 0, true));
                ((SnsLibManager)this.target).replaceItemDialog.addSecondaryButton(((SnsLibManager)this.target).buildLayoutParams(232, 68, 312, 150, 0, true));
                ((SnsLibManager)this.target).replaceItemDialog.showDialog();
                return;
            }
            // For each slot it reads a saved ShortcutData, opens its iconPath URL, decodes the
            // image, and writes the encoded bitmap to an item icon file keyed by game id and slot
            // index.
            case 12: {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This flag lets the system purge the decoded pixels under memory pressure on
                // Android versions that honour it.
                options.inPurgeable = true;
                // One try covers the whole loop, so the first failure stops the remaining slots.
                // Both the normal path and the catch path still repaint and request the bonus
                // start.
                try {
                    // Probes slots 0 to 14.
                    for (int index = 0; index < 15; ++index) {
                        ShortcutData shortcutData = (ShortcutData)FileUtil.readObjectFile(((SnsLibManager)this.target).activity, "shortcutitem_" + SnsLibManager.instance.getGameId() + "_" + index);
                        // A null result means no shortcut was saved for this slot, and the loop
                        // moves on to the next index.
                        if (shortcutData == null) continue;
                        // The stream closes also when decoding or saving the icon throws.
                        try (InputStream inputStream = new URL(shortcutData.iconPath).openStream()) {
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                            SnsLibManager.logMessage("\u30a2\u30a4\u30b3\u30f3\u30bb\u30fc\u30d6 1" + bitmap);
                            // The file name pairs the game id with the index used to read the
                            // shortcut. For example, slot 3 of a game whose id is 7 is read from
                            // shortcutitem_7_3 and written to itemicon_7_3.
                            FileUtil.writeObjectFile(((SnsLibManager)this.target).activity, SnsLibManager.encodeBitmap(bitmap), "itemicon_" + SnsLibManager.instance.getGameId() + "_" + index);
                            SnsLibManager.logMessage("\u30a2\u30a4\u30b3\u30f3\u30bb\u30fc\u30d6");
                        }
                    }
                    ((SnsLibManager)this.target).postRepaint();
                    ((SnsLibManager)this.target).requestBonusStart();
                }
                catch (Throwable throwable) {
                    ((SnsLibManager)this.target).postRepaint();
                    ((SnsLibManager)this.target).requestBonusStart();
                    SnsLibManager.logMessage("\u30a2\u30a4\u30b3\u30f3\u30bb\u30fc\u30d6 \u4f8b\u5916\u767a\u751f\uff01");
                    throwable.printStackTrace();
                }
                return;
            }
            case 13: {
                // Without hintBanner this does nothing. Otherwise the hint is shown and checkTask
                // is posted to the manager's handler, as action 15 also does.
                if (((SnsLibManager)this.target).hintBanner == null) return;
                ((SnsLibManager)this.target).hintBanner.showHint();
                ((SnsLibManager)this.target).handler.post(((SnsLibManager)this.target).checkTask);
                return;
            }
            case 11: {
                // Without fadingBanner this does nothing. Otherwise each run triggers one pulse.
                if (((SnsLibManager)this.target).fadingBanner == null) return;
                ((SnsLibManager)this.target).fadingBanner.pulse();
                return;
            }
            // Reached for any action outside 0 to 18. Here target is a ChoiceClickHandler whose
            // own target is a GameDialogRunner over the manager. Nothing happens when quitDialog was
            // never built.
            default: {
                if (((SnsLibManager)((GameDialogRunner)((ChoiceClickHandler)this.target).target).target).quitDialog == null) return;
                ((SnsLibManager)((GameDialogRunner)((ChoiceClickHandler)this.target).target).target).quitDialog.dismiss();
                ((SnsLibManager)((GameDialogRunner)((ChoiceClickHandler)this.target).target).target).launchHomeApp(4);
                return;
            }
        }
    }
}
