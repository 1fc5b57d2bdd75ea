/*
 * Holds the music player's track titles in one public array indexed by track id, so its length of
 * 29 fixes the valid ids at 0 to 28.
 */
package data;

/**
 * Titles of the music player's tracks, indexed by track id (0 to 28). Placeholder titles.
 */
public final class TrackNames {
    /**
     * The array is public and not final, so callers can replace it or edit entries in place, and a
     * track id outside 0 to 28 indexes past its end.
     */
    public static String[] titles = {
            "Track 00",
            "Track 01",
            "Track 02",
            "Track 03",
            "Track 04",
            "Track 05",
            "Track 06",
            "Track 07",
            "Track 08",
            "Track 09",
            "Track 10",
            "Track 11",
            "Track 12",
            "Track 13",
            "Track 14",
            "Track 15",
            "Track 16",
            "Track 17",
            "Track 18",
            "Track 19",
            "Track 20",
            "Track 21",
            "Track 22",
            "Track 23",
            "Track 24",
            "Track 25",
            "Track 26",
            "Track 27",
            "Track 28"
    };
}
