/*
 * Runnable that downloads and decodes an item image from its URL into the owning ImageItem's
 * bitmap, then posts the owner's notifier to the manager's handler.
 */
package app.resource;

import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

import app.dialog.SnsLibManager;
import app.notice.ItemInfo;

final class ImageDownloadTask implements Runnable
{
	final ImageItem owner;

	final ItemInfo info;

	ImageDownloadTask(ImageItem imageItem, ItemInfo item)
	{
		owner = imageItem;
		info = item;
	}

	public final void run()
	{
		try
		{
			InputStream stream = new URL(info.imageUrl).openStream();
			owner.bitmap = BitmapFactory.decodeStream(stream, null, owner.decodeOptions);
			stream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Posted even after an exception, so the panel refreshes either way; if opening the URL
		// fails, the bitmap keeps its earlier value.
		SnsLibManager.instance.handler.post(owner.notifier);
	}

}
