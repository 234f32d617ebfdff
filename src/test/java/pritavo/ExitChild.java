/*
 * Runs in a JVM of its own for ExitTest: it starts the program, waits until the first forum's
 * thread sleeps, moves the split pane divider to 222, and then quits by the exit menu item or by a
 * window-closing event.
 */
package pritavo;

import static pritavo.SwingTestSupport.*;

import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JSplitPane;

import pritavo.conf.Configuration;
import pritavo.conf.Forum;

/** Started by ExitTest in a JVM of its own: runs the program, then leaves it as args[0] says. */
public class ExitChild {

    public static void main(String[] args) throws Exception {
        MainWindow w = startMain();
        Forum forum = onEdt(() -> Configuration.getForumsDefined().get(0));
        waitFor("the forum thread", () -> forum.getStatus(0).contains("Sleeping..."));
        onEdt(() -> {
            ((JSplitPane) field(w, "displaySplitPane")).setDividerLocation(222);
            if (args[0].equals("exit")) {
                ((AbstractButton) field(w, "exitMenuItem")).doClick();
            } else {
                w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
            }
        });
        // If the program has not ended itself within 30 seconds, exit code 3 makes the parent's
        // exit-value check fail.
        Thread.sleep(30000);
        System.exit(3);
    }
}
