package pritavo;

import static pritavo.SwingTestSupport.*;

import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JSplitPane;

import pritavo.conf.Configuration;
import pritavo.conf.Forum;

/** Started by ExitTest in a JVM of its own: runs the program, then leaves it as args[0] says. */
public class ExitChild {

    public static void main(String[] args) throws Exception {
        Main.main(new String[0]);
        waitFor("the main window", () -> Frame.getFrames().length > 0 && Frame.getFrames()[0].isShowing());
        MainWindow w = (MainWindow) Frame.getFrames()[0];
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
        Thread.sleep(30000);
        System.exit(3);
    }
}
