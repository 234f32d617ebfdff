/*
 * Runs the settings dialog three times. The first OK, with a browsed directory, Debug logging and
 * a proxy, writes each to PritaVo.conf and sets the root logger level, and a second OK with Only
 * Severe changes that level. Cancel after edits leaves both the in-memory settings and the file as
 * they were.
 */
package pritavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pritavo.SwingTestSupport.*;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.junit.Test;

import pritavo.conf.Configuration;

public class SettingsTest {

    /**
     * Reads the configuration file as the XML properties the program saves.
     */
    private static Properties savedConfiguration() throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream("PritaVo.conf")) {
            p.loadFromXML(in);
        }
        return p;
    }

    @Test
    public void okStoresTheSettingsAndCancelLeavesThem() throws Exception {
        writeConfiguration();
        MainWindow w = newMainWindow();
        JTextField directory = field(w, "backupDirectoryTextField");
        JTextField host = field(w, "proxyServerNameTextField");
        JTextField port = field(w, "proxyServerPortTextField");
        // Absolute, so it can be compared with the text the file chooser puts into the directory
        // field.
        File chosen = new File("chosen-backups").getAbsoluteFile();
        chosen.mkdirs();

        clickLater(field(w, "settingsButton"));
        JDialog settings = waitForDialog("Proxy Settings");
        // The host field stays disabled while the proxy is off.
        assertFalse(host.isEnabled());
        clickLater(field(w, "browseButton"));
        JDialog chooserDialog = waitForDialog("Please select the directory where SMF Backup will save the backup files.");
        onEdt(() -> {
            // The chooser is the first component of the dialog's content pane; approving it ends
            // the dialog.
            JFileChooser chooser = (JFileChooser) chooserDialog.getContentPane().getComponent(0);
            chooser.setSelectedFile(chosen);
            chooser.approveSelection();
        });
        waitFor("the chosen directory", () -> chosen.getPath().equals(directory.getText()));
        onEdt(() -> {
            ((JComboBox<?>) field(w, "loggingLevelComboBox")).setSelectedItem("Debug");
            ((AbstractButton) field(w, "proxyActiveCheckBox")).setSelected(true);
            assertTrue(host.isEnabled() && port.isEnabled());
            host.setText("proxy.example");
            port.setText("3128");
            ((AbstractButton) field(w, "okSettingsButton")).doClick();
        });
        assertFalse(settings.isShowing());
        Properties saved = savedConfiguration();
        assertEquals(chosen.getPath(), saved.getProperty("backup.directory"));
        assertEquals("Debug", saved.getProperty("logging.level"));
        assertEquals("true", saved.getProperty("proxy.enabled"));
        assertEquals("proxy.example", saved.getProperty("proxy.host"));
        assertEquals("3128", saved.getProperty("proxy.port"));
        // Debug sets Level.ALL on the root logger; Only Severe sets Level.SEVERE further down.
        assertEquals(Level.ALL, Logger.getLogger("").getLevel());

        clickLater(field(w, "settingsMenuItem"));
        waitForDialog("Proxy Settings");
        // The stored directory is shown again when the dialog reopens.
        assertEquals(chosen.getPath(), directory.getText());
        onEdt(() -> {
            ((JComboBox<?>) field(w, "loggingLevelComboBox")).setSelectedItem("Only Severe");
            ((AbstractButton) field(w, "okSettingsButton")).doClick();
        });
        assertEquals(Level.SEVERE, Logger.getLogger("").getLevel());

        clickLater(field(w, "settingsButton"));
        waitForDialog("Proxy Settings");
        onEdt(() -> {
            directory.setText("/elsewhere");
            ((AbstractButton) field(w, "proxyActiveCheckBox")).setSelected(false);
            ((AbstractButton) field(w, "cancelSettingsButton")).doClick();
        });
        // After Cancel, the first settings remain both in memory and on disk.
        assertEquals(chosen.getPath(), Configuration.getBackupDir());
        assertTrue(Configuration.isProxyEnabled());
        assertEquals(chosen.getPath(), savedConfiguration().getProperty("backup.directory"));
    }
}
