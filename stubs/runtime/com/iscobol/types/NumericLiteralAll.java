// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make. ALL literal-digit (and ZERO): as alphanumeric it fills whatever it meets.
package com.iscobol.types;

import java.util.Arrays;

public class NumericLiteralAll extends NumericVar {

    public NumericLiteralAll(long digit) {
        super(new byte[1], 0, 1, null, DISPLAY, 1, 0, false);
        set(digit);
    }

    byte[] fill(int n) {
        byte[] b = new byte[n];
        Arrays.fill(b, getMemory()[0]);
        return b;
    }

    @Override
    public void moveTo(CobolVar dst) {
        if (dst instanceof NumericVar) {
            super.moveTo(dst);
        } else {
            System.arraycopy(fill(dst.len), 0, dst.getMemory(), dst.getOffset(), dst.len);
        }
    }
}
