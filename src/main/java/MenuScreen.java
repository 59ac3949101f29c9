/*
 * A five-button menu screen for one player. open stores the player, score array and mode, then
 * lays out vertically centered buttons. reset re-lays them after a language change or when the
 * third button was selected. A confirm key pops, pushes a sub-screen, or shows inline help text,
 * depending on the highlighted button. Results go back through the shared GameScreen2 selection
 * field. The transitioning flag makes the reset after the confirmation dialog either pop this
 * screen too or resume it.
 */
import javax.microedition.lcdui.Canvas;

final class MenuScreen extends Screen {
    /**
     * Buttons 0 to 4 in display order; the same array is handed to the Screen base as super.items.
     */
    private Button[] items = new Button[5];
    private Emitter listener;
    private Interpreter player;
    private int[] scores;
    /**
     * Language at the last open or dispose; reset compares it with the current language to decide
     * whether labels need a new layout.
     */
    private int savedLanguage;
    /**
     * Set after pushing the confirmation dialog, so that the following reset reads the shared
     * selection as that dialog's answer.
     */
    private boolean transitioning;
    /**
     * Chooses what button 2 does: mode 0 opens a number picker, while modes 1 and 2 show help
     * texts 346 and 347.
     */
    private int mode;
    /**
     * When true, paint shows helpPanel instead of the buttons, and the right key only closes the
     * help.
     */
    private boolean showingHelp;
    /**
     * Built on the first help request; later requests reuse it.
     */
    private Icon helpPanel;

    public final void open(Interpreter player, Emitter listener, int[] scores, int mode) {
        itemCount = 5;
        super.items = items;
        this.player = player;
        this.scores = scores;
        this.mode = mode;
        showingHelp = false;
        enter(false);
        this.listener = listener;
        refreshButtons();
        layoutItems();
        savedLanguage = GameScreen2.instance.language;
        transitioning = false;
    }

    private void layoutItems() {
        // The widest label plus three paddings becomes the common width passed to every button.
        int spacing = GameScreen2.instance.fontRenderer.leftPadding * 3;
        PackedString[] labels = new PackedString[5];
        labels[1] = TextFactory.get(113, null);
        labels[2] = TextFactory.get(70, null);
        labels[0] = TextFactory.get(115, null);
        labels[3] = TextFactory.get(11, null);
        labels[4] = TextFactory.get(116, null);
        int maxWidth = 0;
        TextRenderer renderer = GameScreen2.instance.fontRenderer;
        for (int i = 0; i < itemCount; i++) {
            int w;
            if ((w = renderer.measureText(labels[i]) + spacing) > maxWidth) {
                maxWidth = w;
            }
        }
        // If the player already has a lucky number, button 2 is hidden and skipped in init and
        // positioning, so the buttons below it close up without a gap.
        boolean hidden = false;
        if (player.hasLuckyNumber()) {
            Button luckyButton = items[2];
            luckyButton.visible = false;
            hidden = true;
        }
        for (int i = 0; i < itemCount; i++) {
            if (!hidden || i != 2) {
                Button button = items[i];
                PackedString label = labels[i];
                button.init(label, maxWidth, null);
            }
        }
        Button first;
        int height = (first = items[0]).offImage.getHeight();
        // Buttons are spaced one and a quarter button heights apart, measured on button 0's off
        // image; e.g. height 20 gives step 25.
        int step = height + (height >> 2);
        int x;
        // Centers horizontally on a 176-pixel-wide screen using button 0's width.
        x = (x = 176 - (first = items[0]).width) >> 1;
        // Vertical centering on a 220-pixel screen counts all five steps even when button 2 is
        // hidden. E.g. step 25 starts y at (220 - 125) / 2 = 47.
        int y = (220 - step * itemCount) / 2;
        for (int i = 0; i < itemCount; i++) {
            if (!hidden || i != 2) {
                items[i].setPosition(x, y);
                y += step;
            }
        }
        // Layout always resets the highlight to the first button.
        selected = 0;
        Button firstButton = items[0];
        firstButton.selected = true;
    }

    public final void reset() {
        if (transitioning) {
            // Returning from the confirmation dialog: an answer of 0 is replaced by 1 and this
            // screen pops too. Any other answer just clears the flag and the menu stays.
            if (GameScreen2.instance.selection == 0) {
                GameScreen2.instance.selection = 1;
                GameScreen2.instance.sceneManager.popMode();
                return;
            }
            transitioning = false;
            return;
        }
        // selected == 2 also forces a new layout, so button 2's visibility is checked again
        // against hasLuckyNumber.
        if (GameScreen2.instance.language != savedLanguage || selected == 2) {
            layoutItems();
        }
        GameScreen2.instance.setLeftKeyIcon(0);
        GameScreen2.instance.setLeftKeyActive(true);
        GameScreen2.instance.setRightKeyActive(true);
        GameScreen2.instance.setRightKeyIcon(2);
        GameScreen2.instance.getSettings().refresh();
    }

    public final void dispose() {
        savedLanguage = GameScreen2.instance.language;
    }

    public final void paint(Painter painter) {
        if (!showingHelp) {
            super.paint(painter);
            return;
        }
        Screen.drawBackground(painter, background, Screen.backgroundColor);
        TextRenderer renderer = GameScreen2.instance.fontRenderer;
        // Help text is centered vertically and drawn with alignment 2 around x 88, half the screen
        // width. Alignment is then restored to 0 so later drawing with the shared renderer is
        // unaffected.
        int y = (220 - helpPanel.height) / 2;
        renderer.alignment = 2;
        renderer.drawWrapped(painter, helpPanel, 88, y);
        renderer.alignment = 0;
    }

    public final void onKeyPressed(int key) {
        // The right soft key closes the help if it is shown. Otherwise it leaves this screen with
        // selection 0.
        if (GameScreen2.instance.isRightKeyPressed(key)) {
            if (showingHelp) {
                showingHelp = false;
                return;
            }
            GameScreen2.instance.selection = 0;
            GameScreen2.instance.setRightKeyActive(false);
            GameScreen2.instance.sceneManager.popMode();
            return;
        }
        if (GameScreen2.instance.isLeftKeyPressed(key)) {
            // The left soft key acts as the confirm key.
            key = Canvas.KEY_NUM5;
        }
        ModeStack modes = GameScreen2.instance.sceneManager;
        // Game actions UP and DOWN and number keys 2, 8, 4 and 6 go to the base screen to move the
        // highlight. They return before the confirm branch, so they never trigger an action.
        if (key == 1 || key == 6 || key == 50 || key == 56 || key == 52 || key == 54) {
            super.onKeyPressed(key);
            return;
        }
        if (key == GameScreen2.instance.clearKeyCode || key == Canvas.KEY_NUM5) {
            // Selection is preset to 0 for every confirmed button; case 0 simply pops with that
            // value.
            GameScreen2.instance.selection = 0;
            switch (selected) {
                case 0:
                    modes.popMode();
                    return;
                case 1:
                    MainMenuScreen2 screen;
                    (screen = new MainMenuScreen2(true)).init();
                    GameScreen2.instance.sceneManager.pushMode(screen);
                    return;
                case 2:
                    TextRenderer renderer = GameScreen2.instance.fontRenderer;
                    switch (mode) {
                        case 0:
                            TeamSelectScreen team = new TeamSelectScreen();
                            team.numberBox = listener;
                            team.mode = 0;
                            team.buyingLuckyNumber = true;
                            team.takenNumbers = scores;
                            team.player = player;
                            team.prepare();
                            // start on the first entry whose score is not 1
                            for (int i = 0; i < 10; i++) {
                                // If all ten entries equal 1, cursorIndex is not set here.
                                if (team.takenNumbers[i] != 1) {
                                    team.cursorIndex = i;
                                    break;
                                }
                            }
                            team.pickCount = 1;
                            team.layoutItems();
                            GameScreen2.instance.sceneManager.pushMode(team);
                            return;
                        case 1:
                        case 2:
                            showingHelp = true;
                            // showingHelp is set even when the panel already exists, so repeat
                            // presses only switch the view and do not rebuild the text.
                            if (helpPanel != null) {
                                return;
                            }
                            int textId;
                            if (mode == 1) {
                                textId = 346;
                            } else {
                                textId = 347;
                            }
                            helpPanel = new Icon();
                            PackedString help;
                            helpPanel.setText(help = TextFactory.get(textId, null));
                            helpPanel.layout(renderer, 132);
                            return;
                        default:
                            return;
                    }
                case 3:
                    InfoScreen info;
                    (info = new InfoScreen()).init();
                    modes.pushMode(info);
                    return;
                case 4:
                    ResultDialog dialog;
                    (dialog = new ResultDialog()).setupWithFonts(null, TextFactory.get(340, null), null, null, GameScreen2.instance.fontRenderer, GameScreen2.instance.fontRenderer);
                    GameScreen2.instance.sceneManager.pushMode(dialog);
                    // This flag makes the next reset read the dialog's answer from the shared
                    // selection.
                    transitioning = true;
                    return;
                default:
                    return;
            }
        }
    }

    public final void update() {
        refreshButtons();
    }

    /**
     * Soft-key state. The help view shows only an active right key with icon 2; the menu also
     * enables the left key with icon 0. Runs on every update, so it is reapplied continuously.
     */
    private void refreshButtons() {
        if (showingHelp) {
            GameScreen2.instance.setRightKeyIcon(2);
            GameScreen2.instance.setRightKeyActive(true);
            GameScreen2.instance.setLeftKeyActive(false);
            return;
        }
        GameScreen2.instance.setRightKeyIcon(2);
        GameScreen2.instance.setRightKeyActive(true);
        GameScreen2.instance.setLeftKeyIcon(0);
        GameScreen2.instance.setLeftKeyActive(true);
    }
}
