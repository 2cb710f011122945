/*
 * Carries out what a user does in the tests. start runs a program on a pool thread, and finish
 * waits up to 30 s for it to end. waitFor polls a supplier until it gives a non-null value, and
 * frame, closeMessageBox and press use it to find windows and buttons as they appear, walking the
 * component tree through all. Changes to windows are made on Swing's event thread with
 * invokeAndWait.
 */
import com.iscobol.types.CobolVar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/** What a user does with the windows in the tests: look, press, close. */
final class Screens {
    private Screens() {
    }

    /** The call runs on a thread of its own, as the program waits in its window. */
    static CompletableFuture<CobolVar> start(String name, CobolVar... items) {
        // Checked exceptions are wrapped because a Supplier cannot throw them; finish then reports
        // them as an ExecutionException.
        return CompletableFuture.supplyAsync(() -> {
            try {
                return Items.call(name, items);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static CobolVar finish(CompletableFuture<CobolVar> call) throws Exception {
        // Throws TimeoutException if the program has not ended after 30 s.
        return call.get(30, TimeUnit.SECONDS);
    }

    static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        // 300 tries at 100 ms apart make the 30 s; null means "not yet", so a supplier cannot
        // report null as a result.
        for (int i = 0; i < 300; i++) {
            T t = found.get();
            if (t != null) {
                return t;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("not found in 30 s");
    }

    static JFrame frame(String title) throws InterruptedException {
        // The first showing frame whose title matches exactly; the cast throws if that frame is
        // not a JFrame.
        return waitFor(() -> Arrays.stream(Frame.getFrames()).filter(f -> f.isShowing() && f.getTitle().equals(title))
                .map(JFrame.class::cast).findFirst().orElse(null));
    }

    /** Closes the message box that shows, and gives its text. */
    static String closeMessageBox() throws Exception {
        // Takes the first showing JDialog in whatever order getWindows gives.
        JDialog box = waitFor(() -> Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && w instanceof JDialog)
                .map(JDialog.class::cast).findFirst().orElse(null));
        String text = find(box, JOptionPane.class).getMessage().toString();
        SwingUtilities.invokeAndWait(box::dispose);
        return text;
    }

    static void press(Container window, String title) throws Exception {
        // The text must match exactly, as in "F1:Help"; waiting covers a button that is added
        // after the window shows.
        AbstractButton button = waitFor(() -> all(window, AbstractButton.class).filter(b -> title.equals(b.getText())).findFirst().orElse(null));
        SwingUtilities.invokeAndWait(button::doClick);
    }

    static void closeBox(Window window) throws Exception {
        // Sends WINDOW_CLOSING, as a click on the close box does, rather than disposing the
        // window, so the window's own listeners decide what happens.
        SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
    }

    static <T> T find(Container in, Class<T> type) {
        return all(in, type).findFirst().orElseThrow(() -> new AssertionError("no " + type.getName()));
    }

    static <T> java.util.stream.Stream<T> all(Component in, Class<T> type) {
        // Depth first: the component comes before its children, and each child contributes all of
        // its descendants; only the outer call filters by type.
        java.util.stream.Stream<Component> below = in instanceof Container
                ? Arrays.stream(((Container) in).getComponents()).flatMap(c -> all(c, Component.class)) : java.util.stream.Stream.empty();
        return java.util.stream.Stream.concat(java.util.stream.Stream.of(in), below).filter(type::isInstance).map(type::cast);
    }
}
