/*
 * Static helpers that turn the start and stop stamps set by ClientProtocolEx into a readable
 * transfer speed. They also measure an object's Java-serialized size in bytes or as formatted
 * text. Speed and size share the same formatting into b, kb or mb.
 */
package Executor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Speedometer
{
    /**
     * Millisecond timestamps written from outside; calculateSpeed reads them as stop minus start.
     */
    public static long start = 0;
    public static long stop = 0;

    private static String speed_str = "";
    
    public static void calculateSpeed(double size_in_b)
    {
        // Equal stamps would give a zero divisor, so stop is raised by one millisecond. Example:
        // 2097152 bytes over 1000 ms gives 2097152 b/s, shown as "2.0 mb".
        if(start == stop){stop++;}
        long time_in_millis = stop - start;
        double time_in_sec = time_in_millis/1000.0;
        long speed_in_b = (long)(size_in_b/time_in_sec);
        speed_str = define_size(speed_in_b);
        System.out.println("speed_str = "+speed_str);
    }

    public static String getSpeedStr()
    {

        return speed_str + "/s";
    }

    private static String define_size(long speed_in_b)
    {
        // Above 1048576 the value is divided by 1048576 and rounded to two decimals; below 1000 it
        // stays in bytes; otherwise it is divided by 1024 and rounded, for example 1500 gives 1.46
        // and then "1 kb".
        if (speed_in_b > 1048576)
        {
           double rst_unrounded = (speed_in_b / 1048576.0);
           // Replacing "," with "." lets parseDouble read the value under locales that format
           // decimals with a comma.
           double rst_rounded   = Double.parseDouble(String.format("%2.2f", rst_unrounded ).replace(",", "."));
           return ""+rst_rounded + " mb";
        }
        else if (speed_in_b < 1000){return ""+speed_in_b+" b";}
        else if (speed_in_b >= 1000)
        {
          double rst_unrounded = (speed_in_b / 1024.0);                                 
          return ""+Math.round(rst_unrounded)+" kb";
        }

        return "";
    }

    /**
     * Size is the byte count of the object's Java serialization; if writing fails, the bytes
     * gathered before the failure are counted.
     */
    public static long object_size_b(Object o)
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try  {
          ObjectOutput out = new ObjectOutputStream(bos);
          out.writeObject(o);
        }
        catch (IOException ex)
        {
           Logger.getLogger(Speedometer.class.getName()).log(Level.SEVERE, null, ex);
        }
        byte[] object_bytes = bos.toByteArray();
        return object_bytes.length;
    }

    public static String object_size_auto(Object o)
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try  {
          ObjectOutput out = new ObjectOutputStream(bos);
          out.writeObject(o);
        }
        catch (IOException ex)
        {
           Logger.getLogger(Speedometer.class.getName()).log(Level.SEVERE, null, ex);
        }
        byte[] object_bytes = bos.toByteArray();
        return define_size(object_bytes.length);
    }



}
