/*
 * Holds the fields of one dialog request, which setup sets all at once; until then they are empty
 * strings and zeros.
 */
package app.notice;

/**
 * One dialog request for ResetTask: title, message, dialog type (1 to 8), server code and the
 * home-app launch option its site button uses.
 */
public final class Action {
    private String title = "";
    private String message = "";
    private int type;
    private String text = "";
    private int kind;

    /**
     * The event-change notice: a confirm-only dialog (type 7), after which the start-up goes on.
     */
    public final void initDefaults() {
        // Overwrites every field, so calling this after setup replaces that request.
        setup("イベント情報", "イベント情報が更新されました。", 7, "000", 4);
    }

    public final void setup(String title, String message, int type, String text, int kind) {
        this.title = title;
        this.message = message;
        this.type = type;
        this.text = text;
        this.kind = kind;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getMessage() {
        return this.message;
    }

    public final int getType() {
        return this.type;
    }

    public final String getText() {
        return this.text;
    }

    public final int getKind() {
        return this.kind;
    }
}
