// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make.
// STOP RUN: ends the run unit with an exit code.
package com.iscobol.rts;

public class StopRunException extends RuntimeException {
    private final int exitCode;

    public StopRunException(int exitCode) {
        super("STOP RUN " + exitCode, null, false, false);
        this.exitCode = exitCode;
    }

    public int getExitCode() {
        return exitCode;
    }
}
