/*
 * Adds an Exit command to the race canvas and becomes its command listener, so choosing a command
 * ends the MIDlet through exitGame.
 */
package Mygame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class InputController implements CommandListener {

        private final ApplicationMidlet midlet;

        InputController(RacingCanvas canvas, ApplicationMidlet midlet) {
        this.midlet = midlet;
        canvas.addCommand(new Command("Exit", Command.EXIT, 1));
        canvas.setCommandListener(this);
    }

        public final void commandAction(Command command, Displayable displayable) {
        // The command and screen are not checked, so any command on the canvas ends the game.
        midlet.exitGame();
    }
}
