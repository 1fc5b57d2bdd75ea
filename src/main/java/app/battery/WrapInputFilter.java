/*
 * Input filter that rewrites each inserted range of text so that no line is wider than the
 * TextView's width minus its left and right compound padding. It places a newline before the
 * character that would overflow. Only the inserted source range is measured; dest and its indexes
 * are never read.
 */
package app.battery;

import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.widget.TextView;

public final class WrapInputFilter implements InputFilter
{
    private final TextView textView;

    public WrapInputFilter(TextView textView)
    {
        this.textView = textView;
    }

    // Inserts line breaks wherever the text would exceed the view's inner width.
    @Override
    public final CharSequence filter(CharSequence charSequence, int indexBegin, int indexEnd, Spanned dest, int indexDestBegin, int indexDestEnd)
    {
        TextPaint paint = this.textView.getPaint();
        int padding = this.textView.getCompoundPaddingLeft() + this.textView.getCompoundPaddingRight();
        // Before layout, getWidth is 0 and the limit is negative, so every character overflows:
        // "AB" becomes "\nA\nB".
        float widthAllowed =  this.textView.getWidth() - padding;

        SpannableStringBuilder modified = new SpannableStringBuilder();

        int oldIndex  = indexBegin;
        int index     = indexBegin;

        while (index < indexEnd)
        {
            int newIndex = index + 1;
            float widthNew = Layout.getDesiredWidth(charSequence, oldIndex, newIndex, paint);
            // Measures the pending run including the current character. With a limit of 100 and 30
            // px per character, "ABCDE" overflows at D (120), emits "ABC\n", restarts at D and
            // ends as "ABC\nDE".
            if (widthNew > widthAllowed)
            {
                modified.append(charSequence.subSequence(oldIndex, index));
                modified.append("\n");
                oldIndex = index;
            }
            else if (charSequence.charAt(index) == '\n')
            {
                modified.append(charSequence.subSequence(oldIndex, index));
                oldIndex = index;
            }

            index = newIndex;
        }

        // Appends the last run, which never got a break of its own.
        if (oldIndex < indexEnd)
        {
            modified.append(charSequence.subSequence(oldIndex, indexEnd));
        }

        return modified;
    }
}
