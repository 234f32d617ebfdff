/*
 * Checks both ways of quitting by running ExitChild in a child JVM for each way, each in its own
 * directory with a copy of the configuration. It then reads what the program left there: the saved
 * divider location and the log lines of the forum thread being shut down.
 */
package pritavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pritavo.SwingTestSupport.*;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import pritavo.conf.Configuration;

public class ExitTest {

    @Test
    public void exitAndClosingTheWindowSaveStopTheForumsAndEndTheProgram() throws Exception {
        // The status lines checked in the log below reach it only at this level.
        Configuration.setLoggingLevel("Debug");
        // Port 1 with backups disabled: the forum thread only sleeps and makes no connection.
        writeConfiguration(forum("Running", "http://localhost:1/index.php", true));
        for (String way : new String[] { "exit", "close" }) {
            File dir = new File(way);
            dir.mkdirs();
            Files.copy(new File("PritaVo.conf").toPath(), new File(dir, "PritaVo.conf").toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            Process program = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                    System.getProperty("java.class.path"), ExitChild.class.getName(), way)
                    .directory(dir).inheritIO().start();

            // Waits at most 60 seconds; the process is killed afterwards in either case, so no
            // child outlives the test.
            boolean ended = program.waitFor(60, TimeUnit.SECONDS);
            program.destroyForcibly();
            assertTrue(ended);
            // Zero is the program's own exit; ExitChild's fallback would give 3.
            assertEquals(0, program.exitValue());
            Properties saved = new Properties();
            try (FileInputStream in = new FileInputStream(new File(dir, "PritaVo.conf"))) {
                saved.loadFromXML(in);
            }
            // 222 is the divider position ExitChild set, so it must have been saved on the way
            // out.
            assertEquals("222", saved.getProperty("divider.location"));
            String log = new String(Files.readAllBytes(new File(dir, "pritavo.log").toPath()), StandardCharsets.UTF_8);
            assertTrue(log.contains("Running: Shutting down the connection."));
            assertTrue(log.contains("Running: Forum thread shut down."));
        }
    }
}
