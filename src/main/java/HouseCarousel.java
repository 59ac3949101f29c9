/*
 * Each card is laid out when the list is set, and one shared card height, the tallest card's,
 * serves every slot. drawItem stacks the picture and three wrapped texts centred in the card. Keys
 * go to the base Carousel first. Only a selectable carousel then answers 5 or either soft key by
 * writing the result to GameScreen2.selection and popping its mode.
 */
import javax.microedition.lcdui.Canvas;

// House cards: picture, name, price, upkeep; when selectable, left/right browse, select takes the one shown
// (selection = its index), the right soft key passes (-1)
final class HouseCarousel extends Carousel
{
	final void setHouse(final HouseCard card, final int width)
	{
		// A single card is shown as a list of one.
		this.setHouses(new HouseCard[] { card }, 1, width);
	}

	final void setHouses(final HouseCard[] cards, final int count, final int width)
	{
		this.items = new Element[count];
		this.itemCount = count;
		this.selectedIndex = 0;
		this.cardWidth = width;
		this.cardHeight = 0;
		for (int i = 0; i < count; ++i)
		{
			this.items[i] = cards[i];
			// Texts wrap 8 px inside each side of the card.
			cards[i].layoutCard(width - 16);
			// With cards 90 and 110 px tall, cardHeight becomes 126.
			this.cardHeight = Math.max(this.cardHeight, cards[i].totalHeight + 16);
		}
	}

	final void drawItem(final Painter g, final int index, final int x, int y)
	{
		final HouseCard card = (HouseCard) this.items[index];
		final TextRenderer f = GameScreen2.instance.fontRenderer;
		final int cx = x + this.cardWidth / 2;
		y += 8;
		card.icon.draw(g, cx - card.icon.getWidth() / 2, y);
		// A blank line of lineHeight separates each block from the next.
		y += card.icon.getHeight() + f.lineHeight;
		f.alignment = 2;
		f.drawWrapped(g, card.nameLayout, cx, y);
		y += card.nameLayout.height + f.lineHeight;
		f.drawWrapped(g, card.priceLayout, cx, y);
		y += card.priceLayout.height + f.lineHeight;
		if (card.upkeepLayout != null)
		{
			f.drawWrapped(g, card.upkeepLayout, cx, y);
		}
		// The font renderer is shared, so its alignment goes back to the default left.
		f.alignment = 0;
	}

	public final void reset()
	{
		if (this.selectable)
		{
			GameScreen2.instance.setLeftKeyIcon(0);
			GameScreen2.instance.setRightKeyIcon(1);
		}
	}

	public final void onKeyPressed(final int key)
	{
		super.onKeyPressed(key);
		if (!this.selectable)
		{
			return;
		}
		final GameScreen2 gs = GameScreen2.instance;
		if (key == Canvas.KEY_NUM5 || gs.isLeftKeyPressed(key) || gs.isRightKeyPressed(key))
		{
			// The right soft key means pass (-1), even though it also closes the carousel.
			gs.selection = gs.isRightKeyPressed(key) ? -1 : this.selectedIndex;
			gs.sceneManager.popMode();
		}
	}
}
