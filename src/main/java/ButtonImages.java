/**
 * Pairs two Icon2 images, pressedImage and normalImage, with no behaviour.
 */
public final class ButtonImages
{
	Icon2 pressedImage;
	Icon2 normalImage;
}
