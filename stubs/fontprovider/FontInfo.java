package fontprovider;

/**
 * Stand-in for androidx.core's FontsContractCompat.FontInfo (one font a font provider offers).
 * It holds the weight and slant that app.font's scoring reads.
 */
public final class FontInfo {

    private final int weight;
    private final boolean italic;

    public FontInfo(int weight, boolean italic) {
        this.weight = weight;
        this.italic = italic;
    }

    public int getWeight() {
        return weight;
    }

    public boolean isItalic() {
        return italic;
    }
}
