/*
 * Fills a 10-character text field with the JVM's java.version property, either standalone or for a
 * caller. main loops over call(), switching to a new program and arguments whenever a new run unit
 * is requested, and turns a stop-run or any other exception into the process exit code. call()
 * links the caller's first argument to that field, runs paragraph 1 through perform(), and returns
 * the goback value or RETURN_CODE.
 */
import com.iscobol.gui.ScreenUtility;
import com.iscobol.logger.Logger;
import com.iscobol.logger.LoggerFactory;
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
import com.iscobol.types.CobolVar;
import com.iscobol.types.NumericVar;
import com.iscobol.types.PicX;

public class CONTRJAV implements IscobolClass, IscobolCall  {

	String[] gArgs;
	public static final String[] $comp_flags$ = {"CONTRJAV","-jj","-ds","-dca","-sp=C:\\isCOBOLIDE\\Orbitex\\cpy;C:\\Program Files\\Veryant\\isCOBOL2010\\sample\\isdef;C:\\isCOBOLIDE\\Orbitex\\scr;C:\\Orbitex\\msk;C:\\isCOBOLIDE\\Orbitex/source","-ca","-od=C:\\Orbitex\\object"};

	static {
		try {
			// A NoSuchMethodError from a runtime lacking this check is swallowed, so class loading
			// still proceeds.
			Factory.checkCompileFlags($comp_flags$);
		} catch (NoSuchMethodError ex){}
	}

	private byte[] returnCodeMemory;
	private NumericVar RETURN_CODE;
	private byte[] transactionStatusMemory;
	private PicX TRANSACTION_STATUS;
	private java.lang.Exception EXCEPTION_OBJECT;

	public CONTRJAV() {
		returnCodeMemory=Factory.getMem(8);
		// Eight-byte binary of 18 digits, starting at zero; call() returns it whenever goback
		// carries no value.
		RETURN_CODE=Factory.getVarBinary(returnCodeMemory,0,8,false,ZERO_LITERAL,null,null,"RETURN-CODE",false,18,0,true,false,false);
		transactionStatusMemory=Factory.getMem(2);
		TRANSACTION_STATUS=Factory.getVarAlphanum(transactionStatusMemory,0,2,false,null,null,null,"TRANSACTION-STATUS",false,false);
	}

	public byte [] javaVersionMemory = null;
	public PicX JAVAVERSION=Factory.getVarAlphanum(javaVersionMemory,0,10,false,null,null,null,"JAVAVERSION",false,false);
	static final NumericVar ZERO_LITERAL=Factory.getNumLiteral(0L,1,0,false);

	public static void main(String[] gArgs) {
		Object[] args = null;
		ScreenUtility.setGuiFactory();
		IscobolCall program = new CONTRJAV();
		Factory factory = Factory.get();
		((CONTRJAV) program).gArgs = gArgs;
		factory.gArgs = gArgs;
		Logger logger=LoggerFactory.get(2);
		int exitCode=0;
		// Restart with the new program whenever a new run unit is requested
		for(;;) {
			try {
				Factory.activeCallsPush(program, gArgs);
				if (logger!=null) {logger.info("ENTER PROGRAM 'CONTRJAV'");}
				exitCode = ((CobolVar) program.call(args)).toint();
				break;
			} catch (NewRunUnitException newRunUnitException) {
				// The finished program is popped before the requested one replaces it and the loop
				// pushes it again.
				Factory.activeCallsPop();
				program = newRunUnitException.call;
				args = newRunUnitException.argv;
			} catch (StopRunException stopRunException) {
				exitCode = stopRunException.getExitCode();
				break;
			} catch (java.lang.Exception ex) {
				ErrorBox.show(ex);
				// Any unexpected exception is shown in an error box and ends the process with 255.
				exitCode = 255;
				break;
			} finally {
				if (logger!=null) {logger.info("EXIT PROGRAM 'CONTRJAV'");}
			}
		}
		Factory.stopRun(exitCode);
		System.exit(exitCode);
	}

	public int iscobolVersion() { return 570; }
	public int iscobolRequired() { return 554; }

	public void finalize() { }

	public void syncMemory() {
		JAVAVERSION.getMemory();
	}

	public java.lang.Object call(java.lang.Object[] args) {
		Version.checkVersion(this);
		if (args != null) {
			// An empty array gives -1 and links nothing; with one or more arguments only the first
			// is linked, so the version lands in the caller's variable.
			switch (args.length-1) {
				case -1:
					break;
				default:
					JAVAVERSION.link((CobolVar)args[0]);
			}
		}
		try {
			perform(1,1);
		} catch (GobackException e) {
			CobolVar returnValue = e.getReturnValue();
			if (returnValue!=null) return returnValue;
		}
		return RETURN_CODE;
	}

	// Runs paragraphs starting at procName until one returns no successor
	public void perform(int procName,int retProcName) {
		for (;procName>0;) {
			try {
				switch (procName) {
					case 1:
						procName=HOOFD();
						break;
					default:
						procName=0;
						break;
				}
				// With retProcName 1, the first non-positive successor ends the loop, while a
				// GotoException only changes the next paragraph number.
				if (procName<=0 && retProcName==1) break;
			} catch (GotoException gotoException) {
				procName=gotoException.parNum;
			} catch (ExitSectionException exitSectionException) {
				break;
			}
		}
	}

	private final int HOOFD() throws GotoException {
		JAVAVERSION.set(System.getProperty("java.version"));
		// When called from another program, goback ends call() at once; standalone, returning 0
		// ends perform().
		if (Factory.isCalled("CONTRJAV"))
			throw GobackException.go;
		return 0;
	}

}
