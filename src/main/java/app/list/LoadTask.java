package app.list;

import app.dialog.AsyncExecutor;
import tasks.DeferredTask;

public final class LoadTask implements Runnable
{
	public final NotificationsFragment fragment;
	public final int kind;

	public LoadTask(NotificationsFragment fragment, int kind)
	{
		this.kind = kind;
		this.fragment = fragment;
	}

	/**
	 * Kind 0 shows the spinner and hands a DeferredTask to the shared executor; any other
	 * kind stops the spinner.
	 */
	public final void run()
	{
		switch (kind)
		{
			case 0:
			{
				fragment.refreshLayout.setRefreshing(true);
				AsyncExecutor.getInstance().executor.execute(new DeferredTask(fragment));
				break;
			}
			default:
			{
				fragment.adapter.notifyDataSetChanged();
				fragment.refreshLayout.setRefreshing(false);
				break;
			}
		}
	}
}
