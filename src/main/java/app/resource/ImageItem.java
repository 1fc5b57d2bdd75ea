/*
 * Describes one item shown in a panel, built either from an ItemInfo or from a ready bitmap. The
 * ItemInfo constructor starts a background download that later fills bitmap and posts notifier,
 * which refreshes the manager's panel view. Meanwhile the constructor copies name, detail, type,
 * counts, parameters and usable positions into public fields. release recycles the bitmap and
 * drops the entries list.
 */
package app.resource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;

import app.dialog.SnsLibManager;
import app.notice.ItemInfo;

public final class ImageItem
{
	public ArrayList entries = new ArrayList();
	public Bitmap bitmap = null;
	public boolean enabled = true;
	public String text;
	public BitmapDrawable drawable = null;
	public String label;
	public int group;
	public int kind;

	public int priority;
	public String detail;
	public int slot;
	public long flags;
	public int amount;
	public int rateA;
	public int rateB;
	public int rateC;
	public int rateD;
	BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	Runnable notifier = new AdapterRefreshTask();
	public int index;
	public int position;

	public ImageItem(ItemInfo info, int position)
	{
		// Started first, yet decodeOptions and notifier already exist, because field initializers
		// run before the constructor body; the download may finish before the later fields are
		// set.
		new Thread(new ImageDownloadTask(this, info)).start();

		entries.add(info);

		// The quantity becomes a count after three newlines, padded to two digits and capped: 7
		// gives x07, 42 gives x42 and 150 gives x99.
		index = info.quantity;
		if (index < 10)
		{
			StringBuilder builder = new StringBuilder();
			text = builder.append("\n\n\nx0").append(index).toString();
		}
		else if (index > 99)
		{
			text = "\n\n\nx99";
		}
		else
		{
			StringBuilder builder = new StringBuilder();
			text = builder.append("\n\n\nx").append(index).toString();
		}

		label = info.name;
		detail = info.detail;
		kind = info.types[0];
		group = info.id;
		priority = info.genre;
		slot = info.viewGroup;
		flags = 0;
		// Types 1357001 and 1357002 read three or four comma-separated rates, and rateD is 0 when
		// there are only three: "5,10,20" gives 5, 10, 20, 0. Fewer parts are only logged, and a
		// non-number throws NumberFormatException.
		if (kind == 1357001
		|| kind == 1357002)
		{
			String[] split = info.paramString.split(",");
			if (split.length != 0)
			{
				if (split.length == 3)
				{
					rateA = Integer.parseInt(split[0]);
					rateB = Integer.parseInt(split[1]);
					rateC = Integer.parseInt(split[2]);
					rateD = 0;
				}
				else if (split.length > 3)
				{
					rateA = Integer.parseInt(split[0]);
					rateB = Integer.parseInt(split[1]);
					rateC = Integer.parseInt(split[2]);
					rateD = Integer.parseInt(split[3]);
				}
				else
				{
					SnsLibManager.logMessage("item_param_sから情報取得失敗");
				}
			}
		}
		else if (kind == 1357003)
		{
			String[] split = info.paramString.split(",");
			if (split.length != 0)
			{
				amount = Integer.parseInt(split[0]);
			}
		}

		// Each usable position p adds bit p-1: positions 1 and 3 give 0b101, which is 5. A 0
		// anywhere replaces everything with Long.MAX_VALUE and stops the loop. Because the bits
		// are added, a repeated 2 gives 4. A null array leaves flags at 0.
		if (info.usable != null)
		{
			long bit = 0;
			for (int i = 0; i < info.usable.length; ++i)
			{
				if (info.usable[i] == 0)
				{
					bit = Long.MAX_VALUE;
					break;
				}
				bit += 0x1L << (info.usable[i] - 1);
				String binary = Long.toBinaryString(bit);
				SnsLibManager.logMessage(new StringBuilder("使用可能箇所:").append(info.usable[i] - 1).append("bits:").append(binary).toString());
			}
			flags = bit;
		}
		this.position = position;
		SnsLibManager.logMessage(new StringBuilder("使用可能箇所:").append(flags).toString());
	}

	/**
	 * Wraps the given bitmap in a drawable and sets priority 9000 and ARGB_4444 decode options; no
	 * download starts and entries stays empty.
	 */
	public ImageItem(Bitmap type)
	{
		drawable = new BitmapDrawable(type);
		priority = 9000;
		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
		decodeOptions.inPurgeable = true;
	}

	/**
	 * After this call entries is null, so a second call throws NullPointerException at the clear.
	 */
	public final void release()
	{
		if (bitmap != null)
		{
			bitmap.recycle();
			bitmap = null;
		}
		entries.clear();
		entries = null;
		try
		{
			finalize();
		}
		catch (Throwable th)
		{
			th.printStackTrace();
		}
	}
}
