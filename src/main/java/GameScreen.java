public final class GameScreen extends Scene {
   Interpreter player;
   Emitter menu;
   int state;
   private int savedFlag;
   private SwitchableString valueText;
   private SwitchableString labelText;
   private SwitchableString messageText;
   private SwitchableString statusText;
   private Animator timer;
   WrapperHolder entryQueue;
   private int itemCount;
   private int totalScore;
   Icon2 footer;

   public GameScreen() {
      this.valueText = new SwitchableString();
      this.labelText = new SwitchableString();
      this.messageText = new SwitchableString();
      this.statusText = new SwitchableString();
      this.timer = new Animator();
   }

   public final void update() {
      switch(this.state) {
      case 1:
         this.menu.update();
         if(this.timer.isFinished()) {
            this.beginRound();
            return;
         }
         break;
      case 3:
         this.state = 0;
         SelectorPanel var1;
         (var1 = new SelectorPanel()).setup(LabelFactory.createLabel(146), this.menu, LabelFactory.createLabel(147), false);
         var1.spacing = 0;
         GameScreen2.instance.sceneManager.pushMode(var1);
      }

   }

   public final void paint(Painter var1) {
      TextRenderer var4 = GameScreen2.instance.fontRenderer;
      Screen.drawBackground(var1, (Icon2)null, 16317692);
      PackedString var5 = null;
      if(this.statusText != null) {
         var5 = this.statusText.getSdkString();
      }

      if(var5 != null && var5.toString() != null && !var5.toString().equals("")) {
         Screen.drawText(var1, GameScreen2.instance.fontRenderer, 132, this.statusText.getSdkString(), 12, -1);
      }

      switch(this.state) {
      case 1:
         this.menu.paint(var1);
         if(this.savedFlag == 0) {
            TextRenderer var11 = GameScreen2.instance.fontRenderer;
            int var12 = this.menu.getHeight();
            var11.getMaxLineWidth(this.messageText.getSdkString(), 132);
            int var13 = var11.measureWidth(this.messageText.getSdkString(), 132);
            var11.alignment = 2;
            var11.drawAligned(var1, this.messageText.getSdkString(), 22, var13 / 2 + var12, 132);
            var11.alignment = 0;
            return;
         }
         break;
      case 2:
         this.menu.layout();
         int var2 = (220 - var4.scale * 9) / 2;
         // vertical distance between summary lines
         int var3 = var4.scale + var4.scale / 2;
         Emitter.emitNumber(this.player.position, this.labelText);
         this.valueText.concat(TextFactory.get(152, (short[])null), this.labelText.getSdkString());
         var4.drawText(var1, this.valueText.getSdkString(), 12, var2);
         var2 += var3;
         this.labelText.setText("");
         this.labelText.setFromBytes(this.player.buffer);
         Emitter.emitNumber(this.itemCount * 10000, this.labelText);
         this.valueText.concat(TextFactory.get(154, (short[])null), this.labelText.getSdkString());
         var4.drawText(var1, this.valueText.getSdkString(), 12, var2);
         var2 += var3;
         if(this.player.career != null) {
            Emitter.emitNumber(this.player.career.bonus, this.labelText);
         } else {
            Emitter.emitNumber(0, this.labelText);
         }

         this.valueText.concat(TextFactory.get(155, (short[])null), this.labelText.getSdkString());
         var4.drawText(var1, this.valueText.getSdkString(), 12, var2);
         var2 += var3;
         Emitter.emitNumber(-this.player.penalty(), this.labelText);
         this.valueText.concat(TextFactory.get(156, (short[])null), this.labelText.getSdkString());
         var4.drawText(var1, this.valueText.getSdkString(), 12, var2);
         var2 += var3 + var4.scale;
         Emitter.emitNumber(this.totalScore, this.labelText);
         this.valueText.concat(TextFactory.get(157, (short[])null), this.labelText.getSdkString());
         GameScreen2.instance.fontRenderer.drawText(var1, this.valueText.getSdkString(), 12, var2);
         var2 += var3;
         GameScreen2.instance.fontRenderer.drawText(var1, TextFactory.get(153, (short[])null), 12, var2);
         var2 += var3;
         this.footer.draw(var1, 12, var2);
         this.valueText.setText(" ");
         this.valueText.setFromBytes(this.player.buffer);
         GameScreen2.instance.fontRenderer.drawText(var1, this.valueText.getSdkString(), 12 + this.footer.getWidth() + 4, var2 + 1);
      case 0:
      }
   }

   public final void reset() {
      GameScreen2.instance.setLeftKeyIcon(0);
      GameScreen2.instance.setLeftKeyActive(true);
      if(this.state == 0) {
         this.savedFlag = GameScreen2.instance.selection;
         this.menu.setPlayer((Interpreter)null);
         this.menu.setTarget((Interpreter)null);
         this.menu.reset();
         this.menu.clear();
         this.menu.init();
         this.menu.prepare();
         this.menu.start(2400, this.savedFlag == 0);
         this.timer.start(2400);
         this.state = 1;
         if(this.savedFlag == 0) {
            if(!this.entryQueue.isNull()) {
               extractBest(this.player, this.entryQueue);
               this.messageText.setSdkString(TextFactory.get(148, (short[])null));
            } else {
               this.messageText.setSdkString(TextFactory.get(149, (short[])null));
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

   private void beginRound() {
      GameScreen2.instance.setLeftKeyActive(true);
      this.state = 2;
      this.totalScore = computeScore(this.player);
      int[] var1 = this.player.stack;
      this.itemCount = 0;

      for(int var2 = 2; var2 < 16; ++var2) {
         if(var1[var2] != -1) {
            ++this.itemCount;
         }
      }

   }

   static int computeScore(Interpreter var0) {
      int[] var1 = var0.stack;
      int var3 = 0;

      for(int var4 = 2; var4 < 16; ++var4) {
         if(var1[var4] != -1) {
            ++var3;
         }
      }

      int var2 = 0 + var0.position + var3 * 10000;
      if(var0.career != null) {
         var2 += var0.career.bonus;
      }

      return var2 - var0.penalty();
   }

   public final void onKeyPressed(int var1) {
      if(GameScreen2.instance.isLeftKeyPressed(var1)) {
         var1 = 53;
      }

      if(var1 == ((Config)GameScreen2.instance).fireKey || var1 == 53) {
         switch(this.state) {
         case 1:
            this.beginRound();
            return;
         case 2:
            GameScreen2.instance.sceneManager.popMode();
            this.player.selectSlot(this.savedFlag);
            this.player.position = this.totalScore;
            this.menu.close();
         }
      }

   }

   // Removes the entry with the highest score from the queue and hands it to the player.
   static void extractBest(Interpreter var0, WrapperHolder var1) {
      Entry var2 = null;
      int var3 = 0;

      for(Entry var4 = (Entry)var1.value; var4 != null; var4 = (Entry)var4.next) {
         if(var4.score > var3) {
            var3 = var4.score;
            var2 = var4;
         }
      }

      if(var2 != null) {
         Element var5 = (Entry)var1.value;
         Element var6 = (Entry)var1.value;

         while(var6 != null) {
            if(var6 == var2) {
               if(var6 == (Entry)var1.value) {
                  var1.value = ((Element)var6).next;
               } else {
                  var5.next = ((Element)var6).next;
               }
               break;
            }

            Element var7 = var6;
            var6 = (Entry)var6.next;
            var5 = var7;
         }

         var2.next = null;
         var0.addEntry(var2);
      }

   }
}
