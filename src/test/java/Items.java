import com.iscobol.rts.Factory;
import com.iscobol.types.CobolVar;
import com.iscobol.types.PicX;

/** The caller's part in the tests: USING items as a calling COBOL program declares them. */
final class Items {
    private Items() {
    }

    static PicX x(int size, String text) {
        PicX item = Factory.getVarAlphanum(Factory.getMem(size), 0, size, false, null, null, null, "ITEM", false, false);
        item.set(text);
        return item;
    }

    /** CALL name USING items (by reference), as the caller's CALL statement does. */
    static CobolVar call(String name, CobolVar... items) throws Exception {
        return Factory.call(name, null, items);
    }
}
