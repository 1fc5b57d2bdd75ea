/*
 * Runnable that adds a cyan label showing the stored number to the owner's performance view, then
 * notifies the owner.
 */
package app.debug;

import android.graphics.Color;
import android.widget.TextView;

final class PerformanceLabelTask implements Runnable
{
	final StatsReporter owner;

	final int index;

	public final void run()
	{
		// No owner array is read here, so this task runs without a null guard.
		TextView textView = new TextView(owner.context);
		textView.setText(new StringBuilder("達成演出 No:").append(index).toString());
		textView.setTextColor(Color.CYAN);
		textView.setTextSize(10);

		owner.performanceView.addView(textView);
		owner.onPerformanceAdded();
	}

	PerformanceLabelTask(StatsReporter taskRunner, int idx)
	{
		owner = taskRunner;
		index = idx;
	}
}
