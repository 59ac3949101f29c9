/**
 * Holds one career card: a text label, a salary, a limit that is -1 for some cards, a bonus, an
 * icon and its index. Cards come only from create, which maps indices 0 to 11 to twelve fixed sets
 * of values and looks up each card's image in the shared game screen's image cache. That cache
 * must already hold the career and ccareer images before create runs. Apart from addSalary, which
 * shifts the salary of a card already made, the values stay as create set them.
 */
public final class CareerCard extends Element
{
	PackedString label;
	int limit;
	int bonus;
	int salary;
	
	/**
	 * Private, so create is the only way to build a card; the new card starts with no parent.
	 */
	private CareerCard(final PackedString label, final int salary, final int limit, final int bonus, final Icon2 icon, final int index)
	{
		this.label = label;
		this.salary = salary;
		this.bonus = bonus;
		this.limit = limit;
		super.icon = icon;
		// index and parent are not declared here, so they are inherited from Element.
		this.index = index;
		this.parent = null;
	}
	
	/**
	 * Adds the amount as given, so a negative amount lowers the salary; there is no bound check
	 * against limit.
	 */
	public final void addSalary(final int amount)
	{
		this.salary += amount;
	}
	
	/**
	 * Needs GameScreen2.instance and its imageCache to exist. Cards 0 and 3 share the same numbers
	 * and differ only in label and image.
	 */
	static CareerCard create(final int index)
	{
		final ResourceLoader imageCache = GameScreen2.instance.imageCache;
		switch (index)
		{
		// Any index outside 0 to 11 is logged and gives null, so callers must check the result.
		default:
		{
			Config.log("Unknown CareerCard");
			return null;
		}
		case 0:
		{
			return new CareerCard(TextFactory.get(21, null), 30000, 60000, 10000, imageCache.getImage("career02.png"), 0);
		}
		case 1:
		{
			return new CareerCard(TextFactory.get(22, null), 50000, -1, 20000, imageCache.getImage("career05.png"), 1);
		}
		case 2:
		{
			return new CareerCard(TextFactory.get(23, null), 40000, 70000, 15000, imageCache.getImage("career04.png"), 2);
		}
		case 3:
		{
			return new CareerCard(TextFactory.get(24, null), 30000, 60000, 10000, imageCache.getImage("career03.png"), 3);
		}
		case 4:
		{
			return new CareerCard(TextFactory.get(25, null), 20000, 50000, 5000, imageCache.getImage("career01.png"), 4);
		}
		case 5:
		{
			return new CareerCard(TextFactory.get(26, null), 60000, -1, 25000, imageCache.getImage("career06.png"), 5);
		}
		case 6:
		{
			return new CareerCard(TextFactory.get(17, null), 40000, 70000, 15000, imageCache.getImage("ccareer01.png"), 6);
		}
		case 7:
		{
			return new CareerCard(TextFactory.get(20, null), 50000, 80000, 20000, imageCache.getImage("ccareer02.png"), 7);
		}
		case 8:
		{
			return new CareerCard(TextFactory.get(16, null), 70000, 110000, 30000, imageCache.getImage("ccareer03.png"), 8);
		}
		case 9:
		{
			return new CareerCard(TextFactory.get(15, null), 80000, 120000, 35000, imageCache.getImage("ccareer04.png"), 9);
		}
		case 10:
		{
			return new CareerCard(TextFactory.get(18, null), 90000, -1, 40000, imageCache.getImage("ccareer05.png"), 10);
		}
		case 11:
		{
			return new CareerCard(TextFactory.get(19, null), 100000, -1, 45000, imageCache.getImage("ccareer06.png"), 11);
		}
		}
	}
}
