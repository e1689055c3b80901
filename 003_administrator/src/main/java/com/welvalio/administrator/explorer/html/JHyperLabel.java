/*
 * Label styled as a link, with blue plain text and a hand cursor, where pressing it opens its text
 * in a web browser as an http address.
 */
package com.welvalio.administrator.explorer.html;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;

public class JHyperLabel extends JLabel implements MouseListener
{
  private Cursor handCursor;
  
  public JHyperLabel()
  {
    setForeground(Color.blue);
    Font f = getFont();
    // Keeps the current font face and size but forces plain style, dropping any bold the look and
    // feel applies.
    setFont(new Font(f.getName(),Font.PLAIN, f.getSize()));

    handCursor = new Cursor(Cursor.HAND_CURSOR);
    setCursor(handCursor);

    // The label listens to its own mouse events, so only mousePressed does anything.
    addMouseListener(this);
  }
  
  public JHyperLabel(String p_text)
  {
    this();
    setText(p_text);
  }
  
  public JHyperLabel(String p_text, int p_alignment)
  {
    this(p_text);
    setHorizontalAlignment(p_alignment);
  }
  
  /**
   * This constructor sets only the hand cursor and registers no mouse listener, so pressing the
   * label opens nothing, and the default colour and font stay.
   */
  public JHyperLabel(Icon p_icon)
  {
    super(p_icon);
    handCursor = new Cursor(Cursor.HAND_CURSOR);
    setCursor(handCursor);
  }
  
  /**
  * Empty implementations for unused MouseListener events.
  */
  public void mouseClicked(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
  // Opens the label text as an http URL.
  public void mousePressed(MouseEvent e) {
    WebBrowser.displayURL("http://" + getText());
  }
  public void mouseReleased(MouseEvent e) {}
}
