/*
 * Plain holder with public mutable fields and no methods. Because it is Serializable, the object
 * can go through Java object serialization as one unit.
 */
package app.resource;

import java.io.Serializable;

/**
 * A shortcut slot's saved item, written as shortcutitem_<game id>_<slot>.
 */
public final class ShortcutData implements Serializable
{
	public int itemType;
	public int itemId;
	public int count;
	public int useSpot;
	public int checkType;
	public String text;
	public long limitTime;
	public int dynamicItemId;
	public int checkValue;
	public int itemIndex;
	public String iconPath;
}
