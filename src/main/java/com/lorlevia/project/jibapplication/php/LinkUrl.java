/*
 * Builds server endpoint URLs by appending a script name to the fixed base address. The methods
 * that take an id also append it as an id query parameter.
 */
package com.lorlevia.project.jibapplication.php;

public class LinkUrl {

    public static final String BASEURL = "http://www.app-server.example/api/";
    public static String menu(){return BASEURL+"menu.php";}
    public static String detail(String id){return BASEURL+"detail.php?id="+id;}
    public static String food(){return BASEURL+"food.php";}
    public static String make(String id){return BASEURL+"make.php?id="+id;}
    public static String comment(String id){return BASEURL+"comment.php?id="+id;}
    public static String zone(){return BASEURL+"zone.php";}
    /**
     * SearchActivity passes its zone id here, so the catch-all row requests id "0".
     */
    public static String restaurant(String id){return BASEURL+"restaurant.php?id="+id;}
}
