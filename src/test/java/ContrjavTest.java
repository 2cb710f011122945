/*
 * Checks that CONTRJAV overwrites a 10-byte item filled with X with the java.version property,
 * left-aligned and padded with spaces.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.iscobol.types.PicX;

import org.junit.jupiter.api.Test;

class ContrjavTest {

    @Test
    void theCallersFieldHoldsTheJavaVersionPaddedWithSpaces() throws Exception {
        PicX version = Items.x(10, "XXXXXXXXXX");
        Items.call("CONTRJAV", version);
        assertEquals(String.format("%-10s", System.getProperty("java.version")), version.toString());
    }
}
