// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make.
// A new run unit: the program to run instead, and its arguments.
package com.iscobol.rts;

public class NewRunUnitException extends RuntimeException {
    public final IscobolCall call;
    public final Object[] argv;

    public NewRunUnitException(IscobolCall call, Object[] argv) {
        this.call = call;
        this.argv = argv;
    }
}
