package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

import Mygame.RacingCanvas;

/**
 * The road behind the race: three lanes whose marks move down trafficSpeed pixels a frame.
 */
public final class TrafficSpawner extends TimerTask {

        /** Pixels the road moves down per frame; RacingCanvas sets 8 while the race runs. */
        public static int trafficSpeed;
        /** The road's left edge and the width of each of its three lanes; CarItem places by them. */
        static int roadX, laneWidth;

        private final RacingCanvas canvas;
        private int roadHeight;
        private int markOffset;

        public TrafficSpawner(RacingCanvas canvas) {
        this.canvas = canvas;
    }

        public final void init() {
        roadX = canvas.getWidth() / 8;
        laneWidth = canvas.getWidth() / 4;
        roadHeight = canvas.getHeight();
    }

        /** Moves the road on each tick of a timer with the frame timer's period, 60 ms. */
        public final void start() {
        new Timer().schedule(this, 0L, 60L);
    }

        public final void run() {
        markOffset = (markOffset + trafficSpeed) % 40;
    }

        public final void reset() {
        markOffset = 0;
    }

        public final void clear() {
        trafficSpeed = 0;
    }

        public final void draw(Graphics g) {
        g.setColor(70, 70, 70);
        g.fillRect(roadX, 0, 3 * laneWidth, roadHeight);
        g.setColor(255, 255, 255);
        g.fillRect(roadX, 0, 2, roadHeight);
        g.fillRect(roadX + 3 * laneWidth - 2, 0, 2, roadHeight);
        for (int y = markOffset - 40; y < roadHeight; y += 40) {
            g.fillRect(roadX + laneWidth - 1, y, 2, 20);
            g.fillRect(roadX + 2 * laneWidth - 1, y, 2, 20);
        }
    }
}
