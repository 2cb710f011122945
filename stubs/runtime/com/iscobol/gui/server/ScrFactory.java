// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make. Makes the GUI environment, windows, controls and message boxes.
package com.iscobol.gui.server;

public class ScrFactory {
    private static CobolGUIEnvironment environment;

    public static synchronized CobolGUIEnvironment getGUIEnviroment() {
        if (environment == null) {
            environment = new CobolGUIEnvironment();
        }
        return environment;
    }

    public static CobolGUIWindow getGUIDisplayWindow(String type) {
        return new CobolGUIWindow(type);
    }

    public static CobolGUIMessageBox getGUIMessageBox() {
        return new CobolGUIMessageBox();
    }

    /** A screen: the controls declared on it. */
    public static BaseGUIControl getControl(String name, Object b1, Object b2) {
        return new BaseGUIControl(name, null);
    }

    public static BaseGUIControl getGUIJavaBean(String name, BaseGUIControl screen) {
        return new CobolGUIJavaBean(name, screen);
    }

    public static BaseGUIControl getGUIPushButton(String name, BaseGUIControl screen) {
        return new CobolGUIPushButton(name, screen);
    }
}
