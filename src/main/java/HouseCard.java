/**
 * Describes one house card: a name, purchase price, upkeep cost, image and index. create maps a
 * type index from 0 to 11 to fixed values. layoutCard then lays out the name, price and upkeep
 * text at a given width and stores the summed height in totalHeight. Types 6 to 11 pass -1 as
 * upkeep, which layoutCard treats as having no upkeep line.
 */
public final class HouseCard extends Element {
    private PackedString name;
    int totalHeight;
    int price;
    int upkeep;
    Icon nameLayout;
    Icon priceLayout;
    Icon upkeepLayout;

    private HouseCard(PackedString name, int cost, int upkeepCost, Icon2 image, int cardIndex) {
        this.name = name;
        price = cost;
        upkeep = upkeepCost;
        icon = image;
        index = cardIndex;
    }

    /**
     * Adds the image height, the name, price and upkeep block heights, and one font line height
     * after each of the first three. Example: image 40, line height 10, name 12, price 10, upkeep
     * 10 gives 40+10+12+10+10+10+10 = 102; without upkeep it stops at 92.
     */
    final void layoutCard(int contentWidth) {
        int y = 0;
        TextRenderer fr = GameScreen2.instance.fontRenderer;
        y = y + icon.getHeight();
        y = y + fr.lineHeight;

        nameLayout = new Icon();
        nameLayout.setText(name);
        nameLayout.layout(fr, contentWidth);
        y = y + nameLayout.height;
        y = y + fr.lineHeight;

        SwitchableString priceBuilder = new SwitchableString();
        Emitter.setMoneyText(price, priceBuilder);
        priceLayout = new Icon();
        priceLayout.setText(priceBuilder.getPackedString());
        priceLayout.layout(fr, contentWidth);
        y = y + priceLayout.height;
        y = y + fr.lineHeight;

        // An upkeep of -1 means there is none, so upkeepLayout is not assigned here and
        // totalHeight ends after the gap below the price.
        if (upkeep != -1) {
            // the upkeep replaces the price in its builder, which then follows the label
            Emitter.setMoneyText(upkeep, priceBuilder);
            SwitchableString upkeepBuilder = new SwitchableString();
            upkeepBuilder.setPackedString(TextFactory.get(47, null));
            upkeepBuilder.appendText(" ");
            upkeepBuilder.appendFrom(priceBuilder);
            upkeepLayout = new Icon();
            upkeepLayout.setText(upkeepBuilder.getPackedString());
            upkeepLayout.layout(fr, contentWidth);
            y = y + upkeepLayout.height;
        }

        totalHeight = y;
    }

    /**
     * Logs and returns null for any type outside 0 to 11. Each created card stores its type as its
     * index, and its art is fetched from the shared image cache.
     */
    static HouseCard create(int cardType) {
        ResourceLoader images = GameScreen2.instance.imageCache;
        switch (cardType) {
            case 0:
                return new HouseCard(TextFactory.get(40, null), 80000, 80000, images.getImage("shome01.png"), 0);
            case 1:
                return new HouseCard(TextFactory.get(41, null), 100000, 105000, images.getImage("shome02.png"), 1);
            case 2:
                return new HouseCard(TextFactory.get(42, null), 120000, 140000, images.getImage("shome03.png"), 2);
            case 3:
                return new HouseCard(TextFactory.get(43, null), 140000, 160000, images.getImage("shome04.png"), 3);
            case 4:
                return new HouseCard(TextFactory.get(44, null), 160000, 180000, images.getImage("shome05.png"), 4);
            case 5:
                return new HouseCard(TextFactory.get(45, null), 180000, 200000, images.getImage("shome06.png"), 5);
            case 6:
                // From type 6 on, the cards use the house images and carry no upkeep.
                return new HouseCard(TextFactory.get(53, null), 300000, -1, images.getImage("house01.png"), 6);
            case 7:
                return new HouseCard(TextFactory.get(54, null), 400000, -1, images.getImage("house02.png"), 7);
            case 8:
                return new HouseCard(TextFactory.get(55, null), 500000, -1, images.getImage("house03.png"), 8);
            case 9:
                return new HouseCard(TextFactory.get(56, null), 600000, -1, images.getImage("house04.png"), 9);
            case 10:
                return new HouseCard(TextFactory.get(57, null), 700000, -1, images.getImage("house05.png"), 10);
            case 11:
                return new HouseCard(TextFactory.get(58, null), 800000, -1, images.getImage("house06.png"), 11);
            default:
                Config.log("Unknown HouseCard");
                return null;
        }
    }
}
