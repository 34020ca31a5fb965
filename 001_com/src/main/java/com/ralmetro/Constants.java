/*
 * Raw key codes that the GameCanvas key handlers compare against, plus texts the program shows.
 */
package com.ralmetro;

public class Constants {

	/**
	 * Negative values are device key codes; GameCanvas also feeds them into keyPressed from its
	 * pointer handlers.
	 */
	public static final int UP_KEY = -1;
	public static final int DOWN_KEY = -2;
	public static final int RIGHT_KEY = -4;
	public static final int LEFT_KEY = -3;
	public static final int OK_KEY = -5;

	public static final int RIGHT_SOFT_KEY = -7;
	public static final int LEFT_SOFT_KEY = -6;
	/**
	 * 48 to 57, 42 and 35 are the character codes of 0 to 9, * and #, the same values as Canvas
	 * KEY_NUM0 to KEY_NUM9, KEY_STAR and KEY_POUND.
	 */
	public static final int ZERO_KEY = 48;
	public static final int ONE_KEY = 49;
	public static final int TWO_KEY = 50;
	public static final int THREE_KEY = 51;
	public static final int FOUR_KEY = 52;
	public static final int FIVE_KEY = 53;
	public static final int SIX_KEY = 54;
	public static final int SEVEN_KEY = 55;
	public static final int EIGHT_KEY = 56;
	public static final int NINE_KEY = 57;
	public static final int ASTERIC_KEY = 42;
	public static final int HASH_KEY = 35;

	public static final int CLEAR_KEY = -8;
	public static String privacy_Policy = "http://privacy.example/pp/pp.html";
	public static String HelpUS = "If you like our application please support us, by clicking the ads, to provide you with these kind of lovely application in future also. Please click on ads and enable us to keep you provide more application.";
	/**
	 * Built once when Constants is initialised, so ConfigValue.VenderName must be set before first
	 * use, or the text ends in "null".
	 */
	public static String disclaimer = "This game is developed purely for fun by "
			+ ConfigValue.VenderName;
	public static String helpText = "Press Ok Key to Start and after that Press Left Key for moving player Left and Press Right Key for moving player Right.";

}
