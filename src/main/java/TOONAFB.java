/*
 * Shows an image file in a scrollable window as a COBOL-style program that can be run through main
 * or called with up to three records: an options record, a 10-byte title and a 255-byte file path.
 * call links those records, then perform runs the paragraphs from HOOFD, whose start paragraph
 * runs the screen routine and whose exit paragraph goes back. The screen routine builds the
 * window, puts the image at the trimmed path into a scroll pane, and accepts input until
 * KEY_STATUS is 27. It then destroys the window and deletes the file. All paragraphs share the
 * instance fields, so the order in which they run decides what each one sees.
 */
import com.iscobol.gui.ScreenUtility;
import com.iscobol.gui.server.BaseGUIControl;
import com.iscobol.gui.server.CobolGUIEnvironment;
import com.iscobol.gui.server.CobolGUIJavaBean;
import com.iscobol.gui.server.CobolRecordAccept;
import com.iscobol.gui.server.LayoutCmp;
import com.iscobol.gui.server.ScrFactory;
import com.iscobol.logger.Logger;
import com.iscobol.logger.LoggerFactory;
import com.iscobol.rts.AcceptException;
import com.iscobol.rts.CallOverflowException;
import com.iscobol.rts.ErrorBox;
import com.iscobol.rts.ExitSectionException;
import com.iscobol.rts.Factory;
import com.iscobol.rts.Functions;
import com.iscobol.rts.GobackException;
import com.iscobol.rts.GotoException;
import com.iscobol.rts.IsInitial;
import com.iscobol.rts.IscobolCall;
import com.iscobol.rts.IscobolClass;
import com.iscobol.rts.NewRunUnitException;
import com.iscobol.rts.StopRunException;
import com.iscobol.rts.Version;
import com.iscobol.rts.WrapperException;
import com.iscobol.types.CobolVar;
import com.iscobol.types.NumericVar;
import com.iscobol.types.PicX;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class TOONAFB implements IscobolClass,IscobolCall,IsInitial {

	public static final String $comp_flags$[] = {"TOONAFB", "-tasks", "-ca", "-jj", "-dca", "-lo=C:/isCOBOLIDE/Kestrel/list", "-sp=cpy;msk;scr;C:\\isCOBOLIDE\\Schermlayouts\\cpy", "-lf", "-flsu", "-od=C:/Kestrel/object", "-ds"};
	/* class initializations */
	static {
		try {
			// Checks the compile flag list against the running runtime; a NoSuchMethodError is
			// swallowed so a runtime that lacks this check still loads the class.
			Factory.checkCompileFlags($comp_flags$);
		} catch (NoSuchMethodError e) {
			/* runtime without this check */
		}
	}

	String[] gArgs;
	/**
	 * Keeps the arguments both on this instance and on the shared Factory; the false result is
	 * passed back to the caller unchanged.
	 */
	public boolean _setCommandLineArgs(String[] args) {
		gArgs = args;
		Factory f = Factory.get();
		f.gArgs = args;
		return false;
	}

	public int iscobolVersion() {
		return 995;
	}
	public int iscobolRequired() {
		return 987;
	}

	/**
	 * Starts a run unit with this program as the entry point and exits the JVM with its return
	 * code; a request for a new run unit swaps the entry point and runs again.
	 */
	public static void main(String argv[]) {
		Object args[]  = null, pushArgs[] = argv;
		int    retCode;
		IscobolCall entryPoint = null;
		ScreenUtility.setGuiFactory();
		entryPoint = new TOONAFB();
		((TOONAFB)entryPoint)._setCommandLineArgs(argv);
		Logger logger = LoggerFactory.get(2);
    
		for (;;) {
			try {
				// The pushed call may come back as a different object, so its result replaces
				// entryPoint before the call is made.
				entryPoint = Factory.activeCallsPush(entryPoint, pushArgs);
				if (logger != null) logger.info("ENTER PROGRAM 'TOONAFB' {");

				retCode = ((CobolVar)entryPoint.call(args)).toint();
				break;
			} catch (NewRunUnitException re) {
				// A new run unit replaces the current one: pop it, take the new program and its
				// arguments, and loop to call it.
				Factory.activeCallsPop();
				pushArgs = re.argv;
				entryPoint = re.call;
				args = pushArgs;
				continue;
			} catch (StopRunException e) {
				// A STOP RUN ends the loop through the break below with its own exit code.
				retCode = e.getExitCode();
			} catch (Exception e) {
				ErrorBox.show(e);
				// Any other failure is shown in an error box and ends the run with code 255.
				retCode = 255;
			} finally {
				if (logger != null) logger.info("EXIT PROGRAM 'TOONAFB' }");
			}
			break;
		}
		// Runs the runtime's stop processing before System.exit, so it sees the same code the
		// process exits with.
		Factory.stopRun(retCode);
		System.exit(retCode);
	}
	@Override
	public void finalize() {
		;
	}
	
	private static byte[] CLASS_UID = new byte[]{118,117,115,118,118,116,115,119,118,118,118,115,118,117,115,115,114,124,115,113,115,121,115,119,115,112,115,112,115,113,115,112,115,113,114,124,115,113,115,121,115,119,115,112,115,112,115,113,115,112,115,113};
	private byte[] RETURN_CODE_MEM;
	private NumericVar RETURN_CODE ;
	private byte[] TRANSACTION_STATUS_MEM;
	private PicX TRANSACTION_STATUS ;
	private byte[] TERMINAL_ABILITIES_MEM = Factory.getMem(99);
	private PicX TERMINAL_ABILITIES = Factory.getVarAlphanum(TERMINAL_ABILITIES_MEM,0,99,false,null,null,null,"TERMINAL-ABILITIES",true,false);
	private byte[] SYSTEM_INFORMATION_MEM = Factory.getMem(66);
	private PicX SYSTEM_INFORMATION = Factory.getVarAlphanum(SYSTEM_INFORMATION_MEM,0,66,false,null,null,null,"SYSTEM-INFORMATION",true,false);
	private byte[] EVENT_STATUS_MEM = Factory.getMem(25);
	private PicX EVENT_STATUS = Factory.getVarAlphanum(EVENT_STATUS_MEM,0,25,false,null,null,null,"EVENT-STATUS",true,false);
	/**
	 * Overlays the first 4 bytes of EVENT_STATUS, so it reads the event type of the last accept
	 * and is tested in IS_TOONAFB_EVALUATE_FUNC.
	 */
	private NumericVar EVENT_TYPE = Factory.getVarCompX(EVENT_STATUS,0,4,false,null,null,null,"EVENT-TYPE",true,10,0,false,true,false);
	private byte[] SCREEN_CONTROL_MEM = Factory.getMem(10);
	private PicX SCREEN_CONTROL = Factory.getVarAlphanum(SCREEN_CONTROL_MEM,0,10,false,null,null,null,"SCREEN-CONTROL",true,false);
	/**
	 * Overlays the first byte of SCREEN_CONTROL; IS_TOONAFB_EVALUATE_FUNC sets it to 1 after each
	 * handled exception.
	 */
	private NumericVar ACCEPT_CONTROL = Factory.getVarDisplayAcu(SCREEN_CONTROL,0,1,false,null,null,null,"ACCEPT-CONTROL",true,1,0,false,true,false);
	private byte[] LM_ZOOM_MEM = Factory.getMem(4);
	/**
	 * Bound to the layout named "LM-ZOOM" and passed as the window's layout manager in
	 * IS_TOONAFB_CREATE.
	 */
	private NumericVar LM_ZOOM = Factory.getVarObject(LM_ZOOM_MEM,0,4,false,null,null,null,"LM-ZOOM",true,0,0,false,true,false).setId(LayoutCmp.getLayout("LM-ZOOM"));
	private byte[] KEY_STATUS_MEM = Factory.getMem(4);
	/**
	 * Four-digit key status starting at 0; the Esc button's value 27 ends the accept loop, and the
	 * F1 button's value 1 opens the help box.
	 */
	private NumericVar KEY_STATUS = Factory.getVarDisplayAcu(KEY_STATUS_MEM,0,4,false,NUM_0,null,null,"KEY-STATUS",true,4,0,false,true,false);
	private byte[] TOONAFB_TIT_MEM = Factory.getMem(10);
	private PicX TOONAFB_TIT = Factory.getVarAlphanumPrv(TOONAFB_TIT_MEM,0,10,false,null,null,null,"TOONAFB-TIT",true,false);
	private byte[] TOONAFB_WIN_MEM = Factory.getMem(4);
	private NumericVar TOONAFB_WIN = Factory.getVarObject(TOONAFB_WIN_MEM,0,4,false,null,null,null,"TOONAFB-WIN",true,0,0,false,true,false);
	private byte[] TOONAFB_FON_MEM = Factory.getMem(4);
	private NumericVar TOONAFB_FON = Factory.getVarObject(TOONAFB_FON_MEM,0,4,false,null,null,null,"TOONAFB-FON",true,0,0,false,true,false);
	private byte[] TOONAFB_VIS_MEM = Factory.getMem(1);
	/**
	 * Window visibility starts at 1, so the window is shown when created unless TOONAFB_BEF_CREATE
	 * zeroes it.
	 */
	private NumericVar TOONAFB_VIS = Factory.getVarDisplayAcu(TOONAFB_VIS_MEM,0,1,false,NUM_1,null,null,"TOONAFB-VIS",true,1,0,false,true,false);
	private byte[] PSIZE_MEM = Factory.getMem(3);
	/**
	 * Three digits, so it holds up to 999, more than the 255-byte length of LINK_PAD that is
	 * copied into it.
	 */
	private NumericVar PSIZE = Factory.getVarDisplayAcu(PSIZE_MEM,0,3,false,null,null,null,"PSIZE",true,3,0,false,true,false);
	public byte[] LINK_INLOOP_MEM = null;
	/**
	 * The 350-byte record from argv[0]; the three items below are views into it at offsets 52, 117
	 * and 120.
	 */
	public PicX LINK_INLOOP = Factory.getVarAlphanum(LINK_INLOOP_MEM,0,350,false,null,null,null,"LINK-INLOOP",true,false);
	public NumericVar STDFONT_INLOOP = Factory.getVarObject(LINK_INLOOP,52,4,false,null,null,null,"STDFONT-INLOOP",true,0,0,false,true,false);
	public PicX BEDRIJFSSYSTEEM_INLOOP = Factory.getVarAlphanum(LINK_INLOOP,117,1,false,null,null,null,"BEDRIJFSSYSTEEM-INLOOP",true,false);
	public NumericVar TIMEOUT_INLOOP = Factory.getVarPackedUnsignedAcu(LINK_INLOOP,120,3,false,null,null,null,"TIMEOUT-INLOOP",true,6,0,false,true,false);
	public byte[] LINK_TITEL_MEM = null;
	public PicX LINK_TITEL = Factory.getVarAlphanum(LINK_TITEL_MEM,0,10,false,null,null,null,"LINK-TITEL",true,false);
	public byte[] LINK_PAD_MEM = null;
	public PicX LINK_PAD = Factory.getVarAlphanum(LINK_PAD_MEM,0,255,false,null,null,null,"LINK-PAD",true,false);
	private Throwable EXCEPTION_OBJECT;
	private static final NumericVar NUM_1_0 = Factory.getNumLiteral(10L,1,1,true);
	private static final PicX STR_5 = Factory.getStrLiteral("5");
	private static final PicX MSG_AFBEELDING = Factory.getStrLiteral("afbeelding te bekijken.");
	private static final PicX STR_JSCROLLPANE = Factory.getStrLiteral("javax.swing.JScrollPane");
	private static final PicX STR_ESC_TEXT = Factory.getStrLiteral("Esc:Annuleren");
	private static final NumericVar NUM_96 = Factory.getNumLiteral(96L,2,0,true);
	private static final PicX STR_FOUT = Factory.getStrLiteral("fout");
	private static final NumericVar NUM_11_0 = Factory.getNumLiteral(110L,2,1,true);
	private static final PicX STR_3 = Factory.getStrLiteral("3");
	private static final NumericVar NUM_75_0 = Factory.getNumLiteral(750L,2,1,true);
	private static final PicX MSG_HET_VENSTER = Factory.getStrLiteral("Het venster toont het briefhoofd of de voet");
	private static final NumericVar NUM_9_0 = Factory.getNumLiteral(90L,1,1,true);
	private static final PicX STR_NEWLINE = Factory.getStrLiteral(new byte[]{10});
	private static final NumericVar NUM_257 = Factory.getNumLiteral(257L,3,0,true);
	private static final PicX STR_F1_TITLE = Factory.getStrLiteral("Briefhoofd / Voet");
	private static final PicX MSG_BALKEN = Factory.getStrLiteral("balken om eventueel andere delen van de");
	private static final NumericVar NUM_2_0 = Factory.getNumLiteral(20L,1,1,true);
	/**
	 * The single space that the trailing-space scan in TOONAFB_AFT_CREATE compares against.
	 */
	private static final PicX FIG_SPACE = Factory.getFigurativeSpace();
	private static final PicX STR_F1_HELP = Factory.getStrLiteral("F1:Help");
	private static final PicX MSG_OP_DE = Factory.getStrLiteral("op de originele grootte. Gebruik de schuif-");
	private static final NumericVar NUM_25_0 = Factory.getNumLiteral(250L,2,1,true);
	private static final PicX STR_4 = Factory.getStrLiteral("4");
	private static final NumericVar NUM_10_0 = Factory.getNumLiteral(100L,2,1,true);
	private static final NumericVar NUM_27 = Factory.getNumLiteral(27L,2,0,true);
	private static final NumericVar NUM_1 = Factory.getNumLiteral(1L,1,0,true);
	private static final NumericVar NUM_0 = Factory.getNumLiteral(0L,1,0,true);
	private static final NumericVar NUM_99_0 = Factory.getNumLiteral(990L,2,1,true);
	private static final NumericVar LABEL_OFFSET = Factory.getNumLiteral(20L,2,0,true);
	
	/**
	 * Set in TOONAFB_AFT_CREATE; the label is handed to the scroll pane as its view, so it lives
	 * as long as the window.
	 */
	private BufferedImage IMG;
	private JLabel LBL;

	private byte[] TOONAFB_MEM;
	private BaseGUIControl TOONAFB;
	private CobolGUIJavaBean TOONAFB_JB_KV;
	private BaseGUIControl TOONAFB_ESC;
	private BaseGUIControl TOONAFB_F1_HELP;
	private CobolGUIJavaBean TOONAFB_JB_KV_OBJ;
	{
		// Declares the screen before any paragraph runs: a temporary container holding a scroll
		// pane bean and two push buttons.
		ScrFactory.getGUIEnviroment().setProgName("TOONAFB");
		TOONAFB_MEM = Factory.getMem(0);
		TOONAFB = ScrFactory.getControl("TOONAFB",null,null).setStyle("TEMPORARY").setPrompt(true).endDeclaration();
		// A Java bean created from the javax.swing.JScrollPane class; TOONAFB_JB_KV_OBJ is the
		// same object and is used later to set its view.
		TOONAFB_JB_KV = (CobolGUIJavaBean)ScrFactory.getGUIJavaBean("TOONAFB_JB_KV",TOONAFB).setStyle("NO-BOX").setLinesInCell(true).setSizesInCell(true).setSize(NUM_9_0.num().floatValue(),NUM_99_0.num().floatValue()).setAtLine(NUM_1_0.num().floatValue()).setAtColumn(NUM_1_0.num().floatValue()).setId(1.0F).setPrompt(true).setProp("CLSID",STR_JSCROLLPANE).endDeclaration();
		TOONAFB_JB_KV_OBJ = TOONAFB_JB_KV;
		// Pressing this button yields exception value 27, the same value as the Esc key status
		// that ends IS_TOONAFB_PROC.
		TOONAFB_ESC = ScrFactory.getGUIPushButton("TOONAFB_ESC",TOONAFB).setLinesInCell(true).setSizesInCell(true).setSize(NUM_2_0.num().floatValue(),NUM_25_0.num().floatValue()).setAtLine(NUM_10_0.num().floatValue()).setAtColumn(NUM_75_0.num().floatValue()).setId(8.0F).setTitle(STR_ESC_TEXT).setPrompt(true).setProp( "EXCEPTION-VALUE", NUM_27).endDeclaration();
		// Pressing this button yields exception value 1, which TOONAFB_LINK_TO answers with the
		// help message box.
		TOONAFB_F1_HELP = ScrFactory.getGUIPushButton("TOONAFB_F1_HELP",TOONAFB).setLinesInCell(true).setSizesInCell(true).setSize(NUM_2_0.num().floatValue(),NUM_25_0.num().floatValue()).setAtLine(NUM_10_0.num().floatValue()).setAtColumn(NUM_1_0.num().floatValue()).setId(7.0F).setTitle(STR_F1_HELP).setPrompt(true).setProp( "EXCEPTION-VALUE", NUM_1).endDeclaration();
		RETURN_CODE_MEM = Factory.getMem(8);
		RETURN_CODE = Factory.getVarBinary(RETURN_CODE_MEM,0,8,false,NUM_0,null,null,"RETURN-CODE",true,18,0,true,false,false);
		TRANSACTION_STATUS_MEM = Factory.getMem(2);
		TRANSACTION_STATUS = Factory.getVarAlphanumPrv(TRANSACTION_STATUS_MEM,0,2,false,null,null,null,"TRANSACTION-STATUS",true,false);
	}
	
	/**
	 * Asks each listed storage and linkage item for its memory; RETURN_CODE and TRANSACTION_STATUS
	 * are not in the list.
	 */
	public void syncMemory() {
		TERMINAL_ABILITIES.getMemory();
		SYSTEM_INFORMATION.getMemory();
		EVENT_STATUS.getMemory();
		SCREEN_CONTROL.getMemory();
		LM_ZOOM.getMemory();
		KEY_STATUS.getMemory();
		TOONAFB_TIT.getMemory();
		TOONAFB_WIN.getMemory();
		TOONAFB_FON.getMemory();
		TOONAFB_VIS.getMemory();
		PSIZE.getMemory();
		LINK_INLOOP.getMemory();
		LINK_TITEL.getMemory();
		LINK_PAD.getMemory();
	}
	
	public Object call(Object[] argv) {
		Version.checkVersion(this);
		// The cases fall through: three or more arguments link the path, title and options record;
		// two arguments link the title and options record; one links only the options record; none
		// links nothing.
		switch (argv==null?0:argv.length){
			case 0:
				break;
			default:
				LINK_PAD.link((CobolVar)argv[2]);
			case 2:
				LINK_TITEL.link((CobolVar)argv[1]);
			case 1:
				LINK_INLOOP.link((CobolVar)argv[0]);
		}
		try {
			// Starts at HOOFD; falling through reaches HOOFD_EXIT, which throws GobackException,
			// so the paragraphs after it do not run from here.
			perform(HOOFD,IS_GENERATED_CODE_EXIT);
		} catch (GobackException ge) {
			// A GOBACK without a value falls out of the catch and returns RETURN_CODE, which then
			// holds the result of the last CALL.
			if (ge.getReturnValue()!=null)
				return ge.getReturnValue();
		} finally {
			this.finalize();
		}
		return RETURN_CODE;
	}
	/**
	 * Runs paragraphs by number, falling from one case into the next until exitParaNum has run.
	 * The number a paragraph returns is only used if the loop repeats. A GotoException restarts
	 * the loop at its target paragraph, and an ExitSectionException stops it.
	 */
	public void perform(int paraNum,int exitParaNum) {
		boolean performing = true;
		while (performing) {
			try {
				switch(paraNum){
					case HOOFD:
							paraNum = HOOFD();
							if (exitParaNum==HOOFD) {
								performing = false;
								continue;
							}
					case HOOFD_START:
							paraNum = HOOFD_START();
							if (exitParaNum==HOOFD_START) {
								performing = false;
								continue;
							}
					case HOOFD_EXIT:
							paraNum = HOOFD_EXIT();
							if (exitParaNum==HOOFD_EXIT) {
								performing = false;
								continue;
							}
					case IS_GENERATED_CODE:
							paraNum = IS_GENERATED_CODE();
							if (exitParaNum==IS_GENERATED_CODE) {
								performing = false;
								continue;
							}
					case IS_GENERATED_CODE_START:
							paraNum = IS_GENERATED_CODE_START();
							if (exitParaNum==IS_GENERATED_CODE_START) {
								performing = false;
								continue;
							}
					case TOONAFB_LINK_TO:
							paraNum = TOONAFB_LINK_TO();
							if (exitParaNum==TOONAFB_LINK_TO) {
								performing = false;
								continue;
							}
					case TOONAFB_BEF_CREATE:
							paraNum = TOONAFB_BEF_CREATE();
							if (exitParaNum==TOONAFB_BEF_CREATE) {
								performing = false;
								continue;
							}
					case TOONAFB_AFT_CREATE:
							paraNum = TOONAFB_AFT_CREATE();
							if (exitParaNum==TOONAFB_AFT_CREATE) {
								performing = false;
								continue;
							}
					case TOONAFB_AFT_ROUTINE:
							paraNum = TOONAFB_AFT_ROUTINE();
							if (exitParaNum==TOONAFB_AFT_ROUTINE) {
								performing = false;
								continue;
							}
					case IS_INITIAL_ROUTINE:
							paraNum = IS_INITIAL_ROUTINE();
							if (exitParaNum==IS_INITIAL_ROUTINE) {
								performing = false;
								continue;
							}
					case IS_EXIT_RTN:
							paraNum = IS_EXIT_RTN();
							if (exitParaNum==IS_EXIT_RTN) {
								performing = false;
								continue;
							}
					case IS_TOONAFB_ROUTINE:
							paraNum = IS_TOONAFB_ROUTINE();
							if (exitParaNum==IS_TOONAFB_ROUTINE) {
								performing = false;
								continue;
							}
					case IS_TOONAFB_SCRN:
							paraNum = IS_TOONAFB_SCRN();
							if (exitParaNum==IS_TOONAFB_SCRN) {
								performing = false;
								continue;
							}
					case IS_TOONAFB_CREATE:
							paraNum = IS_TOONAFB_CREATE();
							if (exitParaNum==IS_TOONAFB_CREATE) {
								performing = false;
								continue;
							}
					case IS_TOONAFB_INIT_DATA:
							paraNum = IS_TOONAFB_INIT_DATA();
							if (exitParaNum==IS_TOONAFB_INIT_DATA) {
								performing = false;
								continue;
							}
					case IS_TOONAFB_PROC:
							paraNum = IS_TOONAFB_PROC();
							if (exitParaNum==IS_TOONAFB_PROC) {
								performing = false;
								continue;
							}
					case IS_TOONAFB_EVALUATE_FUNC:
							paraNum = IS_TOONAFB_EVALUATE_FUNC();
							if (exitParaNum==IS_TOONAFB_EVALUATE_FUNC) {
								performing = false;
								continue;
							}
					case IS_TOONAFB_EXIT:
							paraNum = IS_TOONAFB_EXIT();
							if (exitParaNum==IS_TOONAFB_EXIT) {
								performing = false;
								continue;
							}
					case IS_GENERATED_CODE_EXIT:
							paraNum = IS_GENERATED_CODE_EXIT();
							if (exitParaNum==IS_GENERATED_CODE_EXIT) {
								performing = false;
								continue;
							}
					default:
							performing = false;
				}
			} catch (GotoException ge) {
				paraNum = ge.parNum;
			} catch (ExitSectionException e) {
				performing = false;
			}
		}
	}
	/* paragraph numbers used by perform */
	private final static int
		HOOFD = 1,
		HOOFD_START = 2,
		HOOFD_EXIT = 3,
		IS_GENERATED_CODE = 4,
		IS_GENERATED_CODE_START = 5,
		TOONAFB_LINK_TO = 6,
		TOONAFB_BEF_CREATE = 7,
		TOONAFB_AFT_CREATE = 8,
		TOONAFB_AFT_ROUTINE = 9,
		IS_INITIAL_ROUTINE = 10,
		IS_EXIT_RTN = 11,
		IS_TOONAFB_ROUTINE = 12,
		IS_TOONAFB_SCRN = 13,
		IS_TOONAFB_CREATE = 14,
		IS_TOONAFB_INIT_DATA = 15,
		IS_TOONAFB_PROC = 16,
		IS_TOONAFB_EVALUATE_FUNC = 17,
		IS_TOONAFB_EXIT = 18,
		IS_GENERATED_CODE_EXIT = 19;
	
	/* paragraphs */
	private final int HOOFD() throws GotoException {
		return 0;
	}
	
	private final int HOOFD_START() throws GotoException {
	//     PERFORM IS-TOONAFB-ROUTINE 
		IS_TOONAFB_ROUTINE();
		return 0;
	}
	
	private final int HOOFD_EXIT() throws GotoException {
		// Ends the whole program: the GobackException leaves perform and is caught in call.
		throw GobackException.go;
	}
	
	private final int IS_GENERATED_CODE() throws GotoException {
	return 0;}
	
	private final int IS_GENERATED_CODE_START() throws GotoException {
	return 0;}
	
	private final int TOONAFB_LINK_TO() throws GotoException {
		// Reached after each accept exception. Key status 1 opens the help text as a message box;
		// 99 is turned into 27 so the accept loop ends. Any other status, including 27, does
		// nothing here.
		switch (KEY_STATUS.toint()) {
			case 1:
				// F1: show the help text in a message box
				ScrFactory.getGUIMessageBox().setText("" + MSG_HET_VENSTER + STR_NEWLINE + MSG_OP_DE + STR_NEWLINE + MSG_BALKEN + STR_NEWLINE + MSG_AFBEELDING).setTitle(STR_F1_TITLE).setAcceptTimeout(null).show(null);
				break;
			case 99:
				//         MOVE 27 TO KEY-STATUS 
				KEY_STATUS.set(NUM_27);
				break;
			default:
				break;
		}
		return 0;
	}
	
	private final int TOONAFB_BEF_CREATE() throws GotoException {
	//     MOVE STDFONT-INLOOP TO TOONAFB-FON 
	//     MOVE LINK-TITEL TO TOONAFB-TIT 
		STDFONT_INLOOP.moveTo(TOONAFB_FON);
		// Copies exactly 10 bytes from the caller's title at its own offset; both items are 10
		// bytes long.
		System.arraycopy(LINK_TITEL.getMemory(),LINK_TITEL.getOffset(),TOONAFB_TIT.getMemory(),0,10);
	//     IF BEDRIJFSSYSTEEM-INLOOP = "3" 
	//        OR BEDRIJFSSYSTEEM-INLOOP = "4" 
	//        OR BEDRIJFSSYSTEEM-INLOOP = "5" 
		if (BEDRIJFSSYSTEEM_INLOOP.compareTo(STR_3)==0||BEDRIJFSSYSTEEM_INLOOP.compareTo(STR_4)==0||BEDRIJFSSYSTEEM_INLOOP.compareTo(STR_5)==0) {
	//        INITIALIZE TOONAFB-VIS 
			TOONAFB_VIS.setAllZero();
		}
		return 0;
	}
	
	private final int TOONAFB_AFT_CREATE() throws GotoException {
	//     IF BEDRIJFSSYSTEEM-INLOOP = "3" 
	//        OR BEDRIJFSSYSTEEM-INLOOP = "4" 
	//        OR BEDRIJFSSYSTEEM-INLOOP = "5" 
		if (BEDRIJFSSYSTEEM_INLOOP.compareTo(STR_3)==0||BEDRIJFSSYSTEEM_INLOOP.compareTo(STR_4)==0||BEDRIJFSSYSTEEM_INLOOP.compareTo(STR_5)==0) {
	//        CALL "W$CENTER_WINDOW" USING TOONAFB-WIN 
	//                                GIVING RETURN-CODE 
			try {
				// A CallOverflowException is rethrown wrapped in an unchecked WrapperException, so
				// it is not turned into a status code.
				RETURN_CODE.set(Factory.call("W$CENTER_WINDOW",null,new CobolVar[]{TOONAFB_WIN.byRef()}));
			} catch (CallOverflowException e) {
				throw new WrapperException(e);
			}
	//        MOVE 1 TO TOONAFB-VIS 
			TOONAFB_VIS.set(NUM_1);
	//        MODIFY TOONAFB-WIN VISIBLE TOONAFB-VIS 
			ScrFactory.getGUIEnviroment().modifyWindow(TOONAFB_WIN).modifyVisible(true).endModify();
		}
	//     MOVE LENGTH LINK-PAD TO PSIZE 
		Functions.length(LINK_PAD).moveTo(PSIZE);
	//     PERFORM UNTIL PSIZE = 1 OR LINK-PAD(PSIZE:1) NOT = SPACE 
	//        SUBTRACT 1 FROM PSIZE 
	//     END-PERFORM. 
		while (PSIZE.theValue.lnUnscValue!=NUM_1.theValue.lnUnscValue&&Factory.cmp(LINK_PAD.getMemory(),LINK_PAD.getOffset()+PSIZE.theValue.intValue()-1,1,FIG_SPACE.getMemory(),0,FIG_SPACE.length())==0) {
			PSIZE.addToMe(-1L);
		}
		try {
	// read the image at LINK-PAD(1:PSIZE) into a label
			IMG=ImageIO.read(new File(LINK_PAD.sub(1,PSIZE.theValue.intValue()).toString().trim()));
			LBL = new JLabel(new ImageIcon(IMG));
	//     INVOKE TOONAFB-JB-KV "setViewportView" USING LBL 
			TOONAFB_JB_KV_OBJ.callMethod("setViewportView",LBL);
		} catch (Exception e_w) {
			// Any failure while reading or displaying the image only shows the message "fout". The
			// window still goes on to the accept loop, and the file is still deleted afterwards.
			EXCEPTION_OBJECT = e_w;
			ScrFactory.getGUIMessageBox().setText("" + STR_FOUT).setAcceptTimeout(null).show(null);
		}
		return 0;
	}
	
	private final int TOONAFB_AFT_ROUTINE() throws GotoException {
	//     CALL "CBL_DELETE_FILE" USING LINK-PAD 
	//                           GIVING RETURN-CODE 
		try {
			// Runs after the accept loop has ended, so the image file at LINK_PAD is deleted
			// whether or not it could be shown. The full padded 255-byte item is passed, not the
			// trimmed path.
			RETURN_CODE.set(Factory.call("CBL_DELETE_FILE",null,new CobolVar[]{LINK_PAD.byRef()}));
		} catch (CallOverflowException e) {
			throw new WrapperException(e);
		}
		return 0;
	}
	
	/**
	 * Fills SYSTEM_INFORMATION and TERMINAL_ABILITIES from the runtime.
	 */
	private final int IS_INITIAL_ROUTINE() throws GotoException {
	//     ACCEPT SYSTEM-INFORMATION FROM SYSTEM INFORMATION 
		Factory.acceptFromSystemInfo().moveTo(SYSTEM_INFORMATION);
	//     ACCEPT TERMINAL-ABILITIES FROM TERMINAL INFO 
		ScrFactory.getGUIEnviroment().acceptFromTerminalInfo(TERMINAL_ABILITIES);
		return 0;
	}
	
	/**
	 * When this program was called, it goes back to its caller. When run as the main program, it
	 * stops the run with the current RETURN_CODE as the exit code.
	 */
	private final int IS_EXIT_RTN() throws GotoException {
	//     IF IS-CALLED("TOONAFB") 
	//        GOBACK 
		if (Factory.isCalled("TOONAFB")) {
			throw GobackException.go;
		}
	// not called: stop the run
		finalize();
		throw new StopRunException(RETURN_CODE.toint());
	}
	
	/**
	 * Fixes the life cycle: build and show the screen, run the accept loop until Esc, then delete
	 * the file.
	 */
	private final int IS_TOONAFB_ROUTINE() throws GotoException {
	//     PERFORM IS-TOONAFB-SCRN 
		IS_TOONAFB_SCRN();
	//     PERFORM IS-TOONAFB-PROC 
		IS_TOONAFB_PROC();
	//     PERFORM TOONAFB-AFT-ROUTINE 
		TOONAFB_AFT_ROUTINE();
		return 0;
	}
	
	private final int IS_TOONAFB_SCRN() throws GotoException {
	//     PERFORM IS-TOONAFB-CREATE 
		IS_TOONAFB_CREATE();
	//     PERFORM IS-TOONAFB-INIT-DATA 
		IS_TOONAFB_INIT_DATA();
		return 0;
	}
	
	/**
	 * The order matters: the title, font and visibility must be set before the window is
	 * displayed, and the window handle must exist before TOONAFB_AFT_CREATE centers it and loads
	 * the image.
	 */
	private final int IS_TOONAFB_CREATE() throws GotoException {
	//     PERFORM TOONAFB-BEF-CREATE 
		TOONAFB_BEF_CREATE();
	// open the window, then display its controls
		ScrFactory.getGUIDisplayWindow("INDEPENDENT").setGraphical(true).setCellSize("LABEL", TOONAFB_FON).setSize(NUM_11_0.num().floatValue(),NUM_99_0.num().floatValue()).setTitle(TOONAFB_TIT).setTitlePosition(2).setBackLow(true).setVisible(TOONAFB_VIS).setModal(false).setControlFont(TOONAFB_FON).setColor(NUM_257.theValue.intValue()).setTitleBar(true).setWithSystemMenu(true).setWithNoWrap(true).setResizable(true).setLabelOffset(LABEL_OFFSET).setLayoutManager(LM_ZOOM).setHandle(TOONAFB_WIN).endDisplay();
	//     DISPLAY CONTROL-OBJECT TOONAFB 
		ScrFactory.getGUIEnviroment().display(TOONAFB).endDisplay();
	//     PERFORM TOONAFB-AFT-CREATE 
		TOONAFB_AFT_CREATE();
		return 0;
	}
	
	private final int IS_TOONAFB_INIT_DATA() throws GotoException {
		return 0;
	}
	
	/**
	 * Repeats accepts until KEY_STATUS is 27, then destroys the window and resets the key status
	 * so that a later call starts fresh.
	 */
	private final int IS_TOONAFB_PROC() throws GotoException {
	//     PERFORM UNTIL KEY-STATUS = 27 
		while (KEY_STATUS.compareTo(NUM_27)!=0) {
			try {
	//                MOVE TIMEOUT-INLOOP TO TIMEOUT 
	//                ACCEPT CONTROL TOONAFB 
				CobolRecordAccept rac = null;
				// The timeout comes from the caller's options record and is set again before every
				// accept.
				ScrFactory.getGUIEnviroment().setAcceptTimeout(TIMEOUT_INLOOP);
				do {
					// The accept on TOONAFB repeats until the runtime reports it terminated. The
					// response step is skipped when the event action is 2.
					rac=CobolGUIEnvironment.manageAccept(KEY_STATUS,SCREEN_CONTROL,EVENT_STATUS,null,ScrFactory.getGUIEnviroment(),ScrFactory.getGUIEnviroment().accept(KEY_STATUS, SCREEN_CONTROL, EVENT_STATUS, null, null, TOONAFB ,true, null,rac,false),true,false);
					if (ScrFactory.getGUIEnviroment().getEventActionOfEventStatus(EVENT_STATUS,rac)!=2) {
						ScrFactory.getGUIEnviroment().responseAccept(KEY_STATUS,SCREEN_CONTROL,EVENT_STATUS,null,rac);
						ScrFactory.getGUIEnviroment().manageAcceptException(KEY_STATUS,SCREEN_CONTROL,EVENT_STATUS,null,rac,true);
					}
				} while (!ScrFactory.getGUIEnviroment().isAcceptTerminated(KEY_STATUS,SCREEN_CONTROL,EVENT_STATUS,null,rac,true));
	//                ON EXCEPTION 
	//                        PERFORM IS-TOONAFB-EVALUATE-FUNC 
			} catch (AcceptException e_w) {
				// A button press or key ends the accept with an exception. The exception is kept
				// and evaluated, and the outer loop then checks KEY_STATUS again.
				EXCEPTION_OBJECT = e_w;
				IS_TOONAFB_EVALUATE_FUNC();
			}
		}
	//     DESTROY TOONAFB-WIN 
	//     INITIALIZE KEY-STATUS 
		ScrFactory.getGUIEnviroment().destroy(TOONAFB_WIN);
		KEY_STATUS.defaultInitialize();
		return 0;
	}
	
	//     IF  KEY-STATUS = 27 
	private final int IS_TOONAFB_EVALUATE_FUNC() throws GotoException {
		// Esc (27), or status 96 with event type 1, forces KEY_STATUS to 27. TOONAFB_LINK_TO then
		// runs in every case. For example, F1 gives status 1, the help box is shown, and the loop
		// goes on because 1 is not 27.
		if (1==(KEY_STATUS.compareTo(NUM_27)==0?1:0)) {
	//         PERFORM  IS-TOONAFB-EXIT 
			IS_TOONAFB_EXIT();
		} else {
	//     ELSE IF KEY-STATUS = 96 
	//         AND EVENT-TYPE = 1 
			if (1==(KEY_STATUS.tolong()==NUM_96.theValue.lnUnscValue?1:0)&&EVENT_TYPE.tolong()==NUM_1.theValue.lnUnscValue) {
	//         PERFORM  IS-TOONAFB-EXIT 
				IS_TOONAFB_EXIT();
			}
		}
	//     PERFORM TOONAFB-LINK-TO. 
		TOONAFB_LINK_TO();
	//     COMPUTE ACCEPT-CONTROL = 1 
		ACCEPT_CONTROL.set(NUM_1);
		return 0;
	}
	
	/**
	 * Setting 27 is the only exit condition of the accept loop in IS_TOONAFB_PROC.
	 */
	private final int IS_TOONAFB_EXIT() throws GotoException {
	//     MOVE 27 TO KEY-STATUS. 
		KEY_STATUS.set(NUM_27);
		return 0;
	}
	
	private final int IS_GENERATED_CODE_EXIT() throws GotoException {
		return 0;
	}
}
