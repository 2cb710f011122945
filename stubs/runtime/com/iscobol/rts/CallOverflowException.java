// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make.
// CALL ... ON OVERFLOW: the called program could not be found or made.
package com.iscobol.rts;

public class CallOverflowException extends Exception {
    public CallOverflowException(String name, Throwable cause) {
        super("Program not found: " + name, cause);
    }
}
