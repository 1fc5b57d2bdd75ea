/*
 * Runnable that adds one small yellow label to the owner's control view, showing the control entry
 * at the stored index, then notifies the owner.
 */
package app.debug;

import android.graphics.Color;
import android.widget.TextView;

final class ControlLabelTask implements Runnable
{
	final StatsReporter owner;

	final int index;

	public final void run()
	{
		// Does nothing, and skips the notification, until the owner's controls array exists.
		if (owner.controls == null) return;

		TextView textView = new TextView(owner.context);
		textView.setText(new StringBuilder("制御:").append(owner.controls[index]).toString());
		textView.setTextColor(Color.YELLOW);
		textView.setTextSize(10);

		owner.controlView.addView(textView);
		owner.onControlAdded();
	}

	ControlLabelTask(StatsReporter taskRunner, int idx)
	{
		owner = taskRunner;
		index = idx;
	}
}
