/*
 * Opens a file with the desktop's default application, taking the file name from the first
 * argument. main runs the program as a run unit and switches to another program whenever a new run
 * unit is requested. call links LK-FILE to the caller's argument and runs perform, which enters
 * HOOFD. HOOFD copies the argument into FILE-TO-OPEN, rebuilds a name that contains "..", calls
 * USE-JDESKTOP itself and then ends with a goback. call catches that goback and returns
 * RETURN-CODE unless the goback carries its own value.
 */
import com.iscobol.gui.ScreenUtility;
import com.iscobol.gui.server.ScrFactory;
import com.iscobol.logger.Logger;
import com.iscobol.logger.LoggerFactory;
import com.iscobol.rts.CallOverflowException;
import com.iscobol.rts.ErrorBox;
import com.iscobol.rts.ExitSectionException;
import com.iscobol.rts.Factory;
import com.iscobol.rts.Functions;
import com.iscobol.rts.GobackException;
import com.iscobol.rts.GotoException;
import com.iscobol.rts.IscobolCall;
import com.iscobol.rts.IscobolClass;
import com.iscobol.rts.NewRunUnitException;
import com.iscobol.rts.StopRunException;
import com.iscobol.rts.Version;
import com.iscobol.rts.WrapperException;
import com.iscobol.types.CobolVar;
import com.iscobol.types.NumericLiteralAll;
import com.iscobol.types.NumericVar;
import com.iscobol.types.PicX;

import java.awt.Desktop;
import java.io.File;

/**
 * Each *_MEMORY array is the backing store handed to the Factory call that builds the matching
 * variable, so a variable and its array belong together.
 */
public class EASYOPEN implements IscobolClass, IscobolCall {

    /**
     * Holds the command-line arguments; _setCommandLineArgs also puts them on the shared Factory.
     */
    String[] gArgs;

    /**
     * Field initializers run before this body, so the variables declared below already exist when
     * RETURN-CODE and TRANSACTION-STATUS are built here.
     */
    public EASYOPEN() {
        ScrFactory.getGUIEnviroment().setProgName("EASYOPEN");

        // RETURN-CODE is an 8-byte binary of 18 digits that starts at zero. call returns it, and
        // C$CHDIR stores its result in it.
        this.RETURN_CODE_MEMORY = Factory.getMem(8);
        this.RETURN_CODE = Factory.getVarBinary(RETURN_CODE_MEMORY,
                0, 8, false, ZERO_LITERAL, null, null, "RETURN-CODE", false,
                18, 0, true, false, false);
        this.TRANSACTION_STATUS_MEMORY = Factory.getMem(2);
        this.TRANSACTION_STATUS = Factory.getVarAlphanumPrv(
                TRANSACTION_STATUS_MEMORY, 0, 2, false, null, null, null,
                "TRANSACTION-STATUS", false, false);
    }

    /**
     * Always returns false.
     */
    public boolean _setCommandLineArgs(String[] args) {
        Factory factory = Factory.get();
        gArgs = args;
        factory.gArgs = args;
        return false;
    }

    public static void main(String[] args) {
        // The program and its arguments are pushed together; both are replaced when a new run unit
        // is requested.
        Object[] pushArguments = args;
        ScreenUtility.setGuiFactory();
        IscobolCall me = new EASYOPEN();
        ((EASYOPEN) me)._setCommandLineArgs(args);
        // On the first pass call gets null, so it links nothing and LK-FILE keeps the memory it
        // was built with.
        Object[] arguments = null;

        int exitStatus = 0;
        Logger programLogger = LoggerFactory.get(2);
        do {
            try {
                // The program goes onto the active-call stack before it runs; the
                // NewRunUnitException branch pops it again.
                me = Factory.activeCallsPush(me, pushArguments);
                if (programLogger != null) {
                    programLogger.info("ENTER PROGRAM 'EASYOPEN' {");
                }
                // The returned CobolVar becomes the exit status, and the loop ends.
                exitStatus = ((CobolVar) me.call(arguments)).toint();
                break;
            } catch (NewRunUnitException runUnitException) {
                // A new run unit replaces this one: the current entry is popped, and the loop
                // calls the requested program with its arguments.
                Factory.activeCallsPop();
                me = runUnitException.call;
                arguments = pushArguments = runUnitException.argv;
            } catch (StopRunException stopRunException) {
                exitStatus = stopRunException.getExitCode();
                break;
            } catch (Exception ex) {
                // Any other failure is shown in an error box and ends the run with status 255.
                ErrorBox.show(ex);
                exitStatus = 255;
                break;
            } finally {
                if (programLogger != null) {
                    programLogger.info("EXIT PROGRAM 'EASYOPEN' }");
                }
            }
        } while (true);

        // The runtime is stopped first, then the JVM exits with the same status.
        Factory.stopRun(exitStatus);
        System.exit(exitStatus);
    }

    /**
     * Version.checkVersion in call receives this object, and with it this number and the one
     * below.
     */
    public int iscobolVersion() {
        return 977;
    }

    public int iscobolRequired() {
        return 977;
    }

    /* public */
    public static final String[] $comp_flags$ = new String[] {
            "EASYOPEN",
            "-jj", "-ds", "-dca", "-flsu", "-sp=cpy;msk;scr;C:\\isCOBOLIDE\\Schermlayouts\\cpy",
            "-ca", "-tasks", "-od=C:/Modulas/object"
    };

    static {
        // A runtime without checkCompileFlags throws NoSuchMethodError, which is ignored so that
        // the class still loads.
        try {
            Factory.checkCompileFlags(EASYOPEN.$comp_flags$);
        } catch (NoSuchMethodError ignore) {
        }
    }

    /* private */
    private static byte[] CLASS_UID = new byte[] {
            115, 112, 115, 112, 118, 116, 115, 115,
            118, 113, 115, 121, 115, 116, 118, 115,
            114, 124, 115, 113, 115, 121, 115, 119,
            115, 112, 115, 112, 115, 113, 115, 112,
            115, 113, 114, 124, 115, 113, 115, 121,
            115, 119, 115, 112, 115, 112, 115, 113,
            115, 112, 115, 113
    };

    @Override
    public void finalize() {
    }

    /*-- Variable declaration. --*/

    private byte[] RETURN_CODE_MEMORY;

    private NumericVar RETURN_CODE;

    /**
     * One display digit that receives the ".." tally.
     */
    private byte[] COUNTER_MEMORY = Factory.getMem(1);

    private NumericVar COUNTER = Factory.getVarDisplayAcu(COUNTER_MEMORY, 0, 1,
            false, ZEROS, null, null, "COUNTER", false, 1, 0, false, true,
            false);

    /**
     * 256 bytes, filled with spaces at first; after C$CHDIR it is the base of a rebuilt path.
     */
    private byte[] CURRENT_DIR_MEMORY = Factory.getMem(256);

    private PicX CURRENT_DIR = Factory.getVarAlphanum(CURRENT_DIR_MEMORY, 0,
            256, false, SPACES, null, null, "CURRENT-DIR", false, false);

    /**
     * The name handed to the desktop, trimmed of spaces first.
     */
    private byte[] FILE_TO_OPEN_MEMORY = Factory.getMem(256);

    private PicX FILE_TO_OPEN = Factory.getVarAlphanum(FILE_TO_OPEN_MEMORY, 0,
            256, false, null, null, null, "FILE-TO-OPEN", false, false);

    /**
     * Byte position inside FILE-TO-OPEN while the separator scan runs, from 256 down.
     */
    private byte[] IX_MEMORY = Factory.getMem(2);

    private NumericVar IX = Factory.getVarShortBinary(IX_MEMORY, 0, 2, false,
            null, null, null, "IX", false, 3, 0, false, true, false);

    private byte[] TRANSACTION_STATUS_MEMORY;

    private PicX TRANSACTION_STATUS;

    /**
     * The byte size of the caller's first argument, which limits how much of LK-FILE is read.
     */
    private byte[] PARAM_SIZE_MEMORY = Factory.getMem(5);

    private NumericVar PARAM_SIZE = Factory.getVarDisplayAcu(PARAM_SIZE_MEMORY,
            0, 5, false, null, null, null, "PARAM-SIZE", false, 5, 0, false,
            true,
            false);

    private File W_JFILE;

    private Throwable EXCEPTION_OBJECT;

    /*-- LINKAGE SECTION --*/

    public byte[] LK_FILE_MEMORY = null;

    /**
     * A 512-byte view with no memory of its own until call links it to the caller's argument.
     */
    public PicX LK_FILE = Factory.getVarAlphanum(LK_FILE_MEMORY, 0, 512, false,
            null, null, null, "LK-FILE", false, false);

    /*-- Other variable declarations --*/
    static final PicX SLASH = Factory.getStrLiteral("/");

    static final PicX SPACES = Factory.getFigurativeSpace();

    static final PicX BACKSLASH = Factory.getStrLiteral("\\");

    static final PicX DOUBLE_DOT = Factory.getStrLiteral("..");

    /**
     * The length of the leading "..\" or "../" that is dropped from a rebuilt path.
     */
    static final NumericVar THREE = Factory.getNumLiteral(3L, 1, 0, false);

    /**
     * Passed by value to c$paramsize as the parameter number.
     */
    static final NumericVar ONE = Factory.getNumLiteral(1L, 1, 0, false);

    static final NumericLiteralAll ZEROS = Factory.getFigurativeZero(false);

    static final NumericVar ZERO_LITERAL = Factory.getNumLiteral(0L, 1, 0, false);

    /**
     * Calls getMemory on each variable except RETURN-CODE and TRANSACTION-STATUS.
     */
    public void syncMemory() {
        this.COUNTER.getMemory();
        this.CURRENT_DIR.getMemory();
        this.FILE_TO_OPEN.getMemory();
        this.IX.getMemory();
        this.PARAM_SIZE.getMemory();
        this.LK_FILE.getMemory();
    }

    @Override
    public Object call(Object[] theArguments) {
        Version.checkVersion(this);
        // With one or more arguments only the first is linked, and any others are ignored.
        switch (theArguments == null ? 0 : theArguments.length) {
            case 0:
                break;
            default:
                this.LK_FILE.link((CobolVar) theArguments[0]);
        }
        try {
            try {
                // Runs paragraph 1 up to paragraph 2. HOOFD's goback ends the run before case 2 is
                // reached by falling through.
                this.perform(1, 2);
            } catch (GobackException gobackException) {
                // A goback without a value falls through to return RETURN-CODE.
                if (gobackException.getReturnValue() != null) {
                    return gobackException.getReturnValue();
                }
            }
        } catch (Throwable throwable) {
            throw throwable;
        }
        return this.RETURN_CODE;
    }

    /**
     * Paragraph numbers map to cases, 1 HOOFD and 2 USE-JDESKTOP. Execution falls through from
     * start until paragraph eop has run. A GotoException restarts at its paragraph, and an
     * ExitSectionException ends the loop.
     */
    public void perform(int start, int eop) {
        int condition = 1;
        while (condition != 0) {
            try {
                switch (start) {
                    case 1:
                        start = this.HOOFD();
                        if (eop == 1) {
                            condition = 0;
                            continue;
                        }
                    case 2:
                        start = this.USE_JDESKTOP();
                        if (eop == 2) {
                            condition = 0;
                            continue;
                        }
                    default:
                        condition = 0;
                        continue;
                }
            } catch (GotoException gotoException) {
                start = gotoException.parNum;
            } catch (ExitSectionException exitSectionException) {
                condition = 0;
            }
        }
    }

    /*-------------*/
    /* PARAGRAPHS */
    /*-------------*/
    private final int HOOFD() throws GotoException {
        try {
            // c$paramsize gives the size of parameter 1 as actually passed. This keeps the copy
            // within the caller's data even though LK-FILE is declared as 512 bytes.
            Factory.call("c$paramsize", null, new Object[] {
                    EASYOPEN.ONE.byVal()
            })
                    .moveTo(this.PARAM_SIZE);
        } catch (CallOverflowException callOverflowException) {
            throw new WrapperException(callOverflowException);
        }
        // LK-FILE(1:PARAM-SIZE) goes into FILE-TO-OPEN. For a 10-byte argument "..\doc.pdf", those
        // 10 bytes are copied.
        Factory.subMv(this.LK_FILE, 1, this.PARAM_SIZE.theValue.intValue(),
                false, this.FILE_TO_OPEN, 1, 0, true);
        // This tallies occurrences of ".." into COUNTER. Any count above zero triggers the rebuild
        // below. COUNTER is zeroed first because the inspect adds its tally to the current value.
        this.COUNTER.setAllZero();
        this.FILE_TO_OPEN.inspect(new NumericVar[] {
                this.COUNTER
        }, new int[] {
                2
        }, new CobolVar[] {
                EASYOPEN.DOUBLE_DOT
        }, new CobolVar[] {
                null
        }, new CobolVar[] {
                null
        }, new boolean[] {
                false
        });
        // A path containing ".." is rebuilt: the part after the first three
        // characters is placed behind the last separator of CURRENT-DIR
        if (this.COUNTER.theValue.lnUnscValue > EASYOPEN.ZEROS.theValue.lnUnscValue) {
            try {
                // CURRENT-DIR is passed by reference, and the call's result goes into RETURN-CODE.
                this.RETURN_CODE.set(Factory.call("C$CHDIR", null, new CobolVar[] {
                        this.CURRENT_DIR.byRef()
                }));
            } catch (CallOverflowException callOverflowException) {
                throw new WrapperException(callOverflowException);
            }

            // All 256 bytes of CURRENT-DIR, as long as FILE-TO-OPEN, are copied. Its padding
            // spaces replace the original path, so the backward scan finds no leftover text.
            System.arraycopy(this.CURRENT_DIR.getMemory(), 0,
                    this.FILE_TO_OPEN.getMemory(), 0, 256);

            // IX starts at 256, the full length of FILE-TO-OPEN.
            Functions.length(this.FILE_TO_OPEN)
                    .moveTo(this.IX);
            // The scan goes backwards to the last "/" or "\". With CURRENT-DIR "C:\work\app" it
            // stops at the backslash at byte 8.
            while ((Factory.cmp(this.FILE_TO_OPEN.getMemory(),
                    0 + (this.IX.theValue.intValue() - 1), 1, EASYOPEN.SLASH.getMemory(),
                    0, EASYOPEN.SLASH.length()) != 0 && (Factory.cmp(this.FILE_TO_OPEN.getMemory(),
                            (0 + this.IX.theValue.intValue()) - 1, 1, EASYOPEN.BACKSLASH.getMemory(),
                            0, EASYOPEN.BACKSLASH.length()) != 0))) {
                this.IX.addToMe(-1L);
            }
            // IX moves past the separator, to byte 9 in the example.
            this.IX.addToMe(1L);
            // LK-FILE(4:PARAM-SIZE - 3) goes to FILE-TO-OPEN(IX:). "..\doc.pdf" of size 10 gives
            // "doc.pdf", so the name becomes "C:\work\doc.pdf".
            Factory.subMv(this.LK_FILE, 4, this.PARAM_SIZE.theValue.subtract(
                    EASYOPEN.THREE.theValue).intValue(),
                    false,
                    this.FILE_TO_OPEN, this.IX.theValue.intValue(), 0, true);
        }
        // USE-JDESKTOP runs here as a plain call, not through perform.
        USE_JDESKTOP();
        // The goback unwinds through perform to call.
        throw GobackException.go;
    }

    private final int USE_JDESKTOP() throws GotoException {
        // Without desktop support the program returns at once, with no message and nothing opened.
        if (!Desktop.isDesktopSupported()) {
            throw GobackException.go;
        }

        // Trailing spaces are trimmed so that the path names the real file.
        this.W_JFILE = new File(this.FILE_TO_OPEN.toString().trim());

        // A name that does not exist is skipped silently, and 0 is returned.
        if (this.W_JFILE.exists()) {
            try {
                // Opens the file in the application that the operating system links to its type.
                Desktop.getDesktop().open(this.W_JFILE);
            } catch (Exception EXCEPTION_OBJECT) {
                this.EXCEPTION_OBJECT = EXCEPTION_OBJECT;
                // The text of the exception is shown in a message box, which then waits for the
                // user.
                ScrFactory.getGUIMessageBox().setText(
                        "" + EXCEPTION_OBJECT).setAcceptTimeout(null)
                        .show(null);
            }
        }
        return 0;
    }
}
