package Mygame;

import java.util.TimerTask;

/**
 * One frame of the race per run.
 */
final class FrameTask extends TimerTask {

        private final RacingCanvas canvas;

        FrameTask(RacingCanvas canvas) {
        this.canvas = canvas;
    }

        public final void run() {
        canvas.tickReadyPrompt();
        canvas.stopTraffic();
        canvas.refresh();
    }
}
