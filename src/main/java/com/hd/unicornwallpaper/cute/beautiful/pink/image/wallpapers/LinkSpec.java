package com.hd.unicornwallpaper.cute.beautiful.pink.image.wallpapers;

/**
 * Parses one comma-separated spec. Input with fewer than eight fields, or with invalid leading
 * fields, leaves every field zero or empty.
 */
public class LinkSpec {

    long valueA;
    long valueB;
    long valueC;
    long valueD;
    long repeatCount;
    long valueF;
    String typeName;
    String code;

    //function to return true if string parses as a long

    public  boolean    isNumeric(String str)
    {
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
        // Spaces are stripped from every field before use, so " 12 " reads as 12.
        String[] value = spec.split(",");

        if (value.length <= 7)
        {
            valueA = 0;
            valueB = 0;
            valueC = 0;
            valueD = 0;
            repeatCount = 0;
            valueF = 0;
            typeName = "";
            code = "";
        }
        else if ((!isNumeric(value[0].replace(" ",""))) || (!isNumeric(value[1].replace(" ",""))) || (!isNumeric(value[2].replace(" ",""))) || (value[3].replace(" ","").equals("")) || (value[4].replace(" ","").equals("")))
        {
            valueA = 0;
            valueB = 0;
            valueC = 0;
            valueD = 0;
            repeatCount = 0;
            valueF = 0;
            typeName = "";
            code = "";
        }
        else
        {
            // Only fields 0 to 2 are checked as numbers beforehand; fields 3 and 4 are only
            // checked for being non-empty.
            valueA = Long.parseLong(value[0].replace(" ",""));
            valueB = Long.parseLong(value[1].replace(" ",""));
            valueC = Long.parseLong(value[2].replace(" ",""));
            valueD = Long.parseLong(value[3].replace(" ",""));
            repeatCount = Long.parseLong(value[4].replace(" ",""));
            // A repeat count below 1 is raised to 1, e.g. 0 or -5 becomes 1.
            if (repeatCount < 1)
                repeatCount = 1;
            valueF = Long.parseLong(value[5].replace(" ",""));
            typeName = value[6].replace(" ","").toLowerCase();
            code = value[7].replace(" ","");
        }

    }

}
