package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class TimeUtils {

    /**
     * Returns current date and time in BCD format.
     *
     * @return byte array (6 bytes), seconds first and year last
     */
    public static byte[] currentTimeBcd() {
        // Formats in the JVM default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmss");
        String date = dateFormat.format(new Date());

        byte[] data = new byte[6];
        // Parsing decimal digits as base 16 packs them as BCD: "59" becomes 0x59.
        data[5] = Byte.valueOf(date.substring(0, 2), 16);
        data[4] = Byte.valueOf(date.substring(2, 4), 16);
        data[3] = Byte.valueOf(date.substring(4, 6), 16);
        data[2] = Byte.valueOf(date.substring(6, 8), 16);
        data[1] = Byte.valueOf(date.substring(8, 10), 16);
        data[0] = Byte.valueOf(date.substring(10, 12), 16);

        return data;
    }

    public static String formatTimestamp(Long timestamp, String format, TimeZone timeZone) {
        // An empty format falls back to the default pattern; a null format throws.
        if (format.isEmpty())
            format = "yyyy-MM-dd HH:mm:ss";

        // The input is in seconds and Date needs milliseconds; a null timestamp throws on
        // unboxing.
        timestamp *= 1000;

        // set format of date
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        formatter.setTimeZone(timeZone);

        return formatter.format(new Date(timestamp));
    }

    public static Long parseTimestamp(String str) {
        Long timestamp = null;
        // Parses in the JVM default zone and returns seconds; on a parse failure it returns null.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(str);
            timestamp = date.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return timestamp;
    }

    /**
     * Converts date with compact format to a date string.
     *
     * @param timeStamp String, Date in compact format. e.g. 20200616T130805Z
     * @param timeZone  Time Zone. e.g: MST
     * @return Date parsed in default time zone.
     */
    public static String convertCompactTime(String timeStamp, String timeZone) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        Date date;
        // Null or empty input, and input that fails to parse, are returned unchanged; the output
        // is in the JVM default zone.
        if (timeStamp != null && timeStamp.length() > 0) {
            try {
                date = dateFormat.parse(timeStamp);
                timeStamp = simpleDateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return timeStamp;
    }

}
