/*
 * Holds a set of public string and long fields with no logic of its own. ReviewActivity builds one
 * with Gson from the JSON text stored under "cries" and passes only lisp21, lisp22 and lisp23 on
 * to AdManager. Gson matches JSON keys to these field names.
 */
package com.hd.unicornwallpaper.cute.beautiful.pink.image.wallpapers;

public class ConfigData {
    public String lisp11;
    public String lisp12;
    public String lisp13;
    public String lisp14;
    public String lisp15;
    public String lisp16;
    public String lisp21;
    public String lisp22;
    public String lisp23;
    public String lisp24;
    public String lisp25;
    public String lisp26;
    public String lisp31;
    public String lisp32;
    public String lisp33;
    public String lisp34;
    public String lisp35;
    public String lisp36;
    public String donkey;
    public long dive;
    public long spot;
    public long bestiality;
    public long wordpress;
    public String vishwambhar;
    public long caicos;
    public String wraps;
    public String reads;
}
