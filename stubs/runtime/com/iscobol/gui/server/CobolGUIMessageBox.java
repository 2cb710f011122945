// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make. DISPLAY MESSAGE BOX: a modal dialog with its text and title.
package com.iscobol.gui.server;

import com.iscobol.types.CobolVar;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

public class CobolGUIMessageBox {
    private String text = "", title = ScrFactory.getGUIEnviroment().progName;
    private int timeout;

    public CobolGUIMessageBox setText(String text) {
        this.text = text;
        return this;
    }

    public CobolGUIMessageBox setTitle(CobolVar title) {
        this.title = title.toString().stripTrailing();
        return this;
    }

    /** Seconds until the box closes by itself; null or 0: it waits for the user. */
    public CobolGUIMessageBox setAcceptTimeout(CobolVar seconds) {
        timeout = seconds == null ? 0 : seconds.toint();
        return this;
    }

    /** Shows the box and waits until it is closed. */
    public void show(Object parent) {
        CobolGUIEnvironment.onEdt(() -> {
            JDialog dialog = new JOptionPane(text, JOptionPane.INFORMATION_MESSAGE).createDialog(title);
            if (timeout > 0) {
                Timer timer = new Timer(timeout * 1000, e -> dialog.dispose());
                timer.setRepeats(false);
                timer.start();
            }
            dialog.setVisible(true);
            dialog.dispose();
        });
    }
}
