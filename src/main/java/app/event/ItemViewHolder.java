/*
 * Keeps a row's text view so recycled rows skip lookup.
 */
package app.event;

import sys.CustomText;

final class ItemViewHolder {
    CustomText text;
}
