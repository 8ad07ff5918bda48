/*
 * Holds a public long and a ConfigData, with no logic.
 */
package com.hd.unicornwallpaper.cute.beautiful.pink.image.wallpapers;

public class running {

    public long crowd;
    public ConfigData chocolate;
}
