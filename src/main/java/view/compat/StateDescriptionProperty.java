package view.compat;

import android.text.TextUtils;
import android.view.View;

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
        // Native from API 30. Earlier versions store the text in the view tag and report change
        // flag 64.
        super(0x7f0800e3, type, 64, 30);
    }
}
