import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** The log of the desktop stand-in (stubs/desktop): what it was asked to open. */
final class Opened {
    private static final Path LOG = Path.of(System.getenv().getOrDefault("DESKTOP_LOG", "/tmp/desktop-opened.log"));

    private Opened() {
    }

    static List<String> lines() throws Exception {
        return Files.exists(LOG) ? Files.readAllLines(LOG) : List.of();
    }

    /** Waits until the log holds a line more than it had, and gives that line. */
    static String after(int before) throws Exception {
        return Screens.waitFor(() -> {
            try {
                List<String> now = lines();
                return now.size() > before ? now.get(before) : null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
