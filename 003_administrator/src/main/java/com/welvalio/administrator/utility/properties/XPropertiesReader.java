package com.welvalio.administrator.utility.properties;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.Administrator;

/**
 * Reads the files that PropertyUtility.saveXMLProps writes: one
 * &lt;PROPERTY NAME=".." VALUE=".." /&gt; a line inside &lt;XPROPERTIES&gt;. The escapes of the
 * writer (\r, \n, \\ and &amp;#34;) are undone in the values.
 */
public class XPropertiesReader
{
    private static final Pattern PROPERTY = Pattern.compile( "<PROPERTY NAME=\"(.*?)\" VALUE=\"(.*?)\" />" );

    /**
     * Each read starts a fresh set, since several files are read through this one class.
     */
    private static Properties properties = new Properties();

    public static void read( InputStream input, String fileName )
    {
        properties = new Properties();
        try
        {
            // The writer declares ISO-8859-1 in the file's header.
            BufferedReader reader = new BufferedReader( new InputStreamReader( input, "ISO-8859-1" ) );
            String line;
            while ( (line = reader.readLine()) != null )
            {
                Matcher m = PROPERTY.matcher( line );
                if ( m.find() )
                {
                    properties.put( m.group( 1 ), unescape( m.group( 2 ) ) );
                }
            }
            reader.close();
        }
        catch ( IOException e )
        {
            Administrator.debug( "XPropertiesReader " + fileName + " : " + e );
        }
    }

    public static Properties getProperties()
    {
        return properties;
    }

    private static String unescape( String s )
    {
        s = s.replaceAll( "&#34;", "\"" );
        StringBuffer buffer = new StringBuffer();
        for ( int i = 0; i < s.length(); i++ )
        {
            char c = s.charAt( i );
            if ( c == '\\' && i + 1 < s.length() )
            {
                char next = s.charAt( ++i );
                buffer.append( next == 'r' ? '\r' : next == 'n' ? '\n' : next );
            }
            else
            {
                buffer.append( c );
            }
        }
        return buffer.toString();
    }
}
