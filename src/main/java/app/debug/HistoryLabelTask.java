/*
 * Runnable that builds a yellow label joining the owner's history entry at an index with a number,
 * and adds it to one of two history columns.
 */
package app.debug;

import android.graphics.Color;
import android.widget.TextView;

final class HistoryLabelTask implements Runnable
{
	final StatsReporter owner;

	final int index;
	final int value;

	public final void run()
	{
		if (owner.histories == null) return;

		TextView textView = new TextView(owner.context);
		textView.setText(new StringBuilder("履歴:").append(owner.histories[index])
				.append("  数値:").append(value).toString());
		textView.setTextColor(Color.YELLOW);
		textView.setTextSize(10);

		// Indices up to half the length go left: with 5 entries, 5/2 is 2, so 0 to 2 go left and 3
		// to 4 go right.
		if (index <= owner.histories.length / 2)
			owner.historyLeft.addView(textView);
		else
			owner.historyRight.addView(textView);
	}

	HistoryLabelTask(StatsReporter taskRunner, int idx, int val)
	{
		owner = taskRunner;
		index = idx;
		value = val;
	}
}
