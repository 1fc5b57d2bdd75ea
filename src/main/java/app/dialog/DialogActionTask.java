/*
 * Carries out one step of the dialog and network flow for an SnsLibManager, picked by action.
 * Modes 0, 1 and the default branch build or reuse an AnimeDialog (setting result, item use,
 * setting error) and wire its buttons and keys to handler objects that hold this task and reach
 * the manager through owner. Other modes refresh displays, check shortcut items, show a network
 * spinner, hand over to GameConfigActivity, or act on net_work_id after a network success. State
 * such as pendingState, listMode, isLoaded and isWaitingResponse lives on the shared owner, where
 * the click handlers later read and change it.
 */
package app.dialog;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import app.battery.AnimeDialog;
import app.game.listener.GameMethodListener;
import app.slot.state.LampController;
import app.storage.FileUtil;

import com.tellenix.hanabi.GameActivity;
import com.tellenix.hanabi.GameConfigActivity;
import log.DebugLog;

/**
 * Each instance keeps one action for its lifetime, so it always runs the same branch; callbacks
 * built in run receive this and reach the manager through owner.
 */
final class DialogActionTask implements Runnable {
    final SnsLibManager owner;
    public final int action;

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                // Only when retryCount is 0 are the save data, the direction list, the item files
                // and the save files removed; with any other count the dialog still shows but
                // nothing is deleted.
                if (owner.retryCount == 0) {
                    ((GameMethodListener) owner.gameHost).deleteSaveData();
                    owner.directions.clear();
                    FileUtil.deleteItemFiles(owner.activity);
                    owner.clearSaveFiles();
                }

                owner.postRepaint();
                // settingDialog is created on first use and afterwards only has its layout
                // rebuilt, so repeated runs reuse one dialog object.
                if (owner.settingDialog == null) {
                    owner.settingDialog = new AnimeDialog(owner.activity, 0);
                } else {
                    owner.settingDialog.rebuildLayout();
                }
                int i = ((GameMethodListener) owner.gameHost).getSetting();
                int num;
                // The reported setting is clamped to 1..6
                if (i < 1) {
                    num = 1;
                } else if (6 < i) {
                    num = 6;
                } else {
                    num = i;
                }
                // For example, a raw setting of 9 is shown as 「 6 」 and 0 as 「 1 」; the error
                // dialog in the default branch shows the raw value unclamped.
                owner.settingDialog.setMessage("今回の設定は 「 " + num + " 」 でした");
                // Both ways out wait one second: the button's ItemClickHandler mode 0 and the back
                // key's BackKeyHandler each post a DelayedTask that dismisses settingDialog,
                // disposes statusDisplay and calls launchHomeApp(6).
                owner.settingDialog.setPrimaryButton(3, new ItemClickHandler(this, 0));
                owner.settingDialog.setOnKeyListener(new BackKeyHandler(this));
                owner.settingDialog.addPrimaryButton(owner.buildLayoutParams(232, 68, 184, 150, 0, true));
                owner.settingDialog.showDialog();
                break;
            }
            case 1:
                // useItemDialog follows the same create-once, rebuild-later pattern as
                // settingDialog.
                if (owner.useItemDialog == null) {
                    owner.useItemDialog = new AnimeDialog(owner.activity, 0);
                } else {
                    owner.useItemDialog.rebuildLayout();
                }
                int idx = 0;
                String text;
                // Without shortcutMenu, shortcutSlot is not read and the fixed text is shown.
                if (owner.shortcutMenu != null) {
                    idx = owner.shortcutSlot;
                    text = owner.shortcutMenu.getShortcutText(idx);
                } else {
                    text = "券";
                }
                owner.useItemDialog.setMessage("「" + text + "」を使用しますか？");
                // The dialog can be cancelled with the back key but not by touching outside it; a
                // cancel goes to CancelDismissListener mode 1.
                owner.useItemDialog.setCancelable(true);
                owner.useItemDialog.setCanceledOnTouchOutside(false);
                // Primary and special buttons go to ViewClickListener modes 0 and 1; the secondary
                // button's ItemClickHandler mode 5 closes the dialog and resets pendingState,
                // listMode, shortcutSlot and isFinished.
                owner.useItemDialog.setPrimaryButton(7, new ViewClickListener(this, 0));
                owner.useItemDialog.setSecondaryButton(8, new ItemClickHandler(this, 5));
                owner.useItemDialog.setSpecialButton(new ViewClickListener(this, 1));
                owner.useItemDialog.setOnCancelListener(new CancelDismissListener(this, 1));
                owner.useItemDialog.addPrimaryButton(owner.buildLayoutParams(160, 68, 50, 150, 0, true));
                owner.useItemDialog.addSecondaryButton(owner.buildLayoutParams(160, 68, 220, 150, 0, true));
                owner.useItemDialog.addSpecialButton(owner.buildLayoutParams(160, 68, 390, 150, 0, true));
                owner.useItemDialog.showDialog();
                break;
            case 2:
                owner.itemListAdapter.show();
                break;
            case 3: {
                // With no segmentDisplay nothing is refreshed; single digits are updated only
                // after the full display and only while directionLocked is set.
                if (owner.segmentDisplay != null) {
                    owner.segmentDisplay.updateDisplay();
                    if (this.owner.directionLocked) {
                        this.owner.segmentDisplay.updateSingleDigits();
                    }
                }
                break;
            }
            case 4:
                if (owner.shortcutMenu != null) {
                    // isLoaded is passed first and then cleared, so a later run passes false
                    // unless something sets it again; without shortcutMenu it is left as is.
                    owner.shortcutMenu.checkUsedItems(owner.pendingRequests, owner.isLoaded);
                    owner.isLoaded = false;
                }
                break;
            case 5:
                if (owner.shortcutMenu != null) {
                    owner.shortcutMenu.tryShowMessage();
                }
                break;
            case 6:
                // getStackTrace()[0] is the frame of run itself, so the logged name is run.
                DebugLog.debug("HanabiLibMethodListener", new Throwable().getStackTrace()[0].getMethodName() + " is called");
                // A GameActivity is marked finishing and covered by a full-screen view in opaque
                // black (-16777216 is 0xFF000000, and -1 is MATCH_PARENT) before the switch.
                if (LampController.activity instanceof GameActivity) {
                    ((GameActivity) LampController.activity).markFinishing();
                    View view = new LinearLayout(LampController.activity);
                    view.setBackgroundColor(-16777216);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
                    LampController.activity.addContentView(view, params);
                }
                // Pending display tasks are released, then the window animation is set,
                // GameConfigActivity is started and the current activity finished, in that order.
                LampController.display.releaseTasks();
                LampController.activity.getWindow().setWindowAnimations(android.R.style.Animation_Toast);
                Intent intent = new Intent(LampController.activity, GameConfigActivity.class);
                LampController.activity.startActivity(intent);
                LampController.activity.finish();
                break;
            case 7: {
                // Any earlier spinner is dismissed first, so owner.progressDialog refers only to
                // the one now showing; setCancelable(false) keeps the user from closing it.
                if (owner.progressDialog != null) {
                    owner.progressDialog.dismiss();
                }
                owner.progressDialog = new ProgressDialog(owner.activity);
                owner.progressDialog.setMessage("ネットワーク接続中");
                owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                owner.progressDialog.setCancelable(false);
                owner.progressDialog.show();
                break;
            }
            case 8: {
                SnsLibManager.logMessage(new StringBuilder("通信成功 net_work_id:").append(owner.net_work_id).toString());
                // Dispatch on the id of the request that just succeeded
                int i = owner.net_work_id;
                // The checks run as 3001, then 30001, then the fixed ids below; any id not listed
                // does nothing beyond the log line.
                if (i != 3001) {
                    if (i != 30001) {
                        switch (i) {
                            case 1000:
                                owner.requestBonusStart();
                                break;
                            case 2000:
                                owner.postDelayedUpdate();
                                break;
                            // Reserved items are checked before the item confirmation starts.
                            case 3002: {
                                SnsLibManager.logMessage("checkItem アイテム消費予約通信 完了");
                                owner.checkReservedItems();
                                owner.startItemConfirm();
                                break;
                            }
                            case 3003: {
                                SnsLibManager.logMessage("checkItem アイテム消費確定通信 完了");
                                // shortcutMenu must be non-null here. With itemListAdapter present the panel
                                // close takes over; otherwise state is reset here.
                                owner.shortcutMenu.consumeItem();
                                owner.prepareItems();
                                // The else branch resumes play only when online and isResumed is
                                // set, clearing isResumed first so a later success does not resume
                                // again.
                                if (owner.itemListAdapter != null) {
                                    owner.itemListAdapter.isRegistered = true;
                                    owner.itemListAdapter.close();
                                } else {
                                    owner.isLoaded = false;
                                    owner.postRepaint();
                                    owner.reserving = false;
                                    if (owner.isOnline() && owner.isResumed) {
                                        owner.isResumed = false;
                                        owner.playing = true;
                                        owner.postRefreshView();
                                        owner.onGameResume();
                                        owner.shortcutMenu.storeActiveItem();
                                    }
                                }
                                break;
                            }
                            // SDK actions are fetched before the resume is requested.
                            case 15000: {
                                owner.sdkController.getActions();
                                owner.requestResume();
                                break;
                            }
                            default:
                                switch (i) {
                                    case 6000:
                                        owner.verifyItemState();
                                        break;
                                    case 6001:
                                    // 6001 and 6002 share one path, and both report status 6001 to
                                    // the game host before it resumes.
                                    case 6002:
                                        LampController.loading = false;
                                        ((GameMethodListener) owner.gameHost).onStatusChanged(6001);
                                        ((GameMethodListener) owner.gameHost).resumeGame();
                                        break;
                                }
                                break;
                        }
                    } else {
                        // For 30001, an online manager with retrying set starts the item load;
                        // otherwise the same bonus start as id 1000 is requested.
                        if (owner.isOnline() && owner.retrying) {
                            owner.startItemLoad();
                            SnsLibManager.logMessage("IsGetItemListWaitFlg:通信成功");
                        } else {
                            owner.requestBonusStart();
                        }
                    }
                } else {
                    // For 3001: online and waiting checks the current shortcut slot's count;
                    // online but not waiting shows the sub panel and clears the view; offline uses
                    // showSubPanelAt.
                    if (owner.isOnline()) {
                        if (owner.isWaitingResponse) {
                            owner.clearView();
                            // shortcutMenu must be non-null here. With items in the slot, listMode
                            // becomes 1 and this class's mode 1 (use-item dialog) is posted when
                            // pendingState is 0 or 6; pendingState 3, for example, posts nothing.
                            if (owner.shortcutMenu.getShortcutCount(owner.shortcutSlot) > 0) {
                                owner.listMode = 1;
                                int state = owner.pendingState;
                                if (state == 0 || state == 6) {
                                    owner.handler.post(new DialogActionTask(owner, 1));
                                }
                            } else if (owner.pendingState == 0) {
                                owner.onGamePause();
                                owner.setPhaseIfIdle(4);
                                // pendingState is read again after setPhaseIfIdle. GameDialogRunner 4 is
                                // posted only when it is then 0 or 4.
                                int state = owner.pendingState;
                                if (state == 0 || state == 4) {
                                    owner.handler.post(new GameDialogRunner(owner, 4));
                                }
                            }
                        } else {
                            owner.showSubPanel();
                            owner.clearView();
                        }
                    } else {
                        owner.showSubPanelAt();
                    }
                    // isWaitingResponse is cleared and a repaint posted on every 3001 path, online
                    // or not.
                    owner.isWaitingResponse = false;
                    owner.postRepaint();
                }
                break;
            }
            default:
                // Reached by any action outside 0..8; settingErrorDialog is reused the same way as
                // settingDialog.
                if (owner.settingErrorDialog == null) {
                    owner.settingErrorDialog = new AnimeDialog(owner.activity, 0);
                } else {
                    owner.settingErrorDialog.rebuildLayout();
                }
                owner.settingErrorDialog.setMessage(new StringBuilder("設定値異常検出：「")
                        .append(((GameMethodListener) owner.gameHost).getSetting()).append("」").toString());
                // ItemClickHandler mode 6 posts DelayedTask mode 5 one second later, whose default
                // branch dismisses settingErrorDialog, disposes statusDisplay and calls
                // launchHomeApp(6).
                owner.settingErrorDialog.setPrimaryButton(3, new ItemClickHandler(this, 6));
                owner.settingErrorDialog.addPrimaryButton(owner.buildLayoutParams(232, 68, 184, 150, 0, true));
                owner.settingErrorDialog.showDialog();
                break;
        }
    }

    DialogActionTask(SnsLibManager obj, int mode) {
        action = mode;
        owner = obj;
    }
}
