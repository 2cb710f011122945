// Stand-in for the COBOL runtime, which no registry serves: written from the calls that the seven
// programs make.
// A line-sequential file: each WRITE puts the record's first bytes and a line end.
package com.iscobol.io;

import com.iscobol.types.CobolVar;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CobolFile {
    private final CobolVar record;
    private OutputStream out;
    private int openMode;
    private String status = "00";

    public CobolFile(String name, CobolVar record) {
        this.record = record;
    }

    private void fail(String fileStatus, IOException cause) {
        status = fileStatus;
        throw new CobolIOException(fileStatus, cause);
    }

    /** OPEN OUTPUT (mode 2) of the file named by the item, trailing spaces off. */
    public void open(CobolVar name, int mode, int b) {
        try {
            out = new FileOutputStream(name.toString().stripTrailing());
            openMode = mode;
            status = "00";
        } catch (IOException e) {
            fail("30", e);
        }
    }

    public void write(boolean b, int length) {
        if (out == null) {
            fail("48", null);
        }
        try {
            out.write(record.getMemory(), record.getOffset(), length);
            out.write('\n');
            status = "00";
        } catch (IOException e) {
            fail("30", e);
        }
    }

    public void close() {
        if (out == null) {
            fail("42", null);
        }
        try {
            out.close();
            status = "00";
        } catch (IOException e) {
            fail("30", e);
        } finally {
            out = null;
            openMode = 0;
        }
    }

    public String getFileStatus() {
        return status;
    }

    public int getOpenMode() {
        return openMode;
    }

    @Override
    public void finalize() {
        if (out != null) {
            close();
        }
    }
}
