/*
 * Takes Object so that one scorer can rank different kinds of font entry.
 */
package app.font;

/**
 * Reads the weight and slant of one font entry for FontProvider's best-match scoring.
 */
interface FontStyleResolver
{
	int getWeight(Object font);

	boolean isItalic(Object font);
}
