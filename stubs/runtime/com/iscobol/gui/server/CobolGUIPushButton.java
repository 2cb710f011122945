// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make. A push button: pressing it ends the ACCEPT with its EXCEPTION-VALUE as the key.
package com.iscobol.gui.server;

import java.awt.Component;

import javax.swing.JButton;

public class CobolGUIPushButton extends BaseGUIControl {

    CobolGUIPushButton(String name, BaseGUIControl screen) {
        super(name, screen);
    }

    @Override
    Component makeComponent(CobolGUIWindow window) {
        JButton button = new JButton(title);
        button.setFont(font(window));
        button.addActionListener(e -> window.post(props.get("EXCEPTION-VALUE").toint(), 0));
        return button;
    }
}
