public final class ResultDialog extends Scene
{
	private boolean active;
	private Button[] buttons;
	private Emitter careerStats;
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
			final GameScreen2 screen = GameScreen2.instance;
			screen.sceneManager.modeAt(1).paint(painter);
		}
		if (this.careerStats != null)
		{
			this.careerStats.paint(painter);
		}
		final int n = this.titleFont.scale << 1;
		final int n2 = (176 - this.panelWidth) / 2;
		final int n3 = (220 - (this.panelHeight + n)) / 2;
		if (this.careerStats != null)
		{
			this.careerStats.drawPanel(painter, n2, n3, this.panelWidth, this.panelHeight + n, 0);
		}
		else
		{
			Screen.drawBackground(painter, null, 16317692);
		}
		final int n4 = n3 + (this.panelHeight + n);
		int i = n3 + this.titleFont.scale;
		if (this.descriptionText != null)
		{
			this.labelFont.alignment = 2;
			this.labelFont.drawWrapped(painter, this.descriptionText, 88, i);
			i += this.labelFont.scale + this.labelFont.scale;
			this.labelFont.alignment = 0;
		}
		this.titleFont.alignment = 2;
		this.titleFont.drawWrapped(painter, this.titleText, 88, i);
		i += this.titleText.height + this.titleFont.scale / 2;
		if (this.subtitleText != null)
		{
			this.titleFont.drawWrapped(painter, this.subtitleText, 88, i);
			i += this.subtitleText.height;
		}
		this.titleFont.alignment = 0;
		final int n5 = i + ((n4 - i) - this.buttons[0].offImage.getHeight()) / 2;
		final int n6 = this.panelWidth / 2;
		this.buttons[0].setPosition(n2 + (n6 - this.buttons[0].width) / 2, n5);
		this.buttons[1].setPosition(n2 + n6 + (n6 - this.buttons[1].width) / 2, n5);
		this.buttons[0].selected = (this.selectedButton == 0);
		this.buttons[1].selected = (this.selectedButton == 1);
		this.buttons[0].paint(painter);
		this.buttons[1].paint(painter);
	}
	
	public final void onKeyPressed(int n)
	{
		if (GameScreen2.instance.isLeftKeyPressed(n))
		{
			n = 53;
		}
		if (GameScreen2.instance.isRightKeyPressed(n))
		{
			n = 53;
			this.selectedButton = 1;
		}
		switch (n)
		{
		case 2:
		case 52:
		{
			++this.selectedButton;
			if (this.selectedButton > 1)
			{
				this.selectedButton = 0;
				break;
			}
			break;
		}
		case 5:
		case 54:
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
		if (n == ((Config) GameScreen2.instance).fireKey || n == 53)
		{
			(GameScreen2.instance).selection = this.selectedButton;
			(GameScreen2.instance).sceneManager.popMode();
		}
	}
	
	final void setup(final PackedString packedString, final PackedString packedString2, final PackedString packedString3, final Emitter emitter)
	{
		this.setupWithFonts(packedString, packedString2, packedString3, emitter, GameScreen2.instance.fontRenderer, GameScreen2.instance.fontRenderer);
	}
	
	final void setupWithFonts(final PackedString packedString, final PackedString packedString2, final PackedString packedString3, final Emitter careerStats, final TextRenderer titleFont, final TextRenderer labelFont)
	{
		this.active = true;
		this.careerStats = careerStats;
		final int measureText = GameScreen2.instance.fontRenderer.measureText(TextFactory.get(48, null));
		final int measureText2 = GameScreen2.instance.fontRenderer.measureText(TextFactory.get(49, null));
		// both buttons get the width of the wider label plus a margin
		int widestLabel;
		if (measureText > measureText2)
		{
			widestLabel = measureText;
		}
		else
		{
			widestLabel = measureText2;
		}
		final int n = widestLabel + GameScreen2.instance.fontRenderer.measureText(new PackedString("MM"));
		(this.buttons[0] = new Button()).initWithId(48, n);
		(this.buttons[1] = new Button()).initWithId(49, n);
		this.selectedButton = 0;
		this.titleFont = titleFont;
		this.labelFont = labelFont;
		if (packedString2 != null)
		{
			(this.titleText = new Icon()).setText(packedString2);
		}
		if (packedString3 != null)
		{
			(this.subtitleText = new Icon()).setText(packedString3);
		}
		if (packedString != null)
		{
			(this.descriptionText = new Icon()).setText(packedString);
		}
		final int n2 = this.titleFont.leftPadding * 6;
		final int n3 = 154 - n2;
		this.titleText.layout(this.titleFont, n3);
		final int width = this.titleText.width;
		final int height = this.titleText.height;
		int width2 = 0;
		int height2 = 0;
		if (this.subtitleText != null)
		{
			this.subtitleText.layout(titleFont, n3);
			width2 = this.subtitleText.width;
			height2 = this.subtitleText.height;
		}
		int textWidth;
		if (width > width2)
		{
			textWidth = width;
		}
		else
		{
			textWidth = width2;
		}
		this.panelWidth = textWidth + n2;
		this.bodyHeight = 0;
		if (this.descriptionText != null)
		{
			this.descriptionText.layout(this.labelFont, 7 * this.panelWidth / 8);
			this.bodyHeight = this.descriptionText.height;
		}
		this.panelHeight = height + height2 + this.bodyHeight + 2 * this.buttons[0].offImage.getHeight() + this.labelFont.scale;
	}
	
	@Override
	public final void onPause()
	{
		this.active = true;
	}
}
