package Mygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;
import org.microemu.device.DeviceFactory;

import unnamed.CarItem;

/**
 * Each test starts the game anew in MicroEmulator's Headless host, presses keys and touches the
 * screen through the device, reads what the device shows, and runs the game's own frame
 * (FrameTask) more often than its 60 ms timer does, so that a whole race takes a second or two.
 */
public class GameTest {

    private static final int CHASE = 1, DODGE = 2, RAM = 3;
    /** The addresses that the device was asked to handle. */
    private static final Vector requests = new Vector();

    private ApplicationMidlet midlet;
    private RacingCanvas canvas;
    private DisplayAccess device;
    private int heldKey, lastTargetY;
    private int[] lastTrafficY = new int[0];

    /** One host for all the tests, as the README's command starts it but with no window. */
    @BeforeClass
    public static void startTheDevice() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--resizableDevice", "240", "320", "Mygame.ApplicationMidlet"});
        ((ApplicationMidlet) MIDletBridge.getCurrentMIDlet()).exitGame();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                if (text.indexOf("http") >= 0) {
                    requests.addElement(text.substring(text.indexOf("http")));
                }
            }
        });
    }

    /** Each test starts the game anew, with no best score and no answer kept. */
    @Before
    public void startTheGame() throws Exception {
        ScoreStore.save("MAXscore", "");
        ScoreStore.save(MenuScreen.answerStore, "");
        requests.removeAllElements();
        startGame();
    }

    /** The next test starts as a new process would: on the race screen, with no prompt pending. */
    @After
    public void leaveTheGame() {
        if (MIDletBridge.getCurrentMIDlet() == midlet) {
            midlet.exitGame();
        }
        RacingCanvas.currentState = RacingCanvas.gameState;
        MenuScreen.pendingAction = null;
    }

    private void startGame() throws Exception {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        midlet = (ApplicationMidlet) MIDletBridge.getCurrentMIDlet();
        device = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        for (int i = 0; device.getCurrent() == null; i++) {
            assertTrue(i < 100);
            Thread.sleep(50);
        }
        canvas = (RacingCanvas) device.getCurrent();
        frames(1);
    }

    @Test
    public void startShowsThePromptTheBannersAndTheExitButton() throws Exception {
        assertTrue(canvas.isShown());
        assertFalse(RacingCanvas.isRunning);
        assertShows("/res/item/message1.png", 45, 40);
        assertShows("/res/item/message2.png", 45, 190);
        assertShows("/res/add.png", 5, 5);
        assertShows("/res/add.png", 5, 300);
        assertShows("/res/item/exit.png", 235, 315);
    }

    @Test
    public void aTouchInTheMiddleShowsReadyAndThenTheRaceRuns() throws Exception {
        device.pointerPressed(120, 160);
        frames(1);
        assertShows("/res/item/ready.png", 120, 160);
        assertFalse(RacingCanvas.isRunning);
        waitForRace();
    }

    @Test
    public void keysAndTouchesSteerUntilReleased() throws Exception {
        startRace();
        int x = canvas.playerX;
        device.keyPressed(Canvas.KEY_NUM6);
        frames(3);
        assertTrue(canvas.playerX > x);
        device.keyReleased(Canvas.KEY_NUM6);
        frames(1);
        x = canvas.playerX;
        device.pointerPressed(30, 200);
        frames(3);
        assertTrue(canvas.playerX < x);
        device.pointerReleased(30, 200);
        frames(1);
        x = canvas.playerX;
        frames(3);
        assertEquals(x, canvas.playerX);
        // a finger that lifts over the bottom banner
        device.pointerPressed(150, 200);
        frames(3);
        assertTrue(canvas.playerX > x);
        device.pointerReleased(150, 310);
        frames(1);
        x = canvas.playerX;
        frames(3);
        assertEquals(x, canvas.playerX);
    }

    @Test
    public void aSelectedBannerOrAHiddenCanvasPausesTheRace() throws Exception {
        startRace();
        device.keyPressed(-1);
        frames(2);
        assertFalse(RacingCanvas.isRunning);
        assertShows("/res/item/pause.png", 120, 110);
        device.keyPressed(-2);
        frames(2);
        assertTrue(RacingCanvas.isRunning);

        show(new Form("elsewhere"));
        show(canvas);
        frames(2);
        assertFalse(RacingCanvas.isRunning);
        assertShows("/res/item/pause.png", 120, 110);
        device.pointerPressed(120, 160);
        frames(2);
        assertTrue(RacingCanvas.isRunning);
    }

    @Test
    public void bannersHandTheirAddressesToTheDevice() throws Exception {
        device.pointerPressed(120, 300);
        waitForRequest(UiLayout.bottomAdUrl);
        device.keyPressed(-1);
        device.keyPressed(-5);
        waitForRequest(UiLayout.topAdUrl);
    }

    @Test
    public void theExitButtonEndsTheMidlet() throws Exception {
        device.pointerPressed(230, 310);
        waitForExit();
    }

    @Test
    public void theRightSoftKeyEndsTheMidlet() throws Exception {
        startRace();
        device.keyPressed(-7);
        waitForExit();
    }

    @Test
    public void anotherCanvasSizeShowsTheNoticeAndIgnoresKeys() throws Exception {
        startRace();
        canvas.sizeChanged(320, 240);
        frames(2);
        assertFalse(RacingCanvas.isRunning);
        assertEquals(0x191919, screen(5, 5, 1)[0]);
        device.keyPressed(-7);
        frames(2);
        assertSame(midlet, MIDletBridge.getCurrentMIDlet());
        canvas.sizeChanged(240, 320);
        frames(2);
        assertTrue(RacingCanvas.isRunning);
    }

    // contact costs 3 health a frame; a point hides the target car until the rolled car has
    // passed the top edge, then the next one can score
    @Test
    public void trafficCostsHealthAndTheTargetCarScores() throws Exception {
        startRace();
        assertEquals(120, healthBar());
        int health = 120;
        while (health == 120 && !RacingCanvas.lost) {
            play(RAM, 1);
            health = healthBar();
        }
        assertEquals(0, (120 - health) % 3);
        assertTrue(health > 0);
        scoreAPoint();
        assertFalse(canvas.targetCarSprite.isVisible());
        int y = canvas.rollingCarY;
        play(CHASE, 1);
        assertTrue(canvas.rollingCarY < y);
        for (int i = 0; i < 100 && canvas.hasScored; i++) {
            play(CHASE, 1);
        }
        assertTrue(canvas.targetCarSprite.isVisible());
        assertEquals(canvas.playerY - canvas.targetCarSprite.getHeight(), canvas.rollingCarY);
    }

    @Test
    public void healthGoneShowsGameOverThenTheScorePanel() throws Exception {
        startRace();
        play(RAM, 7000);
        assertTrue(RacingCanvas.lost);
        frames(1);
        assertShows("/res/item/gameover.png", 120, 106);
        frames(25);
        device.keyPressed(-2);
        device.keyPressed(-5);
        frames(25);
        assertShows("/res/item/score.png", 5, 150);
    }

    @Test
    public void theRaceTimeRunningOutLosesWithHealthLeft() throws Exception {
        startRace();
        assertTrue(play(DODGE, 7000) > 0);
        assertTrue(RacingCanvas.lost);
        assertFalse(RacingCanvas.won);
        frames(1);
        assertShows("/res/item/gameover.png", 120, 106);
    }

    @Test
    public void nineTargetCarsWinAndShowTheScorePanel() throws Exception {
        startRace();
        play(CHASE, 7000);
        assertTrue(RacingCanvas.won);
        frames(1);
        assertShows("/res/item/win.png", 120, 160);
        frames(45);
        assertShows("/res/item/score.png", 5, 150);
    }

    @Test
    public void theBestScoreIsKeptAsTextThatTheNextStartReads() throws Exception {
        ScoreStore.save(MenuScreen.answerStore, "Later");
        // a best score that an earlier save kept as a double's text outlasts a lower one
        ScoreStore.save("MAXscore", "9.0");
        midlet.exitGame();
        startGame();
        loseARaceWithAPoint();
        assertEquals("9.0", ScoreStore.load("MAXscore"));

        ScoreStore.save("MAXscore", "");
        midlet.exitGame();
        startGame();
        loseARaceWithAPoint();
        assertShows("/res/item/score.png", 5, 150);
        assertTrue(Double.parseDouble(ScoreStore.load("MAXscore")) > 0);
    }

    @Test
    public void aLostRaceAsksForARatingAndRateHandsTheAddressOn() throws Exception {
        loseARace();
        assertEquals(RacingCanvas.menuState, RacingCanvas.currentState);
        device.keyPressed(-5);
        waitForRequest(UiLayout.rateUrl);
        frames(25);
        assertEquals(RacingCanvas.gameState, RacingCanvas.currentState);
        assertShows("/res/item/score.png", 5, 150);
    }

    @Test
    public void theAnswerIsKeptAndTheNextStartAsksNoMore() throws Exception {
        loseARace();
        device.pointerPressed(120, 220);
        frames(2);
        assertEquals(RacingCanvas.gameState, RacingCanvas.currentState);
        assertNull(MenuScreen.pendingAction);

        midlet.exitGame();
        startGame();
        loseARace();
        assertEquals(RacingCanvas.gameState, RacingCanvas.currentState);
        assertNull(MenuScreen.pendingAction);
        frames(25);
        assertShows("/res/item/score.png", 5, 150);
    }


    private void loseARace() throws Exception {
        startRace();
        play(RAM, 7000);
        assertTrue(RacingCanvas.lost);
        frames(25);
    }

    private void loseARaceWithAPoint() throws Exception {
        startRace();
        scoreAPoint();
        play(RAM, 7000);
        frames(45);
    }

    private void scoreAPoint() throws Exception {
        for (int i = 0; i < 700 && !canvas.hasScored; i++) {
            play(CHASE, 1);
        }
        assertTrue(canvas.hasScored);
    }

    /** OK with the selection on the game, then the ready prompt's 15 ticks of the game's timer. */
    private void startRace() throws Exception {
        device.keyPressed(-5);
        waitForRace();
    }

    private void waitForRace() throws Exception {
        for (int i = 0; !RacingCanvas.isRunning; i++) {
            assertTrue(i < 100);
            Thread.sleep(30);
        }
    }

    /** The device shows a screen in its own thread; this waits until it is shown. */
    private void show(Displayable screen) throws Exception {
        Display.getDisplay(midlet).setCurrent(screen);
        for (int i = 0; device.getCurrent() != screen; i++) {
            assertTrue(i < 100);
            Thread.sleep(30);
        }
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            new FrameTask(canvas).run();
        }
    }

    /**
     * Plays up to count frames, or until the race ends, as a player who steers for the target car
     * (CHASE) or away from it (DODGE) and away from the other traffic, or away from the target car
     * and into the other traffic (RAM). Returns the health bar's last length.
     */
    private int play(int player, int count) throws Exception {
        int health = healthBar();
        for (int i = 0; i < count && !RacingCanvas.lost && !RacingCanvas.won; i++) {
            Sprite target = canvas.targetCarSprite;
            boolean coming = target.isVisible() && target.getY() != lastTargetY && target.getY() < canvas.playerY;
            lastTargetY = target.getY();
            int x = player == CHASE && coming ? target.getX() : steerX(player != CHASE && coming, player == RAM);
            int key = canvas.playerX > x + 5 ? Canvas.KEY_NUM4 : canvas.playerX < x - 5 ? Canvas.KEY_NUM6 : 0;
            if (key != heldKey) {
                if (heldKey != 0) {
                    device.keyReleased(heldKey);
                }
                if (key != 0) {
                    device.keyPressed(key);
                }
                heldKey = key;
            }
            frames(1);
            if (!RacingCanvas.lost && !RacingCanvas.won) {
                health = healthBar();
            }
        }
        return health;
    }

    /**
     * The steering position farthest from the traffic coming down at the player's car, or with
     * ram, nearest to it; and away from the target car where asked.
     */
    private int steerX(boolean avoidTarget, boolean ram) throws Exception {
        Vector traffic = new Vector();
        String[] names = {"whiteCarSprite", "sideCarSprite", "cars", "obstacles"};
        for (int i = 0; i < names.length; i++) {
            Field field = RacingCanvas.class.getDeclaredField(names[i]);
            field.setAccessible(true);
            Object value = field.get(canvas);
            if (value instanceof Sprite) {
                traffic.addElement(value);
            } else {
                for (int j = 0; j < ((CarItem[]) value).length; j++) {
                    traffic.addElement(((CarItem[]) value)[j].sprite);
                }
            }
        }
        int others = traffic.size();
        if (avoidTarget) {
            traffic.addElement(canvas.targetCarSprite);
        }
        int[] trafficY = new int[traffic.size()];
        int best = canvas.playerX, bestCost = Integer.MAX_VALUE;
        for (int x = 25; x <= 185; x += 10) {
            int cost = Math.abs(x - canvas.playerX);
            for (int i = 0; i < traffic.size(); i++) {
                Sprite car = (Sprite) traffic.elementAt(i);
                trafficY[i] = car.getY();
                int gap = canvas.playerY - car.getY() - car.getHeight();
                // cars that no longer move are left behind by an earlier stage
                boolean moving = lastTrafficY.length == trafficY.length && lastTrafficY[i] != car.getY();
                if (moving && car.isVisible() && gap < 160 && car.getY() < canvas.playerY + 50
                        && car.getX() < x + 41 && car.getX() + car.getWidth() > x - 8) {
                    cost += (ram && i < others ? -1 : 1) * (10000 - 10 * Math.max(gap, 0));
                }
            }
            if (cost < bestCost) {
                bestCost = cost;
                best = x;
            }
        }
        lastTrafficY = trafficY;
        return best;
    }

    /** The length of the red health bar, which starts at x 120 on row 46. */
    private int healthBar() {
        int[] row = screen(120, 46, 120);
        for (int x = row.length - 1; x >= 0; x--) {
            if (row[x] == 0xFF0000) {
                return x + 1;
            }
        }
        return 0;
    }

    private int[] screen(int x, int y, int width) {
        int[] pixels = new int[width];
        DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage().getRGB(pixels, 0, width, x, y, width, 1);
        for (int i = 0; i < width; i++) {
            pixels[i] &= 0xFFFFFF;
        }
        return pixels;
    }

    /** The placeholder art is one colour a file, so the screen shows it at any point it covers. */
    private void assertShows(String art, int x, int y) throws Exception {
        int[] colour = new int[1];
        Image.createImage(art).getRGB(colour, 0, 1, 0, 0, 1, 1);
        assertEquals(art, Integer.toHexString(colour[0] & 0xFFFFFF), Integer.toHexString(screen(x, y, 1)[0]));
    }

    private void waitForRequest(String address) throws Exception {
        for (int i = 0; !requests.contains(address); i++) {
            assertTrue(address, i < 100);
            Thread.sleep(30);
        }
    }

    private void waitForExit() throws Exception {
        for (int i = 0; MIDletBridge.getCurrentMIDlet() == midlet; i++) {
            assertTrue(i < 100);
            Thread.sleep(30);
        }
    }
}
