/*
 * Base for one view attribute that the platform has only from a given SDK. At or above sdkVersion,
 * getValue and setValue call the subclass's readValue and writeValue. Below it, the value is
 * stored as a view tag under tagKey.
 */
package view.compat;

import android.os.Build;
import android.view.View;

abstract class TaggedViewProperty {

    private final int tagKey;
    private final Class valueType;
    private final int flags;
    private final int sdkVersion;

    abstract Object readValue(View view);

    abstract void writeValue(View view, Object obj);

    final boolean booleanEquals(Boolean first, Boolean second) {
        boolean flag = true;
        if (first == null) {
            first = Boolean.valueOf(false);
        }
        if (second == null) {
            second = Boolean.valueOf(false);
        }
        if (first.booleanValue() != second.booleanValue()) {
            flag = false;
        }
        return flag;
    }

    final Object getValue(View view) {
        boolean flag = true;
        if (Build.VERSION.SDK_INT < sdkVersion) {
            flag = false;
        }
        if (flag) {
            return readValue(view);
        }
        Object obj = view.getTag(tagKey);
        // A missing tag, or a tag of another type, reads as null.
        if (valueType.isInstance(obj)) {
            return obj;
        } else {
            return null;
        }
    }

    final void setValue(View view, Object obj) {
        boolean flag = false;
        if (Build.VERSION.SDK_INT >= sdkVersion) {
            flag = true;
        }
        if (flag) {
            writeValue(view, obj);
        } else if (valuesDiffer(getValue(view), obj)) {
            ViewHelper.prepareForChange(view);
            view.setTag(tagKey, obj);
            ViewHelper.notifyChange(view, flags);
        }
    }

    abstract boolean valuesDiffer(Object oldValue, Object newValue);

    TaggedViewProperty(int key, Class type, int changeFlags, int minSdk) {
        tagKey = key;
        valueType = type;
        flags = changeFlags;
        sdkVersion = minSdk;
    }
}
