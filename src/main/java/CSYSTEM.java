/*
 * Writes a one-off script that holds a caller-supplied command line, runs it and deletes it,
 * handing back the command's exit status. call() links the caller's CMD_LINE and FLAGS arguments.
 * perform() then runs HOOFD, HOOFD_START and HOOFD_EXIT in that order. HOOFD_START reads the
 * system information, chooses Linux or Windows handling from its first 10 bytes, builds a script
 * path, writes the script through SCRIPT_FILE and starts it with C$SYSTEM. SCRIPT_FILE's record
 * RECORD_SCRIPT overlays the SCRIPT area. The working values share one 208-byte WERKVELDEN area by
 * fixed offsets, and main() wraps call() in the runtime's run-unit handling for standalone use.
 */
import com.iscobol.gui.ScreenUtility;
import com.iscobol.gui.server.ScrFactory;
import com.iscobol.io.CobolFile;
import com.iscobol.io.CobolIOException;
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
import com.iscobol.types.NumericVar;
import com.iscobol.types.PicX;

public class CSYSTEM 
     implements IscobolClass, IscobolCall{
	
	/**
	 * Field initializers run before this body, so RECORD_SCRIPT already exists when it is handed
	 * to the line-sequential file as its 512-byte record.
	 */
	public CSYSTEM() {
		ScrFactory.getGUIEnviroment().setProgName("CSYSTEM");
		SCRIPT_FILE = 
			com.iscobol.rts.Factory.getFileLineSeq(
	    		"SCRIPT",
	    		512,
	    		RECORD_SCRIPT,
	    		1, 
	    		false);

		RETURN_CODE_MEM = 
			com.iscobol.rts.Factory.getMem(8);

		// Eight-byte binary numeric of 18 digits, starting at zero; call() returns it when no
		// GOBACK value is thrown, and on Windows it receives the C$CHDIR result.
		RETURN_CODE = 
			com.iscobol.rts.Factory.getVarBinary(
	    		RETURN_CODE_MEM, 
	    		0,
	    		8,
	    		false,
	    		ZERO_LITERAL,
	    		null,
	    		null, 
	    		"RETURN-CODE", 
	    		false,
	    		18,
	    		0,
	    		true,
	    		false,
	    		false);

		TRANSACTION_STATUS_MEM = 
			com.iscobol.rts.Factory.getMem(2);

		TRANSACTION_STATUS = 
			com.iscobol.rts.Factory.getVarAlphanumPrv(
	    		TRANSACTION_STATUS_MEM, 
	    		0,
	    		2,
	    		false,
	    		null, 
	    		null, 
	    		null, 
	    		"TRANSACTION-STATUS", 
	    		false,
	    		false);

	}

	/**
	 * Stores the arguments on this instance and on the shared runtime Factory so runtime code can
	 * read them; the result is always false.
	 */
	public boolean _setCommandLineArgs(String[] args) {
		com.iscobol.rts.Factory aFactory = com.iscobol.rts.Factory.get();
		gArgs = args;
		aFactory.gArgs = gArgs;
		return false;
	}

	String[] gArgs;

	/**
	 * Compile options that the static initializer passes to Factory.checkCompileFlags when the
	 * class is loaded.
	 */
	public static final String[] COMP_FLAGS = {
		"CSYSTEM", "-jj", "-ds", "-dca", "-flsu", 
			"-sp=C:/isCOBOLIDE/Modulas/cpy;C:/isCOBOLIDE/Modulas/msk;C:/isCOBOLIDE/Modulas/scr;C:\\isCOBOLIDE\\Schermlayouts\\cpy;C:/isCOBOLIDE/Modulas/source", 
			"-ca", 
			"-tasks", 
			"-od=C:/Modulas/object"
	};

	/**
	 * The loop repeats only when a NewRunUnitException asks for a new run unit; every other path
	 * leaves after one pass. The exit code is the returned RETURN_CODE, the STOP RUN code, or 255
	 * after any other exception has been shown in an error box.
	 */
	public static void main(String argv[]) {
		Object[] callArgv = argv;
		int retCode = 0;
		Object[] nestCallArgv = null;
		
		ScreenUtility.setGuiFactory();

		IscobolCall call = new CSYSTEM();
		
		((CSYSTEM)call)._setCommandLineArgs(argv);
		Logger logger = LoggerFactory.get(2);
		for (;;) {
			try {
				// Each pass pushes the program onto the runtime's active-call stack; the
				// new-run-unit handler pops it before switching to the program carried by the
				// exception.
				call = com.iscobol.rts.Factory.activeCallsPush(call, callArgv);

				if (logger != null) {
					logger.info("ENTER PROGRAM 'CSYSTEM' {");
				}

				// On the first pass nestCallArgv is null, so call() links no parameters; after a
				// new run unit it holds that unit's arguments.
				retCode = ((CobolVar)call.call(
						nestCallArgv)).toint();

				break;

			} catch (NewRunUnitException exRunUnit) {
				com.iscobol.rts.Factory.activeCallsPop();

				call = exRunUnit.call;
				nestCallArgv = callArgv = exRunUnit.argv;
				continue;

			} catch (StopRunException stpEx) {
				retCode = stpEx.getExitCode();

			} catch (Exception aEx) {
				ErrorBox.show(aEx);
				retCode = 255;

			} finally {
				// The finally block also runs on continue and on exceptions, so every ENTER log
				// line gets a matching EXIT line.
				if (logger != null) {
					logger.info("EXIT PROGRAM 'CSYSTEM' }");
				}
			}

			break;
		}

		// The runtime's stop-run handling runs with the final code before System.exit ends the
		// JVM.
		com.iscobol.rts.Factory.stopRun(retCode);

		System.exit(retCode);
	}

	public int iscobolVersion() {
		return 875;
	}

	public int iscobolRequired() {
		return 867;
	}


	private static byte CLASS_UID[] = 
	{ 115, 118, 118, 113, 118, 118, 115, 112, 118, 117, 115, 120, 115, 115, 115, 114, 114, 124, 115, 113, 115, 121, 115, 119, 115, 112, 115, 112, 115, 113, 115, 112, 115, 113, 114, 124, 115, 113, 115, 121, 115, 119, 115, 112, 115, 112, 115, 113, 115, 112, 115, 113 };

	static {
		// A NoSuchMethodError is swallowed so the class still loads on a runtime that has no
		// checkCompileFlags.
		try {
			com.iscobol.rts.Factory.checkCompileFlags(COMP_FLAGS);
		} catch (NoSuchMethodError e) {
		}
	}

	private byte[] RETURN_CODE_MEM;

	private NumericVar RETURN_CODE; 

	private byte[] TRANSACTION_STATUS_MEM;

	private PicX TRANSACTION_STATUS; 

	private Throwable EXCEPTION_OBJECT;

	byte[] SCRIPT_MEM = 
		com.iscobol.rts.Factory.getMem(512);

	private PicX SCRIPT = 
		com.iscobol.rts.Factory.getVarAlphanum(
    		SCRIPT_MEM, 
    		0,
    		512,
    		false,
    		null, 
    		null, 
    		null, 
    		"SCRIPT", 
    		false,
    		false);

	/**
	 * Views all 512 bytes of SCRIPT from offset 0; the file writes this item, so whatever is built
	 * into it is what reaches the script.
	 */
	private PicX RECORD_SCRIPT = 
		com.iscobol.rts.Factory.getVarAlphanum(
    		SCRIPT, 
    		0,
    		512,
    		false,
    		null, 
    		null, 
    		null, 
    		"RECORD-SCRIPT", 
    		false,
    		false);

	private byte[] SYSTEM_INFORMATION_MEM = 
		com.iscobol.rts.Factory.getMem(66);

	private PicX SYSTEM_INFORMATION = 
		com.iscobol.rts.Factory.getVarAlphanum(
    		SYSTEM_INFORMATION_MEM, 
    		0,
    		66,
    		false,
    		null, 
    		null, 
    		null, 
    		"SYSTEM-INFORMATION", 
    		false,
    		false);

	/**
	 * The first 10 bytes of the 66-byte system information. Each OS literal is compared against
	 * this padded 10-byte value: "Linux" matches "Linux" plus five spaces, and a longer name can
	 * match only by its first 10 characters.
	 */
	private PicX OPERATING_SYSTEM = 
		com.iscobol.rts.Factory.getVarAlphanum(
    		SYSTEM_INFORMATION, 
    		0,
    		10,
    		false,
    		null, 
    		null, 
    		null, 
    		"OPERATING-SYSTEM", 
    		false,
    		false);

	/**
	 * Layout: COUNTER 0-2, DEL-STATUS 3, DIRNAME 4-131, EXIT-STATUS 132-134, PATHNAME-BST 135-194,
	 * RECLEN 195-197, STATUS-SCRIPT 198-199, TIJD 200-207. Resizing one field means shifting every
	 * offset after it.
	 */
	private byte[] WERKVELDEN_MEM = 
		com.iscobol.rts.Factory.getMem(208);

	private PicX WERKVELDEN = 
		com.iscobol.rts.Factory.getVarAlphanum(
    		WERKVELDEN_MEM, 
    		0,
    		208,
    		false,
    		null, 
    		null, 
    		null, 
    		"WERKVELDEN", 
    		false,
    		false);

	/**
	 * Three-digit tally of spaces found by each inspect; 999 covers the 512-byte record.
	 */
	private NumericVar COUNTER = 
		com.iscobol.rts.Factory.getVarDisplayAcu(
    		WERKVELDEN, 
    		0,
    		3,
    		false,
    		null, 
    		null, 
    		null, 
    		"COUNTER", 
    		false,
    		3,
    		0,
    		false,
    		true,
    		false);

	private NumericVar DEL_STATUS = 
		com.iscobol.rts.Factory.getVarDisplayAcu(
    		WERKVELDEN, 
    		3,
    		1,
    		false,
    		null, 
    		null, 
    		null, 
    		"DEL-STATUS", 
    		false,
    		1,
    		0,
    		false,
    		true,
    		false);

	/**
	 * Starts as spaces and is passed by reference to C$CHDIR; whatever it holds afterwards is
	 * written after "CD ".
	 */
	private PicX DIRNAME = 
		com.iscobol.rts.Factory.getVarAlphanum(
    		WERKVELDEN, 
    		4,
    		128,
    		false,
    		SPACE_VALUE, 
    		null, 
    		null, 
    		"DIRNAME", 
    		false,
    		false);

	/**
	 * Receives the C$SYSTEM result and is the value HOOFD_EXIT hands back by GOBACK.
	 */
	private NumericVar EXIT_STATUS = 
		com.iscobol.rts.Factory.getVarDisplayAcu(
    		WERKVELDEN, 
    		132,
    		3,
    		false,
    		null, 
    		null, 
    		null, 
    		"EXIT-STATUS", 
    		false,
    		2,
    		0,
    		true,
    		true,
    		false);

	/**
	 * Script path of 60 bytes; a Windows name takes 16 + 8 + 4 = 28 of them.
	 */
	private PicX PATHNAME_BST = 
		com.iscobol.rts.Factory.getVarAlphanum(
    		WERKVELDEN, 
    		135,
    		60,
    		false,
    		null, 
    		null, 
    		null, 
    		"PATHNAME-BST", 
    		false,
    		false);

	/**
	 * Byte count given to each write, so the record is written without its padding.
	 */
	private NumericVar RECLEN = 
		com.iscobol.rts.Factory.getVarDisplayAcu(
    		WERKVELDEN, 
    		195,
    		3,
    		false,
    		null, 
    		null, 
    		null, 
    		"RECLEN", 
    		false,
    		3,
    		0,
    		false,
    		true,
    		false);

	/**
	 * Two-character file status taken after every open, write and close; the check after the open
	 * accepts only "00".
	 */
	private PicX STATUS_SCRIPT = 
		com.iscobol.rts.Factory.getVarAlphanum(
    		WERKVELDEN, 
    		198,
    		2,
    		false,
    		null, 
    		null, 
    		null, 
    		"STATUS-SCRIPT", 
    		false,
    		false);

	/**
	 * Eight-digit time value that makes the Windows script name differ from one run to the next.
	 */
	private NumericVar TIJD = 
		com.iscobol.rts.Factory.getVarDisplayAcu(
    		WERKVELDEN, 
    		200,
    		8,
    		false,
    		null, 
    		null, 
    		null, 
    		"TIJD", 
    		false,
    		8,
    		0,
    		false,
    		true,
    		false);

	public byte[] CMD_LINE_MEM = null;

	/**
	 * Has no memory of its own until call() links it to the caller's first argument; its 512 bytes
	 * are copied into the script.
	 */
	public PicX CMD_LINE = 
		com.iscobol.rts.Factory.getVarAlphanum(
    		CMD_LINE_MEM, 
    		0,
    		512,
    		false,
    		null, 
    		null, 
    		null, 
    		"CMD-LINE", 
    		false,
    		false);

	public byte[] FLAGS_MEM = null;

	/**
	 * Linked to the caller's second argument and passed on to C$SYSTEM unchanged.
	 */
	public NumericVar FLAGS = 
		com.iscobol.rts.Factory.getVarDisplayAcu(
    		FLAGS_MEM, 
    		0,
    		5,
    		false,
    		null, 
    		null, 
    		null, 
    		"FLAGS", 
    		false,
    		5,
    		0,
    		false,
    		true,
    		false);

	CobolFile SCRIPT_FILE;

	static final com.iscobol.types.PicX EXT_SH 
	= com.iscobol.rts.Factory.getStrLiteral(".sh");

	static final com.iscobol.types.PicX OS_WINDOWS_7 
	= com.iscobol.rts.Factory.getStrLiteral("Windows 7");

	static final com.iscobol.types.PicX OS_WINDOWS_XP 
	= com.iscobol.rts.Factory.getStrLiteral("Windows XP");

	static final com.iscobol.types.PicX TMP_IM_PATH_UNIX 
	= com.iscobol.rts.Factory.getStrLiteral("/tmp/im");

	static final com.iscobol.types.PicX TMP_IM_PATH_WIN 
	= com.iscobol.rts.Factory.getStrLiteral("\\WINDOWS\\Temp\\im");

	static final com.iscobol.types.PicX OS_WINDOWS_20 
	= com.iscobol.rts.Factory.getStrLiteral("Windows 20");

	static final com.iscobol.types.PicX CMD_PREFIX_WIN 
	= com.iscobol.rts.Factory.getStrLiteral("\\WINDOWS\\system32\\cmd /C ");

	static final com.iscobol.types.PicX OS_WINDOWS 
	= com.iscobol.rts.Factory.getStrLiteral("WINDOWS");

	static final com.iscobol.types.PicX EXT_BAT 
	= com.iscobol.rts.Factory.getStrLiteral(".BAT");

	static final com.iscobol.types.PicX SHELL_PREFIX_UNIX 
	= com.iscobol.rts.Factory.getStrLiteral("/bin/bash ");

	static final com.iscobol.types.PicX OS_WINDOWS_8 
	= com.iscobol.rts.Factory.getStrLiteral("Windows 8");

	/**
	 * Numeric all-zero literal; STATUS_SCRIPT compares equal to it when the file status is "00".
	 */
	static final com.iscobol.types.NumericLiteralAll STATUS_OK_LITERAL 
	= com.iscobol.rts.Factory.getAllNumLiteral(0L, 1, 0, false);

	static final com.iscobol.types.PicX MSG_SCRIPT_NOT_CREATED 
	= com.iscobol.rts.Factory.getStrLiteral("Script kon niet aangemaakt worden !");

	static final com.iscobol.types.PicX SPACE_VALUE 
	= com.iscobol.rts.Factory.getStrLiteral(" ");

	static final com.iscobol.types.PicX OS_WINDOWS_SE 
	= com.iscobol.rts.Factory.getStrLiteral("Windows Se");

	static final com.iscobol.types.PicX OS_WINDOWS_VI 
	= com.iscobol.rts.Factory.getStrLiteral("Windows Vi");

	static final com.iscobol.types.PicX CD_PREFIX 
	= com.iscobol.rts.Factory.getStrLiteral("CD ");

	static final com.iscobol.types.PicX OS_WINDOWS_10 
	= com.iscobol.rts.Factory.getStrLiteral("Windows 10");

	static final com.iscobol.types.PicX MSG_OS_NOT_SUPPORTED 
	= com.iscobol.rts.Factory.getStrLiteral("Besturingssysteem is niet Linux of Windows !");

	static final com.iscobol.types.PicX TWO_SPACES 
	= com.iscobol.rts.Factory.getStrLiteral("  ");

	static final com.iscobol.types.PicX SPACE_CHAR 
	= com.iscobol.rts.Factory.getStrLiteral(" ");

	static final com.iscobol.types.NumericVar ZERO_LITERAL 
	= com.iscobol.rts.Factory.getNumLiteral(0L, 1, 0, false);

	static final com.iscobol.types.PicX OS_LINUX 
	= com.iscobol.rts.Factory.getStrLiteral("Linux");

	static final com.iscobol.types.PicX OS_WINDOWS_8_DOT 
	= com.iscobol.rts.Factory.getStrLiteral("Windows 8.");

	public void finalize() {
		SCRIPT_FILE.finalize();
	}

	public void syncMemory() {
		SYSTEM_INFORMATION.getMemory();
		WERKVELDEN.getMemory();
		CMD_LINE.getMemory();
		FLAGS.getMemory();
	}

	/**
	 * Parameters are linked by count through fall-through: two or more link FLAGS and CMD_LINE,
	 * one links only CMD_LINE, none links neither. A non-null GOBACK value from HOOFD_EXIT is
	 * returned in place of RETURN_CODE.
	 */
	public Object call(Object[] argv) {
		Version.checkVersion(this);

		switch (argv == null ? 0 : argv.length) {
			default:
				FLAGS.link((CobolVar)argv[1]); //$FALL-THROUGH$
			case 1:
				CMD_LINE.link((CobolVar)argv[0]); //$FALL-THROUGH$
			case 0:
				break;
		}
		ScrFactory.getGUIEnviroment().setProgName("CSYSTEM");
		try {
			try {
				// Runs paragraphs 1 to 3, which ends in HOOFD_EXIT.
				perform(1, 3);
			} catch (GobackException g) {
				CobolVar ret = g.getReturnValue();
				if (null != ret)
					return ret;
			}
		} finally {
		}
		return RETURN_CODE;
	}

	/**
	 * Each case runs one paragraph and falls into the next until endPar is reached. For
	 * perform(1,3), HOOFD returns 0 and HOOFD_START runs. If it returns 3, the switch breaks and
	 * the next iteration enters case 3; if it returns 0, it falls straight into case 3. HOOFD_EXIT
	 * then stops the loop.
	 */
	public void perform(int startPar, int endPar) {
		boolean loop = true;
		int parNum = startPar;

		while (loop) {
			try {
				switch (parNum) {
				case 1: {
					parNum = this.HOOFD();
					if (endPar == 1) {
						loop = false;
						break;
					}
				}
				case 2: {
					parNum = this.HOOFD_START();
					if (parNum > 0)
						break;
					if (endPar == 2) {
						loop = false;
						break;
					}
				}
				case 3: {
					parNum = this.HOOFD_EXIT();
					if (endPar == 3) {
						loop = false;
						break;
					}
				}
				default:
					loop = false;
				}

			} catch (GotoException aEx) {
				// A GotoException restarts the dispatch at the target paragraph.
				parNum = aEx.parNum;

			} catch (ExitSectionException exExit) {
				loop = false;

			}
		}
	}

	/**
	 * The calls in this class all use (1,2). Both handlers return 0 and case 2 stops the loop, so
	 * the StopRunException is thrown only for a range that starts outside 1-2 or ends beyond 2.
	 */
	public void declaratives(int startPar, int endPar)
		throws GotoException {
		boolean loop = true;
		int parNum = startPar;

		while (loop) {
			try {
				switch (parNum) {
				case 1: {
					parNum = this.declarativeErrOutput();
					if (endPar == 1) {
						loop = false;
						break;
					}
				}
				case 2: {
					parNum = this.declarativeExitOutput();
					if (endPar == 2) {
						loop = false;
						break;
					}
				}
				default:
					loop = false;

					throw new StopRunException(RETURN_CODE.toint());
				}

			} catch (ExitSectionException exExit) {
				loop = false;

			}
		}
	}

	//DECLARATIVE

	private int declarativeErrOutput()
		throws GotoException {

		// Returns 0 without doing anything, so an I/O error handled here leaves only its status in
		// STATUS_SCRIPT and execution goes on after the catch.
		return 0;

	} //DECLARATIVE

	private int declarativeExitOutput()
		throws GotoException {

		// Also returns 0 without doing anything, which lets declaratives(1,2) end its loop at case
		// 2.
		return 0;

	} //DECLARATIVE

	//HOOFD.
	private int HOOFD()
		throws GotoException {

		// Does no work and returns 0, so perform falls through into HOOFD-START.
		return 0;

	}

	//HOOFD-START.
	private int HOOFD_START()
		throws GotoException {

		// Fills the 66-byte system-information area; only OPERATING_SYSTEM, its first 10 bytes, is
		// tested below.
		Factory.acceptFromSystemInfo().moveTo(SYSTEM_INFORMATION);

		// Linux or one of the listed Windows names continues. Anything else shows the
		// unsupported-system message and returns 3, which jumps to HOOFD-EXIT.
		if ((OPERATING_SYSTEM.compareTo(OS_LINUX) == 0) || 
				(OPERATING_SYSTEM.compareTo(OS_WINDOWS_20) == 0) ||
				(OPERATING_SYSTEM.compareTo(OS_WINDOWS_XP) == 0) || 
				(OPERATING_SYSTEM.compareTo(OS_WINDOWS_VI) == 0) || 
				(OPERATING_SYSTEM.compareTo(OS_WINDOWS_7) == 0) || 
				(OPERATING_SYSTEM.compareTo(OS_WINDOWS) == 0) || 
				(OPERATING_SYSTEM.compareTo(OS_WINDOWS_SE) == 0) || 
				(OPERATING_SYSTEM.compareTo(OS_WINDOWS_8) == 0) || 
				(OPERATING_SYSTEM.compareTo(OS_WINDOWS_8_DOT) == 0) || 
				(OPERATING_SYSTEM.compareTo(OS_WINDOWS_10) == 0)) {
			// ********************************** De actuele systeemtijd
			Factory.acceptFromTime().moveTo(TIJD);

			// ********************************** Opbouw naam van het script
			PATHNAME_BST.setSpace();
			// The outer test already passed, so matching none of the Windows names here means
			// Linux.
			if ((OPERATING_SYSTEM.compareTo(OS_WINDOWS_20) != 0) && 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS_XP) != 0) && 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS_VI) != 0) && 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS_7) != 0) && 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS) != 0) && 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS_SE) != 0) && 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS_8) != 0) && 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS_8_DOT) != 0) && 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS_10) != 0)) {
				// Linux gets a new file "/tmp/im" + random digits + ".sh", made for this user alone
				// (rights 600), so no other user can foresee, place or replace it. The name uses
				// at most 30 of the 60 bytes. If no file can be made, the name stays blank and the
				// open below fails with its message.
				try {
					java.nio.file.Path tmpIm = java.nio.file.Paths.get(TMP_IM_PATH_UNIX.toString());
					PATHNAME_BST.set(java.nio.file.Files.createTempFile(tmpIm.getParent(), tmpIm.getFileName().toString(), EXT_SH.toString()).toString());
				} catch (java.io.IOException aEx) {
				}
			} else {
				// The three parts are joined whole. For example, a TIJD of 14300512 gives
				// \WINDOWS\Temp\im14300512.BAT.
				PATHNAME_BST.string(new CobolVar[] { TMP_IM_PATH_WIN, TIJD, EXT_BAT }, new CobolVar[] { null, null, null }, new boolean[] { false, false, false }, null);
			}

			// ********************************** Openen van het script
			try {
				// Opens the file named by PATHNAME_BST; the status is captured both when the open
				// succeeds and when it throws.
				SCRIPT_FILE.open(PATHNAME_BST, 2, 128);
				STATUS_SCRIPT.set(SCRIPT_FILE.getFileStatus());
			} catch (CobolIOException aEx) {
				STATUS_SCRIPT.set(SCRIPT_FILE.getFileStatus());
				// On the open path the declaratives always run, and their handlers return 0, so a
				// failed open falls through to the status test below rather than throwing.
				switch (2) {
				case 2:
					this.declaratives(1,2);
					break;
				default:
					if (!CobolIOException.isErrorsOk(true)) {
						throw new CobolIOException(aEx);
					}
				}
			}
			// Any status other than "00" shows the message and returns 3, which skips writing,
			// running and deleting the script.
			if (STATUS_SCRIPT.compareTo(STATUS_OK_LITERAL) != 0) {
				ScrFactory.getGUIMessageBox().setText("" + MSG_SCRIPT_NOT_CREATED).show(null); 
				return 3;
			}

			// ********************************** Zo nodig mapwijziging
			if ((OPERATING_SYSTEM.compareTo(OS_WINDOWS_20) == 0) || 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS_XP) == 0) || 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS_VI) == 0) || 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS_7) == 0) || 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS) == 0) || 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS_SE) == 0) || 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS_8) == 0) || 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS_8_DOT) == 0) || 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS_10) == 0)) {
				try {
					// C$CHDIR's result is kept in RETURN_CODE, which call() returns when the
					// program ends without a GOBACK value.
					RETURN_CODE.set(com.iscobol.rts.Factory.call("C$CHDIR", null, new CobolVar[] { DIRNAME.byRef()} ));
				} catch (CallOverflowException aEx) {
					throw new WrapperException(aEx);
				}
				RECORD_SCRIPT.setSpace();
				// CD_PREFIX is taken whole and DIRNAME only up to its first double space. For
				// example, "C:\My Dir" followed by spaces gives "CD C:\My Dir".
				RECORD_SCRIPT.string(new CobolVar[] { CD_PREFIX, DIRNAME }, new CobolVar[] { null, TWO_SPACES }, new boolean[] { false, false }, null);
				// COUNTER is zeroed first because INSPECT TALLYING adds to the counter rather than
				// replacing it.
				COUNTER.setAllZero();
				RECORD_SCRIPT.inspect(COUNTER, SPACE_CHAR);
				// RECLEN becomes 512 minus the tallied spaces and is the length the next write
				// uses.
				RECLEN.set(Functions.length(RECORD_SCRIPT).num().subtract(COUNTER.num()), false, false);
				try {
					SCRIPT_FILE.write(false, RECLEN.toint());
					STATUS_SCRIPT.set(SCRIPT_FILE.getFileStatus());
				} catch (CobolIOException aEx) {
					STATUS_SCRIPT.set(SCRIPT_FILE.getFileStatus());
					// A write error runs the declaratives only when the file's open mode is 2;
					// otherwise it is rethrown unless CobolIOException.isErrorsOk lets it pass.
					switch (SCRIPT_FILE.getOpenMode()) {
					case 2:
						this.declaratives(1,2);
						break;
					default:
						if (!CobolIOException.isErrorsOk(true)) {
							throw new CobolIOException(aEx);
						}
					}
				}
			}

			// ********************************** Commandoregel in het script schrijven
			// Exactly 512 bytes are copied from the caller's CMD_LINE area, so the linked argument
			// needs at least 512 bytes from its offset or System.arraycopy throws
			// IndexOutOfBoundsException. Target offset 0 works because RECORD_SCRIPT starts at
			// offset 0 of SCRIPT.
			System.arraycopy(CMD_LINE.getMemory(), CMD_LINE.getOffset(), RECORD_SCRIPT.getMemory(), 0, 512);
			// COUNTER is zeroed again because it still holds the tally from the CD line on
			// Windows.
			COUNTER.setAllZero();
			RECORD_SCRIPT.inspect(COUNTER, SPACE_CHAR);
			// The written line length is 512 minus the trailing spaces counted in the record. For example,
			// a command "ls" followed by 510 spaces gives 512 - 510 = 2.
			RECLEN.set(Functions.length(RECORD_SCRIPT).num().subtract(COUNTER.num()), false, false);
			try {
				SCRIPT_FILE.write(false, RECLEN.toint());
				STATUS_SCRIPT.set(SCRIPT_FILE.getFileStatus());
			} catch (CobolIOException aEx) {
				STATUS_SCRIPT.set(SCRIPT_FILE.getFileStatus());
				switch (SCRIPT_FILE.getOpenMode()) {
				case 2:
					this.declaratives(1,2);
					break;
				default:
					if (!CobolIOException.isErrorsOk(true)) {
						throw new CobolIOException(aEx);
					}
				}
			}
			try {
				// The file is closed before it is run, so its lines are in place when C$SYSTEM
				// starts it.
				SCRIPT_FILE.close();
				STATUS_SCRIPT.set(SCRIPT_FILE.getFileStatus());
			} catch (CobolIOException aEx) {
				STATUS_SCRIPT.set(SCRIPT_FILE.getFileStatus());
				switch (SCRIPT_FILE.getOpenMode()) {
				case 2:
					this.declaratives(1,2);
					break;
				default:
					if (!CobolIOException.isErrorsOk(true)) {
						throw new CobolIOException(aEx);
					}
				}
			}

			// ********************************** Aanroep van het script opbouwen
			RECORD_SCRIPT.setSpace();
			// RECORD_SCRIPT is reused as the launch line: Linux gets "/bin/bash " plus the path,
			// Windows gets "\WINDOWS\system32\cmd /C " plus the path. The path is cut at its first
			// double space.
			if ((OPERATING_SYSTEM.compareTo(OS_WINDOWS_20) != 0) && 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS_XP) != 0) && 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS_VI) != 0) && 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS_7) != 0) && 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS) != 0) && 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS_SE) != 0) && 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS_8) != 0) && 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS_8_DOT) != 0) && 
					(OPERATING_SYSTEM.compareTo(OS_WINDOWS_10) != 0)) {
				RECORD_SCRIPT.string(new CobolVar[] { SHELL_PREFIX_UNIX, PATHNAME_BST }, new CobolVar[] { null, TWO_SPACES }, new boolean[] { false, false }, null);
			} else {
				RECORD_SCRIPT.string(new CobolVar[] { CMD_PREFIX_WIN, PATHNAME_BST }, new CobolVar[] { null, TWO_SPACES }, new boolean[] { false, false }, null);
			}

			// ********************************** Script uitvoeren
			try {
				// FLAGS is passed through unchanged; the call's result is moved into EXIT_STATUS.
				com.iscobol.rts.Factory.call("C$SYSTEM", null, new CobolVar[] { RECORD_SCRIPT.byRef(), FLAGS.byRef() }).moveTo(EXIT_STATUS);
			} catch (CallOverflowException aEx) {
				throw new WrapperException(aEx);
			}

			// ********************************** Tempscript wissen
			try {
				// The script is deleted as soon as C$SYSTEM returns; the delete result goes to
				// DEL_STATUS and is not tested.
				com.iscobol.rts.Factory.call("CBL_DELETE_FILE", null, new CobolVar[] { PATHNAME_BST.byRef() } ).moveTo(DEL_STATUS);
			} catch (CallOverflowException aEx) {
				throw new WrapperException(aEx);
			}
		} else {
			// Reached for any system name outside the Linux and Windows list; no script is made.
			ScrFactory.getGUIMessageBox().setText("" + MSG_OS_NOT_SUPPORTED).show(null);
			return 3;
		}

		return 0;

	}

	//HOOFD-EXIT.
	private int HOOFD_EXIT()
		throws GotoException {

		// Only when another program called this one does it GOBACK with EXIT_STATUS. Run
		// standalone, it returns 0 and call() returns RETURN_CODE instead.
		if (Factory.isCalled("CSYSTEM")) {
			throw new GobackException(EXIT_STATUS);
		}

		return 0;

	}

}
