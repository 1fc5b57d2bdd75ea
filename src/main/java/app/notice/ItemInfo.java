/*
 * Public fields with no checks: strings and arrays stay null and ints stay 0 until ItemPacket
 * fills them.
 */
package app.notice;

/**
 * One item of the server's item list, filled by ItemPacket.
 */
public final class ItemInfo {
    public int id;
    public String name;
    public String detail;
    public int genre;
    public int quantity;
    public String paramString;
    public String imageUrl;
    public int viewGroup;
    public int[] types;
    public int[] usable;
    public int effect1;
    public int effect2;
    public int effect3;
    public int effect4;
}
