// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make. The screens of a run: handles of windows, fonts and layouts, DISPLAY of a screen
// in the current window, ACCEPT of its events, DESTROY.
package com.iscobol.gui.server;

import com.iscobol.rts.AcceptException;
import com.iscobol.types.CobolVar;
import com.iscobol.types.NumericVar;
import com.iscobol.types.PicX;

import java.awt.Font;
import java.awt.Toolkit;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class CobolGUIEnvironment {
    private final Map<Integer, Object> handles = new HashMap<>();
    private final Map<BaseGUIControl, CobolGUIWindow> screens = new HashMap<>();
    private int lastHandle, timeout;
    String progName = "";
    CobolGUIWindow current;

    /** Runs the work on Swing's event thread and waits for it. */
    static void onEdt(Runnable work) {
        if (SwingUtilities.isEventDispatchThread()) {
            work.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(work);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    synchronized int register(Object object) {
        handles.put(++lastHandle, object);
        return lastHandle;
    }

    synchronized Object object(CobolVar handle) {
        return handles.get(handle.toint());
    }

    /** The font of a handle; 0 or another object's handle: the default font. */
    Font font(CobolVar handle) {
        Object font = handle == null ? null : object(handle);
        return font instanceof Font ? (Font) font : UIManager.getFont("Label.font");
    }

    public void setProgName(String name) {
        progName = name;
    }

    /** ACCEPT FROM TERMINAL INFO: the lines and columns of the screen, in cells of the default font. */
    public void acceptFromTerminalInfo(PicX info) {
        java.awt.Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        java.awt.FontMetrics metrics = new javax.swing.JPanel().getFontMetrics(font(null));
        info.set(String.format("%03d%03d", screen.height / metrics.getHeight(), screen.width / metrics.charWidth('0')));
    }

    /** DISPLAY screen: its controls go into the window displayed last. */
    public CobolGUIEnvironment display(BaseGUIControl screen) {
        current.place(screen);
        screens.put(screen, current);
        return this;
    }

    public CobolGUIEnvironment endDisplay() {
        return this;
    }

    public CobolGUIWindow modifyWindow(CobolVar handle) {
        return (CobolGUIWindow) object(handle);
    }

    /** W$CENTER_WINDOW: 0, or 1 when the handle is no window. */
    public int centerWindow(CobolVar handle) {
        Object window = object(handle);
        if (!(window instanceof CobolGUIWindow)) {
            return 1;
        }
        onEdt(() -> ((CobolGUIWindow) window).frame.setLocationRelativeTo(null));
        return 0;
    }

    /** DESTROY: the window of the handle closes, with its screens. */
    public synchronized void destroy(NumericVar handle) {
        Object window = handles.remove(handle.toint());
        if (window instanceof CobolGUIWindow) {
            onEdt(((CobolGUIWindow) window).frame::dispose);
            screens.values().remove(window);
        }
        handle.set(0);
    }

    /** The end of the run: every window closes. */
    public synchronized void destroyAll() {
        for (Object window : handles.values()) {
            if (window instanceof CobolGUIWindow) {
                onEdt(((CobolGUIWindow) window).frame::dispose);
            }
        }
        handles.clear();
        screens.clear();
    }

    /** The ACCEPT timeout in seconds, 0 for none. */
    public void setAcceptTimeout(CobolVar seconds) {
        timeout = seconds.toint();
    }

    /** ACCEPT screen: waits for the next event of the window that shows it. */
    public CobolRecordAccept accept(NumericVar key, PicX control, PicX eventStatus, Object b1, Object b2, BaseGUIControl screen, boolean b3, Object b4, CobolRecordAccept last, boolean b5) {
        try {
            int[] event = screens.get(screen).nextEvent(timeout);
            return new CobolRecordAccept(event[0], event[1]);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new CobolRecordAccept(99, 0);
        }
    }

    /** The key that ended the ACCEPT goes into the key status item. */
    public static CobolRecordAccept manageAccept(NumericVar key, PicX control, PicX eventStatus, Object b1, CobolGUIEnvironment env, CobolRecordAccept accepted, boolean b2, boolean b3) {
        key.set(accepted.key);
        return accepted;
    }

    public int getEventActionOfEventStatus(PicX eventStatus, CobolRecordAccept accepted) {
        return accepted.action;
    }

    /** The event's type goes into the first 4 bytes (binary) of EVENT-STATUS. */
    public void responseAccept(NumericVar key, PicX control, PicX eventStatus, Object b1, CobolRecordAccept accepted) {
        new NumericVar(eventStatus.getMemory(), eventStatus.getOffset(), 4, null, NumericVar.BINARY, 0, 0, false).set(accepted.eventType);
    }

    /** Every event that ends an ACCEPT here is an exception: the ON EXCEPTION branch runs. */
    public void manageAcceptException(NumericVar key, PicX control, PicX eventStatus, Object b1, CobolRecordAccept accepted, boolean b2) {
        throw new AcceptException(accepted.key);
    }

    public boolean isAcceptTerminated(NumericVar key, PicX control, PicX eventStatus, Object b1, CobolRecordAccept accepted, boolean b2) {
        return true;
    }
}
