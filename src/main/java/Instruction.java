/**
 * Applies one scripted game step to a player: execute switches on opcode and either moves cash,
 * changes the player's mode or state, adds a peg, or sets the spin-again flag. Each cash step
 * first calls the emitter's startMoneyChanges and showCashChange with the current cash and the
 * expected total, then calls addCash, so the display gets the value from before the change.
 * Opcodes 3, 7, 8 and 21 take the amount from the player's salary, the career bonus, or the packed
 * operand through computeCost. getStackCount and isComparison classify opcodes without touching a
 * player.
 */
public final class Instruction
{

    int opcode;
    int operand;
    int valueA;
    int valueB;

    int valueC;
    int valueD;

    int valueG;
    int valueH;

    final void execute(Interpreter player, Emitter emitter) {
        switch ( opcode )
        {
        case 3:
        {
            emitter.startMoneyChanges();
            // An operand of -1 pays the salary; any other operand charges the amount of the square
            // the player stands on, and charges nothing when there is no current square.
            if ( operand == -1 )
            {
                emitter.showCashChange( false, player.cash, player, player.cash + player.getSalary() );

                GameScreen2.instance.getSettings().playSound(11);
                player.addCash( player.getSalary() );
            }
            else
            {
                emitter.startMoneyChanges();

                GameScreen2.instance.getSettings().playSound(0);

                emitter.showCashChange( true, player.cash, player, player.cash - player.getSalary() );
                if ( player.currentSquare != null )
                {
                    player.addCash( -player.currentSquare.amount );
                }

            }
            break;
        }
        case 1:
        {
            emitter.startMoneyChanges();
            // The operand is the amount added; in every cash case the flag given to showCashChange
            // is false for a gain and true for a charge.
            emitter.showCashChange( false, player.cash, player, player.cash + operand );

            player.addCash( operand );
            break;
        }
        case 0:
        {
            emitter.startMoneyChanges();
            emitter.showCashChange( true, player.cash, player, player.cash - operand );
            player.addCash( -operand );
            break;
        }
        case 5:
        {
            // Mode 2 is not stored: it resets the shared game screen and puts the player back in
            // mode 0.
            if ( operand == 2 )
            {
                GameScreen2.instance.reset();
                player.setMode( 0 );
                break;
            }
            player.setMode( operand );

            break;
        }
        case 7:
        {
            emitter.startMoneyChanges();

            GameScreen2.instance.getSettings().playSound(14);
            emitter.showCashChange( false, player.cash, player, player.cash + player.getCareerBonus() );
            player.addCash( player.getCareerBonus() );
            break;
        }
        case 8:
        {
            emitter.startMoneyChanges();
            GameScreen2.instance.getSettings().playSound(14);
            emitter.showCashChange( false, player.cash, player, player.cash + player.getCareerBonus() );
            player.addCash( player.getCareerBonus() );
            player.addChild();
            break;
        }
        case 10: {
            // marriage: a spouse peg, the opposite of the driver's
            if ( player.pegs[0] == 0 ) {
                player.pegs[player.pegCount] = 1;
            }
            else {
                player.pegs[player.pegCount] = 0;
            }

            player.pegCount++;
            break;
        }
        case 16:
        {
            player.state = 5;
            break;
        }
        case 18:
        {
            player.spinsAgain = true;
            break;
        }
        case 21:
        {
            int cost;
            // No money change is shown when the cost comes out as zero, for example a base of 0
            // with no children.
            if ( (cost = computeCost( player, operand )) != 0 )
            {
                emitter.startMoneyChanges();
                emitter.showCashChange( true, player.cash, player, player.cash - cost );
                player.addCash( -cost );
            }
            break;
        }
        default:
        {
            break;
        }
        }
    }
    final int getStackCount() {
        switch ( opcode ) {
        case 7:
        case 8:
            return 2;
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
            return 3;
        case 15:
            return 4;
        case 25:
            return 3;
        default:
            return 1;
        }
    }

    final boolean isComparison() {
        switch ( opcode ) {
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 24:
        case 25:
            return true;
        default:
            break;
        }
        return false;
    }
    // The upper 16 bits are a base cost, the lower 16 bits a cost per child.
    public static int computeCost( Interpreter player, int costs ) {
        // The shift is arithmetic, so an operand with the top bit set gives a negative base.
        int base = ( costs >> 16 );
        int perChild = ( costs & 0xFFFF );

        int[] stack = player.pegs;

        int children = 0;
        // Peg slots 0 and 1 are not counted; each of slots 2 to 15 holding anything but -1 counts
        // as one child, so pegs needs at least 16 entries.
        for ( int k = 2; k < 16; k += 1 ) {
            if ( stack[k] != -1 ) {
                children += 1;
            }
        }

        if ( base == 0 && children == 0 ) {
            return 0;
        }

        // Example: costs 0x00030002 with two children gives base 3 and per child 2, so 3 + 2 * 2 =
        // 7.
        return base + ( children * (perChild) );
    }
}
