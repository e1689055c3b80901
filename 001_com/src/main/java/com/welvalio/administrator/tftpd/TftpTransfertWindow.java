package com.welvalio.administrator.tftpd;

import com.welvalio.administrator.PictureAdministrator;
import com.welvalio.administrator.gui.GuiUtility;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageProducer;
import java.beans.PropertyVetoException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Internal frame that shows the progress of a TFTP transfer.
 */

public class TftpTransfertWindow extends JInternalFrame
{
	/** The maximum length of the file to send. */
	int maxlen = 0;
	/** The JProgressBar for the file send. */
	JProgressBar progress;
	/** The title a message */
	JLabel message;
	/** The status label. */
	JLabel status;
	/** The filename to display info. */
	String filename;
	/** Flag to determine if its an send or receive. */
	boolean send;
	/** The main panel for the components. */
	JPanel mainPanel;
	/** A flag to determine if its the first packet. */
	boolean firstPacket;
	/** The resource bundle. */
	static ResourceBundle tftpTransfertWindowBundle = ResourceBundle.getBundle( "com.welvalio.administrator.tftp.TftpTransfertWindowBundle" );

/**
 * The default construtor of the TftpTransfertWindow.
 * @param active The parent Desktop Pane component.
 * @param host_name The name of the remote host shown in the message.
 * @param is_send The flag to determine if the file is being sent to the remote host.
 */
	TftpTransfertWindow( Component active, String host_name, boolean is_send )
	{
		/* Set the frame standards */
		setClosable( true );
		setIconifiable( true );
		setMaximizable( false );
		setResizable( true );
		setDefaultCloseOperation( DISPOSE_ON_CLOSE );
		/* Add the panel for the items. */
		mainPanel = new JPanel();
		mainPanel.setLayout( new GridLayout( 0, 1, 10, 10 ) );
		try
		{
			setSelected( true );
		}
		catch ( PropertyVetoException p)
		{
		}
		try
		{
			setTitle( "Transfer" );
			message = new JLabel( new String( (is_send == true) ? "Send " : "Receive " ) + host_name, JLabel.CENTER );
			status = new JLabel( "", JLabel.CENTER );
			setTitle(tftpTransfertWindowBundle.getString("TftpTransfertWindow_title")); //$NON-NLS-1$
			setToolTipText(tftpTransfertWindowBundle.getString("TftpTransfertWindow_toolTipText").length() == 0 ? null : tftpTransfertWindowBundle.getString("TftpTransfertWindow_toolTipText")); //$NON-NLS-1$ //$NON-NLS-2$
			setSize(205,305);
		}
		catch( MissingResourceException mre )
		{
			System.err.println( mre );
		}
		getContentPane().setLayout( new FlowLayout( FlowLayout.CENTER, 10, 10 ) );
		getContentPane().add( mainPanel );
		send = is_send;
		firstPacket = true;
		filename = "";
		progress = new JProgressBar();
		progress.setMinimum( 0 );
		progress.setMaximum( 10000 );
		mainPanel.add( message );
		if ( send )
		{
			mainPanel.add( progress );
		}
		mainPanel.add( status );
		setFrameIcon( new ImageIcon( loadImage( PictureAdministrator.GUIFRAME_MAIN_ICON ) ) );
		this.setLocation( GuiUtility.getRandomLocation( this, active ) );
		this.moveToFront();
		this.pack();
		this.show();
	}

	/**
	 * Function that loads the Icon for the frame.
	 * @param name The name of the file.
	 */
	protected Image loadImage( String name )
	{
		Image pic = null;
		try
		{
			pic = createImage( (ImageProducer)getClass().getResource( name ).getContent() );
		}
		catch( Exception ioe )
		{
			pic = Toolkit.getDefaultToolkit().getImage( name );
		}
		return( pic );
	}

/**
 * Function that refreshes the status label at the bottom of the window.
 * @param stat The amount into the stream that the send/receive is.
 */
	public void refreshStatus( int stat )
	{
		status.setText( new String( "'" + filename + "': " + stat ) );
		if ( send )
			progress.setValue( stat );
		if ( status.getSize().width > this.getSize().width )
			pack();
	}

/**
 * Function that sets the JProgressBar to 100%. This is used to indicate an ok transfer.
 */
	public void setComplete()
	{
		/* Set the complete string, and change pack the frame. */
		progress.setValue( progress.getMaximum() );
		status.setText( new String( "'" + filename + "': " + "complete" ) );
		/* Off the event thread setText invalidates the label only later, and pack would keep the old width. */
		status.invalidate();
		pack();
		this.setDefaultCloseOperation( DISPOSE_ON_CLOSE );
	}

/**
 * Function that sets the failure string of the frame.
 * @param failstr The failure string.
 */
	public void setFailure( String failstr )
	{
		status.setText( new String( "'" + filename + "': " + "failed" ) ); //$NON-NLS-1$ //$NON-NLS-2$
		mainPanel.add( new JLabel( failstr, JLabel.CENTER ) );
		this.setDefaultCloseOperation( DISPOSE_ON_CLOSE );
		pack();
	}

/**
 * function to set the filenam that the internal frame is displaying stats about.
 * @param name The filename to use as the filename..
 */
	public void setFilename( String name )
	{
		if ( name.lastIndexOf( System.getProperty( "file.separator" ) ) != -1 ) //$NON-NLS-1$
			filename = name.substring( name.lastIndexOf( System.getProperty( "file.separator" ) )+1 ); //$NON-NLS-1$
		else
			filename = name;
	}

/**
 * Function that sets the maximum size of a file transfer.
 * @param len The lenght of the file to set.
 */
	public void setLength( int len )
	{
		maxlen = len;
		progress.setMaximum( maxlen );
	}
}
