// A text laid out in lines of a given width
final class Icon
{
	PackedString text;
	short[] lineBreaks;
	int width;
	int height;

	final void setText(final PackedString text)
	{
		this.text = text;
	}

	// Breaks the text into lines no wider than width and measures the block
	final void layout(final TextRenderer renderer, final int width)
	{
		this.lineBreaks = renderer.getLineBreaks(this.text, width);
		this.width = renderer.getMaxLineWidth(this.text, width);
		// The first entry of lineBreaks holds the line count; null gives a height of 0.
		final int lines = this.lineBreaks == null ? 0 : this.lineBreaks[0];
		this.height = lines * renderer.lineHeight;
	}
}
