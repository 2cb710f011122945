// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make.
package com.iscobol.logger;

public class LoggerFactory {
    private static final Logger logger = new Logger();

    /** The logger of a trace category. */
    public static Logger get(int category) {
        return logger;
    }
}
