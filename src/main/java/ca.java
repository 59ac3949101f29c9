final class MenuScreen extends Screen {
    private Button[] items = new Button[5];
    private Emitter listener;
    private Interpreter stage;
    private int[] scores;
    private int savedFrame;
    private boolean transitioning;
    private int mode;
    private boolean showingHelp;
    private Icon helpPanel;

    public final void open(Interpreter stage, Emitter listener, int[] scores, int mode) {
        itemCount = 5;
        buttons = items;
        this.stage = stage;
        this.scores = scores;
        this.mode = mode;
        showingHelp = false;
        setScrollable(false);
        this.listener = listener;
        refreshButtons();
        layoutItems();
        Scene instance;
        savedFrame = (instance = Scene.instance).frame;
        transitioning = false;
    }

    private void layoutItems() {
        Scene instance;
        TextRenderer renderer;
        int spacing = (renderer = (instance = Scene.instance).fontRenderer).spaceWidth * 3;
        PackedString[] labels = new PackedString[5];
        labels[1] = TextFactory.get(113, null);
        labels[2] = TextFactory.get(70, null);
        labels[0] = TextFactory.get(115, null);
        labels[3] = TextFactory.get(11, null);
        labels[4] = TextFactory.get(116, null);
        int maxWidth = 0;
        Scene instance1;
        TextRenderer renderer1 = (instance1 = Scene.instance).fontRenderer;
        for (int i = 0; i < itemCount; i++) {
            int w;
            if ((w = renderer1.stringWidth(labels[i]) + spacing) > maxWidth) {
                maxWidth = w;
            }
        }
        boolean hidden = false;
        if (stage.isSpecial()) {
            Button b2 = items[2];
            b2.visible = false;
            hidden = true;
        }
        for (int i = 0; i < itemCount; i++) {
            if (!hidden || i != 2) {
                Button button = items[i];
                PackedString label = labels[i];
                button.setLabel(label, maxWidth, null);
            }
        }
        Button first;
        int height = (first = items[0]).background.getHeight();
        int step = height + (height >> 2);
        int x;
        x = (x = 176 - (first = items[0]).width) >> 1;
        int y = (220 - step * itemCount) / 2;
        for (int i = 0; i < itemCount; i++) {
            if (!hidden || i != 2) {
                items[i].setPosition(x, y);
                y += step;
            }
        }
        selected = 0;
        Button firstButton = items[0];
        firstButton.focused = true;
    }

    public final void resume() {
        if (transitioning) {
            Scene instance;
            int result;
            if ((result = (instance = Scene.instance).result) == 0) {
                Scene instance1 = Scene.instance;
                instance1.result = 1;
                Scene instance2;
                (instance2 = Scene.instance).sceneManager.pop();
                return;
            }
            transitioning = false;
            return;
        }
        Scene instance;
        if ((instance = Scene.instance).frame != savedFrame || selected == 2) {
            layoutItems();
        }
        Scene.instance.setLeftSoftKey(0);
        Scene.instance.showLeftSoftKey(true);
        Scene.instance.showRightSoftKey(true);
        Scene.instance.setRightSoftKey(2);
        Settings settings;
        (settings = Scene.instance.getSettings()).refresh();
    }

    public final void pause() {
        Scene instance;
        savedFrame = (instance = Scene.instance).frame;
    }

    public final void paint(Painter painter) {
        if (!showingHelp) {
            super.paint(painter);
            return;
        }
        Screen.drawBackground(painter, background, Screen.backgroundStyle);
        Scene instance;
        TextRenderer renderer = (instance = Scene.instance).fontRenderer;
        int y = (220 - helpPanel.height) / 2;
        renderer.align = 2;
        renderer.drawBlock(painter, helpPanel, 88, y);
        renderer.align = 0;
    }

    public final void keyPressed(int key) {
        if (Scene.instance.isBackKey(key)) {
            if (showingHelp) {
                showingHelp = false;
                return;
            }
            Scene instance = Scene.instance;
            instance.result = 0;
            (instance = Scene.instance).showRightSoftKey(false);
            Scene instance1;
            (instance1 = Scene.instance).sceneManager.pop();
            return;
        }
        if (Scene.instance.isSelectKey(key)) {
            key = 53;
        }
        Scene instance;
        ModeStack modes = (instance = Scene.instance).sceneManager;
        if (key == 1 || key == 6 || key == 50 || key == 56 || key == 52 || key == 54) {
            super.keyPressed(key);
            return;
        }
        if (key == ((Config) Scene.instance).fireKey || key == 53) {
            Scene instance1 = Scene.instance;
            instance1.result = 0;
            switch (selected) {
                case 0:
                    modes.pop();
                    return;
                case 1:
                    MainMenuScreen2 screen;
                    (screen = new MainMenuScreen2(true)).init();
                    Scene instance2;
                    (instance2 = Scene.instance).sceneManager.push(screen);
                    return;
                case 2:
                    TextRenderer renderer = (instance1 = Scene.instance).fontRenderer;
                    switch (mode) {
                        case 0:
                            TeamSelectScreen team = new TeamSelectScreen();
                            team.listener = listener;
                            team.selection = 0;
                            team.fromMenu = true;
                            team.scores = scores;
                            team.stage = stage;
                            team.reset();
                            // start on the first entry whose score is not 1
                            for (int i = 0; i < 10; i++) {
                                if (team.scores[i] != 1) {
                                    team.current = i;
                                    break;
                                }
                            }
                            team.step = 1;
                            team.layout();
                            Scene instance3;
                            (instance3 = Scene.instance).sceneManager.push(team);
                            return;
                        case 1:
                        case 2:
                            showingHelp = true;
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
                    modes.push(info);
                    return;
                case 4:
                    ResultDialog dialog;
                    (dialog = new ResultDialog()).open(null, TextFactory.get(340, null), null, null, (instance = Scene.instance).fontRenderer, (instance = Scene.instance).fontRenderer);
                    Scene instance4;
                    (instance4 = Scene.instance).sceneManager.push(dialog);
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

    private void refreshButtons() {
        if (showingHelp) {
            Scene.instance.setRightSoftKey(2);
            Scene.instance.showRightSoftKey(true);
            Scene.instance.showLeftSoftKey(false);
            return;
        }
        Scene.instance.setRightSoftKey(2);
        Scene.instance.showRightSoftKey(true);
        Scene.instance.setLeftSoftKey(0);
        Scene.instance.showLeftSoftKey(true);
    }
}
