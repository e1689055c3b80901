/*
 * Extends the standard desktop manager so that a menu lists the open internal frames as radio
 * items, and the main frame's title shows the active one. Activating a frame adds or selects its
 * item. Closing a frame removes the item and selects the frame of the last item left. Choosing an
 * item activates and restores its frame. Frames, menu items and the contains check are all keyed
 * by frame title, so two frames with the same title share one entry.
 */
package com.welvalio.administrator.gui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.DefaultDesktopManager;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

/**
 * <p>Description: A class for manage windows </p>
 */
public class GuiDesktopManager extends DefaultDesktopManager implements ActionListener {
    JMenu windowMenu;
    ButtonGroup windowGroup = new ButtonGroup();
    /**
     * Maps a frame title to its JInternalFrame. itemHash maps the same title to its menu item, and
     * the two tables are updated together.
     */
    Hashtable windowHash = new Hashtable();
    Hashtable itemHash = new Hashtable();
    Frame guiFrame;
    String guiTitle;

    public GuiDesktopManager(JMenu menu,Frame theFrame) {
        guiFrame=theFrame;
        // Keeps the base title so each activation can rebuild the title from it rather than
        // appending to it again.
        guiTitle=theFrame.getTitle();
        windowMenu=menu;
    }

    public void actionPerformed(ActionEvent e) {
        // The exact-class test accepts only JRadioButtonMenuItem sources, not subclasses.
        if (e.getSource().getClass() == JRadioButtonMenuItem.class) {
            JInternalFrame f = (JInternalFrame) windowHash.get( ( (JMenuItem) e.getSource()).getText());
            if (f != null) {
                activateFrame(f);
                try {
                    // A minimised frame is restored before it is selected and brought to the
                    // front.
                    if (f.isIcon()) f.setIcon(false);
                    windowListSelect(f);
                } catch (Exception ex) {
                }
            }
        }
    }

    public void activateFrame(JInternalFrame f) {
        // For example, a base title "Admin" and a frame titled "Status" give "Admin - Status".
        guiFrame.setTitle(new String(guiTitle+" - "+f.getTitle()));
        super.activateFrame(f);
        windowListAdd(f);
    }

    public void closeFrame(JInternalFrame f) {
        super.closeFrame(f);
        windowListRemove(f);
        // Restores the plain base title once the last listed frame is closed.
        if(windowHash.size() == 0) guiFrame.setTitle(guiTitle);
    }

    /**
     * Checks whether a frame with this exact title is currently listed.
     */
    public boolean contains(String name_) {
        Enumeration enum_ = windowHash.keys();
        while (enum_.hasMoreElements()) if (((String) enum_.nextElement()).equals(name_)) return true;
        return false;
    }

    void windowListAdd(JInternalFrame f) {
        if (f == null) return;
        if (!windowHash.containsKey(f.getTitle())) {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(f.getTitle());
            windowGroup.add(item);
            windowMenu.add(item);
            item.addActionListener(this);
            // Because the item joins the button group, selecting it clears the previously selected
            // window item.
            item.setSelected(true);
            windowHash.put(f.getTitle(), f);
            itemHash.put(f.getTitle(), item);
        } else windowListSelect(f);
    }

    void windowListRemove(JInternalFrame f) {
        if (f != null) {
            windowHash.remove(f.getTitle());
            JRadioButtonMenuItem item = (JRadioButtonMenuItem) itemHash.get(f.getTitle());
            if (item != null) {
                item.removeActionListener(this);
                windowGroup.remove(item);
                windowMenu.remove(item);
                itemHash.remove(f.getTitle());
            }
            if (itemHash.size() > 0) {
                // Treats the menu's last item as one of these radio items. The cast fails if the
                // menu ends with any other kind of item.
                item = (JRadioButtonMenuItem) windowMenu.getItem(windowMenu.getItemCount() - 1);
                windowListSelect( (JInternalFrame) windowHash.get(item.getText()));
            }
        }
    }

    /**
     * The frame must already be listed, because its item is looked up by title and dereferenced.
     */
    void windowListSelect(JInternalFrame f) {
        if (f == null) return;
        try {
            // A vetoed selection is ignored, and the frame is still brought to the front.
            f.setSelected(true);
        } catch (Exception ex2) {}
        f.moveToFront();
        ((JRadioButtonMenuItem) itemHash.get(f.getTitle())).setSelected(true);
    }
}
