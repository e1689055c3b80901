/*
 * Shows the panel given at construction in an information dialog over the main panel, titled from
 * the main frame's resource bundle, with a single default option.
 */
package com.welvalio.administrator.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * <p>Description: An action listener for about message.</p>
 */
final class AboutActionListener implements ActionListener {
    private final JPanel panel;

    AboutActionListener(JPanel panel) {
        this.panel = panel;
    }
    public void actionPerformed(ActionEvent e) {
        // A new dialog is built on every action, so changes made to the panel appear the next time
        // it is shown.
        GuiUtility.showInternalConfirmDialog(GuiFrame.mainPanel, panel, GuiFrame.guiFrameBundle.getString("About_info_title"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
    }

}
