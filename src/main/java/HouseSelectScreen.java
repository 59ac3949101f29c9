public final class HouseSelectScreen extends Screen {
    private Button[] cards = new Button[5];
    private boolean active;
    private boolean pendingSelect;
    private int savedIndex;
    private boolean hasLifeItems;

    @Override
    public final void enter(boolean firstTime) {
        boolean hasGood = RecordStorage.hasRecord("LIFEG");
        boolean hasPremium = RecordStorage.hasRecord("LIFEP");
        hasLifeItems = hasGood | hasPremium;
        super.itemCount = 5;
        items = cards;

        PackedString[] labels = new PackedString[5];
        labels[0] = TextFactory.get(0, 0, null);
        labels[1] = TextFactory.get(1, 0, null);
        labels[2] = TextFactory.get(2, 0, null);
        labels[3] = TextFactory.get(3, 0, null);
        labels[4] = TextFactory.get(4, 0, null);

        int maxWidth = 0;
        TextRenderer fr = GameScreen2.instance.fontRenderer;
        for (int j = 0; j < super.itemCount; j++) {
            int w = fr.measureText(labels[j]);
            if (w > maxWidth) {
                maxWidth = w;
            }
        }
        super.enter(true);
        int sweetHomes = maxWidth + (fr.leftPadding * 3);
        int i = 0;
        while (i < super.itemCount) {
            cards[i].init(labels[i], sweetHomes, null);
            i++;
        }
        items = cards;
        int cardH = cards[0].offImage.getHeight();
        int cardH2 = cardH + (cardH >> 2);
        int totalH = super.itemCount * cardH2;
        int cardW = cards[0].width;
        int index = 0;
        int startX = (176 - cardW) >> 1;
        int startY = (220 - totalH) / 2;
        while (index < super.itemCount) {
            cards[index].setPosition(startX, startY);
            startY += cardH2;
            index++;
        }
        super.selected = 0;
        cards[0].selected = true;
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
        if (GameScreen2.instance.isLeftKeyPressed(keyCode)) {
            key = 53;
        }
        if (key == ((Config) GameScreen2.instance).fireKey || key == 53) {
            savedIndex = super.selected;
            pendingSelect = true;
            if (hasLifeItems) {
                ResultDialog dialog = new ResultDialog();
                dialog.setupWithFonts(null, TextFactory.get(339, null), null, null,
                        GameScreen2.instance.fontRenderer, GameScreen2.instance.fontRenderer);
                GameScreen2.instance.sceneManager.pushMode(dialog);
            } else {
                restoreSelection();
            }
        }
    }

    @Override
    public final void reset() {
        if (pendingSelect) {
            pendingSelect = false;
            if (GameScreen2.instance.selection == 0) {
                restoreSelection();
            }
        }
    }

    private void restoreSelection() {
        GameScreen2.instance.selection = savedIndex;
        GameScreen2.instance.sceneManager.popMode();
    }

    @Override
    public final void paint(Painter pg) {
        applyMenuState();
        super.paint(pg);
    }
}
