/*
 * Runnable that empties debug view containers on its owner; mode picks which ones, and each is
 * cleared only when the owner's matching flag is set.
 */
package app.debug;

final class ClearViewsTask implements Runnable
{
	final StatsReporter owner;

	public final int mode;

	public final void run()
	{
		switch (mode)
		{
			case 0:
				if (owner.clearScoreLeft) owner.scoreLeft.removeAllViews();
				if (owner.clearScoreRight) owner.scoreRight.removeAllViews();
				break;
			// Every mode other than 0 takes this branch.
			default:
				if (owner.clearPerformance) owner.performanceView.removeAllViews();
				break;
		}
	}

	public ClearViewsTask(StatsReporter taskRunner, int mode)
	{
		this.mode = mode;
		owner = taskRunner;
	}
}
