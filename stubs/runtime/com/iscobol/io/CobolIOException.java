// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make.
// An I/O statement that failed, with the file status it left.
package com.iscobol.io;

public class CobolIOException extends RuntimeException {
    public CobolIOException(String status, Throwable cause) {
        super("file status " + status, cause);
    }

    public CobolIOException(CobolIOException cause) {
        super(cause.getMessage(), cause);
    }

    /** Whether an I/O error that no declarative handles may pass: in this runtime none may. */
    public static boolean isErrorsOk(boolean b) {
        return false;
    }
}
