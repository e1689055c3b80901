package com.welvalio.administrator.remotecom;

import com.welvalio.administrator.PictureAdministrator;
import com.welvalio.administrator.gui.GuiUtility;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.ImageProducer;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JAdministratorInternalFrame;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 *
 * Ermoeglicht Hostauswahl und Portauswahl als vorgegebene Auswahl oder mit
 * Editierfunktion
 */

public class JInternalChoice extends JAdministratorInternalFrame implements ActionListener
{
    private JComboBox hostCombo = new JComboBox();
    private JComboBox portCombo = new JComboBox();
    private JButton okButton = new JButton();
    private JButton cancelButton = new JButton();
    /**
     * Every key read from this bundle must exist, or getString throws MissingResourceException
     * while the frame is being built.
     */
    static ResourceBundle jInternalChoiceBundle = ResourceBundle.getBundle("com.welvalio.administrator.remotecom.JInternalChoiceBundle");
    /**
     * showInternalDialog reads this after startModalFrame returns. It is true only when OK was
     * pressed with a host that InetAddress could resolve. Cancel sets it back to false.
     */
    public boolean state = false;
    final private static int SUP_PORTS = 16;

    /**
     * Erzeugt eine Auswahl für Servername und Port ohne vorgegebenen
     * Servernamen und ohne vorgegebene Ports.
     */
    public JInternalChoice()
    {
        // Verteilung der Gui Elemente
        // +================================================================+
        // |                                                                |
        // +================================================================+
        // |       |                                              |         |
        // |       |                                              |         |
        // |       |                                              |         |
        // |       |  [Hostname :   _________________]            |         |
        // |       |                                              |         |
        // |       |  [Port     :   _________________]            |         |
        // |       |                                              |         |
        // |       |                                              |         |
        // +================================================================+
        // |                                                                |
        // | [  OK  ]    [ Cancel]                                          |
        // +================================================================+

        getContentPane().setLayout(new BorderLayout());
        JPanel buttonPanel = new JPanel();
        JPanel gridPanel = new JPanel();

        // BorderLayout uses only the preferred height of NORTH and the preferred width of EAST and
        // WEST. These empty panels therefore give a 10 pixel margin; the other dimension only
        // feeds the overall size that pack() computes.
        getContentPane().add(createEmptyPanel(200,10), BorderLayout.NORTH);
        //Abstand rechts und links neben den Eingabefeldern
        getContentPane().add(createEmptyPanel(10,60), BorderLayout.EAST);
        getContentPane().add(createEmptyPanel(10,60), BorderLayout.WEST);
        getContentPane().add(gridPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // Texte aus Ressource holen
        okButton.setText(jInternalChoiceBundle.getString("Ok_Text"));
        cancelButton.setText(jInternalChoiceBundle.getString("Cancel_Text"));

        buttonPanel.setLayout(new FlowLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);

        //Hostcombo soll editierbare sein
        hostCombo.setEditable(true);
        hostCombo.setToolTipText(jInternalChoiceBundle.getString("HostCombo_ToolTips"));
        portCombo.setToolTipText(jInternalChoiceBundle.getString("PortCombo_ToolTips"));

        // Textfelder in Panel plazieren
        gridPanel.setLayout(new GridLayout(2,2));
        // GridLayout(2,2) fills left to right, row by row, so this add order pairs each label with
        // its combo.
        gridPanel.add(new JLabel(jInternalChoiceBundle.getString("HostLabel_Text")));
        gridPanel.add(hostCombo);
        gridPanel.add(new JLabel(jInternalChoiceBundle.getString("PortLabel_Text")));
        gridPanel.add(portCombo);

        // ActionListener für ok und cancel Button
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        //icon in JInternalFrame setzen (gleiches Icon wie im Hauptfenster)
        this.setFrameIcon(new ImageIcon(loadImage(PictureAdministrator.GUIFRAME_MAIN_ICON)));
        // pack() sizes the frame from the preferred sizes of the components above, so it must run
        // after all of them are added.
        pack();
        setLocation(100, 100);
    }

    /**
     * Erzeugt eine Auswahl für Servername und Port, der Servername kann aus
     * den vorgegebenen Werten im Array ausgewählt werden oder editiert werden.
     * <p>
     * der Port kann aus den COM Ports 1 bis 16 ausgewählt werden.
     *
     * @param hostList Object[] mit vorgebenen Namen für die Serverauswahl
     */
    public JInternalChoice(Object[] hostList)
    {
        this(hostList, SUP_PORTS);

    }

    /**
     * Erzeugt eine Auswahl für Servername und Port, der Servername kann aus
     * den vorgegebenen Werten im Array ausgewählt werden oder editiert werden.
     * <p>
     * der Port kann aus den zusammenhängenden COM Ports entsprechend der
     * Eingabe ausgewählt werden.
     *
     * @param hostList Object[] mit vorgebenen Namen für die Serverauswahl
     * @param port  int Anzahl der unterstützten Ports zB 16
     */
    public JInternalChoice(Object[] hostList, int port)
    {
        // this() builds the layout first; the host list and port choices are filled in only
        // afterwards.
        this();
        setIPTable(hostList);
        initPortCombo(port);
    }

    public void actionPerformed(ActionEvent e)
    {
        // Only okButton and cancelButton register this listener. Any other source is ignored.
        Object clickedComp = e.getSource();

        if (clickedComp == okButton)
        {
            okButtonAction();
        }
        else
        {
            if (clickedComp == cancelButton)
            {
                cancelButtonAction();
            }
        }

    }

    private void cancelButtonAction()
    {
        this.state = false;
        stopModalFrame();
        this.dispose();
    }


    /**
    *   Schließt das InternalFrame
    */
    public void closeFrame()
    {
       try
       {
            // setClosed can be vetoed with PropertyVetoException. Here, as in showInternalDialog,
            // that is ignored and the frame may stay open.
            setClosed(true);
       }
       catch(Exception ex) {}
    }

    private JPanel createEmptyPanel(final int x, final int y)
    {
        return new JPanel()
        {
             public Dimension getPreferredSize()
             {
                 return new Dimension(x, y);
             }
        };
    }

    /**
    *   Liefert den Namen des selektierten Servers als String zurueck
    */
    public String getHost()
    {
        // The host combo is editable, so the result may be a list entry or text typed in by the
        // user. It is cast to String, so entries given in hostList are expected to be Strings.
        return (String)hostCombo.getSelectedItem();
    }

    /**
    * Liefert den plain Portstring zurueck
    */
    public String getPort()
    {
        return (String)portCombo.getSelectedItem();
    }
    private void initPortCombo(final int port)
    {
        // Adds port numbers 1 to port inclusive; port 4 gives "1", "2", "3", "4". A port of 0 or
        // less leaves the combo empty, and getPort then has nothing selected.
        for(int i = 1; i < (port + 1); i++)
        {
            portCombo.addItem(Integer.toString(i));
        }
    }

    private boolean isValidIp(String host)
    {
        try
        {
            // Any host name the resolver accepts passes, not only numeric addresses. A name lookup
            // here runs on the event thread and holds it until the resolver answers.
            InetAddress.getByName(host);
            return true;
        }
        catch(UnknownHostException ex)
        {
           return false;
        }
    }

     /**
    *   Laed das bestimmte Icon und gibt es als Image Instance zurueck
    */
    protected Image loadImage(String icon_resource)
    {
        Image img=null;
        try
        {
            // getResource returns null for a missing resource. The resulting exception, like
            // content that is not an ImageProducer, falls through to the catch.
            img = createImage((ImageProducer)getClass().getResource(icon_resource).getContent());
        }
        catch(Exception e)
        {
            //Ersatzweise das Bild ueber den Dateinamen laden
            img = (Toolkit.getDefaultToolkit()).getImage(icon_resource);
        }

        // The fallback treats the string as a file path. Toolkit.getImage loads lazily, so a
        // missing file shows up only as an empty image, not as an exception here.
        return img;
    }

    private void okButtonAction()
    {
        // If the host does not resolve, state stays unchanged and the frame stays open so the
        // entry can be corrected. The answer of the warning dialog is not used.
        if(isValidIp(getHost()))
        {
            this.state = true;
            stopModalFrame();
            this.dispose();
        }
        else
        {
            //Infodialog mit Error_Msg nur bemeckert der falsche IP Eintrag
            GuiUtility.showInternalConfirmDialog(this.getDesktopPane(),
            new String(jInternalChoiceBundle.getString("Host_Error_Msg")),
            jInternalChoiceBundle.getString("Host_Error_Title"),JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE);
        }
    }
    /**
    * Fuellt die Combobox mit den vorgegebenen Host Ips
    */
    private void setIPTable(Object[] hostList)
    {
        if(hostList!=null)
        {
            int len = hostList.length;
            for(int i=0; i < len; i++)
            {
               hostCombo.addItem(hostList[i]);
            }
        }
    }

    /**
    * Erzeugt diesen Dialog und wartet bis der Benutzer den Dialog bedient hat.
    * <p>
    * Es wir ein String Array zurückgegeben mit 2 Elementen: <br>
    * x[0] = Hostname<br>
    * x[1] = Port
    * <p>
    * Wird der Dialog mit Cancel geschlossen, so kommt null zurück
    * @param comp JDesktopPane, auf dem der Dialog angezeigt wird
    * @param title String Titelüberschrift des Dialogfensters
    * @param hostList Object[] mit vorgebenen Namen für die Serverauswahl
    * @param port  int Anzahl der unterstützten Ports zB 16
    * @return String[] in diesen String liegen die Inputdaten Host und Port
    */
    public static String[] showInternalDialog(Component comp, String title, Object[] hostList, final int port)
    {

        // comp must be a JDesktopPane, or the cast below fails. MODAL_LAYER keeps the dialog above
        // frames added in lower layers.
        JInternalChoice dlg = new JInternalChoice(hostList, port);
        ((JDesktopPane)comp).add(dlg, JLayeredPane.MODAL_LAYER);
        dlg.setLocation(100,100);
        dlg.setTitle(title);
        dlg.show();
        // Everything below reads state, so this relies on startModalFrame returning only after OK
        // or Cancel has called stopModalFrame.
        dlg.startModalFrame();

        if (!dlg.state)
        {
            try
            {
                dlg.setClosed(true);
            }
            catch (Exception e){}
            return null;
        }


         String result[] = new String[2];
         result[0] = dlg.getHost();
         result[1] = dlg.getPort();

        try
        {
            dlg.setClosed(true);
        }
        catch (Exception e){}

        return result;
    }

}
