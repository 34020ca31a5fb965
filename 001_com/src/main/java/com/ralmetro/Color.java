/*
 * Named 0xRRGGBB colour values for Graphics.setColor; interface fields are implicitly public
 * static final.
 */
package com.ralmetro;

public interface Color {
	public int BLACK = 0; // 0x00, 0x00, 0x00
	public int WHITE = 0xFFFFFF;// 255, 255, 255
	public int PINK = 0xff00ff;// 255, 0, 255
	public int CYAN = 0x00ffff;// 0, 255, 255
	public int BLUE = 0x0000ff;// 0, 0, 255
	/**
	 * The leading zeros keep the top byte zero, so this is still a plain RGB value.
	 */
	public int DARKBLUE = 0x000000a0;// 0, 0, 160
	public int LIGHTGREEN = 0xADD8E6;// 173 216 230
	public int PURPLE = 0x800080;// 128 0 128
	public int YELLOW = 0xFFFF00;// 255 255 0
	public int LIME = 0x00FF00;// 0 255 0
	/**
	 * Same value as PINK.
	 */
	public int FUSCHIA = 0xFF00FF;// 255 0 255
	public int SILVER = 0xC0C0C0;
	public int GREY = 0x808080;
	public int ORANGE = 0xFFA500;
	public int BROWN = 0xA52A2A;
	public int MAROON = 0x800000;
	public int GREEN = 0x008000;
	public int OLIVE = 0x808000;

}
