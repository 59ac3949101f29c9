/*
 * Runs a timed board animation and then a score summary, driven by the state field. Reset starts
 * the animation from state 0 and moves to 1. Update, or a confirm key, moves 1 to 2. In state 2 a
 * confirm key pops the scene, calls retireTo and stores the total as cash. State 3 makes update
 * push a selector panel and return to 0, so the next reset starts again. The summary figures come
 * from one peg count and score computed in showSummary, which paint and the key handler both
 * reuse.
 */
import javax.microedition.lcdui.Canvas;

public final class GameScreen extends Scene {
   Interpreter player;
   Emitter boardView;
   /**
    * 0 idle, 1 animating, 2 summary shown, 3 selector panel pending.
    */
   int state;
   /**
    * Selection captured when the animation starts; 0 selects the branch that hands over a life
    * tile, and the value is later passed to retireTo.
    */
   private int retiredAt;
   private SwitchableString lineText;
   private SwitchableString amountText;
   private SwitchableString messageText;
   private SwitchableString statusText;
   private Animator timer;
   WrapperHolder lifeTiles;
   /**
    * Cached by showSummary so the summary lines and the cash written on exit use the same numbers.
    */
   private int itemCount;
   private int totalScore;
   Icon2 carIcon;

   public GameScreen() {
      this.lineText = new SwitchableString();
      this.amountText = new SwitchableString();
      this.messageText = new SwitchableString();
      this.statusText = new SwitchableString();
      this.timer = new Animator();
   }

   public final void update() {
      switch(this.state) {
      case 1:
         this.boardView.update();
         // The board and the timer both run for 2400, so the timer alone decides when the summary
         // appears unless a key skipped ahead.
         if(this.timer.isFinished()) {
            this.showSummary();
            return;
         }
         break;
      case 3:
         // Returning to 0 first lets the next reset of this scene begin a fresh animation.
         this.state = 0;
         SelectorPanel panel;
         (panel = new SelectorPanel()).setup(LabelFactory.createLabel(146), this.boardView, LabelFactory.createLabel(147), false);
         panel.spacing = 0;
         GameScreen2.instance.sceneManager.pushMode(panel);
      }

   }

   public final void paint(Painter painter) {
      TextRenderer font = GameScreen2.instance.fontRenderer;
      Screen.drawBackground(painter, null, Screen.backgroundColor);
      PackedString status = null;
      if(this.statusText != null) {
         status = this.statusText.getPackedString();
      }

      // A missing or empty status label draws nothing.
      if(status != null && status.toString() != null && !status.toString().equals("")) {
         Screen.drawText(painter, GameScreen2.instance.fontRenderer, 132, this.statusText.getPackedString(), 12, -1);
      }

      switch(this.state) {
      case 1:
         this.boardView.paint(painter);
         // The result message is only drawn on the retiredAt 0 path, where reset filled
         // messageText.
         if(this.retiredAt == 0) {
            TextRenderer renderer = GameScreen2.instance.fontRenderer;
            int viewHeight = this.boardView.getHeight();
            renderer.getMaxLineWidth(this.messageText.getPackedString(), 132);
            int textHeight = renderer.measureHeight(this.messageText.getPackedString(), 132);
            // Alignment 2 centres the text on x = 22 + 132 / 2 = 88, half its height below the
            // board; it goes back to 0 because this renderer is shared by all callers.
            renderer.alignment = 2;
            renderer.drawAligned(painter, this.messageText.getPackedString(), 22, textHeight / 2 + viewHeight, 132);
            renderer.alignment = 0;
            return;
         }
         break;
      case 2:
         this.boardView.layout();
         // Centres a block nine line heights tall in 220 pixels; a 14-pixel line height gives (220
         // - 126) / 2 = 47.
         int y = (220 - font.lineHeight * 9) / 2;
         // vertical distance between summary lines
         int lineGap = font.lineHeight + font.lineHeight / 2;
         Emitter.emitNumber(this.player.cash, this.amountText);
         this.lineText.format(TextFactory.get(152, null), this.amountText.getPackedString());
         font.drawText(painter, this.lineText.getPackedString(), 12, y);
         y += lineGap;
         this.amountText.setText("");
         this.amountText.setFromBytes(this.player.nameBytes);
         Emitter.emitNumber(this.itemCount * 10000, this.amountText);
         this.lineText.format(TextFactory.get(154, null), this.amountText.getPackedString());
         font.drawText(painter, this.lineText.getPackedString(), 12, y);
         y += lineGap;
         if(this.player.career != null) {
            Emitter.emitNumber(this.player.career.bonus, this.amountText);
         } else {
            Emitter.emitNumber(0, this.amountText);
         }

         this.lineText.format(TextFactory.get(155, null), this.amountText.getPackedString());
         font.drawText(painter, this.lineText.getPackedString(), 12, y);
         y += lineGap;
         // Shown negated because the total subtracts the debt.
         Emitter.emitNumber(-this.player.loanDebt(), this.amountText);
         this.lineText.format(TextFactory.get(156, null), this.amountText.getPackedString());
         font.drawText(painter, this.lineText.getPackedString(), 12, y);
         // An extra blank line height separates the total from the itemised lines above it.
         y += lineGap + font.lineHeight;
         Emitter.emitNumber(this.totalScore, this.amountText);
         this.lineText.format(TextFactory.get(157, null), this.amountText.getPackedString());
         GameScreen2.instance.fontRenderer.drawText(painter, this.lineText.getPackedString(), 12, y);
         y += lineGap;
         GameScreen2.instance.fontRenderer.drawText(painter, TextFactory.get(153, null), 12, y);
         y += lineGap;
         this.carIcon.draw(painter, 12, y);
         this.lineText.setText(" ");
         this.lineText.setFromBytes(this.player.nameBytes);
         // The name starts 4 pixels right of the icon and 1 pixel lower.
         GameScreen2.instance.fontRenderer.drawText(painter, this.lineText.getPackedString(), 12 + this.carIcon.getWidth() + 4, y + 1);
      case 0:
      }
   }

   public final void reset() {
      GameScreen2.instance.setLeftKeyIcon(0);
      GameScreen2.instance.setLeftKeyActive(true);
      if(this.state == 0) {
         this.retiredAt = GameScreen2.instance.selection;
         this.boardView.setPlayer(null);
         this.boardView.setTarget(null);
         this.boardView.reset();
         this.boardView.clear();
         this.boardView.showPicture();
         this.boardView.prepare();
         // The same 2400 goes to the board and the timer so both phases end together.
         this.boardView.start(2400, this.retiredAt == 0);
         this.timer.start(2400);
         this.state = 1;
         if(this.retiredAt == 0) {
            // A tile is handed over only when the pile has entries, and the shown message differs
            // for the two outcomes.
            if(!this.lifeTiles.isNull()) {
               extractBest(this.player, this.lifeTiles);
               this.messageText.setPackedString(TextFactory.get(148, null));
            } else {
               this.messageText.setPackedString(TextFactory.get(149, null));
            }

            this.statusText = LabelFactory.createLabel(150);
         } else {
            this.statusText = LabelFactory.createLabel(151);
         }
      }

   }

   public final void dispose() {
      GameScreen2.instance.setLeftKeyActive(false);
      GameScreen2.instance.setRightKeyActive(false);
   }

   private void showSummary() {
      GameScreen2.instance.setLeftKeyActive(true);
      this.state = 2;
      // Computed once here; paint shows it and the key handler later writes it into cash.
      this.totalScore = computeScore(this.player);
      int[] pegs = this.player.pegs;
      this.itemCount = 0;

      // Counts peg slots 2 to 15 only, the same range computeScore uses, so the itemised line
      // matches the total.
      for(int i = 2; i < 16; ++i) {
         if(pegs[i] != -1) {
            ++this.itemCount;
         }
      }

   }

   /**
    * Sums cash, 10000 per filled peg slot 2 to 15 and the career bonus when present, minus
    * loanDebt; cash 50000, three filled slots, bonus 20000 and debt 10000 give 50000 + 30000 +
    * 20000 - 10000 = 90000.
    */
   static int computeScore(Interpreter player) {
      int[] pegs = player.pegs;
      int children = 0;

      for(int i = 2; i < 16; ++i) {
         if(pegs[i] != -1) {
            ++children;
         }
      }

      int score = player.cash + children * 10000;
      if(player.career != null) {
         score += player.career.bonus;
      }

      return score - player.loanDebt();
   }

   public final void onKeyPressed(int key) {
      // The left soft key is mapped to key 5, so both act as confirm.
      if(GameScreen2.instance.isLeftKeyPressed(key)) {
         key = Canvas.KEY_NUM5;
      }

      if(key == GameScreen2.instance.clearKeyCode || key == Canvas.KEY_NUM5) {
         switch(this.state) {
         // A confirm during the animation skips straight to the summary.
         case 1:
            this.showSummary();
            return;
         case 2:
            GameScreen2.instance.sceneManager.popMode();
            this.player.retireTo(this.retiredAt);
            // retireTo runs first, then cash is overwritten with the total from showSummary.
            this.player.cash = this.totalScore;
            this.boardView.hidePicture();
         }
      }

   }

   // Removes the entry with the highest score from the queue and hands it to the player.
   static void extractBest(Interpreter player, WrapperHolder pile) {
      Entry best = null;
      int bestScore = 0;

      // Only scores above 0 qualify and a tie keeps the earlier entry, so a pile whose scores are
      // all 0 or less is left unchanged.
      for(Entry tile = (Entry)pile.value; tile != null; tile = (Entry)tile.next) {
         if(tile.score > bestScore) {
            bestScore = tile.score;
            best = tile;
         }
      }

      if(best != null) {
         Element previous = pile.value;
         Element current = pile.value;

         while(current != null) {
            if(current == best) {
               // Unlinking the head moves pile.value itself; otherwise the predecessor skips over
               // the entry.
               if(current == pile.value) {
                  pile.value = current.next;
               } else {
                  previous.next = current.next;
               }
               break;
            }

            previous = current;
            current = current.next;
         }

         // Cleared so the handed-over entry no longer points into the pile.
         best.next = null;
         player.addLifeTile(best);
      }

   }
}
