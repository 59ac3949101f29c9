/*
 * Shows a two-button choice panel, using text ids 48 and 49 for the buttons, over the scene
 * beneath it. setup or setupWithFonts must run first: they lay out the title, subtitle and
 * description and size the panel and the buttons from them. paint then centres the panel on the
 * 176x220 screen and places each button in its own half. Key presses move the selection; a confirm
 * writes it to GameScreen2.instance.selection and pops the dialog.
 */
import javax.microedition.lcdui.Canvas;

public final class ResultDialog extends Scene
{
	private boolean active;
	private Button[] buttons;
	private Emitter boardView;
	private Icon titleText;
	private Icon subtitleText;
	private int panelWidth;
	private int panelHeight;
	private int selectedButton;
	private Icon descriptionText;
	private TextRenderer titleFont;
	private TextRenderer labelFont;
	private int bodyHeight;
	
	public ResultDialog()
	{
		this.buttons = new Button[2];
	}
	
	public final void paint(final Painter painter)
	{
		if (this.active)
		{
			// Draws the mode at index 1 of the scene stack first, so that the panel appears on top
			// of it.
			GameScreen2.instance.sceneManager.modeAt(1).paint(painter);
		}
		if (this.boardView != null)
		{
			this.boardView.paint(painter);
		}
		// Two title line heights are added to the panel height set up in setupWithFonts.
		final int padding = this.titleFont.lineHeight << 1;
		// Centres the panel; for example a width of 120 gives panelX = (176 - 120) / 2 = 28.
		final int panelX = (176 - this.panelWidth) / 2;
		final int panelY = (220 - (this.panelHeight + padding)) / 2;
		if (this.boardView != null)
		{
			this.boardView.drawPanel(painter, panelX, panelY, this.panelWidth, this.panelHeight + padding, 0);
		}
		else
		{
			Screen.drawBackground(painter, null, Screen.backgroundColor);
		}
		final int panelBottom = panelY + (this.panelHeight + padding);
		int y = panelY + this.titleFont.lineHeight;
		if (this.descriptionText != null)
		{
			this.labelFont.alignment = 2;
			this.labelFont.drawWrapped(painter, this.descriptionText, 88, y);
			// The description is followed by a gap of two label lines before the title.
			y += this.labelFont.lineHeight + this.labelFont.lineHeight;
			this.labelFont.alignment = 0;
		}
		this.titleFont.alignment = 2;
		this.titleFont.drawWrapped(painter, this.titleText, 88, y);
		y += this.titleText.height + this.titleFont.lineHeight / 2;
		if (this.subtitleText != null)
		{
			this.titleFont.drawWrapped(painter, this.subtitleText, 88, y);
			y += this.subtitleText.height;
		}
		this.titleFont.alignment = 0;
		// Centres the buttons vertically between the last text and the bottom of the panel.
		final int buttonY = y + ((panelBottom - y) - this.buttons[0].offImage.getHeight()) / 2;
		final int halfWidth = this.panelWidth / 2;
		// Each button is centred in its own half of the panel, button 0 on the left and button 1
		// on the right.
		this.buttons[0].setPosition(panelX + (halfWidth - this.buttons[0].width) / 2, buttonY);
		this.buttons[1].setPosition(panelX + halfWidth + (halfWidth - this.buttons[1].width) / 2, buttonY);
		this.buttons[0].selected = (this.selectedButton == 0);
		this.buttons[1].selected = (this.selectedButton == 1);
		this.buttons[0].paint(painter);
		this.buttons[1].paint(painter);
	}
	
	/**
	 * Both soft keys confirm. The right soft key also forces button 1, while the left soft key
	 * keeps the current selection.
	 */
	public final void onKeyPressed(int key)
	{
		if (GameScreen2.instance.isLeftKeyPressed(key))
		{
			key = Canvas.KEY_NUM5;
		}
		if (GameScreen2.instance.isRightKeyPressed(key))
		{
			key = Canvas.KEY_NUM5;
			this.selectedButton = 1;
		}
		switch (key)
		{
		// With two buttons, stepping in either direction simply toggles between 0 and 1.
		case Canvas.LEFT:
		case Canvas.KEY_NUM4:
		{
			++this.selectedButton;
			if (this.selectedButton > 1)
			{
				this.selectedButton = 0;
				break;
			}
			break;
		}
		case Canvas.RIGHT:
		case Canvas.KEY_NUM6:
		{
			--this.selectedButton;
			if (this.selectedButton < 0)
			{
				this.selectedButton = 1;
				break;
			}
			break;
		}
		}
		if (key == GameScreen2.instance.clearKeyCode || key == Canvas.KEY_NUM5)
		{
			GameScreen2.instance.selection = this.selectedButton;
			GameScreen2.instance.sceneManager.popMode();
		}
	}
	
	final void setup(final PackedString description, final PackedString title, final PackedString subtitle, final Emitter boardView)
	{
		this.setupWithFonts(description, title, subtitle, boardView, GameScreen2.instance.fontRenderer, GameScreen2.instance.fontRenderer);
	}
	
	/**
	 * Both buttons share one width: the wider of the two labels plus the width of "MM".
	 */
	final void setupWithFonts(final PackedString description, final PackedString title, final PackedString subtitle, final Emitter boardView, final TextRenderer titleFont, final TextRenderer labelFont)
	{
		this.active = true;
		this.boardView = boardView;
		final int yesWidth = GameScreen2.instance.fontRenderer.measureText(TextFactory.get(48, null));
		final int noWidth = GameScreen2.instance.fontRenderer.measureText(TextFactory.get(49, null));
		// both buttons get the width of the wider label plus a margin
		int widestLabel;
		if (yesWidth > noWidth)
		{
			widestLabel = yesWidth;
		}
		else
		{
			widestLabel = noWidth;
		}
		final int buttonWidth = widestLabel + GameScreen2.instance.fontRenderer.measureText(new PackedString("MM"));
		(this.buttons[0] = new Button()).initWithId(48, buttonWidth);
		(this.buttons[1] = new Button()).initWithId(49, buttonWidth);
		this.selectedButton = 0;
		this.titleFont = titleFont;
		this.labelFont = labelFont;
		if (title != null)
		{
			(this.titleText = new Icon()).setText(title);
		}
		if (subtitle != null)
		{
			(this.subtitleText = new Icon()).setText(subtitle);
		}
		if (description != null)
		{
			(this.descriptionText = new Icon()).setText(description);
		}
		// The side margin is six times the font's leftPadding; for example, a padding of 2 gives
		// 12, so text may wrap at 142 pixels.
		final int sidePadding = this.titleFont.leftPadding * 6;
		final int maxTextWidth = 154 - sidePadding;
		// titleText is laid out here without a null check, so a title is needed.
		this.titleText.layout(this.titleFont, maxTextWidth);
		final int titleWidth = this.titleText.width;
		final int titleHeight = this.titleText.height;
		int subtitleWidth = 0;
		int subtitleHeight = 0;
		if (this.subtitleText != null)
		{
			this.subtitleText.layout(titleFont, maxTextWidth);
			subtitleWidth = this.subtitleText.width;
			subtitleHeight = this.subtitleText.height;
		}
		int textWidth;
		if (titleWidth > subtitleWidth)
		{
			textWidth = titleWidth;
		}
		else
		{
			textWidth = subtitleWidth;
		}
		// The panel width comes from the wider of the title and the subtitle only.
		this.panelWidth = textWidth + sidePadding;
		this.bodyHeight = 0;
		if (this.descriptionText != null)
		{
			// The description wraps to seven eighths of the panel width.
			this.descriptionText.layout(this.labelFont, 7 * this.panelWidth / 8);
			this.bodyHeight = this.descriptionText.height;
		}
		// Reserves room for twice the button height plus one label line; paint adds two more title
		// lines on top of this.
		this.panelHeight = titleHeight + subtitleHeight + this.bodyHeight + 2 * this.buttons[0].offImage.getHeight() + this.labelFont.lineHeight;
	}
	
	@Override
	public final void onPause()
	{
		// Makes paint draw the scene beneath the dialog again.
		this.active = true;
	}
}
