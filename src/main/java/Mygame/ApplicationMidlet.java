package Mygame;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class ApplicationMidlet extends MIDlet {

        private RacingCanvas racingCanvas;

        /**
         * The canvas is made and reset on the first start only; a later start shows it again.
         */
        protected final void startApp() {
        if (racingCanvas == null) {
            racingCanvas = new RacingCanvas(this);
            racingCanvas.resetGame();
        }
        Display.getDisplay(this).setCurrent(racingCanvas);
    }

        protected final void pauseApp() {
    }

        protected final void destroyApp(boolean unconditional) {
    }

        public final void exitGame() {
        destroyApp(true);
        notifyDestroyed();
    }

        /**
         * Asks for a rating after a lost race until the player has answered once; the answer is
         * kept in the record store by MenuScreen.
         */
        public final void checkRateMe() {
        if (MenuScreen.pendingAction == null && ScoreStore.load(MenuScreen.answerStore).length() == 0) {
            MenuScreen.pendingAction = UiLayout.rateUrl;
        }
    }
}
