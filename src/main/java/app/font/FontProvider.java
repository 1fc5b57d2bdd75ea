/*
 * Builds Typeface objects from font data and picks the font that best fits a style. Loading copies
 * stream or resource bytes into a temporary file from TypefaceCompatUtil and creates the Typeface
 * from that path. The file is deleted whether the copy succeeds, fails or throws. Best-match
 * selection scores each candidate through a FontStyleResolver.
 */
package app.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.graphics.TypefaceCompatUtil;
import androidx.core.provider.FontsContractCompat.FontInfo;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

class FontProvider
{
	/**
	 * Style bit 1 asks for weight 700 instead of 400, and bit 2 asks for italic. The score is
	 * twice the weight gap, plus 1 if italic differs, so weight dominates: for bold italic, a 700
	 * upright font scores 1 and a 400 italic font scores 601. The lowest score wins, ties keep the
	 * earlier font, and an empty array gives null.
	 */
	private static Object selectBestMatch(Object[] fonts, int style, FontStyleResolver resolver)
	{
		int weight = (style & 1) == 0 ? 400 : 700;
		boolean italic = (style & 2) != 0;
		Object best = null;
		int bestScore = Integer.MAX_VALUE;

		for (Object font : fonts)
		{
			int score = resolver.getWeight(font) - weight;
			if (score < 0) score = -score;
			score *= 2;
			if (resolver.isItalic(font) != italic) score++;

			if (best == null || bestScore > score)
			{
				best = font;
				bestScore = score;
			}
		}
		return best;
	}

	@SuppressLint("BanConcurrentHashMap")
	private ConcurrentHashMap fontCache;

	FontProvider()
	{
		fontCache = new ConcurrentHashMap();
	}

	public Typeface findFromFontFamily(Context context, FontFamilyFilesResourceEntry family, Resources resources, int style)
	{
		throw null;
	}

	public Typeface findFromFontInfo(Context context, FontInfo[] fontInfo, int style)
	{
		throw null;
	}

	/**
	 * Returns null if no temp file is available, the copy fails or a RuntimeException occurs; any
	 * other throwable is rethrown after the file is deleted.
	 */
	protected Typeface createFromStream(Context context, InputStream stream)
	{
		Typeface tf = null;
		final File file = TypefaceCompatUtil.getTempFile(context);
		if (file == null) return null;
		try
		{
			if (TypefaceCompatUtil.copyToFile(file, stream))
			{
				tf = Typeface.createFromFile(file.getPath());
				file.delete();
			}
			else
			{
				file.delete();
			}
		}
		catch (RuntimeException e)
		{
			file.delete();
		}
		catch (Throwable th)
		{
			file.delete();
			throw th;
		}
		return tf;
	}

	/**
	 * Same temporary-file flow and null results as createFromStream, with the bytes copied from
	 * the resource at index.
	 */
	public Typeface createFromResource(Context context, Resources resources, int index, String path, int style)
	{
		Typeface tf = null;
		final File file = TypefaceCompatUtil.getTempFile(context);
		if (file == null) return null;
		try
		{
			if (TypefaceCompatUtil.copyToFile(file, resources, index))
			{
				tf = Typeface.createFromFile(file.getPath());
				file.delete();
			}
			else
			{
				file.delete();
			}
		}
		catch (RuntimeException e)
		{
			file.delete();
		}
		catch (Throwable th)
		{
			file.delete();
			throw th;
		}
		return tf;
	}

	/**
	 * The cast holds because selectBestMatch returns an element of the given array, or null when
	 * it is empty.
	 */
	protected FontInfo findBestFont(FontInfo[] fontInfo, int style)
	{
		return (FontInfo)selectBestMatch(fontInfo, style, new FontInfoScorer());
	}
}
