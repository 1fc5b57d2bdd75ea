/*
 * Round-trips an Integer, Float, Boolean, String and Long through encodeValue and decodeValue;
 * equals also compares boxed types, so 7L must come back as a Long.
 */
package app.storage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FileUtilTest {

    @Test
    public void eachEncodedKindDecodesToItsValue() {
        for (Object value : new Object[]{42, 1.5f, true, "abc", 7L}) {
            assertEquals(value, FileUtil.decodeValue(FileUtil.encodeValue(value)));
        }
    }
}
