/*
 * Buffers bytes for an underlying stream and, on flush, passes them on one newline-terminated line
 * per write call, then any trailing partial line. The single-byte write stores a byte and flushes
 * when the buffer fills. The array write copies short requests into the buffer and sends longer
 * ones straight through in buffer-sized chunks, keeping only the remainder. All three methods
 * synchronize on the stream, so buf and count are shared state guarded by its lock.
 */
package com.welvalio.administrator.tftpd;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LineBufferedOutputStream extends FilterOutputStream {
    protected byte buf[];
    protected int count;

    private static final int DEFAULT_BUFFER_SIZE = 512;

    public LineBufferedOutputStream(OutputStream out) {
        this(out, DEFAULT_BUFFER_SIZE);
    }
 
    public LineBufferedOutputStream(OutputStream out, int size) {
        super(out);
        buf = new byte[size];
    }

    /**
     * Example: with buf holding "ab\ncd" (count 5), the loop writes "ab\n", shifts "cd" to the
     * front and sets count to 2, then "cd" goes out as the tail.
     */
    public synchronized void flush() throws IOException {
        for(int i=0; i < count; i++)
            if (buf[i] == '\n' ) {
                out.write(buf, 0, i+1);
                System.arraycopy(buf, i+1, buf, 0, count - (i+1));
                count -= i + 1;
                // Resetting to -1 makes the loop's increment restart the scan at index 0 of the
                // shifted buffer.
                i = -1;
            }    
        if ( count == 0 )        
          return;
        out.write(buf, 0, count);
        count = 0;
    }

    public synchronized void write(int b) throws IOException {
        buf[count++] = (byte)(b & 0xFF);
        if (count == buf.length) {
            flush();
        }
    }

    public synchronized void write(byte b[], int off, int len)
                                                           throws IOException {
        // If the request length exceeds the size of the output buffer,
        // flush the output buffer and then write the data directly.
        // In this way buffered streams will cascade harmlessly.
        if (len < buf.length - count) {
            System.arraycopy(b, off, buf, count, len);
            count += len;
            if ( count == b.length ) {
               flush();
            }    
            return;
        } else {
           flush();

           // Example with a 512-byte buffer and len 1100: two 512-byte chunks are written
           // directly, i ends at 2, and the last 76 bytes are buffered.
           int i = 0;
           if ( (len / buf.length) != 0 )
              for(i=0; i < (len/buf.length) ; i++ ) 
                 out.write(b, off + (i * buf.length ), buf.length );
 
           if ( (len % buf.length) != 0 ) {
              // The flush above left count at 0, so the remainder lands at the front of the
              // buffer.
              System.arraycopy(b, off + (i * buf.length), buf, count, len - (i * buf.length));
              count += len - (i * buf.length);
           }
        }              
    }
}
