package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import Mygame.RacingCanvas;
import Mygame.ScreenSize;

/**
 * An orange car coming down the road, in a lane picked at random; ObstacleItem is the same with
 * the bird.
 */
public class CarItem {

        private static final Random random = new Random();

        public Sprite sprite;
        public int[] xPos = new int[1];
        public int[] yPos = new int[1];
        private int width, height;

        public CarItem() {
        this(RacingCanvas.orangeCarImage);
    }

        CarItem(Image image) {
        this.sprite = new Sprite(image);
    }

        public final void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }

        /** Back above the top edge. */
        public final void reset() {
        yPos[0] = -height;
    }

        public final void place() {
        xPos[0] = TrafficSpawner.roadX + random.nextInt(3) * TrafficSpawner.laneWidth + (TrafficSpawner.laneWidth - width) / 2;
    }

        public final void draw(Graphics g) {
        sprite.setPosition(xPos[0], yPos[0]);
        sprite.paint(g);
        yPos[0] += TrafficSpawner.trafficSpeed;
        if (yPos[0] > ScreenSize.height) {
            reset();
            place();
        }
    }
}
