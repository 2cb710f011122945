// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make.
// An INITIAL program: every call gets a new instance, with its data as declared.
package com.iscobol.rts;

public interface IsInitial {
}
