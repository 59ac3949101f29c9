// One house card: picture, name, price, upkeep; when selectable, select takes it (selection 0), the right soft key passes (-1)
final class HouseCarousel extends Carousel
{
	final void setHouse(final HouseCard card, final int width)
	{
		this.items = new Element[] { card };
		this.itemCount = 1;
		this.selectedIndex = 0;
		this.cardWidth = width;
		card.layoutCard(width - 16);
		this.cardHeight = card.totalHeight + 16;
	}

	final void drawItem(final Painter g, final int index, final int x, int y)
	{
		final HouseCard card = (HouseCard) this.items[index];
		final TextRenderer f = GameScreen2.instance.fontRenderer;
		final int cx = x + this.cardWidth / 2;
		y += 8;
		card.icon.draw(g, cx - card.icon.getWidth() / 2, y);
		y += card.icon.getHeight() + f.scale;
		g.setColor(0);
		f.alignment = 2;
		f.drawWrapped(g, card.nameLayout, cx, y);
		y += card.nameLayout.height + f.scale;
		f.drawWrapped(g, card.priceLayout, cx, y);
		y += card.priceLayout.height + f.scale;
		if (card.upkeepLayout != null)
		{
			f.drawWrapped(g, card.upkeepLayout, cx, y);
		}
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
		if (!this.selectable)
		{
			return;
		}
		final GameScreen2 gs = GameScreen2.instance;
		if (key == 53 || gs.isLeftKeyPressed(key) || gs.isRightKeyPressed(key))
		{
			gs.selection = gs.isRightKeyPressed(key) ? -1 : 0;
			gs.sceneManager.popMode();
		}
	}
}
