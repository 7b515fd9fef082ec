/*
 * Holds one static init method whose body performs no action.
 */
package net.cytera;

public class yartfluidcapabilityhandler {

    public static void init() {
    }
}
