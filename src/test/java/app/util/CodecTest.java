package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class CodecTest {

    @Test
    public void encodedSaveStringReadsBackAndHoldsNoComma() {
        Codec.key = "SECRET_KEY_PLACEHOLDER";
        String save = "{\"system\":{\"seq_code\":3},\"event\":{\"name\":\"イベント,1\"}}";
        String encoded = Codec.encode(save);
        assertFalse(encoded.contains(",") || encoded.contains("seq_code"));
        assertEquals(save, Codec.decode(encoded));
    }
}
