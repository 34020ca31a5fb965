/*
 * Pairs an Image with an int index in two public, mutable fields.
 */
package VellaFen;

import javax.microedition.lcdui.Image;

final class ImageInfo {
	public Image	image;
	public int	index;

	public ImageInfo(Image image, int index) {
		this.image = image;
		this.index = index;
	}
}
