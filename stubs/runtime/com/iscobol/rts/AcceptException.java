// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make.
// ACCEPT ended by an exception key or event (the ON EXCEPTION branch).
package com.iscobol.rts;

public class AcceptException extends RuntimeException {
    public final int key;

    public AcceptException(int key) {
        super("exception key " + key, null, false, false);
        this.key = key;
    }
}
