/*
 * Pairs a text with a kind number: a new instance holds empty text and kind 0, and each setter
 * replaces the text and fixes the kind at 1 or 2.
 */
package app.notice;

public final class PendingAction {
    // テキストとその種別
    private String text;
    private int kind;
    public PendingAction() {
         this.text = "";
          this.kind = 0;
    }
    public final String getText() {
        return this.text;
    }
    public final int getKind() {
        return this.kind;
    }
    public final void setTextType1(String text) {
        this.text = text;
        this.kind = 1;
    }
    public final void setTextType2(String text) {
        this.text = text;
        this.kind = 2;
    }
}
