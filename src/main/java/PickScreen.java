/**
 * Walks each player through two picks in turn: in state 0 the cursor chooses a car, in state 1 a
 * peg, each stored in model.cars or model.pegs at index step and marked in carTaken or pegTaken.
 * After a pick the cursor jumps to the first of four slots that isCursorTaken reports free, and
 * the prompt is rebuilt for the player at step. Once the last player's peg is taken, selection
 * becomes 10 and the mode is popped. The right key steps backwards through the states, and from
 * state 2 leaves with selection -1.
 */
public final class PickScreen extends ChoiceScreen {
    IntSlots model;
    int step;

    @Override
    final void startNewRound() {
        model.count = playerCount;
        state = 0;
        setPrompt(TextFactory.get(72, null));
    }

    @Override
    final void pick() {
        if (state == 0) {
            chosenCar = cursor;
            state = 1;
            model.cars[step] = chosenCar;
            carTaken[chosenCar] = 1;
            setPrompt(TextFactory.get(73, null));
            cursor = 0;
            // If every slot is taken the loop ends with cursor at 4.
            for (; cursor < 4; cursor++) {
                if (!isCursorTaken()) break;
            }
        } else {
            chosenPeg = cursor;
            model.pegs[step] = chosenPeg;
            pegTaken[chosenPeg] = 1;
            step++;
            // step counts finished players: with playerCount 3, the third peg makes step 3 and
            // ends the screen.
            if (step >= playerCount) {
                GameScreen2 game = GameScreen2.instance;
                game.selection = 10;
                game.sceneManager.popMode();
                return;
            }
            setPrompt(TextFactory.get(72, null));
            state = 0;
            cursor = 0;
            for (; cursor < 4; cursor++) {
                if (!isCursorTaken()) break;
            }
        }
    }

    /**
     * The prompt is string 138, a space, one of strings 172 to 175 for steps 0 to 3 (nothing for a
     * higher step), a space, then text.
     */
    private void setPrompt(PackedString text) {
        this.textBox.setPackedString(TextFactory.get(138, null));
        this.textBox.appendText(" ");
        switch (this.step) {
            case 0:
                this.textBox.appendPacked(TextFactory.get(172, null));
                break;
            case 1:
                this.textBox.appendPacked(TextFactory.get(173, null));
                break;
            case 2:
                this.textBox.appendPacked(TextFactory.get(174, null));
                break;
            case 3:
                this.textBox.appendPacked(TextFactory.get(175, null));
                break;
        }
        this.textBox.appendText(" ");
        this.textBox.appendPacked(text);
    }

	public final void onKeyPressed(int key)
    {
        if(GameScreen2.instance.isRightKeyPressed(key))
        {
            if(state == 2)
            {
                GameScreen2.instance.selection = -1;
                GameScreen2.instance.sceneManager.popMode();
                return;
            }
            if(state == 1)
            {
                state = 0;
                setPrompt(TextFactory.get(72, null));
                
                int idx = 0;
                // Cancels the half-made pick at step: any peg and car stored there are released
                // and reset to -1.
                if((idx = model.pegs[step]) != -1)
                {
                    pegTaken[idx] = 0;
                    model.pegs[step] = -1;
                }
                
                if((idx = model.cars[step]) != -1)
                {
                    carTaken[idx] = 0;
                    model.cars[step] = -1;
                }
                return;
            }
            if(state == 0)
            {
                // At the first player, backing out goes to state 2 with playerCount reset to 2 and
                // only slot 0 of each taken array cleared.
                if(step == 0)
                {
                    state = 2;
                    textBox.setPackedString(TextFactory.get(127, null));
                    playerCount = 2;
                    
                    items[playerCount-2].selected = true;

                carTaken[0] = 0;
                pegTaken[0] = 0;
                return;
                }
                state = 1;
        
                // Returns to the previous player's peg pick: the car stored at the current step is
                // released but left in model, the previous peg is freed, and the previous car
                // stays taken as chosenCar.
                int idx = 0;
                if((idx = model.cars[step]) != -1)
                {
                    carTaken[idx] = 0;
                }
                step--;
                chosenCar = model.cars[step];
                if((idx = model.pegs[step]) != -1)
                {
                    pegTaken[idx] = 0;
                    model.pegs[step] = -1;
                }
                setPrompt(TextFactory.get(73, null));
                return;
            }
            return;
        }
        super.onKeyPressed(key);
    }
}
