/*
 * Runnable that adds a white label to the left or right score column, pairing the owner's score
 * entry with a number, and tells the owner which side grew.
 */
package app.debug;

import android.graphics.Color;
import android.widget.TextView;

final class ScoreLabelTask implements Runnable
{
	final StatsReporter owner;

	final int index;
	final int value;

	public final void run()
	{
		if (owner.scores == null) return;

		TextView textView = new TextView(owner.context);
		textView.setText(new StringBuilder("評価:").append(owner.scores[index])
				.append("  数値:").append(value).toString());
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(10);

		// With 4 scores, 4/2 is 2, so indices 0 to 2 go left and only 3 goes right.
		if (index <= owner.scores.length / 2)
		{
			owner.scoreLeft.addView(textView);
			owner.onScoreLeftAdded();
		}
		else
		{
			owner.scoreRight.addView(textView);
			owner.onScoreRightAdded();
		}
	}

	ScoreLabelTask(StatsReporter taskRunner, int idx, int val)
	{
		owner = taskRunner;
		index = idx;
		value = val;
	}
}
