/*
 * Shows a one-page PDF, written once before all the tests, with TOONICE and finds the window whose
 * title is the footer. In the first test, F1 ends the call with "H" and leaves the window open. A
 * second call on the same items, sent while that window is still open, ends with "X" on Esc and
 * closes the window. A timeout of 1 s also answers "X" and closes the window.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.iscobol.types.CobolVar;
import com.iscobol.types.PicX;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ToonIceTest {
    private static final String FOOTER = "Factuur 2026-001";
    /**
     * Written once in onePage and shared by both tests.
     */
    private static Path pdf;

    @BeforeAll
    static void onePage() throws Exception {
        pdf = Items.onePagePdf(Path.of("/tmp/toonice-test.pdf"));
    }

    private static CobolVar[] items(int timeout, PicX function) {
        // The footer also becomes the window title, which Screens.frame looks up.
        return new CobolVar[] { Items.inloop(timeout, FOOTER), Items.x(30, pdf.toString()), function };
    }

    @Test
    void showsThePdfAnswersHOnF1AndGoesOnInTheSameWindowUntilEsc() throws Exception {
        PicX function = Items.x(1, "P");
        CobolVar[] items = items(0, function);
        CompletableFuture<CobolVar> call = Screens.start("TOONICE", items);
        JFrame window = Screens.frame(FOOTER);
        // The viewer is taken to be a JPanel whose parent is a JPanel lying directly in the
        // content pane.
        JPanel viewer = Screens.waitFor(() -> Screens.all(window, JPanel.class)
                .filter(p -> p.getParent() instanceof JPanel && p.getParent().getParent() == window.getContentPane()).findFirst().orElse(null));
        // Found by class name, so the check only needs a component whose name contains
        // PageViewComponent, and it waits until one appears.
        Screens.waitFor(() -> Screens.all(viewer, Object.class).filter(c -> c.getClass().getName().contains("PageViewComponent")).findFirst().orElse(null));
        // noneMatch is also true when the viewer has no toolbar directly inside it.
        Screens.waitFor(() -> Screens.all(viewer, JToolBar.class).filter(t -> t.getParent() == viewer).noneMatch(JToolBar::isVisible) ? viewer : null);

        Screens.press(window, "F1:Help");
        Screens.finish(call);
        assertEquals("H", function.toString());
        assertTrue(window.isShowing(), "the window stays");

        // The same items again, with the third item still holding the "H" of the first call.
        call = Screens.start("TOONICE", items);
        Screens.press(window, "Esc:Annuleren");
        Screens.finish(call);
        assertEquals("X", function.toString());
        assertFalse(window.isDisplayable(), "the window is gone");
    }

    @Test
    void theTimeoutAnswersXAndClosesTheWindow() throws Exception {
        PicX function = Items.x(1, "P");
        CompletableFuture<CobolVar> call = Screens.start("TOONICE", items(1, function));
        JFrame window = Screens.frame(FOOTER);
        Screens.finish(call);
        assertEquals("X", function.toString());
        assertFalse(window.isDisplayable());
    }
}
