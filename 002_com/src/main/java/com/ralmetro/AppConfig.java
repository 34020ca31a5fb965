/*
 * Static holders for the app properties that BusRace reads at startup and other classes use.
 */
package com.ralmetro;

public final class AppConfig {
	public static String smidValue;
	public static String statsValue;
	public static String iofValue;
	public static int smidId ;
}
