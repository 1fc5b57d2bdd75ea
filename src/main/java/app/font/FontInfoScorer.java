/*
 * Lets the scorer read style from font provider results; any other object passed in fails the
 * FontInfo cast with ClassCastException.
 */
package app.font;

import androidx.core.provider.FontsContractCompat.FontInfo;

/**
 * Reads weight and slant from the FontInfo entries a font provider returns.
 */
final class FontInfoScorer implements FontStyleResolver
{
	@Override
	public int getWeight(Object font)
	{
		return ((FontInfo)font).getWeight();
	}

	@Override
	public boolean isItalic(Object font)
	{
		return ((FontInfo)font).isItalic();
	}
}
