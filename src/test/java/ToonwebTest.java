import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.iscobol.types.CobolVar;
import com.iscobol.types.PicX;

import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

class ToonwebTest {

    @Test
    void putsHttpInFrontAndOpensTheUrlInTheBrowser() throws Exception {
        PicX website = Items.x(80, "www.example.com");
        // The line count before the call tells Opened.after which new line to wait for.
        int before = Opened.lines().size();
        Items.call("TOONWEB", website);
        assertEquals("http://www.example.com", website.toString().stripTrailing());
        assertEquals("http://www.example.com", Opened.after(before));
    }

    @Test
    void aTextThatStartsWithHttpOrHttpsInAnyCaseIsLeftAsItIs() throws Exception {
        PicX website = Items.x(80, "HTTP://EXAMPLE.COM");
        int before = Opened.lines().size();
        Items.call("TOONWEB", website);
        assertEquals("HTTP://EXAMPLE.COM", website.toString().stripTrailing());
        assertEquals("HTTP://EXAMPLE.COM", Opened.after(before));
        // The before + 1 below waits for the line after the one the first call added.
        Items.call("TOONWEB", Items.x(80, "https://example.com"));
        assertEquals("https://example.com", Opened.after(before + 1));
    }

    @Test
    void aTextThatIsNoUriShowsTheExceptionTextAndOpensNothing() throws Exception {
        int first = Opened.lines().size();
        // Opening a valid address first means that a bad call which reopened it would show up as
        // an extra line.
        Items.call("TOONWEB", Items.x(80, "www.example.org"));
        assertEquals("http://www.example.org", Opened.after(first));
        int before = first + 1;
        CompletableFuture<CobolVar> call = Screens.start("TOONWEB", Items.x(80, "www.exa mple.com"));
        assertTrue(Screens.closeMessageBox().startsWith("java.net.URISyntaxException: Illegal character"));
        Screens.finish(call);
        // One second gives a late open time to reach the log before the lines are counted.
        Thread.sleep(1000);
        assertEquals(before, Opened.lines().size(), "the previous website is not opened again");
    }
}
