/*
 * Main window behaviour with two forums that have backups disabled: which log the text area shows
 * as the tree selection changes or the manage dialog closes, how it follows the TestLogging
 * thread, the About dialog, and the tray popup that hides and restores the window. Before each
 * test the window is made and both forum threads are waited on until they sleep, so later status
 * changes come only from the test.
 */
package pritavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pritavo.SwingTestSupport.*;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTree;

import org.junit.Before;
import org.junit.Test;

import pritavo.conf.Configuration;
import pritavo.conf.Forum;

public class MainWindowTest {

    private MainWindow w;
    private JTextArea log;

    @Before
    public void twoSleepingForums() throws Exception {
        writeConfiguration(forum("First", "http://localhost:1/index.php", true),
                forum("Second", "http://localhost:1/index.php", true));
        w = newMainWindow();
        log = field(w, "logTextArea");
        // Waiting for both threads keeps their start lines from appearing in the middle of a
        // test's checks.
        for (Forum f : Configuration.getForumsDefined()) {
            waitFor("the forum thread", () -> f.getStatus(0).contains("Sleeping..."));
        }
    }

    /**
     * Split with limit -1 keeps trailing empty pieces, so "xPxP" gives 3 pieces and a count of 2.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void theSelectedForumsLogShowsEveryLineOnce() throws Exception {
        Forum first = Configuration.getForumsDefined().get(0);
        JTree tree = field(w, "forumsTree");
        // Row 0 is the root, and selecting it leaves the view empty; the short sleep gives a late
        // update time to show before the check.
        onEdt(() -> tree.setSelectionRow(0));
        Thread.sleep(300);
        assertEquals("", log.getText());

        // Row 1 is the first forum, whose whole status must then show exactly once.
        onEdt(() -> tree.setSelectionRow(1));
        waitFor("the forum's log", () -> log.getText().equals(first.getStatus(0)));
        assertTrue(log.getText().contains("] About to start thread."));
        first.updateStatus("one more line");
        first.updateStatus("and another");
        waitFor("the new lines", () -> log.getText().equals(first.getStatus(0)));
        // Checked again after a pause, so the appended lines must not show twice.
        Thread.sleep(300);
        assertEquals(first.getStatus(0), log.getText());
    }

    @Test
    public void afterTheManageDialogClosesTheFirstForumsLogShowsAlone() throws Exception {
        Forum first = Configuration.getForumsDefined().get(0);
        Forum second = Configuration.getForumsDefined().get(1);
        second.updateStatus("a line of the second forum");
        JTree tree = field(w, "forumsTree");
        // Runs once with No and once with Yes; each time the second forum is selected first, so
        // seeing the first forum's log after closing shows the view was switched.
        for (String button : new String[] {"No", "Yes"}) {
            onEdt(() -> tree.setSelectionRow(2));
            waitFor("the second forum's log", () -> log.getText().equals(second.getStatus(0)));
            clickLater(field(w, "manageForumsMenuItem"));
            JDialog dialog = waitForDialog("Manage Forums");
            onEdt(() -> ((AbstractButton) field(w, "updateForumButton")).doClick());
            clickLater(field(w, "closeManageForumsButton"));
            answer(button);
            waitFor("the dialog to close", () -> !dialog.isShowing());
            waitFor("the first forum's log after " + button,
                    () -> log.getText().equals(first.getStatus(0)), 5);
        }
    }

    @Test
    public void theLogTestThreadWritesIntoEveryForumAndTheViewFollows() throws Exception {
        // TestLogging writes into each forum's status; the join waits at most 60 seconds.
        TestLogging test = new TestLogging(w);
        test.start();
        test.join(60000);

        for (int i = 0; i < 2; i++) {
            String status = Configuration.getForumsDefined().get(i).getStatus(0);
            // Each forum i gets the lines "Forum i at moment 0" up to 99.
            assertEquals(100, count(status, "Forum " + i + " at moment "));
            assertTrue(status.contains("Forum " + i + " at moment 99"));
        }
        waitFor("the last round", () -> log.getText().contains("Forum 0 at moment 99"));
        // The view follows the first forum only: all 100 of its lines and none of the second's.
        assertEquals(100, count(log.getText(), "Forum 0 at moment "));
        assertEquals(0, count(log.getText(), "Forum 1 at moment "));
    }

    @Test
    public void aboutShowsTheVersionAndCloses() throws Exception {
        clickLater(field(w, "aboutMenuItem"));
        JDialog about = waitForDialog("About...");
        assertEquals("SMF Backup 1.0.1", ((JLabel) field(w, "versionLabel")).getText());
        assertEquals("Alex Sample, 2006", ((JLabel) field(w, "jLabel13")).getText());
        assertEquals("GPL", ((JLabel) field(w, "jLabel14")).getText());
        assertTrue(((JTextArea) field(w, "ackTextArea")).getText().contains("Jericho HTML Parser"));
        onEdt(() -> ((AbstractButton) field(w, "closeAboutDialogButton")).doClick());
        assertFalse(about.isShowing());
    }

    @Test
    public void theTrayIconHidesAndRestoresTheWindow() throws Exception {
        // isWindows is static: it is set true only while this window is built so the tray is set
        // up, then set back so later windows skip it.
        Field isWindows = MainWindow.class.getDeclaredField("isWindows");
        isWindows.setAccessible(true);
        isWindows.set(null, true);
        MainWindow tray = newMainWindow();
        isWindows.set(null, false);
        // Items 0 and 2 of the tray popup are checked, item 1 is skipped.
        JPopupMenu menu = field(tray, "menu");
        assertEquals("Show Window", ((AbstractButton) menu.getComponent(0)).getText());
        assertEquals("Quit", ((AbstractButton) menu.getComponent(2)).getText());

        // PressAction toggles the window: the first call hides it, the second shows it again in
        // normal state.
        onEdt(() -> tray.actionPerformed(new ActionEvent(this, 0, "PressAction")));
        assertFalse(tray.isVisible());
        onEdt(() -> tray.actionPerformed(new ActionEvent(this, 0, "PressAction")));
        assertTrue(tray.isVisible());
        assertEquals(Frame.NORMAL, tray.getState());
        // Show Window must bring an iconified, hidden window back visible and in normal state.
        onEdt(() -> {
            tray.setState(Frame.ICONIFIED);
            tray.setVisible(false);
            tray.actionPerformed(new ActionEvent(this, 0, "Show Window"));
        });
        assertTrue(tray.isVisible());
        assertEquals(Frame.NORMAL, tray.getState());
    }
}
