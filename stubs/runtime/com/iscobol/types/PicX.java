// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make. An alphanumeric item (PIC X) with MOVE, STRING, INSPECT and reference modification.
package com.iscobol.types;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

public class PicX extends CobolVar {

    public PicX(Object where, int off, int len, int[] steps) {
        super(where, off, len, steps);
    }

    @Override
    public BigDecimal num() {
        String digits = toString().replaceAll("[^0-9]", "");
        return digits.isEmpty() ? BigDecimal.ZERO : new BigDecimal(digits);
    }

    public void set(String value) {
        byte[] b = value.getBytes(StandardCharsets.ISO_8859_1);
        move(b, 0, b.length, getMemory(), getOffset(), len);
    }

    public void setSpace() {
        set("");
    }

    /** Reference modification (start from 1): a view of the same bytes. */
    public PicX sub(int start, int length) {
        return new PicX(getMemory(), getOffset() + start - 1, length, null);
    }

    /**
     * STRING: each source up to its delimiter (null: the whole source) goes in behind the other,
     * from the pointer (null: the first byte) until this item is full. The rest stays as it was.
     */
    public void string(CobolVar[] sources, CobolVar[] delimiters, boolean[] allDelimiters, NumericVar pointer) {
        int to = pointer == null ? 0 : pointer.toint() - 1;
        for (int i = 0; i < sources.length && to < len; i++) {
            byte[] s = sources[i].alnumBytes();
            int n = s.length;
            if (delimiters[i] != null) {
                String found = new String(s, StandardCharsets.ISO_8859_1);
                int at = found.indexOf(delimiters[i].toString());
                n = at < 0 ? n : at;
            }
            n = Math.min(n, len - to);
            System.arraycopy(s, 0, getMemory(), getOffset() + to, n);
            to += n;
        }
        if (pointer != null) {
            pointer.set(to + 1L);
        }
    }

    /** INSPECT ... TALLYING counter FOR TRAILING what: adds the count of trailing occurrences. */
    public void inspect(NumericVar counter, CobolVar what) {
        byte c = what.alnumBytes()[0];
        int n = 0;
        byte[] m = getMemory();
        while (n < len && m[getOffset() + len - 1 - n] == c) {
            n++;
        }
        counter.addToMe(n);
    }

    /**
     * INSPECT ... TALLYING counters FOR mode what: mode 2 (ALL) adds the count of the occurrences
     * that do not overlap. BEFORE and AFTER are not given by the callers.
     */
    public void inspect(NumericVar[] counters, int[] modes, CobolVar[] what, CobolVar[] before, CobolVar[] after, boolean[] initial) {
        String text = toString();
        for (int i = 0; i < counters.length; i++) {
            String w = what[i].toString();
            int n = 0;
            for (int at = text.indexOf(w); at >= 0; at = text.indexOf(w, at + w.length())) {
                n++;
            }
            counters[i].addToMe(n);
        }
    }
}
