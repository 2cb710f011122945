// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make.
// The runtime's trace of programs entered and left, on java.util.logging at FINE.
package com.iscobol.logger;

public class Logger {
    private final java.util.logging.Logger log = java.util.logging.Logger.getLogger("com.iscobol");

    public void info(String message) {
        log.fine(message);
    }
}
