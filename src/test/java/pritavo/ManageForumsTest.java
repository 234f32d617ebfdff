/*
 * Drives the Manage Forums dialog through its fields and buttons. Edits change the configured
 * forum list as they are made, and closing asks whether to keep them. Yes saves the file, updates
 * the tree and starts threads for new forums, No puts the list back as it was when the dialog
 * opened, and Cancel keeps the dialog open.
 */
package pritavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pritavo.SwingTestSupport.*;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.GregorianCalendar;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import org.junit.Test;

import pritavo.conf.Configuration;
import pritavo.conf.Forum;

public class ManageForumsTest {

    @Test
    public void anAddedAndUpdatedForumIsSavedWhenClosedWithYes() throws Exception {
        writeConfiguration(forum("Existing", "http://localhost:1/index.php", true));
        MainWindow w = newMainWindow();
        JTextField name = field(w, "forumNameTextField");
        JTextField url = field(w, "forumURLTextField");

        clickLater(field(w, "manageForumsMenuItem"));
        JDialog dialog = waitForDialog("Manage Forums");
        // With no forum selected in the tree, the dialog opens on the first forum.
        assertEquals("Existing", name.getText());
        onEdt(() -> {
            ((AbstractButton) field(w, "addNewForumButton")).doClick();
            // Add New Forum fills the fields with a default name and enables them for editing.
            assertEquals("New Forum", name.getText());
            assertTrue(name.isEnabled());
            url.setText("https://localhost:8443/index.php");
            ((AbstractButton) field(w, "updateForumButton")).doClick();
            // Update writes the field values into the new forum, second in the list, at once.
            assertEquals("https://localhost:8443/index.php", Configuration.getForumsDefined().get(1).getUrl());
            name.setText("Edited");
            url.setText("localhost:8080/index.php");
            ((JComboBox<?>) field(w, "forumVersionDropDown")).setSelectedIndex(1);
            ((JTextField) field(w, "forumAdminUserNameTextField")).setText("root");
            ((JPasswordField) field(w, "forumAdminPasswordTextField")).setText("pa55");
            ((JSpinner) field(w, "startAtJSpinner")).setValue(new GregorianCalendar(2026, 0, 1, 7, 30).getTime());
            ((JSpinner) field(w, "repeatAtJSpinner")).setValue(6);
            ((AbstractButton) field(w, "forumDoBackupAtStartCheckBox")).setSelected(false);
            ((AbstractButton) field(w, "forumDisableBackupCheckBox")).setSelected(true);
            ((AbstractButton) field(w, "updateForumButton")).doClick();
        });
        // The list shows the new name as soon as Update is pressed, before the dialog closes.
        assertEquals("Edited", ((JList<?>) field(w, "forumsDefinedList")).getModel().getElementAt(1).toString());
        clickLater(field(w, "closeManageForumsButton"));
        answer("Yes");
        waitFor("the dialog to close", () -> !dialog.isShowing());

        TreeModel tree = ((JTree) field(w, "forumsTree")).getModel();
        assertEquals("Edited", tree.getChild(tree.getRoot(), 1).toString());
        Forum added = Configuration.getForumsDefined().get(1);
        // Only after Yes does the new forum get a thread, shown by its first status line.
        waitFor("the new forum's thread", () -> added.getStatus(0).contains("About to start thread."));
        // The password is not in the file as plain text, yet reloading gives it back as entered.
        assertFalse(new String(Files.readAllBytes(Paths.get("PritaVo.conf")), "UTF-8").contains("pa55"));
        Configuration.loadConfiguration();
        Forum saved = Configuration.getForumsDefined().get(1);
        assertEquals("Edited", saved.getName());
        assertEquals("http://localhost:8080/index.php", saved.getUrl());
        // Index 1 of the version drop-down is stored as version 1.
        assertEquals(1, saved.getVersion());
        assertEquals("root", saved.getUsername());
        assertEquals("pa55", saved.getPass());
        // The interval saved is daily; the start time keeps only the spinner's hour and minute,
        // with no leading zero on the hour.
        assertEquals("daily", saved.getInterval());
        assertEquals("7:30", saved.getStartAt());
        assertEquals("6", saved.getRepeatEvery());
        assertFalse(saved.isDoBackupWhenForumStarts());
        assertTrue(saved.isDisableBackups());
    }

    @Test
    public void removeAndAddAreUndoneWhenClosedWithNo() throws Exception {
        writeConfiguration(forum("First", "http://localhost:1/index.php", true),
                forum("Second", "http://localhost:1/index.php", true));
        MainWindow w = newMainWindow();
        JTextField name = field(w, "forumNameTextField");
        JTree tree = field(w, "forumsTree");
        // Row 2 selects the second forum, so the dialog opened from the forum menu item shows it.
        onEdt(() -> tree.setSelectionRow(2));

        clickLater(field(w, "manageForumMenuItem"));
        JDialog dialog = waitForDialog("Manage Forums");
        assertEquals("Second", name.getText());
        onEdt(() -> {
            ((AbstractButton) field(w, "removeForumButton")).doClick();
            assertEquals("First", name.getText());
            ((AbstractButton) field(w, "addNewForumButton")).doClick();
        });
        // Removing Second and adding a forum already change the live list.
        assertEquals("[First, New Forum]", Configuration.getForumsDefined().toString());
        clickLater(field(w, "closeManageForumsButton"));
        // Cancel keeps the dialog open along with its changes.
        answer("Cancel");
        assertTrue(dialog.isShowing());
        clickLater(field(w, "closeManageForumsButton"));
        answer("No");
        waitFor("the dialog to close", () -> !dialog.isShowing());

        // No puts back both the list and the tree.
        assertEquals("[First, Second]", Configuration.getForumsDefined().toString());
        assertEquals(2, tree.getModel().getChildCount(tree.getModel().getRoot()));
    }
}
