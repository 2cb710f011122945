// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make.
// Carries a checked exception through a paragraph that may throw none.
package com.iscobol.rts;

public class WrapperException extends RuntimeException {
    public WrapperException(Exception cause) {
        super(cause);
    }
}
