// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make. A layout manager by handle: LM-ZOOM, whose controls grow and shrink with the
// window from their places at display.
package com.iscobol.gui.server;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.util.Map;

import javax.swing.JComponent;

public class LayoutCmp implements LayoutManager {

    /** The handle of a new layout manager of that name. */
    public static int getLayout(String name) {
        return ScrFactory.getGUIEnviroment().register(new LayoutCmp());
    }

    @Override
    public void layoutContainer(Container parent) {
        Map<?, ?> design = (Map<?, ?>) ((JComponent) parent).getClientProperty(CobolGUIWindow.DESIGN);
        Dimension size = parent.getPreferredSize();
        double x = parent.getWidth() / (double) size.width, y = parent.getHeight() / (double) size.height;
        for (Component c : parent.getComponents()) {
            Rectangle r = (Rectangle) design.get(c);
            c.setBounds((int) (r.x * x), (int) (r.y * y), (int) (r.width * x), (int) (r.height * y));
        }
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return parent.getPreferredSize();
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(0, 0);
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }
}
