/*
 * Runs the splash preload for MainActivity. onPreExecute adds a horizontal progress bar to the
 * progress frame, placed by margins taken from the fade_cover image size, and records whether
 * LampController is loading. doInBackground fills the bar over about 500 ms and sets the AdManager
 * flags on its first pass. If loading was running at the start, it waits for it to finish between
 * passes. onPostExecute opens GameActivity when GameActivity.firstCreate is set, then finishes
 * MainActivity. AsyncTask runs onPreExecute before doInBackground, which is why progressBar
 * already exists when the loop uses it.
 */
package com.tellenix.hanabi;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import log.DebugLog;

import java.util.Objects;

import ads.AdManager;
import app.slot.state.LampController;

final class PreloadTask extends AsyncTask {
   final MainActivity activity;
   /**
    * Reset to true in onPreExecute, so the AdManager setup runs once per execution.
    */
   boolean firstRun = true;
   ProgressBar progressBar = null;
   /**
    * Snapshot of LampController.loading taken in onPreExecute. A load that starts later is not
    * waited for.
    */
   boolean waitingForLoad;

   PreloadTask(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   protected final Object doInBackground(Object... params) {
      // Elapsed time counts from here, so any time spent waiting for a load also counts toward the
      // 500 ms.
      long startTime = System.currentTimeMillis();

      while(true) {
         long elapsed = System.currentTimeMillis() - startTime;
         boolean done;
         if (elapsed > 500L) {
            done = true;
         } else {
            done = false;
         }

         // Dividing by 5 turns 500 ms into a progress of 100, the bar's max. At 250 ms the bar
         // shows 50.
         this.progressBar.setProgress((int)(elapsed / 5L));
         if (this.firstRun) {
            this.firstRun = false;
            AdManager.pending = false;
            if (AdManager.isSpecialLoad()) {
               AdManager.specialLoad = true;
            } else {
               AdManager.specialLoad = false;
            }

            StringBuilder message = new StringBuilder("specialLoad = ");
            message.append(AdManager.specialLoad);
            DebugLog.debug("MainActivity", message.toString());
         }

         // The bar is updated before the check, so the last pass still shows the final progress.
         if (done) {
            break;
         }

         try {
            Thread.sleep(1L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         // Hold the progress while a load that was running at start is still busy
         if (this.waitingForLoad) {
            while(LampController.loading) {
               try {
                  Thread.sleep(1L);
               } catch (InterruptedException e) {
                  e.printStackTrace();
               }
            }
         }
      }

      return null;
   }

   @Override
   protected final void onPostExecute(Object result) {
      this.activity.getWindow().setWindowAnimations(android.R.style.Animation_Toast);
      // onPreExecute sets this to true, and GameActivity is started only if it is still true here.
      if (GameActivity.firstCreate) {
         Intent intent = new Intent(this.activity, GameActivity.class);
         this.activity.startActivity(intent);
      }

      MainActivity activity = this.activity;
      Objects.requireNonNull(activity);
      this.activity.finish();
   }

   @Override
   protected final void onPreExecute() {
      // Created here, on the UI thread, before doInBackground starts calling setProgress on it.
      this.progressBar = new ProgressBar(this.activity, (AttributeSet)null, android.R.attr.progressBarStyleHorizontal);
      this.progressBar.setMax(100);
      FrameLayout frame = (FrameLayout)this.activity.findViewById(R.id.progress_frame);
      LinearLayout container = new LinearLayout(this.activity);
      // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the bar spans the width and wraps its
      // height.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
      int displayWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
      int displayHeight = this.activity.getWindowManager().getDefaultDisplay().getHeight();
      // If fade_cover hasn't been laid out yet, these sizes are 0 and so are all margins.
      int imageWidth = ((ImageView)this.activity.findViewById(R.id.fade_cover)).getWidth();
      int imageHeight = ((ImageView)this.activity.findViewById(R.id.fade_cover)).getHeight();
      StringBuilder sizeLog = new StringBuilder();
      sizeLog.append("Display :\r\nWidth:");
      sizeLog.append(displayWidth);
      sizeLog.append(" , Height:");
      sizeLog.append(displayHeight);
      sizeLog.append("\r\nImage :\r\nWidth");
      sizeLog.append(imageWidth);
      sizeLog.append(" , Height:");
      sizeLog.append(imageHeight);
      DebugLog.debug("MainActivity", sizeLog.toString());
      // With image height 800, half is 400, top is 400 + 200 = 600 and bottom is 400 - 300 = 100.
      // An image width of 720 gives side margins of 72.
      int half = imageHeight / 2;
      int top = half + imageHeight / 4;
      int bottom = half - imageHeight * 3 / 8;
      int side = imageWidth / 10;
      params.setMargins(side, top, side, bottom);
      StringBuilder marginLog = new StringBuilder();
      marginLog.append("Margin:");
      marginLog.append(side);
      marginLog.append(", ");
      marginLog.append(top);
      marginLog.append(", ");
      marginLog.append(side);
      marginLog.append(", ");
      marginLog.append(bottom);
      DebugLog.debug("MainActivity", marginLog.toString());
      container.addView(this.progressBar, params);
      frame.addView(container);
      // Sets the flag that onPostExecute checks before it starts GameActivity.
      GameActivity.firstCreate = true;
      // Taken before doInBackground runs, so only a load already under way is waited for.
      this.waitingForLoad = LampController.loading;
      this.firstRun = true;
   }
}
