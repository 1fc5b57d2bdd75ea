/*
 * Runnable that tells the shared manager's panel view its data changed, and does nothing when no
 * panel view exists.
 */
package app.resource;

import app.dialog.SnsLibManager;

final class AdapterRefreshTask implements Runnable
{
	public final void run()
	{
		if (SnsLibManager.instance.getPanelView() != null)
			SnsLibManager.instance.getPanelView().notifyDataSetChanged();
	}

}
