package fontresource;

/**
 * Stand-in for androidx.core's FontResourcesParserCompat.FontFamilyFilesResourceEntry (a font
 * family read from a font resource). app.font.FontProvider only names it as a parameter type.
 */
public final class FontFamily {
}
