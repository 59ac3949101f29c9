/*
 * Shows one career card as a one-item carousel. setCareer sizes the card from the picture, the
 * wrapped name and two text lines, and drawItem draws them centred in that box. When selectable,
 * the chosen index goes into GameScreen2.selection and the screen pops, so the screen that pushed
 * it reads the answer.
 */
import javax.microedition.lcdui.Canvas;

// One career card: picture, name, salary, bonus; when selectable, select closes it
final class CareerCarousel extends Carousel
{
	final void setCareer(final CareerCard card)
	{
		this.items = new Element[] { card };
		this.itemCount = 1;
		this.selectedIndex = 0;
		this.cardWidth = 120;
		final TextRenderer f = GameScreen2.instance.fontRenderer;
		// Height is the picture plus 20 pixels (8 above it, 4 under it, 8 at the bottom), plus the
		// name wrapped to the inner width of 112, plus one line each for salary and bonus.
		this.cardHeight = card.icon.getHeight() + 20 + f.measureHeight(card.label, this.cardWidth - 8) + 2 * f.lineHeight;
	}

	final void drawItem(final Painter g, final int index, final int x, int y)
	{
		final CareerCard card = (CareerCard) this.items[index];
		final TextRenderer f = GameScreen2.instance.fontRenderer;
		final int cx = x + this.cardWidth / 2;
		y += 8;
		card.icon.draw(g, cx - card.icon.getWidth() / 2, y);
		y += card.icon.getHeight() + 4;
		// The renderer is shared, so its alignment is switched only for the name and set back to 0
		// at the end.
		f.alignment = 2;
		f.drawAligned(g, card.label, x + 4, y, this.cardWidth - 8);
		y += f.measureHeight(card.label, this.cardWidth - 8);
		final SwitchableString s = new SwitchableString();
		s.format(TextFactory.get(404, null), Emitter.money(card.salary));
		f.drawText(g, s.getPackedString(), cx, y);
		s.format(TextFactory.get(405, null), Emitter.money(card.bonus));
		f.drawText(g, s.getPackedString(), cx, y + f.lineHeight);
		f.alignment = 0;
	}

	public final void reset()
	{
		if (this.selectable)
		{
			GameScreen2.instance.setLeftKeyIcon(0);
			GameScreen2.instance.setRightKeyActive(false);
		}
	}

	public final void onKeyPressed(final int key)
	{
		if (this.selectable && (key == Canvas.KEY_NUM5 || GameScreen2.instance.isLeftKeyPressed(key)))
		{
			// With a single item the index stored here is always 0.
			GameScreen2.instance.selection = this.selectedIndex;
			GameScreen2.instance.sceneManager.popMode();
		}
	}
}
