/*
 * Holds six process-wide boolean flags that all start false; reload puts every one back to false,
 * so callers can clear them before starting another pass.
 */
package com.cyletia.NewYearVideoMaker;

public class Editor {
    public static boolean ok_value = false;
    public static boolean ok_value1 = false;
    public static boolean ok_value2 = false;
    public static boolean ok_value3 = false;
    public static boolean ok_value4 = false;
    public static boolean ok_value5 = false;

    public static void reload(){
        ok_value = false;
        ok_value1 = false;
        ok_value2 = false;
        ok_value3 = false;
        ok_value4 = false;
        ok_value5 = false;
    }
}
