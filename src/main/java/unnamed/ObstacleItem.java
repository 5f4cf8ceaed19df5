package unnamed;

import Mygame.RacingCanvas;

/**
 * A bird coming down the road.
 */
public final class ObstacleItem extends CarItem {

        public ObstacleItem() {
        super(RacingCanvas.birdImage);
    }
}
