/*
 * Wraps text into rows and paints a window of them, with a simple scrollbar, at a set position.
 * setWidthHeight must come before setText, because the wrap width and scrollbar sizes come from
 * the inner size it computes; setText then resets the scroll. scrollUp and scrollDown move the
 * view by 25 pixels within the text height, and paint draws the rows shifted by currentY inside
 * the clipped inner area.
 */
package com.ralmetro;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * This class shows a simple scrollabel text field, supporting multiple lines.
 * It works similar the CustomItem class
 */
public class ScrollableTextFieldExt {

	static final String VOID_STRING = "";

	static final char SPACE_CHAR = ' ';

	static final int SCROLL_STEP = 25;

	public int scrollbarWidth = 4;

	public int scrollbarHeight = 0;

	int scrollbarTop = 0;

	public int scrollbarColor = 0x0000ff;

	public int borderWidth = 1;

	public int borderColor = 0x000000;

	public int bgColor = 0xffffff;

	public Font textFont = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/**
	 * paint never applies textColor, bgColor or borderColor, so rows draw in whatever color the
	 * Graphics already has.
	 */
	public int textColor = 0xffffff;

	int padding = 1;

	int interline = 2;

	int width = 0;

	int height = 0;

	int innerWidth = 0;

	int innerHeight = 0;

	int currentY = 0;

	int textHeight = 0;

	String[] textRows = null;
	private int xCord;
	private int yCord;

	public void setWidthHeight(int width, int height) {

		this.width = width;

		this.height = height;

		// E.g. width 100 and height 80 give innerWidth 100 - 2 - 2 - 4 = 92 and innerHeight 76.
		this.innerWidth = width - 2 * this.borderWidth - 2 * this.padding
				- this.scrollbarWidth;

		this.innerHeight = height - 2 * this.borderWidth - 2 * this.padding;

	}
	public void setXYCordinate(int xc,int yc){
		this.xCord = xc;
		this.yCord = yc;
	}

	public void paint(Graphics g) {
		g.translate(xCord, yCord);
		g.setFont(textFont);
		g.translate(this.borderWidth + this.padding, this.borderWidth
				+ this.padding);
		// paint the text
		g.setClip(0, 0, this.innerWidth, this.innerHeight);
		if (this.textRows != null) {
			for (int i = 0; i < this.textRows.length; i++) {
				g.drawString(this.textRows[i], 0,
						i
								* (this.textFont.getHeight() + this.interline)
								- this.currentY, Graphics.LEFT | Graphics.TOP);
			}
		}
		// scrollbar
		g.setClip(0, 0, this.width, this.height);
		// The bar shows only when it is more than 15 pixels shorter than the field; with height
		// 80, a bar of 65 or more stays hidden, as when all text fits and it equals innerHeight
		// 76.
		if (this.scrollbarHeight < this.height - 15) {
			g.setColor(this.scrollbarColor);
			g.fillRect(this.innerWidth, this.scrollbarTop, this.scrollbarWidth,
					this.scrollbarHeight);
		}
		// Translations are undone in reverse to restore the caller's origin; the clip stays as
		// last set.
		g.translate(-(this.borderWidth + this.padding), -(this.borderWidth
				+ this.padding));
		g.translate(-xCord, -yCord);
	}

	public void scrollDown() {

		scroll(SCROLL_STEP);

	}

	public void scrollUp() {

		scroll(-SCROLL_STEP);

	}
	public int getTextHeigth() {
		// Throws NullPointerException before the first setText, since textRows is still null.
		return this.textRows.length
		* (this.textFont.getHeight() + this.interline);
}

	private void scroll(int delta) {

		// Clamped to the range 0 to max(0, textHeight - innerHeight); e.g. with textHeight 200 and
		// innerHeight 76, currentY 120 plus 25 becomes 124, and scrollbarTop becomes 76 * 124 /
		// 200 = 47.
		this.currentY += delta;

		if (this.currentY < 0) {

			this.currentY = 0;

		} else if (this.currentY > this.textHeight - this.innerHeight) {

			this.currentY = Math.max(0, this.textHeight - this.innerHeight);

		}

		this.scrollbarTop = this.innerHeight * this.currentY / this.textHeight;

	}

	public void setText(String text) {

		String[] rows = getTextRows(text, this.textFont, this.innerWidth);

		this.textRows = rows;

		this.textHeight = rows.length
				* (this.interline + this.textFont.getHeight());

		// The bar is innerHeight scaled by the visible share, e.g. 76 * 76 / 200 = 28, capped at
		// innerHeight when the text fits. Empty text gives no rows, so textHeight is 0 and this
		// division throws ArithmeticException.
		this.scrollbarHeight = Math.min(this.innerHeight, this.innerHeight
				* this.innerHeight / this.textHeight);

		this.scrollbarTop = 0;

		this.currentY = 0;

	}


	/**
	 * Splits the text into rows that fit the given width; a "!" right after a
	 * space forces a line break.
	 */
	public static String[] getTextRows(String text, Font font, int width) {
		char spaceChar = ' ';
		String ispaceChar = "";
		String escapeChar = "!";
		Vector rowsVector = new Vector();
		StringBuffer currentRowText = new StringBuffer();

		int prevIndex = 0;
		// Tokens are the pieces between single spaces, so repeated spaces yield empty tokens; text
		// with no space is one token ending at its length. Null text fails here.
		int currIndex = text.indexOf(spaceChar);
		if (currIndex == -1) {
			currIndex = text.length();
		}

		int rowWidth = 0;
		int tokenWidth = 0;
		int whitespaceWidth = font.stringWidth(" ");
		String currentToken = null;
		while (currIndex != -1) {
			currentToken = text.substring(prevIndex, currIndex);
			// The look-ahead character is only refreshed when at least three characters follow the
			// space; otherwise it is cleared.
			if (currIndex < text.length() - 3) {
				// This is the character just after the space; when it is "!", the current token
				// closes its row and prevIndex later skips past the "!".
				ispaceChar = text.substring(currIndex + 1, currIndex + 2);
			} else {
				ispaceChar = "";
			}
			ispaceChar.trim();
			tokenWidth = font.stringWidth(currentToken);
			rowWidth += tokenWidth;
			if (currentRowText.length() > 0) {
				rowWidth += whitespaceWidth;
			}
			// A token that would push a non-empty row past width starts a new row, and rowWidth
			// restarts at its width; a lone token wider than width is never split. E.g. "one !two
			// three" gives rows "one" and "two three" when they fit.
			if ((currentRowText.length() > 0 && rowWidth > width)
					|| escapeChar.equalsIgnoreCase(ispaceChar)) {
				if (escapeChar.equalsIgnoreCase(ispaceChar)) {
					// With "!", the token is appended to the row just before it is emitted, with
					// no space added in between.
					currentRowText.append(currentToken);
				}
				rowsVector.addElement(currentRowText.toString());
				currentRowText.setLength(0);
				if (!escapeChar.equalsIgnoreCase(ispaceChar)) {
					currentRowText.append(currentToken);
				}
				rowWidth = tokenWidth;
			} else {
				if (currentRowText.length() > 0) {
					currentRowText.append(spaceChar);
				}
				currentRowText.append(currentToken);
			}
			if (currIndex == text.length()) {
				break;
			}
			if (escapeChar.equalsIgnoreCase(ispaceChar)) {
				prevIndex = currIndex + 2;
			} else {
				prevIndex = currIndex + 1;
			}
			currIndex = text.indexOf(spaceChar, prevIndex);
			if (currIndex == -1) {
				currIndex = text.length();
			}

		}
		// Emits the last row; an empty string produces no rows at all.
		if (currentRowText.length() > 0) {
			rowsVector.addElement(currentRowText.toString());
		}
		String[] rowsArray = new String[rowsVector.size()];
		rowsVector.copyInto(rowsArray);
		return rowsArray;
	}

}
