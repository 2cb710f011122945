/*
 * Runs one of seven COBOL programs from the command line the way a calling COBOL program would.
 * main takes the program name from the first argument and builds that program's USING items with
 * x, numeric and inloop, all filled from the remaining arguments; arg ends the run with the usage
 * text when a required argument is missing. It then sets up the GUI environment and calls the
 * program with every item passed by reference. Each item's bytes are copied before the call so
 * that only the items the call changed are printed. The run ends with stopRun and exit status 0,
 * whatever the program returned.
 */
import com.iscobol.gui.ScreenUtility;
import com.iscobol.rts.Factory;
import com.iscobol.types.CobolVar;
import com.iscobol.types.NumericVar;
import com.iscobol.types.PicX;

import java.util.Arrays;

/**
 * The start: does the calling application's part for one of the seven programs. It builds the
 * program's USING items with their sizes and layout, fills them from the arguments, calls it as
 * CALL "NAME" USING ... does, and prints the return value and the items that the call changed.
 * TOONICE is called again after "H" (F1) until it answers "X".
 */
public class CALLPGM {
    /**
     * Printed to standard error with exit status 2, both by the default case and by arg when a
     * required argument is missing.
     */
    private static final String USAGE = String.join("\n",
            "usage: CALLPGM CONTRJAV",
            "       CALLPGM CSYSTEM COMMAND-LINE [FLAGS]",
            "       CALLPGM EASYOPEN FILE",
            "       CALLPGM PRTPDF PRINTER PDF [J]",
            "       CALLPGM TOONAFB IMAGE TITLE [TIMEOUT [SYSTEM]]",
            "       CALLPGM TOONICE PDF FOOTER [TIMEOUT [SYSTEM]]",
            "       CALLPGM TOONWEB WEBSITE");

    public static void main(String[] args) throws Exception {
        // With no arguments the name is empty, which reaches the default case and prints the
        // usage.
        String name = args.length > 0 ? args[0] : "";
        CobolVar[] items;
        switch (name) {
            case "CONTRJAV":
                items = new CobolVar[] { x(10, "") };
                break;
            case "CSYSTEM":
                // The 512-byte command line is required; the flags are optional with a default of
                // "0", and Long.parseLong throws NumberFormatException for text that is not a
                // number.
                items = new CobolVar[] { x(512, arg(args, 1, null)), numeric(5, Long.parseLong(arg(args, 2, "0"))) };
                break;
            case "EASYOPEN":
                // arg runs first, so args[1] exists by the time it is read; the item is exactly as
                // long as the name, so "a.txt" gives a 5-byte item.
                items = new CobolVar[] { x(arg(args, 1, null).length(), args[1]) };
                break;
            case "PRTPDF":
                items = new CobolVar[] { x(80, arg(args, 1, null)), x(30, arg(args, 2, null)), x(1, arg(args, 3, "")) };
                break;
            case "TOONAFB":
                // The image (argument 1) goes into the third item and the title (argument 2) into
                // the second, so the item order does not follow the argument order.
                items = new CobolVar[] { inloop(args, ""), x(10, arg(args, 2, null)), x(255, arg(args, 1, null)) };
                break;
            case "TOONICE":
                // The footer (argument 2) goes into the record and the PDF path (argument 1) into
                // the 30-byte second item; the loop below reads the one-byte third item, which
                // starts as "P".
                items = new CobolVar[] { inloop(args, arg(args, 2, null)), x(30, arg(args, 1, null)), x(1, "P") };
                break;
            case "TOONWEB":
                items = new CobolVar[] { x(80, arg(args, 1, null)) };
                break;
            default:
                System.err.println(USAGE);
                System.exit(2);
                return;
        }
        // Set up before the first call, because the called programs show their screens through
        // this environment.
        ScreenUtility.setGuiFactory();
        for (;;) {
            // Copied inside the loop, so a repeated TOONICE call reports changes against the
            // values the previous call left.
            byte[][] before = Arrays.stream(items).map(CobolVar::bytes).toArray(byte[][]::new);
            // Passing byRef lets the program write into the same memory that items holds, so the
            // comparison below can see its changes.
            CobolVar returned = Factory.call(name, null, Arrays.stream(items).map(CobolVar::byRef).toArray());
            System.out.println(name + " returned " + returned.toint());
            for (int i = 0; i < items.length; i++) {
                if (!Arrays.equals(before[i], items[i].bytes())) {
                    // i + 1 numbers the items from 1, as in the USING list; trailing spaces are
                    // stripped before printing.
                    System.out.println("item " + (i + 1) + " is now [" + items[i].toString().stripTrailing() + "]");
                }
            }
            // The loop repeats only for TOONICE when the third item holds exactly "H"; any other
            // program or answer ends it.
            if (!name.equals("TOONICE") || !items[2].toString().equals("H")) {
                break;
            }
            System.out.println("help asked (F1): calling again with H");
        }
        // The runtime is stopped before the JVM exits, and the exit status is 0 even when the
        // program returned something else.
        Factory.stopRun(0);
        System.exit(0);
    }

    /**
     * Gives args[index] when it exists and the default otherwise; a null default marks the
     * argument as required, and a missing required argument ends the run with status 2.
     */
    private static String arg(String[] args, int index, String otherwise) {
        if (index < args.length) {
            return args[index];
        }
        if (otherwise == null) {
            System.err.println(USAGE);
            System.exit(2);
        }
        return otherwise;
    }

    /**
     * Allocates size bytes of fresh memory and lays an alphanumeric item over all of it, starting
     * at offset 0, before setting the text.
     */
    private static PicX x(int size, String text) {
        PicX item = Factory.getVarAlphanum(Factory.getMem(size), 0, size, false, null, null, null, "ITEM", false, false);
        item.set(text);
        return item;
    }

    private static NumericVar numeric(int digits, long value) {
        // The memory is digits bytes long, so numeric(5, 0) takes 5 bytes.
        NumericVar item = Factory.getVarDisplayAcu(Factory.getMem(digits), 0, digits, false, null, null, null, "ITEM", false, digits, 0, false, true, false);
        item.set(value);
        return item;
    }

    /** LINK-INLOOP: default font at 52, the system at 117, the timeout packed at 120, the footer at 162. */
    private static PicX inloop(String[] args, String footer) {
        // The named fields below are laid over this one 350-byte memory at fixed offsets, so
        // setting them fills the record that the program receives.
        PicX record = x(350, "");
        // A font handle of 0 is never registered, so the environment falls back to the default
        // font.
        Factory.getVarObject(record, 52, 4, false, null, null, null, "STDFONT-INLOOP", false, 0, 0, false, true, false).set(0);
        // The optional fifth argument defaults to a single space.
        Factory.getVarAlphanum(record, 117, 1, false, null, null, null, "BEDRIJFSSYSTEEM-INLOOP", false, false).set(arg(args, 4, " "));
        // A 3-byte unsigned packed field; the fourth argument is optional and defaults to 0.
        Factory.getVarPackedUnsignedAcu(record, 120, 3, false, null, null, null, "TIMEOUT-INLOOP", false, 6, 0, false, true, false)
                .set(Long.parseLong(arg(args, 3, "0")));
        // For TOONAFB the footer is empty.
        Factory.getVarAlphanum(record, 162, 80, false, null, null, null, "VOETREGEL-INLOOP", false, false).set(footer);
        return record;
    }
}
