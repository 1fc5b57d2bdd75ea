/*
 * The fields stay null and 0 until set; no parsing of the line happens here.
 */
package app.net;

/** An entry of the resource list, from one line "name,version,url". */
public class ResourceEntry {

    public String name;
    public int version;
    public String url;
}
