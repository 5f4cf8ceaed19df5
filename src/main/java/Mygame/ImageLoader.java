package Mygame;

import javax.microedition.lcdui.Image;

public final class ImageLoader {

        /** The exit button, drawn in the bottom-right corner. */
        public static Image exitImage;

        static {
        try {
            exitImage = scale(Image.createImage("/res/item/exit.png"), ScreenSize.width / 6, ScreenSize.height / 8);
        } catch (Exception e) {
        }
    }

        /**
         * Returns a new w x h image resampled from the source by nearest pixel, alpha included.
         */
        public static Image scale(Image source, int w, int h) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = sourcePixels[(y * sourceHeight / h) * sourceWidth + x * sourceWidth / w];
            }
        }
        return Image.createRGBImage(pixels, w, h, true);
    }
}
