/*
 * Static helpers for the Swing desktop GUI: placing a component in a container (cascaded, random
 * or screen-centered), loading images, turning text like "ctrl+s" into a KeyStroke, sorting a
 * String array, and showing dialogs with the application's icons. Cascading keeps its position in
 * a static field between calls, so a series starts with begin set to true. Each dialog helper
 * loads the main frame icon and a message icon through loadImage. It then hands off to
 * JAdministratorOptionPane, GuiInternalDialog or JOptionPane.
 */
package com.welvalio.administrator.gui;

import com.welvalio.administrator.PictureAdministrator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Random;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JAdministratorOptionPane;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import unnamed.Administrator;

public class GuiUtility {
    /**
     * Shared by every getRandomLocation call; each placement takes two or more values from it.
     */
    static Random random = new Random();
    /**
     * Cascade position kept between getCascadeLocation calls. It is replaced with a copy on each
     * call, so the Point handed back to a caller is no longer held here.
     */
    static Point lastLocation = new Point(0,0);

    /**
     * Steps the last cascade position 25 right and 35 down, or restarts at (10,10) when begin is
     * true. It falls back to (10,10) whenever the containee would extend past the container's
     * right or bottom edge. Example: after a begin call the next one yields (35,45); with a
     * 300-wide containee in a 320-wide container, 35+300=335 exceeds 320, so it resets to (10,10).
     */
    public static Point getCascadeLocation(Component containee, Component container, boolean begin) {
        Point loc = lastLocation;
	if (begin) {
	    loc.x =  10; loc.y =  10;
	} else {
	    loc.x += 25; loc.y += 35;
	}

        int compEndX = loc.x + containee.getSize().width;
        int compEndY = loc.y + containee.getSize().height;
	if (compEndX > container.getSize().width || compEndY > container.getSize().height) {
	    loc.x =  10; loc.y =  10;
	}

        lastLocation = new Point(loc);
        return loc;
    }


    /**
     * Picks a top-left point that keeps the containee fully inside the container; a containee as
     * wide or as tall as the container gets (0,0).
     */
    public static Point getRandomLocation(Component containee, Component container)
    {
        Point    loc = new Point(0,0);

        if (containee.getSize().width >= container.getSize().width ||
            containee.getSize().height >= container.getSize().height) {
            return loc;
        }

	// draw both coordinates again until both are non-negative
	while (true) {
	    // Scales a signed random int into the free span. Negative draws give negative results and
	    // are redrawn, while non-negative ones land in 0..span. Example: a span of 200 and a draw
	    // of Integer.MAX_VALUE/2 give about 100. The long cast keeps the product from overflowing
	    // int.
	    loc.x = (int)((long)random.nextInt() * 
			  (container.getSize().width  - containee.getSize().width ) / Integer.MAX_VALUE);
	    if (loc.x < 0) {
	        continue;
	    }
	    loc.y = (int)((long)random.nextInt() * 
			  (container.getSize().height - containee.getSize().height) / Integer.MAX_VALUE);
	    if (loc.y >= 0) {
	        return loc;
	    }
	}
    }



    /**
     * Centers on the default screen; a component larger than the screen gets negative coordinates.
     * Example: a 400x300 component on a 1920x1080 screen gets (760,390).
     */
    public static Point getScreenCenterLocation(Component component)
    {
	Dimension containeeSize = component.getSize();
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	return new Point((screenSize.width - containeeSize.width) / 2, 
                         (screenSize.height - containeeSize.height) / 2);
    }


    /**
     * Resolves name as a class resource relative to GuiUtility's package. If that throws, the name
     * is read as a file path instead.
     */
    protected static Image loadImage(String name)
    {
	// A name beginning with "/" is looked up from the classpath root by Class.getResource rather
	// than from the package directory.
	try {
            URL url = GuiUtility.class.getResource(name);
	    return Toolkit.getDefaultToolkit().getImage(url);
	} catch (Exception ex) {}
        return Toolkit.getDefaultToolkit().getImage(name);
    }


    /**
     * Parses text such as "ctrl+s" or "F5" into a KeyStroke, ignoring case. Null input, or an
     * unknown key name, yields null; the unknown-name case first prints a message on standard
     * error.
     */
    public static KeyStroke parseKeyStroke(String str) 
    {
        if (str == null) { 
            return null; 
        }
        int modifiers = 0;
        int keyCode = 0;
        // StringTokenizer drops empty pieces, so "ctrl++s" reads as two tokens; only the first two
        // tokens are examined.
        StringTokenizer st = new StringTokenizer(str.toLowerCase(), "+");
        if (st.countTokens() > 0) {
            // The first token is either one modifier or, when it names no modifier, a key looked
            // up as a KeyEvent VK_ constant by reflection, e.g. "f5" becomes VK_F5.
            String token = st.nextToken().trim();
            int mod = 0;
            if (token.equals("ctrl")) { mod = KeyEvent.CTRL_MASK;
            } else if (token.equals("alt")) { mod = KeyEvent.ALT_MASK;
            } else if (token.equals("shift")) { mod = KeyEvent.SHIFT_MASK;
            } else if (token.equals("meta")) { mod = KeyEvent.META_MASK;
            } else {
                String fullkey = "VK_" + token.toUpperCase();
                try {
                    Field field = KeyEvent.class.getField(fullkey);
                    keyCode = field.getInt(null);
                } catch (Exception ex) {
                    System.err.println("Invalid key stroke: <" + str + ">");
                    return null;
                }
            }
            modifiers |= mod;
	}
        // countTokens now reports only what is left after the first token. A one-letter key maps
        // straight to its uppercase character code, e.g. "ctrl+s" yields key code 'S' (83) with
        // CTRL_MASK. Longer names go through the VK_ lookup, and a token that is empty after
        // trimming is rejected.
        if (st.countTokens() >= 1) {
	    String token = st.nextToken().toUpperCase().trim();
	    if (token.length() == 1) {
		keyCode = Character.toUpperCase(token.charAt(0));
	    } else if (token.length() == 0) {
                System.err.println("Invalid key stroke: " + str);
                return null;
	    } else {
		String fullkey = "VK_" + token;
		try {
		    Field field = KeyEvent.class.getField(fullkey);
		    keyCode = field.getInt(null);
		} catch (Exception ex) {
		    System.err.println("Invalid key stroke: " + str);
		    return null;
		}
	    }
        }
	// With no tokens at all, as for an empty string, this returns the stroke for key code 0 with
	// no modifiers.
	return KeyStroke.getKeyStroke(keyCode, modifiers);
    }



    /**
     * Sorts a[lo0..hi0] inclusive and in place by String.compareTo, which orders by character
     * code, so uppercase sorts before lowercase. Pass 0 and a.length-1 to sort the whole array.
     */
    public static synchronized void quicksort(String a[],
                                              int lo0, int hi0)
    {
        int lo = lo0;
        int hi = hi0;

        if (lo >= hi)
            return;

        // The middle element becomes the pivot at a[lo]. Smaller elements are swapped up to index
        // m, then the pivot is placed at m between the two halves. Example: {"c","a","b"} becomes
        // {"a","c","b"}; pivot "a" has nothing smaller, so m stays 0 and only indices 1..2 are
        // sorted further.
        swapelt(a, lo, (lo + hi)/2);
        int m = lo;
        for (int i = lo + 1; i<=hi; i++)
            if (a[lo].compareTo(a[i]) > 0)
                swapelt(a, ++m, i);
        swapelt(a, lo, m);

        quicksort(a, lo, m-1);
        quicksort(a, m+1, hi);
    }


    private static void swapelt(String a[], int i, int j)
    {
        String t = a[i];
        a[i] = a[j];
        a[j] = t;
    }


    /**
     * Shorthand that shows the question icon.
     */
    public static int showInternalConfirmDialog(Component parent, Object message,
                                                String title, int optionType) 
    {
        return showInternalConfirmDialog(parent, message, title, optionType, JOptionPane.QUESTION_MESSAGE);
    }


    /**
     * Picks the message icon by message type; any other type, such as PLAIN_MESSAGE, passes a null
     * icon. The title icon is loaded on every call, and the int returned is whatever
     * JAdministratorOptionPane returns.
     */
    public static int showInternalConfirmDialog(Component parent, Object message,
                                                String title, int optionType, int messageType) 
    {
        ImageIcon titleIcon = new ImageIcon(loadImage(PictureAdministrator.GUIFRAME_MAIN_ICON));
        ImageIcon messageIcon = null;
        if (messageType == JOptionPane.INFORMATION_MESSAGE) {
            messageIcon = new ImageIcon(loadImage("picture/information.gif"));
        } else if (messageType == JOptionPane.QUESTION_MESSAGE) {
            messageIcon = new ImageIcon(loadImage("picture/questions.gif"));
        } else if (messageType == JOptionPane.WARNING_MESSAGE) {
            messageIcon = new ImageIcon(loadImage("picture/warning.gif"));
        } else if (messageType == JOptionPane.ERROR_MESSAGE) {
            messageIcon = new ImageIcon(loadImage("picture/erreur.gif"));
        }
        return JAdministratorOptionPane.showInternalAdministatorOptionDialog(parent, message, title, optionType,  messageType, 
                                                                    messageIcon,
                                                                    titleIcon, null, null);
    }
    
    
    /**
     * Same as above, but the caller supplies the message icon, bypassing the type-based choice.
     */
    public static int showInternalConfirmDialog(Component parent,
                                                Object message, String title, int optionType, int messageType, Icon messageIcon) 
    {
        ImageIcon titleIcon = new ImageIcon(loadImage(PictureAdministrator.GUIFRAME_MAIN_ICON));
        return JAdministratorOptionPane.showInternalAdministatorOptionDialog(parent, message, title, optionType,  messageType, 
                                                                    messageIcon,
                                                                    titleIcon, null, null);
    }


    /**
     * Shorthand with no selection values and a non-editable input.
     */
    public static Object showInternalInputDialog(Component parent, String message, 
                                                 String title, int messageType) 
    {
        return showInternalInputDialog(parent, message, title, messageType, null, null, false);
    }


    /**
     * Shows the question icon. editable selects between GuiInternalDialog's editable and
     * non-editable input modes, and selectionValues is passed straight through.
     */
    public static Object showInternalInputDialog(Component parent, String message, 
                                                 String title, int messageType, Icon icon, 
                                                 Object[] selectionValues, boolean editable) 
    {
        ImageIcon titleIcon = new ImageIcon(loadImage(PictureAdministrator.GUIFRAME_MAIN_ICON));
        ImageIcon messageIcon = new ImageIcon(loadImage("picture/questions.gif"));
        Administrator.debug("guiutility");
        return  GuiInternalDialog.showInputDialog(parent, title,message,
                                                      selectionValues, editable ? GuiInternalDialog.GUI_INPUT_EDITABLE : GuiInternalDialog.GUI_INPUT_NOT_EDITABLE,
                                                      messageIcon, titleIcon
               );
    }


    /**
     * Reuses the confirm dialog with DEFAULT_OPTION, so a message dialog returns the same kind of
     * int result.
     */
    public static int showInternalMessageDialog(Component parent, Object message,
                                                String title, int messageType) 
    {
        return showInternalConfirmDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, messageType);
    }


    /**
     * Unlike the internal variants, this shows a standard modal JOptionPane with no parent
     * component, using the error type and error icon.
     */
    public static void showMessageDialogWarning(Object message, String title)
    {
        ImageIcon titleIcon = new ImageIcon(loadImage(PictureAdministrator.GUIFRAME_MAIN_ICON));
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE,new ImageIcon(loadImage("picture/erreur.gif")));
    }


}
