/*
 * Runs CSYSTEM through Items.call with a 512-byte command line and an empty 5-digit flags item.
 * The tests check the exit status it returns, the output files written into a JUnit temporary
 * directory, and the script files in /tmp: how many there are and what their permissions are. The
 * last test changes os.name and runs the call on its own thread, because a message box keeps it
 * waiting.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.iscobol.rts.Factory;
import com.iscobol.types.CobolVar;
import com.iscobol.types.NumericVar;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CsystemTest {
    @TempDir
    Path dir;

    private static CobolVar[] items(String commandLine) {
        NumericVar flags = Factory.getVarDisplayAcu(Factory.getMem(5), 0, 5, false, null, null, null, "FLAGS", false, 5, 0, false, true, false);
        return new CobolVar[] { Items.x(512, commandLine), flags };
    }

    private static int run(String commandLine) throws Exception {
        return Items.call("CSYSTEM", items(commandLine)).toint();
    }

    private static String[] scripts() {
        // Counts the files in /tmp named "im" followed by digits and ".sh"; File.list gives null
        // when /tmp cannot be listed.
        return new File("/tmp").list((d, name) -> name.matches("im\\d+\\.sh"));
    }

    @Test
    void runsTheWholeCommandLineAndReturnsItsExitStatus() throws Exception {
        Path out = dir.resolve("out");
        int before = scripts().length;
        // The semicolon puts two commands in one line; the exit status 3 of the second is what the
        // call returns.
        assertEquals(3, run("echo a b > " + out + "; exit 3"));
        assertEquals("a b\n", Files.readString(out));
        assertEquals(before, scripts().length, "the script is deleted");
    }

    @Test
    void theScriptIsANewFileForThisUserAlone() throws Exception {
        Path out = dir.resolve("rights");
        // Inside the script, "$0" is the script's own path; stat %a prints its permission bits in
        // octal, so "600" means read and write for the owner only.
        assertEquals(0, run("stat -c %a \"$0\" > " + out));
        assertEquals("600\n", Files.readString(out));
    }

    @Test
    void aCommandNotFoundGives127CutToTwoDigits() throws Exception {
        // A shell gives 127 for an unknown command; the expected 27 keeps only its last two
        // digits.
        assertEquals(27, run("no-such-command-here"));
    }

    @Test
    void aCommandLineWithNoTrailingSpaceIsWrittenWhole() throws Exception {
        Path out = dir.resolve("full");
        String head = "printf %s ";
        String tail = " > " + out;
        // The word is sized so that the whole line is exactly 512 characters: head takes 10 and
        // tail takes 3 plus the path length, so the word takes 499 minus the path length.
        String word = "x".repeat(512 - head.length() - tail.length());
        assertEquals(0, run(head + word + tail));
        assertEquals(word, Files.readString(out));
    }

    @Test
    void anotherOperatingSystemIsRefusedWithAMessageAndNothingRuns() throws Exception {
        Path out = dir.resolve("never");
        String os = System.getProperty("os.name");
        // Restored in finally so that later tests see the real value; the call runs on its own
        // thread because it waits on a message box.
        System.setProperty("os.name", "SunOS");
        try {
            CompletableFuture<CobolVar> call = Screens.start("CSYSTEM", items("touch " + out));
            assertEquals("Besturingssysteem is niet Linux of Windows !", Screens.closeMessageBox());
            Screens.finish(call);
        } finally {
            System.setProperty("os.name", os);
        }
        assertFalse(Files.exists(out));
    }
}
