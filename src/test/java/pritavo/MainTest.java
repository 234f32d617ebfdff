/*
 * Startup tests: the main window lists the configured forums in its tree and shows the first one's
 * log, the logging level decides which status lines reach pritavo.log, and an unreadable
 * configuration file leads to an error dialog after which the window still opens with no forums.
 */
package pritavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pritavo.SwingTestSupport.*;

import java.awt.Frame;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeModel;

import org.junit.Test;

import pritavo.conf.Configuration;
import pritavo.conf.Forum;

public class MainTest {

    @Test
    public void startListsTheForumsAndShowsTheFirstForumsLog() throws Exception {
        writeConfiguration(forum("First", "http://localhost:1/index.php", true),
                forum("Second", "http://localhost:1/index.php", true));
        MainWindow w = startMain();

        assertEquals("SMF Backup", w.getTitle());
        TreeModel model = ((JTree) field(w, "forumsTree")).getModel();
        // The tree root has one child per configured forum, in configuration order.
        assertEquals(2, model.getChildCount(model.getRoot()));
        assertEquals("First", model.getChild(model.getRoot(), 0).toString());
        assertEquals("Second", model.getChild(model.getRoot(), 1).toString());
        JTextArea log = field(w, "logTextArea");
        // The first forum's log shows without any selection; with backups disabled its thread only
        // sleeps.
        waitFor("the first forum's log", () -> log.getText().contains("Sleeping..."));
        assertTrue(log.getText().contains("About to start thread."));
        List<String> looks = new ArrayList<String>();
        for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
            looks.add(info.getName());
        }
        // Both extra look and feels must be registered at start.
        assertTrue(looks.contains("Liquid") && looks.contains("NimRodLF"));
        assertTrue(new File("pritavo.log").isFile());
    }

    @Test
    public void debugLogsEveryStatusLineAndOnlySevereLogsNone() throws Exception {
        writeConfiguration();
        startMain();
        Forum forum = forum("Logged", "http://localhost:1/index.php", true);

        // The level set here applies at once; status lines are logged with the forum name and a
        // colon in front.
        Main.setLoggingLevel("Debug");
        forum.updateStatus("recorded status line");
        Main.setLoggingLevel("Only Severe");
        forum.updateStatus("dropped status line");

        String log = new String(Files.readAllBytes(Paths.get("pritavo.log")), StandardCharsets.UTF_8);
        assertTrue(log.contains("Logged: recorded status line"));
        assertFalse(log.contains("dropped status line"));
    }

    @Test
    public void anUnreadableConfigurationShowsTheErrorDialogAndTheProgramGoesOnWithNoForums() throws Exception {
        Files.write(Paths.get("PritaVo.conf"), "not xml".getBytes(StandardCharsets.UTF_8));
        // Cleared so forums left by an earlier test in this JVM do not show when loading fails.
        Configuration.setForumsDefined(new Vector<Forum>());
        // Frames that exist before are noted so the window opened by main can be found among the
        // new ones.
        List<Frame> before = Arrays.asList(Frame.getFrames());
        Main.main(new String[0]);

        JDialog dialog = waitForDialog("Unable to load configuration.");
        String message = ((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage().toString();
        assertTrue(message.startsWith("java.util.InvalidPropertiesFormatException"));
        // The message is cut to 512 characters and "\n...." of 5 characters is appended, 517 in
        // all.
        assertTrue(message.endsWith("\n....") && message.length() == 512 + 5);
        // Hiding the dialog on the event thread lets the program go on as if the user had closed
        // it.
        onEdt(() -> dialog.setVisible(false));
        waitFor("the main window", () -> newMainWindow(before) != null);
        TreeModel model = ((JTree) field(newMainWindow(before), "forumsTree")).getModel();
        assertEquals(0, model.getChildCount(model.getRoot()));
        String log = new String(Files.readAllBytes(Paths.get("pritavo.log")), StandardCharsets.UTF_8);
        assertTrue(log.contains("Exception occured:\njava.util.InvalidPropertiesFormatException"));
    }
}
