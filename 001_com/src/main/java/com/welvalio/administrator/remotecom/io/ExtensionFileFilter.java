package com.welvalio.administrator.remotecom.io;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter: folders, and the files whose extension is one of those added (compared
 * without regard to case).
 */
public class ExtensionFileFilter extends FileFilter
{
    Vector extensions = new Vector();
    String description = "";

    public void addExtension( String extension )
    {
        extensions.addElement( extension.toLowerCase() );
    }

    public void setDescription( String aDescription )
    {
        description = aDescription;
    }

    public String getDescription()
    {
        return description;
    }

    public boolean accept( File f )
    {
        if ( f.isDirectory() )
            return true;
        String name = f.getName();
        int dot = name.lastIndexOf( '.' );
        return dot > 0 && extensions.contains( name.substring( dot + 1 ).toLowerCase() );
    }
}
