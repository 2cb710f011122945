/*
 * Shows a PDF file in a floating isCOBOL window with an embedded ICEpdf viewer, then waits for the
 * user to close it and reports the outcome through the caller's one-byte function field. main or
 * call binds up to three linkage items and runs perform(1, 22), whose fall-through path goes
 * through HOOFD_START and ends in HOOFD_EXIT. HOOFD_START builds the window only when
 * LINK_FUNCTION holds "P", and runs the accept loop in either case. Building the window takes
 * these steps in order: font and title are taken from LINK_INLOOP, the window and screen are
 * displayed, the window is centred and shown, and only then is the document opened into the JPanel
 * bean declared in the constructor. The accept loop repeats until KEY_STATUS is 27; Esc leaves "X"
 * in LINK_FUNCTION, while F1 leaves "H" and returns at once.
 */
import com.iscobol.gui.ScreenUtility;
import com.iscobol.gui.server.BaseGUIControl;
import com.iscobol.gui.server.CobolGUIEnvironment;
import com.iscobol.gui.server.CobolGUIJavaBean;
import com.iscobol.gui.server.CobolRecordAccept;
import com.iscobol.gui.server.ScrFactory;
import com.iscobol.logger.Logger;
import com.iscobol.logger.LoggerFactory;
import com.iscobol.rts.AcceptException;
import com.iscobol.rts.CallOverflowException;
import com.iscobol.rts.ErrorBox;
import com.iscobol.rts.ExitSectionException;
import com.iscobol.rts.Factory;
import com.iscobol.rts.GobackException;
import com.iscobol.rts.GotoException;
import com.iscobol.rts.IscobolCall;
import com.iscobol.rts.IscobolClass;
import com.iscobol.rts.NewRunUnitException;
import com.iscobol.rts.StopRunException;
import com.iscobol.rts.Version;
import com.iscobol.rts.WrapperException;
import com.iscobol.types.CobolVar;
import com.iscobol.types.NumericVar;
import com.iscobol.types.PicX;

import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.icepdf.ri.common.SwingController;
import org.icepdf.ri.common.SwingViewBuilder;
import org.icepdf.ri.util.PropertiesManager;

/**
 * Serves both as a callable program, through call with linkage arguments, and as a standalone
 * program, through main. Working storage, screen controls and viewer objects are instance fields
 * shared by all the paragraph methods.
 */
public class TOONICE implements IscobolClass, IscobolCall {

    String[] gArgs;

    public static final String[] $comp_flags$ = new String[] { "TOONICE", "-jj", "-ds", "-dca", "-flsu", "-sp=cpy;msk;scr;C:\\isCOBOLIDE\\Schermlayouts\\cpy", "-tasks", "-od=C:/Modulas/object", };
    static {
        // A NoSuchMethodError is swallowed, so the class still loads on a runtime that has no
        // checkCompileFlags method.
        try {
            Factory.checkCompileFlags($comp_flags$);
        } catch (NoSuchMethodError e) {
            // ignore
        }
    }

    /**
     * Empty; IS_EXIT_RTN calls it explicitly just before stopping the run, so nothing extra
     * happens there.
     */
    public void finalize() {
        
    }

    /**
     * Runs the program as a run unit. When a NewRunUnitException arrives, the loop restarts with
     * the program and arguments it carries, and only a normal return, a stop run or an error
     * leaves the loop.
     */
    public static void main(String[] args) {
        Object[] argv = args;
        // The first call is made without arguments; a new run unit supplies its own
        Object[] callArgs = null;

        // Initialize static layout GUI screen handling
        ScreenUtility.setGuiFactory();
        // The constructor declares the screen and its controls, so they exist before the first
        // call.
        IscobolCall pgm = new TOONICE();
        ((TOONICE)pgm)._setCommandLineArgs(args);
        Logger logger = LoggerFactory.get(2);

        int exitcode = 0;
        while (true) {
            try {
                // Registers the program with its arguments as the active call and gets back the
                // object that is then called.
                pgm = Factory.activeCallsPush(pgm, argv);
                if (logger != null) logger.info("ENTER PROGRAM 'TOONICE' {");
                // On the first pass callArgs is null, so call binds no linkage items; the exit
                // code is the CobolVar the program returns.
                exitcode = ((CobolVar)pgm.call(callArgs)).toint();
                break;
            } catch (NewRunUnitException e) {
                // The finished run unit is popped before the next one is pushed. Both argv and
                // callArgs take the new arguments, so the next program receives them through call
                // as well as through the push.
                Factory.activeCallsPop();
                pgm = e.call;
                callArgs = argv = e.argv;
            } catch (StopRunException e) {
                exitcode = e.getExitCode();
                break;
            } catch (Exception e) {
                // Any other exception is shown to the user and ends the run with code 255.
                ErrorBox.show(e);
                exitcode = 255;
                break;
            } finally {
                // Runs on every pass, including new-run-unit restarts, so each ENTER log line gets
                // a matching EXIT line.
                if (logger != null) logger.info("EXIT PROGRAM 'TOONICE' }");
            }
        }
        // The runtime's own stop-run handling comes before the JVM is ended with the same code.
        Factory.stopRun(exitcode);
        System.exit(exitcode);
    }

    /**
     * Keeps the arguments both on this instance and on the shared Factory. The method returns
     * false on every call.
     */
    public boolean _setCommandLineArgs(String[] args) {
        Factory factory = Factory.get();
        this.gArgs = args;
        factory.gArgs = args;
        return false;
    }

    private static byte[] CLASS_UID = new byte[] { 118, 117, 115, 118, 118, 116, 115, 120, 115, 113, 118, 113, 115, 121, 115, 113, 114, 124, 115, 113, 115, 121, 115, 119, 115, 112, 115, 112, 115, 113, 115, 112, 115, 113, 114, 124, 115, 113, 115, 121, 115, 119, 115, 112, 115, 112, 115, 113, 115, 112, 115, 113, };

    // Sections and paragraphs fall-thru
    public void perform(int perform, int until) {
        // Each case runs one paragraph and then falls through to the next case unless its number
        // equals until. For example, perform(1, 22) runs HOOFD, HOOFD_START, HOOFD_EXIT and so on
        // in order. A paragraph's return value is stored but not used to choose the next case;
        // only a GotoException changes the path.
        int toPerform = perform;

        boolean loop = true;
        while (loop) {
            try {
                switch (toPerform) {
                    case 1:
                        // Entry point: HOOFD
                        toPerform = HOOFD();
                        if (until == 1) {
                            loop = false;
                            break;
                        }
                    case 2:
                        // Entry point: HOOFD_START
                        toPerform = HOOFD_START();
                        if (until == 2) {
                            loop = false;
                            break;
                        }
                    case 3:
                        // Entry point: HOOFD_EXIT
                        toPerform = HOOFD_EXIT();
                        if (until == 3) {
                            loop = false;
                            break;
                        }
                    case 4:
                        // Entry point: TOON_PDF
                        toPerform = TOON_PDF();
                        if (until == 4) {
                            loop = false;
                            break;
                        }
                    case 5:
                        // Entry point: TOON_PDF_START
                        toPerform = TOON_PDF_START();
                        if (until == 5) {
                            loop = false;
                            break;
                        }
                    case 6:
                        // Entry point: TOON_PDF_EXIT
                        toPerform = TOON_PDF_EXIT();
                        if (until == 6) {
                            loop = false;
                            break;
                        }
                    case 7:
                        // Entry point: IS_GENERATED_CODE
                        toPerform = IS_GENERATED_CODE();
                        if (until == 7) {
                            loop = false;
                            break;
                        }
                    case 8:
                        // Entry point: IS_GENERATED_CODE_START
                        toPerform = IS_GENERATED_CODE_START();
                        if (until == 8) {
                            loop = false;
                            break;
                        }
                    case 9:
                        // Entry point: TOONICE_LINK_TO
                        toPerform = TOONICE_LINK_TO();
                        if (until == 9) {
                            loop = false;
                            break;
                        }
                    case 10:
                        // Entry point: TOONICE_BEF_CREATE
                        toPerform = TOONICE_BEF_CREATE();
                        if (until == 10) {
                            loop = false;
                            break;
                        }
                    case 11:
                        // Entry point: TOONICE_AFT_CREATE
                        toPerform = TOONICE_AFT_CREATE();
                        if (until == 11) {
                            loop = false;
                            break;
                        }
                    case 12:
                        // Entry point: TOONICE_AFT_INIT_DATA
                        toPerform = TOONICE_AFT_INIT_DATA();
                        if (until == 12) {
                            loop = false;
                            break;
                        }
                    case 13:
                        // Entry point: IS_INITIAL_ROUTINE
                        toPerform = IS_INITIAL_ROUTINE();
                        if (until == 13) {
                            loop = false;
                            break;
                        }
                    case 14:
                        // Entry point: IS_EXIT_RTN
                        toPerform = IS_EXIT_RTN();
                        if (until == 14) {
                            loop = false;
                            break;
                        }
                    case 15:
                        // Entry point: IS_TOONICE_ROUTINE
                        toPerform = IS_TOONICE_ROUTINE();
                        if (until == 15) {
                            loop = false;
                            break;
                        }
                    case 16:
                        // Entry point: IS_TOONICE_SCRN
                        toPerform = IS_TOONICE_SCRN();
                        if (until == 16) {
                            loop = false;
                            break;
                        }
                    case 17:
                        // Entry point: IS_TOONICE_CREATE
                        toPerform = IS_TOONICE_CREATE();
                        if (until == 17) {
                            loop = false;
                            break;
                        }
                    case 18:
                        // Entry point: IS_TOONICE_INIT_DATA
                        toPerform = IS_TOONICE_INIT_DATA();
                        if (until == 18) {
                            loop = false;
                            break;
                        }
                    case 19:
                        // Entry point: IS_TOONICE_PROC
                        toPerform = IS_TOONICE_PROC();
                        if (until == 19) {
                            loop = false;
                            break;
                        }
                    case 20:
                        // Entry point: IS_TOONICE_EVALUATE_FUNC
                        toPerform = IS_TOONICE_EVALUATE_FUNC();
                        if (until == 20) {
                            loop = false;
                            break;
                        }
                    case 21:
                        // Entry point: IS_TOONICE_EXIT
                        toPerform = IS_TOONICE_EXIT();
                        if (until == 21) {
                            loop = false;
                            break;
                        }
                    case 22:
                        // Entry point: IS_GENERATED_CODE_EXIT
                        toPerform = IS_GENERATED_CODE_EXIT();
                        if (until == 22) {
                            loop = false;
                            break;
                        }
                    // Reached after case 22 falls through, or at once for a start number outside 1
                    // to 22, which then runs nothing.
                    default:
                        loop = false;
                }
            } catch (GotoException g) {
                // Restarts the switch at the paragraph number carried by the exception, keeping
                // the same until.
                toPerform = g.parNum;
            } catch (ExitSectionException g) {
                // Ends the whole perform at once, whatever paragraph was running.
                break;
            }
        }
    }

    /**
     * Binds linkage items by argument count, runs the procedure and returns the GOBACK value, or
     * RETURN_CODE if there is none.
     */
    public Object call(Object[] argv) {
        Version.checkVersion(this);
        // The cases fall through on purpose. Three or more arguments bind function, file path and
        // record; two bind file path and record; one binds only LINK_INLOOP; zero or null binds
        // none. Arguments beyond the third are ignored.
        switch (argv == null ? 0 : argv.length) {
            default:
                LINK_FUNCTION.link((CobolVar)argv[2]);
            case 2:
                LINK_FILEPATH.link((CobolVar)argv[1]);
            case 1:
                LINK_INLOOP.link((CobolVar)argv[0]);
                break;
            case 0:
        }

        try {
            try {
                // HOOFD_EXIT ends this perform by throwing: a GobackException when the program was
                // called, otherwise a StopRunException that passes straight out of call.
                perform(1, 22);

            } catch (GobackException gbe) {
                // A GOBACK without a value falls through to RETURN_CODE. That field is still 0
                // unless W$CENTER_WINDOW stored its result there.
                if (gbe.getReturnValue() != null) {
                    return gbe.getReturnValue();
                }
            }
        } catch (Throwable t) {
            throw t;
        }
        return RETURN_CODE;
    }

    // Sections and paragraphs
    private final int HOOFD() throws GotoException {
        return 0;
    }


    private final int HOOFD_START() throws GotoException {
        // Compares the single byte at LINK_FUNCTION's offset with the literal "P". Only on a match
        // are the window and viewer built.
        if (Factory.cmp(LINK_FUNCTION.getMemory(), LINK_FUNCTION.getOffset(), 1, PDF_FUNCTION.getMemory(), 0, PDF_FUNCTION.length()) == 0) {
            // PERFORM
            IS_TOONICE_SCRN();
        }
        // PERFORM
        IS_TOONICE_PROC();

        return 0;
    }


    private final int HOOFD_EXIT() throws GotoException {
        // When entered through CALL, GOBACK returns here, so the fall-through in perform never
        // reaches the later paragraphs. Run as a main program, the run stops here.
        if (Factory.isCalled("TOONICE")) {
            // GOBACK
            throw GobackException.go;
        }
        // Stops the run with RETURN_CODE as the exit code; main picks this up as the exit code.
        throw new StopRunException(RETURN_CODE.toint());
    }


    private final int TOON_PDF() throws GotoException {
        return 0;
    }


    private final int TOON_PDF_START() throws GotoException {
        // Builds the embedded ICEpdf viewer, places it in JBPANEL and opens the file named in
        // LINK_FILEPATH. The result is kept in the viewer fields so that IS_TOONICE_PROC can
        // dispose of the controller later.
        CONTROLLER = new SwingController();

        FPROPERTIES = new Properties();

        // Set in the application-level properties handed to the PropertiesManager below, together
        // with the system properties and the message bundle.
        FPROPERTIES.setProperty("application.showLocalStorageDialogs", "false");

        GETPROPOBJ = System.getProperties();

        // ResourceBundle.getBundle throws MissingResourceException if the ICEpdf message bundle is
        // not on the classpath.
        RESBUNDLEOBJ = ResourceBundle.getBundle("org.icepdf.ri.resources.MessageBundle");

        PROPS = new PropertiesManager(GETPROPOBJ, FPROPERTIES, RESBUNDLEOBJ);

        PROPS.setInt("document.pagefitMode", 4);

        // The properties manager is attached before the SwingViewBuilder is created from this
        // controller.
        CONTROLLER.setPropertiesManager(PROPS);

        CONTROLLER.setIsEmbeddedComponent(true);

        WFACTORY = new SwingViewBuilder(CONTROLLER);

        VIEWER = WFACTORY.buildViewerPanel();

        // JBPANEL is the JPanel bean declared in the constructor. This paragraph runs only from
        // TOONICE_AFT_INIT_DATA, after IS_TOONICE_CREATE has displayed the screen holding that
        // bean.
        JBPANEL.callMethod("add", VIEWER);

        // LINK_FILEPATH is a 30-byte field padded with spaces, so trim drops the padding; for
        // example "a.pdf" followed by 25 spaces opens as "a.pdf".
        CONTROLLER.openDocument(LINK_FILEPATH.toString().trim());

        CONTROLLER.setToolBarVisible(false);

        return 0;
    }


    private final int TOON_PDF_EXIT() throws GotoException {
        return 0;
    }

    private final int IS_GENERATED_CODE() throws GotoException {
        return 0;
    }


    private final int IS_GENERATED_CODE_START() throws GotoException {
        return 0;
    }


    private final int TOONICE_LINK_TO() throws GotoException {
        // Maps the key that ended an accept to a function code for the caller. Keys 27 and 99
        // store "X" and force KEY_STATUS to 27, which ends the accept loop, so 99 behaves like
        // Esc. Key 1 stores "H" and returns to the caller at once. Any other key leaves both
        // fields as they are.
        switch (KEY_STATUS.toint()) {
            case 27:
            case 99:
                Factory.cp(EXIT_FUNCTION.getMemory(), LINK_FUNCTION.getMemory(), LINK_FUNCTION.getOffset());

                // MOVE
                KEY_STATUS.set(ESC_KEY);
                break;

            case 1:
                // The GOBACK leaves through IS_TOONICE_PROC and perform up to call, so the dispose
                // and destroy steps after the accept loop are not reached on this path.
                Factory.cp(HELP_FUNCTION.getMemory(), LINK_FUNCTION.getMemory(), LINK_FUNCTION.getOffset());

                // GOBACK
                throw GobackException.go;
        }
        return 0;
    }


    /**
     * Takes the font handle at offset 52 of the caller's record as the window font.
     */
    private final int TOONICE_BEF_CREATE() throws GotoException {
        // MOVE
        STDFONT_INLOOP.moveTo(TOONICE_FON);

        // Copies the first of the two 80-byte footer lines (offset 162 of LINK_INLOOP) over the
        // whole 80-byte title, replacing the DEFAULT_TITLE value.
        System.arraycopy(VOETREGEL_INLOOP.getMemory(), VOETREGEL_INLOOP.getOffset(1), TOONICE_TIT.getMemory(), 0, 80);

        return 0;
    }


    /**
     * The window was displayed while TOONICE_VIS was still 0, so it is centred first and then made
     * visible. The W$CENTER_WINDOW result is stored in RETURN_CODE, which call returns after a
     * plain GOBACK.
     */
    private final int TOONICE_AFT_CREATE() throws GotoException {
        try {
            RETURN_CODE.set(Factory.call("W$CENTER_WINDOW", null, new CobolVar[] { TOONICE_WIN.byRef() }));
        } catch (CallOverflowException c) {
            // The checked call-overflow exception is rethrown as an unchecked WrapperException,
            // because the paragraph declares only GotoException.
            throw new WrapperException(c);
        }

        // MOVE
        TOONICE_VIS.set(ONE);

        // MODIFY
        ScrFactory.getGUIEnviroment().modifyWindow(TOONICE_WIN).modifyVisible(true).endModify();
        return 0;
    }


    /**
     * Runs the three TOON_PDF paragraphs in order. Only TOON_PDF_START does work, opening the
     * document into the window created just before.
     */
    private final int TOONICE_AFT_INIT_DATA() throws GotoException {
        // PERFORM
        TOON_PDF();

        // PERFORM
        TOON_PDF_START();

        // PERFORM
        TOON_PDF_EXIT();

        return 0;
    }


    private final int IS_INITIAL_ROUTINE() throws GotoException {
        // Fills the 66-byte SYSTEM_INFORMATION and the 99-byte TERMINAL_ABILITIES from the
        // runtime.
        Factory.acceptFromSystemInfo().moveTo(SYSTEM_INFORMATION);
        ScrFactory.getGUIEnviroment().acceptFromTerminalInfo(TERMINAL_ABILITIES);

        return 0;
    }


    /**
     * Returns to the caller when called. Otherwise it runs finalize and stops the run with
     * RETURN_CODE.
     */
    private final int IS_EXIT_RTN() throws GotoException {
        if (Factory.isCalled("TOONICE")) {
            // GOBACK
            throw GobackException.go;
        }
        finalize();
        throw new StopRunException(RETURN_CODE.toint());
    }


    /**
     * Same sequence as HOOFD_START, but without the check for "P" in LINK_FUNCTION.
     */
    private final int IS_TOONICE_ROUTINE() throws GotoException {
        // PERFORM
        IS_TOONICE_SCRN();
        // PERFORM
        IS_TOONICE_PROC();
        return 0;
    }


    /**
     * Creates the window and then loads the data. Loading opens the PDF, which needs the displayed
     * JPanel bean.
     */
    private final int IS_TOONICE_SCRN() throws GotoException {
        // PERFORM
        IS_TOONICE_CREATE();
        // PERFORM
        IS_TOONICE_INIT_DATA();
        return 0;
    }


    /**
     * The window is created floating, sized by the WINDOW_HEIGHT and CONTENT_WIDTH literals and
     * hidden while TOONICE_VIS is 0. Its handle goes into TOONICE_WIN, which later
     * W$CENTER_WINDOW, modifyWindow and destroy use.
     */
    private final int IS_TOONICE_CREATE() throws GotoException {
        // PERFORM
        TOONICE_BEF_CREATE();
        // DISPLAY
        ScrFactory.getGUIDisplayWindow("FLOATING").setCellSize("LABEL", TOONICE_FON).setSize(WINDOW_HEIGHT.num().floatValue(), CONTENT_WIDTH.num().floatValue()).setTitle(TOONICE_TIT).setTitlePosition(2).setBackLow(true).setVisible(TOONICE_VIS).setModal(false).setControlFont(TOONICE_FON)
                .setColor(WINDOW_COLOR.theValue.intValue()).setTitleBar(true).setWithNoWrap(true).setLabelOffset(LABEL_OFFSET).setHandle(TOONICE_WIN).endDisplay();

        // Displays the TOONICE screen, with the panel bean and the two buttons declared in the
        // constructor, inside that window.
        ScrFactory.getGUIEnviroment().display(TOONICE).endDisplay();
        // PERFORM
        TOONICE_AFT_CREATE();
        return 0;
    }


    private final int IS_TOONICE_INIT_DATA() throws GotoException {
        // PERFORM
        TOONICE_AFT_INIT_DATA();
        return 0;
    }


    private final int IS_TOONICE_PROC() throws GotoException {
        // Repeats accepts until KEY_STATUS equals 27. The timeout comes from the caller's record,
        // so if LINK_INLOOP is not bound the timeout is read from unbound memory.
        while (KEY_STATUS.compareTo(ESC_KEY) != 0) {
            try {

                // Starts as null for each outer pass and is handed back to accept, so each turn of
                // the do loop continues the same accept record.
                CobolRecordAccept recordAccept = null;
                // MODIFY
                ScrFactory.getGUIEnviroment().setAcceptTimeout(TIMEOUT_INLOOP);
                // ACCEPT
                do {

                    // The accept writes the terminating key into KEY_STATUS, the control data into
                    // SCREEN_CONTROL and the event data into EVENT_STATUS. The evaluation
                    // paragraph then reads these.
                    recordAccept = CobolGUIEnvironment.manageAccept(KEY_STATUS, SCREEN_CONTROL, EVENT_STATUS, null, ScrFactory.getGUIEnviroment(),
                            ScrFactory.getGUIEnviroment().accept(KEY_STATUS, SCREEN_CONTROL, EVENT_STATUS, null, null, TOONICE, true, null, recordAccept, false), true, false);

                    // For any event action other than 2, the runtime responds to the accept and
                    // runs its exception handling. Any AcceptException raised inside this do loop
                    // goes to the catch below.
                    if (ScrFactory.getGUIEnviroment().getEventActionOfEventStatus(EVENT_STATUS, recordAccept) != 2) {
                        ScrFactory.getGUIEnviroment().responseAccept(KEY_STATUS, SCREEN_CONTROL, EVENT_STATUS, null, recordAccept);
                        ScrFactory.getGUIEnviroment().manageAcceptException(KEY_STATUS, SCREEN_CONTROL, EVENT_STATUS, null, recordAccept, true);
                    }

                } while (!ScrFactory.getGUIEnviroment().isAcceptTerminated(KEY_STATUS, SCREEN_CONTROL, EVENT_STATUS, null, recordAccept, true));

            } catch (AcceptException gae) {
                // The exception is kept in EXCEPTION_OBJECT. The key is then evaluated, and the
                // while test decides whether to accept again.
                EXCEPTION_OBJECT = gae;
                // PERFORM
                IS_TOONICE_EVALUATE_FUNC();
            }
        }
        // CLOSE: the viewer closes its document and lets go of its resources with the window.
        if (CONTROLLER != null) {
            // CONTROLLER is still null when LINK_FUNCTION was not "P", because TOON_PDF_START
            // never ran.
            CONTROLLER.dispose();
        }
        // The window is destroyed by its handle. KEY_STATUS then returns to its initial 0, so a
        // later call on this instance enters the while loop again instead of seeing the 27 that
        // ended this one.
        ScrFactory.getGUIEnviroment().destroy(TOONICE_WIN);
        // INITIALIZE
        KEY_STATUS.defaultInitialize();
        return 0;
    }


    private final int IS_TOONICE_EVALUATE_FUNC() throws GotoException {
        // The Esc key (27) marks the window for closing. So does key 96 when EVENT_TYPE is 1.
        // TOONICE_LINK_TO then runs for every key, so a closing key leaves "X" in LINK_FUNCTION,
        // and ACCEPT_CONTROL is set to 1 afterwards.
        if (1 == (KEY_STATUS.compareTo(ESC_KEY) == 0 ? 1 : 0)) {
            // PERFORM
            IS_TOONICE_EXIT();
        } else if (1 == (KEY_STATUS.tolong() == SPECIAL_KEY.theValue.lnUnscValue ? 1 : 0)) {
            if (EVENT_TYPE.tolong() == ONE.theValue.lnUnscValue) {
                // PERFORM
                IS_TOONICE_EXIT();
            }
        }

        // PERFORM
        TOONICE_LINK_TO();
        // MOVE
        ACCEPT_CONTROL.set(ONE);
        return 0;
    }


    /**
     * Setting KEY_STATUS to 27 is the only way the loop in IS_TOONICE_PROC ends, apart from the
     * GOBACK for F1.
     */
    private final int IS_TOONICE_EXIT() throws GotoException {
        // MOVE
        KEY_STATUS.set(ESC_KEY);
        return 0;
    }


    private final int IS_GENERATED_CODE_EXIT() throws GotoException {
        return 0;

    }


    public int iscobolVersion() { return 977; }

    public int iscobolRequired() { return 977; }

    // WORKING-STORAGE SECTION.
    private byte[] RETURN_CODE_MEM;
    /**
     * Created in the constructor as an 8-byte binary field starting at ZERO.
     */
    private NumericVar RETURN_CODE;

    private byte[] TRANSACTION_STATUS_MEM;
    private PicX TRANSACTION_STATUS;

    /**
     * Set only in the AcceptException handler of IS_TOONICE_PROC.
     */
    private Throwable EXCEPTION_OBJECT;

    private byte[] TERMINAL_ABILITIES_MEM = Factory.getMem(99);
    private PicX TERMINAL_ABILITIES = Factory.getVarAlphanum(TERMINAL_ABILITIES_MEM, 0, 99, false, null, null, null, "TERMINAL-ABILITIES", true, false);

    private byte[] SYSTEM_INFORMATION_MEM = Factory.getMem(66);
    private PicX SYSTEM_INFORMATION = Factory.getVarAlphanum(SYSTEM_INFORMATION_MEM, 0, 66, false, null, null, null, "SYSTEM-INFORMATION", true, false);

    private byte[] EVENT_STATUS_MEM = Factory.getMem(25);
    private PicX EVENT_STATUS = Factory.getVarAlphanum(EVENT_STATUS_MEM, 0, 25, false, null, null, null, "EVENT-STATUS", true, false);

    /**
     * Reads the first 4 bytes of EVENT_STATUS as an unsigned binary number;
     * IS_TOONICE_EVALUATE_FUNC compares it with 1.
     */
    private NumericVar EVENT_TYPE = Factory.getVarCompX(EVENT_STATUS, 0, 4, false, null, null, null, "EVENT-TYPE", true, 9, 0, false, true, false);

    private byte[] SCREEN_CONTROL_MEM = Factory.getMem(10);
    private PicX SCREEN_CONTROL = Factory.getVarAlphanum(SCREEN_CONTROL_MEM, 0, 10, false, null, null, null, "SCREEN-CONTROL", true, false);

    /**
     * Overlays the first byte of SCREEN_CONTROL as a one-digit display number;
     * IS_TOONICE_EVALUATE_FUNC sets it to 1.
     */
    private NumericVar ACCEPT_CONTROL = Factory.getVarDisplayAcu(SCREEN_CONTROL, 0, 1, false, null, null, null, "ACCEPT-CONTROL", true, 1, 0, false, true, false);

    private byte[] KEY_STATUS_MEM = Factory.getMem(4);
    /**
     * A 4-digit display number starting at ZERO. It holds the key or button value that ended the
     * last accept and drives both the loop test and TOONICE_LINK_TO.
     */
    private NumericVar KEY_STATUS = Factory.getVarDisplayAcu(KEY_STATUS_MEM, 0, 4, false, ZERO, null, null, "KEY-STATUS", true, 4, 0, false, true, false);

    private byte[] TOONICE_WIN_MEM = Factory.getMem(4);
    /**
     * Window handle filled by the floating window display and used later to centre, show and
     * destroy the window.
     */
    private NumericVar TOONICE_WIN = Factory.getVarObject(TOONICE_WIN_MEM, 0, 4, false, null, null, null, "TOONICE-WIN", true, 0, 0, false, true, false);

    private byte[] TOONICE_TIT_MEM = Factory.getMem(80);
    /**
     * Starts with the DEFAULT_TITLE value, but TOONICE_BEF_CREATE overwrites all 80 bytes before
     * the window is displayed.
     */
    private PicX TOONICE_TIT = Factory.getVarAlphanumPrv(TOONICE_TIT_MEM, 0, 80, false, DEFAULT_TITLE, null, null, "TOONICE-TIT", true, false);

    private byte[] TOONICE_FON_MEM = Factory.getMem(4);
    /**
     * Font handle copied from STDFONT_INLOOP in TOONICE_BEF_CREATE and used for the window, its
     * cell size and the panel bean.
     */
    private NumericVar TOONICE_FON = Factory.getVarObject(TOONICE_FON_MEM, 0, 4, false, null, null, null, "TOONICE-FON", true, 0, 0, false, true, false);

    // JAVA BEANS
    private CobolGUIJavaBean JBPANEL;
    
    // PDF-VIEWER
    private SwingController CONTROLLER;

    /**
     * The viewer fields stay null until TOON_PDF_START assigns them; only CONTROLLER is read again
     * afterwards.
     */
    private JPanel VIEWER;

    private SwingViewBuilder WFACTORY;

    private Properties FPROPERTIES;

    private Properties GETPROPOBJ;

    private PropertiesManager PROPS;

    private ResourceBundle RESBUNDLEOBJ;



    // end PDF-VIEWER


    private byte[] TOONICE_VIS_MEM = Factory.getMem(1);
    /**
     * Starts at 0 so the window is created hidden; TOONICE_AFT_CREATE sets it to 1.
     */
    private NumericVar TOONICE_VIS = Factory.getVarDisplayAcu(TOONICE_VIS_MEM, 0, 1, false, ZERO, null, null, "TOONICE-VIS", true, 1, 0, false, true, false);

    // LINKAGE SECTION.
    public byte[] LINK_INLOOP_MEM = null;
    /**
     * The caller's 350-byte record, pointed at the caller's memory by call when at least one
     * argument is passed.
     */
    public PicX LINK_INLOOP = Factory.getVarAlphanum(LINK_INLOOP_MEM, 0, 350, false, null, null, null, "LINK-INLOOP", true, false);

    /**
     * A 4-byte handle at offset 52 of the record, copied into the window font.
     */
    public NumericVar STDFONT_INLOOP = Factory.getVarObject(LINK_INLOOP, 52, 4, false, null, null, null, "STDFONT-INLOOP", true, 0, 0, false, true, false);

    /**
     * A 3-byte packed unsigned number at offset 120, passed as the accept timeout.
     */
    public NumericVar TIMEOUT_INLOOP = Factory.getVarPackedUnsignedAcu(LINK_INLOOP, 120, 3, false, null, null, null, "TIMEOUT-INLOOP", true, 6, 0, false, true, false);

    /**
     * Two 80-byte entries starting at offset 162, which end at byte 322 of the 350-byte record.
     */
    public PicX VOETRGLS_INLOOP = Factory.getVarAlphanum(LINK_INLOOP, 162, 80, false, null, new int[] { 80 }, new int[] { 2 }, "VOETRGLS-INLOOP", true, false);

    public PicX VOETREGEL_INLOOP = Factory.getVarAlphanum(VOETRGLS_INLOOP, 162, 80, false, null, new int[] { 80 }, new int[] { 2 }, "VOETREGEL-INLOOP", true, false);

    public byte[] LINK_FILEPATH_MEM = null;
    /**
     * A 30-byte file path bound from the second argument and trimmed before opening.
     */
    public PicX LINK_FILEPATH = Factory.getVarAlphanum(LINK_FILEPATH_MEM, 0, 30, false, null, null, null, "LINK-FILEPATH", true, false);

    public byte[] LINK_FUNCTION_MEM = null;
    /**
     * A single byte bound from the third argument. It is read as input ("P" builds the viewer) and
     * written as output ("X" on close, "H" on help).
     */
    public PicX LINK_FUNCTION = Factory.getVarAlphanum(LINK_FUNCTION_MEM, 0, 1, false, null, null, null, "LINK-FUNCTION", true, false);

    // $SCREENS

    private byte[] TOONICE_MEM;

    /**
     * The screen declared in the constructor with style TEMPORARY. It is displayed in the floating
     * window and accepted from in IS_TOONICE_PROC.
     */
    private BaseGUIControl TOONICE;

    private CobolGUIJavaBean TOONICE_JPANEL;

    private BaseGUIControl TOONICE_F1_HELP;

    private BaseGUIControl TOONICE_ESC_STOP;

    static final PicX EXIT_FUNCTION;
    static {
        EXIT_FUNCTION = Factory.getStrLiteral("X");
    }

    static final NumericVar MARGIN;
    static {
        MARGIN = Factory.getNumLiteral(10L, 1, 1, true);
    }

    static final NumericVar ESC_BUTTON_COLUMN;
    static {
        // 780 plus BUTTON_WIDTH 170 gives 950, which equals MARGIN 10 plus CONTENT_WIDTH 940, so
        // the Esc button's right edge lines up with the panel's right edge.
        ESC_BUTTON_COLUMN = Factory.getNumLiteral(780L, 2, 1, true);
    }

    static final PicX ESC_TITLE;
    static {
        ESC_TITLE = Factory.getStrLiteral("Esc:Annuleren");
    }

    static final NumericVar BUTTON_LINE;
    static {
        BUTTON_LINE = Factory.getNumLiteral(320L, 2, 1, true);
    }

    static final NumericVar CONTENT_WIDTH;
    static {
        CONTENT_WIDTH = Factory.getNumLiteral(940L, 2, 1, true);
    }

    static final NumericVar SPECIAL_KEY;
    static {
        // Compared with KEY_STATUS in IS_TOONICE_EVALUATE_FUNC; together with EVENT_TYPE 1 it
        // closes the window.
        SPECIAL_KEY = Factory.getNumLiteral(96L, 2, 0, true);
    }

    static final PicX PDF_FUNCTION;
    static {
        // Compared with LINK_FUNCTION in HOOFD_START.
        PDF_FUNCTION = Factory.getStrLiteral("P");
    }

    static final PicX DEFAULT_TITLE;
    static {
        DEFAULT_TITLE = Factory.getStrLiteral("Toon pdf via ICE");
    }

    static final NumericVar WINDOW_COLOR;
    static {
        WINDOW_COLOR = Factory.getNumLiteral(257L, 3, 0, true);
    }

    static final PicX HELP_FUNCTION;
    static {
        HELP_FUNCTION = Factory.getStrLiteral("H");
    }

    static final NumericVar BUTTON_HEIGHT;
    static {
        BUTTON_HEIGHT = Factory.getNumLiteral(20L, 1, 1, true);
    }

    static final PicX HELP_TITLE;
    static {
        HELP_TITLE = Factory.getStrLiteral("F1:Help");
    }

    static final NumericVar PANEL_HEIGHT;
    static {
        PANEL_HEIGHT = Factory.getNumLiteral(310L, 2, 1, true);
    }

    static final NumericVar BUTTON_WIDTH;
    static {
        BUTTON_WIDTH = Factory.getNumLiteral(170L, 2, 1, true);
    }

    static final PicX JPANEL_CLASS_NAME;
    static {
        JPANEL_CLASS_NAME = Factory.getStrLiteral("javax.swing.JPanel");
    }

    static final NumericVar WINDOW_HEIGHT;
    static {
        WINDOW_HEIGHT = Factory.getNumLiteral(330L, 2, 1, true);
    }

    static final NumericVar ESC_KEY;
    static {
        // Used as the Esc button's exception value, as the loop's stop value and as the value
        // forced by TOONICE_LINK_TO for keys 27 and 99.
        ESC_KEY = Factory.getNumLiteral(27L, 2, 0, true);
    }

    static final NumericVar ONE;
    static {
        ONE = Factory.getNumLiteral(1L, 1, 0, true);
    }

    static final NumericVar ZERO;
    static {
        ZERO = Factory.getNumLiteral(0L, 1, 0, true);
    }

    static final NumericVar LABEL_OFFSET;
    static {
        LABEL_OFFSET = Factory.getNumLiteral(20L, 2, 0, true);
    }

    /**
     * Calls getMemory on the screen-related, status and linkage variables listed here. The
     * returned arrays are discarded, and RETURN_CODE and TRANSACTION_STATUS are not among them.
     */
    public void syncMemory() {
        TERMINAL_ABILITIES.getMemory();
        SYSTEM_INFORMATION.getMemory();
        EVENT_STATUS.getMemory();
        SCREEN_CONTROL.getMemory();
        KEY_STATUS.getMemory();
        TOONICE_WIN.getMemory();
        TOONICE_TIT.getMemory();
        TOONICE_FON.getMemory();
        TOONICE_VIS.getMemory();
        LINK_INLOOP.getMemory();
        LINK_FILEPATH.getMemory();
        LINK_FUNCTION.getMemory();
    }

    /**
     * Declares the screen and its three controls before any paragraph runs, and then creates
     * RETURN_CODE and TRANSACTION_STATUS.
     */
    public TOONICE() {
        ScrFactory.getGUIEnviroment().setProgName("TOONICE");
        this.TOONICE_MEM = Factory.getMem(0);
        this.TOONICE = ScrFactory.getControl("TOONICE", null, null).setStyle("TEMPORARY").setPrompt(true).endDeclaration();
        // Declared with TOONICE_FON, whose handle is filled only in TOONICE_BEF_CREATE. The raw
        // literals MARGIN + PANEL_HEIGHT + MARGIN give 10 + 310 + 10 = 330, the WINDOW_HEIGHT
        // literal.
        this.TOONICE_JPANEL = (CobolGUIJavaBean)ScrFactory.getGUIJavaBean("TOONICE_JPANEL", this.TOONICE).setStyle("NO-BOX").setFont(this.TOONICE_FON).setLinesInCell(true).setSizesInCell(true).setSize(PANEL_HEIGHT.num().floatValue(), CONTENT_WIDTH.num().floatValue())
                .setAtLine(MARGIN.num().floatValue()).setAtColumn(MARGIN.num().floatValue()).setId(1.0f).setPrompt(true).setProp("CLSID", JPANEL_CLASS_NAME).endDeclaration();
        // JBPANEL is the same bean as TOONICE_JPANEL; TOON_PDF_START adds the viewer panel to it
        // by name.
        this.JBPANEL = this.TOONICE_JPANEL;
        // When pressed, the help button ends the accept with exception value 1. TOONICE_LINK_TO
        // maps that value to "H" in LINK_FUNCTION followed by a GOBACK.
        this.TOONICE_F1_HELP = ScrFactory.getGUIPushButton("TOONICE_F1_HELP", this.TOONICE).setStyle("SELF-ACT")
                .setLinesInCell(true).setSizesInCell(true).setSize(BUTTON_HEIGHT.num().floatValue(), BUTTON_WIDTH.num().floatValue()).setAtLine(BUTTON_LINE.num().floatValue()).setAtColumn(MARGIN.num().floatValue()).setId(26.0f).setTitle(HELP_TITLE)
                .setPrompt(true).setProp("EXCEPTION-VALUE", ONE).endDeclaration();
        // The Esc button ends the accept with exception value 27. That value stops the accept loop
        // and leaves "X" in LINK_FUNCTION.
        this.TOONICE_ESC_STOP = ScrFactory.getGUIPushButton("TOONICE_ESC_STOP", this.TOONICE).setStyle("SELF-ACT")
                .setStyle("ESCAPE-BUTTON").setLinesInCell(true).setSizesInCell(true).setSize(BUTTON_HEIGHT.num().floatValue(), BUTTON_WIDTH.num().floatValue())
                .setAtLine(BUTTON_LINE.num().floatValue()).setAtColumn(ESC_BUTTON_COLUMN.num().floatValue()).setId(30.0f).setTitle(ESC_TITLE).setPrompt(true)
                .setProp("EXCEPTION-VALUE", ESC_KEY).endDeclaration();
        this.RETURN_CODE_MEM = Factory.getMem(8);
        // An 18-digit signed binary field starting at ZERO. call returns it when the GOBACK
        // carries no value.
        this.RETURN_CODE = Factory.getVarBinary(this.RETURN_CODE_MEM, 0, 8, false, ZERO, null, null, "RETURN-CODE", true, 18, 0, true, false, false);

        this.TRANSACTION_STATUS_MEM = Factory.getMem(2);
        this.TRANSACTION_STATUS = Factory.getVarAlphanumPrv(this.TRANSACTION_STATUS_MEM, 0, 2, false, null, null, null, "TRANSACTION-STATUS", true, false);

    }
}
