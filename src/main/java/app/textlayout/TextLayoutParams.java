/*
 * Holds text layout settings (paint, text direction, break strategy, hyphenation frequency), built
 * through TextParamsBuilder or read from a platform PrecomputedText.Params. equals and isSameAs
 * compare paint attributes one by one instead of comparing paint objects, and hashCode hashes
 * those attributes too. Locale handling depends on API level: 24 and above use the paint's locale
 * list, older levels the single locale.
 */
package app.textlayout;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams {
    private final TextDirectionHeuristic direction;
    private final int breakStrategy;

    private final TextPaint paint;
    private final int hyphenationFrequency;

    /**
     * Package-private, reached through TextParamsBuilder.build. The paint is stored by reference,
     * so later changes to that TextPaint show up in equals, hashCode and toString.
     */
    @SuppressLint("NewApi")
    TextLayoutParams(TextPaint textPaint, TextDirectionHeuristic heuristic, int strategy, int frequency) {
        if (Build.VERSION.SDK_INT >= 29) {
            new PrecomputedText.Params.Builder(textPaint).setBreakStrategy(strategy).setHyphenationFrequency(frequency).setTextDirection(heuristic).build();
        }
        this.paint = textPaint;
        this.direction = heuristic;
        this.breakStrategy = strategy;
        this.hyphenationFrequency = frequency;
    }

    /**
     * Reads the four settings from the platform params object.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        this.paint = params.getTextPaint();
        this.direction = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    /**
     * Two instances are equal when isSameAs holds and both point to the same direction heuristic
     * object; direction is compared by identity.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TextLayoutParams)) {
            return false;
        }
        TextLayoutParams textLayoutParams = (TextLayoutParams) obj;
        if (isSameAs(textLayoutParams)) {
            return this.direction == textLayoutParams.direction;
        }
        return false;
    }

    public final int getBreakStrategy() {
        return this.breakStrategy;
    }

    public final int getHyphenationFrequency() {
        return this.hyphenationFrequency;
    }

    public final TextDirectionHeuristic getTextDirection() {
        return this.direction;
    }

    public final TextPaint getTextPaint() {
        return this.paint;
    }

    /**
     * Hashes the attributes isSameAs compares, apart from font feature settings, plus direction
     * and the two integers. The locale argument follows the same API 24 split as isSameAs.
     */
    @Override
    public final int hashCode() {
        if (Build.VERSION.SDK_INT >= 24) {
            return Objects.hash(Float.valueOf(this.paint.getTextSize()), Float.valueOf(this.paint.getTextScaleX()), Float.valueOf(this.paint.getTextSkewX()), Float.valueOf(this.paint.getLetterSpacing()), Integer.valueOf(this.paint.getFlags()), this.paint.getTextLocales(), this.paint.getTypeface(), Boolean.valueOf(this.paint.isElegantTextHeight()), this.direction, Integer.valueOf(this.breakStrategy), Integer.valueOf(this.hyphenationFrequency));
        }
        return Objects.hash(Float.valueOf(this.paint.getTextSize()), Float.valueOf(this.paint.getTextScaleX()), Float.valueOf(this.paint.getTextSkewX()), Float.valueOf(this.paint.getLetterSpacing()), Integer.valueOf(this.paint.getFlags()), this.paint.getTextLocale(), this.paint.getTypeface(), Boolean.valueOf(this.paint.isElegantTextHeight()), this.direction, Integer.valueOf(this.breakStrategy), Integer.valueOf(this.hyphenationFrequency));
    }

    /**
     * Compares everything except text direction: the two integers, then size, scale, skew, letter
     * spacing, font feature settings, flags, elegant height, locales and typeface, returning false
     * at the first difference. Floats are compared with !=, so values must match exactly.
     */
    @SuppressLint("NewApi")
    public final boolean isSameAs(TextLayoutParams textLayoutParams) {
        if (this.breakStrategy != textLayoutParams.breakStrategy) {
            return false;
        }
        if (this.hyphenationFrequency != textLayoutParams.hyphenationFrequency) {
            return false;
        }
        if (this.paint.getTextSize() != textLayoutParams.paint.getTextSize()) {
            return false;
        }
        if (this.paint.getTextScaleX() != textLayoutParams.paint.getTextScaleX()) {
            return false;
        }
        if (this.paint.getTextSkewX() != textLayoutParams.paint.getTextSkewX()) {
            return false;
        }
        if (this.paint.getLetterSpacing() != textLayoutParams.paint.getLetterSpacing() || !TextUtils.equals(this.paint.getFontFeatureSettings(), textLayoutParams.paint.getFontFeatureSettings()) || this.paint.getFlags() != textLayoutParams.paint.getFlags() || this.paint.isElegantTextHeight() != textLayoutParams.paint.isElegantTextHeight()) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            if (!this.paint.getTextLocales().equals(textLayoutParams.paint.getTextLocales())) {
                return false;
            }
        } else if (!this.paint.getTextLocale().equals(textLayoutParams.paint.getTextLocale())) {
            return false;
        }
        // A null typeface on one side matches only a null typeface on the other.
        if (this.paint.getTypeface() == null) {
            if (textLayoutParams.paint.getTypeface() != null) {
                return false;
            }
        } else if (!this.paint.getTypeface().equals(textLayoutParams.paint.getTypeface())) {
            return false;
        }
        return true;
    }

    /**
     * Prints size, scale, skew, letter spacing, elegant height, locale, typeface, direction and
     * the two integers, adding font variation settings on API 26 and above; paint flags and font
     * feature settings are left out.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("textSize=" + this.paint.getTextSize());
        sb.append(", textScaleX=" + this.paint.getTextScaleX());
        sb.append(", textSkewX=" + this.paint.getTextSkewX());
        sb.append(", letterSpacing=" + this.paint.getLetterSpacing());
        sb.append(", elegantTextHeight=" + this.paint.isElegantTextHeight());
        if (Build.VERSION.SDK_INT >= 24) {
            sb.append(", textLocale=" + this.paint.getTextLocales());
        } else {
            sb.append(", textLocale=" + this.paint.getTextLocale());
        }
        sb.append(", typeface=" + this.paint.getTypeface());
        if (Build.VERSION.SDK_INT >= 26) {
            sb.append(", variationSettings=" + this.paint.getFontVariationSettings());
        }
        sb.append(", textDir=" + this.direction);
        sb.append(", breakStrategy=" + this.breakStrategy);
        sb.append(", hyphenationFrequency=" + this.hyphenationFrequency);
        sb.append("}");
        return sb.toString();
    }
}
