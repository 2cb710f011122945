import com.iscobol.gui.ScreenUtility;
import com.iscobol.gui.server.ScrFactory;
import com.iscobol.logger.Logger;
import com.iscobol.logger.LoggerFactory;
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
import com.iscobol.types.CobolVar;
import com.iscobol.types.NumericVar;
import com.iscobol.types.PicX;

import java.awt.Desktop;
import java.net.URI;

public class TOONWEB implements IscobolClass, IscobolCall {
 
 public static final String[] $comp_flags$ = { "TOONWEB", "-jj", "-ds", "-dca", "-sp=C:\\isCOBOLIDE\\Acmeapp\\cpy;C:\\Program Files\\Veryant\\isCOBOL2010\\sample\\isdef;C:\\isCOBOLIDE\\Acmeapp\\scr;C:\\Acmeapp\\msk;C:\\isCOBOLIDE\\Acmeapp/source", "-ca", "-od=C:\\Acmeapp\\object" };

 static { 
   // NoSuchMethodError is swallowed so the class still loads on a runtime whose Factory lacks
   // checkCompileFlags.
   try { Factory.checkCompileFlags($comp_flags$); } 
   catch (NoSuchMethodError e) { }
 }  

 private byte RETURN_CODE_MEM[];
 private NumericVar RETURN_CODE;
 private byte TRANSACTION_STATUS_MEM[];
 private PicX TRANSACTION_STATUS;
 private java.lang.Exception EXCEPTION_OBJECT;
 private byte SYSTEM_INFORMATION_MEM[]
 = Factory.getMem(66);
 private PicX SYSTEM_INFORMATION
 = Factory.getVarAlphanum(SYSTEM_INFORMATION_MEM, 0, 66, false, null, null, null, "SYSTEM-INFORMATION", false, false);
 /**
  * Overlays the first 10 bytes of SYSTEM_INFORMATION, so it holds the operating-system name only
  * after JAVA_OPEN_BROWSER_START fills the group.
  */
 private PicX OPERATING_SYSTEM
 = Factory.getVarAlphanum(SYSTEM_INFORMATION, 0, 10, false, null, null, null, "OPERATING-SYSTEM", false, false);
 private byte IX_MEM[]
 = Factory.getMem(2);
 /**
  * Two-digit unsigned display counter, wide enough for positions 1 through 80 of LINK_WEBSITE.
  */
 private NumericVar IX
 = Factory.getVarDisplayAcu(IX_MEM, 0, 2, false, null, null, null, "IX", false, 2, 0, false, true, false);
 private Desktop W_JDESKTOP;
 private URI W_JURI;
 public byte LINK_WEBSITE_MEM[]
 = null;
 /**
  * The 80-character link; call rebinds it to argv[0], and JAVA_OPEN_BROWSER_START edits it in
  * place.
  */
 public PicX LINK_WEBSITE
 = Factory.getVarAlphanum(LINK_WEBSITE_MEM, 0, 80, false, null, null, null, "LINK-WEBSITE", false, false);

 String[] gArgs;

 public static void main(String[] gArgs) {
  int exitCode = 0;
  Object[] callArgv = null;
  ScreenUtility.setGuiFactory();
  IscobolCall callObj = new TOONWEB();
  Factory.get().gArgs = gArgs;
  ((TOONWEB)callObj).gArgs = gArgs;
  Logger logger = LoggerFactory.get(2);
  // A NewRunUnitException swaps in the next program and its arguments and loops to run them; every
  // other outcome leaves the loop with an exit code.
  do {
   try {
    Factory.activeCallsPush(callObj, gArgs);
    if (logger != null) logger.info("ENTER PROGRAM 'TOONWEB'");
    exitCode = ((CobolVar)callObj.call(callArgv)).toint();
    break;
   }
   catch (NewRunUnitException e) {
    Factory.activeCallsPop();
    callObj = e.call;
    callArgv = e.argv;
   }
   catch (StopRunException e) {
    exitCode = e.getExitCode();
    break;
   }
   catch (Exception e) {
    ErrorBox.show(e);
    // Any unexpected exception is shown in an error box and ends the process with exit code 255.
    exitCode = 255;
    break;
   }
   finally {
    if (logger != null) logger.info("EXIT PROGRAM 'TOONWEB'");
   }
  }
  while (true);
  Factory.stopRun(exitCode);
  System.exit(exitCode);
 }

 public int iscobolVersion() {
  return 570;
 }

 public int iscobolRequired() {
  return 554;
 }

 public TOONWEB() {
  ScrFactory.getGUIEnviroment().setProgName("TOONWEB");
  RETURN_CODE_MEM = Factory.getMem(8);
  RETURN_CODE = Factory.getVarBinary(RETURN_CODE_MEM, 0, 8, false, NUM_0, null, null, "RETURN-CODE", false, 18, 0, true, false, false);
  TRANSACTION_STATUS_MEM = Factory.getMem(2);
  TRANSACTION_STATUS = Factory.getVarAlphanum(TRANSACTION_STATUS_MEM, 0, 2, false, null, null, null, "TRANSACTION-STATUS", false, false);
 }

 public void finalize() {
 }

 public void syncMemory() {
  SYSTEM_INFORMATION.getMemory();
  IX.getMemory();
  LINK_WEBSITE.getMemory();
 }

 public Object call(Object[] argv) {
  Version.checkVersion(this);
  if (argv != null) {
   // With at least one argument, the default case links the first; with an empty array, length
   // minus one is -1, and no link is made.
   switch (argv.length - 1) {
    default:
     LINK_WEBSITE.link((CobolVar)argv[0]);
    case -1:
   }
  }
  ScrFactory.getGUIEnviroment().setProgName("TOONWEB");
  try {
   try {
    // A GobackException from HOOFD_EXIT lands here; without a return value, RETURN_CODE is
    // returned.
    perform(HOOFD, JAVA_OPEN_BROWSER_EXIT);
   }
   catch(GobackException e) {
    if (e.getReturnValue() != null) return e.getReturnValue();
   }
  }
  catch (Throwable iscobolThrowable) {
   throw iscobolThrowable;
  }
  return RETURN_CODE;
 }

 static final PicX HTTP_PREFIX_LOWER
 = Factory.getStrLiteral("http://");
 static final PicX LINUX
 = Factory.getStrLiteral("Linux");
 static final PicX MAC_OS
 = Factory.getStrLiteral("Mac OS");
 static final PicX HP_UX
 = Factory.getStrLiteral("HP-UX");
 static final PicX HTTP_PREFIX_UPPER
 = Factory.getStrLiteral("HTTP://");
 static final PicX HTTPS_PREFIX_UPPER
 = Factory.getStrLiteral("HTTPS://");
 static final NumericVar NUM_80
 = Factory.getNumLiteral(80L, 2, 0, false);
 static final PicX SOLARIS
 = Factory.getStrLiteral("Solaris");
 static final NumericVar NUM_8
 = Factory.getNumLiteral(8L, 1, 0, false);
 static final NumericVar NUM_7
 = Factory.getNumLiteral(7L, 1, 0, false);
 static final PicX MAC_OS_X
 = Factory.getStrLiteral("Mac OS X");
 static final NumericVar NUM_1
 = Factory.getNumLiteral(1L, 1, 0, false);
 static final PicX AIX
 = Factory.getStrLiteral("AIX");
 static final NumericVar NUM_0
 = Factory.getNumLiteral(0L, 1, 0, false);
 static final PicX SUNOS
 = Factory.getStrLiteral("SunOS");

 /**
  * Values follow the fall-through order in perform, and 0 is kept as the stop signal.
  */
 private static final int HOOFD = 1;
 private static final int HOOFD_START = 2;
 private static final int HOOFD_EXIT = 3;
 private static final int JAVA_OPEN_BROWSER = 4;
 private static final int JAVA_OPEN_BROWSER_START = 5;
 private static final int JAVA_OPEN_BROWSER_EXIT = 6;

 /**
  * Paragraphs run in declaration order by falling through the cases. A run stops after the
  * paragraph named by to, or when parNum becomes 0. A positive return or GotoException jumps to that
  * paragraph number, and ExitSectionException ends the run.
  */
 public void perform(int from, int to) {
  int parNum = from;
  while (parNum != 0) {
   try {
    switch (parNum) {
     case HOOFD:
      parNum = HOOFD();
      // A positive paragraph result leaves the switch, and the while loop resumes at that
      // paragraph.
      if (parNum > 0) break;
      if (to == HOOFD) return ;
     case HOOFD_START:
      parNum = HOOFD_START();
      if (parNum > 0) break;
      if (to == HOOFD_START) return ;
     case HOOFD_EXIT:
      parNum = HOOFD_EXIT();
      if (parNum > 0) break;
      if (to == HOOFD_EXIT) return ;
     case JAVA_OPEN_BROWSER:
      parNum = JAVA_OPEN_BROWSER();
      if (parNum > 0) break;
      if (to == JAVA_OPEN_BROWSER) return ;
     case JAVA_OPEN_BROWSER_START:
      parNum = JAVA_OPEN_BROWSER_START();
      if (parNum > 0) break;
      if (to == JAVA_OPEN_BROWSER_START) return ;
     case JAVA_OPEN_BROWSER_EXIT:
      parNum = JAVA_OPEN_BROWSER_EXIT();
      if (parNum > 0) break;
      if (to == JAVA_OPEN_BROWSER_EXIT) return ;
     default:
      parNum = 0;
    }
   }
   catch (GotoException e) {
    parNum = e.parNum;
   }
   catch (ExitSectionException e) {
    parNum = 0;
   }
  }
 }

 private final int HOOFD() throws GotoException {
  return 0;
 }

 /**
  * Runs the whole browser range as one nested perform before control falls through to HOOFD_EXIT.
  */
 private final int HOOFD_START() throws GotoException {
  perform(JAVA_OPEN_BROWSER, JAVA_OPEN_BROWSER_EXIT);
  return 0;
 }

 private final int HOOFD_EXIT() throws GotoException {
  // Goback is raised when this program was called. Run as the main program, the run stops here,
  // so the browser paragraphs below are not entered a second time.
  if (Factory.isCalled("TOONWEB")) {
   throw GobackException.go;
  }
  // RETURN_CODE starts at zero from NUM_0, so a stand-alone run exits with 0 unless something sets
  // it.
  throw new StopRunException(RETURN_CODE.toint());
 }

 private final int JAVA_OPEN_BROWSER() throws GotoException {
  return 0;
 }

 private final int JAVA_OPEN_BROWSER_START() throws GotoException {
  // Refreshes the system information on every call, so OPERATING_SYSTEM reflects the current
  // machine.
  Factory.acceptFromSystemInfo().moveTo(SYSTEM_INFORMATION);
  // Prefixing needs two things: one of the seven listed system names, and a link that matches
  // neither scheme case-insensitively. Any other name, such as a Windows value, passes the link on
  // unchanged.
  if (((OPERATING_SYSTEM.compareTo(LINUX) == 0) || (OPERATING_SYSTEM.compareTo(AIX) == 0) || (OPERATING_SYSTEM.compareTo(HP_UX) == 0) || (OPERATING_SYSTEM.compareTo(SUNOS) == 0) || (OPERATING_SYSTEM.compareTo(SOLARIS) == 0) || (OPERATING_SYSTEM.compareTo(MAC_OS) == 0) || (OPERATING_SYSTEM.compareTo(MAC_OS_X) == 0)) && (Functions.upperCase(LINK_WEBSITE.sub(1, 7)).compareTo(HTTP_PREFIX_UPPER) != 0) && (Functions.upperCase(LINK_WEBSITE.sub(1, 8)).compareTo(HTTPS_PREFIX_UPPER) != 0)) {
   // a link that starts with neither http:// nor https:// gets http:// in front:
   // shift the link seven positions to the right to make room for the scheme prefix
   NUM_80.moveTo(IX);
   while (IX.num().compareTo(NUM_8.num()) >= 0) {
    LINK_WEBSITE.sub(IX.num().subtract(NUM_7.num()).intValue(), 1).moveTo(LINK_WEBSITE.sub(IX.num().intValue(), 1));
    IX.addToMe(-1L);
   }
   HTTP_PREFIX_LOWER.moveTo(LINK_WEBSITE.sub(1, 7));
  }
  try {
   // Trim drops the trailing spaces of the 80-character field. If parsing fails, the message is
   // shown and nothing is browsed: the previous URI is not opened again.
   W_JURI = new URI(LINK_WEBSITE.toString().trim());
  }
  catch (Exception e) {
   // Returning 0 ends the paragraph, so perform falls through to JAVA_OPEN_BROWSER_EXIT and the
   // browse step is skipped.
   ScrFactory.getGUIMessageBox().setText("" + e).show(null);
   return 0;
  }
  try {
   // Both a desktop that cannot browse and a browse failure end in the same message box, and
   // control still returns normally.
   W_JDESKTOP = Desktop.getDesktop();
   W_JDESKTOP.browse(W_JURI);
  }
  catch (Exception e) {
   ScrFactory.getGUIMessageBox().setText("" + e).show(null);
  }
  return 0;
 }

 /**
  * Empty end point of the browser range; it gives perform a paragraph to stop after.
  */
 private final int JAVA_OPEN_BROWSER_EXIT() throws GotoException {
  return 0;
 }

}
