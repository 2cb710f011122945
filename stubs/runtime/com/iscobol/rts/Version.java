// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make.
// The runtime version, against the version each program needs.
package com.iscobol.rts;

public class Version {
    public static final int RUNTIME = 995;

    public static void checkVersion(IscobolClass program) {
        if (program.iscobolRequired() > RUNTIME) {
            throw new IllegalStateException(program.getClass().getName() + " needs runtime " + program.iscobolRequired() + ", this is " + RUNTIME);
        }
    }
}
