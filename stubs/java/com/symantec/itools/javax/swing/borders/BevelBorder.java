/*
 * Stand-in for the BevelBorder of a third-party border library that no package registry serves.
 * It has only what the program calls (the no-argument constructor) and hands on to Swing's own
 * javax.swing.border.BevelBorder.
 */
package com.symantec.itools.javax.swing.borders;

public class BevelBorder extends javax.swing.border.BevelBorder
{
    public BevelBorder()
    {
        super( javax.swing.border.BevelBorder.LOWERED );
    }
}
