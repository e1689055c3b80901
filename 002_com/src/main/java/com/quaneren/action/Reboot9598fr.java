/*
 * Offers a system restart after installation through a small AWT window with French texts. install
 * builds a frame with a fixed message and two buttons, makes this object their listener, centres
 * and shows the frame, then marks the status ok. actionPerformed runs 95reboot.exe and hides the
 * frame for one button, or only hides it for the other; a failed start sets mark back.
 */
package com.quaneren.action;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Reboot9598fr extends CustomCodeAction implements ActionListener {

  public Button Button_Reboot_Now;
  public Button Button_Reboot_Later;

  public Frame myFrame;

  public String mark = "<no execution -->Reboot9598fr>";

  public Reboot9598fr() {
  }

  /**
   * Only reached after install has created both buttons and registered this listener, so the cast
   * and the comparisons see just those two buttons.
   */
  public void actionPerformed(ActionEvent ae) {
    Button myObjectEvt = (Button) ae.getSource();
    if (myObjectEvt==Button_Reboot_Now) {
      String Command0 = "95reboot.exe" ;
      try {
         // The frame hides whether or not the reboot started; a failed start is printed and
         // turns the status back.
         Process process0 = Runtime.getRuntime().exec(Command0);
                         // waitFor blocks the event thread until the command exits, so the window
                         // stays on screen and unresponsive meanwhile.
                         process0.waitFor();
      } catch(Exception e) {
         System.out.println("-Error-Exec-Process->" + e.toString());
         mark = "<no execution -->Reboot9598fr>";
      }
      myFrame.setVisible(false);
    }
    if (myObjectEvt==Button_Reboot_Later) {
      myFrame.setVisible(false);
    }
  }

  public String getInstallStatusMessage() {
    return mark ;
  }
  /**
   * Needs the component already sized, so it is called after pack; for a 1024x768 screen and a
   * 300x100 frame it returns (362, 334).
   */
  public Point getScreenCenterLocation(Component c){
	Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	Dimension cDim = c.getSize();
	return new Point((screen.width - cDim.width)/2,(screen.height - cDim.height)/2);
	}

  public String getUninstallStatusMessage() {
    return mark ;
  }

  public void install(InstallerProxy ip) {
		String title = "Red\u00E9marrer Maintenant ?";
    // the installer variables are read, but the fixed texts are shown
    ip.getVariable("SAMPLE_ACTION_TITLE");
        String msg = "L'installation de RemoteCOM demande de red\u00E9marrer votre systeme.";
        ip.getVariable("SAMPLE_ACTION_MESSAGE");
   Label l = new Label(msg);

     Button_Reboot_Now  = new Button("Red\u00E9marrer Maintenant");
         Button_Reboot_Now.addActionListener(this);
     Button_Reboot_Later  = new Button("Ne pas Red\u00E9marrer");
         Button_Reboot_Later.addActionListener(this);

			myFrame=new Frame(title);
				myFrame.setLayout(new FlowLayout());
				myFrame.add(l);
				myFrame.add(Button_Reboot_Later);
				myFrame.add(Button_Reboot_Now);
				myFrame.pack();
				myFrame.setLocation(getScreenCenterLocation(myFrame));
                        myFrame.setBackground(Color.lightGray);
                        l.setBackground(Color.lightGray);
				myFrame.show();

              // Set as soon as show returns, so it records that the prompt appeared, not that a
              // reboot ran.
              mark = "<execution ok -->Reboot9598fr>";
  }

  public void uninstall(UninstallerProxy up) {
  }
}
