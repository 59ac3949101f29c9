final class StwCard extends Element {
    SwitchableString wealthImage = new SwitchableString();
    SwitchableString exemptionImage = new SwitchableString();

    static StwCard create(int type) {
        StwCard card = newCard(type);
        if (card != null) {
            card.type = type;
        }
        return card;
    }

    private static StwCard newCard(int type) {
        GameScreen2 instance;
        ResourceLoader loader = (instance = GameScreen2.instance).imageCache;
        switch (type) {
            case 0:
                return new StwCard(0, loader.getImage("shareWealth.png"), LabelFactory.createLabel(79), LabelFactory.createLabel(81));
            case 1:
            case 3:
            case 4:
                return new StwCard(1, loader.getImage("shareWealth.png"), LabelFactory.createLabel(79), LabelFactory.createLabel(80));
            case 2:
                return new StwCard(2, loader.getImage("exemption.png"), LabelFactory.createLabel(74), LabelFactory.createLabel(75));
            default:
                Config.error("Unknown STWCard");
                return null;
        }
    }

    private StwCard(int usedSlots, Icon2 image, SwitchableString wealth, SwitchableString exemption) {
        this.usedSlots = usedSlots;
        super.icon = image;
        if (wealth != null) {
            wealthImage = wealth;
        }
        if (exemption != null) {
            exemptionImage = exemption;
        }
    }
}
