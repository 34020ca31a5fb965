/*
 * Static helpers for percentages, random numbers, text wrapping and image scaling. scale resamples
 * an ARGB image by averaging the source area that each target pixel covers, using positions in
 * sixteenths of a pixel. getTextRows splits text into rows that fit a pixel width.
 */
package com.ralmetro;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class CommanFunctions {

	public CommanFunctions() {
	}

	public static int getStringWidth(String string) {
		return Font.getDefaultFont().stringWidth(string);
	}

	/**
	 * Returns firstValue as a percentage of totalValue; a zero totalValue gives an infinite or NaN
	 * float rather than an exception.
	 */
	public static float getWhatPercentage(float totalValue, float firstValue) {
		final float result = firstValue * 100 / totalValue;
		System.out.println("maxValue " + totalValue + " actualValue "
				+ firstValue + " result " + result);
		return result;
	}

	public static float getPercentage(float percentValue, float percentage) {
		return percentValue * percentage / 100;
	}

	/**
	 * Integer division truncates: 14% of 240 gives 3360 / 100 = 33.
	 */
	public static int getPercentage(int percentValue, int percentage) {
		return percentValue * percentage / 100;
	}

	/**
	 * Each target pixel sums the source pixels it overlaps, weighted by xfactor * yfactor in
	 * 1/256-pixel units. Colours are also weighted by alpha, so fully transparent pixels add to
	 * area but not to colour, and a pixel with no alpha stays 0.
	 */
	public static Image scale(final Image source, final int targetWidth,
			final int targetHeight) {

		final int someImage[] = new int[source.getHeight()
				* source.getWidth()];
		source.getRGB(someImage, 0, source.getWidth(), 0, 0,
				source.getWidth(), source.getHeight());

		final int dest[] = new int[targetWidth * targetHeight];
		final int sourceWidth = source.getWidth();
		final int sourceHeight = source.getHeight();

		final int mulXfactor = 16;
		final int mulYfactor = 16;

		// Source x position of each target column, in 1/16 pixels
		final int[] xp = new int[targetWidth + 1];
		for (int x = 0; x <= targetWidth; x++) {
			xp[x] = x * sourceWidth * mulXfactor / targetWidth;
		}

		// Weights of the first and last source column covered by each target column
		final int[] xpstart = new int[targetWidth];
		final int[] xpend = new int[targetWidth];
		for (int x = 0; x < targetWidth; x++) {
			// For source width 100 and target width 40, xp[1] = 1*100*16/40 = 40. Column 0 then
			// takes source columns 0 and 1 at full weight 16, and column 2 at xpend 40 % 16 = 8.
			xpstart[x] = mulXfactor - xp[x] % mulXfactor;
			xpend[x] = xp[x + 1] % mulXfactor;
		}

		// Source y position of each target row, in 1/16 pixels
		final int[] yp = new int[targetHeight + 1];
		for (int y = 0; y <= targetHeight; y++) {
			yp[y] = y * sourceHeight * mulYfactor / targetHeight;
		}

		for (int y = 0; y < targetHeight; y++) {

			final int ystart = yp[y];
			final int yend = yp[y + 1];
			// Shifting right by 4 divides by 16 and gives the whole source row, which matches
			// mulYfactor and mulXfactor being 16.
			final int ystartline = ystart >>> 4;
			final int yendline = yend >>> 4;

			final int ypstart = mulYfactor - ystart % mulYfactor;
			final int ypend = yend % mulYfactor;

			for (int x = 0; x < targetWidth; x++) {

				final int xstart = xp[x];
				final int xend = xp[x + 1];
				final int xstartline = xstart >>> 4;
				final int xendline = xend >>> 4;

				int area = 0;
				int resultAlpha = 0;
				int resultR = 0;
				int resultG = 0;
				int resultB = 0;

				for (int j = ystartline; j <= yendline; j++) {

					int yfactor = mulYfactor;
					// When the target row lies within one source row, as when enlarging, the
					// weight is just the covered fraction yend - ystart.
					if (ystartline == yendline) {
						yfactor = yend - ystart;
					} else if (j == ystartline) {
						yfactor = ypstart;
					} else if (j == yendline) {
						yfactor = ypend;
					}

					if (yfactor == 0) {
						continue;
					}

					for (int i = xstartline; i <= xendline; i++) {

						int xfactor = mulXfactor;

						if (xstartline == xendline) {
							xfactor = xend - xstart;
						} else if (i == xstartline) {
							xfactor = xpstart[x];
						} else if (i == xendline) {
							xfactor = xpend[x];
						}

						if (xfactor == 0) {
							continue;
						}

						final int factor = xfactor * yfactor;
						area += factor;

						final int argb = someImage[i + j * source.getWidth()];
						final int alp = argb >>> 24;

						if (alp == 0) {
							continue;
						}

						resultAlpha += alp * factor;

						final int r = argb >>> 16 & 255;
						final int g = argb >>> 8 & 255;
						final int b = argb & 255;

						resultR += alp * factor * r;
						resultG += alp * factor * g;
						resultB += alp * factor * b;

					}
				}

				// RGB is divided by the total alpha weight and alpha by the total area, so partly
				// transparent edges keep their colour but fade.
				if (resultAlpha > 0) {
					resultR = resultR / resultAlpha;
					resultG = resultG / resultAlpha;
					resultB = resultB / resultAlpha;
					resultAlpha = resultAlpha / area;
				}

				dest[x + y * targetWidth] = resultAlpha << 24 | resultR << 16
						| resultG << 8 | resultB;
			}
		}

		return Image.createRGBImage(dest, targetWidth, targetHeight, true);
	}

	/**
	 * Words are separated by single spaces. They are added while the running width, plus a space
	 * width between words, stays within width - 5. A word wider than that still goes on its own
	 * row.
	 */
	public static String[] getTextRows(String str, Font stringFont, int width) {
		String ch = "";
		int index = -1;
		final String Escapechar = "#";
		width = width - 5;
		final Vector rows = new Vector();
		final StringBuffer row = new StringBuffer();
		int startIndex = 0;
		index = str.indexOf(' ');
		if (index == -1) {
			index = str.length();
		}
		int totalWidth = 0;
		final int spaceWidth = stringFont.stringWidth(" ");
		while (index != -1) {
			final String token = str.substring(startIndex, index);
			// The break marker is only looked for when at least three characters follow the space;
			// ch is cleared otherwise.
			if (index < str.length() - 3) {
				ch = str.substring(index + 1, index + 2);
			} else {
				ch = "";
			}
			ch.trim();

			final int tokenWidth = stringFont.stringWidth(token);
			totalWidth += tokenWidth;
			if (row.length() > 0) {
				totalWidth += spaceWidth;
			}

			// A "#" right after a space ends the row after the current word, and the next word
			// starts past the "#". For example, "ab #cd" gives the rows "ab" and "cd".
			if ((row.length() > 0 && totalWidth > width)
					|| Escapechar.equalsIgnoreCase(ch)) {
				if (Escapechar.equalsIgnoreCase(ch)) {
					row.append(token);
				}
				rows.addElement(row.toString());
				row.setLength(0);
				if (!Escapechar.equalsIgnoreCase(ch)) {
					row.append(token);
				}
				totalWidth = tokenWidth;
			} else {
				if (row.length() > 0) {
					row.append(' ');
				}
				row.append(token);
			}

			if (index == str.length()) {
				break;
			}

			if (Escapechar.equalsIgnoreCase(ch)) {
				startIndex = index + 2;
			} else {
				startIndex = index + 1;
			}
			index = str.indexOf(' ', startIndex);
			if (index == -1) {
				index = str.length();
			}
		}
		if (row.length() > 0) {
			rows.addElement(row.toString());
		}
		final String[] result = new String[rows.size()];
		rows.copyInto(result);
		return result;
	}

	public static void showAlert(final String msg) {
		final Alert alert = new Alert("Info");
		alert.setString(msg);
	}

	/**
	 * Returns a value from min to max - 1; max must exceed min, because max - min is the divisor.
	 */
	public static int randam(final int min, final int max) {
		final Random rand = new Random();
		return min + Math.abs(rand.nextInt()) % (max - min);
	}

}
