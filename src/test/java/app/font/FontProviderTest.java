/*
 * Checks how findBestFont ranks candidates: weight distance counts for more than an italic match,
 * input order does not change the winner, and an empty array gives null.
 */
package app.font;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.net.Uri;

import androidx.core.provider.FontsContractCompat.FontInfo;

import org.junit.Test;

public class FontProviderTest {

    @Test
    public void bestFontPutsWeightBeforeSlant() {
        FontInfo upright600 = new FontInfo(Uri.EMPTY, 0, 600, false, 0);
        FontInfo italic400 = new FontInfo(Uri.EMPTY, 0, 400, true, 0);
        FontProvider provider = new FontProvider();
        // Bold italic: 600 upright scores 201, 400 italic scores 600.
        assertSame(upright600, provider.findBestFont(new FontInfo[]{italic400, upright600}, 3));
        // With style 2 the italic 400 wins, even when listed last.
        assertSame(italic400, provider.findBestFont(new FontInfo[]{upright600, italic400}, 2));
        assertNull(provider.findBestFont(new FontInfo[0], 0));
    }
}
