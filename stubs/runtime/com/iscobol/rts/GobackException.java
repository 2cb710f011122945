// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make.
// GOBACK: back to the caller, with a value to return or none (go).
package com.iscobol.rts;

import com.iscobol.types.CobolVar;

public class GobackException extends RuntimeException {
    public static final GobackException go = new GobackException(null);
    private final CobolVar returnValue;

    public GobackException(CobolVar returnValue) {
        super(null, null, false, false);
        this.returnValue = returnValue;
    }

    public CobolVar getReturnValue() {
        return returnValue;
    }
}
