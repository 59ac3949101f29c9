/*
 * A five-entry selection menu: enter sizes every button to the widest label and stacks them
 * centred on a 176 by 220 area. A confirm key returns the highlighted index through
 * GameScreen2.instance.selection and pops the mode. When a LIFEG or LIFEP record exists, it first
 * pushes a confirmation dialog and remembers the choice; reset then acts on the dialog's answer.
 * The right soft key leaves with selection -1.
 */
import javax.microedition.lcdui.Canvas;

public final class HouseSelectScreen extends Screen {
    private Button[] buttons = new Button[5];
    private boolean active;
    private boolean pendingSelect;
    private int chosenLanguage;
    private boolean hasSave;

    @Override
    public final void enter(boolean firstTime) {
        boolean hasSavedGame = RecordStorage.hasRecord("LIFEG");
        boolean hasSavedQuickGame = RecordStorage.hasRecord("LIFEP");
        hasSave = hasSavedGame | hasSavedQuickGame;
        super.itemCount = 5;
        items = buttons;

        PackedString[] labels = new PackedString[5];
        labels[0] = TextFactory.get(0, 0, null);
        labels[1] = TextFactory.get(1, 0, null);
        labels[2] = TextFactory.get(2, 0, null);
        labels[3] = TextFactory.get(3, 0, null);
        labels[4] = TextFactory.get(4, 0, null);

        int maxWidth = 0;
        TextRenderer renderer = GameScreen2.instance.fontRenderer;
        for (int j = 0; j < super.itemCount; j++) {
            int w = renderer.measureText(labels[j]);
            if (w > maxWidth) {
                maxWidth = w;
            }
        }
        super.enter(true);
        // Every button gets the same width: the widest label plus three left paddings.
        int buttonWidth = maxWidth + (renderer.leftPadding * 3);
        int i = 0;
        while (i < super.itemCount) {
            buttons[i].init(labels[i], buttonWidth, null);
            i++;
        }
        items = buttons;
        int buttonH = buttons[0].offImage.getHeight();
        // Spacing is the button height plus a quarter of it. With height 20, spacing is 25, five
        // buttons take 125, and startY = (220 - 125) / 2 = 47.
        int spacing = buttonH + (buttonH >> 2);
        int totalH = super.itemCount * spacing;
        int buttonW = buttons[0].width;
        int index = 0;
        int startX = (176 - buttonW) >> 1;
        int startY = (220 - totalH) / 2;
        while (index < super.itemCount) {
            buttons[index].setPosition(startX, startY);
            startY += spacing;
            index++;
        }
        super.selected = 0;
        buttons[0].selected = true;
        // firstTime decides whether applyMenuState enables the soft keys; applyMenuState also runs
        // on every paint.
        active = firstTime;
        applyMenuState();
    }

    private void applyMenuState() {
        if (active) {
            GameScreen2.instance.setRightKeyIcon(2);
            GameScreen2.instance.setRightKeyActive(true);
            GameScreen2.instance.setLeftKeyIcon(0);
            GameScreen2.instance.setLeftKeyActive(true);
        } else {
            GameScreen2.instance.setRightKeyActive(false);
            GameScreen2.instance.setLeftKeyActive(false);
        }
    }

    @Override
    public final void onKeyPressed(int keyCode) {
        super.onKeyPressed(keyCode);
        if (GameScreen2.instance.isRightKeyPressed(keyCode)) {
            GameScreen2.instance.selection = -1;
            GameScreen2.instance.sceneManager.popMode();
            return;
        }
        int key = keyCode;
        // The left soft key is treated as the NUM5 confirm key.
        if (GameScreen2.instance.isLeftKeyPressed(keyCode)) {
            key = Canvas.KEY_NUM5;
        }
        if (key == GameScreen2.instance.clearKeyCode || key == Canvas.KEY_NUM5) {
            // The index is saved before any dialog because reset reads it after the dialog closes.
            chosenLanguage = super.selected;
            pendingSelect = true;
            if (hasSave) {
                ResultDialog dialog = new ResultDialog();
                dialog.setupWithFonts(null, TextFactory.get(339, null), null, null,
                        GameScreen2.instance.fontRenderer, GameScreen2.instance.fontRenderer);
                GameScreen2.instance.sceneManager.pushMode(dialog);
            } else {
                chooseLanguage();
            }
        }
    }

    @Override
    public final void reset() {
        // pendingSelect limits this to the return from this screen's own dialog. An answer of 0 is
        // taken as yes, and any other answer leaves the menu open.
        if (pendingSelect) {
            pendingSelect = false;
            if (GameScreen2.instance.selection == 0) {
                chooseLanguage();
            }
        }
    }

    private void chooseLanguage() {
        GameScreen2.instance.selection = chosenLanguage;
        GameScreen2.instance.sceneManager.popMode();
    }

    @Override
    public final void paint(Painter painter) {
        applyMenuState();
        super.paint(painter);
    }
}
