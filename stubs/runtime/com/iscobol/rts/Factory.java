// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make. It makes the data items, calls programs and the library routines they use, and
// keeps the stack of active calls.
package com.iscobol.rts;

import com.iscobol.gui.server.ScrFactory;
import com.iscobol.io.CobolFile;
import com.iscobol.types.CobolVar;
import com.iscobol.types.NumericLiteralAll;
import com.iscobol.types.NumericVar;
import com.iscobol.types.PicX;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class Factory {
    private static final Factory factory = new Factory();
    /** Each entry: the program, its arguments, and whether it was called (not run as main). */
    private static final Deque<Object[]> activeCalls = new ArrayDeque<>();
    private static final Map<String, IscobolCall> programs = new HashMap<>();

    public String[] gArgs;

    public static Factory get() {
        return factory;
    }

    /** The flags that each program was compiled with; this runtime runs every one of them as built. */
    public static void checkCompileFlags(String[] flags) {
    }

    public static byte[] getMem(int size) {
        return new byte[size];
    }

    private static <T extends CobolVar> T init(T item, CobolVar value) {
        if (item.getMemory() != null) {
            if (value != null) {
                value.moveTo(item);
            } else if (item instanceof NumericVar) {
                ((NumericVar) item).set(0);
            } else {
                ((PicX) item).setSpace();
            }
        }
        return item;
    }

    // The data items. "where" is the item's own memory (null for a linkage item until it is
    // linked) or, for a sub-item, its parent; steps and counts describe OCCURS.
    public static PicX getVarAlphanum(Object where, int off, int len, boolean b1, CobolVar value, int[] steps, int[] counts, String name, boolean b2, boolean b3) {
        return init(new PicX(where, off, len, steps), value);
    }

    public static PicX getVarAlphanumPrv(Object where, int off, int len, boolean b1, CobolVar value, int[] steps, int[] counts, String name, boolean b2, boolean b3) {
        return getVarAlphanum(where, off, len, b1, value, steps, counts, name, b2, b3);
    }

    private static NumericVar numeric(Object where, int off, int len, CobolVar value, int[] steps, int kind, int digits, int scale, boolean signed) {
        return init(new NumericVar(where, off, len, steps, kind, digits, scale, signed), value);
    }

    public static NumericVar getVarDisplayAcu(Object where, int off, int len, boolean b1, CobolVar value, int[] steps, int[] counts, String name, boolean b2, int digits, int scale, boolean signed, boolean b3, boolean b4) {
        return numeric(where, off, len, value, steps, NumericVar.DISPLAY, digits, scale, signed);
    }

    public static NumericVar getVarBinary(Object where, int off, int len, boolean b1, CobolVar value, int[] steps, int[] counts, String name, boolean b2, int digits, int scale, boolean signed, boolean b3, boolean b4) {
        return numeric(where, off, len, value, steps, NumericVar.BINARY, digits, scale, signed);
    }

    public static NumericVar getVarShortBinary(Object where, int off, int len, boolean b1, CobolVar value, int[] steps, int[] counts, String name, boolean b2, int digits, int scale, boolean signed, boolean b3, boolean b4) {
        return getVarBinary(where, off, len, b1, value, steps, counts, name, b2, digits, scale, signed, b3, b4);
    }

    public static NumericVar getVarCompX(Object where, int off, int len, boolean b1, CobolVar value, int[] steps, int[] counts, String name, boolean b2, int digits, int scale, boolean signed, boolean b3, boolean b4) {
        return getVarBinary(where, off, len, b1, value, steps, counts, name, b2, digits, scale, false, b3, b4);
    }

    public static NumericVar getVarObject(Object where, int off, int len, boolean b1, CobolVar value, int[] steps, int[] counts, String name, boolean b2, int digits, int scale, boolean signed, boolean b3, boolean b4) {
        return getVarBinary(where, off, len, b1, value, steps, counts, name, b2, 0, 0, false, b3, b4);
    }

    public static NumericVar getVarPackedUnsignedAcu(Object where, int off, int len, boolean b1, CobolVar value, int[] steps, int[] counts, String name, boolean b2, int digits, int scale, boolean signed, boolean b3, boolean b4) {
        return numeric(where, off, len, value, steps, NumericVar.PACKED, digits, scale, false);
    }

    /** A numeric literal: the unscaled value, its integer and decimal digits. */
    public static NumericVar getNumLiteral(long unscaled, int intDigits, int scale, boolean signed) {
        int digits = Math.max(intDigits + scale, 1);
        NumericVar literal = new NumericVar(new byte[digits + 1], 0, digits + 1, null, NumericVar.DISPLAY, digits, scale, true);
        literal.set(BigDecimal.valueOf(unscaled, scale));
        return literal;
    }

    public static NumericLiteralAll getAllNumLiteral(long digit, int intDigits, int scale, boolean signed) {
        return new NumericLiteralAll(digit);
    }

    public static NumericLiteralAll getFigurativeZero(boolean b) {
        return new NumericLiteralAll(0);
    }

    public static PicX getStrLiteral(byte[] text) {
        return new PicX(text.clone(), 0, text.length, null);
    }

    public static PicX getStrLiteral(String text) {
        return getStrLiteral(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    public static PicX getFigurativeSpace() {
        return getStrLiteral(" ");
    }

    private static NumericVar number(long value) {
        NumericVar n = new NumericVar(new byte[8], 0, 8, null, NumericVar.BINARY, 18, 0, true);
        n.set(value);
        return n;
    }

    public static int cmp(byte[] a, int ao, int al, byte[] b, int bo, int bl) {
        return CobolVar.cmp(a, ao, al, b, bo, bl);
    }

    public static int cmp(byte[] a, int ao, byte[] b, int bo, int length) {
        return CobolVar.cmp(a, ao, length, b, bo, length);
    }

    /** Copies all of src into dst at the offset. */
    public static void cp(byte[] src, byte[] dst, int dstOff) {
        System.arraycopy(src, 0, dst, dstOff, src.length);
    }

    /** MOVE src(start:len) TO dst(dstStart:dstLen); starts count from 1, a length 0 runs to the end. */
    public static void subMv(CobolVar src, int start, int len, boolean b1, CobolVar dst, int dstStart, int dstLen, boolean b2) {
        int dl = dstLen > 0 ? dstLen : dst.length() - dstStart + 1;
        CobolVar.move(src.getMemory(), src.getOffset() + start - 1, len, dst.getMemory(), dst.getOffset() + dstStart - 1, dl);
    }

    /** ACCEPT FROM SYSTEM INFORMATION: the first 10 bytes name the operating system. */
    public static PicX acceptFromSystemInfo() {
        PicX info = new PicX(new byte[66], 0, 66, null);
        info.set(String.format("%-10.10s", System.getProperty("os.name")));
        return info;
    }

    /** ACCEPT FROM TIME: HHMMSScc. */
    public static NumericVar acceptFromTime() {
        LocalDateTime t = LocalDateTime.now(ZoneId.systemDefault());
        NumericVar time = new NumericVar(new byte[8], 0, 8, null, NumericVar.DISPLAY, 8, 0, false);
        time.set(((t.getHour() * 100L + t.getMinute()) * 100 + t.getSecond()) * 100 + t.getNano() / 10_000_000);
        return time;
    }

    public static CobolFile getFileLineSeq(String name, int recordSize, PicX record, int b1, boolean b2) {
        return new CobolFile(name, record);
    }

    public static IscobolCall activeCallsPush(IscobolCall program, Object[] args) {
        activeCalls.push(new Object[] { program, args, false });
        return program;
    }

    public static void activeCallsPop() {
        activeCalls.pop();
    }

    /** Whether the running program of that name was called by another one. */
    public static boolean isCalled(String name) {
        Object[] top = activeCalls.peek();
        return top != null && top[0].getClass().getName().equals(name) && (Boolean) top[2];
    }

    /** Ends the run unit: the programs start anew and its windows close. */
    public static void stopRun(int exitCode) {
        programs.clear();
        activeCalls.clear();
        ScrFactory.getGUIEnviroment().destroyAll();
    }

    /**
     * CALL name USING args: a library routine, or a program made by its class name and kept
     * between calls (an INITIAL program is made anew every time).
     */
    public static CobolVar call(String name, Object onOverflow, Object[] args) throws CallOverflowException {
        switch (name) {
            case "C$SYSTEM":
                return number(system(args[0].toString().stripTrailing()));
            case "C$CHDIR":
                return number(chdir((PicX) args[0]));
            case "CBL_DELETE_FILE":
                return number(new File(args[0].toString().stripTrailing()).delete() ? 0 : 1);
            case "C$FILEINFO":
                return number(fileInfo(new File(args[0].toString().stripTrailing()), (CobolVar) args[1]));
            case "c$paramsize":
                Object[] passed = (Object[]) activeCalls.peek()[1];
                int n = ((CobolVar) args[0]).toint();
                return number(passed != null && n <= passed.length ? ((CobolVar) passed[n - 1]).length() : 0);
            case "W$CENTER_WINDOW":
                return number(ScrFactory.getGUIEnviroment().centerWindow((CobolVar) args[0]));
            default:
        }
        IscobolCall program = programs.get(name);
        if (program == null) {
            try {
                program = (IscobolCall) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new CallOverflowException(name, e);
            }
            if (!(program instanceof IsInitial)) {
                programs.put(name, program);
            }
        }
        activeCalls.push(new Object[] { program, args, true });
        try {
            return (CobolVar) program.call(args);
        } finally {
            activeCalls.pop();
        }
    }

    /**
     * C$SYSTEM: runs the command line through the shell, waits, gives its exit code. The flags ask
     * for window modes that a shell has not.
     */
    private static int system(String commandLine) {
        try {
            return new ProcessBuilder("/bin/sh", "-c", commandLine).inheritIO().start().waitFor();
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }

    /** C$CHDIR: a blank name is filled with the current directory; another one becomes it. */
    private static int chdir(PicX dir) {
        String name = dir.toString().stripTrailing();
        if (name.isEmpty()) {
            dir.set(System.getProperty("user.dir"));
            return 0;
        }
        if (!new File(name).isDirectory()) {
            return 1;
        }
        System.setProperty("user.dir", new File(name).getAbsolutePath());
        return 0;
    }

    /** C$FILEINFO: size (8 bytes), date YYYYMMDD and time HHMMSScc (4 bytes each, binary). */
    private static int fileInfo(File file, CobolVar info) {
        if (!file.isFile()) {
            return 1;
        }
        LocalDateTime t = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(file.lastModified()), ZoneId.systemDefault());
        new NumericVar(info.getMemory(), info.getOffset(), 8, null, NumericVar.BINARY, 0, 0, false).set(file.length());
        new NumericVar(info.getMemory(), info.getOffset() + 8, 4, null, NumericVar.BINARY, 0, 0, false).set((t.getYear() * 100L + t.getMonthValue()) * 100 + t.getDayOfMonth());
        new NumericVar(info.getMemory(), info.getOffset() + 12, 4, null, NumericVar.BINARY, 0, 0, false).set(((t.getHour() * 100L + t.getMinute()) * 100 + t.getSecond()) * 100);
        return 0;
    }
}
