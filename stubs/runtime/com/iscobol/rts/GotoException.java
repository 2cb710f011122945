// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make.
// GO TO: the paragraph to go on at.
package com.iscobol.rts;

public class GotoException extends RuntimeException {
    public final int parNum;

    public GotoException(int parNum) {
        super(null, null, false, false);
        this.parNum = parNum;
    }
}
