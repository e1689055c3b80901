/*
 * Provides a timestamp string plus load and save helpers for properties kept in XML as PROPERTY
 * elements with NAME and VALUE attributes. Loading is handed to XPropertiesReader. Saving writes
 * the file by hand, stamps it with getTime and escapes each value so it fits on one line.
 */
package com.welvalio.administrator.utility;

import com.welvalio.administrator.utility.properties.XPropertiesReader;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Properties;

public class PropertyUtility
{      
   /**
    * Builds the current local date and time as text, padding each one-digit field with a leading
    * zero, so hour 9 gives "09" and minute 7 gives "07".
    */
   public static String getTime()
   {
      Calendar d= Calendar.getInstance();
      
      String year = Integer.toString( d.get(Calendar.YEAR) );
      String month = Integer.toString( d.get(Calendar.MONTH) + 1 ); // +1 car JAN=0, FEV=1, etc
      String day = Integer.toString( d.get(Calendar.DAY_OF_MONTH) );
      
      // un peu de mise en forme complementaire !
      if ( month.length()==1 )
      {
         month = new StringBuffer("0").append(month).toString();
      }
      if ( day.length()==1 )
      {
         day = new StringBuffer("0").append(day).toString();
      }
      if ( year.length()==1 )
      {
         year = new StringBuffer("0").append(year).toString();
      }
      
      String hour = Integer.toString( d.get(Calendar.HOUR_OF_DAY) );
      
      if ( hour.length()==1 )
      {
         hour = new StringBuffer("0").append(hour).toString();
      }
      
      String minute = Integer.toString( d.get(Calendar.MINUTE) );
      
      if ( minute.length()==1 )
      {
         minute = new StringBuffer("0").append(minute).toString();
      }
      
      String seconde = Integer.toString( d.get(Calendar.SECOND) );
      
      if ( seconde.length()==1 )
      {
         seconde = new StringBuffer("0").append(seconde).toString();
      }
      
      // With user.language "fr" the order is day/month/year, otherwise year/day/month; both then
      // add two spaces and hh:mm:ss. In French, day 5 of month 3 at 9:07:03 gives "05/03/", the
      // year, then "  09:07:03".
      if ( System.getProperty("user.language").equals("fr") )
      {
	 return new StringBuffer( day ).append("/").append(month).append("/").append(year).append("  ").append(hour).append(":").append(minute).append(":").append(seconde).toString();
      }
      else
      {
	 return new StringBuffer( year ).append("/").append(day).append("/").append(month).append("  ").append(hour).append(":").append(minute).append(":").append(seconde).toString();
      }     
   }

   /**
    * Reads the stream first and then returns the properties the reader holds, so these two static
    * calls must stay in this order.
    */
   public static Properties loadXMLProps(InputStream input, String propFilePath )
   {
      XPropertiesReader.read(input,propFilePath);  
      return XPropertiesReader.getProperties();      
   }

   /**
    * Writes an XML declaration, a last-save timestamp comment, the given comment (default
    * "Properties"), then one PROPERTY line per entry inside XPROPERTIES. A null path writes
    * nothing, and FileWriter replaces any existing file.
    */
   public static void saveXMLProps(String pathfile, String comment, Properties props)
   {
      if ( pathfile != null )
      {
         BufferedWriter writer = null;
         try
         {
            writer = new BufferedWriter(new FileWriter(pathfile));
            String s = new String("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
            writer.write(s,0,s.length());
            writer.newLine();
            s= new StringBuffer("<!-- Last save: ").append(getTime()).append(" -->").toString();
            writer.write(s,0,s.length());
            writer.newLine();
            if ( comment == null ) comment = new String("Properties");
            s= new StringBuffer("<!-- ").append(comment).append("-->").toString();
            writer.write(s,0,s.length());
            writer.newLine();
            writer.newLine();
            s = new String("<XPROPERTIES>");
            writer.write(s,0,s.length());
            writer.newLine();
            StringBuffer buffer = null;
            // Both enumerations are advanced together, pairing each key with the value at the same
            // position.
            Enumeration keys = props.keys();
            Enumeration elements = props.elements();
            while(elements.hasMoreElements())
            {
               buffer = new StringBuffer("  <PROPERTY NAME=\"");
               buffer.append(keys.nextElement()).append("\" VALUE=\"");
               // Values must be Strings; another type throws ClassCastException, which the catch
               // does not handle, though the finally block still closes the writer.
               s = (String) elements.nextElement();
               // CR, LF and backslash become two-character escapes, and a double quote becomes
               // &#34;. This keeps each value on one line inside its quoted attribute.
               for( int i = 0; i < s.length(); i++ )
               {
                  switch(s.charAt(i))
                  {
                     case '\r':
                        buffer.append('\\').append('r');
                        break;
                     case '\n':
                        buffer.append('\\').append('n');
                        break;
                     case '\\':
                        buffer.append('\\').append('\\');
                        break;
                     case '\"':
                        buffer.append("&#34;");
                        break;
                     default:
                        buffer.append(s.charAt(i));
      			      break;
                  }
               }
               // Closes the attribute and the element, so key a with value x"y gives <PROPERTY
               // NAME="a" VALUE="x&#34;y" />.
               buffer.append("\" />");
               for( int i = 0; i< buffer.length(); i++ )
               {
                  writer.write(buffer.charAt(i));
               }
               writer.newLine();
            }
            s = new String("</XPROPERTIES>");
            writer.write(s,0,s.length());
         }
         catch( IOException e )
         {
         }
         finally
         {
            // Closing here covers both a full write and one stopped by an IOException; a failure
            // on close is ignored too.
            try
            {
               if ( writer != null ) writer.close();
            }
            catch( IOException e )
            {
            }
         }
      }
   }
}
