/*
 * Shows a 40 by 30 PNG from a temporary directory with TOONAFB, titled "Logo" with an empty
 * footer. The tests check that the image appears in a JLabel inside a scroll pane at its own size,
 * and that a timeout closes the window and deletes the file. F1 shows a four-line help box while
 * the window stays open until its close box is used; Esc ends the call. A file that is not an
 * image gives a "fout" message and is deleted all the same.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.iscobol.types.CobolVar;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToonafbTest {
    @TempDir
    Path dir;

    private Path image() throws Exception {
        Path png = dir.resolve("logo.png");
        // The pixels do not matter; only the 40 by 30 size is checked against the icon.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png.toFile());
        return png;
    }

    private static CompletableFuture<CobolVar> show(Path file, int timeout) {
        // The record, a 10-byte title and a 255-byte path, in the order CALLPGM uses.
        return Screens.start("TOONAFB", Items.inloop(timeout, ""), Items.x(10, "Logo"), Items.x(255, file.toString()));
    }

    @Test
    void showsTheImageInTheScrollPaneUntilTheTimeoutThenDeletesIt() throws Exception {
        Path png = image();
        CompletableFuture<CobolVar> call = show(png, 2);
        JFrame window = Screens.frame("Logo");
        // The scroll pane's view is cast to JLabel, so the test fails with ClassCastException if
        // the image is shown any other way.
        Icon icon = ((JLabel) Screens.find(window, JScrollPane.class).getViewport().getView()).getIcon();
        assertEquals(40, icon.getIconWidth());
        assertEquals(30, icon.getIconHeight());
        Screens.finish(call);
        assertFalse(window.isDisplayable(), "the window is gone");
        assertFalse(Files.exists(png), "the image is deleted");
    }

    @Test
    void f1ShowsTheHelpAndTheWindowStaysUntilItsCloseBox() throws Exception {
        CompletableFuture<CobolVar> call = show(image(), 0);
        JFrame window = Screens.frame("Logo");
        Screens.press(window, "F1:Help");
        // Splitting on "\n" must give four lines.
        assertEquals(4, Screens.closeMessageBox().split("\n").length);
        // The pause gives the call time to end if it were going to, so the check below shows that
        // it is still waiting after the help box.
        Thread.sleep(300);
        assertFalse(call.isDone());
        assertTrue(window.isDisplayable());
        Screens.closeBox(window);
        Screens.finish(call);
        assertFalse(window.isDisplayable());
    }

    @Test
    void escEndsIt() throws Exception {
        CompletableFuture<CobolVar> call = show(image(), 0);
        Screens.press(Screens.frame("Logo"), "Esc:Annuleren");
        Screens.finish(call);
    }

    @Test
    void aFileThatIsNoImageShowsFoutAndIsDeletedAllTheSame() throws Exception {
        Path text = Files.writeString(dir.resolve("notes.txt"), "no image");
        // A timeout of 1 s lets the call end on its own once the message box is closed.
        CompletableFuture<CobolVar> call = show(text, 1);
        assertEquals("fout", Screens.closeMessageBox());
        Screens.finish(call);
        assertFalse(Files.exists(text));
    }
}
