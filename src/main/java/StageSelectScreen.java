/**
 * Runs a player browser in two steps through the mode stack. The first update pushes a StagePicker
 * over the players. When control comes back, reset reads the picked index from the shared
 * selection and pushes a StageDetailScreen with five pages built for that player. initialized
 * alternates between these two steps. A selection of -2 sets confirmed, so the next update pops
 * this mode.
 */
final class StageSelectScreen extends Scene {
    Emitter view;
    Interpreter[] players;
    Icon2[] icons = new Icon2[4];
    boolean confirmed;
    boolean initialized;
    Interpreter currentPlayer;

    public final void update() {
        if (!initialized) {
            initialized = true;
            StagePicker picker;
            (picker = new StagePicker()).open(players, view, false, false, -1, icons, false);
            GameScreen2.instance.sceneManager.pushMode(picker);
            return;
        }
        if (confirmed) {
            GameScreen2.instance.sceneManager.popMode();
        }
    }

    public final void paint(Painter painter) {}

    public final void reset() {
        if (initialized) {
            int result;
            // -2 is the picker's exit value here; any other value is used directly as an index
            // into players.
            if ((result = GameScreen2.instance.selection) == -2) {
                confirmed = true;
                return;
            }
            Interpreter player = players[result];
            StageDetailScreen panel = new StageDetailScreen();
            // current tells the detail screen whether the shown player is currentPlayer.
            boolean isCurrent = (player == this.currentPlayer);
            panel.view = view;
            panel.player = player;
            panel.current = isCurrent;
            panel.lastPage = 4;
            panel.arrowImage = GameScreen2.instance.imageCache.getImage("arrow_sm_down.png");
            // Captions wrap to the screen width minus three arrow heights; e.g. an 8-pixel arrow
            // gives 176 - 24 = 152.
            int wrapWidth = 176 - 3 * panel.arrowImage.getHeight();
            TextRenderer renderer = GameScreen2.instance.fontRenderer;
            CareerCard career;
            // Pages 0 and 1 show a non-selectable carousel when the player has a career or a
            // house. Otherwise a text caption takes its place.
            if ((career = panel.player.career) != null) {
                CareerCarousel careers;
                (careers = new CareerCarousel()).initialize(-1);
                careers.selectable = false;
                careers.setCareer(career);
                panel.panels[0] = careers;
            } else {
                panel.panels[0] = null;
                panel.captions[0] = new Icon();
                panel.captions[0].setText(TextFactory.get(38, null));
                panel.captions[0].layout(renderer, wrapWidth);
            }
            HouseCard house;
            if ((house = panel.player.house) != null) {
                HouseCarousel houses = new HouseCarousel();
                houses.initialize(-1);
                houses.selectable = false;
                houses.setHouse(house, 154);
                panel.panels[1] = houses;
            } else {
                panel.panels[1] = null;
                panel.captions[1] = new Icon();
                panel.captions[1].setText(TextFactory.get(132, null));
                panel.captions[1].layout(renderer, wrapWidth);
            }
            // Page 2 always gets caption 79, plus a list carousel of the cards when the player has
            // a card array.
            if (panel.player.cards != null) {
                ListCarousel list = new ListCarousel();
                list.initList(panel.player.cards);
                panel.panels[2] = list;
                list.selectable = false;
                list.noWrap = true;
                panel.captions[2] = new Icon();
                panel.captions[2].setText(TextFactory.get(79, null));
                panel.captions[2].layout(renderer, wrapWidth);
            } else {
                panel.panels[2] = null;
                panel.captions[2] = new Icon();
                panel.captions[2].setText(TextFactory.get(79, null));
                panel.captions[2].layout(renderer, wrapWidth);
            }
            // With a lucky number, page 3 shows a note with text 119 and the number instead of a
            // caption. The note is laid out at a fixed width of 132 rather than wrapWidth.
            if (panel.player.hasLuckyNumber()) {
                panel.note.setText(TextFactory.get(119, null));
                panel.note.layout(GameScreen2.instance.fontRenderer, 132);
                panel.luckyNumber = panel.player.luckyNumber;
                panel.showNote = true;
                panel.panels[3] = null;
            } else {
                panel.showNote = false;
                panel.panels[3] = null;
                panel.captions[3] = new Icon();
                panel.captions[3].setText(TextFactory.get(119, null));
                panel.captions[3].layout(renderer, wrapWidth);
            }
            // Page 4 has no panel, only a caption.
            panel.panels[4] = null;
            panel.captions[4] = new Icon();
            panel.captions[4].setText(TextFactory.get(138, null));
            panel.captions[4].layout(renderer, wrapWidth);
            panel.leftLabel = LabelFactory.createLabel(134);
            panel.rightLabel = LabelFactory.createLabel(145);
            panel.closing = false;
            GameScreen2.instance.sceneManager.pushMode(panel);
            // Clearing initialized makes this mode's next update open a new picker.
            initialized = false;
        }
    }
}
