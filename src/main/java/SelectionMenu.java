final class SelectionMenu extends Scene {
    private int itemCount;
    private Icon2 listItems;
    private int cursor;
    private int lastCursor;
    private int visibleCount;
    private boolean needsRedraw = true;
    private int keyPresses;
    private PackedString title;

    final void setup(int visibleCount, Icon2 listItems, int itemCount, PackedString title) {
        this.itemCount = itemCount;
        this.listItems = listItems;
        cursor = 0;
        lastCursor = -999;
        needsRedraw = true;
        this.visibleCount = visibleCount;
        keyPresses = 0;
        this.title = title;
    }

    public final void update() {}

    public final void paint(Painter painter) {
        if (needsRedraw) {
            GameScreen2 instance;
            ModeStack modes;
            (modes = (instance = GameScreen2.instance).sceneManager).modeAt(1).paint(painter);
        }
        int spacing = (132 - listItems.getWidth()) / (visibleCount - 1);
        int y = 22;
        int rowY = (220 - listItems.getHeight()) / 2;
        GameScreen2 instance;
        TextRenderer renderer;
        int textW = (renderer = (instance = GameScreen2.instance).fontRenderer).measureText(title);
        int x = (176 - textW) / 2;
        int selY = rowY - listItems.getHeight() / 4;
        int titleY = (selY - renderer.scale) / 2;
        GameScreen2 instance1;
        if (renderer == (instance1 = GameScreen2.instance).fontRenderer) {
            painter.setColor(Painter.rgb(255, 255, 255));
            painter.fillRect(x - 2, titleY - 2, textW + 4, renderer.scale + 4);
        }
        renderer.drawText(painter, title, x, titleY);
        for (int i = 0; i < visibleCount; i++) {
            int rowHeight;
            if (i != cursor && i != lastCursor) {
                rowHeight = rowY;
            } else {
                rowHeight = rowY - listItems.getHeight() / 4;
            }
            listItems.draw(painter, y, rowHeight);
            y += spacing;
        }
    }

    public final void reset() {}

    public final void dispose() {}

    public final void onKeyPressed(int key) {
        switch (key) {
            case 2:
            case 52:
                cursor--;
                if (cursor == lastCursor) {
                    cursor--;
                }
                if (cursor < 0) {
                    cursor = visibleCount - 1;
                    if (cursor == lastCursor) {
                        cursor--;
                    }
                }
                needsRedraw = true;
                break;
            case 5:
            case 54:
                cursor++;
                if (cursor == lastCursor) {
                    cursor++;
                }
                if (cursor >= visibleCount) {
                    cursor = 0;
                    if (cursor == lastCursor) {
                        cursor++;
                    }
                }
                needsRedraw = true;
                break;
            default:
                break;
        }
        if (key == ((Config) GameScreen2.instance).fireKey || key == 53) {
            if (++keyPresses >= itemCount) {
                GameScreen2 instance;
                (instance = GameScreen2.instance).sceneManager.popMode();
            } else {
                lastCursor = cursor;
                cursor++;
                if (cursor >= visibleCount) {
                    cursor = 0;
                }
                needsRedraw = true;
            }
        }
    }

    public final void onPause() {
        needsRedraw = true;
    }
}
