/*
 * Classifies a file as configuration, a firmware image kind or unknown from its first text line,
 * exact size and name suffix, returning one of the string constants below. Also computes a
 * screen-centering position for a component.
 */
package com.welvalio.administrator.telnet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class Utils {

  public final static String firmware = "firmware";
  public final static String file2mofirmware2mo = "file2mofirmware2mo";
  public final static String file2mofirmware4mo_num1 = "file2mofirmware4mo_num1";
  public final static String file2mofirmware4mo_num2 = "file2mofirmware4mo_num2";
  public final static String file4mofirmware4mo = "file4mofirmware4mo";
  public final static String config = "config";
  public final static String unknow = "unknow";


  public static String getExtension(File f)
  {
    String ext = unknow;
    String line = null;

    // Sizes are exact byte counts: 2097154 and 4194306.
    long file2moSize = 2*1048576 + 2;
    long file4moSize = 4*1048576 + 2;

    String s = f.getName();
    int i = s.lastIndexOf ('.');
    try{
        // Only the first line is read. A directory or an unreadable file leaves line null, so the
        // result stays unknow.
        if (f.isFile() == true)
        {
          FileReader fr;
          fr = new FileReader(f);
          BufferedReader in = new BufferedReader(fr);
          line = in.readLine();
          fr.close();
          in.close();
        }

    }catch(IOException e){
      // unreadable file: treated as unknown
    }

    if (line != null)
    {
      // The marker is matched case-insensitively anywhere in the first line and is checked before
      // size, so a configuration file of firmware size is still config.
      if (line.toLowerCase().indexOf ("[system/global]") >= 0)
      {
        ext = config;
      }
      else
      {
        if (f.length() == file2moSize)
        {
          // For example, a 2097154-byte file named fw.2 gives num2. A name with no dot, a leading
          // dot or a trailing dot keeps unknow.
          if (i > 0 && i < s.length() - 1)
            {
              if (s.substring(i+1).toLowerCase().compareTo("1") == 0)
                ext = file2mofirmware4mo_num1;
              else if (s.substring(i+1).toLowerCase().compareTo("2") == 0)
                ext = file2mofirmware4mo_num2;
              else
                ext = file2mofirmware2mo;
            }
        }
        else if(f.length() == file4moSize)
        {
          ext = file4mofirmware4mo;
        }
        else
        {
          ext = unknow;
        }
      }
    }

    return ext;
  }

  public static Point getScreenCenterLocation(Component comp)
  {
      Dimension dimScreen = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension dim = comp.getSize();

      // Top-left corner that centers comp; it is negative when comp is larger than the screen.
      return new Point ((dimScreen.width-dim.width)/2,(dimScreen.height-dim.height)/2);
  }

}
