// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make.
// EXIT SECTION: leaves the paragraphs being performed.
package com.iscobol.rts;

public class ExitSectionException extends RuntimeException {
    public ExitSectionException() {
        super(null, null, false, false);
    }
}
