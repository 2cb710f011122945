/*
 * Prints a PDF on a named printer and, if asked, deletes it afterwards. call links up to three
 * arguments: the printer name, the PDF path and a delete flag. perform then runs HOOFD,
 * HOOFD-START and HOOFD-EXIT in turn. HOOFD-START checks that the file exists, picks a print
 * service, loads the document into an ICEpdf view controller and prints it through PrintHelper.
 * Each failure path returns 3 and skips to HOOFD-EXIT. HOOFD-EXIT gobacks when another program
 * called PRTPDF; otherwise perform ends normally, and in both cases call returns RETURN-CODE.
 */
import com.iscobol.gui.ScreenUtility;
import com.iscobol.gui.server.ScrFactory;
import com.iscobol.logger.Logger;
import com.iscobol.logger.LoggerFactory;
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
import com.iscobol.types.NumericLiteralAll;
import com.iscobol.types.NumericVar;
import com.iscobol.types.PicX;

import java.awt.print.PrinterJob;

import javax.print.PrintService;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PrintQuality;

import org.icepdf.core.pobjects.Document;
import org.icepdf.ri.common.PrintHelper;
import org.icepdf.ri.common.SwingController;
import org.icepdf.ri.common.views.DocumentViewController;
import org.icepdf.ri.common.views.DocumentViewControllerImpl;

/**
 * Each *_MEMORY array is the backing store handed to the Factory call that builds the matching
 * variable.
 */
public class PRTPDF implements IscobolClass, IscobolCall {

    String[] gArgs;

    /**
     * Field initializers run before this body; RETURN-CODE starts at zero and changes only if the
     * file is deleted.
     */
    public PRTPDF() {
        ScrFactory.getGUIEnviroment().setProgName("PRTPDF");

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
     * Stores the arguments here and on the shared Factory, and always returns false.
     */
    public boolean _setCommandLineArgs(String[] args) {
        Factory factory = Factory.get();
        gArgs = args;
        factory.gArgs = args;
        return false;
    }

    public static void main(String[] args) {
        ScreenUtility.setGuiFactory();
        IscobolCall me = new PRTPDF();
        ((PRTPDF) me)._setCommandLineArgs(args);
        // Null on the first pass, so call links no parameters when the program starts from main.
        Object[] arguments = null;

        int exitStatus = 0;
        Logger programLogger = LoggerFactory.get(2);
        do {
            try {
                // args is pushed on every pass, including after a run-unit switch.
                me = Factory.activeCallsPush(me, args);
                if (programLogger != null) {
                    programLogger.info("ENTER PROGRAM 'PRTPDF' {");
                }
                exitStatus = ((CobolVar) me.call(arguments)).toint();
                break;
            } catch (NewRunUnitException runUnitException) {
                Factory.activeCallsPop();
                me = runUnitException.call;
                arguments = runUnitException.argv;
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
                    programLogger.info("EXIT PROGRAM 'PRTPDF' }");
                }
            }
        } while (true);

        // The runtime is stopped before the JVM exits with the same status.
        Factory.stopRun(exitStatus);
        System.exit(exitStatus);
    }

    /**
     * Version.checkVersion in call receives this object, and with it these numbers.
     */
    public int iscobolVersion() {
        return 780;
    }

    public int iscobolRequired() {
        return 780;
    }

    /* public */
    public static final String[] $comp_flags$ = new String[] {
            "PRTPDF",
            "-jj", "-ds", "-dca", "-flsu", "-sp=C:/isCOBOLIDE/Modulas/cpy;C:/isCOBOLIDE/Modulas/msk;C:/isCOBOLIDE/Modulas/scr;C:\\isCOBOLIDE\\Schermlayouts\\cpy",
            "-tasks", "-od=C:/Modulas/object"
    };

    static {
        try {
            // NoSuchMethodError is ignored so that the class still loads on a runtime without this
            // check.
            Factory.checkCompileFlags(PRTPDF.$comp_flags$);
        } catch (NoSuchMethodError ignore) {
        }
    }

    @Override
    public void finalize() {
    }

    /*-- Variable declaration. --*/

    private byte[] RETURN_CODE_MEMORY;

    private NumericVar RETURN_CODE;

    private byte[] TRANSACTION_STATUS_MEMORY;

    private PicX TRANSACTION_STATUS;

    private Throwable EXCEPTION_OBJECT;

    /**
     * Receives C$FILEINFO's data about the PDF. Only the status code is used afterwards.
     */
    private byte[] FILE_INFO_MEMORY = Factory.getMem(16);

    private PicX FILE_INFO = Factory.getVarAlphanum(FILE_INFO_MEMORY, 0, 16,
            false, null, null, null, "FILE-INFO", false, false);

    private byte[] I_MEMORY = Factory.getMem(2);

    /**
     * Index into the print-service array, as two display digits.
     */
    private NumericVar I = Factory.getVarDisplayAcu(I_MEMORY, 0, 2, false, null,
            null, null, "I", false, 2, 0, false, true, false);

    private byte[] I_MAX_MEMORY = Factory.getMem(2);

    /**
     * Last valid index of the print-service array, which is its length minus one.
     */
    private NumericVar I_MAX = Factory.getVarDisplayAcu(I_MAX_MEMORY, 0, 2,
            false, null, null, null, "I-MAX", false, 2, 0, false, true, false);

    private PrintHelper JPRINTHELPER;

    private PrintService JPRINTSERVICE;

    private PrintService[] JPRINTSERVICES;

    private Document PDF;

    private PrinterJob PJOB;

    /**
     * Name of the print service at index I, held in 80 bytes to match the width of LINK-PRTNAAM.
     */
    private byte[] PRINTERNAAM_MEMORY = Factory.getMem(80);

    private PicX PRINTERNAAM = Factory.getVarAlphanumPrv(PRINTERNAAM_MEMORY, 0,
            80, false, null, null, null, "PRINTERNAAM", false, false);

    private SwingController SC;

    private byte[] STATUS_CODE_MEMORY = Factory.getMem(1);

    private NumericVar STATUS_CODE = Factory.getVarDisplayAcu(STATUS_CODE_MEMORY,
            0, 1, false, null, null, null, "STATUS-CODE", false, 1, 0, false,
            true, false);

    private DocumentViewController VC;

    /*-- LINKAGE SECTION --*/

    public byte[] LINK_PRTNAAM_MEMORY = null;

    /**
     * Printer name from the caller, 80 bytes. Only its memory, linked by call, is read.
     */
    public PicX LINK_PRTNAAM = Factory.getVarAlphanum(LINK_PRTNAAM_MEMORY, 0,
            80, false, null, null, null, "LINK-PRTNAAM", false, false);

    public byte[] LINK_PDFDOC_MEMORY = null;

    /**
     * PDF path from the caller, 30 bytes, trimmed before loading.
     */
    public PicX LINK_PDFDOC = Factory.getVarAlphanum(LINK_PDFDOC_MEMORY, 0, 30,
            false, null, null, null, "LINK-PDFDOC", false, false);

    public byte[] LINK_VERWIJDEREN_MEMORY = null;

    /**
     * One-byte delete flag from the caller.
     */
    public PicX LINK_VERWIJDEREN = Factory.getVarAlphanum(
            LINK_VERWIJDEREN_MEMORY, 0, 1, false, null, null, null,
            "LINK-VERWIJDEREN", false, false);

    /*-- Other variable declarations --*/
    static final NumericLiteralAll ZEROS = Factory.getAllNumLiteral(0L, 1, 0,
            false);

    static final NumericVar ZERO_LITERAL = Factory.getNumLiteral(0L, 1, 0, false);

    static final PicX NOT_FOUND_SUFFIX = Factory.getStrLiteral(" niet gevonden!");

    static final PicX PDF_DOCUMENT_PREFIX = Factory.getStrLiteral("PDF-document ");

    static final PicX LETTER_J = Factory.getStrLiteral("J");

    /**
     * Calls getMemory on each working and linkage variable except RETURN-CODE and
     * TRANSACTION-STATUS.
     */
    public void syncMemory() {
        this.FILE_INFO.getMemory();
        this.I.getMemory();
        this.I_MAX.getMemory();
        this.PRINTERNAAM.getMemory();
        this.STATUS_CODE.getMemory();
        this.LINK_PRTNAAM.getMemory();
        this.LINK_PDFDOC.getMemory();
        this.LINK_VERWIJDEREN.getMemory();
    }

    @Override
    public Object call(Object[] theArguments) {
        Version.checkVersion(this);
        // Cases fall through on purpose. Three or more arguments link all three, two link the PDF
        // and the printer, and one links only the printer. Arguments beyond the third are ignored.
        switch (theArguments == null ? 0 : theArguments.length) {
            case 0:
                break;
            default:
                this.LINK_VERWIJDEREN
                        .link((CobolVar) theArguments[2]);
            case 2:
                this.LINK_PDFDOC.link((CobolVar) theArguments[1]);
            case 1:
                this.LINK_PRTNAAM.link((CobolVar) theArguments[0]);
        }
        // The program name is set again on each call, as the constructor only sets it once.
        ScrFactory.getGUIEnviroment().setProgName("PRTPDF");
        try {
            try {
                // Runs paragraphs 1 to 3. HOOFD-EXIT's goback is caught just below.
                this.perform(1, 3);
            } catch (GobackException gobackException) {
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
     * Paragraph numbers are 1 HOOFD, 2 HOOFD-START and 3 HOOFD-EXIT. A positive result from
     * HOOFD-START restarts the loop at that paragraph, so 3 skips straight to HOOFD-EXIT. A result
     * of 0 falls through to case 3 unless eop is 2.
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
                        start = this.HOOFD_START();
                        if (start > 0) {
                            continue;
                        }
                        if (eop == 2) {
                            condition = 0;
                            continue;
                        }
                    case 3:
                        start = this.HOOFD_EXIT();
                        if (eop == 3) {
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
        return 0;
    }

    private final int HOOFD_START() throws GotoException {
        try {
            // A status other than zero means the PDF was not found.
            Factory.call("C$FILEINFO", null, new CobolVar[] {
                    this.LINK_PDFDOC.byRef(),
                    this.FILE_INFO.byRef()
            })
                    .moveTo(this.STATUS_CODE);
        } catch (CallOverflowException callOverflowException) {
            throw new WrapperException(callOverflowException);
        }
        if (this.STATUS_CODE.theValue.lnUnscValue != PRTPDF.ZEROS.theValue.lnUnscValue) {
            // The user sees "PDF-document " and LINK-PDFDOC followed by " niet gevonden!", and
            // then the run skips to HOOFD-EXIT.
            ScrFactory.getGUIMessageBox()
                    .setText(
                            "" + PRTPDF.PDF_DOCUMENT_PREFIX + this.LINK_PDFDOC
                                    + PRTPDF.NOT_FOUND_SUFFIX)
                    .show(null);
            return 3;
        }
        this.PJOB = PrinterJob.getPrinterJob();
        this.JPRINTSERVICES = PrinterJob.lookupPrintServices();
        // With three services, I-MAX is 2.
        this.I_MAX .set(JPRINTSERVICES.length);
        this.I_MAX.subFromMe(1L);
        ZERO_LITERAL.moveTo(this.I);
        // Look for the print service named LINK-PRTNAAM; if none matches, the last one is used
        while (true) {
            this.PRINTERNAAM .set(JPRINTSERVICES[this.I.theValue.intValue()].getName());
            if (!(this.I.theValue.lnUnscValue < this.I_MAX.theValue.lnUnscValue && Factory.cmp(this.PRINTERNAAM
                    .getMemory(),
                    0, this.LINK_PRTNAAM.getMemory(), this.LINK_PRTNAAM.getOffset(),
                    80) != 0)) {
                break;
            }
            this.I.addToMe(1L);
        }
        // The index where the loop stopped picks the service.
        this.JPRINTSERVICE = JPRINTSERVICES[this.I.theValue.intValue()];
        try {
            // Failures to set the service or load the file only go to the stack trace, and
            // processing continues. A print failure goes there too, and ends it below.
            this.PJOB .setPrintService(this.JPRINTSERVICE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The document, the controller and the view controller are built in this order, because
        // PrintHelper needs the view container and the page tree.
        this.PDF = new Document();
        try {
            this.PDF .setFile(this.LINK_PDFDOC.toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.SC = new SwingController();
        this.VC = new DocumentViewControllerImpl(this.SC);
        this.VC .setDocument(this.PDF);
        try {
            // If construction fails, a message is shown and perform jumps to HOOFD-EXIT: nothing
            // is printed and the file is kept.
            this.JPRINTHELPER = new PrintHelper(
                    this.VC.getViewContainer(),
                    this.PDF.getPageTree(),
                    0f, MediaSizeName.ISO_A4,
                    PrintQuality.DRAFT);
        } catch (Exception e) {
            ScrFactory.getGUIMessageBox()
                    .setText("" + e).show(null);
            return 3;
        }
        try {
            // PJOB does not print: the helper does, on the service named above.
            this.JPRINTHELPER.setupPrintService(this.JPRINTSERVICE, this.JPRINTHELPER.getPrintRequestAttributeSet(), this.JPRINTHELPER.isPrintFitToMargin());
            this.JPRINTHELPER.print();
        } catch (Exception e) {
            e.printStackTrace();
            // The PDF did not print, so it is kept: perform jumps to HOOFD-EXIT.
            return 3;
        } finally {
            // The document lets go of its file once printing has ended.
            this.PDF.dispose();
        }
        // Only an uppercase "J" in the first byte of LINK-VERWIJDEREN deletes the PDF, and only
        // once it has printed.
        if (this.LINK_VERWIJDEREN.getMemory()[this.LINK_VERWIJDEREN.getOffset()] == PRTPDF.LETTER_J
                .getMemory()[0]) {
            try {
                this.RETURN_CODE .set(Factory.call("CBL_DELETE_FILE",
                        null, new CobolVar[] {
                                this.LINK_PDFDOC.byRef()
                        }));
            } catch (CallOverflowException callOverflowException) {
                throw new WrapperException(callOverflowException);
            }
        }
        // A result of 0 lets perform fall through to HOOFD-EXIT.
        return 0;
    }

    /**
     * Shared end point. A called PRTPDF returns to its caller through a goback; one started as the
     * main program returns 0, and perform ends at eop 3.
     */
    private final int HOOFD_EXIT() throws GotoException {
        if (Factory.isCalled("PRTPDF")) {
            throw GobackException.go;
        }
        return 0;
    }
}
