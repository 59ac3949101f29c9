public final class ModeStack {
   private Scene[] modes;
   public int depth;
   public int pendingAction;
   private Scene pendingMode;

   public ModeStack() {
      this.modes = new Scene[32];
      this.depth = -1;
      this.pendingAction = -1;
      this.pendingMode = null;
   }

   public final void replaceMode(Scene var1) {
      if(this.pendingAction == -1) {
         this.pendingAction = 2;
         this.pendingMode = var1;
      }
   }

   public final void pushMode(Scene var1) {
      if(this.pendingAction != -1) {
         Config.log("pushMode: overwriting next action");
         return;
      }

      this.pendingAction = 0;
      this.pendingMode = var1;
   }

   public final void popMode() {
      if(this.pendingAction != -1) {
         Config.log("popMode: overwriting next action");
         return;
      }

      this.pendingAction = 1;
      this.pendingMode = null;
   }

   public final Scene currentMode() {
      return this.depth == -1?null:this.modes[this.depth];
   }

   private void doPushMode(Scene var1) {
      if(this.depth >= 32) {
         Config.log("mode stack overflow");
      } else {
         Scene var2;
         if((var2 = this.currentMode()) != null) {
            var2.dispose();
         }

         this.depth++;
         this.modes[this.depth] = var1;
         this.currentMode().reset();
      }
   }

   private void doPopMode(boolean var1) {
      Scene var2;
      if((var2 = this.currentMode()) == null) {
         Config.log("doPopMode called when there is no mode");
      } else {
         var2.dispose();
         --this.depth;
         if(var1 && (var2 = this.currentMode()) != null) {
            var2.reset();
         }

      }
   }

   // Actions: 0 = push, 1 = pop, 2 = replace the current mode.
   public final void flushActions() {
      while(this.pendingAction != -1) {
         int var1 = this.pendingAction;
         Scene var2 = this.pendingMode;
         this.pendingAction = -1;
         this.pendingMode = null;
         if(var1 == 2) {
            if(this.currentMode() != null) {
               this.doPopMode(false);
            }

            this.doPushMode(var2);
         } else if(var1 == 0) {
            this.doPushMode(var2);
         } else if(var1 == 1) {
            this.doPopMode(true);
         }
      }

   }

   public final Scene modeAt(int var1) {
      return (var1 = this.depth - 1) < 0?null:this.modes[var1];
   }

   public final void paint(Painter var1) {
      Scene var2;
      if((var2 = this.currentMode()) != null) {
         var2.paint(var1);
      }
   }

   public final void onKeyPressed(int var1) {
      Scene var2;
      if((var2 = this.currentMode()) != null) {
         var2.onKeyPressed(var1);
      }
   }

   public final void onKeyReleased(int var1) {
      Scene var2;
      if((var2 = this.currentMode()) != null) {
         var2.onKeyReleased(var1);
      }
   }
}
