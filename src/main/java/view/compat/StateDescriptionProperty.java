/*
 * Backs the view state description. From SDK 30 the View getter and setter are used; below that
 * the base class keeps the text in a view tag and passes change flag 64 when it changes.
 */
package view.compat;

import android.text.TextUtils;
import android.view.View;

import com.tellenix.hanabi.R;

final class StateDescriptionProperty extends TaggedViewProperty {

    @Override
    final boolean valuesDiffer(Object oldValue, Object newValue) {
        return !TextUtils.equals((CharSequence) oldValue, (CharSequence) newValue);
    }

    @Override
    final Object readValue(View view) {
        return view.getStateDescription();
    }

    @Override
    final void writeValue(View view, Object obj) {
        view.setStateDescription((CharSequence) obj);
    }

    StateDescriptionProperty(Class type) {
        super(R.id.tag_state_description, type, 64, 30);
    }
}
