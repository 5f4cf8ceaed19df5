package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stand-in for the host's Sprite, put ahead of it on the class path: MicroEmulator 2.0.4's
 * pixel-level collidesWith looks for every frame past the first below the image and throws, so a
 * sprite on frame 1 or later can never be hit. Only the members that the game calls; frames are
 * counted along the rows of the image.
 */
public class Sprite extends Layer {

    private final Image image;
    private final int columns;
    private int[] sequence;
    private int frame;

    public Sprite(Image image) {
        this(image, image.getWidth(), image.getHeight());
    }

    public Sprite(Image image, int frameWidth, int frameHeight) {
        super(0, 0, frameWidth, frameHeight, true);
        this.image = image;
        this.columns = image.getWidth() / frameWidth;
        sequence = new int[columns * (image.getHeight() / frameHeight)];
        for (int i = 0; i < sequence.length; i++) {
            sequence[i] = i;
        }
    }

    public void setFrameSequence(int[] sequence) {
        this.sequence = sequence;
        this.frame = 0;
    }

    public final void setFrame(int frame) {
        this.frame = frame;
    }

    public final void nextFrame() {
        frame = (frame + 1) % sequence.length;
    }

    public final void paint(Graphics g) {
        if (isVisible()) {
            g.drawRegion(image, frameX(), frameY(), getWidth(), getHeight(), 0, getX(), getY(), Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * True when both are visible and their frames overlap; at pixel level, only where both have
     * a pixel that is not fully transparent.
     */
    public final boolean collidesWith(Sprite other, boolean pixelLevel) {
        if (!isVisible() || !other.isVisible()) {
            return false;
        }
        int left = Math.max(getX(), other.getX());
        int top = Math.max(getY(), other.getY());
        int w = Math.min(getX() + getWidth(), other.getX() + other.getWidth()) - left;
        int h = Math.min(getY() + getHeight(), other.getY() + other.getHeight()) - top;
        if (w <= 0 || h <= 0) {
            return false;
        }
        if (!pixelLevel) {
            return true;
        }
        int[] mine = pixels(left, top, w, h);
        int[] theirs = other.pixels(left, top, w, h);
        for (int i = 0; i < mine.length; i++) {
            if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
                return true;
            }
        }
        return false;
    }

    private int[] pixels(int left, int top, int w, int h) {
        int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, frameX() + left - getX(), frameY() + top - getY(), w, h);
        return rgb;
    }

    private int frameX() {
        return sequence[frame] % columns * getWidth();
    }

    private int frameY() {
        return sequence[frame] / columns * getHeight();
    }
}
