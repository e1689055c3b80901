/*
 * Output stream that copies every write to standard output and, when enabled, to a second
 * PrintStream, putting a formatted timestamp before each array write. Single-byte writes go
 * through with no timestamp. Setters switch each destination on or off and change the date
 * pattern. close does nothing, so both destinations stay open after the stream is closed.
 */
package com.welvalio.administrator.tftpd;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TftpLogStream extends OutputStream {
    private boolean useStdout = true;  // System.out
    private PrintStream logStdout = null;

    private boolean usePrimary = false;
    private PrintStream logPrimary = null;

    private boolean useDate = false;
    private Date logDate = null;
    private SimpleDateFormat logDateFormat = null;

    public TftpLogStream() {
        super();
        intializeDateHandling();
        logStdout = System.out;
    }
    
    public void close() throws IOException {}

    public void flush() throws IOException {
        if ( useStdout )
          logStdout.flush();
        if ( usePrimary )
          logPrimary.flush();
    }

    public String getDateFormat() {
        return logDateFormat.toPattern();
    }
 
    public PrintStream getLogStdout() {
        return logStdout;
    }
       
    public PrintStream getlogPrimary() {
        return logPrimary;
    }

    public boolean getuseDate() {
        return useDate;
    }

    private void intializeDateHandling() {
        logDate = new Date();
        // Month and AM/PM names use the US locale, G adds the era, and times are shown in the
        // default time zone.
        logDateFormat = new SimpleDateFormat("dd MMM yyyy G HH:mm:ss a zzz",Locale.US);
        logDateFormat.setTimeZone(TimeZone.getDefault());
    }

    public boolean isLoggingPrimary() {
        return usePrimary;
    }

    public boolean isLoggingStdout() {
        return useStdout;
    }

    /**
     * A null pattern keeps the current one; an invalid pattern makes applyPattern throw
     * IllegalArgumentException.
     */
    public void setDateFormat( String pattern ) {
        if ( pattern != null )
        logDateFormat.applyPattern(pattern);
    }

    /**
     * Passing null keeps the previously set stream.
     */
    public void setLogPrimary( PrintStream out ) {
        if ( out != null )
          logPrimary = out;
    }

    public void setuseDate( boolean flag ) {
        useDate = flag;
    }

    public void useLogPrimary( boolean flag ) {
        usePrimary = flag;
    }

    public void useLogStdout( boolean flag ) {
        useStdout = flag;
    }

    /**
     * The byte is passed on with no timestamp, so prefixes appear only on array writes.
     */
    public void write(int b)  throws IOException {
        if ( useStdout )
          logStdout.write(b);
        if ( usePrimary )
          logPrimary.write(b);
    }
     
    public void write(byte b[]) throws IOException {
        write(b,0,b.length);
    }

    /**
     * When both outputs are on, the time is read once in the stdout branch and reused for the
     * primary stream, so both lines show the same timestamp.
     */
    public void write(byte b[], int off, int len ) throws IOException {
        if ( useStdout ) {
           logDate.setTime(System.currentTimeMillis());
           logStdout.print(logDateFormat.format(logDate)+" : ");
           logStdout.write(b,off,len);
        }
        if ( usePrimary ) {
           if ( !useStdout )
           logDate.setTime(System.currentTimeMillis());
           logPrimary.print(logDateFormat.format(logDate)+" : ");
           logPrimary.write(b,off,len);
        }
    }
}
