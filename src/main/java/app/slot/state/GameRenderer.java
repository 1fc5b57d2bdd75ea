/*
 * Drives the slot game's OpenGL surface. Surface creation restores settings, picks which save data
 * to load and resets the engine; a surface change fits a 480-unit-wide orthographic view to the
 * screen. Each frame runs the auto-play stop checks, frame-driver and UI updates, and a
 * key-sequence unlock, then the engine render. When the controller flags a redraw, the frame also
 * accumulates stats, logs history and saves. All three callbacks hold RenderLock.INSTANCE and
 * store the current GL10 in the static gl field, and they share static fields of GameController,
 * VC_EAGL, SaveManager, GameSettings and LampController, so the order of steps inside each
 * callback matters.
 */
package app.slot.state;

import android.opengl.GLSurfaceView;

import com.tellenix.hanabi.GameActivity;
import com.tellenix.hanabi.HanabiApplication;
import com.tellenix.hanabi.HanabiBaseActivity;
import com.tellenix.hanabi.OpenGL.SaveManager;
import com.tellenix.hanabi.OpenGL.VC_EAGL;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import ads.AdManager;
import game.engine.FrameDriver;
import game.engine.GameController;
import game.engine.GameSettings;
import game.engine.PlayFlags;
import game.engine.ReelConfig;
import game.engine.SpriteRenderer;
import graphics.TextureManager;
import graphics.ViewportSize;
import screen.ScreenInfo;
import app.dialog.SnsLibManager;

public final class GameRenderer implements GLSurfaceView.Renderer {

    /**
     * Set by every callback before use; renderFrame and other code reading this field depend on
     * one of the callbacks having run first.
     */
    public static GL10 gl;
    /**
     * Must be assigned before onSurfaceCreated runs, since that method passes it to the settings
     * and texture loaders and reads its application context.
     */
    public static GameActivity activity;

    /**
     * Zeroes the controller's stat0, distance and stop reason and the play-flag phase, pending
     * flags and timer, returning play to its idle state.
     */
    private static void resetState() {
        GameController.state.stat0 = 0;
        GameController.distance = 0;
        GameController.autoStopReason = 0;
        PlayFlags.phase = 0;
        PlayFlags.pendingFlags = 0;
        PlayFlags.timer = 0;
    }

    // Renders one frame of the slot machine game.
    @Override
    public final void onDrawFrame(GL10 glUnused) {
        // The same monitor guards onSurfaceChanged and onSurfaceCreated, so a frame never
        // interleaves with a resize or re-creation that rewrites the shared static state.
        synchronized (RenderLock.INSTANCE) {
            // Returning here skips every update for the frame, including the clear and the redraw
            // bookkeeping.
            if (glUnused == null) return;

            PlayFlags.now();

            // Stored before renderFrame, which draws through the static field, not the parameter.
            gl = glUnused;
            glUnused.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

            renderFrame();
        }
    }

    private void renderFrame() {
        StatsData s = GameController.state;

        // End auto play when one of its stop conditions has been reached
        if (s.stat0 == 0) {
            // Checked only while stat0 is 0; reasons 10, 20 and 30 each show a toast, clear shared
            // play state through resetState and refresh the frame driver, while any other value
            // leaves the frame untouched.
            switch (GameController.autoStopReason) {
                case 10:
                    GameController.autoStopReason = 11;
                    s.stat0 = -1;
                    LampController.display.showToast("100\u30b2\u30fc\u30e0\u6d88\u5316\u3057\u307e\u3057\u305f");
                    resetState();
                    FrameDriver.refresh();
                    break;
                case 20:
                    GameController.autoStopReason = 21;
                    s.stat0 = -1;
                    LampController.display.showToast("\u30dc\u30fc\u30ca\u30b9\u78ba\u5b9a\u306e\u70ba\n\u901a\u5e38\u30aa\u30fc\u30c8\u30d7\u30ec\u30a4\u3092\u7d42\u4e86\u3057\u307e\u3059\u3002");
                    resetState();
                    FrameDriver.refresh();
                    break;
                case 30:
                    GameController.autoStopReason = 21;
                    s.stat0 = -1;
                    LampController.display.showToast("\u30dc\u30fc\u30ca\u30b9\u4e2d\u306e\u70ba\n\u901a\u5e38\u30aa\u30fc\u30c8\u30d7\u30ec\u30a4\u3092\u7d42\u4e86\u3057\u307e\u3059\u3002");
                    resetState();
                    FrameDriver.refresh();
                    break;
            }
        }

        // Update sound and deferred UI events
        if (GameController.distance != 2) {
            // Everything in this block, including the unlock sequence, is skipped while
            // GameController.distance is 2.
            FrameDriver.update();

            SnsLibManager display = LampController.display;
            if (display != null) {
                // Locks the display object so the refresh and the pending flush are posted
                // together; the second read of LampController.display guards against it having
                // become null in between.
                synchronized (display) {
                    HanabiBaseActivity current = LampController.activity;
                    if (current != null && current instanceof GameActivity) {
                        LampController.display.postRefreshView();
                    }
                    SnsLibManager pending = LampController.display;
                    if (pending != null) {
                        pending.postFlushIfPending();
                    }
                }
            }

            // Secret unlock sequence
            if (!SaveManager.secretReached) {
                // A six-step state machine held in idleTicks: keys 16, 32, 64, 32, 16, 64 must
                // arrive in that order. Each accepted key is consumed and advances the step, any
                // other non-zero key consumes it and restarts at 0, and a 0 key waits. For
                // example, 16 then 32 gives step 2; a following 16 drops back to 0.
                int key = SaveManager.pendingState;
                switch (GameController.idleTicks) {
                    case 0:
                        if (key == 16) {
                            GameController.idleTicks = 1;
                            SaveManager.pendingState = 0;
                        } else if (key != 0) {
                            GameController.idleTicks = 0;
                            SaveManager.pendingState = 0;
                        }
                        break;
                    case 1:
                        if (key == 32) {
                            GameController.idleTicks = 2;
                            SaveManager.pendingState = 0;
                        } else if (key != 0) {
                            GameController.idleTicks = 0;
                            SaveManager.pendingState = 0;
                        }
                        break;
                    case 2:
                        if (key == 64) {
                            GameController.idleTicks = 3;
                            SaveManager.pendingState = 0;
                        } else if (key != 0) {
                            GameController.idleTicks = 0;
                            SaveManager.pendingState = 0;
                        }
                        break;
                    case 3:
                        if (key == 32) {
                            GameController.idleTicks = 4;
                            SaveManager.pendingState = 0;
                        } else if (key != 0) {
                            GameController.idleTicks = 0;
                            SaveManager.pendingState = 0;
                        }
                        break;
                    case 4:
                        if (key == 16) {
                            GameController.idleTicks = 5;
                            SaveManager.pendingState = 0;
                        } else if (key != 0) {
                            GameController.idleTicks = 0;
                            SaveManager.pendingState = 0;
                        }
                        break;
                    case 5:
                        if (key == 64) {
                            GameController.idleTicks = 6;
                            SaveManager.pendingState = 0;
                        } else if (key != 0) {
                            GameController.idleTicks = 0;
                            SaveManager.pendingState = 0;
                        }
                        break;
                    case 6:
                        // Step 6 is reached only after all six keys; it runs on every frame that
                        // reaches it until secretReached is set.
                        GameController.distance = 1;
                        SaveManager.unlockSecret();
                        break;
                }
            }
        }

        // 3D rendering
        gl.glEnable(GL10.GL_BLEND);
        // Standard alpha blending plus depth testing are enabled only around the engine render and
        // disabled afterwards, so later drawing starts without them.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        GameController.render();
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glDisable(GL10.GL_BLEND);

        // Score accumulation and auto-save
        if (GameController.needRedraw) {
            // Cleared first so the accumulation and save below run once per redraw request.
            GameController.needRedraw = false;

            // Once the total reaches 99999999 no stats are added, only recalculated; the total is
            // clamped to that ceiling just below.
            if (VC_EAGL.statValues[0] >= 99999999) {
                VC_EAGL.calculate();
            } else {
                if (!GameController.isAutoMode) {
                    // Adds the change since the last snapshot: with statValues[1] 500,
                    // scoreBuffer[1] 20 and stat20 35, the total becomes 515 and the snapshot 35.
                    VC_EAGL.statValues[0] = s.stat23 - VC_EAGL.scoreBuffer[0] + VC_EAGL.statValues[0];
                    if (VC_EAGL.statValues[0] >= 99999999) {
                        VC_EAGL.statValues[0] = 99999999;
                    }
                    VC_EAGL.statValues[1] = s.stat20 - VC_EAGL.scoreBuffer[1] + VC_EAGL.statValues[1];
                    VC_EAGL.statValues[2] = s.stat21 - VC_EAGL.scoreBuffer[2] + VC_EAGL.statValues[2];
                    VC_EAGL.statValues[3] = s.stat48 - VC_EAGL.scoreBuffer[3] + VC_EAGL.statValues[3];
                    VC_EAGL.statValues[4] = s.stat49 - VC_EAGL.scoreBuffer[4] + VC_EAGL.statValues[4];
                    VC_EAGL.statValues[5] = s.stat59 - VC_EAGL.scoreBuffer[5] + VC_EAGL.statValues[5];
                    // This entry keeps the highest value seen instead of a running sum.
                    VC_EAGL.statValues[6] = Math.max(VC_EAGL.statValues[6], s.stat24);
                    VC_EAGL.statValues[7] = s.stat58 - VC_EAGL.scoreBuffer[7] + VC_EAGL.statValues[7];
                    VC_EAGL.statValues[8] = s.stat55 - VC_EAGL.scoreBuffer[8] + VC_EAGL.statValues[8];
                    VC_EAGL.statValues[9] = s.stat54 - VC_EAGL.scoreBuffer[9] + VC_EAGL.statValues[9];
                    VC_EAGL.statValues[10] = s.stat53 - VC_EAGL.scoreBuffer[10] + VC_EAGL.statValues[10];
                    VC_EAGL.statValues[11] = s.stat52 - VC_EAGL.scoreBuffer[11] + VC_EAGL.statValues[11];
                    VC_EAGL.statValues[12] = s.stat62 - VC_EAGL.scoreBuffer[12] + VC_EAGL.statValues[12];
                    VC_EAGL.statValues[13] = s.stat68 - VC_EAGL.scoreBuffer[13] + VC_EAGL.statValues[13];

                    // Snapshots must be taken after the deltas above; updating them first would
                    // make every delta zero.
                    VC_EAGL.scoreBuffer[0] = s.stat23;
                    VC_EAGL.scoreBuffer[1] = s.stat20;
                    VC_EAGL.scoreBuffer[2] = s.stat21;
                    VC_EAGL.scoreBuffer[3] = s.stat48;
                    VC_EAGL.scoreBuffer[4] = s.stat49;
                    VC_EAGL.scoreBuffer[5] = s.stat59;
                    VC_EAGL.scoreBuffer[6] = s.stat24;
                    VC_EAGL.scoreBuffer[7] = s.stat58;
                    VC_EAGL.scoreBuffer[8] = s.stat55;
                    VC_EAGL.scoreBuffer[9] = s.stat54;
                    VC_EAGL.scoreBuffer[10] = s.stat53;
                    VC_EAGL.scoreBuffer[11] = s.stat52;
                    VC_EAGL.scoreBuffer[12] = s.stat62;
                    VC_EAGL.scoreBuffer[13] = s.stat68;

                    // Persists the updated totals on every non-auto redraw.
                    VC_EAGL.writeIntArray("psn.dat", VC_EAGL.statValues);
                }

                VC_EAGL.calculate();

                int[] tmp = new int[1024];
                // outputBuf[0] acts as a flag that a new four-value entry waits in
                // outputBuf[1..4]; it is cleared once the entry is logged.
                if (GameController.outputBuf[0] != 0) {
                    // At 1024 values (256 entries of four) the list is rebuilt from entries 1 to
                    // 255, dropping the oldest, so the append below restores 1024.
                    if (VC_EAGL.history.size() >= 1024) {
                        for (int i = 0; i < 255; i++) {
                            tmp[i * 4 + 0] = (Integer) VC_EAGL.history.get((i + 1) * 4 + 0);
                            tmp[i * 4 + 1] = (Integer) VC_EAGL.history.get((i + 1) * 4 + 1);
                            tmp[i * 4 + 2] = (Integer) VC_EAGL.history.get((i + 1) * 4 + 2);
                            tmp[i * 4 + 3] = (Integer) VC_EAGL.history.get((i + 1) * 4 + 3);
                        }
                        VC_EAGL.history.clear();
                        for (int i = 0; i < 255; i++) {
                            VC_EAGL.history.add(tmp[i * 4 + 0]);
                            VC_EAGL.history.add(tmp[i * 4 + 1]);
                            VC_EAGL.history.add(tmp[i * 4 + 2]);
                            VC_EAGL.history.add(tmp[i * 4 + 3]);
                        }
                    }
                    VC_EAGL.history.add(GameController.outputBuf[1]);
                    VC_EAGL.history.add(GameController.outputBuf[2]);
                    VC_EAGL.history.add(GameController.outputBuf[3]);
                    VC_EAGL.history.add(GameController.outputBuf[4]);
                    GameController.outputBuf[0] = 0;
                }
            }

            // The status just sent wrote the uksave file that getSaveSlot no longer names; the game
            // is saved beside it, and a reload reads the same file.
            SaveManager.slot = 2 - LampController.display.getSaveSlot();
            // The slot computed above maps getSaveSlot 0 to 2 and 1 to 1; code 33 and the
            // auto-mode flag are passed as they are.
            SaveManager.saveGame(33, true, GameController.isAutoMode);

            if (!GameController.isAnyMode()) {
                SaveManager.incrementSecretCounter();
            }

            // An ad is shown on a redraw only when stat101 is 1 and the ad manager's status is
            // non-zero.
            if (GameController.state.stat101 == 1 && AdManager.status != 0) {
                AdManager.showAd();
            }
        }

        // Copied on every frame, not only on redraws; loadState holds slotCount plus one, the
        // inverse of the assignment in onSurfaceCreated.
        VC_EAGL.secured = GameController.settingRandom;
        VC_EAGL.loadState = GameSettings.slotCount + 1;
        VC_EAGL.dataLoaded = GameController.isAutoMode;
    }

    @Override
    public final void onSurfaceChanged(GL10 glUnused, int width, int height) {
        synchronized (RenderLock.INSTANCE) {
            gl = glUnused;
            // Centres are used below to place the viewport centred on the surface.
            int centerX = width / 2;
            int centerY = height / 2;
            ViewportSize.width = width;
            if (ScreenInfo.layoutMode == 1) {
                ViewportSize.height = height;
                // Leftover logical height beyond 840 units: a 1080x2400 surface is 1066.67 units
                // tall, giving 226.
                GameController.targetPos = (int) (height * 480.0f / width - 720.0f - 120.0f);
            } else {
                // Forces a 2:3 viewport matching the fixed 480x720 view; a 1080x2400 surface gets
                // height 1620, offset 390 from the bottom.
                ViewportSize.height = width * 3 / 2;
            }
            // In layout mode 1 the offsets are zero and the viewport fills the surface.
            gl.glViewport(centerX - ViewportSize.width / 2, centerY - ViewportSize.height / 2, ViewportSize.width, ViewportSize.height);
            gl.glMatrixMode(GL10.GL_PROJECTION);
            gl.glLoadIdentity();
            if (ScreenInfo.layoutMode == 1) {
                // Y runs downward from the top, and the near/far pair is given reversed as 200 and
                // -200.
                gl.glOrthof(0.0f, 480.0f, height * 480.0f / width, 0.0f, 200.0f, -200.0f);
            } else {
                gl.glOrthof(0.0f, 480.0f, 720.0f, 0.0f, 200.0f, -200.0f);
            }
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            gl.glLoadIdentity();
            FrameDriver.refresh();
        }
    }

    @Override
    public final void onSurfaceCreated(GL10 g, EGLConfig unused) {
        synchronized (RenderLock.INSTANCE) {
            gl = g;
            TextureManager.init();
            gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            // OpenGL ES clamps the clear depth to the 0-to-1 range, so this clears to the far
            // value 1.
            gl.glClearDepthf(100.0f);
            gl.glEnable(GL10.GL_DEPTH_TEST);
            gl.glDepthFunc(GL10.GL_LEQUAL);
            ReelConfig.applyConfig();
            GameSettings.loadUserConfig(activity);
            // Inverse of the per-frame assignment in renderFrame.
            GameSettings.slotCount = VC_EAGL.loadState - 1;

            // The simulation screen starts its game with extraMode 0 (PLAY) or 2 (CONTINUE), every
            // other start comes with 1; a simulation game coming back keeps playing the extra slot.
            int start = ReelConfig.extraMode;
            // Computed from extraMode before the branches below rewrite it; true unless the start
            // code is 1 outside auto mode.
            boolean extra = start != 1 || GameController.isAutoMode;
            int state = LampController.counter;
            // A counter of -1 selects a fresh start: extraMode 0, loadState 7, slotCount 6 and
            // state 1.
            if (state == -1) {
                ReelConfig.extraMode = 0;
                VC_EAGL.loadState = 7;
                GameSettings.slotCount = 6;
                state = 1;
            } else if (!VC_EAGL.slotValid) {
                // With an invalid slot, loadState 1 to 6 selects extraMode 2; any other value
                // selects extraMode 0 and slotCount loadState minus one.
                int sc = VC_EAGL.loadState;
                if (sc > 0 && sc < 7) {
                    ReelConfig.extraMode = 2;
                } else {
                    ReelConfig.extraMode = 0;
                    GameSettings.slotCount = sc - 1;
                }
            } else {
                ReelConfig.extraMode = 2;
            }

            // Records the possibly adjusted state and the original counter.
            LampController.lastValue = state;
            LampController.spare = LampController.counter;
            VC_EAGL.reset_log();
            PlayFlags.autoGamesLeft = 0;
            SpriteRenderer.loadTextures(activity);
            FrameDriver.refresh();
            GameController.reset();
            GameSettings.resetState();
            GameSettings.saveUserConfig(activity);
            VC_EAGL.calculate();
            VC_EAGL.history.clear();
            PlayFlags.phase = 0;

            // PLAY begins a new game in the extra slot.
            if (start == 0) {
                SaveManager.saveGame(33, false, true);
            }

            // A simulation game loads the extra slot, any other the slot's own file. The screen
            // flashes for 5, then extraMode becomes 1.
            if (ReelConfig.extraMode != 0 || extra) {
                SaveManager.loadAndSyncStats(!extra);
                GameController.flashing = true;
                GameController.flashTimer = 5;
                ReelConfig.extraMode = 1;
            }

            SaveManager.secretReached = false;
            // secretReached is reset on every surface creation and restored only when the security
            // check passes, so the unlock sequence in renderFrame runs again otherwise.
            if (VC_EAGL.check_security_rcnt()) {
                SaveManager.secretReached = true;
            }

            ((HanabiApplication) activity.getApplicationContext()).stopSe();
        }
    }
}
