package com.hd.unicornwallpaper.cute.beautiful.pink.image.wallpapers;

/**
 * Parses one comma-separated spec. Input with fewer than eight fields, or with invalid leading
 * fields, leaves every field zero or empty.
 */
public class LinkSpec {

    long father;
    long seeing;
    long fiery;
    long titled;
    long sourabh;
    long argv;
    String finishing;
    String solicitors;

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
            father = 0;
            seeing = 0;
            fiery = 0;
            titled = 0;
            sourabh = 0;
            argv = 0;
            finishing = "";
            solicitors = "";
        }
        else if ((!isNumeric(value[0].replace(" ",""))) || (!isNumeric(value[1].replace(" ",""))) || (!isNumeric(value[2].replace(" ",""))) || (!isNumeric(value[3].replace(" ",""))) || (!isNumeric(value[4].replace(" ",""))) || (!isNumeric(value[5].replace(" ",""))))
        {
            father = 0;
            seeing = 0;
            fiery = 0;
            titled = 0;
            sourabh = 0;
            argv = 0;
            finishing = "";
            solicitors = "";
        }
        else
        {
            // Fields 0 to 5 are checked as numbers beforehand.
            father = Long.parseLong(value[0].replace(" ",""));
            seeing = Long.parseLong(value[1].replace(" ",""));
            fiery = Long.parseLong(value[2].replace(" ",""));
            titled = Long.parseLong(value[3].replace(" ",""));
            sourabh = Long.parseLong(value[4].replace(" ",""));
            // A repeat count below 1 is raised to 1, e.g. 0 or -5 becomes 1.
            if (sourabh < 1)
                sourabh = 1;
            argv = Long.parseLong(value[5].replace(" ",""));
            finishing = value[6].replace(" ","").toLowerCase();
            solicitors = value[7].replace(" ","");
        }

    }

}
