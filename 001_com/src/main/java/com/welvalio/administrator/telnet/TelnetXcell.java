/*
 * Runs a telnet session with a device inside an internal frame, and logs each step in a read-only
 * coloured text pane. In mode "INFO" it collects the product type and flash size; otherwise it
 * runs a firmware update. The constructor lays out the frame and calls startTelnet, which creates
 * a Telnet session and registers this frame as its listener. The device's replies arrive as
 * TelnetEvents in telnetPerformed, which answers prompts with login, password and system commands,
 * stores the collected values and writes progress through addingLabel and the ticTacToe spinner.
 * On EVT_CLOSE_SOCKET, connectionClosed either opens the image-selection frame or reports the
 * update result, and the error_occured flag set by errorOccured decides whether the window closes
 * or stays open.
 */
package com.welvalio.administrator.telnet;

import com.welvalio.administrator.PictureAdministrator;
import com.welvalio.administrator.gui.GuiUtility;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.ImageProducer;
import java.beans.PropertyVetoException;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import unnamed.Administrator;

/**
 * Telnet callbacks and Swing actions all change the same instance fields. The connection
 * parameters set in the constructor, the collected product data and the error flag are read later
 * by connectionClosed and JBsuivant_actionPerformed.
 */
public class TelnetXcell extends JInternalFrame implements TelnetListener
{
	/**
	 * Current session. startTelnet replaces it on every connection, and telnetPerformed ignores
	 * events whose source is not this instance, so a replaced session's events are dropped.
	 */
	Telnet		myTelnet = null;
	/**
	 * Set only when the device reports that mono-user mode has started. In update mode,
	 * connectionClosed shows the result dialog only when it is true.
	 */
	boolean		monouser_mode = false;
	/**
	 * Set by errorOccured and never cleared. ErrorSoTimeout, readError2 and connectionClosed read
	 * it: when true they only unregister the listener and keep the window open; otherwise they
	 * hide and close the frame.
	 */
	boolean		error_occured = false;
	/**
	 * Spinner frames cycled by ticTacToe in the order |, /, -, \ and back to |.
	 */
	String		one = "|";
	String		two = "/";
	String		three = "-";
	String		four = "\\";
	int			tick = 0;
	/**
	 * Static, so every frame shares it. Each constructor call reassigns it and deletes EVT.log in
	 * the working directory.
	 */
	public static File	file;
	/**
	 * Connection and command parameters copied from the constructor. MODE_ASK is compared and
	 * lower-cased without a null check, and the update command is sent only when IP and FILE are
	 * both non-null.
	 */
	String		IP = null;
	String		MODE_ASK = null;
	String		LOGIN = null;
	String		PASSWORD = null;
	String		FILE = null;
	int			PORT = 0;
	/**
	 * Filled from device replies during info collection. Both stay null until the matching events
	 * arrive, and connectionClosed goes on to image selection only when TYPE_PRODUCT is set.
	 */
	String		TYPE_PRODUCT = null;
	String		MEMORY_SIZE = null;
	/**
	 * These values are written into MEMORY_SIZE and TYPE_PRODUCT by the flash-size and product
	 * events. check_nbFileSelect compares against them with compareTo, so the strings must match
	 * exactly.
	 */
	public static String MEMORY2MO = "2 Mo";
	public static String MEMORY4MO = "4 Mo";
	public static String SERIE30	= "30";
	public static String SERIE300	= "300";
	public static String SERIE3000	= "3000";
	public static String SERIE4000	= "4000";
	private Color TEXT_WHITE = Color.white;
	private Color TEXT_RED = Color.red;
	private Color TEXT_GREEN = Color.green;
	private Color TEXT_LIGHT_GRAY = Color.lightGray;
	/**
	 * Last document fetched by addingLabel or addingTicTacToe. getLineCount reads it, so it is
	 * null until one of those has run.
	 */
	DefaultStyledDocument	doc = null;
	/**
	 * Frame index handed back to ticTacToe by each caller. It is 0 before first use, then stays
	 * between 1 and 4.
	 */
	int			markTicTacToe;
	/**
	 * Desktop layer on which JBsuivant_actionPerformed places the follow-up connection frame.
	 */
	Integer		LAYER_POSITION = new Integer(25);
	/**
	 * Set only by setDesktopPane. While it is null, both messageDialog overloads show nothing.
	 */
	JDesktopPane	desktop = null;
	JLabel		JLabel = new JLabel();
	JButton		JBclose = new JButton();
	JButton		JBsuivant = new JButton();
	JPanel		JPnorth = new JPanel();
	JPanel		JPsouth = new JPanel();
	JPanel		JPeast = new JPanel();
	JPanel		JPwest = new JPanel();
	JTextPane	textPane = new JTextPane();
	JScrollBar	jsBar = new JScrollBar();
	/**
	 * Wraps textPane; scroll bars appear only when the text overflows the view.
	 */
	JScrollPane	jsPane = new JScrollPane(textPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	/**
	 * Loaded once when the class is initialised, and every visible text comes from it. getString
	 * throws MissingResourceException for an absent key.
	 */
	static ResourceBundle telnetXcellBundle = ResourceBundle.getBundle("com.welvalio.administrator.telnet.TelnetXcellBundle");

/**
 * After building the layout, the constructor connects at once through startTelnet(0). Events may
 * therefore arrive before the caller has the instance or has called setDesktopPane, and dialogs
 * raised before then are skipped.
 */
public TelnetXcell(String ip, int port, String modeAsk, String login, String password, String file)
	{
		// The four false flags make the frame non-resizable, non-closable, non-maximizable and
		// non-iconifiable, so JBclose is the only way to close it.
		super("Mise a jour du Firmware.", false, false, false, false);
		setSize(400,300);
		setResizable(false);
		getContentPane().setLayout( new BorderLayout(0, 0) );
		getContentPane().setBackground(new Color(204,204,204));

		MODE_ASK = modeAsk;
		PORT = port;
		IP = ip;
		LOGIN = login;
		PASSWORD = password;
		FILE = file;
		// Resets the shared log-file handle and removes any EVT.log left over before the new
		// session starts.
		TelnetXcell.file = new File("EVT.log");
		TelnetXcell.file.delete();
		// East
		JPeast.setLayout( new FlowLayout(FlowLayout.CENTER, 5, 5) );
		JPeast.setForeground(Color.black);
		JPeast.setFont(new Font("Dialog", Font.PLAIN, 12));
		getContentPane().add("East", JPeast);
		// West
		JPwest.setLayout( new FlowLayout(FlowLayout.CENTER, 5, 5) );
		JPwest.setForeground(Color.black);
		JPwest.setFont(new Font("Dialog", Font.PLAIN, 12));
		getContentPane().add("West", JPwest);
		// North
		JPnorth.setLayout( new FlowLayout(FlowLayout.CENTER, 5, 5) );
		JPnorth.setForeground(Color.black);
		JPnorth.setFont(new Font("Dialog", Font.PLAIN, 12));
		JLabel.setForeground(Color.black);
		// The test is exact and case-sensitive: only "INFO" gets the collection title, and any
		// other mode, including "info", gets the update title. A null modeAsk throws
		// NullPointerException here.
		if (MODE_ASK.compareTo("INFO") == 0)
			JLabel.setText(telnetXcellBundle.getString("JLabel_text"));
		else
			JLabel.setText(telnetXcellBundle.getString("JLabel_text_1"));
		JPnorth.add(JLabel);
		getContentPane().add("North", JPnorth);
		// addingLabel, addingTicTacToe and clearTextPane cast the pane's document to
		// DefaultStyledDocument, so it must stay that type.
		textPane.setDocument(new DefaultStyledDocument());
		// The black background is why log text is drawn in white, green and red.
		textPane.setBackground(Color.black);
		textPane.setEditable(false);
		jsPane.getViewport().add(textPane);
		getContentPane().add("Center", jsPane);
		// South
		JPsouth.setLayout( new FlowLayout(FlowLayout.CENTER, 5, 5) );
		JPsouth.setForeground(Color.black);
		JPsouth.setFont(new Font("Dialog", Font.PLAIN, 12));
		JPsouth.setVisible(false);
		JBclose.setText(telnetXcellBundle.getString("JBclose_text"));
		JBsuivant.setText(telnetXcellBundle.getString("JBsuivant_text"));
		// The next button starts hidden. Its action is reached through connectionClosed, or
		// through Enter when the button has focus.
		JBsuivant.setVisible(false);
		JPsouth.add(JBsuivant);
		JPsouth.add(JBclose);
		JPsouth.setVisible(true);
		getContentPane().add("South", JPsouth);


		// One listener serves both buttons and routes each event by its source.
		SymAction lSymAction = new SymAction();
		JBclose.addActionListener(lSymAction);
		JBsuivant.addActionListener(lSymAction);
		SymKey aSymKey = new SymKey(this);
		JBsuivant.addKeyListener(aSymKey);
		// loadImage falls back to the file system when the class-path resource cannot be read.
		setFrameIcon( new ImageIcon(loadImage(PictureAdministrator.GUIFRAME_MAIN_ICON)) );
		// With a delay of 0 there is no wait: the log lines are written and the session is started
		// before the frame is shown.
		startTelnet(0);
		this.setVisible(true);
		this.show();
	}

/**
 * Reports a communication error, then either unregisters from the session and keeps the window, or
 * hides and closes it. Its only caller runs errorOccured first, so error_occured is already true
 * and the window stays open.
 */
private void ErrorSoTimeout()
{
	// Information sur l'erreur détectée
	messageDialog(telnetXcellBundle.getString("TelnetXcell_messageDialog_4"),
				new StringBuffer(telnetXcellBundle.getString("Une_erreur_de_communication_est_survenue"))
							.append(telnetXcellBundle.getString("entre_la_station_de_travail_et_le"))
							.toString());
	if (this.error_occured)
		// L'interface InternalXcell est encore utilisé !
		this.myTelnet.removeTelnetListener(this);
	else
	{
		this.setVisible(false);
		try
		{
			// A listener may veto setClosed. The veto is ignored, which leaves the frame hidden
			// but not closed.
			this.setClosed(true);
		}
		catch (Exception e){}
	}
}
 void JBclose_actionPerformed(ActionEvent event)
 {
	// Ends the session with no delay before disposing of the window, so the connection does not
	// outlive the frame. It relies on myTelnet, which startTelnet set in the constructor.
	this.myTelnet.closeConnection(0);
	this.setVisible(false);
	try
	{
		this.setClosed(true);
	}
	catch (PropertyVetoException e)
	{
		// A vetoed close leaves the frame hidden; only a debug line records it.
		debug( new StringBuffer("TelnetXcell :echec setClosed(true)->").append(e.getMessage()).toString() );
	}
 }

/*
	Méthode exécutée dans le cas de la collecte de données
*/
 void JBsuivant_actionPerformed(ActionEvent event)
 {
	// Acts only when MODE_ASK is exactly "INFO". The event is never read, which is why
	// connectionClosed and the Enter handler can pass null. It hands TYPE_PRODUCT, MEMORY_SIZE and
	// the image count from check_nbFileSelect to a new JInternalConnectTelnet frame, then closes
	// this one.
	if (MODE_ASK.compareTo("INFO") == 0)
	{
		// Affichage de la demande de sélection des images
		JInternalConnectTelnet conn = new JInternalConnectTelnet(check_nbFileSelect(TYPE_PRODUCT, MEMORY_SIZE), IP, LOGIN, PASSWORD, TYPE_PRODUCT, MEMORY_SIZE);
		// Uses the frame's own desktop pane, not the desktop field, so this frame must still be on
		// a desktop here. The new frame is added before this one is closed.
		getDesktopPane().add(conn, LAYER_POSITION);
		conn.setLocation( GuiUtility.getRandomLocation(conn, getDesktopPane()) );
		conn.setVisible(true);
		this.setVisible(false);
		try
		{
			this.setClosed(true);
		}
		catch (PropertyVetoException e)
		{
			debug( new StringBuffer("TelnetXcell :echec setClosed(true)->").append(e.getMessage()).toString() );
		}
		// Focus is given only after this frame has been closed, so the new frame ends up active.
		conn.focus();
	}
 }

 void JBsuivant_keyPressed(KeyEvent event)
 {
	 // Touche Entrée
	 if (event.getKeyCode() == KeyEvent.VK_ENTER)
		JBsuivant_actionPerformed(null);
 }

/**
 * Static, so it keeps an explicit reference to its frame instead of an implicit outer instance.
 */
static class SymKey extends KeyAdapter
{
	private final TelnetXcell xcell;

	SymKey(TelnetXcell xcell)
	{
		this.xcell = xcell;
	}

	public void keyPressed(KeyEvent event)
	{
		Object object = event.getSource();
		// Key presses from any other component are ignored.
		if (object == xcell.JBsuivant)
			xcell.JBsuivant_keyPressed(event);
	}
}

/*
	Methode contenant l'ajout de label
*/
	public void addingAppendLabel(String label)
	{
		// Redraws the whole log. It reads the current text, clears the pane and re-inserts the old
		// text as white italic. It then appends the new label in bold: red when the label begins
		// with "\nerror" or "\nerreur" in any case, green otherwise. Only the newest message keeps
		// its colour. Example: with log "A" and label "\nErreur x", "A" turns white italic and
		// "\nErreur x" is red bold.
		String text = "";

		try
		{
			// If the read fails, text stays empty, and the earlier log is lost when the pane is
			// cleared below.
			text = textPane.getDocument().getText(0, textPane.getDocument().getLength());
		}
		catch (Exception ex)
		{
		}
		clearTextPane();
		addingLabel(text, TEXT_WHITE, false, true);
		// The test includes the leading newline because addingLabel(String) always adds one. A
		// label passed here directly without that newline is always green.
		if (label.toLowerCase().startsWith("\nerror") || label.toLowerCase().startsWith("\nerreur"))
			addingLabel(label, TEXT_RED, true, false);
		else
			addingLabel(label, TEXT_GREEN, true, false);
		// Positionnne le curseur en fin de ligne, sinon cela ne bouge pas !
		try
		{
			// Moving the caret to the end makes the scroll pane follow new output.
			getEditor().setCaretPosition( getEditor().getDocument().getLength() );
		}
		catch(IllegalArgumentException e){}
	}

	/**
	 * Prefixes "\n" so every message starts its own line before the full redraw.
	 */
	public void addingLabel(String label)
	{
		addingAppendLabel("\n"+label);
	}

	/**
	 * Appends one styled run at the end and leaves earlier text untouched, unlike
	 * addingAppendLabel. It also refreshes the doc field, and a BadLocationException only produces
	 * a debug line.
	 */
	public void addingLabel(String label, Color color, boolean bold, boolean italic)
	{
		doc = (DefaultStyledDocument)getEditor().getDocument();
		if (doc != null)
		{
			try
			{
				SimpleAttributeSet sas = new SimpleAttributeSet();
				StyleConstants.setForeground(sas, color);
				StyleConstants.setItalic(sas, italic);
				StyleConstants.setBold(sas, bold);
				doc.insertString(doc.getLength(), label, sas);
			}
		   	catch(BadLocationException e)
			{
				debug( new StringBuffer("ERROR :").append(e.getMessage()).toString() );
			}
		}
	}

	/**
	 * Replaces the last character of the document with label, which animates a spinner in place.
	 * It assumes the last character is the previous frame written by ticTacToe. On an empty
	 * document the removal throws BadLocationException, which only produces a debug line.
	 */
	public void addingTicTacToe(String label, Color color, boolean bold, boolean italic)
	{
		doc = (DefaultStyledDocument)getEditor().getDocument();
		if (doc != null)
		{
			try
			{
				SimpleAttributeSet sas = new SimpleAttributeSet();
				StyleConstants.setForeground(sas, color);
				StyleConstants.setItalic(sas, italic);
				StyleConstants.setBold(sas, bold);
				doc.remove( (doc.getLength() - 1), 1 );
				doc.insertString(doc.getLength(), label, sas);
				// Positionnne le curseur en fin de ligne, sinon cela ne bouge pas !
				try
				{
					getEditor().setCaretPosition( getEditor().getDocument().getLength() );
				}
				catch(IllegalArgumentException e){}
			}
		   	catch(BadLocationException e)
			{
				debug( new StringBuffer("ERROR :").append(e.getMessage()).toString() );
			}
		}
	}

	/**
	 * A null type or size gives 0, and so does a size other than MEMORY4MO or MEMORY2MO. A raw
	 * product name stored by EVT_TYPE_PRODUCT_SUPPORTED matches no series constant, so it gives 1
	 * with either size. Example: "4 Mo" with "300" gives 2; "4 Mo" with "3000" gives 1.
	 */
	public int check_nbFileSelect(String type_product, String memory_size)
	{
		int	nb_file = 0;

		if (type_product == null)
			return nb_file;
		if (memory_size == null)
			return nb_file;
		/*
		* Si memoire 4Mo : 2 images pour les series 30 et 300, sinon 1
		* Si memoire 2Mo : 1 image
		*/

		// Mémoire 4mo
		if ( memory_size.compareTo(MEMORY4MO) == 0 )
		{
			if ( type_product.compareTo(SERIE30) == 0 )
				nb_file = 2;
			else if ( type_product.compareTo(SERIE300) == 0 )
				nb_file = 2;
			else
				nb_file = 1;
		}
		else if (memory_size.compareTo(MEMORY2MO) == 0)
			nb_file = 1;
		return nb_file;
	}

 public void clearTextPane()
 {
	try
	{
		// This local doc shadows the field, so the field is not updated here. Any failure is
		// swallowed, so a redraw in addingAppendLabel is never aborted at this step.
		DefaultStyledDocument doc = (DefaultStyledDocument)getEditor().getDocument();
		doc.remove(0, doc.getLength());
	}
	catch (Exception ex)
	{}
 }

/**
 * Runs on EVT_CLOSE_SOCKET, and matches the mode without regard to case, unlike the constructor
 * and JBsuivant_actionPerformed. In info mode with a known product it shows a summary and moves on
 * to image selection; with no product type it does nothing and the frame stays open. In update
 * mode it shows a result dialog only when mono-user mode was reached.
 */
private void connectionClosed()
{
	String	info_text;
	String	mode = MODE_ASK.toLowerCase();

	// Example: after EVT_TYPE_PRODUCT_300 and EVT_FLASH_4MO, the summary lists 300 and 4 Mo and
	// the next frame is asked for 2 images. A MEMORY_SIZE that is still null is printed as "null".
	if ( mode.equals("info") )
	{
		// Information sur les données collectées
		info_text =
			new StringBuffer(telnetXcellBundle.getString("Collecte_d_informations____n"))
				.append(telnetXcellBundle.getString("Type_de_produit")).append(TYPE_PRODUCT).append("\n")
				.append(telnetXcellBundle.getString("Taille_de_la_mémoire_flash")).append(this.MEMORY_SIZE).append("\n")
				.toString();
		// Si données collectées
		if (TYPE_PRODUCT != null)
		{
			// The frame is hidden before the summary dialog, and JBsuivant_actionPerformed then
			// closes it. Without a desktop, no dialog appears and the flow goes straight on.
			setVisible(false);
			messageDialog(telnetXcellBundle.getString("TelnetXcell_messageDialog_2"), info_text, JOptionPane.INFORMATION_MESSAGE);
			// valide le nb d'image disponible pour se produit
			JBsuivant_actionPerformed(null);
		}
	}
	else if ( mode.equals("update") )
	{
		telnetXcellBundle.getString("Mise_à_jour_du_produit_terminé");
		// Message de fin d'opération, et indique soit succes ou erreur.
		// Cas -> opération exécuté par l'opérateur en Monotouser
		if(monouser_mode)
		{
			String text;
			if (this.error_occured)
				text = telnetXcellBundle.getString("Mise_à_jour_du_produit_avorte");
			else
				text = telnetXcellBundle.getString("Mise_à_jour_du_produit_terminé");
			messageDialog(telnetXcellBundle.getString("TelnetXcell_messageDialog_3"), text, JOptionPane.INFORMATION_MESSAGE);
			// On error the window stays open so the log can be read; on success it closes.
			if (this.error_occured)
				// L'interface InternalXcell est encore utilisé !
				this.myTelnet.removeTelnetListener(this);
			else
			{
				// Si la mise à jour s'est bien déroulé -> fermeture de la fenetre
				this.setVisible(false);
				try
				{
					this.setClosed(true);
				}
				catch (Exception e){}
			}
		}
	}
}

/**
 * Forwards to Administrator.debug. telnetPerformed logs each event both here and through
 * myTelnet.debug.
 */
public static void debug(String debug_string)
{
	Administrator.debug(debug_string);
}
	
/**
 * Marks the session as failed, relabels the close button and unregisters this frame from myTelnet.
 * From then on, the close paths that test error_occured keep the window open.
 */
private void errorOccured()
{
	this.error_occured = true;
	// Modifie texte du bouton ferme ou quitte
	this.JBclose.setText(telnetXcellBundle.getString("JBclose2_text"));
	// l'interface InternalXcell n'est plus utilisé pour cette opération
	this.myTelnet.removeTelnetListener(this);
}

/**
 * Every text helper reaches textPane through this accessor.
 */
public JTextComponent getEditor()
{
	return this.textPane;
}

///////////// methode pour la manipulation de la classe JTextPane()
public final int getLineCount()
{
	// Counts the root element's children, that is the paragraphs of the doc field. Before
	// addingLabel or addingTicTacToe has run, doc is null and this throws NullPointerException.
	return doc.getDefaultRootElement().getElementCount();
}

public boolean isAGoodIpAddress(String ip)
{
	// Saisie annulée
	if (ip == null)
		return false;
	StringTokenizer st = new StringTokenizer(ip,".");
	boolean match_ip = (st.countTokens() == 4);

	// Every token is still parsed after the count check fails. match_ip only ever changes from
	// true to false.
	while (st.hasMoreTokens())
	{
		try
		{
			if ( Integer.parseInt(st.nextToken()) > 255)
				match_ip = false;
		}
		catch (NumberFormatException e)
		{
			match_ip = false;
		}
	}
	if (match_ip)
		return true;
	else
	{
		messageDialog(
			telnetXcellBundle.getString("TelnetXcell_messageDialog_1"),
			telnetXcellBundle.getString("Mauvais_format_de_l_adresse_IP"));
		return false;
	}
}

public Image loadImage(String name)
{
	try
	{
		// A missing resource gives a null URL, and content that is not an ImageProducer fails the
		// cast. Both throw and are caught below.
		return createImage((ImageProducer)getClass().getResource(name).getContent());
	}
	catch (Exception e)
	{
		// Falls back to loading the image from the file system
		return Toolkit.getDefaultToolkit().getImage(name);
	}
}

private void messageDialog(String title, Object o, int messageType)
{
	// Shows an internal dialog on the desktop; before setDesktopPane is called it does nothing.
	if (desktop != null)
		GuiUtility.showInternalMessageDialog(desktop, o, title, messageType);
}

private void messageDialog(String title, String text)
{
	// Error-styled shortcut. The overload it calls makes the same null check.
	if (desktop != null)
	{
		messageDialog(title, text, JOptionPane.ERROR_MESSAGE);
	}
}

/**
 * Shows the read-error dialog, then either keeps the window and unregisters, or closes it. Its
 * only caller runs errorOccured first, so the window stays open.
 */
private void readError2()
{
	messageDialog(telnetXcellBundle.getString("TelnetXcell_messageDialog"),
				telnetXcellBundle.getString("Erreur_de_lecture_2"));
	if (this.error_occured)
		// L'interface InternalXcell est encore utilisé !
		this.myTelnet.removeTelnetListener(this);
	else
	{
		this.setVisible(false);
		try
		{
			this.setClosed(true);
		}
		catch (Exception e){}
	}
}

public void setDesktopPane(JDesktopPane d)
{
	// Must be called before any dialog can appear. By then the constructor has already started the
	// session.
	desktop = d;
}

public void setVisible(boolean b)
{
	super.setVisible(b);
}

public void startDebug(String debug_name)
{
}

/**
 * Blocks the calling thread for sleep milliseconds, then logs the target and mode, creates a new
 * Telnet session, registers this frame and starts it. The constructor calls it with 0, and
 * telnetPerformed calls it with 20000 or 50000 after a reboot, so the event handler itself waits
 * before reconnecting. Replacing myTelnet means later events from the old session are ignored.
 */
public void startTelnet(long sleep)
{
	new Thread();
	if (sleep != 0)
	{
		try
		{
			// An interrupt cuts the wait short, but the reconnection still goes ahead.
			Thread.sleep(sleep);
		}
		catch(InterruptedException e)
		{
			debug( new StringBuffer("TelnetXcell : echec startTelnet set sleep->").append(e.getMessage()).toString() );
		}
	}
	// Effectue la connexion à la machine
	addingLabel(new StringBuffer( telnetXcellBundle.getString("this_addingLabel") ).append(IP).append("  ").append( telnetXcellBundle.getString("Port") ).append(PORT).toString());
	addingLabel( new StringBuffer( telnetXcellBundle.getString("this_addingLabel_1") ).append(MODE_ASK).toString()  );
	this.myTelnet = new Telnet(IP, PORT, MODE_ASK);
	this.myTelnet.addTelnetListener(this);
	this.myTelnet.start();
	addingLabel(telnetXcellBundle.getString("this_addingLabel_2"));
}

public void stopDebug()
{
}

// trame TelNetEvent
public void telnetPerformed(TelnetEvent e)
{
	// Only events from the current session are handled; after a reconnection, events from the
	// replaced Telnet fall through.
	if (e.getSource() == myTelnet)
	{
		byte[] bs = null;
		String message = "";
		Object parameters = e.getParameters();
		// A String parameter supplies message for the logs and its bytes for negotiation replies.
		// Any other parameter leaves bs null, so the negotiation cases send nothing.
		if ( (parameters != null) && (parameters.getClass().getName().equals("java.lang.String")) )
		{
			message = (String)parameters;
			bs = message.getBytes();
		}
		else
		{
			myTelnet.debug("Telnet :-The object is not equal a -> java.lang.String");
		}
		switch(e.getId())
		{

			/*************************** Post informatif **********************/

			case TelnetEvent.EVT_RCP_UNKNOW:
				myTelnet.debug("EVT_RCP_UNKNOW");
				debug("EVT_RCP_UNKNOW");
				break;
			case TelnetEvent.EVT_RCP_IAC_DO_XXX:
				myTelnet.debug("EVT_RCP_IAC_DO_XXX");
				debug("EVT_RCP_IAC_DO_XXX");
				// The received command bytes are sent back with the second byte replaced. A DO
				// request is answered with WONT, so the option is refused.
				if (bs != null)
				{
					if (bs.length >= 1)
						bs[1] = Telnet.WONT;
					myTelnet.sendData(bs);
				}
				break;
			case TelnetEvent.EVT_RCP_IAC_DONT_XXX:
				myTelnet.debug("EVT_RCP_IAC_DONT_XXX");
				debug("EVT_RCP_IAC_DONT_XXX");
				// A DONT is acknowledged with WONT.
				if (bs != null)
				{
					if (bs.length >= 1)
						bs[1] = Telnet.WONT;
					myTelnet.sendData(bs);
				}
				break;
			case TelnetEvent.EVT_RCP_IAC_WILL_XXX:
				myTelnet.debug("EVT_RCP_IAC_WILL_XXX");
				debug("EVT_RCP_IAC_WILL_XXX");
				// A WILL offer is refused with DONT.
				if (bs != null)
				{
					if (bs.length >= 1)
						bs[1] = Telnet.DONT;
					myTelnet.sendData(bs);
				}
				break;
			case TelnetEvent.EVT_RCP_IAC_WONT_XXX:
				myTelnet.debug("EVT_RCP_IAC_WONT_XXX");
				debug("EVT_RCP_IAC_WONT_XXX");
				// A WONT is acknowledged with DONT.
				if (bs != null)
				{
					if (bs.length >= 1)
						bs[1] = Telnet.DONT;
					myTelnet.sendData(bs);
				}
				break;
			case TelnetEvent.EVT_RCP_IAC_DO_ECHO:
				myTelnet.debug("EVT_RCP_IAC_DO_ECHO");
				debug("EVT_RCP_IAC_DO_ECHO");
				break;
			case TelnetEvent.EVT_RCP_IAC_WILL_STATUS:
				myTelnet.debug("EVT_RCP_IAC_WILL_STATUS");
				debug("EVT_RCP_IAC_WILL_STATUS");
				break;
			case TelnetEvent.EVT_RCP_IAC_DATAMARK:
				myTelnet.debug("EVT_RCP_IAC_DATAMARK");
				debug("EVT_RCP_IAC_DATAMARK");
				break;
			// The device has no free telnet port, so the session is closed at once.
			case TelnetEvent.EVT_RCP_TELNETD_ALL_NETWORK_PORTS_IN_USE:
				myTelnet.debug("EVT_RCP_TELNETD_ALL_NETWORK_PORTS_IN_USE");
				debug("EVT_RCP_TELNETD_ALL_NETWORK_PORTS_IN_USE");
				debug("CLOSE SOCKET : 0");
				addingLabel(telnetXcellBundle.getString("this_addingLabel_3"));
				myTelnet.closeConnection(0);
				break;
			/**************************** Reponses *************************/

			case TelnetEvent.EVT_RCP_LOGIN:
				// Each prompt event triggers the matching credential send; EVT_SEND_LOGIN and
				// EVT_SEND_PASSWORD later record the send in the log.
				myTelnet.debug("EVT_RCP_LOGIN");
				debug("EVT_RCP_LOGIN");
				myTelnet.sendLogin(LOGIN);
				break;

			case TelnetEvent.EVT_RCP_PASSWORD:
				myTelnet.debug("EVT_RCP_PASSWORD");
				debug("EVT_RCP_PASSWORD");
				myTelnet.sendPassword(PASSWORD);
				break;

			// A rejected login or password marks the session as failed and closes the connection.
			case TelnetEvent.EVT_RCP_AUTHENTIFICATION_FAIL_LOGIN:
				addingLabel( new StringBuffer("\t").append( telnetXcellBundle.getString("this_addingLabel_5") ).toString() );
				errorOccured();
				myTelnet.debug("EVT_RCP_AUTHENTIFICATION_FAIL_LOGIN");
				debug("EVT_RCP_AUTHENTIFICATION_FAIL_LOGIN");
				myTelnet.closeConnection(0);
				break;

			case TelnetEvent.EVT_RCP_AUTHENTIFICATION_FAIL_PASSWORD:
				addingLabel( new StringBuffer("\t").append( telnetXcellBundle.getString("this_addingLabel_6") ).toString() );
				errorOccured();
				myTelnet.debug("EVT_RCP_AUTHENTIFICATION_FAIL_PASSWORD");
				debug("EVT_RCP_AUTHENTIFICATION_FAIL_PASSWORD");
				myTelnet.closeConnection(0);
				break;
			/**************************** Reponses Exception *****************/

			case TelnetEvent.EVT_ERROR_UNKNOWN_HOST_EXCEPTION_DONT_KNOW_ABOUT_HOST:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_54") );
				errorOccured();
				myTelnet.debug(new StringBuffer("EVT_ERROR_UNKNOWN_HOST_EXCEPTION_DONT_KNOW_ABOUT_HOST message:").append(message).toString());
				debug(new StringBuffer("EVT_ERROR_UNKNOWN_HOST_EXCEPTION_DONT_KNOW_ABOUT_HOST message:").append(message).toString());
				break;

			// Only logged: no error flag is set and nothing is written to the pane.
			case TelnetEvent.EVT_ERROR_IO_EXCEPTION_COULD_NOT_GET_IO_FOR_THE_CONNECTION_TO_HOST:
				myTelnet.debug(new StringBuffer("EVT_ERROR_IO_EXCEPTION_COULD_NOT_GET_IO_FOR_THE_CONNECTION_TO_HOST message:").append(message).toString());
				debug(new StringBuffer("EVT_ERROR_IO_EXCEPTION_COULD_NOT_GET_IO_FOR_THE_CONNECTION_TO_HOST message:").append(message).toString());
				break;
			case TelnetEvent.EVT_ERROR_IO_EXCEPTION_READ_FLOW_SOCKET:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_55") );
				errorOccured();
				myTelnet.debug(new StringBuffer("EVT_ERROR_IO_EXCEPTION_READ_FLOW_SOCKET message:").append(message).toString());
				debug(new StringBuffer("EVT_ERROR_IO_EXCEPTION_READ_FLOW_SOCKET message:").append(message).toString());
				break;

			// A read was interrupted, for example by the socket read timeout. The user gets the
			// communication-error dialog and the session is closed.
			case TelnetEvent.EVT_ERROR_INTERRUPTED_IO_EXCEPTION_READ_FLOW_SOCKET:
				addingLabel(telnetXcellBundle.getString("this_addingLabel_56"));
				errorOccured();
				// Information sur l'erreur détectée
				ErrorSoTimeout();
				myTelnet.closeConnection(0);
				myTelnet.debug(new StringBuffer("EVT_ERROR_INTERRUPTED_IO_EXCEPTION_READ_FLOW_SOCKET message:").append(message).toString());
				debug(new StringBuffer("EVT_ERROR_INTERRUPTED_IO_EXCEPTION_READ_FLOW_SOCKET message:").append(message).toString());
				break;

			case TelnetEvent.EVT_ERROR_IO_EXCEPTION_WRITE_FLOW_SOCKET:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_57") );
				errorOccured();
				this.JBclose.setText( telnetXcellBundle.getString("JBclose2_text") );
				myTelnet.debug(new StringBuffer("EVT_ERROR_IO_EXCEPTION_WRITE_FLOW_SOCKET message:").append(message).toString());
				debug(new StringBuffer("EVT_ERROR_IO_EXCEPTION_WRITE_FLOW_SOCKET message:").append(message).toString());
				break;

			case TelnetEvent.EVT_ERROR_IO_EXCEPTION_WRITE_FLOW_DEBUG:
				myTelnet.debug(new StringBuffer("EVT_ERROR_IO_EXCEPTION_WRITE_FLOW_DEBUG message:").append(message).toString());
				debug(new StringBuffer("EVT_ERROR_IO_EXCEPTION_WRITE_FLOW_DEBUG message:").append(message).toString());
				break;
			case TelnetEvent.EVT_ERROR_IO_EXCEPTION_CLOSE_SOCKET:
			{
				// Marked as failed without an explicit close.
				errorOccured();
				addingLabel( telnetXcellBundle.getString("this_addingLabel_59") );
				myTelnet.debug(new StringBuffer("EVT_ERROR_IO_EXCEPTION_CLOSE_SOCKET message:").append(message).toString());
				debug(new StringBuffer("EVT_ERROR_IO_EXCEPTION_CLOSE_SOCKET message:").append(message).toString());
				break;
			}
			
			case TelnetEvent.EVT_ERROR_INTERRUPTED_EXCEPTION_TIMER_CLOSE_SOCKET:
				myTelnet.debug(new StringBuffer("EVT_ERROR_INTERRUPTED_EXCEPTION_TIMER_CLOSE_SOCKET message:").append(message).toString());
				debug(new StringBuffer("EVT_ERROR_INTERRUPTED_EXCEPTION_TIMER_CLOSE_SOCKET message:").append(message).toString());
				break;

			case TelnetEvent.EVT_ERROR_SOCKET_EXCEPTION_SET_SO_TIMEOUT_SOCKET:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_58") );
				errorOccured();
				myTelnet.debug(new StringBuffer("EVT_ERROR_SOCKET_EXCEPTION_SET_SO_TIMEOUT_SOCKET message:").append(message).toString());
				debug(new StringBuffer("EVT_ERROR_SOCKET_EXCEPTION_SET_SO_TIMEOUT_SOCKET message:").append(message).toString());
				break;

			case TelnetEvent.EVT_ERROR_PROCESSDATAEVT_DATATYPE_UNKNOWN:
				myTelnet.debug("EVT_ERROR_PROCESSDATAEVT_DATATYPE_UNKNOWN");
				debug("EVT_ERROR_PROCESSDATAEVT_DATATYPE_UNKNOWN");
				break;

			// The reconnection counter is exhausted. The session is marked as failed without an
			// explicit close here.
			case TelnetEvent.EVT_ERROR_COUNTER_RECONNECTION_SOCKET:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_61") );
				errorOccured();
				myTelnet.debug("EVT_ERROR_COUNTER_RECONNECTION_SOCKET");
				debug("EVT_ERROR_COUNTER_RECONNECTION_SOCKET");
				break;
			// No data arrived, so the session is marked as failed and closed.
			case TelnetEvent.EVT_ERROR_RECEIVED_NO_DATA:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_62") );
				errorOccured();
				myTelnet.debug("EVT_ERROR_RECEIVE_NO_DATA");
				debug("EVT_ERROR_RECEIVE_NO_DATA");
				myTelnet.closeConnection(0);
				break;
			/********* Reponses ***************/
			// Reboot/Restart
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_MONOUSER_GOING_TO_MONOUSER_MODE:
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_MONOUSER_GOING_TO_MONOUSER_MODE");
				debug("EVT_RCP_CMD_SYSTEM_MONOUSER_GOING_TO_MONOUSER_MODE");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_MONOUSER_REBOOT_PROCESS_STARTING:
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_MONOUSER_REBOOT_PROCESS_STARTING");
				debug("EVT_RCP_CMD_SYSTEM_MONOUSER_REBOOT_PROCESS_STARTING");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_MONOUSER_STOPPING_ALL_PROCESSES:
				// A stage start resets the spinner and appends a new " |".
				ticTacToe(markTicTacToe, true);
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_MONOUSER_STOPPING_ALL_PROCESSES");
				debug("EVT_RCP_CMD_SYSTEM_MONOUSER_STOPPING_ALL_PROCESSES");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_MONOUSER_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER:
				// Each progress event advances the spinner by one frame.
				ticTacToe(markTicTacToe, false);
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_MONOUSER_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER");
				debug("EVT_RCP_CMD_SYSTEM_MONOUSER_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER");
				break;
			// The device reboots after the mono-user request. The session is closed, and
			// startTelnet then waits 20000 ms inside this handler before reconnecting with the
			// same parameters.
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_MONOUSER_REBOOTING_NOW:
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_MONOUSER_REBOOTING_NOW");
				debug("EVT_RCP_CMD_SYSTEM_MONOUSER_REBOOTING_NOW");
				myTelnet.closeConnection(0);
				addingLabel( telnetXcellBundle.getString("this_addingLabel_7") );
				// Reconnexion après le redémarrage de la machine
				startTelnet(20000);
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_REBOOT_REBOOT_PROCESS_STARTING:
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_REBOOT_REBOOT_PROCESS_STARTING");
				debug("EVT_RCP_CMD_SYSTEM_REBOOT_REBOOT_PROCESS_STARTING");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_REBOOT_STOPPING_ALL_PROCESSES:
				ticTacToe(markTicTacToe, true);
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_REBOOT_STOPPING_ALL_PROCESSES");
				debug("EVT_RCP_CMD_SYSTEM_REBOOT_STOPPING_ALL_PROCESSES");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_REBOOT_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER:
				ticTacToe(markTicTacToe, false);
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_REBOOT_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER");
				debug("EVT_RCP_CMD_SYSTEM_REBOOT_STOPPING_ALL_PROCESSES_PROGRESS_NUMBER");
				break;
			// Same as the mono-user reboot, but with a 50000 ms wait before reconnecting.
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_REBOOT_REBOOTING_NOW:
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_REBOOT_REBOOTING_NOW");
				debug("EVT_RCP_CMD_SYSTEM_REBOOT_REBOOTING_NOW");
				myTelnet.closeConnection(0);
				addingLabel( telnetXcellBundle.getString("this_addingLabel_8") );
				// Reconnexion après le redémarrage de la machine
				startTelnet(50000);
				break;
			// Standard mode is reached without mono-user mode. Three labels explain the step, then
			// the switch to mono-user is requested.
			case TelnetEvent.EVT_RCP_PROMPT_STANDARD_MODE_NO:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_9") );
				addingLabel( telnetXcellBundle.getString("this_addingLabel_10") );
				addingLabel( telnetXcellBundle.getString("this_addingLabel_11") );
				myTelnet.debug("EVT_RCP_PROMPT_STANDARD_MODE_NO");
				debug("EVT_RCP_PROMPT_STANDARD_MODE_NO");
				myTelnet.sendCMD_SystemMonoUser();
				break;
			// Standard mode is already correct: nothing more is sent and the session is closed.
			case TelnetEvent.EVT_RCP_PROMPT_STANDARD_MODE_OK:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_12") );
				addingLabel( telnetXcellBundle.getString("this_addingLabel_13") );
				addingLabel( telnetXcellBundle.getString("this_addingLabel_14") );
				myTelnet.debug("EVT_RCP_PROMPT_STANDARD_MODE_OK");
				debug("EVT_RCP_PROMPT_STANDARD_MODE_OK");
				myTelnet.closeConnection(0);
				break;
			case TelnetEvent.EVT_RCP_PROMPT_STANDARD_MODE_OK_CMD_CONFIG:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_15") );
				addingLabel( telnetXcellBundle.getString("this_addingLabel_16") );
				addingLabel( telnetXcellBundle.getString("this_addingLabel_17") );
				myTelnet.debug("EVT_RCP_PROMPT_STANDARD_MODE_OK_CMD_CONFIG");
				debug("EVT_RCP_PROMPT_STANDARD_MODE_OK_CMD_CONFIG");
				myTelnet.sendCMD_SystemConfig();
				break;
			case TelnetEvent.EVT_RCP_PROMPT_STANDARD_MODE_OK_CMD_CONFIG_MODE_NO:
				myTelnet.debug("EVT_RCP_PROMPT_STANDARD_MODE_OK_CMD_CONFIG_MODE_NO");
				debug("EVT_RCP_PROMPT_STANDARD_MODE_OK_CMD_CONFIG_MODE_NO");
				myTelnet.closeConnection(0);
				break;
			// The mono-user prompt in this state is answered with a system reboot request.
			case TelnetEvent.EVT_RCP_PROMPT_MONOUSER_MODE_NO:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_18") );
				addingLabel( telnetXcellBundle.getString("this_addingLabel_19") );
				addingLabel( telnetXcellBundle.getString("this_addingLabel_20") );
				myTelnet.debug("EVT_RCP_PROMPT_MONOUSER_MODE_NO");
				debug("EVT_RCP_PROMPT_MONOUSER_MODE_NO");
				myTelnet.sendCMD_SystemReboot();
				break;
			case TelnetEvent.EVT_RCP_PROMPT_MONOUSER_MODE_OK:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_21") );
				addingLabel( telnetXcellBundle.getString("this_addingLabel_22") );
				addingLabel( telnetXcellBundle.getString("this_addingLabel_23") );
				myTelnet.debug("EVT_RCP_PROMPT_MONOUSER_MODE_OK");
				debug("EVT_RCP_PROMPT_MONOUSER_MODE_OK");
				myTelnet.closeConnection(0);
				break;
			case TelnetEvent.EVT_RCP_PROMPT_MONOUSER_MODE_OK_CMD_UPDATE:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_24") );
				addingLabel( telnetXcellBundle.getString("this_addingLabel_25") );
				addingLabel( telnetXcellBundle.getString("this_addingLabel_26") );
				myTelnet.debug("EVT_RCP_PROMPT_MONOUSER_MODE_OK_CMD_UPDATE");
				debug("EVT_RCP_PROMPT_MONOUSER_MODE_OK_CMD_UPDATE");
				// The update command needs an address on this side for the file transfer. A
				// configured OEM_LINUX_TFTP_IP takes priority; otherwise the local host's address
				// is used. With a null IP or FILE, nothing is sent.
				if ( (IP != null) && (FILE != null) )
				{
					try
					{
						InetAddress local = null;
						// Cette condition prend la priorité sur les autres test
						if (PictureAdministrator.OEM_LINUX_TFTP_IP.length()>0)
						{
							myTelnet.sendCMD_SystemUpdate(PictureAdministrator.OEM_LINUX_TFTP_IP, FILE);
						}
						else
						{
							local = InetAddress.getLocalHost();
							debug( new StringBuffer("IP machine (getLocalHost)    :").append(InetAddress.getLocalHost()).toString() );
							debug( new StringBuffer("IP machine (getHostAddress)  :").append(local.getHostAddress()).toString() );
							debug( new StringBuffer("IP machine (getHostName)     :").append(local.getHostName()).toString() );
							String s_adrIP = local.getHostAddress();
							// getLocalHost can return a loopback address, which the device cannot
							// use to reach this machine, so the user types a real one.
							if (s_adrIP.startsWith("127."))
							{
								s_adrIP = (String) GuiUtility.showInternalInputDialog(
									desktop,
									telnetXcellBundle.getString("Entrer_l_adresse_ip_de_votre_machine"),
									telnetXcellBundle.getString("Manque_d_information"),
									JOptionPane.INFORMATION_MESSAGE);
								// A bad or cancelled entry means the update command is simply not
								// sent, and no error flag is set.
								if ( isAGoodIpAddress(s_adrIP) )
									myTelnet.sendCMD_SystemUpdate(s_adrIP, FILE);
							}
							else
								myTelnet.sendCMD_SystemUpdate(s_adrIP, FILE);
						}
					}
					catch(UnknownHostException f)
					{
							// getLocalHost failed. This is only logged; the session stays open and
							// no error flag is set.
							addingLabel( telnetXcellBundle.getString("this_addingLabel_27") );
							myTelnet.debug(new StringBuffer("Cette machine n'a pas d'adresse IP !! :").append(f.getMessage()).toString());
							debug(new StringBuffer("Cette machine n'a pas d'adresse IP !! :").append(f.getMessage()).toString());
					}
				}
				break;
			case TelnetEvent.EVT_RCP_PROMPT_MONOUSER_MODE_OK_CMD_UPDATE_MODE_NO:
				myTelnet.debug("EVT_RCP_PROMPT_MONOUSER_MODE_OK_CMD_UPDATE_MODE_NO");
				debug("EVT_RCP_PROMPT_MONOUSER_MODE_OK_CMD_UPDATE_MODE_NO");
				myTelnet.closeConnection(0);
				break;
			case TelnetEvent.EVT_RCP_MONOUSER_MODE_STARTED:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_4") );
				// This enables the update result dialog in connectionClosed.
				monouser_mode = true;
				myTelnet.debug("EVT_RCP_MONOUSER_MODE_STARTED");
				debug("EVT_RCP_MONOUSER_MODE_STARTED");
				break;
			case TelnetEvent.EVT_RCP_PROMPT:
				myTelnet.debug("EVT_RCP_PROMPT");
				debug("EVT_RCP_PROMPT");
				break;
			case TelnetEvent.EVT_RCP_PROMPT_MONO:
				myTelnet.debug("EVT_RCP_PROMPT_MONO");
				debug("EVT_RCP_PROMPT_MONO");
				break;
			// Update, sous commandes
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE:
				// Each loading or decoding stage writes its label, then starts a new spinner. The
				// PART_1 and PART_2 variants are handled the same way.
				addingLabel( telnetXcellBundle.getString("this_addingLabel_28") );
				ticTacToe(markTicTacToe, true);
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_29") );
				ticTacToe(markTicTacToe, true);
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_30") );
				ticTacToe(markTicTacToe, true);
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER:
				ticTacToe(markTicTacToe, false);
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_1:
				ticTacToe(markTicTacToe, false);
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_1");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_1");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_2:
				ticTacToe(markTicTacToe, false);
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_2");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PROGRESS_NUMBER_PART_2");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_DONE:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_31") );
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_DONE");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_DONE");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1_DONE:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_32") );
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1_DONE");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_1_DONE");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2_DONE:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_33") );
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2_DONE");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_LOADING_FILE_PART_2_DONE");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_40") );
				ticTacToe(markTicTacToe, true);
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_41") );
				ticTacToe(markTicTacToe, true);
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_42") );
				ticTacToe(markTicTacToe, true);
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER:
				ticTacToe(markTicTacToe, false);
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_1:
				ticTacToe(markTicTacToe, false);
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_1");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_1");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_2:
				ticTacToe(markTicTacToe, false);
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_2");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PROGRESS_NUMBER_PART_2");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_DONE:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_43") );
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_DONE");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_DONE");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1_DONE:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_44") );
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1_DONE");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_1_DONE");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2_DONE:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_45") );
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2_DONE");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_DECODE_FILE_PART_2_DONE");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_34") );
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC");
				// Modifie le soTimeOut
				myTelnet.setSoTimeOut(2);
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_35") );
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1");
				// Modifie le soTimeOut
				myTelnet.setSoTimeOut(2);
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_36") );
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2");
				// Modifie le soTimeOut
				myTelnet.setSoTimeOut(2);
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_OK:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_37") );
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_OK");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_OK");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_OK:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_38") );
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_OK");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_OK");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_OK:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_39") );
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_OK");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_OK");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_46") );
				// Modifie le soTimeOut
				myTelnet.setSoTimeOut(3);
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_1:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_47") );
				// Modifie le soTimeOut
				myTelnet.setSoTimeOut(3);
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_1");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_1");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_2:
				// Unlike the other write-flash events, PART_2 leaves the timeout unchanged.
				addingLabel( telnetXcellBundle.getString("this_addingLabel_48") );
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_2");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_PART_2");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_DONE:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_49") );
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_DONE");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_FLASH_DONE");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_50") );
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG_DONE:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_51") );
				addingLabel( telnetXcellBundle.getString("this_addingLabel_52") );
				// The last update step is done, so the session is closed from this side.
				myTelnet.closeConnection(0);
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG_DONE");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_WRITE_PREVIOUS_CONFIG_DONE");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_FAILED:
				// All three CRC failures show the same label. They neither call errorOccured nor
				// close the session.
				addingLabel( telnetXcellBundle.getString("this_addingLabel_81") );
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_FAILED");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_FAILED");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_FAILED:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_81") );
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_FAILED");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_1_FAILED");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_FAILED:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_81") );
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_FAILED");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_CHECK_CRC_PART_2_FAILED");
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_REBOOT_NOW:
				myTelnet.debug("__________________________________________________");
				myTelnet.debug("__________________________________________________");
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_REBOOT_NOW");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_REBOOT_NOW");
				debug("CLOSE SOCKET : 10000");
				// Fermeture forcée de la socket après 10 secondes
				myTelnet.closeConnection(10000);
				addingLabel( telnetXcellBundle.getString("this_addingLabel_53") );
				break;
			case TelnetEvent.EVT_RCP_CMD_SYSTEM_UPDATE_TFTP_READ_ERROR_2_ABORTING:
				// The session is marked as failed before readError2, so readError2 only shows its
				// dialog and keeps the window open.
				errorOccured();
				addingLabel( telnetXcellBundle.getString("this_addingLabel_60"));
				myTelnet.debug("EVT_RCP_CMD_SYSTEM_UPDATE_TFTP_READ_ERROR_2_ABORTING");
				debug("EVT_RCP_CMD_SYSTEM_UPDATE_TFTP_READ_ERROR_2_ABORTING");
				readError2();
				break;
			case TelnetEvent.EVT_RCP_PROMPT_STANDARD_MODE_OK_CMD_SYSTEMSHOW:
				// Standard and mono-user prompts both request the system listing; only the
				// standard one writes a label.
				addingLabel( telnetXcellBundle.getString("this_addingLabel_63") );
				myTelnet.debug("EVT_RCP_PROMPT_STANDARD_MODE_OK_CMD_SYSTEMSHOW");
				debug("EVT_RCP_PROMPT_STANDARD_MODE_OK_CMD_SYSTEMSHOW");
				myTelnet.sendCMD_SystemShow();
				break;
			case TelnetEvent.EVT_RCP_PROMPT_MONOUSER_MODE_OK_CMD_SYSTEMSHOW:
				myTelnet.debug("EVT_RCP_PROMPT_MONOUSER_MODE_OK_CMD_SYSTEMSHOW");
				debug("EVT_RCP_PROMPT_MONOUSER_MODE_OK_CMD_SYSTEMSHOW");
				myTelnet.sendCMD_SystemShow();
				break;
			case TelnetEvent.EVT_FLASH_4MO:
				// MEMORY_SIZE feeds the connectionClosed summary and check_nbFileSelect.
				MEMORY_SIZE = MEMORY4MO;
				addingLabel( telnetXcellBundle.getString("this_addingLabel_64") );
				addingLabel( telnetXcellBundle.getString("this_addingLabel_65") );
				myTelnet.debug("EVT_FLASH_4MO");
				debug("EVT_FLASH_4MO");
				break;
			case TelnetEvent.EVT_FLASH_2MO:
				MEMORY_SIZE = MEMORY2MO;
				addingLabel( telnetXcellBundle.getString("this_addingLabel_66") );
				addingLabel( telnetXcellBundle.getString("this_addingLabel_67") );
				myTelnet.debug("EVT_FLASH_2MO");
				debug("EVT_FLASH_2MO");
				break;
			// Type de produit
			case TelnetEvent.EVT_TYPE_PRODUCT_30:
				// Each known series maps to its constant. A null parameter is appended to the
				// label as "null".
				TYPE_PRODUCT = SERIE30;
				addingLabel( telnetXcellBundle.getString("this_addingLabel_XX")+" "+e.getParameters() );
				myTelnet.debug("EVT_TYPE_PRODUCT_30");
				debug("EVT_TYPE_PRODUCT_30");
				break;
			case TelnetEvent.EVT_TYPE_PRODUCT_300:
				TYPE_PRODUCT = SERIE300;
				addingLabel( telnetXcellBundle.getString("this_addingLabel_XX")+" "+e.getParameters() );
				myTelnet.debug("EVT_TYPE_PRODUCT_300");
				debug("EVT_TYPE_PRODUCT_300");
				break;
			case TelnetEvent.EVT_TYPE_PRODUCT_3000:
				TYPE_PRODUCT = SERIE3000;
				addingLabel( telnetXcellBundle.getString("this_addingLabel_XX")+" "+e.getParameters() );
				myTelnet.debug("EVT_TYPE_PRODUCT_3000");
				debug("EVT_TYPE_PRODUCT_3000");
				break;
			case TelnetEvent.EVT_TYPE_PRODUCT_4000:
				TYPE_PRODUCT = SERIE4000;
				addingLabel( telnetXcellBundle.getString("this_addingLabel_XX")+" "+e.getParameters() );
				myTelnet.debug("EVT_TYPE_PRODUCT_4000");
				debug("EVT_TYPE_PRODUCT_4000");
				break;
			case TelnetEvent.EVT_TYPE_PRODUCT_SUPPORTED:
				// Stores the raw parameter, and the cast throws ClassCastException if it is not a
				// String. A value that matches no series constant gives 1 image in
				// check_nbFileSelect.
				TYPE_PRODUCT = (String)e.getParameters();
				addingLabel( telnetXcellBundle.getString("this_addingLabel_XX")+" "+e.getParameters() );
				myTelnet.debug("EVT_TYPE_PRODUCT_SUPPORTED");
				debug("EVT_TYPE_PRODUCT_SUPPORTED");
				break;
			// Infos.
			case TelnetEvent.EVT_CLOSE_SOCKET:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_72") );
				// connectionClosed decides what the window does once the socket is closed.
				connectionClosed();
				myTelnet.debug("EVT_CLOSE_SOCKET");
				debug("EVT_CLOSE_SOCKET");
				break;
			case TelnetEvent.EVT_SEND_LOGIN:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_73") );
				myTelnet.debug("EVT_SEND_LOGIN");
				debug("EVT_SEND_LOGIN");
				break;
			case TelnetEvent.EVT_SEND_PASSWORD:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_74") );
				myTelnet.debug("EVT_SEND_PASSWORD");
				debug("EVT_SEND_PASSWORD");
				break;
			case TelnetEvent.EVT_SEND_SYSTEMMONOUSER:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_75") );
				myTelnet.debug("EVT_SEND_SYSTEMMONOUSER");
				debug("EVT_SEND_SYSTEMMONOUSER");
				break;
			case TelnetEvent.EVT_SEND_SYSTEMREBOOT:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_76") );
				myTelnet.debug("EVT_SEND_SYSTEMREBOOT");
				debug("EVT_SEND_SYSTEMREBOOT");
				break;
			case TelnetEvent.EVT_SEND_SYSTEMUPDATE:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_77") );
				myTelnet.debug("EVT_SEND_SYSTEMUPDATE");
				debug("EVT_SEND_SYSTEMUPDATE");
				break;
			case TelnetEvent.EVT_SEND_SYSTEMSHOW:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_78") );
				myTelnet.debug("EVT_SEND_SYSTEMSHOW");
				debug("EVT_SEND_SYSTEMSHOW");
				break;
			case TelnetEvent.EVT_SEND_SYSTEMCONFIG:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_79") );
				myTelnet.debug("EVT_SEND_SYSTEMCONFIG");
				debug("EVT_SEND_SYSTEMCONFIGT");
				break;
			case TelnetEvent.EVT_RECONNECTION_SOCKET:
				addingLabel( telnetXcellBundle.getString("this_addingLabel_80") );
				myTelnet.debug("EVT_RECONNECTION_SOCKET");
				debug("EVT_RECONNECTION_SOCKET");
				break;
			case TelnetEvent.EVT_SEND_EXIT:
				myTelnet.debug("EVT_SEND_EXIT");
				debug("EVT_SEND_EXIT");
				break;
		}
	}
}


/**
 * Draws a rotating spinner. Callers pass markTicTacToe, so the animation state lives in that
 * field. With init set, or with mark 0, it appends " |" as a new run; otherwise addingTicTacToe
 * replaces the last character. Example: after init, successive calls show "/", "-", "\", "|", then
 * "/" again, since frame 4 wraps to 1. A mark outside 0 to 4 draws nothing.
 */
public void ticTacToe(int mark, boolean init)
{
	if (init)
		mark = 0;
	switch (mark)
	{
		case 0:
			addingLabel(" "+one, TEXT_GREEN, true, false);
			markTicTacToe = 1;
			Administrator.debug("mark ="+mark);
			break;
		case 1:
			addingTicTacToe(two, TEXT_GREEN, true, false);
			markTicTacToe = 2;
			break;
		case 2:
			addingTicTacToe(three, TEXT_GREEN, true, false);
			markTicTacToe = 3;
			break;
		case 3:
			addingTicTacToe(four, TEXT_GREEN, true, false);
			markTicTacToe = 4;
			break;
		case 4:
			addingTicTacToe(one, TEXT_GREEN, true, false);
			markTicTacToe = 1;
			break;
	}
}

/**
 * As an inner class it reads the button fields directly. Events from any other source are ignored.
 */
class SymAction implements ActionListener
{
	public void actionPerformed(ActionEvent event)
	{
		Object object = event.getSource();
		if (object == JBclose)
			JBclose_actionPerformed(event);
		else if (object == JBsuivant)
			JBsuivant_actionPerformed(event);
	}
}
}
