// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make. A numeric item over its bytes: DISPLAY (unsigned, or with a trailing separate
// sign), binary (big-endian; also COMP-X and object handles) or unsigned packed decimal.
package com.iscobol.types;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public class NumericVar extends CobolVar {
    public static final int DISPLAY = 0, BINARY = 1, PACKED = 2;

    /** The value as last read or written, unscaled. */
    public static final class Value {
        public final long lnUnscValue;
        final int scale;

        Value(long lnUnscValue, int scale) {
            this.lnUnscValue = lnUnscValue;
            this.scale = scale;
        }

        public int intValue() {
            return BigDecimal.valueOf(lnUnscValue, scale).intValue();
        }

        public Value subtract(Value other) {
            BigDecimal d = BigDecimal.valueOf(lnUnscValue, scale).subtract(BigDecimal.valueOf(other.lnUnscValue, other.scale));
            return new Value(d.unscaledValue().longValue(), d.scale());
        }
    }

    final int kind, digits, scale;
    final boolean signed;
    public Value theValue;

    public NumericVar(Object where, int off, int len, int[] steps, int kind, int digits, int scale, boolean signed) {
        super(where, off, len, steps);
        this.kind = kind;
        this.digits = digits;
        this.scale = scale;
        this.signed = signed;
        theValue = new Value(0, scale);
    }

    @Override
    public void link(CobolVar arg) {
        super.link(arg);
        num();
    }

    @Override
    public BigDecimal num() {
        byte[] m = getMemory();
        if (m == null) {
            return BigDecimal.ZERO;
        }
        int o = getOffset();
        BigInteger u = BigInteger.ZERO;
        if (kind == BINARY) {
            byte[] b = new byte[len];
            System.arraycopy(m, o, b, 0, len);
            u = signed ? new BigInteger(b) : new BigInteger(1, b);
        } else if (kind == PACKED) {
            for (int i = 0; i < len; i++) {
                u = u.multiply(BigInteger.valueOf(100)).add(BigInteger.valueOf(((m[o + i] >> 4) & 15) * 10 + (m[o + i] & 15)));
            }
        } else {
            for (int i = 0; i < digitBytes(); i++) {
                int d = m[o + i] - '0';
                u = u.multiply(BigInteger.TEN).add(BigInteger.valueOf(d >= 0 && d <= 9 ? d : 0));
            }
            if (digitBytes() < len && m[o + len - 1] == '-') {
                u = u.negate();
            }
        }
        theValue = new Value(u.longValue(), scale);
        return new BigDecimal(u, scale);
    }

    private int digitBytes() {
        return signed && len > digits ? len - 1 : len;
    }

    /** Numeric move: the decimal point aligned, high-order digits beyond the size dropped. */
    public void set(BigDecimal value) {
        BigInteger u = value.setScale(scale, RoundingMode.DOWN).unscaledValue();
        if (digits > 0) {
            u = u.remainder(BigInteger.TEN.pow(digits));
        }
        if (!signed) {
            u = u.abs();
        }
        byte[] m = getMemory();
        int o = getOffset();
        if (kind == BINARY) {
            byte[] b = u.toByteArray();
            for (int i = 0; i < len; i++) {
                int from = b.length - len + i;
                m[o + i] = from >= 0 ? b[from] : (byte) (u.signum() < 0 ? 0xff : 0);
            }
        } else if (kind == PACKED) {
            String s = String.format("%0" + len * 2 + "d", u);
            for (int i = 0; i < len; i++) {
                m[o + i] = (byte) ((s.charAt(2 * i) - '0') << 4 | (s.charAt(2 * i + 1) - '0'));
            }
        } else {
            String s = String.format("%0" + digitBytes() + "d", u.abs());
            for (int i = 0; i < digitBytes(); i++) {
                m[o + i] = (byte) s.charAt(s.length() - digitBytes() + i);
            }
            if (digitBytes() < len) {
                m[o + len - 1] = (byte) (u.signum() < 0 ? '-' : '+');
            }
        }
        theValue = new Value(u.longValue(), scale);
    }

    /**
     * The onSizeError flag is ignored in this stub, so a value with more integer digits than the
     * item holds is still cut on the left. In COBOL, ON SIZE ERROR instead leaves the receiving
     * item unchanged.
     */
    public void set(BigDecimal value, boolean rounded, boolean onSizeError) {
        set(rounded ? value.setScale(scale, RoundingMode.HALF_UP) : value);
    }

    public void set(long value) {
        set(BigDecimal.valueOf(value));
    }

    public void set(CobolVar value) {
        value.moveTo(this);
    }

    /** An object handle or a layout: the number that the runtime maps to it. */
    public NumericVar setId(int id) {
        set(id);
        return this;
    }

    public void addToMe(long n) {
        set(num().add(BigDecimal.valueOf(n)));
    }

    public void subFromMe(long n) {
        addToMe(-n);
    }

    public void setAllZero() {
        set(0);
    }

    public void defaultInitialize() {
        set(0);
    }

    public NumericVar byVal() {
        NumericVar copy = new NumericVar(new byte[len], 0, len, null, kind, digits, scale, signed);
        copy.set(num());
        return copy;
    }

    @Override
    public int compareTo(CobolVar other) {
        return other instanceof NumericVar ? num().compareTo(other.num()) : super.compareTo(other);
    }

    /** As alphanumeric, a number stands as its unsigned digits. */
    @Override
    protected byte[] alnumBytes() {
        if (kind == DISPLAY) {
            byte[] b = new byte[digitBytes()];
            System.arraycopy(getMemory(), getOffset(), b, 0, b.length);
            return b;
        }
        return String.format("%0" + Math.max(digits, 1) + "d", num().unscaledValue().abs()).getBytes();
    }
}
