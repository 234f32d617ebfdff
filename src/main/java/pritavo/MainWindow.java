/*
 * Builds and drives the main window of a forum backup tool: a forum tree beside a read-only status
 * area, a toolbar and menus, and modal dialogs for editing forums, settings, look and feel and an
 * about box. The constructor creates every widget in initComponents, then loadConfiguration fills
 * them from the static Configuration, applies the stored look and feel, starts the Scheduler and
 * selects the first forum. Forum edits change Configuration's Forum objects in place; the manage
 * dialog snapshots settings when it opens and, on close, saves them or restores the snapshot.
 * Status text reaches the view through Updater tasks queued on the event thread.
 */
package pritavo;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdesktop.jdic.tray.SystemTray;
import org.jdesktop.jdic.tray.TrayIcon;

import pritavo.conf.Configuration;
import pritavo.conf.Forum;
import pritavo.run.Scheduler;

/**
 * MainWindow of the application.
 */
public class MainWindow extends javax.swing.JFrame implements ActionListener {

    /**
     * Shown twice: in the tray icon tooltip and appended to the about dialog's version label by
     * repopulateAboutDialog.
     */
    private static String VERSION = "1.0.1";
    /**
     * Label of the tree root. updateLogWindow compares a node's user object with this string to
     * tell the root apart from forum nodes, so a forum whose user object equals it would be
     * treated as the root.
     */
    private String rootName = "Forums";
    /**
     * Installed look and feel entries, filled once by regenerateLookAndFeelDropdownItems. Entry i
     * matches item i of lookAndFeelComboBox because both come from the same loop over an initially
     * empty combo box, which lets okChangeLFButtonActionPerformed turn the selected index into a
     * class name.
     */
    javax.swing.UIManager.LookAndFeelInfo[] lf;
    /**
     * Created and started by loadScheduler near the end of loadConfiguration; it stays null until
     * then. The stop, run, reload and exit paths all call into it.
     */
    private Scheduler sch;
    private Log log = LogFactory.getLog(MainWindow.class);
    /**
     * The window that received focus when this frame was last deactivated, as reported by the
     * window event; it can be null. formWindowActivated raises it again, so a dialog opened from
     * this frame is put back in front when the frame itself is activated.
     */
    private Window lastDialogOnScreen;
    /**
     * Evaluated once per class load from the os.name system property; a value beginning with "Win"
     * turns on the tray icon and the hide-on-iconify behaviour.
     */
    private static boolean isWindows =
            System.getProperty("os.name").startsWith("Win");
    /**
     * The desktop tray is obtained on every platform when the frame is built, though
     * initSystemTray, which adds an icon to it, only runs on Windows.
     */
    SystemTray tray = SystemTray.getDefaultSystemTray();
    /**
     * Popup menu of the tray icon, assigned by initSystemTray; propagateUIChanges checks it for
     * null before updating its look.
     */
    JPopupMenu menu;

    /**
     * Creates the main window.
     */
    public MainWindow() {
        // The widgets must exist before loadConfiguration runs, since every step there writes into
        // them.
        initComponents();
        loadConfiguration();
    }

    /**
     * Startup sequence. Configuration must be loaded first because each later step reads it; the
     * list, tree and dialogs are filled before the look and feel is applied so the update reaches
     * populated components; the scheduler starts only after the window is complete, and the first
     * forum is selected last, once the tree holds its nodes.
     */
    private void loadConfiguration() {
        Configuration.loadConfiguration();
        // The logging level read from the configuration is applied at once, before any forum work
        // starts.
        Main.setLoggingLevel(Configuration.getLoggingLevel());
        // Fills the manage dialog's list and loads the first forum into its editor fields; with no
        // forums selectForumInList returns without touching the fields.
        repopulateForumsList(0);
        // Must run only once: it appends the version to the label's current text, so a second call
        // would show it twice.
        repopulateAboutDialog();
        // Also must run only once, since items are appended to the combo box and a repeat would
        // break the index match with lf.
        regenerateLookAndFeelDropdownItems();
        // Builds the tree with one child per configured forum, which clickOnForum needs before it
        // can select row 1.
        repopulateForumsTree();
        // The tray, and with it the menu field, exists only on Windows; on other platforms menu
        // stays null, and propagateUIChanges leaves it out.
        if (isWindows) {
            initSystemTray();
        }
        // The divider position is stored as a string and parsed here. A non-numeric value throws
        // NumberFormatException out of the constructor. With no stored value, the 150 set in
        // initComponents stays. It is restored before the UI update, whose property changes
        // store the pane's current position into the configuration.
        if (Configuration.getDividerLocation() != null) {
            displaySplitPane.setDividerLocation(Integer.parseInt(
                    Configuration.getDividerLocation()));
        }
        // at this point everything is initialized so
        // just do a UI update
        propagateUIChanges(Configuration.getLookAndFeel());
        // Started after the UI update so the scheduler works against a fully set up window.
        loadScheduler();
        // Selecting tree row 1 fires forumsTreeValueChanged, which fills the status area for the
        // first forum; with no forums nothing is selected.
        clickOnForum(0);
    }

    /**
     * Builds a tray popup with two items and a tray icon and registers this window as the listener
     * of all three, so every tray action ends in actionPerformed, which tells them apart by action
     * command text.
     */
    private void initSystemTray() {
        String tooltip = "PritaVo " + VERSION;
        // Worked cases of the check below: "1.4.2" gives substring "4", 4 < 5, so the property is
        // left alone; "1.6.0" gives 6 and sets it; "11.0.2" does not start with "1." and sets it
        // without parsing.
        String javaVersion = System.getProperty("java.version");
        // "1.x" style versions carry the major number after the "1."
        if (!javaVersion.startsWith("1.")
                || Integer.parseInt(javaVersion.substring(2, 3)) >= 5) {
            // With this Swing property set to false, popups are not moved to fit on the screen,
            // which leaves the tray popup where it is placed.
            System.setProperty("javax.swing.adjustPopupLocationToFit", "false");
        }
        //init the popup menu
        menu = new JPopupMenu("PritaVo Menu");

        //Add components to popup menu
        JMenuItem item = new JMenuItem("Show Window");
        // The item text "Show Window" becomes its action command, which actionPerformed matches
        // exactly; renaming the item without changing that comparison breaks the action.
        item.addActionListener(this);
        menu.add(item);
        menu.addSeparator();
        JMenuItem quitItem = new JMenuItem("Quit");
        // Likewise "Quit" must stay equal to the string compared in actionPerformed.
        quitItem.addActionListener(this);
        menu.add(quitItem);
        // The icon is read from the classpath resource shared with getPritaVoAppIcon, so both the
        // tray and the frame show the same image.
        ImageIcon icon =
                new ImageIcon(MainWindow.class.getResource("/img/AppIconSmall.gif"));
        TrayIcon trayIcon = new TrayIcon(icon, tooltip, menu);
        // Lets the tray scale the icon to its own size instead of showing the image at its native
        // size.
        trayIcon.setIconAutoSize(true);
        // Events of the icon itself also go to actionPerformed; the "PressAction" branch there
        // toggles the window.
        trayIcon.addActionListener(this);
        tray.addTrayIcon(trayIcon);
    }

    /**
     * Spinner model for the repeat interval in hours: starts at 24, allowed range 1 to 72, step 1.
     * updateForumButtonActionPerformed stores the chosen value as a string, e.g. 24 becomes "24".
     */
    private SpinnerNumberModel getRepeatAtJSpinnerModel() {
        return new SpinnerNumberModel(new Integer(24), new Integer(1),
                new Integer(72), new Integer(1));
    }

    /**
     * Date model starting at the current time, with no lower or upper bound; the arrows step the
     * minute field, e.g. 22:37 goes to 22:38.
     */
    private SpinnerDateModel getStartAtJSpinnerModel() {
        return new SpinnerDateModel(new Date(), null, null,
                java.util.Calendar.MINUTE);
    }

    /**
     * Shows only hour and minute in 24-hour form, so the date part of the model value is never
     * visible or edited. The spinner must already hold a SpinnerDateModel, because a date editor
     * rejects any other model.
     */
    private javax.swing.JSpinner.DateEditor getStartAtJSpinnerEditor() {
        return new JSpinner.DateEditor(startAtJSpinner, "HH:mm");
    }

    /**
     * Adds a listener that commits the typed text of the start spinner into its model on each
     * change, so the model value read later matches what is shown.
     */
    private void fixJSpinner() {
        // commit the edited time on every change
        startAtJSpinner.addChangeListener(
                new javax.swing.event.ChangeListener() {

                    public void stateChanged(javax.swing.event.ChangeEvent e) {
                        javax.swing.JSpinner spinner =
                                (javax.swing.JSpinner) e.getSource();
                        try {
                            spinner.commitEdit();
                        } catch (Exception ee) {
                            // A failed commit is only logged; the model keeps its previous value
                            // and no message reaches the user.
                            log.error(ee);
                        }
                    }
                });
    }

    /**
     * The scheduler is given this window, then started; sch is assigned before start so handlers
     * can use it.
     */
    private void loadScheduler() {
        sch = new Scheduler(this);
        sch.start();
    }

    /**
     * Replaces the whole tree with a new root labelled rootName and one child per configured forum
     * in Configuration order, each holding the Forum itself as user object. With the root visible,
     * forum i therefore sits at row i + 1, which clickOnForum relies on; an empty configuration
     * leaves only the root.
     */
    private void repopulateForumsTree() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootName);
        for (int i = 0; i < Configuration.getForumsDefined().size(); i++) {
            DefaultMutableTreeNode forum =
                    new DefaultMutableTreeNode(Configuration.getForumsDefined().elementAt(i));
            root.add(forum);
        }
        DefaultTreeModel model = (DefaultTreeModel) forumsTree.getModel();
        // Installing a new root clears the current selection; forumsTreeValueChanged ignores that
        // removed path.
        model.setRoot(root);
        model.reload();
    }

    /**
     * Applies a look and feel class and refreshes each separate window or popup, because dialogs
     * and popup menus are not inside the frame's component tree and would keep the old look after
     * updating only this frame. A null name leaves the current look in place.
     */
    private void propagateUIChanges(String lookandfeelClassName) {
        try {
            if (lookandfeelClassName == null) {
                return;
            }
            // Throws for a class that cannot be found, loaded or used as a look and feel; the
            // catch below reports that through the shared error handler instead of letting it
            // leave the method.
            UIManager.setLookAndFeel(lookandfeelClassName);
            SwingUtilities.updateComponentTreeUI(lookAndFeelDialog);
            SwingUtilities.updateComponentTreeUI(aboutDialog);
            SwingUtilities.updateComponentTreeUI(manageForumsDialog);
            SwingUtilities.updateComponentTreeUI(forumsPopupMenu);
            SwingUtilities.updateComponentTreeUI(settingsDialog);
            SwingUtilities.updateComponentTreeUI(this);
            if (menu != null) {
                SwingUtilities.updateComponentTreeUI(menu);
            }
        } catch (Throwable t) {
            // Any Throwable is caught, so callers such as okChangeLFButtonActionPerformed continue
            // even when applying the look failed.
            pritavo.run.ErrorHandler.showError("Unable to propagate UI changes.", t);        
        }
    }

    /**
     * Fills the about dialog: the version is appended to the label's existing text and the
     * acknowledgment text replaces the text area's content.
     */
    private void repopulateAboutDialog() {
        String ackText = "SMF Backup uses the following libraries:\n\n" +
                "Jakarta HttpClient (Apache Open Source license) available at\n" +
                "http://jakarta.apache.org/commons/httpclient/\n\n" +
                "Jericho HTML Parser (LGPL license) available at\n" +
                "http://freshmeat.net/projects/jerichohtml/\n\n" +
                "Liquid Look and Feel available at\n" +
                "https://liquidlnf.dev.java.net/\n\n" +
                "NimROD Look and Feel available at\n" +
                "http://personales.ya.com/nimrod/index-en.html\n\n" +
                "JDesktop Integration Components available at\n" +
                "https://jdic.dev.java.net/";

        // The base text "SMF Backup" comes from initComponents, giving for example that text, a
        // space and VERSION.
        versionLabel.setText(versionLabel.getText() + " " + VERSION);
        ackTextArea.setText(ackText);
    }

    /**
     * Lists installed look and feels in their installed order and preselects the entry whose class
     * name equals the stored one. If none matches, including when nothing is stored, the combo box
     * keeps its default selection.
     */
    private void regenerateLookAndFeelDropdownItems() {
        lf = UIManager.getInstalledLookAndFeels();
        for (int i = 0; i < lf.length; i++) {
            lookAndFeelComboBox.addItem(lf[i].getName());
            if (lf[i].getClassName().equals(
                    Configuration.getLookAndFeel())) {
                lookAndFeelComboBox.setSelectedIndex(i);
            }
        }
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Creates every widget first, then configures and lays out each dialog in turn (manage
        // forums, about, look and feel, the tree popup, settings), then the frame itself, and
        // finally packs the frame.
        manageForumsDialog = new javax.swing.JDialog();
        jScrollPane1 = new javax.swing.JScrollPane();
        forumsDefinedList = new javax.swing.JList();
        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        forumNameTextField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        forumURLTextField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        forumVersionDropDown = new javax.swing.JComboBox();
        jLabel5 = new javax.swing.JLabel();
        forumAdminUserNameTextField = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        updateForumButton = new javax.swing.JButton();
        forumAdminPasswordTextField = new javax.swing.JPasswordField();
        forumDoBackupAtStartCheckBox = new javax.swing.JCheckBox();
        forumDisableBackupCheckBox = new javax.swing.JCheckBox();
        jLabel7 = new javax.swing.JLabel();
        intervalComboBox = new javax.swing.JComboBox();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        startAtJSpinner = new javax.swing.JSpinner();
        repeatAtJSpinner = new javax.swing.JSpinner();
        addNewForumButton = new javax.swing.JButton();
        removeForumButton = new javax.swing.JButton();
        closeManageForumsButton = new javax.swing.JButton();
        aboutDialog = new javax.swing.JDialog();
        jLabel11 = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        ackTextArea = new javax.swing.JTextArea();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        closeAboutDialogButton = new javax.swing.JButton();
        versionLabel = new javax.swing.JLabel();
        lookAndFeelDialog = new javax.swing.JDialog();
        lookAndFeelComboBox = new javax.swing.JComboBox();
        jLabel15 = new javax.swing.JLabel();
        cancelChangeLFButton = new javax.swing.JButton();
        okChangeLFButton = new javax.swing.JButton();
        jScrollPane4 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        jLabel20 = new javax.swing.JLabel();
        forumsPopupMenu = new javax.swing.JPopupMenu();
        runBackupNowMenuItem = new javax.swing.JMenuItem();
        stopBackupNowMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JSeparator();
        manageForumMenuItem = new javax.swing.JMenuItem();
        settingsDialog = new javax.swing.JDialog();
        proxyActiveCheckBox = new javax.swing.JCheckBox();
        jPanel2 = new javax.swing.JPanel();
        jLabel16 = new javax.swing.JLabel();
        proxyServerNameTextField = new javax.swing.JTextField();
        jLabel17 = new javax.swing.JLabel();
        proxyServerPortTextField = new javax.swing.JTextField();
        cancelSettingsButton = new javax.swing.JButton();
        okSettingsButton = new javax.swing.JButton();
        jLabel18 = new javax.swing.JLabel();
        backupDirectoryTextField = new javax.swing.JTextField();
        browseButton = new javax.swing.JButton();
        jLabel19 = new javax.swing.JLabel();
        loggingLevelComboBox = new javax.swing.JComboBox();
        jLabel21 = new javax.swing.JLabel();
        jToolBar1 = new javax.swing.JToolBar();
        manageForumsButton = new javax.swing.JButton();
        settingsButton = new javax.swing.JButton();
        lookAndFeelButton = new javax.swing.JButton();
        stopAllBackupsButton = new javax.swing.JButton();
        displaySplitPane = new javax.swing.JSplitPane();
        jScrollPane3 = new javax.swing.JScrollPane();
        forumsTree = new javax.swing.JTree();
        jScrollPane5 = new javax.swing.JScrollPane();
        logTextArea = new javax.swing.JTextArea();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        exitMenuItem = new javax.swing.JMenuItem();
        jMenu3 = new javax.swing.JMenu();
        manageForumsMenuItem = new javax.swing.JMenuItem();
        lookandfeelMenuItem = new javax.swing.JMenuItem();
        settingsMenuItem = new javax.swing.JMenuItem();
        jMenu2 = new javax.swing.JMenu();
        aboutMenuItem = new javax.swing.JMenuItem();

        manageForumsDialog.setTitle("Manage Forums");
        // A modal dialog: setVisible(true) blocks the calling handler until the dialog is hidden,
        // here by closeManageForumsButtonActionPerformed.
        manageForumsDialog.setModal(true);
        // Single selection keeps getSelectedValue and getSelectedIndex pointing at exactly one
        // forum for the update and remove buttons.
        forumsDefinedList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // A click loads the clicked forum into the editor fields through
        // forumsDefinedListMouseClicked.
        forumsDefinedList.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                forumsDefinedListMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(forumsDefinedList);

        jLabel1.setDisplayedMnemonic('o');
        jLabel1.setLabelFor(forumsDefinedList);
        jLabel1.setText("Forums:");

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Settings"));
        jLabel2.setDisplayedMnemonic('N');
        jLabel2.setLabelFor(forumNameTextField);
        jLabel2.setText("Name:");

        // Placeholder text; selectForumInList overwrites it with forum values, and
        // setEnabledStateOfManageForumsDialog(false) clears it when no forum exists. The other
        // editor fields below follow the same pattern.
        forumNameTextField.setText("jTextField1");

        jLabel3.setDisplayedMnemonic('L');
        jLabel3.setLabelFor(forumURLTextField);
        jLabel3.setText("Forum URL:");

        forumURLTextField.setText("jTextField2");

        jLabel4.setDisplayedMnemonic('V');
        jLabel4.setLabelFor(forumVersionDropDown);
        jLabel4.setText("SMF Version:");

        // A forum stores its version as the index into this list, 0 or 1. selectForumInList passes
        // that index back to setSelectedIndex, which rejects any index outside -1 to 1.
        forumVersionDropDown.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "SMF 1.0.X", "SMF 1.1.X" }));

        jLabel5.setDisplayedMnemonic('U');
        jLabel5.setLabelFor(forumAdminUserNameTextField);
        jLabel5.setText("Admin User Name:");

        forumAdminUserNameTextField.setText("jTextField3");

        jLabel6.setDisplayedMnemonic('P');
        jLabel6.setLabelFor(forumAdminPasswordTextField);
        jLabel6.setText("Admin Password:");

        updateForumButton.setMnemonic('p');
        updateForumButton.setText("Update");
        updateForumButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateForumButtonActionPerformed(evt);
            }
        });

        forumAdminPasswordTextField.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        forumAdminPasswordTextField.setText("jPasswordField1");

        forumDoBackupAtStartCheckBox.setMnemonic('B');
        forumDoBackupAtStartCheckBox.setText("Do Backup When Program Starts");
        forumDoBackupAtStartCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        forumDoBackupAtStartCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));

        forumDisableBackupCheckBox.setMnemonic('D');
        forumDisableBackupCheckBox.setText("Disable Backup For This Forum");
        forumDisableBackupCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        forumDisableBackupCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));

        jLabel7.setDisplayedMnemonic('S');
        jLabel7.setLabelFor(intervalComboBox);
        jLabel7.setText("Schedule:");

        // The single entry, index 0, is the only schedule; it is saved as "daily" and "daily" maps
        // back to index 0.
        intervalComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Every Day" }));

        jLabel8.setDisplayedMnemonic('A');
        jLabel8.setLabelFor(startAtJSpinner);
        jLabel8.setText("At:");

        jLabel9.setDisplayedMnemonic('R');
        jLabel9.setText("Repeat every:");

        jLabel10.setText("hour(s)");

        // The date model must be installed before the next two calls, because the date editor only
        // accepts a spinner that already holds a SpinnerDateModel.
        startAtJSpinner.setModel(getStartAtJSpinnerModel());
        startAtJSpinner.setToolTipText("24 hours format.");
        startAtJSpinner.setEditor(getStartAtJSpinnerEditor());
        // Range 1 to 72 hours, default 24.
        repeatAtJSpinner.setModel(getRepeatAtJSpinnerModel());
        // Horizontal layout of the settings panel: a column of labels, then a column of fields;
        // the name and URL fields start at 354 pixels and stretch, and the schedule row puts the
        // interval box, "At:", a 55-pixel start spinner, "Repeat every:", the repeat spinner and
        // "hour(s)" side by side.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                        .add(updateForumButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED))
                    .add(forumDoBackupAtStartCheckBox)
                    .add(forumDisableBackupCheckBox)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel5)
                            .add(jLabel6)
                            .add(jLabel4)
                            .add(jLabel2)
                            .add(jLabel3)
                            .add(jLabel7))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(forumNameTextField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 354, Short.MAX_VALUE))
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, forumURLTextField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 354, Short.MAX_VALUE)
                            .add(forumVersionDropDown, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                .add(org.jdesktop.layout.GroupLayout.LEADING, forumAdminUserNameTextField)
                                .add(org.jdesktop.layout.GroupLayout.LEADING, forumAdminPasswordTextField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE))
                            .add(jPanel1Layout.createSequentialGroup()
                                .add(intervalComboBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(15, 15, 15)
                                .add(jLabel8)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(startAtJSpinner, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 55, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jLabel9)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(repeatAtJSpinner, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(4, 4, 4)
                                .add(jLabel10)))))
                .addContainerGap())
        );
        // Vertical layout: one baseline-aligned row per label and field, then a stretchable gap of
        // at least 48 pixels that absorbs extra height above the two check boxes and the Update
        // button.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(forumNameTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(forumURLTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(forumVersionDropDown, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(forumAdminUserNameTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(forumAdminPasswordTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(intervalComboBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel8)
                    .add(jLabel9)
                    .add(jLabel10)
                    .add(startAtJSpinner, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(repeatAtJSpinner, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 48, Short.MAX_VALUE)
                .add(forumDoBackupAtStartCheckBox)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(forumDisableBackupCheckBox)
                .add(26, 26, 26)
                .add(updateForumButton)
                .addContainerGap())
        );
        // Adding a forum also re-enables the editor fields, which are disabled while the list is
        // empty.
        addNewForumButton.setMnemonic('F');
        addNewForumButton.setText("Add Forum");
        addNewForumButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addNewForumButtonActionPerformed(evt);
            }
        });

        // Removal works on the list's selected forum and then reselects the last remaining one.
        removeForumButton.setMnemonic('m');
        removeForumButton.setText("Remove");
        removeForumButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeForumButtonActionPerformed(evt);
            }
        });

        // Closing goes through the save prompt; Cancel or closing the prompt keeps the dialog
        // open.
        closeManageForumsButton.setMnemonic('C');
        closeManageForumsButton.setText("Close");
        closeManageForumsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeManageForumsButtonActionPerformed(evt);
            }
        });

        // Manage dialog layout: the forum list at a fixed 169 pixels on the left with Add and
        // Remove under it, the settings panel on the right taking any extra width, and Close
        // aligned to the right under the panel.
        org.jdesktop.layout.GroupLayout manageForumsDialogLayout = new org.jdesktop.layout.GroupLayout(manageForumsDialog.getContentPane());
        manageForumsDialog.getContentPane().setLayout(manageForumsDialogLayout);
        manageForumsDialogLayout.setHorizontalGroup(
            manageForumsDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(manageForumsDialogLayout.createSequentialGroup()
                .addContainerGap()
                .add(manageForumsDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(manageForumsDialogLayout.createSequentialGroup()
                        .add(manageForumsDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, manageForumsDialogLayout.createSequentialGroup()
                                .add(addNewForumButton)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(removeForumButton))
                            .add(org.jdesktop.layout.GroupLayout.LEADING, jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 169, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(manageForumsDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(closeManageForumsButton))))
                .addContainerGap())
        );
        // Vertically the list (335 pixels at first) and the panel share the stretchable middle
        // row, with the three buttons baseline-aligned below.
        manageForumsDialogLayout.setVerticalGroup(
            manageForumsDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, manageForumsDialogLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(manageForumsDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(manageForumsDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(addNewForumButton)
                    .add(closeManageForumsButton)
                    .add(removeForumButton))
                .addContainerGap())
        );
        aboutDialog.setTitle("About...");
        aboutDialog.setModal(true);
        aboutDialog.getAccessibleContext().setAccessibleParent(null);
        jLabel11.setText("Copyright:");

        ackTextArea.setColumns(20);
        // Read-only and wrapped, so the acknowledgment lines set in repopulateAboutDialog fit the
        // dialog width.
        ackTextArea.setEditable(false);
        ackTextArea.setLineWrap(true);
        ackTextArea.setRows(5);
        jScrollPane2.setViewportView(ackTextArea);

        jLabel12.setText("License:");

        jLabel13.setText("Alex Sample, 2006");

        jLabel14.setText("GPL");

        closeAboutDialogButton.setMnemonic('C');
        closeAboutDialogButton.setText("Close");
        closeAboutDialogButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeAboutDialogButtonActionPerformed(evt);
            }
        });

        // Bold label whose text gets VERSION appended by repopulateAboutDialog.
        versionLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 14));
        versionLabel.setText("SMF Backup");
        org.jdesktop.layout.GroupLayout aboutDialogLayout = new org.jdesktop.layout.GroupLayout(aboutDialog.getContentPane());
        aboutDialog.getContentPane().setLayout(aboutDialogLayout);
        aboutDialogLayout.setHorizontalGroup(
            aboutDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(aboutDialogLayout.createSequentialGroup()
                .addContainerGap()
                .add(aboutDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jScrollPane2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 464, Short.MAX_VALUE)
                    .add(versionLabel)
                    .add(aboutDialogLayout.createSequentialGroup()
                        .add(jLabel12)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel14)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 401, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(aboutDialogLayout.createSequentialGroup()
                        .add(jLabel11)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel13))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, closeAboutDialogButton))
                .addContainerGap())
        );
        aboutDialogLayout.setVerticalGroup(
            aboutDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(aboutDialogLayout.createSequentialGroup()
                .addContainerGap()
                .add(versionLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 22, Short.MAX_VALUE)
                .add(aboutDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel11)
                    .add(jLabel13))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(aboutDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel12)
                    .add(jLabel14))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(closeAboutDialogButton)
                .addContainerGap())
        );
        lookAndFeelDialog.setTitle("Java Look and Feel");
        // Modal, so the handler that opened it waits until Ok or Cancel hides it.
        lookAndFeelDialog.setModal(true);
        jLabel15.setDisplayedMnemonic('L');
        jLabel15.setLabelFor(lookAndFeelComboBox);
        jLabel15.setText("Look and Feel:");

        cancelChangeLFButton.setMnemonic('C');
        cancelChangeLFButton.setText("Cancel");
        cancelChangeLFButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelChangeLFButtonActionPerformed(evt);
            }
        });

        okChangeLFButton.setMnemonic('O');
        okChangeLFButton.setText("Ok");
        okChangeLFButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okChangeLFButtonActionPerformed(evt);
            }
        });

        // Read-only notice, wrapped at word boundaries within a 320-pixel scroll pane.
        jTextArea1.setColumns(10);
        jTextArea1.setEditable(false);
        jTextArea1.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(5);
        jTextArea1.setText("For better looking results, please restart the application after selecting the desired look and feel. Sun recommands that setting the look and feel of an application to be design/startup preference instead of a runtime option.");
        jTextArea1.setWrapStyleWord(true);
        jScrollPane4.setViewportView(jTextArea1);

        // Warning icon loaded from the classpath; the same resource is used by jLabel21 in the
        // settings dialog.
        jLabel20.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/exclamation.gif")));
        jLabel20.setOpaque(true);
        org.jdesktop.layout.GroupLayout lookAndFeelDialogLayout = new org.jdesktop.layout.GroupLayout(lookAndFeelDialog.getContentPane());
        lookAndFeelDialog.getContentPane().setLayout(lookAndFeelDialogLayout);
        // Look and feel dialog: the label and combo box on one row, then the icon and the notice,
        // with Ok and Cancel at the bottom right.
        lookAndFeelDialogLayout.setHorizontalGroup(
            lookAndFeelDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(lookAndFeelDialogLayout.createSequentialGroup()
                .addContainerGap()
                .add(lookAndFeelDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, lookAndFeelDialogLayout.createSequentialGroup()
                        .add(lookAndFeelDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel20)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, lookAndFeelDialogLayout.createSequentialGroup()
                                .add(jLabel15)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(lookAndFeelComboBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(org.jdesktop.layout.GroupLayout.LEADING, jScrollPane4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 320, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap())
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, lookAndFeelDialogLayout.createSequentialGroup()
                        .add(okChangeLFButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(cancelChangeLFButton)
                        .add(9, 9, 9))))
        );
        lookAndFeelDialogLayout.setVerticalGroup(
            lookAndFeelDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(lookAndFeelDialogLayout.createSequentialGroup()
                .addContainerGap()
                .add(lookAndFeelDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel15)
                    .add(lookAndFeelComboBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel20)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(lookAndFeelDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(okChangeLFButton)
                    .add(cancelChangeLFButton))
                .addContainerGap())
        );
        // Acts on the tree's selected forum; the popup handlers select the clicked forum node
        // before they show the menu.
        runBackupNowMenuItem.setText("Run Backup Now");
        runBackupNowMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                runBackupNowMenuItemActionPerformed(evt);
            }
        });

        // Popup order is Run, Stop, a separator, then Manage.
        forumsPopupMenu.add(runBackupNowMenuItem);

        stopBackupNowMenuItem.setText("Stop Backup");
        stopBackupNowMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stopBackupNowMenuItemActionPerformed(evt);
            }
        });

        forumsPopupMenu.add(stopBackupNowMenuItem);

        forumsPopupMenu.add(jSeparator1);

        manageForumMenuItem.setText("Manage forum...");
        manageForumMenuItem.setToolTipText("Click to manage settings of this forum.");
        manageForumMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                manageForumMenuItemActionPerformed(evt);
            }
        });

        forumsPopupMenu.add(manageForumMenuItem);

        settingsDialog.setTitle("Proxy Settings");
        settingsDialog.setModal(true);
        proxyActiveCheckBox.setMnemonic('E');
        proxyActiveCheckBox.setText("Enable HTTP Proxy");
        proxyActiveCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        proxyActiveCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Toggles the proxy host and port fields on each selection change of the check box.
        proxyActiveCheckBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                proxyActiveCheckBoxItemStateChanged(evt);
            }
        });

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("HTTP Proxy"));
        jPanel2.setEnabled(false);
        jLabel16.setDisplayedMnemonic('N');
        jLabel16.setLabelFor(proxyServerNameTextField);
        jLabel16.setText("Server Name:");

        jLabel17.setDisplayedMnemonic('P');
        jLabel17.setLabelFor(proxyServerPortTextField);
        jLabel17.setText("Server Port:");

        // Proxy panel: the host field starts at 274 pixels and stretches, the port field stays at
        // 68.
        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel16)
                    .add(jLabel17))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(proxyServerNameTextField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 274, Short.MAX_VALUE)
                    .add(proxyServerPortTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 68, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel16)
                    .add(proxyServerNameTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel17)
                    .add(proxyServerPortTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        cancelSettingsButton.setMnemonic('C');
        cancelSettingsButton.setText("Cancel");
        cancelSettingsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelSettingsButtonActionPerformed(evt);
            }
        });

        okSettingsButton.setMnemonic('O');
        okSettingsButton.setText("Ok");
        okSettingsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okSettingsButtonActionPerformed(evt);
            }
        });

        jLabel18.setDisplayedMnemonic('B');
        jLabel18.setLabelFor(backupDirectoryTextField);
        jLabel18.setText("Backup Directory:");

        // Placeholder; fireSettingsDialog replaces it with the stored backup directory each time
        // the dialog opens.
        backupDirectoryTextField.setText("jTextField1");

        browseButton.setMnemonic('.');
        browseButton.setText("...");
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });

        jLabel19.setDisplayedMnemonic('L');
        jLabel19.setLabelFor(loggingLevelComboBox);
        jLabel19.setText("Logging Level:");

        // These two strings are what the configuration stores as logging level:
        // okSettingsButtonActionPerformed saves the selected item's text and fireSettingsDialog
        // compares the stored value with the same literals.
        loggingLevelComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Debug", "Only Severe" }));

        jLabel21.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/exclamation.gif")));
        jLabel21.setText("Debug creates HUGE log files.");

        org.jdesktop.layout.GroupLayout settingsDialogLayout = new org.jdesktop.layout.GroupLayout(settingsDialog.getContentPane());
        settingsDialog.getContentPane().setLayout(settingsDialogLayout);
        // Settings dialog: directory row with the browse button, logging level row with the
        // warning, the proxy check box and panel, then Ok and Cancel on the right.
        settingsDialogLayout.setHorizontalGroup(
            settingsDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(settingsDialogLayout.createSequentialGroup()
                .addContainerGap()
                .add(settingsDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(settingsDialogLayout.createSequentialGroup()
                        .add(settingsDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel18)
                            .add(jLabel19))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(settingsDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(settingsDialogLayout.createSequentialGroup()
                                .add(loggingLevelComboBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jLabel21))
                            .add(settingsDialogLayout.createSequentialGroup()
                                .add(backupDirectoryTextField, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 240, Short.MAX_VALUE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(browseButton))))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, settingsDialogLayout.createSequentialGroup()
                        .add(okSettingsButton)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(cancelSettingsButton))
                    .add(jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(proxyActiveCheckBox))
                .addContainerGap())
        );
        // A stretchable gap of at least 40 pixels separates the directory and logging rows from
        // the proxy section.
        settingsDialogLayout.setVerticalGroup(
            settingsDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(settingsDialogLayout.createSequentialGroup()
                .addContainerGap()
                .add(settingsDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel18)
                    .add(browseButton)
                    .add(backupDirectoryTextField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(settingsDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(loggingLevelComboBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel19)
                    .add(jLabel21))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 40, Short.MAX_VALUE)
                .add(proxyActiveCheckBox)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(settingsDialogLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(cancelSettingsButton)
                    .add(okSettingsButton))
                .addContainerGap())
        );
        // Closing disposes the frame, which fires windowClosed and so reaches formWindowClosed,
        // which exits the application.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("SMF Backup");setIconImage(getPritaVoAppIcon());
        // Four window events are routed: iconify hides the frame on Windows, close exits, and
        // deactivate/activate track and raise the last dialog on screen.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowDeactivated(java.awt.event.WindowEvent evt) {
                formWindowDeactivated(evt);
            }
            public void windowIconified(java.awt.event.WindowEvent evt) {
                formWindowIconified(evt);
            }
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
        });

        // A fixed toolbar of icon-only buttons with tooltips, each opening the same dialog or
        // action as a menu entry.
        jToolBar1.setFloatable(false);
        manageForumsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/manage_forums.gif")));
        manageForumsButton.setToolTipText("Manage Forums...");
        manageForumsButton.setBorderPainted(false);
        manageForumsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Unlike the menu entry, this opens the dialog without first reloading the list
                // and selecting the first forum.
                manageForumsButtonActionPerformed(evt);
            }
        });

        jToolBar1.add(manageForumsButton);

        settingsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/settings.gif")));
        settingsButton.setToolTipText("Settings");
        settingsButton.setBorderPainted(false);
        settingsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                settingsButtonActionPerformed(evt);
            }
        });

        jToolBar1.add(settingsButton);

        lookAndFeelButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/look_and_feel.gif")));
        lookAndFeelButton.setToolTipText("Look And Feel");
        lookAndFeelButton.setBorderPainted(false);
        lookAndFeelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lookAndFeelButtonActionPerformed(evt);
            }
        });

        jToolBar1.add(lookAndFeelButton);

        stopAllBackupsButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/cancel_icon.gif")));
        stopAllBackupsButton.setToolTipText("Stop all running backups.");
        stopAllBackupsButton.setBorderPainted(false);
        stopAllBackupsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Asks the scheduler to stop every forum, not only the selected one.
                stopAllBackupsButtonActionPerformed(evt);
            }
        });

        jToolBar1.add(stopAllBackupsButton);

        // Initial position of 150 pixels; loadConfiguration may replace it with the stored value.
        displaySplitPane.setDividerLocation(150);
        // Any property change of the split pane, not only a divider move, writes the current
        // divider position into the configuration.
        displaySplitPane.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                displaySplitPanePropertyChange(evt);
            }
        });

        // Each selection change refreshes the status area for the newly selected forum.
        forumsTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
                forumsTreeValueChanged(evt);
            }
        });

        // The popup trigger is checked on both press and release because platforms differ in which
        // of the two carries it.
        forumsTree.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                forumsTreeMouseReleased(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                forumsTreeMousePressed(evt);
            }
        });

        jScrollPane3.setViewportView(forumsTree);

        // Left side holds the forum tree; the right side holds the status area.
        displaySplitPane.setLeftComponent(jScrollPane3);

        // The vertical scroll bar stays visible even when the status text is short.
        jScrollPane5.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        logTextArea.setColumns(20);
        // Read-only: only Updater appends to it and only forumsTreeValueChanged empties it.
        logTextArea.setEditable(false);
        logTextArea.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 12));
        logTextArea.setRows(5);
        jScrollPane5.setViewportView(logTextArea);

        displaySplitPane.setRightComponent(jScrollPane5);

        jMenu1.setMnemonic('F');
        jMenu1.setText("File");
        exitMenuItem.setMnemonic('x');
        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });

        jMenu1.add(exitMenuItem);

        jMenuBar1.add(jMenu1);
        jMenu3.setMnemonic('o');
        jMenu3.setText("Forums");
        manageForumsMenuItem.setMnemonic('M');
        manageForumsMenuItem.setText("Manage Forums...");
        manageForumsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                manageForumsMenuItemActionPerformed(evt);
            }
        });

        jMenu3.add(manageForumsMenuItem);

        lookandfeelMenuItem.setMnemonic('L');
        lookandfeelMenuItem.setText("Look and Feel...");
        lookandfeelMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lookandfeelMenuItemActionPerformed(evt);
            }
        });

        jMenu3.add(lookandfeelMenuItem);

        settingsMenuItem.setMnemonic('S');
        settingsMenuItem.setText("Settings...");
        settingsMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                settingsMenuItemActionPerformed(evt);
            }
        });

        jMenu3.add(settingsMenuItem);

        jMenuBar1.add(jMenu3);
        jMenu2.setMnemonic('H');
        jMenu2.setText("Help");
        aboutMenuItem.setMnemonic('A');
        aboutMenuItem.setText("About...");
        aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutMenuItemActionPerformed(evt);
            }
        });

        jMenu2.add(aboutMenuItem);

        jMenuBar1.add(jMenu2);
        // The menu bar holds File, Forums and Help, in that order.
        setJMenuBar(jMenuBar1);
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Frame layout: the toolbar spans the full width, and the split pane keeps 10-pixel
        // margins left and right and stretches from 625 by 420 pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jToolBar1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 645, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(displaySplitPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 625, Short.MAX_VALUE)
                .add(10, 10, 10))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jToolBar1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(displaySplitPane, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                .addContainerGap())
        );
        // Sizes the frame from the preferred sizes set above.
        pack();
    }//GEN-END:initComponents

    /**
     * Stores the position as a decimal string, e.g. 150 becomes "150"; loadConfiguration parses it
     * back with Integer.parseInt. It also fires during startup, when loadConfiguration sets the
     * position and when propagateUIChanges refreshes the pane.
     */
    private void displaySplitPanePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_displaySplitPanePropertyChange
    // Store the new location in the configuration
        Configuration.setDividerLocation(((javax.swing.JSplitPane) evt.getSource()).getDividerLocation() + "");
    }//GEN-LAST:event_displaySplitPanePropertyChange

    private void formWindowIconified(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowIconified
        // Only on Windows, where the tray icon can show the frame again; elsewhere the frame stays
        // iconified as usual.
        if (isWindows) {
            this.setVisible(false);
        }
    }//GEN-LAST:event_formWindowIconified

    private void formWindowActivated(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
        // Raises the window recorded at the last deactivation, so a dialog opened from this frame
        // does not stay hidden behind it.
        if (lastDialogOnScreen != null) {
            lastDialogOnScreen.toFront();
        }
    }//GEN-LAST:event_formWindowActivated

    private void formWindowDeactivated(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowDeactivated
        // The opposite window is the one gaining focus; it is null when focus moves to another
        // application.
        lastDialogOnScreen = evt.getOppositeWindow();
    }//GEN-LAST:event_formWindowDeactivated

    /**
     * Shows the forum popup when the press is the popup trigger. The pointer's screen position is
     * converted into tree coordinates to find the node under it; the root and empty space get no
     * menu. The node is selected first because the menu actions read the tree's selection.
     */
    private void forumsTreeMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_forumsTreeMousePressed
        if (evt.isPopupTrigger()) {
            java.awt.Point p =
                    java.awt.MouseInfo.getPointerInfo().getLocation();
            SwingUtilities.convertPointFromScreen(p, forumsTree);
            javax.swing.tree.TreePath path = forumsTree.getPathForLocation(p.x, p.y);
            if (path != null) {
                if (!(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() instanceof pritavo.conf.Forum)) {
                    return;
                }
                forumsTree.setSelectionPath(path);
                // The menu is placed at the event coordinates, relative to the component that got
                // the press.
                forumsPopupMenu.show((javax.swing.JComponent) evt.getSource(),
                        evt.getX(), evt.getY());
            }
        }
    }//GEN-LAST:event_forumsTreeMousePressed

    private void stopAllBackupsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stopAllBackupsButtonActionPerformed
        sch.stopAllForums();
    }//GEN-LAST:event_stopAllBackupsButtonActionPerformed

    private void lookAndFeelButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lookAndFeelButtonActionPerformed
        fireLookAndFeelDialog();
    }//GEN-LAST:event_lookAndFeelButtonActionPerformed

    private void settingsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_settingsButtonActionPerformed
        fireSettingsDialog();
    }//GEN-LAST:event_settingsButtonActionPerformed

    private void manageForumsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_manageForumsButtonActionPerformed
        fireManageForumsDialog();
    }//GEN-LAST:event_manageForumsButtonActionPerformed

    /**
     * Packs before centering so the dialog's size is known; the modal dialog then blocks this
     * handler until closed.
     */
    private void fireLookAndFeelDialog() {
        lookAndFeelDialog.pack();
        Utils.centerDialogInParent(this, lookAndFeelDialog);
        lookAndFeelDialog.setVisible(true);
    }

    /**
     * Relies on the tree's selection being a forum node, as the popup handlers ensure before
     * showing the menu.
     */
    private void stopBackupNowMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stopBackupNowMenuItemActionPerformed
        javax.swing.tree.TreePath path = forumsTree.getSelectionPath();
        DefaultMutableTreeNode lastnode = (DefaultMutableTreeNode) path.getLastPathComponent();
        Forum forum = (Forum) lastnode.getUserObject();
        sch.stopForum(forum);
    }//GEN-LAST:event_stopBackupNowMenuItemActionPerformed

    private void browseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_browseButtonActionPerformed
        // The chooser opens in the stored backup directory and accepts only directories.
        javax.swing.JFileChooser chooser =
                new javax.swing.JFileChooser(Configuration.getBackupDir());
        chooser.setDialogTitle("Please select the directory where SMF Backup will save the backup files.");
        chooser.setFileSelectionMode(javax.swing.JFileChooser.DIRECTORIES_ONLY);
        // Only an approved choice changes the text field; the configuration changes only when the
        // settings are confirmed with Ok.
        if (chooser.showOpenDialog(settingsDialog) ==
                javax.swing.JFileChooser.APPROVE_OPTION) {
            backupDirectoryTextField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }//GEN-LAST:event_browseButtonActionPerformed

    /**
     * Hands the selected forum to the scheduler for an immediate run.
     */
    private void runBackupNowMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_runBackupNowMenuItemActionPerformed
        javax.swing.tree.TreePath path = forumsTree.getSelectionPath();
        DefaultMutableTreeNode lastnode = (DefaultMutableTreeNode) path.getLastPathComponent();
        Forum forum = (Forum) lastnode.getUserObject();
        sch.runForum(forum);
    }//GEN-LAST:event_runBackupNowMenuItemActionPerformed

    /**
     * Linear search with equals through the configured forums; returns the first matching index or
     * -1 when the forum is absent. For example, the third configured forum yields 2.
     */
    private int getForumPosition(Forum forum) {
        for (int i = 0; i < Configuration.getForumsDefined().size(); i++) {
            if (Configuration.getForumsDefined().elementAt(i).equals(forum)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Loads the forum chosen in the tree into the manage dialog's editor and list, then opens the
     * dialog with it selected. A -1 from getForumPosition makes selectForumInList do nothing.
     */
    private void manageForumMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_manageForumMenuItemActionPerformed
        javax.swing.tree.TreePath path = forumsTree.getSelectionPath();
        DefaultMutableTreeNode lastnode = (DefaultMutableTreeNode) path.getLastPathComponent();
        Forum forum = (Forum) lastnode.getUserObject();
        selectForumInList(getForumPosition(forum));
        fireManageForumsDialog();
    }//GEN-LAST:event_manageForumMenuItemActionPerformed

    private void proxyActiveCheckBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_proxyActiveCheckBoxItemStateChanged
        // DESELECTED disables the host and port fields and SELECTED enables them; the stored
        // values stay in the fields either way.
        if (evt.getStateChange() == java.awt.event.ItemEvent.DESELECTED) {
            proxyServerNameTextField.setEnabled(false);
            proxyServerPortTextField.setEnabled(false);
        }
        if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            proxyServerNameTextField.setEnabled(true);
            proxyServerPortTextField.setEnabled(true);
        }
    }//GEN-LAST:event_proxyActiveCheckBoxItemStateChanged

    /**
     * Copies the dialog into the configuration, applies the logging level at once and saves. Host
     * and port are written only while the proxy is enabled; disabling it keeps the stored host and
     * port as they were.
     */
    private void okSettingsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okSettingsButtonActionPerformed
        Configuration.setBackupDir(backupDirectoryTextField.getText());
        Configuration.setLoggingLevel((String) loggingLevelComboBox.getSelectedItem());
        Main.setLoggingLevel(Configuration.getLoggingLevel());
        if (proxyActiveCheckBox.isSelected()) {
            Configuration.setProxyEnabled(true);
            Configuration.setProxyPort(proxyServerPortTextField.getText());
            Configuration.setProxyHost(proxyServerNameTextField.getText());
        } else {
            Configuration.setProxyEnabled(false);
        }
        Configuration.saveConfiguration();
        settingsDialog.setVisible(false);
    }//GEN-LAST:event_okSettingsButtonActionPerformed

    private void cancelSettingsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelSettingsButtonActionPerformed
        // Drops unsaved edits; fireSettingsDialog reloads every field from the configuration on
        // the next open.
        settingsDialog.setVisible(false);
    }//GEN-LAST:event_cancelSettingsButtonActionPerformed

    /**
     * Reloads every field from the configuration before showing the dialog. The logging level
     * combo is set only when the stored value equals one of its two items, so any other value
     * leaves the previous selection. Selecting the proxy check box fires its listener, which
     * enables the host and port fields; they are disabled below when the proxy is off.
     */
    private void fireSettingsDialog() {
        proxyActiveCheckBox.setSelected(Configuration.isProxyEnabled());
        proxyServerNameTextField.setText(Configuration.getProxyHost());
        proxyServerPortTextField.setText(Configuration.getProxyPort());
        if ("Debug".equals(Configuration.getLoggingLevel())) {
            loggingLevelComboBox.setSelectedItem("Debug");
        }
        if ("Only Severe".equals(Configuration.getLoggingLevel())) {
            loggingLevelComboBox.setSelectedItem("Only Severe");
        }
        backupDirectoryTextField.setText(Configuration.getBackupDir());
        if (!Configuration.isProxyEnabled()) {
            proxyServerNameTextField.setEnabled(false);
            proxyServerPortTextField.setEnabled(false);
        }
        // Packed and centered each time it opens; being modal, the dialog blocks this call until
        // Ok or Cancel hides it.
        settingsDialog.pack();
        pritavo.Utils.centerDialogInParent(this, settingsDialog);
        settingsDialog.setVisible(true);
    }

    private void settingsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_settingsMenuItemActionPerformed
        fireSettingsDialog();
    }//GEN-LAST:event_settingsMenuItemActionPerformed

    private void forumsTreeMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_forumsTreeMouseReleased
    // Depending on the platform the popup trigger comes with the
    // release or with the press of the mouse button

        if (evt.isPopupTrigger()) {
            java.awt.Point p =
                    java.awt.MouseInfo.getPointerInfo().getLocation();
            SwingUtilities.convertPointFromScreen(p, forumsTree);
            javax.swing.tree.TreePath path = forumsTree.getPathForLocation(p.x, p.y);
            if (path != null) {
                if (!(((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject() instanceof pritavo.conf.Forum)) {
                    return;
                }
                // Same selection and placement as on press, so the menu actions find the clicked
                // forum selected.
                forumsTree.setSelectionPath(path);
                forumsPopupMenu.show((javax.swing.JComponent) evt.getSource(),
                        evt.getX(), evt.getY());
            }
        }
    }//GEN-LAST:event_forumsTreeMouseReleased

    /**
     * Appends a forum's pending status lines on the event dispatch thread. The line count minus
     * one is the number of lines shown: an empty area counts 1 line, giving getStatus(0), and an
     * area holding three lines each ending in a break counts 4, giving getStatus(3).
     */
    class Updater implements Runnable {

        JTextArea textArea;
        Forum forum;
        JScrollPane scrollPane;

        /**
         * The forum is fixed when the task is created; run compares it with the selection at the
         * time it runs.
         */
        public Updater(JTextArea textArea, JScrollPane scrollPane, Forum forum) {
            this.textArea = textArea;
            this.forum = forum;
            this.scrollPane = scrollPane;
        }

        public void run() {
            // An update queued for a forum that is no longer selected is dropped, so its lines do
            // not enter the view of the forum selected now.
            DefaultMutableTreeNode selected =
                    (DefaultMutableTreeNode) forumsTree.getLastSelectedPathComponent();
            if (selected == null || selected.getUserObject() != forum) {
                return;
            }
            // Every shown status line ends with a line break, so the area counts one line more
            // than it shows; the lines not yet shown are appended, and nothing here removes text.
            // The area is only emptied when the tree selection changes.
            textArea.append(forum.getStatus(textArea.getLineCount() - 1));
        }
    }

    /**
     * Empties the status area and queues a full refill for the newly selected node; with the area
     * empty the Updater requests lines from 0, so the whole buffer of that forum appears.
     */
    private void forumsTreeValueChanged(javax.swing.event.TreeSelectionEvent evt) {//GEN-FIRST:event_forumsTreeValueChanged
        // A path that only leaves the selection, as when repopulateForumsTree replaces the root,
        // is no forum to show.
        if (!evt.isAddedPath()) {
            return;
        }
        javax.swing.tree.DefaultMutableTreeNode lastnode =
                (javax.swing.tree.DefaultMutableTreeNode) evt.getPath().getLastPathComponent();
        // clear the text area
        logTextArea.setText("");
        // populate from the buffer
        updateLogWindow(lastnode);
    }//GEN-LAST:event_forumsTreeValueChanged

    /**
     * The root is recognised by its user object equalling rootName and gets no status; any other
     * node's user object is cast to Forum. The append happens later, on the event thread, through
     * invokeLater.
     */
    private void updateLogWindow(DefaultMutableTreeNode lastnode) {
        if (lastnode.getUserObject().equals(rootName)) {
            return;
        }
        Forum forum = (Forum) lastnode.getUserObject();
        SwingUtilities.invokeLater(new Updater(logTextArea, jScrollPane5, forum));        
    }

    /**
     * Public entry for refreshing the status view of whatever node is selected; with no selection
     * nothing is queued.
     */
    public void fireLogUpdate() {
        if (forumsTree.getSelectionPath() == null) {
            return;
        }
        updateLogWindow((DefaultMutableTreeNode) forumsTree.getSelectionPath().getLastPathComponent());
    }

    private void cancelChangeLFButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelChangeLFButtonActionPerformed
        // Only hides the dialog; the combo box keeps whatever was picked and the look and feel
        // stays unchanged.
        lookAndFeelDialog.setVisible(false);
    }//GEN-LAST:event_cancelChangeLFButtonActionPerformed

    /**
     * Maps the selected combo index to a class name through lf, applies it, records it in the
     * configuration, hides the dialog and saves. propagateUIChanges reports its own failures, so
     * the name is stored even when applying it failed; errors from the index lookup or from saving
     * are reported by the catch below.
     */
    private void okChangeLFButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_okChangeLFButtonActionPerformed
        try {
            propagateUIChanges(lf[lookAndFeelComboBox.getSelectedIndex()].getClassName());
            Configuration.setLookAndFeel(lf[lookAndFeelComboBox.getSelectedIndex()].getClassName());
            lookAndFeelDialog.setVisible(false);
            Configuration.saveConfiguration();
        } catch (Throwable ile) {
            pritavo.run.ErrorHandler.showError("Unable to apply/save configuration.", ile);
        }
    }//GEN-LAST:event_okChangeLFButtonActionPerformed

    private void lookandfeelMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lookandfeelMenuItemActionPerformed
        fireLookAndFeelDialog();
    }//GEN-LAST:event_lookandfeelMenuItemActionPerformed

    private void closeAboutDialogButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeAboutDialogButtonActionPerformed
        // Hides the modal about dialog, which releases aboutMenuItemActionPerformed.
        aboutDialog.setVisible(false);
    }//GEN-LAST:event_closeAboutDialogButtonActionPerformed

    private void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aboutMenuItemActionPerformed
        // Packed before centering so its size is known, then shown modally.
        aboutDialog.pack();
        Utils.centerDialogInParent(this, aboutDialog);
        aboutDialog.setVisible(true);
    }//GEN-LAST:event_aboutMenuItemActionPerformed

    /**
     * Removes the selected forum, then rebuilds the list and loads the last remaining forum, e.g.
     * removing one of three selects index 1. When the list becomes empty the index is -1, nothing
     * is loaded, and the editor fields are disabled and cleared.
     */
    private void removeForumButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeForumButtonActionPerformed
        Configuration.removeForum((Forum) forumsDefinedList.getSelectedValue());
        repopulateForumsList(Configuration.getForumsDefined().size() - 1);
        if (Configuration.getForumsDefined().size() == 0) {
            setEnabledStateOfManageForumsDialog(false);
        }
    }//GEN-LAST:event_removeForumButtonActionPerformed

    /**
     * Rebuilds the list from the configured forums and loads forum idx into the editor fields; a
     * negative idx or an empty configuration leaves the fields as they are.
     */
    private void repopulateForumsList(int idx) {
        forumsDefinedList.setListData(Configuration.getForumsDefined());
        selectForumInList(idx);
    }

    private void forumsDefinedListMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_forumsDefinedListMouseClicked
        // A single click reloads the editor from the selected row; consuming the event keeps it
        // from being handled further.
        if (evt.getClickCount() == 1) {
            selectForumInList(forumsDefinedList.getSelectedIndex());
            evt.consume();
        }

    }//GEN-LAST:event_forumsDefinedListMouseClicked

    /**
     * Writes the editor fields into the selected Forum object in place and marks the configuration
     * changed, so closing the dialog offers to save.
     */
    private void updateForumButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_updateForumButtonActionPerformed
        Forum forum = (Forum) forumsDefinedList.getSelectedValue();
        forum.setName(forumNameTextField.getText());
        String url = forumURLTextField.getText();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            log.warn("URL not starting with http:// or https://");
            url = "http://" + url;
        }
        forum.setUrl(url);
        forum.setUsername(forumAdminUserNameTextField.getText());
        // Stores the dropdown index, 0 or 1, which selectForumInList passes back to
        // setSelectedIndex.
        forum.setVersion(forumVersionDropDown.getSelectedIndex());
        // The password field's characters are copied into a new String before being stored on the
        // forum.
        forum.setPass(new String(forumAdminPasswordTextField.getPassword()));
        // only the daily schedule is supported
        if (intervalComboBox.getSelectedIndex() == 0) {
            forum.setInterval("daily");
        }
        // sample value as String: 24
        forum.setRepeatEvery(((Integer) repeatAtJSpinner.getValue()).toString());
        // sample value as String: 22:37
        forum.setStartAt(Utils.getHourAsString((java.util.Date) startAtJSpinner.getModel().getValue()));
        forum.setDisableBackups(forumDisableBackupCheckBox.isSelected());
        forum.setDoBackupWhenForumStarts(forumDoBackupAtStartCheckBox.isSelected());
        // Marks the configuration dirty so askSaveConfig asks on close instead of answering No.
        Configuration.setConfigurationChanged();
        // Redraws the list so the edited forum's new values appear in its row.
        forumsDefinedList.repaint();
    }//GEN-LAST:event_updateForumButtonActionPerformed

    private java.awt.Image getPritaVoAppIcon() {
        // Loaded through the toolkit from the same classpath resource as the tray icon and used as
        // the frame icon.
        java.net.URL url = MainWindow.class.getResource("/img/AppIconSmall.gif");
        return java.awt.Toolkit.getDefaultToolkit().getImage(url);
    }

    private void addNewForumButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addNewForumButtonActionPerformed
        // The editor is re-enabled because removing the last forum disabled it.
        addNewForum();
        setEnabledStateOfManageForumsDialog(true);
    }//GEN-LAST:event_addNewForumButtonActionPerformed

    /**
     * Appends a new forum to the configuration, rebuilds the list and loads the new entry, which
     * is last: with two forums defined it becomes index 2.
     */
    public void addNewForum() {
        Configuration.addNewForum();
        Vector forums = Configuration.getForumsDefined();
        forumsDefinedList.setListData(forums);
        selectForumInList(forums.size() - 1);
    }

    public void selectForumInList(int index) {
        // A negative index or an empty configuration does nothing; an index at or past the size
        // would fail in elementAt, so callers pass either -1 or a valid position.
        if (index < 0 || Configuration.getForumsDefined().size() == 0) {
            return;
        }
        // Loads every editor field from the forum and selects its row, so the list and the fields
        // always show the same forum.
        Forum forum = Configuration.getForumsDefined().elementAt(index);
        forumNameTextField.setText(forum.getName());
        forumURLTextField.setText(forum.getUrl());
        forumAdminUserNameTextField.setText(forum.getUsername());
        forumAdminPasswordTextField.setText(forum.getPass());
        forumVersionDropDown.setSelectedIndex(forum.getVersion());
        // only the daily schedule is supported
        if ("daily".equals(forum.getInterval())) {
            intervalComboBox.setSelectedIndex(0);
        }
        // The stored "HH:mm" text is turned into a Date for the spinner through
        // Utils.createDateFromString.
        startAtJSpinner.getModel().setValue(Utils.createDateFromString(forum.getStartAt()));
        // Integer.decode parses the stored repeat text, e.g. "24" gives 24; a non-numeric value
        // throws NumberFormatException.
        repeatAtJSpinner.getModel().setValue(Integer.decode(forum.getRepeatEvery()));
        forumDoBackupAtStartCheckBox.setSelected(forum.isDoBackupWhenForumStarts());
        forumDisableBackupCheckBox.setSelected(forum.isDisableBackups());
        forumsDefinedList.setSelectedIndex(index);
    }

    /**
     * Clicks on the forum selected.
     */
    private void clickOnForum(int index) {
        // Indexes outside 0 to size-1 do nothing, so an empty configuration leaves the tree
        // unselected.
        if (index < 0 || index >= Configuration.getForumsDefined().size()) {
            return;
        }
        // Row 0 is the root, so forum 0 is row 1; selecting it fires forumsTreeValueChanged, which
        // fills the status area.
        forumsTree.setSelectionRow(index + 1);
    }

    private void closeManageForumsButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_closeManageForumsButtonActionPerformed
        // CANCEL_OPTION and CLOSED_OPTION return with the dialog still open and nothing saved or
        // reverted.
        int answer = askSaveConfig();
        // Cancel
        if (answer == javax.swing.JOptionPane.CANCEL_OPTION) {
            return;
        }
        // close dialog
        if (answer == javax.swing.JOptionPane.CLOSED_OPTION) {
            return;
        }
        // Yes --> save the new conf
        if (answer == javax.swing.JOptionPane.YES_OPTION) {
            // Saved settings are pushed to the scheduler so new schedules take effect.
            Configuration.saveConfiguration();
            sch.reloadConfig();
        }
        // No --> revert the settings
        if (answer == javax.swing.JOptionPane.NO_OPTION) {
            // Restores the snapshot taken by Configuration.backupSettings when the dialog opened;
            // when nothing changed askSaveConfig returns NO_OPTION, so this also runs then.
            Configuration.restoreSettings();
        }
        // The tree is rebuilt after either branch, so it reflects the saved or reverted forums,
        // and the first forum is selected again.
        repopulateForumsTree();
        clickOnForum(0);
        manageForumsDialog.setVisible(false);
    }//GEN-LAST:event_closeManageForumsButtonActionPerformed

    /**
     * Asks if we should save the configuration or not.
     * @return YES_OPTION, NO_OPTION, CANCEL_OPTION or CLOSED_OPTION
     */
    public int askSaveConfig() {
        // Prompts only when an edit marked the configuration changed; otherwise answers NO_OPTION
        // without showing anything.
        if (Configuration.isConfigurationChanged()) {
            return javax.swing.JOptionPane.showConfirmDialog(manageForumsDialog,
                    "Do you want to save your changes ?", "Configuration changed",
                    javax.swing.JOptionPane.YES_NO_CANCEL_OPTION);
        }
        return javax.swing.JOptionPane.NO_OPTION;
    }

    /**
     * Enables or disables every forum-editing control, leaving Add and Close usable. Disabling
     * also clears the four text fields; spinners, check boxes and dropdowns keep their values.
     */
    private void setEnabledStateOfManageForumsDialog(boolean enable) {
        removeForumButton.setEnabled(enable);
        updateForumButton.setEnabled(enable);
        forumNameTextField.setEnabled(enable);
        forumURLTextField.setEnabled(enable);
        forumAdminPasswordTextField.setEnabled(enable);
        forumAdminUserNameTextField.setEnabled(enable);
        forumVersionDropDown.setEnabled(enable);
        intervalComboBox.setEnabled(enable);
        startAtJSpinner.setEnabled(enable);
        repeatAtJSpinner.setEnabled(enable);
        forumDoBackupAtStartCheckBox.setEnabled(enable);
        forumDisableBackupCheckBox.setEnabled(enable);
        if (!enable) {
            forumNameTextField.setText("");
            forumURLTextField.setText("");
            forumAdminPasswordTextField.setText("");
            forumAdminUserNameTextField.setText("");
        }
    }

    private void fireManageForumsDialog() {
        // Final local copy of this window so the anonymous Runnable below can refer to it as the
        // parent.
        final MainWindow parent = this;
        // backup settings on dialog run
        Configuration.backupSettings();
        // With no forums the editor starts disabled, so only Add and Close are usable.
        if (Configuration.getForumsDefined().size() == 0) {
            setEnabledStateOfManageForumsDialog(false);
        }
        // Showing the modal dialog is deferred, so the handler that opened it returns before
        // setVisible(true) starts blocking.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                // Packed before centering so the dialog's size is known.
                manageForumsDialog.pack();
                Utils.centerDialogInParent(parent, manageForumsDialog);
                manageForumsDialog.setVisible(true);
            }
        });
    }

    private void manageForumsMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_manageForumsMenuItemActionPerformed
        // Reloads the list and selects the first forum before opening, so the editor never shows a
        // stale entry.
        repopulateForumsList(0);
        fireManageForumsDialog();
    }//GEN-LAST:event_manageForumsMenuItemActionPerformed

    private void formWindowClosed(final java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        // Reached after the frame is disposed by its close button, handing the scheduler to the
        // application exit routine.
        Utils.exitApplication(sch);
    }//GEN-LAST:event_formWindowClosed

    private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitMenuItemActionPerformed
        Utils.exitApplication(sch);
    }//GEN-LAST:event_exitMenuItemActionPerformed

    /**
     * Action handling for the system tray popup menu.
     */
    public void actionPerformed(ActionEvent e) {
        // Menu items carry their text as action command, so these two branches match the tray menu
        // items "Show Window" and "Quit"; the window is made visible before its state is set back
        // to normal.
        if (e.getActionCommand().equals("Show Window")) {
            this.setVisible(true);
            this.setState(java.awt.Frame.NORMAL);
        }
        if (e.getActionCommand().equals("Quit")) {
            Utils.exitApplication(sch);
        }
        // Toggles the frame: a visible frame is iconified and hidden, a hidden one is shown and
        // restored. Other commands are ignored.
        if (e.getActionCommand().equals("PressAction")) {
            if (this.isVisible()) {
                this.setState(java.awt.Frame.ICONIFIED);
                this.setVisible(false);
            } else {
                this.setVisible(true);
                this.setState(java.awt.Frame.NORMAL);
            }
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JDialog aboutDialog;
    private javax.swing.JMenuItem aboutMenuItem;
    private javax.swing.JTextArea ackTextArea;
    private javax.swing.JButton addNewForumButton;
    private javax.swing.JTextField backupDirectoryTextField;
    private javax.swing.JButton browseButton;
    private javax.swing.JButton cancelChangeLFButton;
    private javax.swing.JButton cancelSettingsButton;
    private javax.swing.JButton closeAboutDialogButton;
    private javax.swing.JButton closeManageForumsButton;
    private javax.swing.JSplitPane displaySplitPane;
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JPasswordField forumAdminPasswordTextField;
    private javax.swing.JTextField forumAdminUserNameTextField;
    private javax.swing.JCheckBox forumDisableBackupCheckBox;
    private javax.swing.JCheckBox forumDoBackupAtStartCheckBox;
    private javax.swing.JTextField forumNameTextField;
    private javax.swing.JTextField forumURLTextField;
    private javax.swing.JComboBox forumVersionDropDown;
    /**
     * The manage dialog's forum list; its index matches the position in Configuration's forum
     * collection.
     */
    private javax.swing.JList forumsDefinedList;
    private javax.swing.JPopupMenu forumsPopupMenu;
    /**
     * Tree with a root and one Forum node per configured forum; forum i is at row i + 1.
     */
    private javax.swing.JTree forumsTree;
    private javax.swing.JComboBox intervalComboBox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JMenu jMenu3;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JScrollPane jScrollPane5;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JToolBar jToolBar1;
    /**
     * Status area for the selected forum; Updater appends to it and forumsTreeValueChanged empties
     * it.
     */
    private javax.swing.JTextArea logTextArea;
    private javax.swing.JComboBox loggingLevelComboBox;
    private javax.swing.JButton lookAndFeelButton;
    /**
     * Items are look and feel names in the same order as lf.
     */
    private javax.swing.JComboBox lookAndFeelComboBox;
    private javax.swing.JDialog lookAndFeelDialog;
    private javax.swing.JMenuItem lookandfeelMenuItem;
    private javax.swing.JMenuItem manageForumMenuItem;
    private javax.swing.JButton manageForumsButton;
    private javax.swing.JDialog manageForumsDialog;
    private javax.swing.JMenuItem manageForumsMenuItem;
    private javax.swing.JButton okChangeLFButton;
    private javax.swing.JButton okSettingsButton;
    private javax.swing.JCheckBox proxyActiveCheckBox;
    private javax.swing.JTextField proxyServerNameTextField;
    private javax.swing.JTextField proxyServerPortTextField;
    private javax.swing.JButton removeForumButton;
    /**
     * Repeat interval in hours, 1 to 72.
     */
    private javax.swing.JSpinner repeatAtJSpinner;
    private javax.swing.JMenuItem runBackupNowMenuItem;
    private javax.swing.JButton settingsButton;
    private javax.swing.JDialog settingsDialog;
    private javax.swing.JMenuItem settingsMenuItem;
    /**
     * Start time shown as HH:mm; only the hour and minute of its Date value are used.
     */
    private javax.swing.JSpinner startAtJSpinner;
    private javax.swing.JButton stopAllBackupsButton;
    private javax.swing.JMenuItem stopBackupNowMenuItem;
    private javax.swing.JButton updateForumButton;
    private javax.swing.JLabel versionLabel;
    // End of variables declaration//GEN-END:variables
}
