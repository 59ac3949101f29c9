/*
 * Runs a board game as a step machine driven by update(). Each step either acts at once or pushes
 * a screen through open(), which sets awaiting. While awaiting, update idles until reset copies
 * GameScreen2.selection into answer, and the next step reads that answer. A new game builds
 * shuffled decks, house piles and tiles in build; a continued one loads them from the record store
 * and resumes at TURN. A turn spins 1-10, pays lucky numbers, moves the car a square at a time on
 * a timer and lands, and endTurn then covers debts with loans and passes play to the next
 * unretired player.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import javax.microedition.lcdui.Canvas;

// The game: setup, turns on the board (/board), the squares' screens, retirement, saving (record LIFEG)
class CareerScreen extends Scene
{
	// steps; those after a pushed screen read its answer (GameScreen2.selection)
	private static final int SETUP = 0;
	private static final int PICKED = 1;
	private static final int CHOOSE = 2;
	private static final int PATH = 3;
	private static final int CARD = 4;
	private static final int TURN = 5;
	private static final int SPINNING = 6;
	private static final int MOVING = 7;
	private static final int HOUSE = 8;
	private static final int BUY = 9;
	private static final int END = 10;
	private static final int SPIN_TO_WIN = 11;
	private static final int STW_SPINNING = 12;
	private static final int FORK = 13;
	private static final int RETIRE = 14;
	private static final int BACK = 15;
	private static final int MENU = 16;

	/**
	 * Players in turn order; the array is made exactly playerCount long.
	 */
	Interpreter[] players;
	int playerCount;
	/**
	 * Index of the player whose turn it is; it is -1 during setup so that CHOOSE's pre-increment
	 * starts at 0.
	 */
	int current;
	/**
	 * One instruction per square of /board; a player's square is an index into this array.
	 */
	Instruction[] board;
	/**
	 * A 1 marks each of the ten numbers some player holds as lucky number; the array is filled in
	 * attachPlayers and handed to the menu.
	 */
	int[] luckyNumbers = new int[10];
	Element careers; // CareerCard decks
	/**
	 * College career cards, ids 6-11, drawn from when the player chose college.
	 */
	Element colleges;
	/**
	 * Share the Wealth draw pile; it is refilled with a fresh shuffle when empty.
	 */
	StwCard stwDeck;
	final Node[] houses = new Node[2]; // HouseCard ids: starter homes, large houses
	final WrapperHolder lifeTiles = new WrapperHolder(null); // the pile of LIFE tiles
	private Emitter view;
	private Emitter numberBox;
	private final Animator timer = new Animator();
	/**
	 * True only when a saved game was asked for and loaded; it picks the first step in finish.
	 */
	private boolean continued;
	private int step;
	/**
	 * Set while a pushed screen is open; update and the keys do nothing until reset clears it.
	 */
	private boolean awaiting;
	/**
	 * The last pushed screen's GameScreen2.selection, read by the step that open stored.
	 */
	private int answer;
	private int spin;
	/**
	 * Squares still to move; -1 means the car has stopped and the next timer tick lands.
	 */
	private int stepsLeft;
	private IntSlots model;
	private HouseCard offer;
	private HouseCarousel offers;
	private boolean college;
	private final SwitchableString event = new SwitchableString();
	/**
	 * Becomes false when the player spins, so the next say replaces the old text instead of
	 * appending.
	 */
	private boolean hasEvent;

	static void loadImages(final ResourceLoader loader)
	{
		loader.loadImage("card_back.png");
	}

	String recordName()
	{
		return "LIFEG";
	}

	Record newCareerRecord()
	{
		return new NodeListSerializer();
	}

	int menuMode()
	{
		return 0;
	}

	final void init(final boolean continueSaved)
	{
		this.continued = continueSaved;
		this.view = GameScreen2.instance.getBoardView();
		this.numberBox = new Emitter(true);
	}

	// reads /board: a square a line, "opcode operand", the rest of the line and lines starting with # ignored
	final void prepare()
	{
		final java.util.Vector lines = StreamIO.readLines(StreamIO.loadResource("board").data);
		this.board = new Instruction[lines.size()];
		for (int k = 0; k < this.board.length; ++k)
		{
			// A trailing space is added so indexOf finds an end for an operand that ends the line.
			// For "3 -1" the padded line gives opcodeEnd 1, operandEnd 4, opcode 3 and operand -1.
			final String line = (String) lines.elementAt(k) + " ";
			final int opcodeEnd = line.indexOf(' ');
			final int operandEnd = line.indexOf(' ', opcodeEnd + 1);
			this.board[k] = new Instruction();
			this.board[k].opcode = Integer.parseInt(line.substring(0, opcodeEnd));
			this.board[k].operand = Integer.parseInt(line.substring(opcodeEnd + 1, operandEnd));
		}
	}

	final void build()
	{
		// A failed load falls back to a new game, so a missing or unreadable record starts fresh.
		if (this.continued && !this.load())
		{
			this.continued = false;
		}
		if (!this.continued)
		{
			this.playerCount = 0;
			// Pile heads are cleared first because the Nodes below are pushed in front of them.
			this.houses[0] = this.houses[1] = null;
			this.lifeTiles.value = null;
			this.careers = careerDeck(0);
			this.colleges = careerDeck(6);
			this.stwDeck = stwCards();
			final int[] ids = shuffled(12);
			for (int k = 0; k < 12; ++k)
			{
				// Ids 0-5 go to pile 0 and ids 6-11 to pile 1, each pile in shuffled order; for
				// example id 8 lands on houses[1].
				this.houses[ids[k] / 6] = new Node(ids[k], this.houses[ids[k] / 6]);
			}
			final int[] scores = { 50000, 50000, 50000, 100000, 100000, 100000, 150000, 150000, 200000, 250000 };
			for (int k = 0; k < scores.length; ++k)
			{
				// Each tile is pushed on front, so the pile ends with the 250000 tile on top and
				// the 50000 tiles at the bottom.
				this.lifeTiles.value = tile(scores[k], this.lifeTiles.value);
			}
		}
	}

	final void finish()
	{
		this.view.board = this.board;
		this.view.hidePicture();
		this.view.reset();
		this.view.clear();
		this.attachPlayers();
		// A new game starts at SETUP, which opens the player pick; a loaded game goes straight to
		// the saved current player's turn.
		this.step = this.continued ? TURN : SETUP;
		if (this.continued)
		{
			this.startTurn();
		}
	}

	private void attachPlayers()
	{
		this.view.players = this.players;
		this.view.playerCount = this.playerCount;
		for (int k = 0; k < this.playerCount; ++k)
		{
			this.players[k].boardView = this.view;
			// -1 means no lucky number; numbers 0-9 mark their slot as taken.
			if (this.players[k].luckyNumber != -1)
			{
				this.luckyNumbers[this.players[k].luckyNumber] = 1;
			}
		}
	}

	private static int[] shuffled(final int n)
	{
		final int[] order = new int[n];
		for (int k = 0; k < n; ++k)
		{
			order[k] = k;
		}
		// Fisher-Yates shuffle of 0..n-1 using the shared Interpreter random; n = 6 gives a
		// permutation of 0-5.
		for (int k = n - 1; k > 0; --k)
		{
			final int r = Interpreter.random.nextInt(k + 1);
			final int t = order[k];
			order[k] = order[r];
			order[r] = t;
		}
		return order;
	}

	private static Element careerDeck(final int first)
	{
		final int[] order = shuffled(6);
		Element head = null;
		// Cards are pushed on front, so the top is the card built last. first 0 gives ids 0-5 and
		// first 6 gives ids 6-11.
		for (int k = 0; k < 6; ++k)
		{
			final CareerCard card = CareerCard.create(first + order[k]);
			card.next = head;
			head = card;
		}
		return head;
	}

	// Share the Wealth cards: 0 collect, 2 exemption, 3 and 4 Spin to Win
	private static StwCard stwCards()
	{
		// Fourteen cards: five of type 0, four of type 2, three of type 3 and two of type 4.
		final int[] types = { 0, 0, 0, 0, 0, 2, 2, 2, 2, 3, 3, 3, 4, 4 };
		final int[] order = shuffled(types.length);
		StwCard head = null;
		for (int k = 0; k < types.length; ++k)
		{
			final StwCard card = StwCard.create(types[order[k]]);
			card.next = head;
			head = card;
		}
		return head;
	}

	private static Entry tile(final int score, final Element next)
	{
		final Entry e = new Entry();
		e.score = score;
		e.next = next;
		return e;
	}

	private static PackedString text(final int id, final PackedString arg)
	{
		final PackedString t = TextFactory.get(id, null);
		// With no argument the raw text is returned as it is; otherwise arg is formatted into it.
		if (arg == null)
		{
			return t;
		}
		final SwitchableString s = new SwitchableString();
		s.format(t, arg);
		return s.getPackedString();
	}

	private static Icon icon(final PackedString text)
	{
		final Icon i = new Icon();
		i.setText(text);
		i.layout(GameScreen2.instance.fontRenderer, 154);
		return i;
	}

	// adds a line to what happened this turn
	private void say(final int id, final PackedString arg)
	{
		final PackedString t = text(id, arg);
		// The first line after hasEvent is cleared replaces the previous turn's text; later lines
		// are joined with '|'.
		if (this.hasEvent)
		{
			this.event.appendText("|");
			this.event.appendPacked(t);
		}
		else
		{
			this.event.setPackedString(t);
			this.hasEvent = true;
		}
	}

	private void open(final Scene screen, final int next)
	{
		// The step is stored before the push so that, once the screen pops and reset takes its
		// answer, update resumes at next.
		this.step = next;
		this.awaiting = true;
		GameScreen2.instance.sceneManager.pushMode(screen);
	}

	public void reset()
	{
		// The answer is taken only when a screen was awaited.
		if (this.awaiting)
		{
			this.awaiting = false;
			this.answer = GameScreen2.instance.selection;
		}
		GameScreen2.instance.setLeftKeyIcon(3);
		GameScreen2.instance.setRightKeyIcon(4);
		this.showKeys();
	}

	private void showKeys()
	{
		// Both soft keys are live only on a player's turn with nothing pushed; left opens the
		// stats screen and right opens the menu.
		GameScreen2.instance.setLeftKeyActive(this.step == TURN && !this.awaiting);
		GameScreen2.instance.setRightKeyActive(this.step == TURN && !this.awaiting);
	}

	public void update()
	{
		this.view.update();
		if (this.awaiting)
		{
			// While a pushed screen is open, only the board view animates.
			return;
		}
		this.showKeys();
		// p is null while current is -1 during setup.
		final Interpreter p = this.current >= 0 && this.current < this.playerCount ? this.players[this.current] : null;
		switch (this.step)
		{
		case SETUP:
		{
			this.model = new IntSlots();
			for (int k = 0; k < 4; ++k)
			{
				// -1 marks every car and peg slot as unpicked before the pick screen fills the
				// model.
				this.model.cars[k] = -1;
				this.model.pegs[k] = -1;
			}
			final PickScreen pick = new PickScreen();
			pick.model = this.model;
			pick.init();
			this.open(pick, PICKED);
			break;
		}
		case PICKED:
			// Only answer 10 from the pick screen starts a game; any other answer returns to the
			// main menu.
			if (this.answer != 10)
			{
				toMainMenu();
				return;
			}
			this.playerCount = this.model.count;
			this.players = new Interpreter[this.playerCount];
			for (int k = 0; k < this.playerCount; ++k)
			{
				this.players[k] = new Interpreter(this.model.cars[k], this.model.pegs[k], k);
				this.players[k].cash = 10000;
			}
			this.attachPlayers();
			this.current = -1;
			this.step = CHOOSE;
			break;
		case CHOOSE:
		{
			// each player in turn: college or career, then a face-down card
			if (++this.current >= this.playerCount)
			{
				// After the last player has drawn a card, play starts with player 0.
				this.current = 0;
				this.startTurn();
				break;
			}
			this.view.setPlayer(this.players[this.current]);
			this.view.setTarget(this.players[this.current]);
			final CareerPanel panel = new CareerPanel();
			panel.init();
			this.open(panel, PATH);
			break;
		}
		case PATH:
		{
			// Answer 0 from the career panel means college.
			this.college = this.answer == 0;
			final SelectionMenu cards = new SelectionMenu();
			cards.setup(5, GameScreen2.instance.imageCache.getImage("card_back.png"), 1, TextFactory.get(402, null));
			this.open(cards, CARD);
			break;
		}
		case CARD:
		{
			final CareerCard card;
			if (this.college)
			{
				card = (CareerCard) this.colleges;
				this.colleges = card.next;
				p.loans += 5; // college: a loan of $100,000
			}
			else
			{
				card = (CareerCard) this.careers;
				this.careers = card.next;
			}
			// The card is unlinked so its next no longer chains the rest of the deck to the
			// player's career.
			card.next = null;
			p.career = card;
			final CareerCarousel shown = new CareerCarousel();
			shown.initialize(-1);
			shown.selectable = true;
			shown.setCareer(card);
			shown.label = icon(p.getName());
			// The card screen leads back to CHOOSE, which moves on to the next player.
			this.open(shown, CHOOSE);
			break;
		}
		case SPINNING:
			if (this.timer.isFinished())
			{
				// Lucky numbers are paid once the wheel stops and before the car moves; each
				// square then takes 250 ms.
				this.payLuckyNumbers();
				this.stepsLeft = this.spin;
				this.timer.start(250);
				this.step = MOVING;
			}
			break;
		case MOVING:
			if (this.timer.isFinished())
			{
				this.move(p);
			}
			break;
		case HOUSE:
		{
			// A negative answer means no house was chosen, and the turn ends.
			if (this.answer < 0)
			{
				this.endTurn();
				break;
			}
			this.offer = (HouseCard) this.offers.items[this.answer];
			final ResultDialog dialog = new ResultDialog();
			dialog.setup(null, TextFactory.get(403, null), Emitter.money(this.offer.price), this.view);
			this.open(dialog, BUY);
			break;
		}
		case BUY:
			// Answer 0 on the price dialog buys; any other answer just ends the turn.
			if (this.answer == 0)
			{
				this.buyHouse(p);
			}
			this.endTurn();
			break;
		case END:
			this.endTurn();
			break;
		case SPIN_TO_WIN:
			// Only answer 1 from the Spin to Win screen spins the wheel.
			if (this.answer != 1)
			{
				this.endTurn();
				break;
			}
			this.spinWheel(STW_SPINNING);
			break;
		case STW_SPINNING:
			if (this.timer.isFinished())
			{
				boolean won = false;
				// A pick wins when it is one less than the spin, so pick 3 wins on a spin of 4. A
				// win pays five times the stake; a loss costs the stake.
				for (int k = 0; k < p.spinPickCount; ++k)
				{
					won |= p.spinPicks[k] + 1 == this.spin;
				}
				this.view.startMoneyChanges();
				this.view.showCashChange(!won, p.cash, p, 0);
				p.addCash(won ? 5 * p.spinStake : -p.spinStake);
				this.say(won ? 425 : 426, Emitter.money(won ? 5 * p.spinStake : p.spinStake));
				this.endTurn();
			}
			break;
		case FORK:
			if (this.answer == 0)
			{
				// For example, an operand of 6 on square 40 puts the car on 46; the long way
				// leaves the car on the fork square.
				p.square += this.board[p.square].operand; // the short way skips the long way's squares
			}
			this.endTurn();
			break;
		case RETIRE:
		{
			if (p.house != null)
			{
				p.addCash(p.house.upkeep != -1 ? p.house.upkeep : p.house.price); // the house is sold
			}
			// The score screen gets the tile pile and the player's car picture.
			final GameScreen score = new GameScreen();
			score.player = p;
			score.boardView = this.view;
			score.lifeTiles = this.lifeTiles;
			score.carIcon = GameScreen2.instance.imageCache.getImage("car0" + (p.car + 1) + ".png");
			this.open(score, END); // reads this.answer as GameScreen2.selection
			break;
		}
		case BACK:
			this.step = TURN;
			break;
		case MENU:
			// Answer 1 from the menu saves and leaves; any other answer returns to the turn.
			if (this.answer == 1)
			{
				this.save();
				toMainMenu();
				return;
			}
			this.step = TURN;
			break;
		default:
			break;
		}
	}

	private static void toMainMenu()
	{
		final MainMenuScreen menu = new MainMenuScreen();
		menu.initMenu();
		// The menu replaces this scene rather than being pushed on top of it.
		GameScreen2.instance.sceneManager.replaceMode(menu);
	}

	private void startTurn()
	{
		final Interpreter p = this.players[this.current];
		this.view.setPlayer(p);
		this.view.setTarget(p);
		this.step = TURN;
	}

	private void spinWheel(final int next)
	{
		// The spin is 1-10. The wheel animates for 1200 ms, and the timer holds the next step
		// until then.
		this.spin = 1 + Interpreter.random.nextInt(10);
		this.view.showNumber(this.spin, 88, 2);
		this.view.start(1200, true);
		this.timer.start(1200);
		this.step = next;
	}

	private void payLuckyNumbers()
	{
		for (int k = 0; k < this.playerCount; ++k)
		{
			final Interpreter q = this.players[k];
			// Retired players (state 5) collect nothing. luckyNumber 0-9 matches spin 1-10, so 6
			// pays on a spin of 7, and -1 never matches. Each match pays 20000.
			if (q.state != 5 && q.luckyNumber + 1 == this.spin)
			{
				this.view.startMoneyChanges();
				this.view.showCashChange(false, q.cash, q, q.cash + 20000);
				q.addCash(20000);
				this.say(408, q.getName());
			}
		}
	}

	// one square on; pay days passed pay the salary; forks, marriage and retirement stop the move,
	// and the square is landed on once the car has been seen there
	private void move(final Interpreter p)
	{
		// stepsLeft is set to -1 below when the car stops; the next tick lands on the square.
		if (this.stepsLeft < 0)
		{
			this.land(p, this.board[p.square]);
			return;
		}
		// The car stops at the last square, but the count still falls.
		if (p.square < this.board.length - 1)
		{
			++p.square;
		}
		--this.stepsLeft;
		final Instruction sq = this.board[p.square];
		// The move goes on only while steps remain and the square is not opcode 10, 16 or 33 and
		// not the last square. A spin of 3 from square 10 passes 11 and 12 and stops on 13.
		if (this.stepsLeft > 0 && sq.opcode != 10 && sq.opcode != 16 && sq.opcode != 33 && p.square < this.board.length - 1)
		{
			// A pay day (opcode 3, operand -1) that the car passes over still runs, so the salary
			// is paid on the way.
			if (sq.opcode == 3 && sq.operand == -1)
			{
				sq.execute(p, this.view);
				this.say(412, null);
			}
			this.timer.start(250);
			return;
		}
		this.stepsLeft = -1;
		// The longer 500 ms pause shows the car on its square before land runs.
		this.timer.start(500);
	}

	private void land(final Interpreter p, final Instruction sq)
	{
		// The player's currentSquare gets the square's operand before execute runs.
		p.currentSquare.amount = sq.operand;
		sq.execute(p, this.view);
		// This switch adds the square's text. Cases that push a screen return, so the turn ends
		// only after that screen's answer.
		switch (sq.opcode)
		{
		case 0:
			this.say(410, Emitter.money(sq.operand));
			break;
		case 1:
			this.say(411, Emitter.money(sq.operand));
			break;
		case 3:
			if (sq.operand == -1)
			{
				this.say(412, null);
				// Only a pay day that is landed on, not one passed over, starts the Collect card
				// search.
				this.payDay(p);
			}
			else
			{
				this.say(413, Emitter.money(sq.operand));
			}
			break;
		case 5:
			this.say(414, null);
			break;
		case 7:
			this.say(415, null);
			break;
		case 8:
			this.say(416, null);
			break;
		case 10:
			this.say(417, null);
			break;
		case 18:
			this.say(419, null);
			break;
		case 21:
			this.say(420, Emitter.money(Instruction.computeCost(p, sq.operand)));
			break;
		case 30: // house for sale: those of the square's pile that p can afford
		{
			this.say(421, null);
			final HouseCard[] cards = new HouseCard[6];
			int n = 0;
			// Every card of the pile is built, but n advances only for affordable ones, so the
			// next card overwrites an unaffordable one. With prices 80000, 200000 and 120000 and
			// 150000 cash, the offer holds 80000 and 120000.
			for (Element h = this.houses[sq.operand]; h != null; h = h.next)
			{
				cards[n] = HouseCard.create(h.value);
				n += cards[n].price <= p.cash ? 1 : 0;
			}
			if (n > 0)
			{
				this.offers = new HouseCarousel();
				this.offers.initialize(-1);
				this.offers.selectable = true;
				this.offers.setHouses(cards, n, 120);
				this.offers.label = icon(TextFactory.get(421, null));
				this.open(this.offers, HOUSE);
				return;
			}
			break;
		}
		case 31: // Share the Wealth card
		{
			this.say(79, null);
			// An empty pile is refilled with a new shuffled set of fourteen.
			if (this.stwDeck == null)
			{
				this.stwDeck = stwCards();
			}
			final StwCard card = this.stwDeck;
			this.stwDeck = (StwCard) card.next;
			// The drawn card goes on front of the player's own card list.
			card.next = p.cards;
			p.cards = card;
			final ListCarousel shown = new ListCarousel();
			shown.initSingle(card, 0);
			this.open(shown, END);
			return;
		}
		case 32: // Spin to Win, for who has the least stake
		{
			this.say(422, null);
			// A player with less than 5000 cash skips Spin to Win.
			if (p.cash < 5000)
			{
				break;
			}
			final TeamSelectScreen spinToWin = new TeamSelectScreen();
			spinToWin.start(this.numberBox, p);
			this.open(spinToWin, SPIN_TO_WIN);
			return;
		}
		case 33: // fork: 0 the short way, 1 the long way
		{
			this.say(423, null);
			final SelectorPanel fork = new SelectorPanel();
			fork.setup(LabelFactory.createLabel(424), this.view, null, false);
			this.open(fork, FORK);
			return;
		}
		default:
			break;
		}
		// State 5 after execute means the player has just retired, so the home choice opens before
		// the turn ends.
		if (p.state == 5)
		{
			this.say(418, null);
			final SelectorPanel home = new SelectorPanel();
			home.setup(LabelFactory.createLabel(146), this.view, LabelFactory.createLabel(147), false);
			this.open(home, RETIRE);
			return;
		}
		this.endTurn();
	}

	// p landed on a pay day: the next player (in turn order) with a Collect card plays it, unless p plays an Exemption
	private void payDay(final Interpreter p)
	{
		// k starts at 1, so p never collects from itself. The search stops at the first holder,
		// who spends the Collect card even when p's Exemption cancels the payment.
		for (int k = 1; k < this.playerCount; ++k)
		{
			final Interpreter q = this.players[(this.current + k) % this.playerCount];
			if (q.state != 5 && q.hasCard(0))
			{
				q.playCard(0);
				this.say(427, q.getName());
				if (p.hasCard(2))
				{
					p.playCard(2);
					this.say(409, null);
					return;
				}
				this.view.startMoneyChanges();
				// 20000 moves from p to q.
				this.view.showCashChange(true, p.cash, p, p.cash - 20000);
				this.view.showCashChange(false, q.cash, q, q.cash + 20000);
				p.addCash(-20000);
				q.addCash(20000);
				return;
			}
		}
	}

	private void buyHouse(final Interpreter p)
	{
		// The pile comes from the id: ids 0-5 are in pile 0 and ids 6-11 in pile 1.
		final int kind = this.offer.index / 6;
		// The bought id is unlinked from its pile, whether it is the head or further in.
		if (this.houses[kind].value == this.offer.index)
		{
			this.houses[kind] = (Node) this.houses[kind].next;
		}
		for (Element h = this.houses[kind]; h != null; h = h.next)
		{
			if (h.next != null && h.next.value == this.offer.index)
			{
				h.next = h.next.next;
			}
		}
		this.view.startMoneyChanges();
		this.view.showCashChange(true, p.cash, p, p.cash - this.offer.price);
		if (p.house != null)
		{
			// the old house is sold and goes back under its pile
			p.addCash(p.house.upkeep != -1 ? p.house.upkeep : p.house.price);
			final int oldKind = p.house.index / 6;
			Node last = this.houses[oldKind];
			if (last == null)
			{
				this.houses[oldKind] = new Node(p.house.index, null);
			}
			else
			{
				while (last.next != null)
				{
					last = (Node) last.next;
				}
				last.next = new Node(p.house.index, null);
			}
		}
		// The price is charged after the old house's sale, so that money counts toward it.
		p.addCash(-this.offer.price);
		p.house = this.offer;
	}

	private void endTurn()
	{
		// who is short of cash takes loans (a retired player's total stands as it is)
		for (int k = 0; k < this.playerCount; ++k)
		{
			// Each loan adds 20000; cash of -25000 takes two loans and ends at 15000.
			while (this.players[k].state != 5 && this.players[k].cash < 0)
			{
				this.players[k].loans++;
				this.players[k].addCash(20000);
			}
		}
		final Interpreter p = this.players[this.current];
		// A player with spinsAgain takes another turn unless retired; the flag is cleared either
		// way.
		if (p.spinsAgain && p.state != 5)
		{
			p.spinsAgain = false;
			this.startTurn();
			return;
		}
		p.spinsAgain = false;
		// The search runs from the next player round to the current one (k = playerCount), so a
		// lone unretired current player plays again.
		for (int k = 1; k <= this.playerCount; ++k)
		{
			final int next = (this.current + k) % this.playerCount;
			if (this.players[next].state != 5)
			{
				this.current = next;
				this.startTurn();
				return;
			}
		}
		// everybody has retired
		RecordStorage.deleteStore(this.recordName());
		toMainMenu();
	}

	public void onKeyPressed(final int key)
	{
		// Keys count only on a turn with no screen pushed.
		if (this.step != TURN || this.awaiting)
		{
			return;
		}
		final GameScreen2 gs = GameScreen2.instance;
		final Interpreter p = this.players[this.current];
		if (gs.isLeftKeyPressed(key))
		{
			this.open(this.statsScreen(p), BACK);
		}
		else if (gs.isRightKeyPressed(key))
		{
			final MenuScreen menu = new MenuScreen();
			menu.open(p, this.numberBox, this.luckyNumbers, this.menuMode());
			this.open(menu, MENU);
		}
		else if (key == Canvas.KEY_POUND)
		{
			// Shows every player's car and standing on one screen.
			final StageSelectScreen all = new StageSelectScreen();
			all.view = this.view;
			all.players = this.players;
			all.currentPlayer = p;
			for (int k = 0; k < this.playerCount; ++k)
			{
				all.icons[k] = gs.imageCache.getImage("car0" + (this.players[k].car + 1) + ".png");
			}
			this.open(all, BACK);
		}
		else if (key == Canvas.KEY_NUM5)
		{
			// Spinning starts a fresh event text.
			this.hasEvent = false;
			// In mode 1 the turn passes without a spin: the mode goes back to 0 and the turn ends.
			if (p.mode == 1)
			{
				p.setMode(0);
				this.endTurn();
				return;
			}
			this.spinWheel(SPINNING);
		}
	}

	// PauseScreen for p: career, house, cards, lucky number, stats
	private PauseScreen statsScreen(final Interpreter p)
	{
		final PauseScreen s = new PauseScreen();
		s.player = p;
		s.numberBox = this.numberBox;
		s.arrowImage = GameScreen2.instance.imageCache.getImage("arrow_sm_down.png");
		// Tabs 0-2 stay unset when the player has no career, house or cards.
		if (p.career != null)
		{
			final CareerCarousel career = new CareerCarousel();
			career.initialize(-1);
			career.setCareer(p.career);
			s.tabs[0] = career;
		}
		if (p.house != null)
		{
			final HouseCarousel house = new HouseCarousel();
			house.initialize(-1);
			house.setHouse(p.house, 154);
			s.tabs[1] = house;
		}
		s.hasCards = p.cards != null;
		if (p.cards != null)
		{
			final ListCarousel cards = new ListCarousel();
			cards.initList(p.cards);
			s.tabs[2] = cards;
		}
		s.tabTitles[0] = icon(TextFactory.get(38, null));
		s.tabTitles[1] = icon(TextFactory.get(132, null));
		s.tabTitles[2] = icon(TextFactory.get(79, null));
		s.tabTitles[3] = icon(TextFactory.get(400, null));
		s.tabTitles[4] = icon(TextFactory.get(138, null));
		s.hasLuckyNumber = p.hasLuckyNumber();
		s.luckyNumber = p.luckyNumber;
		s.luckyNumberTitle = icon(TextFactory.get(119, null));
		s.message = new SwitchableString();
		s.label = LabelFactory.createLabel(401);
		return s;
	}

	public void paint(final Painter g)
	{
		this.view.paint(g);
		// Before the players are picked, only the board is drawn.
		if (this.playerCount == 0)
		{
			return;
		}
		final TextRenderer f = GameScreen2.instance.fontRenderer;
		// Text starts at y 62 with the event lines first. The turn prompt follows below them,
		// using prompt 407 in mode 1 and 406 otherwise.
		int y = 62;
		if (this.hasEvent)
		{
			Screen.drawText(g, f, 168, this.event.getPackedString(), y, 0);
			y += f.measureHeight(this.event.getPackedString(), 168);
		}
		if (this.step == TURN && !this.awaiting)
		{
			final Interpreter p = this.players[this.current];
			Screen.drawText(g, f, 168, text(p.mode == 1 ? 407 : 406, p.getName()), y, 0x971168);
		}
	}

	// Saving: players, then the decks, through the Record classes
	private void save()
	{
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The layout is playerCount and current, then per player eleven ints, 16 pegs and the card
		// list, then the decks, the piles and the tiles. load reads the same order, so the two
		// methods must change together.
		StreamIO.writeInt(out, this.playerCount);
		StreamIO.writeInt(out, this.current);
		for (int k = 0; k < this.playerCount; ++k)
		{
			final Interpreter p = this.players[k];
			// Career and house are stored as card ids, -1 for none.
			final int[] fields = { p.car, p.cash, p.state, p.mode, p.square, p.loans, p.luckyNumber, p.retiredAt, p.pegCount, p.career == null ? -1 : p.career.index, p.house == null ? -1 : p.house.index };
			for (int j = 0; j < fields.length; ++j)
			{
				StreamIO.writeInt(out, fields[j]);
			}
			for (int j = 0; j < 16; ++j)
			{
				StreamIO.writeInt(out, p.pegs[j]);
			}
			this.writeList(out, new CardListSerializer(), p.cards);
		}
		this.writeList(out, this.newCareerRecord(), this.careers);
		this.writeList(out, this.newCareerRecord(), this.colleges);
		this.writeList(out, new CardListSerializer(), this.stwDeck);
		this.writeList(out, new NodeChain(), this.houses[0]);
		this.writeList(out, new NodeChain(), this.houses[1]);
		// the LIFE tiles as their scores, reversed: load puts each back in front
		this.writeList(out, new NodeChain(), reversed(this.lifeTiles.value));
		final ByteBuffer data = new ByteBuffer();
		data.data = out.toByteArray();
		data.length = data.data.length;
		RecordStorage.saveRecord(this.recordName(), data);
	}

	// the values (a LIFE tile's: its score) in reverse order
	private static Node reversed(Element e)
	{
		Node r = null;
		for (; e != null; e = e.next)
		{
			// Pushing on front while walking reverses the order. An Entry gives its score; any
			// other element gives its value.
			r = new Node(e instanceof Entry ? ((Entry) e).score : e.value, r);
		}
		return r;
	}

	// a flag (0 = empty list), then the list
	private void writeList(final ByteArrayOutputStream out, final Record record, final Element head)
	{
		record.head = head;
		for (Element e = head; e != null; e = e.next)
		{
			// count is added onto the record's count, so each call is given a fresh Record.
			++record.count;
		}
		// An empty list writes only the 0 flag; readList returns null for it.
		StreamIO.writeInt(out, record.count == 0 ? 0 : 1);
		if (record.count != 0)
		{
			record.writeTo(out);
		}
	}

	private static Element readList(final ByteArrayInputStream in, final Record record)
	{
		if (StreamIO.readInt(in) == 0)
		{
			return null;
		}
		record.readFrom(in);
		return record.head;
	}

	private boolean load()
	{
		final ByteBuffer data = RecordStorage.loadRecord(this.recordName());
		// With no data there is no saved game, and build starts a new one.
		if (data.data == null || data.length == 0)
		{
			return false;
		}
		try
		{
			final ByteArrayInputStream in = new ByteArrayInputStream(data.data);
			this.playerCount = StreamIO.readInt(in);
			this.current = StreamIO.readInt(in);
			this.players = new Interpreter[this.playerCount];
			for (int k = 0; k < this.playerCount; ++k)
			{
				final Interpreter p = new Interpreter(StreamIO.readInt(in), 0, k);
				this.players[k] = p;
				p.cash = StreamIO.readInt(in);
				p.state = StreamIO.readInt(in);
				p.mode = StreamIO.readInt(in);
				p.square = StreamIO.readInt(in);
				p.loans = StreamIO.readInt(in);
				p.luckyNumber = StreamIO.readInt(in);
				p.retiredAt = StreamIO.readInt(in);
				p.pegCount = StreamIO.readInt(in);
				final int career = StreamIO.readInt(in);
				final int house = StreamIO.readInt(in);
				for (int j = 0; j < 16; ++j)
				{
					p.pegs[j] = StreamIO.readInt(in);
				}
				p.cards = (StwCard) readList(in, new CardListSerializer());
				// Career and house cards are rebuilt from their ids; the house is laid out at
				// width 138.
				p.career = career == -1 ? null : CareerCard.create(career);
				if (house != -1)
				{
					p.house = HouseCard.create(house);
					p.house.layoutCard(138);
				}
			}
			this.careers = readList(in, this.newCareerRecord());
			this.colleges = readList(in, this.newCareerRecord());
			this.stwDeck = (StwCard) readList(in, new CardListSerializer());
			this.houses[0] = (Node) readList(in, new NodeChain());
			this.houses[1] = (Node) readList(in, new NodeChain());
			// The reversed tiles are pushed on front one by one, so a saved pile A, B, C (A on
			// top) comes back as C, B, A and ends with A on top again.
			for (Element e = readList(in, new NodeChain()); e != null; e = e.next)
			{
				this.lifeTiles.value = tile(e.value, this.lifeTiles.value);
			}
			// A count outside 2-4 or an out-of-range current fails the load, so build starts a new
			// game.
			return this.playerCount >= 2 && this.playerCount <= 4 && this.current >= 0 && this.current < this.playerCount;
		}
		catch (Exception e)
		{
			// Any read error also fails the load.
			Config.logError("could not read the saved game");
			return false;
		}
	}
}
