package view.compat;

/**
 * Stand-in for androidx.core's OnReceiveContentViewBehavior: takes the content a view receives and
 * returns the part it leaves unhandled.
 */
interface OnReceiveContentViewBehavior {

    ContentInfoCompat onReceiveContent(ContentInfoCompat payload);
}
