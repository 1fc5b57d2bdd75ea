/*
 * Builds a hidden row of six vertical columns and changes them only through tasks posted to a
 * Handler, so all view updates run in order on the thread that created the reporter. Label names
 * come from the constants of CounterType, StatType and GameEvent, looked up by the ints callers
 * pass. start and stop only toggle visibility; stop also posts a clear, and release removes every
 * column from the row.
 */
package app.debug;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import app.stats.CounterType;
import app.stats.GameEvent;
import app.stats.StatType;

/**
 * Debug overlay listing what the game reports to the SDK: counters (scores), status values
 * (histories), control flags and direction ids. Reports may come from any thread, so each one is
 * posted as a label task to the thread that built the overlay.
 */
public final class StatsReporter
{
	Context context;
	String[] scores;
	String[] histories;
	String[] controls;
	LinearLayout scoreLeft;
	LinearLayout scoreRight;
	LinearLayout historyLeft;
	LinearLayout historyRight;
	LinearLayout controlView;
	LinearLayout performanceView;
	// Set once a column holds labels; the clear tasks empty only flagged columns.
	boolean clearScoreLeft;
	boolean clearScoreRight;
	boolean clearControl;
	boolean clearPerformance;
	private LinearLayout view;
	/**
	 * The no-argument constructor binds the Handler to the creating thread's Looper, so that
	 * thread must have one, and every post runs there.
	 */
	private Handler handler = new Handler();

	public StatsReporter(Activity activity)
	{
		context = activity;
		// Enum declaration order fixes the index each name is looked up by.
		scores = names(CounterType.values());
		histories = names(StatType.values());
		controls = names(GameEvent.values());
		view = new LinearLayout(activity);
		scoreLeft = column(view);
		scoreRight = column(view);
		historyLeft = column(view);
		historyRight = column(view);
		controlView = column(view);
		performanceView = column(view);
		// Stays hidden until start().
		view.setVisibility(View.GONE);
	}

	private static String[] names(Enum[] values)
	{
		String[] names = new String[values.length];
		for (int i = 0; i < values.length; i++)
		{
			names[i] = values[i].name();
		}
		return names;
	}

	private LinearLayout column(LinearLayout parent)
	{
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		parent.addView(column);
		return column;
	}

	public final void clear()
	{
		handler.post(new ClearViewsTask(this, 0));
	}

	public final void setCounter(int index, int value)
	{
		handler.post(new ScoreLabelTask(this, index, value));
	}

	public final void setStatus(int index, int value)
	{
		handler.post(new HistoryLabelTask(this, index, value));
	}

	public final void addFlag(int index)
	{
		handler.post(new ControlLabelTask(this, index));
	}

	public final void addDirection(int id)
	{
		handler.post(new PerformanceLabelTask(this, id));
	}

	public final void onBonusStart()
	{
		handler.post(new ResetViewsTask(this, 0));
	}

	public final void resetStatus()
	{
		handler.post(new ResetViewsTask(this, 1));
	}

	public final View getView()
	{
		return view;
	}

	public final void start()
	{
		view.setVisibility(View.VISIBLE);
	}

	public final void stop()
	{
		view.setVisibility(View.GONE);
		// The clear is posted after hiding, so it runs after any label tasks that are already
		// queued.
		handler.post(new ClearViewsTask(this, 1));
	}

	public final void release()
	{
		// Runs at once instead of being posted, unlike the other view changes.
		view.removeAllViews();
	}

	final void onScoreLeftAdded()
	{
		clearScoreLeft = true;
	}

	final void onScoreRightAdded()
	{
		clearScoreRight = true;
	}

	final void onControlAdded()
	{
		clearControl = true;
	}

	final void onPerformanceAdded()
	{
		clearPerformance = true;
	}

	// A new set of status values replaces the old one.
	final void updateCounters()
	{
		// Empties both history columns directly, with no flag check, unlike the clear tasks.
		historyLeft.removeAllViews();
		historyRight.removeAllViews();
	}

	final void resetSelection()
	{
		// Unflags the performance column so that a later clear task leaves it as it is.
		clearPerformance = false;
	}
}
