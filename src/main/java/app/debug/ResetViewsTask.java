/*
 * Runnable with two modes: mode 0 clears the control view if the owner's flag allows; any other
 * mode refreshes counters and selection before emptying the performance view.
 */
package app.debug;

final class ResetViewsTask implements Runnable
{
	final StatsReporter owner;

	public final int mode;

	public final void run()
	{
		switch (mode)
		{
			case 0:
				if (owner.clearControl) owner.controlView.removeAllViews();
				break;
			default:
				owner.updateCounters();
				owner.resetSelection();
				owner.performanceView.removeAllViews();
				break;
		}
	}

	public ResetViewsTask(StatsReporter taskRunner, int mode)
	{
		this.mode = mode;
		owner = taskRunner;
	}
}
