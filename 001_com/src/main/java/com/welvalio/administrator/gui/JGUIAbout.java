/*
 * Builds and shows an About box as a Swing internal frame: an OK button at the bottom, spacer
 * panels, an optional icon on the left, and a body that is either a supplied component or text
 * split into lines. Constructors chain from the no-argument one through the title and frame-icon
 * ones, and each packs and shows the frame again after adding its part. Lines of text that contain
 * "www" become labels that open a browser when pressed. When enabled, pressing the left icon with
 * Ctrl and the right mouse button opens a second About frame, centered over this one on the
 * desktop's modal layer.
 */
package com.welvalio.administrator.gui;

import com.welvalio.administrator.explorer.html.WebBrowser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import unnamed.Administrator;

public class JGUIAbout extends JInternalFrame {

    /**
     * Copied into each JClickLabel when setAboutIcon runs, so it must be set before that call, as
     * the flag-taking constructors do.
     */
    boolean actionClick = false;
    /**
     * The secondary About frame opened by showXcellAbout.
     */
    JGUIAbout xcellabout = null;
    /**
     * About icon given to that secondary frame.
     */
    Icon xcellIconAbout = null;

    Panel center = new Panel();

    /**
     * Label in link style whose text is sent to WebBrowser.displayURL when pressed.
     */
    static class JHyperLabel extends JLabel implements MouseListener
    {
        private final JGUIAbout owner;
        private Cursor handCursor;

        public JHyperLabel(JGUIAbout owner)
        {
            this.owner = owner;
            setForeground(Color.blue);
            Font f = getFont();
            // Keeps the current font name and size but forces plain style.
            setFont(new Font(f.getName(), Font.PLAIN, f.getSize()));
            handCursor = new Cursor(Cursor.HAND_CURSOR);
            setCursor(handCursor);
            addMouseListener(this);
        }
        public JHyperLabel(JGUIAbout owner, String text)
        {
            this(owner);
            setText(text);
        }
        public JHyperLabel(JGUIAbout owner, String text, int horizontalAlignment)
	{
            this(owner, text);
	    setHorizontalAlignment(horizontalAlignment);
        }
        public JHyperLabel(JGUIAbout owner, Icon icon)
        {
            super(icon);
            this.owner = owner;

            handCursor = new Cursor(Cursor.HAND_CURSOR);
            setCursor(handCursor);
        }
  
        public void mouseClicked(MouseEvent e) {}
        public void mouseEntered(MouseEvent e) {}
        public void mouseExited(MouseEvent e) {}
        public void mousePressed(MouseEvent e) {
            String str = getText();
            String webText = str.indexOf("http") < 0 ? "http://" + str : str;
            WebBrowser.displayURL(webText);
        }
        public void mouseReleased(MouseEvent e) {}
    }



    /**
     * Icon label that can open the secondary About frame. Only the icon constructor registers the
     * mouse listener and sets the flag from its argument.
     */
    static class JClickLabel extends JLabel implements MouseListener {

        private final JGUIAbout owner;
        boolean click = false;

        public JClickLabel(JGUIAbout owner) {
            super();
            this.owner = owner;
            click = false;
        }
        public JClickLabel(JGUIAbout owner, String text) {
            super(text);
            this.owner = owner;
            click = false;
        }
        public JClickLabel(JGUIAbout owner, String text, int horizontalAlignment) {
            super(text,horizontalAlignment);
            this.owner = owner;
            click = false;
        }
        public JClickLabel(JGUIAbout owner, Icon image, boolean val) {
            super(image);
            this.owner = owner;
            click = false;
            click = val;
            this.addMouseListener(this);
        }
  
        public void mouseClicked(MouseEvent e) {}
        public void mouseEntered(MouseEvent e) {}
        public void mouseExited(MouseEvent e) {}
        public void mousePressed(MouseEvent e) {
            // ctrl + right button opens the vendor about box
            if( (e.getModifiers() & InputEvent.CTRL_MASK) != 0
                    && (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0 ) {
                Administrator.debug("ctrl click");
                // The gesture does nothing unless the label was built with the flag set to true.
                if(click) {
                    owner.showXcellAbout();
                } 
            }
        }
        public void mouseReleased(MouseEvent e) {}
    }


    /** Empty spacer components placed around the content. */
    static class NorthFiller extends JPanel {}
    static class EastFiller extends JPanel {}
    static class WestFiller extends JPanel {}
    static class EastGap extends JPanel {}


    /**
     * Reads name as a file path through the Toolkit, with no classpath lookup.
     */
    protected Image loadImage(String name) {
        return Toolkit.getDefaultToolkit().getImage(name);
    }


    public JGUIAbout()
    {
        // Closable only: not resizable, maximizable or iconifiable. The frame and about icons come
        // from the current look and feel's UIManager defaults.
        super("About", false, true, false, false);
        buildContent();
        setFrameIcon((Icon) (UIManager.get("Tree.leafIcon")));
        Icon aboutIc = (Icon) (UIManager.get("OptionPane.informationIcon"));
        JLabel label1 = new JLabel(aboutIc);
        // This information icon takes the WEST slot. A later setAboutIcon adds another WEST panel,
        // and BorderLayout lays out only the one added last.
        addContent(label1, BorderLayout.WEST);
        pack();
        setVisible(true);
    }


    /**
     * Shows comp as the body. flag enables the Ctrl+right-click gesture on the about icon, and
     * xcellAboutIcon is kept for the secondary frame.
     */
    public JGUIAbout(String title, Icon frameIcon, Icon aboutIcon, JComponent comp, boolean flag, Icon xcellAboutIcon)
    {
        this(title, frameIcon);
        addContent(comp, BorderLayout.CENTER);
        actionClick = flag;
        if( aboutIcon != null ) {
            setAboutIcon(aboutIcon);
        }
        xcellIconAbout = xcellAboutIcon;
        pack();
        show();
    }


    public JGUIAbout(String title, Icon frameIcon, ImageIcon aboutIcon)
    {
        this(title, frameIcon);
        if( aboutIcon != null ) {
            setAboutIcon(aboutIcon);
        }
        pack();
        show();
    }

    public JGUIAbout(String title, Icon frameIcon, ImageIcon aboutIcon, String text, boolean flag)
    {
        this(title, frameIcon);
        buildText(text);
        actionClick = flag;
        if( aboutIcon != null ) {
            setAboutIcon(aboutIcon);
        }
        pack();
        show();
    }


    /** @param title the title for the GUIAbout */
    public JGUIAbout(String title) {
        this();
        setTitle(title);
        pack();
        show();
    }


    /**
     * @param title the title
     * @param frameIcon icon to display in the title bar
     */
    public JGUIAbout(String title, Icon frameIcon) {
      this(title);
      if (frameIcon!=null) setFrameIcon(frameIcon);
      pack();
      show();
    }


    /**
     * @param text - the text to display in the panel
     */
    public void setText(String text) {
        // Adds a new text panel in CENTER, and BorderLayout then lays this one out in place of any
        // earlier body.
        buildText(text);
    }


    /**
     * Compares by reference, so callers must pass the BorderLayout.WEST constant itself. A WEST
     * component is wrapped between two empty panels for spacing; any other region receives the
     * component directly.
     */
    private void addContent(JComponent component, String direction) {
        if( direction == BorderLayout.WEST ) {
            WestFiller fill = new WestFiller();
            EastGap gap = new EastGap();
            JPanel content = new JPanel();
            content.setLayout(new BorderLayout());
            content.add(fill, BorderLayout.WEST);
            content.add(gap, BorderLayout.EAST);

            content.add(component, BorderLayout.CENTER);
            getContentPane().add(content, direction);
        } else {
            getContentPane().add(component, direction);
        }
    }
    

    private void buildContent() {
        // Gives a 5-pixel horizontal gap between regions.
        getContentPane().setLayout(new BorderLayout(5, 0));

        JButton okButton = new JButton("Ok");
        okButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              try {
                  if( e.getSource().equals(xcellabout) ) xcellabout = null;
                  // setClosed throws PropertyVetoException if a listener vetoes the close. The
                  // exception is swallowed here, so the frame stays open.
                  setClosed(true);
              }
              catch (Exception ex) { }
          }
        });

        NorthFiller nFill = new NorthFiller();
        EastFiller  eFill = new EastFiller();
        JPanel buttonPane = new JPanel();

        buttonPane.setLayout(new FlowLayout());
        buttonPane.add(okButton);
  
        getContentPane().add(nFill, BorderLayout.NORTH);
        getContentPane().add(eFill, BorderLayout.EAST);
        getContentPane().add(buttonPane, BorderLayout.SOUTH);
    }


    /**
     * Splits text on '\n' into rows stacked top to bottom. The text after the last newline is
     * always added, so a trailing newline gives an empty last row.
     */
    private void buildText(String text) { 
        JPanel textPanel = new JPanel();
        textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
  
        int max = text.length();
        String cur = "";
  
        for(int i = 0; i < max; i++){
            if(text.charAt(i) == '\n'){          
                textPanel.add(createLabel(cur));
                cur = "";
            }else{
	        cur += text.charAt(i);
            }
        }
        textPanel.add(createLabel(cur));

        addContent(textPanel, BorderLayout.CENTER);
    }


    protected ImageIcon createIcon(String name) {
        return new ImageIcon(loadImage(name));
    }


    /**
     * Loads name as a file path and shows it as the click label, using the current actionClick.
     */
    public void setAboutIcon(String name) {
        addContent(new JClickLabel(this,createIcon(name),actionClick), BorderLayout.WEST);
    }
    public void setAboutIcon(Icon image) {
        addContent(new JClickLabel(this,image,actionClick), BorderLayout.WEST);
    }



    /**
     * @param name the image file name
     */
    public void setInternalFrameIcon(String name) {
        setFrameIcon(createIcon(name));
    }



    private JPanel createLabel(String txt){
        JPanel lab = new JPanel();
        // Each row gets its own FlowLayout panel, so each line is centered on its own.
        lab.setLayout(new FlowLayout());
        if(webLine(txt)) {
            lab.add(new JHyperLabel(this, txt));
        }else{
            JLabel lab_temp = new JLabel(txt);
            lab_temp.setForeground(Color.black);
            lab.add(lab_temp);
        }
        return lab;
    }


    /**
     * Splits on dots and reports whether any piece contains "www". For example, "Version 1.0"
     * splits into "Version 1" and "0", so it stays plain text.
     */
    private boolean webLine(String txt) {
        boolean flaghttp = false;
        StringTokenizer st = new StringTokenizer(txt,".");
        while (st.hasMoreTokens()) {
            if( st.nextToken().indexOf("www") >= 0 ) flaghttp = true;
        }
        return flaghttp;
    }



    public void showXcellAbout()
    {
        JPanel about = new JPanel( new GridLayout(2,1,3,3));
        about.add( new JLabel("Copyright (c) Sample Vendor (2000-2001)",SwingConstants.CENTER) );
        String www = "www.sampleproduct.example";
        if( www.length() > 0 ) {
            about.add( new JHyperLabel(this,www,SwingConstants.CENTER) );
        } else {
            about.add( new JLabel("Sample Product",SwingConstants.CENTER) );
        }
        if( xcellabout == null ) {
            xcellabout =  new JGUIAbout(getTitle(),getFrameIcon(),xcellIconAbout,about,false,null);
            // MODAL_LAYER keeps the new frame above frames on the default layer.
            getDesktopPane().add(xcellabout,JLayeredPane.MODAL_LAYER);
            Point loc = getLocation();
            Dimension dim = getSize();
            // Centers the new frame over this one. Example: this frame at (100,50), sized 400x300,
            // with a 200x100 child gives (100+200-100, 50+150-50) = (200,150).
            xcellabout.setLocation(loc.x+(int)(dim.getWidth()/2.) - xcellabout.getWidth()/2, 
                                   loc.y+(int)(dim.getHeight()/2.) - xcellabout.getHeight()/2);
        }   
        // Clearing the field means the null check above passes on the next call, which then opens
        // another frame.
        xcellabout = null;
    }
}
