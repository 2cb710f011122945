// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make.
// A program that can be called with USING items.
package com.iscobol.rts;

public interface IscobolCall {
    Object call(Object[] args);
}
