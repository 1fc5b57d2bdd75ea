package view.compat;

/**
 * Stand-in for androidx.core's ContentInfoCompat (content handed to a view, e.g. a paste). The
 * classes here only pass it on and read none of it.
 */
final class ContentInfoCompat {
}
