/*
 * Prints one-page PDFs with PRTPDF on the queues PDF and PDF2 and checks the result through the
 * lpstat command and through the files that appear in the PDF directory under the user's home.
 * Counts are taken before each call, so jobs from earlier tests do not change the outcome. The
 * tests also check when the PDF is deleted or kept, and the message shown for a missing file. The
 * order annotation runs the refusal test after all the others.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.iscobol.types.CobolVar;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Needs the printer stand-in: stubs/printers/start.sh (CUPS with the queues PDF and PDF2). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PrtpdfTest {
    /**
     * A new file appears here for each job that has been printed; printed() counts them.
     */
    private static final File OUTPUT = new File(System.getProperty("user.home"), "PDF");

    /**
     * All of standard output is read before waitFor, so the command never blocks on a full pipe.
     */
    private static String lpstat(String... args) throws Exception {
        Process lpstat = new ProcessBuilder(args).start();
        String out = new String(lpstat.getInputStream().readAllBytes());
        lpstat.waitFor();
        return out;
    }

    /** The jobs that the queue completed, once no job waits any more. */
    private static int completed(String queue) throws Exception {
        // Waits up to 30 s until lpstat -o lists no job at all; the queue name is returned only as
        // a non-null marker.
        Screens.waitFor(() -> {
            try {
                return lpstat("lpstat", "-o").isBlank() ? queue : null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Job ids start with the queue name and a dash, so counting "PDF-" lines does not also
        // count the "PDF2-" lines.
        return (int) lpstat("lpstat", "-W", "completed", "-o", queue).lines().filter(line -> line.startsWith(queue + "-")).count();
    }

    private static int printed() {
        // When the directory does not exist, list gives null, which counts as 0.
        return Objects.requireNonNullElse(OUTPUT.list(), new String[0]).length;
    }

    private static CobolVar[] items(String printer, Path pdf, String delete) {
        return new CobolVar[] { Items.x(80, printer), Items.x(30, pdf.toString()), Items.x(1, delete) };
    }

    @Test
    void printsOnTheNamedPrinterAndDeletesThePdfWithJ() throws Exception {
        Path pdf = Items.onePagePdf(Path.of("/tmp/prtpdf-j.pdf"));
        int onPdf = completed("PDF"), onPdf2 = completed("PDF2"), files = printed();
        Items.call("PRTPDF", items("PDF2", pdf, "J"));
        assertFalse(Files.exists(pdf), "the PDF is deleted");
        // The output file appears some time after the call returns, so this waits for the count to
        // grow; files is boxed and is never null, even when it is 0.
        Screens.waitFor(() -> printed() > files ? files : null);
        assertEquals(onPdf2 + 1, completed("PDF2"));
        // The other queue must have received no job.
        assertEquals(onPdf, completed("PDF"));
    }

    @Test
    void aBlankThirdItemKeepsThePdf() throws Exception {
        Path pdf = Items.onePagePdf(Path.of("/tmp/prtpdf-keep.pdf"));
        // A blank third item, unlike "J", must leave the file in place.
        Items.call("PRTPDF", items("PDF", pdf, " "));
        assertTrue(Files.exists(pdf));
        Files.delete(pdf);
    }

    /** Last, as Java's print service may keep the refusal for the rest of the run. */
    @Test
    @Order(Integer.MAX_VALUE)
    void aPdfThatDidNotPrintIsKeptWithJ() throws Exception {
        Path pdf = Items.onePagePdf(Path.of("/tmp/prtpdf-refused.pdf"));
        // With PDF2 refusing jobs the print cannot succeed; cupsaccept runs in finally, so the
        // queue accepts jobs again even if the call throws.
        new ProcessBuilder("cupsreject", "PDF2").start().waitFor();
        try {
            Items.call("PRTPDF", items("PDF2", pdf, "J"));
        } finally {
            new ProcessBuilder("cupsaccept", "PDF2").start().waitFor();
        }
        assertTrue(Files.exists(pdf), "the PDF is kept");
        Files.delete(pdf);
    }

    @Test
    void aMissingPdfIsReportedAndNothingPrints() throws Exception {
        int onPdf = completed("PDF"), onPdf2 = completed("PDF2");
        // Runs on its own thread because the message box keeps the program waiting; runs of spaces
        // are collapsed to one before the text is compared.
        CompletableFuture<CobolVar> call = Screens.start("PRTPDF", items("PDF2", Path.of("/tmp/no-such.pdf"), "J"));
        assertEquals("PDF-document /tmp/no-such.pdf niet gevonden!", Screens.closeMessageBox().replaceAll(" +", " "));
        Screens.finish(call);
        // One second gives a job that was queued by mistake time to show up in the counts.
        Thread.sleep(1000);
        assertEquals(onPdf, completed("PDF"));
        assertEquals(onPdf2, completed("PDF2"));
    }
}
