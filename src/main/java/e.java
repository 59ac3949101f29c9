final class SelectionMenu extends Mode {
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
            Scene instance;
            ModeStack modes;
            (modes = (instance = Scene.instance).sceneManager).modeAt(1).paint(painter);
        }
        int spacing = (132 - listItems.getWidth()) / (visibleCount - 1);
        int y = 22;
        int rowY = (220 - listItems.getHeight()) / 2;
        Scene instance;
        TextRenderer renderer;
        int textW = (renderer = (instance = Scene.instance).fontRenderer).stringWidth(title);
        int x = (176 - textW) / 2;
        int selY = rowY - listItems.getHeight() / 4;
        int titleY = (selY - renderer.lineHeight) / 2;
        Scene instance1;
        if (renderer == (instance1 = Scene.instance).fontRenderer) {
            painter.setColor(Painter.rgb(255, 255, 255));
            painter.fillRect(x - 2, titleY - 2, textW + 4, renderer.lineHeight + 4);
        }
        renderer.drawString(painter, title, x, titleY);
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

    public final void resume() {}

    public final void pause() {}

    public final void keyPressed(int key) {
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
        if (key == ((Config) Scene.instance).fireKey || key == 53) {
            if (++keyPresses >= itemCount) {
                Scene instance;
                (instance = Scene.instance).sceneManager.pop();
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

    public final void invalidate() {
        needsRedraw = true;
    }
}
