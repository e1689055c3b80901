/*
 * Shows an HTML file from the working directory inside a closable Swing internal frame, with a
 * close button and, in extended mode, a checkbox that reports the show-at-start choice back to the
 * owning GuiFrame. The constructor builds the button row, loads the page into a read-only
 * JEditorPane and shows the frame. Clicked links then either go to the document's frame handling
 * or replace the page. A focus adapter passes focus on the frame to the close button.
 */
package com.welvalio.administrator.gui.html;

import com.welvalio.administrator.PictureAdministrator;
import com.welvalio.administrator.gui.GuiFrame;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.ImageProducer;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import unnamed.Administrator;

public class HtmlFrame extends JInternalFrame implements ActionListener, ItemListener
{
  JEditorPane html;
  JButton closeButton;
  JCheckBox startCheck;
  String filename;
  GuiFrame frame;
  /**
   * Loaded once and shared by all instances; every label and the tooltip are looked up here by
   * key.
   */
  static ResourceBundle htmlFrameBundle=ResourceBundle.getBundle("com.welvalio.administrator.gui.html.HtmlFrameBundle");

  
    public HtmlFrame (String title, String file,boolean extended,GuiFrame frame)
  {
		filename = file;
	  this.frame=frame;
	  this.setIconifiable(true);
		this.setResizable(true);
		setClosable(true);
		setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout(0, 0));
    JPanel closePanel = new JPanel();
    JPanel buttonPanel = new JPanel();
    // Extended mode uses three cells: the checkbox, the close panel and an empty filler panel.
    // Otherwise one cell holds only the close panel, and the checkbox is created and listened to
    // but never added.
    if (extended)
      buttonPanel.setLayout(new GridLayout(1,3));
    else
      buttonPanel.setLayout(new GridLayout(1,1));

    startCheck= new JCheckBox(htmlFrameBundle.getString("HtmlFrame_Start_text"));
    // Starts ticked, and item events fire only on a change, so GuiFrame hears nothing until the
    // user unticks it.
    startCheck.setSelected(true);
    startCheck.addItemListener(this);

    closePanel.setLayout(new FlowLayout());
    closeButton = new JButton(htmlFrameBundle.getString("HtmlFrame_closeButton_text"));
    closeButton.addActionListener(this);
    
    if (extended)
    {
      buttonPanel.add(startCheck);
      closePanel.add(closeButton);
      buttonPanel.add(closePanel);
      buttonPanel.add(new JPanel());
    }
    else
    {
      closePanel.add(closeButton);
      buttonPanel.add(closePanel);
    }
    getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);
		setFrameIcon( new ImageIcon( loadImage( PictureAdministrator.REMOTECOMFRAME_INFOICON) ));
		closeButton.requestFocus();
	  this.setTitle(title);
		this.setToolTipText(htmlFrameBundle.getString("HtmlFrame_toolTipText"));
    this.setSize(505,305);

    try
    {
      URL newUrl = null;
      // Help file is resolved relative to the working directory
      String targetDescription = "http://blank";
      // A null or empty name keeps the placeholder target. Example: user.dir /home/u, separator
      // "/" and file help/a.html give file:/home/u/help/a.html.
      if (filename != null && filename.length() > 0)
      {
         targetDescription ="file:"+System.getProperty("user.dir")+System.getProperty("file.separator")+filename;
      }
      Administrator.debug("Visualisation de l'aide : "+filename);
      try
          {
              newUrl = new URL(targetDescription);
          }

          catch (Exception e)
          {
              System.err.println("Failed to open " + targetDescription);
	      newUrl=null;
          }
     // If URL construction failed, no editor or scroller is added, html stays null and the frame
     // shows only the buttons.
     if(newUrl!=null)
     {
      // This constructor loads the page at once and can throw IOException; that is caught below
      // and skips adding the scroller.
      html=new JEditorPane(newUrl);
	html.setEditable(false);
	html.setContentType("text/html");
	html.addHyperlinkListener(createHyperLinkListener());
	JScrollPane scroller = new JScrollPane();
	scroller.setAutoscrolls(true);
	scroller.getViewport().add(html);
	this.getContentPane().add(scroller,java.awt.BorderLayout.CENTER);
     }
    }
    catch (MalformedURLException ee)
    {	Administrator.debug("Malformed URL: "+ee);
     }
    catch (IOException ee)
    {
	Administrator.debug("IOException: "+ee);
    }
     this.setNextFocusableComponent(closeButton);
     closeButton.requestFocus();
     this.show();		
	 this.addFocusListener(new SymFocus(this));
   
  }

  void HtmlFrame_focusGained(java.awt.event.FocusEvent event) {
		HtmlFrame_focusGained_Interaction1(event);
	}

	void HtmlFrame_focusGained_Interaction1(java.awt.event.FocusEvent event) {
		try   {
			this.focusCloseButton();
		}
		catch (Exception e) {}
	}
// Gestion de l'acces au click sur Action.

  public void actionPerformed(ActionEvent e)
	  {	try   {
			if (e.getSource() == closeButton)	
			{  
			     // Has the same effect as the title-bar close, since the close operation is
			     // DISPOSE_ON_CLOSE.
			     dispose();
			}
		  }
		  catch (Exception ee)  {}
  }

    public HyperlinkListener createHyperLinkListener() {

	    return new HyperlinkListener() {

		    public void hyperlinkUpdate(HyperlinkEvent e)
		    {
			// Only clicks are handled; hover enter and exit events are ignored. Frame-targeted
			// links are passed to the HTMLDocument so that only the target frame reloads. Any
			// other link replaces the whole page, and a failed load is logged while the current
			// page stays.
			if(e.getEventType() ==HyperlinkEvent.EventType.ACTIVATED){
			    if (e instanceof HTMLFrameHyperlinkEvent) {
				((HTMLDocument)html.getDocument()).
				    processHTMLFrameHyperlinkEvent(
								    (HTMLFrameHyperlinkEvent)e);
			    } else {
				try {
				    html.setPage(e.getURL());
				} 
				catch (IOException io) {
				    Administrator.debug("IOE: "+io+"  "+e.getURL());
				}
			    }
			}}
		};
    }  
   public void focusCloseButton() 
   { 
    	closeButton.requestFocus();
   }
   
  public void itemStateChanged(ItemEvent e)
	 {
		// Sends the current state rather than the change, so GuiFrame gets true or false on each
		// toggle.
		frame.setHelpAtStarting(startCheck.isSelected());
	 }


	 static class SymFocus extends java.awt.event.FocusAdapter
	 {	private final HtmlFrame adaptee;
		  SymFocus(HtmlFrame adaptee) 
			{	
				this.adaptee=adaptee;
				
			}
			  public void focusGained(java.awt.event.FocusEvent event)
				{	Object object = event.getSource();
					// Reacts only when the frame itself gained focus, not a child component.
					if (object == adaptee)  adaptee.HtmlFrame_focusGained(event);
				}
	 }
	 protected java.awt.Image loadImage(String fname) {
		try {
		// Tries the classpath resource as an ImageProducer. A missing resource (null from
		// getResource) or content of another type lands in the catch, which asks the Toolkit to
		// read fname as a file path instead.
		return createImage((java.awt.image.ImageProducer)
		                    getClass().getResource(fname).getContent());
		}
			catch (Exception e) {
			  return java.awt.Toolkit.getDefaultToolkit().getImage(fname);
			}
	}
}
