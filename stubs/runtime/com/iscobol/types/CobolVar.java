// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make. A data item is a view of bytes: its own memory, a caller's item it is linked to,
// or, for a sub-item, its record's memory at an offset counted from the record's start.
package com.iscobol.types;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

public abstract class CobolVar {
    protected byte[] mem;
    protected int off;
    protected final int len;
    protected final CobolVar parent;
    protected final int[] steps;

    protected CobolVar(Object where, int off, int len, int[] steps) {
        this.parent = where instanceof CobolVar ? (CobolVar) where : null;
        this.mem = where instanceof byte[] ? (byte[]) where : null;
        this.off = off;
        this.len = len;
        this.steps = steps;
    }

    public byte[] getMemory() {
        return parent != null ? parent.getMemory() : mem;
    }

    public int getOffset() {
        return parent != null ? root().off + off : off;
    }

    private CobolVar root() {
        return parent != null ? parent.root() : this;
    }

    /** The offset of the given occurrence (from 1) of an item with OCCURS. */
    public int getOffset(int index) {
        return getOffset() + (index - 1) * steps[0];
    }

    public int length() {
        return len;
    }

    /** A linkage item takes the memory of the caller's item from here on. */
    public void link(CobolVar arg) {
        mem = arg.getMemory();
        off = arg.getOffset();
    }

    public CobolVar byRef() {
        return this;
    }

    public byte[] bytes() {
        byte[] b = new byte[len];
        System.arraycopy(getMemory(), getOffset(), b, 0, len);
        return b;
    }

    /** The bytes that stand for this item when it is moved or compared as alphanumeric. */
    protected byte[] alnumBytes() {
        return bytes();
    }

    public abstract BigDecimal num();

    /** MOVE: numeric to a numeric item, otherwise the alphanumeric bytes. */
    public void moveTo(CobolVar dst) {
        if (dst instanceof NumericVar) {
            ((NumericVar) dst).set(num());
        } else {
            byte[] b = alnumBytes();
            move(b, 0, b.length, dst.getMemory(), dst.getOffset(), dst.len);
        }
    }

    public int toint() {
        return num().intValue();
    }

    public long tolong() {
        return num().longValue();
    }

    public int compareTo(CobolVar other) {
        byte[] a = alnumBytes();
        byte[] b = other instanceof NumericLiteralAll ? ((NumericLiteralAll) other).fill(a.length) : other.alnumBytes();
        return cmp(a, 0, a.length, b, 0, b.length);
    }

    /** Alphanumeric comparison: the shorter side counts as padded with spaces. */
    public static int cmp(byte[] a, int ao, int al, byte[] b, int bo, int bl) {
        for (int i = 0; i < Math.max(al, bl); i++) {
            int x = i < al ? a[ao + i] & 0xff : ' ', y = i < bl ? b[bo + i] & 0xff : ' ';
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /** Alphanumeric move: left-justified, padded with spaces, cut on the right. */
    public static void move(byte[] src, int so, int sl, byte[] dst, int dof, int dl) {
        System.arraycopy(src, so, dst, dof, Math.min(sl, dl));
        for (int i = sl; i < dl; i++) {
            dst[dof + i] = ' ';
        }
    }

    @Override
    public String toString() {
        return new String(getMemory(), getOffset(), len, StandardCharsets.ISO_8859_1);
    }
}
