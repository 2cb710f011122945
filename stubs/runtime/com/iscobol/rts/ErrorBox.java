// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make.
// The error that ends a program run standalone: shown on the standard error stream.
package com.iscobol.rts;

public class ErrorBox {
    public static void show(Throwable error) {
        error.printStackTrace();
    }
}
