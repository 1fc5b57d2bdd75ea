/*
 * Collects layout settings around a fixed TextPaint and turns them into TextLayoutParams; each
 * setter returns the builder so calls can be chained.
 */
package app.textlayout;

import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;

public final class TextParamsBuilder {
    private int breakStrategy;
    private int hyphenationFrequency;
    private final TextPaint paint;
    private TextDirectionHeuristic direction;

    /**
     * Defaults are break strategy 1, hyphenation frequency 1 and first-strong direction falling
     * back to left-to-right, used unless a setter overrides them.
     */
    public TextParamsBuilder(TextPaint textPaint) {
        this.paint = textPaint;
        this.breakStrategy = 1;
        this.hyphenationFrequency = 1;
        this.direction = TextDirectionHeuristics.FIRSTSTRONG_LTR;
    }

    public final TextParamsBuilder setBreakStrategy(int strategy) {
        this.breakStrategy = strategy;
        return this;
    }

    public final TextParamsBuilder setHyphenationFrequency(int frequency) {
        this.hyphenationFrequency = frequency;
        return this;
    }

    public final TextParamsBuilder setTextDirection(TextDirectionHeuristic heuristic) {
        this.direction = heuristic;
        return this;
    }

    /**
     * Can be called repeatedly; each result shares the same paint and takes the settings current
     * at that call.
     */
    public final TextLayoutParams build() {
        return new TextLayoutParams(this.paint, this.direction, this.breakStrategy, this.hyphenationFrequency);
    }
}
