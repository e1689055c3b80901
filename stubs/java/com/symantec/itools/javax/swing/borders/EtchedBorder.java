/*
 * Stand-in for the EtchedBorder of a third-party border library that no package registry serves.
 * It has only what the program calls (the no-argument constructor) and hands on to Swing's own
 * javax.swing.border.EtchedBorder.
 */
package com.symantec.itools.javax.swing.borders;

public class EtchedBorder extends javax.swing.border.EtchedBorder
{
    public EtchedBorder()
    {
        super();
    }
}
