// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make.
// The intrinsic functions.
package com.iscobol.rts;

import com.iscobol.types.CobolVar;
import com.iscobol.types.NumericVar;
import com.iscobol.types.PicX;

public class Functions {
    /** FUNCTION LENGTH: the item's size in bytes. */
    public static NumericVar length(CobolVar item) {
        NumericVar n = Factory.getNumLiteral(0, 9, 0, false);
        n.set(item.length());
        return n;
    }

    /** FUNCTION UPPER-CASE: a new item with the letters in upper case. */
    public static PicX upperCase(CobolVar item) {
        return Factory.getStrLiteral(item.toString().toUpperCase());
    }
}
