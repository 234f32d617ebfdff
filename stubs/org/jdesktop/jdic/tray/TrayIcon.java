/*
 * Stand-in for the JDIC tray class org.jdesktop.jdic.tray.TrayIcon, which no package registry
 * serves. It holds only the members that pritavo.MainWindow calls. Shown through the JDK's
 * java.awt.TrayIcon: a click on the icon sends the action command "PressAction" to the
 * listeners, and the popup trigger opens the Swing popup menu.
 */
package org.jdesktop.jdic.tray;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

public class TrayIcon {

    private final Icon icon;
    private final String caption;
    private final JPopupMenu popup;
    private final List<ActionListener> actionListeners = new ArrayList<ActionListener>();
    private boolean iconAutoSize;

    public TrayIcon(Icon icon, String caption, JPopupMenu popup) {
        this.icon = icon;
        this.caption = caption;
        this.popup = popup;
    }

    public void setIconAutoSize(boolean autoSize) {
        this.iconAutoSize = autoSize;
    }

    public void addActionListener(ActionListener listener) {
        actionListeners.add(listener);
    }

    java.awt.TrayIcon createAwtTrayIcon() {
        BufferedImage image = new BufferedImage(Math.max(1, icon.getIconWidth()),
                Math.max(1, icon.getIconHeight()), BufferedImage.TYPE_INT_ARGB);
        icon.paintIcon(null, image.getGraphics(), 0, 0);
        java.awt.TrayIcon awtIcon = new java.awt.TrayIcon(image, caption);
        awtIcon.setImageAutoSize(iconAutoSize);
        awtIcon.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    ActionEvent press = new ActionEvent(TrayIcon.this,
                            ActionEvent.ACTION_PERFORMED, "PressAction");
                    for (ActionListener listener : actionListeners) {
                        listener.actionPerformed(press);
                    }
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger() && popup != null) {
                    popup.setLocation(e.getX(), e.getY());
                    popup.setInvoker(popup);
                    popup.setVisible(true);
                }
            }
        });
        return awtIcon;
    }
}
