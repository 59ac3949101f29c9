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

    final void execute(Interpreter interp, Emitter emitter) {
        switch ( opcode )
        {
        case 3:
        {
            emitter.mark();
            if ( operand == -1 )
            {
                emitter.recordMove( false, interp.position, interp, interp.position + interp.getSkipLength() );

                GameScreen2.instance.getSettings().playSound(11);
                interp.advance( interp.getSkipLength() );
            }
            else
            {
                emitter.mark();

                GameScreen2.instance.getSettings().playSound(0);

                emitter.recordMove( true, interp.position, interp, interp.position - interp.getSkipLength() );
                if ( interp.currentBlock != null )
                {
                    interp.advance( -interp.currentBlock.size );
                }

            }
            break;
        }
        case 1:
        {
            emitter.mark();
            emitter.recordMove( false, interp.position, interp, interp.position + operand );

            interp.advance( operand );
            break;
        }
        case 0:
        {
            emitter.mark();
            emitter.recordMove( true, interp.position, interp, interp.position - operand );
            interp.advance( -operand );
            break;
        }
        case 5:
        {
            if ( operand == 2 )
            {
                GameScreen2.instance.reset();
                interp.setMode( 0 );
                interp.setMode( 0 );
                break;
            }
            interp.setMode( operand );

            break;
        }
        case 7:
        {
            emitter.mark();

            GameScreen2.instance.getSettings().playSound(14);
            emitter.recordMove( false, interp.position, interp, interp.position + interp.getJumpLength() );
            interp.advance( interp.getJumpLength() );
            break;
        }
        case 8:
        {
            emitter.mark();
            GameScreen2.instance.getSettings().playSound(14);
            emitter.recordMove( false, interp.position, interp, interp.position + interp.getJumpLength() );
            interp.advance( interp.getJumpLength() );
            interp.pushCall();
            break;
        }
        case 10: {
            // Pushes the negation of the first stack slot.
            if ( interp.stack[0] == 0 ) {
                interp.stack[interp.stackTop] = 1;
            }
            else {
                interp.stack[interp.stackTop] = 0;
            }

            interp.stackTop++;
            break;
        }
        case 16:
        {
            interp.state = 5;
            break;
        }
        case 18:
        {
            interp.signalled = true;
            break;
        }
        case 21:
        {
            int cost;
            if ( (cost = computeCost( interp, operand )) != 0 )
            {
                emitter.mark();
                emitter.recordMove( true, interp.position, interp, interp.position - cost );
                interp.advance( -cost );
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
    // The upper 16 bits are a base cost, the lower 16 bits a cost per used stack slot.
    public static int computeCost( Interpreter x, int y ) {
        int o = ( y >> 16 );
        int p = ( y & 0xFFFF );

        Interpreter interpreter = x;

        int[] stack = interpreter.stack;

        int q = 0;
        for ( int k = 2; k < 16; k += 1 ) {
            if ( stack[k] != -1 ) {
                q += 1;
            }
        }

        if ( o == 0 && q == 0 ) {
            return 0;
        }

        return o + ( q * (p) );
    }
}
