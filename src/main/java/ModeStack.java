/**
 * Keeps a stack of up to 32 scenes and applies push, pop and replace requests later, in
 * flushActions, not at once. Only one request is held: while one is pending, push and pop log and
 * drop a new request, and replace drops it silently. Pushing disposes the current scene and resets
 * the new one. A plain pop disposes the top scene and resets the one that becomes current.
 * Painting and key events go only to the top scene, and depth -1 means empty.
 */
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

   public final void replaceMode(Scene mode) {
      if(this.pendingAction == -1) {
         this.pendingAction = 2;
         this.pendingMode = mode;
      }
   }

   public final void pushMode(Scene mode) {
      if(this.pendingAction != -1) {
         Config.log("pushMode: overwriting next action");
         return;
      }

      this.pendingAction = 0;
      this.pendingMode = mode;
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

   private void doPushMode(Scene mode) {
      if(this.depth >= 32) {
         Config.log("mode stack overflow");
      } else {
         Scene current;
         if((current = this.currentMode()) != null) {
            current.dispose();
         }

         this.depth++;
         this.modes[this.depth] = mode;
         this.currentMode().reset();
      }
   }

   private void doPopMode(boolean resumeBelow) {
      Scene mode;
      if((mode = this.currentMode()) == null) {
         Config.log("doPopMode called when there is no mode");
      } else {
         mode.dispose();
         --this.depth;
         // Replace pops with resumeBelow false, so the scene underneath is not reset just before
         // the new one covers it.
         if(resumeBelow && (mode = this.currentMode()) != null) {
            mode.reset();
         }

      }
   }

   // Actions: 0 = push, 1 = pop, 2 = replace the current mode.
   public final void flushActions() {
      // Loops because dispose or reset, called while one request is applied, may queue another,
      // which runs in the same flush.
      while(this.pendingAction != -1) {
         int action = this.pendingAction;
         Scene mode = this.pendingMode;
         // Cleared before acting so requests made inside those callbacks are accepted.
         this.pendingAction = -1;
         this.pendingMode = null;
         if(action == 2) {
            if(this.currentMode() != null) {
               this.doPopMode(false);
            }

            this.doPushMode(mode);
         } else if(action == 0) {
            this.doPushMode(mode);
         } else if(action == 1) {
            this.doPopMode(true);
         }
      }

   }

   public final Scene modeAt(int index) {
      // The argument is reassigned, so the result is the entry just below the current mode, or
      // null when depth is 0 or -1.
      return (index = this.depth - 1) < 0?null:this.modes[index];
   }

   public final void paint(Painter painter) {
      Scene mode;
      if((mode = this.currentMode()) != null) {
         mode.paint(painter);
      }
   }

   public final void onKeyPressed(int key) {
      Scene mode;
      if((mode = this.currentMode()) != null) {
         mode.onKeyPressed(key);
      }
   }

   public final void onKeyReleased(int key) {
      Scene mode;
      if((mode = this.currentMode()) != null) {
         mode.onKeyReleased(key);
      }
   }
}
