// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make.
// A compiled program: the runtime versions it was made by and needs.
package com.iscobol.rts;

public interface IscobolClass {
    int iscobolVersion();

    int iscobolRequired();
}
