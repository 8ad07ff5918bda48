/*
 * Turns one comma-separated spec into six long limits, a lowercased network type and a unit id,
 * all set by the constructor. If the input is too short, or its first six parts are not whole
 * numbers, every field gets zero or an empty string instead of an exception being thrown.
 */
package com.hd.unicornwallpaper.cute.beautiful.pink.image.wallpapers;

public class LinkSpec {

    long maxDailyShows;
    long maxDailyClicks;
    long fiery;
    long firstShowAfter;
    long frequency;
    long maxCap;
    String networkType;
    String unitId;

    //function to return true if string parses as a long

    public  boolean    isNumeric(String str)
    {
        // Long.parseLong rejects some text, including a value outside the long range such as
        // 9223372036854775808, and any such text makes this return false.
        try {
            Long.parseLong(str);
        }
        catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    public LinkSpec(String spec)
    {
        String[] value = spec.split(",");

        // Eight parts are needed because index 7 is read. For example "1,2,3,4,5,6,x" has seven
        // parts and gets the defaults. String.split drops trailing empty parts, so a trailing
        // comma does not add a part.
        if (value.length <= 7)
        {
            maxDailyShows = 0;
            maxDailyClicks = 0;
            fiery = 0;
            firstShowAfter = 0;
            frequency = 0;
            maxCap = 0;
            networkType = "";
            unitId = "";
        }
        else if ((!isNumeric(value[0].replace(" ",""))) || (!isNumeric(value[1].replace(" ",""))) || (!isNumeric(value[2].replace(" ",""))) || (!isNumeric(value[3].replace(" ",""))) || (!isNumeric(value[4].replace(" ",""))) || (!isNumeric(value[5].replace(" ",""))))
        {
            // Spaces are removed before the check, so " 12" passes as 12, but tabs and other
            // whitespace are not removed.
            maxDailyShows = 0;
            maxDailyClicks = 0;
            fiery = 0;
            firstShowAfter = 0;
            frequency = 0;
            maxCap = 0;
            networkType = "";
            unitId = "";
        }
        else
        {
            // Fields 0 to 5 are checked as numbers beforehand.
            maxDailyShows = Long.parseLong(value[0].replace(" ",""));
            maxDailyClicks = Long.parseLong(value[1].replace(" ",""));
            fiery = Long.parseLong(value[2].replace(" ",""));
            firstShowAfter = Long.parseLong(value[3].replace(" ",""));
            frequency = Long.parseLong(value[4].replace(" ",""));
            // A frequency below 1 is raised to 1, e.g. 0 or -5 becomes 1.
            if (frequency < 1)
                frequency = 1;
            maxCap = Long.parseLong(value[5].replace(" ",""));
            networkType = value[6].replace(" ","").toLowerCase();
            unitId = value[7].replace(" ","");
        }

    }

}
