/*
 * Program-wide static settings that stay null until some code assigns them; every caller shares
 * and can change them.
 */
package com.ralmetro;

public class ConfigValue {

	public static String Zid;
	public static String isOFi;

	public static String AppNAme;
	public static String AppVer;
	public static String VenderName;

	public static String SmId;
	public static String OnOffPath;
	public static String WwwPath;
	public static String innerID;
	public static int SmIdint;
}
