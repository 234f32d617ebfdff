/*
 * Picks a look and feel in the program's dialog and checks that it is applied to the running
 * window at once and stored in the configuration. It then sets Metal, starts a new main window,
 * and checks that the stored look and divider location are applied there.
 */
package pritavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pritavo.SwingTestSupport.*;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.Test;

import pritavo.conf.Configuration;

public class LookAndFeelTest {

    private static final String NIMROD = "com.nilo.plaf.nimrod.NimRODLookAndFeel";

    @Test
    public void aChosenLookAndFeelAppliesAtOnceAndAtTheNextStartWithTheStoredDivider() throws Exception {
        writeConfiguration();
        MainWindow w = startMain();

        clickLater(field(w, "lookAndFeelButton"));
        JDialog dialog = waitForDialog("Java Look and Feel");
        onEdt(() -> ((JComboBox<?>) field(w, "lookAndFeelComboBox")).setSelectedItem("NimRodLF"));
        clickLater(field(w, "okChangeLFButton"));
        // Waits until the dialog goes away or the error dialog shows; the next line fails in the
        // second case.
        waitFor("the look and feel to apply", () -> !dialog.isShowing()
                || showingDialog("Unable to propagate UI changes.") != null);
        assertNull(showingDialog("Unable to propagate UI changes."));
        // An empty task on the event thread lets pending UI updates finish before the look is
        // checked.
        onEdt(() -> { });
        assertEquals(NIMROD, UIManager.getLookAndFeel().getClass().getName());
        assertTrue(((AbstractButton) field(w, "okChangeLFButton")).getUI().getClass().getName()
                .startsWith("com.nilo.plaf.nimrod."));
        // Cleared first, so the value checked next must come from the file.
        Configuration.setLookAndFeel(null);
        Configuration.loadConfiguration();
        assertEquals(NIMROD, Configuration.getLookAndFeel());

        // Metal is set so the assertion below shows that the new window applies the stored look
        // itself.
        onEdt(() -> UIManager.setLookAndFeel(new MetalLookAndFeel()));
        Configuration.setDividerLocation("227");
        Configuration.saveConfiguration();
        MainWindow next = newMainWindow();
        assertEquals(NIMROD, UIManager.getLookAndFeel().getClass().getName());
        assertEquals(227, (int) onEdt(() -> ((JSplitPane) field(next, "displaySplitPane")).getDividerLocation()));
        assertNull(showingDialog("Unable to propagate UI changes."));
    }
}
