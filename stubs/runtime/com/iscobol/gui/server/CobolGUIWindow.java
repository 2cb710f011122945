// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make. DISPLAY ... WINDOW and MODIFY of it: a Swing frame sized in cells of its font,
// whose buttons, keys (Esc 27, F1 1) and close box (96, event type 1) become the events that
// ACCEPT waits for.
package com.iscobol.gui.server;

import com.iscobol.types.CobolVar;
import com.iscobol.types.NumericVar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * In this stub setGraphical, setTitlePosition, setBackLow, setModal, setControlFont, setColor,
 * setTitleBar, setWithSystemMenu, setWithNoWrap and setLabelOffset ignore their argument and only
 * return the window. A window made here is therefore never modal and keeps Swing's default
 * colours. In the real runtime, a window displayed with MODAL blocks the other windows, and COLOR
 * sets its colours.
 */
public class CobolGUIWindow {
    static final String DESIGN = "cobol.design";
    private final BlockingQueue<int[]> events = new LinkedBlockingQueue<>();
    private final Map<Component, Rectangle> design = new HashMap<>();
    private float lines = 25, columns = 80;
    private String title = "";
    private boolean visible = true, resizable;
    private NumericVar handle;
    private LayoutManager layout;
    Font font;
    int cellWidth, cellHeight, id;
    JFrame frame;

    CobolGUIWindow(String type) {
        font = ScrFactory.getGUIEnviroment().font(null);
    }

    public CobolGUIWindow setGraphical(boolean graphical) {
        return this;
    }

    /** Cells as wide and high as the characters of the font of that handle. */
    public CobolGUIWindow setCellSize(String kind, CobolVar fontHandle) {
        font = ScrFactory.getGUIEnviroment().font(fontHandle);
        return this;
    }

    public CobolGUIWindow setSize(float lines, float columns) {
        this.lines = lines;
        this.columns = columns;
        return this;
    }

    public CobolGUIWindow setTitle(CobolVar title) {
        this.title = title.toString().stripTrailing();
        return this;
    }

    public CobolGUIWindow setTitlePosition(int position) {
        return this;
    }

    public CobolGUIWindow setBackLow(boolean backLow) {
        return this;
    }

    public CobolGUIWindow setVisible(CobolVar visible) {
        this.visible = visible.toint() != 0;
        return this;
    }

    public CobolGUIWindow setModal(boolean modal) {
        return this;
    }

    public CobolGUIWindow setControlFont(CobolVar fontHandle) {
        return this;
    }

    public CobolGUIWindow setColor(int color) {
        return this;
    }

    public CobolGUIWindow setTitleBar(boolean titleBar) {
        return this;
    }

    public CobolGUIWindow setWithSystemMenu(boolean systemMenu) {
        return this;
    }

    public CobolGUIWindow setWithNoWrap(boolean noWrap) {
        return this;
    }

    public CobolGUIWindow setResizable(boolean resizable) {
        this.resizable = resizable;
        return this;
    }

    public CobolGUIWindow setLabelOffset(CobolVar offset) {
        return this;
    }

    /** A layout manager by its handle (LayoutCmp.getLayout). */
    public CobolGUIWindow setLayoutManager(CobolVar layoutHandle) {
        layout = (LayoutManager) ScrFactory.getGUIEnviroment().object(layoutHandle);
        return this;
    }

    public CobolGUIWindow setHandle(NumericVar handle) {
        this.handle = handle;
        return this;
    }

    /** Opens the window; its handle goes into the handle item, and later screens go into it. */
    public CobolGUIWindow endDisplay() {
        CobolGUIEnvironment env = ScrFactory.getGUIEnviroment();
        CobolGUIEnvironment.onEdt(() -> {
            FontMetrics metrics = new JPanel().getFontMetrics(font);
            cellWidth = metrics.charWidth('0');
            cellHeight = metrics.getHeight();
            frame = new JFrame(title);
            JPanel content = new JPanel(layout);
            content.putClientProperty(DESIGN, design);
            content.setPreferredSize(new Dimension(Math.round(columns * cellWidth), Math.round(lines * cellHeight)));
            frame.setContentPane(content);
            frame.setResizable(resizable);
            frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    post(96, 1);
                }
            });
            key(content, KeyEvent.VK_ESCAPE, 27);
            key(content, KeyEvent.VK_F1, 1);
            frame.pack();
            frame.setVisible(visible);
        });
        id = env.register(this);
        if (handle != null) {
            handle.set(id);
        }
        env.current = this;
        return this;
    }

    /** MODIFY ... VISIBLE. */
    public CobolGUIWindow modifyVisible(boolean shown) {
        CobolGUIEnvironment.onEdt(() -> frame.setVisible(shown));
        return this;
    }

    public CobolGUIWindow endModify() {
        return this;
    }

    private void key(JComponent content, int keyCode, int key) {
        content.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(keyCode, 0), "key" + key);
        content.getActionMap().put("key" + key, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                post(key, 0);
            }
        });
    }

    /** Places the screen's controls by line and column. */
    void place(BaseGUIControl screen) {
        CobolGUIEnvironment.onEdt(() -> {
            for (BaseGUIControl control : screen.controls) {
                Component c = control.makeComponent(this);
                Rectangle r = new Rectangle(Math.round((control.column - 1) * cellWidth), Math.round((control.line - 1) * cellHeight),
                        Math.round(control.columns * cellWidth), Math.round(control.lines * cellHeight));
                design.put(c, r);
                c.setBounds(r);
                frame.getContentPane().add(c);
            }
            frame.getContentPane().revalidate();
            frame.repaint();
        });
    }

    void post(int key, int eventType) {
        events.offer(new int[] { key, eventType });
    }

    /** The next event; with a timeout (seconds, 0 none) that passes first, key 99. */
    int[] nextEvent(int timeout) throws InterruptedException {
        int[] event = timeout > 0 ? events.poll(timeout, TimeUnit.SECONDS) : events.take();
        return event != null ? event : new int[] { 99, 0 };
    }
}
