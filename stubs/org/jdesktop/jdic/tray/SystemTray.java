/*
 * Stand-in for the JDIC tray class org.jdesktop.jdic.tray.SystemTray, which no package registry
 * serves. It holds only the members that pritavo.MainWindow calls and hands each icon on to the
 * JDK's own java.awt.SystemTray where the desktop has a tray; elsewhere an added icon is not shown.
 */
package org.jdesktop.jdic.tray;

import java.awt.AWTException;

public class SystemTray {

    private static final SystemTray defaultSystemTray = new SystemTray();

    private SystemTray() {
    }

    public static SystemTray getDefaultSystemTray() {
        return defaultSystemTray;
    }

    public void addTrayIcon(TrayIcon trayIcon) {
        if (!java.awt.SystemTray.isSupported()) {
            return;
        }
        try {
            java.awt.SystemTray.getSystemTray().add(trayIcon.createAwtTrayIcon());
        } catch (AWTException e) {
            throw new IllegalStateException("Unable to add the tray icon.", e);
        }
    }
}
