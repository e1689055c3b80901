/*
 * Shows an internal frame that asks whether to copy one file to a given output path, then performs
 * the copy with a byte-count progress bar. The constructor stores the source name, the length and
 * the destination. It builds the message, destination field, question, progress bar and Yes/No
 * buttons, and routes all three buttons through one SymAction listener. Yes starts a new thread
 * that runs runCopy, which calls the static copy and, on success, replaces Yes and No with Close.
 * No, or a failed copy, hides the frame and writes the LABEL_Nofile text into the caller's text
 * field when one was given.
 */
package com.welvalio.administrator.telnet;

import java.io.File;
import java.io.IOException;

import unnamed.Administrator;

public class CopyFileProgressBar extends javax.swing.JInternalFrame {

    File inputFile, outputFile;
    java.io.FileReader in;
    java.io.FileWriter out;
    java.io.BufferedReader buffIn;
    java.io.BufferedWriter buffOut;
    /**
     * The caller's text field, which may be null; on refusal or failure it receives the
     * LABEL_Nofile text.
     */
    javax.swing.JTextField JTF = null;
    String INPUT = null, OUTPUT = null;
    /**
     * Only checked against zero in runCopy; the progress bar maximum comes from the input stream
     * instead.
     */
    long LEN = 0;
    String copyInfo = copyFileProgressBarBundle.getString("CopyFile_Info");

    javax.swing.JProgressBar progressBar = null;
    javax.swing.JPanel jp_North = new javax.swing.JPanel();
    javax.swing.JPanel jp_Center = new javax.swing.JPanel();
    javax.swing.JPanel jp_South = new javax.swing.JPanel();
    javax.swing.JPanel jpCenterLine1 = new javax.swing.JPanel();
    javax.swing.JPanel jpCenterLine2 = new javax.swing.JPanel();
    javax.swing.JPanel jpSouthLine1 = new javax.swing.JPanel();
    javax.swing.JPanel jpSouthLine2 = new javax.swing.JPanel();
    javax.swing.JPanel jpSouthLine3 = new javax.swing.JPanel();
    javax.swing.JTextField jtf_Output = new javax.swing.JTextField();
    javax.swing.JLabel jl_Title = new javax.swing.JLabel();
    javax.swing.JLabel jl_Question = new javax.swing.JLabel("");
    javax.swing.JButton jb_No = new javax.swing.JButton(copyFileProgressBarBundle.getString("Button_text"));
    javax.swing.JButton jb_Yes = new javax.swing.JButton(copyFileProgressBarBundle.getString("Button_Yes_Text"));
    /**
     * Not placed in any panel until a copy succeeds, when runCopy puts it in place of Yes and No.
     */
    javax.swing.JButton jb_Close = new javax.swing.JButton(copyFileProgressBarBundle.getString("Button_Close_Text"));
    javax.swing.JTextPane textPane = new javax.swing.JTextPane();

    static java.util.ResourceBundle copyFileProgressBarBundle =
    java.util.ResourceBundle.getBundle("com.welvalio.administrator.telnet.CopyFileProgressBarBundle");

    public CopyFileProgressBar(String inputName, long len,String outputName, javax.swing.JTextField inputText)
	{
		// The four false flags make the frame not resizable, closable, maximizable or iconifiable,
		// so the buttons are the only way to end it.
		super(copyFileProgressBarBundle.getString("CopyFile_title"),false,false,false,false);

		getContentPane().setLayout(new java.awt.BorderLayout());

		setSize(450,250);
		setVisible(true);

		JTF = inputText;

		INPUT = inputName;
		OUTPUT = outputName;
		LEN = len;

		// North
		jl_Title.setText(copyFileProgressBarBundle.getString("LabelCopy_text"));
		jp_North.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
		jp_North.add(jl_Title);
		getContentPane().add("North", jp_North);

		// Center
		textPane.setDocument(new javax.swing.text.DefaultStyledDocument());
		textPane.setEditable(false);
		textPane.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
		textPane.setBackground(getBackground());

		javax.swing.text.SimpleAttributeSet sAS = new javax.swing.text.SimpleAttributeSet();

		javax.swing.text.AbstractDocument doc = (javax.swing.text.DefaultStyledDocument) getEditor().getDocument();
		try
			{
				// Inserting at the current length of the fresh document appends the message; the
				// BadLocationException it declares is ignored.
				doc.insertString(doc.getLength(), copyInfo, sAS);
			}
		catch (javax.swing.text.BadLocationException e1)
			{
			}
		jpCenterLine1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
		jpCenterLine1.add(textPane);

		jpCenterLine2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
		jtf_Output.setText(OUTPUT);
		jtf_Output.setEditable(false);
		jpCenterLine2.add(jtf_Output);

		jp_Center.setLayout(new java.awt.GridLayout(2, 1));
		jp_Center.add(jpCenterLine1);
		jp_Center.add(jpCenterLine2);
		getContentPane().add("Center", jp_Center);

		// South
		jpSouthLine1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
		jl_Question.setText(copyFileProgressBarBundle.getString("LABEL_Question_text"));
		jpSouthLine1.add(jl_Question);

		jpSouthLine2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
		// The 0 to 100 range is only initial, because copy resets the minimum and maximum to the
		// byte count.
		progressBar = new javax.swing.JProgressBar(0,100);
		progressBar.setValue(0);
		progressBar.setStringPainted(true);
		progressBar.setBorderPainted(true);
		jpSouthLine2.add(progressBar);

		jpSouthLine3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER));
		jpSouthLine3.add(jb_Yes);
		jpSouthLine3.add(jb_No);

		jp_South.setLayout(new java.awt.GridLayout(3, 1));
		jp_South.add(jpSouthLine1);
		jp_South.add(jpSouthLine2);
		jp_South.add(jpSouthLine3);
		getContentPane().add("South", jp_South);

		SymAction lSymAction = new SymAction();
		jb_No.addActionListener(lSymAction);
		jb_Yes.addActionListener(lSymAction);
		jb_Close.addActionListener(lSymAction);


		// Useful commande
		setFrameIcon(new javax.swing.ImageIcon(
			loadImage(com.welvalio.administrator.PictureAdministrator.GUIFRAME_MAIN_ICON)));
		setVisible(true);
	}

    /**
     * Reports the failure in an error dialog, then sets the caller's field to LABEL_Nofile and
     * hides the frame; the exception's own text is not shown.
     */
    public void JOptionPaneAccesFile(Exception e)
	{
		com.welvalio.administrator.gui.GuiUtility.showInternalMessageDialog(
			getDesktopPane(),
			new String(copyFileProgressBarBundle.getString("Label_nocopy")),
			copyFileProgressBarBundle.getString("Label_Error_IO"),
			javax.swing.JOptionPane.ERROR_MESSAGE);

		if ( JTF != null )
			{
				JTF.setText(copyFileProgressBarBundle.getString("LABEL_Nofile"));
			}
		setVisible(false);
	}

     /**
      * Streams the file in 256-byte blocks and sets the bar's value to the running byte total;
      * with a null bar nothing is copied. The maximum is the input's available() count, so for a
      * file reporting 1000 bytes the value goes 256, 512, 768, 1000. Both streams that were opened
      * are closed in finally, even when opening the output or a write fails, and the IOException
      * then propagates to the caller.
      */
     public static void copy(javax.swing.JProgressBar progressBar , String inputName,String outputName) throws IOException
	{
		java.io.FileInputStream  t_input  = null;
		java.io.FileOutputStream t_output = null;
		int total = 0;

		if ( progressBar == null )
			{
				return;
			}
		progressBar.setMinimum(0);

		Administrator.debug(new StringBuffer("Copy file from :").append(inputName).toString());
		Administrator.debug(new StringBuffer("    \t to:").append(outputName).toString());

		try
			{
				t_input = new java.io.FileInputStream(new java.io.File(inputName));
				t_output = new java.io.FileOutputStream(outputName);
				progressBar.setMaximum(t_input.available());
				byte[] buffer            = new byte[256];
				int    counter           = 0;

				// read returns -1 at end of file, which ends the loop.
				while ((counter = t_input.read(buffer)) > 0)
					{
						t_output.write(buffer,0, counter);
						total += counter;
						progressBar.setValue(total);
					}
			}

		finally
			{
				if ( t_input != null )
					{
						t_input.close();
					}
				if ( t_output != null )
					{
						t_output.close();
					}
			}
	}

    private javax.swing.JPanel createHorizontalEmptyPanel()
	{
		return new javax.swing.JPanel()
			{
				public java.awt.Dimension getPreferredSize()
				{
					return new java.awt.Dimension(40,5);
				}
				public java.awt.Dimension getMinimumSize()
				{
					return new java.awt.Dimension(40,5);
				}
				public java.awt.Dimension getMaximumSize()
				{
					return new java.awt.Dimension(40,5);
				}
			};
	}

    private javax.swing.JPanel createVerticalEmptyPanel()
	{
		return new javax.swing.JPanel()
			{
				public java.awt.Dimension getPreferredSize()
				{
					return new java.awt.Dimension(5,5);
				}
				public java.awt.Dimension getMinimumSize()
				{
					return new java.awt.Dimension(5,5);
				}
				public java.awt.Dimension getMaximumSize()
				{
					return new java.awt.Dimension(5,5);
				}
			};
	}

    public javax.swing.text.JTextComponent getEditor()
	{
		return textPane;
    }

    /**
     * Close only hides the frame after a finished copy.
     */
    void jb_Close_actionPerformed(java.awt.event.ActionEvent event)
	{
		// END JOB
		setVisible(false);
    }

    /**
     * Refusing hides the frame without copying and marks the caller's field with LABEL_Nofile.
     */
    void jb_No_actionPerformed(java.awt.event.ActionEvent event)
	{
		setVisible(false);

		if ( JTF != null )
			{
				JTF.setText(copyFileProgressBarBundle.getString("LABEL_Nofile"));
			}
    }

    void jb_Yes_actionPerformed(java.awt.event.ActionEvent event)
	{
		// to copy, away from the event thread so that the progress bar is painted meanwhile
		new Thread()
			{
				public void run()
				{
					runCopy();
				}
			}.start();
    }

    /**
     * Tries a class-path resource first, then falls back to Toolkit.getImage with the same string
     * as a file name.
     */
    public java.awt.Image loadImage(String imageLink)
    {
		try
			{
				return createImage( (java.awt.image.ImageProducer) getClass().getResource(imageLink).getContent() );
			}
		catch(Exception e)
			{
				return java.awt.Toolkit.getDefaultToolkit().getImage(imageLink);
			}
    }

    /**
     * Does nothing when either name is null or the length is zero, which leaves the question on
     * screen. After a successful copy, the button row is rebuilt and revalidated so that Close
     * takes the place of Yes and No, and then the frame is shown again.
     */
    public void runCopy()
	{
		if ( INPUT != null && OUTPUT != null && LEN != 0 )
			{
				try
					{
						copy(progressBar , INPUT,OUTPUT);
						jpSouthLine3.remove(jb_Yes);
						jpSouthLine3.remove(jb_No);
						jpSouthLine3.add(jb_Close);
						jpSouthLine3.revalidate();
						jb_Close.requestFocus();
						setVisible(true);
						this.show();
					}
				catch (java.io.IOException e)
					{
						Administrator.debug(new StringBuffer("FILE COPY : ").append(e).append(e.getMessage()).toString());
						JOptionPaneAccesFile(e);
					}
			}
    }

    /**
     * Dispatches by source to the handler of each of the three buttons; events from any other
     * source are ignored.
     */
    class SymAction implements java.awt.event.ActionListener
    {
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();

			if (object == jb_No)
				jb_No_actionPerformed(event);
			else if (object == jb_Yes)
				jb_Yes_actionPerformed(event);
			else if (object == jb_Close)
				jb_Close_actionPerformed(event);
		}
	}
}
