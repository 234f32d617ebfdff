/*
 * Lets JUnit tests on the test thread drive a real Swing window, whose code must run on the event
 * dispatch thread. onEdt runs code there and waits for it, returning its result. clickLater posts
 * a click without waiting, so a modal dialog can open. waitFor polls a condition until it holds or
 * the test fails. The lookup helpers find showing dialogs by title, buttons by text, and main
 * windows that were not open before a start. forum and writeConfiguration write the configuration
 * file that startMain's program reads when it starts through Main.main.
 */
package pritavo;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import pritavo.conf.Configuration;
import pritavo.conf.Forum;

/** Drives the real window from the test thread; the tests run in target/test-run. */
public class SwingTestSupport {

    /** A private field of the window, read as the window's own handlers read it. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own runtime class, so a field declared in a
        // superclass gives NoSuchFieldException.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    public interface Task {
        void run() throws Exception;
    }

    public static void onEdt(Task task) throws Exception {
        onEdt(() -> {
            task.run();
            return null;
        });
    }

    public static <T> T onEdt(java.util.concurrent.Callable<T> c) throws Exception {
        // A one-element array carries the result out, because the lambda can only capture
        // effectively final locals; invokeAndWait returns only after the task has run.
        Object[] result = new Object[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = c.call();
            } catch (Exception e) {
                // invokeAndWait reports this as an InvocationTargetException, so a caller sees the
                // task's exception wrapped twice; called from the event dispatch thread itself,
                // invokeAndWait throws an Error.
                throw new RuntimeException(e);
            }
        });
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    /** Clicks without waiting, for buttons whose handler opens a modal dialog. */
    public static void clickLater(AbstractButton button) {
        // invokeLater returns at once; doClick on a button that opens a modal dialog would not
        // return until the dialog closes, so onEdt would hang here.
        SwingUtilities.invokeLater(button::doClick);
    }

    public static void waitFor(String what, BooleanSupplier condition, long seconds) throws Exception {
        // With 20 seconds the deadline is 20000 ms from now; the condition is evaluated on the
        // test thread, at least once, about every 50 ms.
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which ends the loop and the test.
                fail("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    public static void waitFor(String what, BooleanSupplier condition) throws Exception {
        waitFor(what, condition, 20);
    }

    public static JDialog showingDialog(String title) {
        // getWindows also lists hidden windows, so isShowing filters them; with several showing
        // dialogs of one title, the first in getWindows order is returned.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                return (JDialog) w;
            }
        }
        return null;
    }

    public static JDialog waitForDialog(String title) throws Exception {
        waitFor("dialog " + title, () -> showingDialog(title) != null);
        return showingDialog(title);
    }

    /** Answers the manage dialog's "Configuration changed" question with the named button. */
    public static void answer(String button) throws Exception {
        JDialog question = waitForDialog("Configuration changed");
        // If no button has that text, button returns null and the NullPointerException reaches the
        // caller wrapped by onEdt.
        onEdt(() -> button(question, button).doClick());
    }

    public static AbstractButton button(Container c, String text) {
        // Depth-first in component order, matching the text exactly; from a JDialog the search
        // goes down through its root pane to the content pane.
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton b = button((Container) child, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** A forum as Forum.setDefaults makes it, with backups off unless asked for. */
    public static Forum forum(String name, String url, boolean disabled) {
        Forum f = new Forum();
        // setDefaults comes first so that the setters below override its values.
        f.setDefaults();
        f.setName(name);
        f.setUrl(url);
        f.setPass("admin123");
        f.setDoBackupWhenForumStarts(false);
        f.setDisableBackups(disabled);
        return f;
    }

    /** Writes PritaVo.conf in the working directory through Configuration itself. */
    public static void writeConfiguration(Forum... forums) {
        Vector<Forum> v = new Vector<Forum>();
        for (Forum f : forums) {
            v.add(f);
        }
        // Configuration is set through static methods, so these values hold for the whole JVM when
        // saveConfiguration writes them.
        Configuration.setForumsDefined(v);
        // An empty path resolves to the working directory, so backups go there.
        Configuration.setBackupDir(new File("").getAbsolutePath());
        Configuration.saveConfiguration();
    }

    public static MainWindow newMainWindow() throws Exception {
        return onEdt(() -> {
            // Built and shown on the event dispatch thread, as Swing requires.
            MainWindow w = new MainWindow();
            w.setVisible(true);
            return w;
        });
    }

    /** Starts the program as a user does and returns its new main window. */
    public static MainWindow startMain() throws Exception {
        // The frames open before the start, so that a main window left open from an earlier start
        // is not taken for the new one.
        List<Frame> before = Arrays.asList(Frame.getFrames());
        Main.main(new String[0]);
        waitFor("the main window", () -> newMainWindow(before) != null);
        return newMainWindow(before);
    }

    public static MainWindow newMainWindow(List<Frame> before) {
        for (Frame f : Frame.getFrames()) {
            // isShowing skips a main window that exists but is not yet visible.
            if (f instanceof MainWindow && f.isShowing() && !before.contains(f)) {
                return (MainWindow) f;
            }
        }
        return null;
    }
}
