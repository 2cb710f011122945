import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.iscobol.types.CobolVar;
import com.iscobol.types.PicX;

import java.awt.Window;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

class ToonwebTest {

    @Test
    void putsHttpInFrontAndOpensTheUrlInTheBrowser() throws Exception {
        PicX website = Items.x(80, "www.example.com");
        int before = Opened.lines().size();
        Items.call("TOONWEB", website);
        assertEquals("http://www.example.com", website.toString().stripTrailing());
        assertEquals("http://www.example.com", Opened.after(before));
    }

    @Test
    void aTextThatStartsWithHttpOrHttpsInAnyCaseIsLeftAsItIs() throws Exception {
        PicX website = Items.x(80, "HTTP://EXAMPLE.COM");
        Items.call("TOONWEB", website);
        assertEquals("HTTP://EXAMPLE.COM", website.toString().stripTrailing());
        PicX secure = Items.x(80, "https://example.com");
        int before = Opened.lines().size();
        Items.call("TOONWEB", secure);
        assertEquals("https://example.com", Opened.after(before));
    }

    @Test
    void aTextThatIsNoUriShowsTheExceptionText() throws Exception {
        CompletableFuture<CobolVar> call = Screens.start("TOONWEB", Items.x(80, "www.exa mple.com"));
        assertTrue(Screens.closeMessageBox().startsWith("java.net.URISyntaxException: Illegal character"));
        // After the message the program still browses its previous URI; on a first call there is
        // none, and a second message tells so. Close what shows.
        for (int i = 0; i < 100 && !call.isDone(); i++) {
            if (Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof JDialog)) {
                Screens.closeMessageBox();
            }
            Thread.sleep(100);
        }
        Screens.finish(call);
    }
}
