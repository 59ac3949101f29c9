/**
 * A card element built by a factory that maps a type code to a kind, an image and title and
 * description labels. Type 0 gives kind 0, types 1, 3 and 4 share kind 1, and type 2 gives kind 2.
 * Other types report an error and yield null. create then stores the requested type on the card,
 * so types 1, 3 and 4 differ only in that field.
 */
final class StwCard extends Element {
    SwitchableString title = new SwitchableString();
    SwitchableString description = new SwitchableString();

    static StwCard create(int type) {
        StwCard card = newCard(type);
        if (card != null) {
            card.type = type;
        }
        return card;
    }

    private static StwCard newCard(int type) {
        ResourceLoader loader = GameScreen2.instance.imageCache;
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

    private StwCard(int kind, Icon2 image, SwitchableString title, SwitchableString description) {
        this.kind = kind;
        super.icon = image;
        // Null labels keep the empty SwitchableString defaults from the field initializers.
        if (title != null) {
            this.title = title;
        }
        if (description != null) {
            this.description = description;
        }
    }
}
