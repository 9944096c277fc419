package jp.co.milanor.mop.utility;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class Logging {

    /**
     * Writes logText as given, in Shift_JIS, to log001.log in the working directory and replaces
     * any earlier contents.
     * Returns true only when every write completes without an IOException. A null logText throws
     * NullPointerException instead of returning false.
     */
    public boolean logToFile(String logText) {
        
        String fileName = "log001.log";
        
        FileOutputStream fileOutStream = null;
        OutputStreamWriter writer = null;
        BufferedWriter buffer = null;
        boolean result = false;
        
        File logFile = new File(fileName);
        
        
        if(logFile != null) {
            try {
                fileOutStream = new FileOutputStream(logFile);
                writer = new OutputStreamWriter(fileOutStream, "Shift_JIS");
                buffer = new BufferedWriter(writer, 1000);

                buffer.write(logText);
                result = true;
                
            } catch(UnsupportedEncodingException e) {
                e.printStackTrace();
                result = false;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                result = false;
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            } finally {
                
                try {
                    // streams may be unopened if an earlier step failed
                    if (buffer != null) {
                        // Closing the BufferedWriter first flushes its buffer and closes the
                        // streams beneath it. The later closes then have no effect.
                        buffer.close();
                    }
                    if (writer != null) {
                        writer.close();
                    }
                    if (fileOutStream != null) {
                        fileOutStream.close();
                    }
                } catch (IOException e) {
                    // Closing flushes the buffered text, so a close failure means it was not
                    // written.
                    e.printStackTrace();
                    result = false;
                }
            }
        }
        return result;
    }
}
