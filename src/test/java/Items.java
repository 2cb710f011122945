import com.iscobol.rts.Factory;
import com.iscobol.types.CobolVar;
import com.iscobol.types.PicX;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** The caller's part in the tests: USING items as a calling COBOL program declares them. */
final class Items {
    private Items() {
    }

    static PicX x(int size, String text) {
        PicX item = Factory.getVarAlphanum(Factory.getMem(size), 0, size, false, null, null, null, "ITEM", false, false);
        item.set(text);
        return item;
    }

    /** LINK-INLOOP of the window programs: default font, the timeout and the first footer line. */
    static PicX inloop(int timeout, String footer) {
        PicX record = x(350, "");
        Factory.getVarPackedUnsignedAcu(record, 120, 3, false, null, null, null, "TIMEOUT-INLOOP", false, 6, 0, false, true, false).set(timeout);
        Factory.getVarAlphanum(record, 162, 80, false, null, null, null, "VOETREGEL-INLOOP", false, false).set(footer);
        return record;
    }

    /** A PDF file of one empty page. */
    static Path onePagePdf(Path file) throws Exception {
        String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] >>" };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 4\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 4 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return Files.write(file, pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    /** CALL name USING items (by reference), as the caller's CALL statement does. */
    static CobolVar call(String name, CobolVar... items) throws Exception {
        return Factory.call(name, null, items);
    }
}
