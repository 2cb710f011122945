// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make.
package com.iscobol.gui;

import com.iscobol.gui.server.ScrFactory;

public class ScreenUtility {
    /** The screens of this run are Swing windows: their environment is made here. */
    public static void setGuiFactory() {
        ScrFactory.getGUIEnviroment();
    }
}
