/*
 * Callers must handle null, which here always means there is no notice to show.
 */
package app.message;

/**
 * Start-up notice shown before the title request: {title, message}. The app carries no notice,
 * so getNotice returns null and the title request goes out at once.
 */
public final class MessageTable {
    public final String[] getNotice() {
        return null;
    }
}
