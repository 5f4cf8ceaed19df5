/*
 * Runs a timed racing game on a full-screen MIDP canvas. The constructor scales each image to the
 * screen size, builds the sprites and starts the TrafficSpawner. resetGame sets up a race and, on
 * its first call, a Timer that runs FrameTask after 100 ms and then every 60 ms. Each paint draws
 * the road through the spawner and, while the game runs, checks collisions and draws the hazards
 * of the current raceTime window, advancing raceTime by one. Many public static flags (isRunning,
 * lost, won, started and others) are shared with other classes and with the key and pointer
 * handlers, which steer, move the banner selection or pass input to MenuScreen. Images and the
 * item arrays must exist before createSprites, and createSprites before resetGame, which reads
 * sprite sizes.
 */
package Mygame;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.CarItem;
import unnamed.ObstacleItem;
import unnamed.TrafficSpawner;

/**
 * Static fields hold images and flags that outlive any one instance and can be changed from other
 * classes; instance fields hold the positions, counters and sprites of the current race.
 */
public final class RacingCanvas extends Canvas {

        /**
         * Shared images scaled in the constructor: scoreImage is the score-screen background,
         * sparkleImage is the three-frame crash sheet and message1Image is part of the start
         * prompt.
         */
        private static   Image scoreImage,sparkleImage,message1Image;
        /**
         * obstacleCount and carCount size the arrays built by initObstacles and initCars; paint
         * and several handlers read obstacles[0] and cars[0] directly, so both counts must be at
         * least 1 when those arrays are built.
         */
        public static  int obstacleCount = 1;
        public static int carCount = 1;
        /**
         * hasScored is set when the player touches the target car and stays set while the
         * rolling-car animation in paint runs; flagA is only cleared, by resetGame.
         */
        public boolean flagA,hasScored;

        /**
         * Becomes true after the 40 result paints that follow a win or loss; from then on paint
         * draws the score screen and saves a new best.
         */
        public static boolean showResults;
        public Sprite playerCar;
        public Sprite crashEffect;
        private static Image playerCarImage;
        public static Image birdImage;
        public static Image orangeCarImage;
        private static Image rollingCarImage;
        /**
         * Top-left corner of the player sprite; playerX moves in steps of screenWidth/24 in
         * steerPlayer, while playerY is fixed by resetGame.
         */
        int playerX;
    int playerY;
        public static boolean started ;

        private static boolean showStartPrompt ;
        public static boolean inGame;
        /**
         * Hit flags set by the collision handlers and read at the end of each running paint to
         * hide or show the matching sprites.
         */
        public static boolean birdHit,obstacleHit,carHit,sideCarHitCar,whiteCarHitCar;

        /**
         * Gates the raceTime increment; resetGame sets it, and paint clears it once the race is
         * over and raceTime lies outside every stage window.
         */
        private static boolean timerRunning ;
        /**
         * smokeActive and birdActive gate handleWhiteCarHit and handleObstacleCollisions,
         * sideCarActive gates drawing of the side car, and steerLeft and steerRight come from key
         * and touch input.
         */
        private static boolean smokeActive,birdActive,sideCarActive,steerLeft,steerRight;
        private static boolean  playerVisible;
        public static boolean targetLocked;
        private static boolean blinkFlag;
        public static boolean won;
        private static boolean blinkTick,showTarget;
        /**
         * Remaining health in pixels, which is also the width of the filled health bar. resetGame
         * sets it to half the screen width and each player hit takes 3: a 240 px screen gives 120,
         * so 40 hits bring it to 0 and lose the race.
         */
        private  int health=1;
        /**
         * resultFrames counts the paints that show the win or game-over image, up to 20;
         * resultDelay then counts 20 more paints before the score screen.
         */
        private  int resultFrames;
        private  int resultDelay;
        /**
         * Frame of playerCar: 2 while steering left, 1 while steering right, 0 after a steering
         * key is released.
         */
        private  int frameIndex=0;
        private  int score;
        /**
         * playerFrames lists the three frames of the player, spare and crash sheets; rollingFrames
         * lists the ten frames of the rolling-car sheet.
         */
        private  int[] playerFrames,rollingFrames;
        /**
         * targetX/targetY and lane1 to lane8 are start points of the target car for the stages
         * that use them. resetGame puts them all at the player's start x and two target heights
         * above the top edge, and each stage moves its own point down 5 px per paint.
         */
        private  int targetX;
        private  int targetY;
        private  int lane1X;
        private  int lane1Y, lane2X, lane2Y, lane3X;
        private  int lane3Y, lane4X, lane4Y, lane5X;
        private  int lane5Y, lane6X, lane6Y, lane7X;
        private  int lane7Y, lane8X, lane8Y;
        private  ObstacleItem[] obstacles;
        private MenuScreen menuScreen;

        private  Sprite spareCar;
    private  CarItem[] cars;
        /**
         * Top-left point where the crash sparkle is drawn, recomputed by each collision handler
         * before it paints the sparkle.
         */
        private  int effectX, effectY;
        int rollingCarX;
        int rollingCarY;
        /**
         * healthBarWidth is the outline width, fixed at the starting health; healthSegment is one
         * fifth of it and sets the spacing of the divider lines in drawHud.
         */
        private  int healthBarWidth;
    private  int healthSegment;
        private Image whiteCarImage;
    private Image targetCarImage;
    private  boolean targetDrawn;
        private Sprite whiteCarSprite;
    public Sprite targetCarSprite;
        public Sprite rollingCarSprite;
    private Font hudFont;
    private Timer gameTimer;
        /**
         * Screen size is copied from ScreenSize when the class loads. Layout values in this class
         * come from these two numbers, except in the orientation message, which uses the live
         * canvas size.
         */
        private static  int screenHeight =ScreenSize.height;

        public static  int screenWidth =ScreenSize.width;

        /**
         * Index 0 enables the top banner and index 1 the bottom banner; together they set
         * menuFirst and menuLast and decide which banners paint draws.
         */
        private boolean[] menuEnabled;
    /**
     * gameState and menuState are the values currentState takes. paint and the input handlers
     * branch on it, and paint switches to menuState when MenuScreen.pendingAction is set during
     * the result phase.
     */
    public static int   gameState= 1;
    public static int   menuState= 3;
     public static int currentState = gameState;
     private Image sideCarImage;
     private int whiteCarX,whiteCarY;
    private int sideCarX,sideCarY;
    /**
     * Selection index of the game itself; the top banner is index 0 and the bottom banner
     * menuSize+1, so with one game entry the selection runs 0, 1, 2.
     */
    private int menuSize ;
     private  ApplicationMidlet   midlet ;
       private static  Image message2Image,gameOverImage, readyImage,pauseImage, winImage;
    /**
     * Lowest and highest selection indexes that the -1 and -2 keys cycle between, chosen in the
     * constructor from menuEnabled.
     */
    private int menuFirst ;
    private int menuLast ;
      /**
       * Vertical shift for the HUD and the player: 15 on screens 320 px tall or less, else 0.
       */
      private static int hudOffset=0;


        private TrafficSpawner trafficSpawner;
        private Sprite sideCarSprite;
    /**
     * Counts paints while the race runs. paint splits it into stage windows (0 to 300, 300 to 600
     * and so on up to 6000), and each window checks its own collisions and draws its own hazards.
     */
    private int raceTime;
    public static boolean flagM=false;
    private boolean damageFlag;
    boolean whiteCarHit;
    public static boolean isRunning;
    /**
     * Kept as a double, so it is saved as text such as "5.0" and read back with
     * Double.parseDouble.
     */
    private static double bestScore;
    private String bestScoreText;
    private boolean keysBlocked ;
        private boolean touchActive;
       /**
        * False when sizeChanged reports a size other than ScreenSize; paint then shows only the
        * orientation message and the key handlers ignore input.
        */
       private boolean screenFitted;
    /**
     * Counts tickReadyPrompt calls while the ready prompt shows; the 15th call ends the prompt.
     */
    private int readyTicks;
   private boolean whiteCarDrawn;
    /**
     * Current selection: 0 is the top banner, menuSize the game and menuSize+1 the bottom banner;
     * key -5 acts on it.
     */
    private int menuIndex ;
    /**
     * Side of the square area given to MenuScreen: the shorter screen dimension.
     */
    private int cellSize;
    private boolean showReadyPrompt;
       /**
        * Pause state: while it is set and the race is not won, paint shows the pause image and
        * keeps isRunning false.
        */
       private boolean suspended;
     /**
      * Set by drawHud when health runs out or raceTime passes 5500; paint then plays the game-over
      * sequence.
      */
     public static boolean lost = false;
        private static boolean  spareFlagA=false;
    private static boolean  spareFlagB=false;
    /**
     * Called by the platform when the canvas size changes. Only the exact size captured in
     * ScreenSize counts as fitted, so a rotated screen shows the warning until the original size
     * returns.
     */
    protected final void sizeChanged(int w, int h) {
        if (w != ScreenSize.width || h != ScreenSize.height) {
            this.screenFitted = false;
        } else {
            this.screenFitted = true;
        }
    }
    /**
     * Loads and scales the images, creates the spawner, menu and sprites, then starts the spawner.
     * resetGame is left for a later call and needs the sprites built here.
     */
    RacingCanvas(ApplicationMidlet midlet) {
        int[] smokeFrames = new int[]{0, 1, 2, 3, 4};
        // Three frames, matching the sheets that createSprites cuts into thirds; rollingFrames
        // below matches the ten-frame rolling sheet.
        this.playerFrames = new int[]{0, 1, 2};
        this.rollingFrames = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        int[] trafficFrames = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        int[] carFrames = new int[]{0, 1, 2, 3};
        this.hudFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        this.menuEnabled = new boolean[]{true, true};
        this.menuSize = 1;
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        this.bestScoreText = "";
        this.keysBlocked = false;
        this.touchActive = false;
        this.screenFitted = true;
        this.readyTicks = 0;
        this.menuIndex = 1;
        this.cellSize=0;
        this.showReadyPrompt = true;
        this.suspended=false;

        // Full-screen mode gives the whole display to the canvas; the layout depends on this,
        // since every position is computed from the ScreenSize dimensions.
        this.setFullScreenMode(true);

        this.midlet   =  midlet;
        // Short screens move the HUD up and raise the player by 15 px.
        if(screenHeight<=320)
       hudOffset=15;
         else
        hudOffset=0;

      // the menu is laid out in a square cell as large as the shorter screen side
      if(screenWidth<screenHeight)
      cellSize=screenWidth;
      else
      cellSize=screenHeight;

        // With the top banner enabled the selection can reach 0; otherwise it starts at 1, the
        // game entry.
        if (menuEnabled[0] == true) {
            menuFirst = 0;
        } else {
            menuFirst = 1;
        }

        // With the bottom banner enabled the selection can reach menuSize+1 (2); otherwise it
        // stops at menuSize.
        if (menuEnabled[1] == true) {
            menuLast = menuSize + 1;
        } else {
            menuLast = menuSize;
        }

  this.midlet=midlet;
      // The controller is created with this canvas and the midlet, and no reference to it is kept
      // here.
      new InputController(this, midlet);

                // The spawner is built before any image loads but is only initialised and started
                // at the end of the constructor.
                this.trafficSpawner = new TrafficSpawner(this);

        this.menuScreen = new MenuScreen(this.midlet);
        // An exception from any load in this block skips every later load in it, and the catch
        // leaves those fields as they were.
        try {
            System.out.println("image loaded");

           // One image, full width and 50 px tall, serves as both the top banner (buttonImage) and
           // the bottom banner (adBannerImage). Its height is also the touch band for the banners
           // in pointerPressed.
           UiLayout.buttonImage=UiLayout.adBannerImage=ImageLoader.scale(Image.createImage("/res/add.png"),screenWidth,50);
           // Result and prompt images take five sixths of the width and five sixteenths of the
           // height, e.g. 199 by 100 on a 240 by 320 screen.
           gameOverImage=ImageLoader.scale(Image.createImage("/res/item/gameover.png"),(int)(0.8333333*screenWidth),(int)(0.3125*screenHeight));
         readyImage=ImageLoader.scale(Image.createImage("/res/item/ready.png"),(int)(0.8333333*screenWidth),(int)(0.3125*screenHeight));
            winImage=ImageLoader.scale(Image.createImage("/res/item/win.png"),(int)(0.8333333*screenWidth),(int)(0.3125*screenHeight));

           // Traffic cars are about a tenth of the width and 5/32 of the height, 24 by 50 on a 240
           // by 320 screen.
           whiteCarImage = ImageLoader.scale(Image.createImage("/res/item/whitecar.png"),(int) (screenWidth*0.10416666666666669),(int)(screenHeight*.15625));

             message1Image=ImageLoader.scale(Image.createImage("/res/item/message1.png"),(int)(screenWidth*5/8.0),(int)(screenHeight*5/32.0));
           message2Image=ImageLoader.scale(Image.createImage("/res/item/message2.png"),(int)(screenWidth*5/8.0),(int)(screenHeight*5/32.0));
           sideCarImage = ImageLoader.scale(Image.createImage("/res/item/whitecar1.png"),(int) (screenWidth*0.10416666666666669),(int)(screenHeight*.15625));

         // Stretched to the full screen and drawn centred as the background of the score screen.
         scoreImage=ImageLoader.scale(Image.createImage("/res/item/score.png"),screenWidth,screenHeight);
         pauseImage=ImageLoader.scale(Image.createImage("/res/item/pause.png"),(int)(0.8333333*screenWidth),(int)(0.3125*screenHeight));

         ImageLoader.scale(Image.createImage("/res/item/left.png"),(int)(0.16666666666*screenWidth),(int )(0.125*screenHeight));

          ImageLoader.scale(Image.createImage("/res/item/right.png"),(int)(0.16666666666*screenWidth),(int )(0.125*screenHeight));

         // The sizes of orangeCarImage and birdImage are handed to the CarItem and ObstacleItem
         // objects in createSprites.
         orangeCarImage=ImageLoader.scale(Image.createImage("/res/item/orangecar.png"),(int)(screenWidth*0.09583333333333334),(int)(screenHeight*5/32.0));
         birdImage=ImageLoader.scale(Image.createImage("/res/item/bird.png"),(int)(screenWidth*0.10416666666666669),(int)(screenHeight*5/32.0));

        } catch (Exception e) {

        }

        // MenuScreen gets a square area cellSize pixels on each side.
        this.menuScreen.setSize(cellSize, cellSize);

        // Sprite sheets load outside the try above, each with its own catch. They and the item
        // arrays must exist before createSprites slices the sheets and sizes the items.
        loadCarImage();
        loadSparkleImage();
        loadRollingImage();
        loadTargetImage();
        loadSmoke1Image();
        loadSmokeImage();
        initCars();
        initObstacles();
        createSprites();


       // The spawner starts only after the images and sprites above are built.
       this.trafficSpawner.init();
             this.trafficSpawner.start();


     this.screenFitted = true;
    }
    /**
     * Builds carCount fresh CarItem objects; createSprites later sizes them and resetGame places
     * them.
     */
    private void initCars() {
        this.cars = new CarItem[carCount];
        for (int i = 0; i < carCount; i++) {
            this.cars[i] = new CarItem();
        }
    }
      private void initObstacles() {
        this.obstacles = new ObstacleItem[obstacleCount];
        for (int i = 0; i < obstacleCount; i++) {
            this.obstacles[i] = new ObstacleItem();
        }

    }

       /**
        * Returns every flag, counter and position to the start of a race and reloads the best
        * score. It reads the sizes of playerCar, whiteCarSprite and targetCarSprite, so
        * createSprites must have run first.
        */
       final void resetGame() {
        isRunning = false;
        lost = false;
        showReadyPrompt = false;
        suspended = false;
        started = false;
       whiteCarDrawn = false;
       steerLeft = false;
       steerRight = false;
       flagA = false;
       hasScored= false;
       showResults = false;
       won = false;
       // whiteCarDrawn and started end this method true, overriding the false set just above.
       timerRunning = true;
        whiteCarDrawn = true;
        sideCarActive = true;
        targetLocked = true;
        this.started = true;

        this.readyTicks = 0;
        this.score=0;
        this.resultFrames = 0;
         this.resultDelay = 0;

        // The race opens on the start prompt: paint keeps traffic at 0 and isRunning false until a
        // touch or key -5 clears the prompt and shows the ready prompt.
        this.showStartPrompt = true;
        this.frameIndex = 0;
        playerVisible = true;
        showTarget = true;
        blinkFlag = false;

       // The spawner is reset and then cleared, so no traffic carries over from the previous race.
       this.trafficSpawner.reset();
       this.trafficSpawner.clear();
        targetDrawn = true;
        obstacleHit = false;
        carHit = false;
        sideCarHitCar = false;

           smokeActive = true;
        birdActive = true;

        raceTime = 0;
        playerVisible = true;
        damageFlag = false;
        menuIndex = 1;
        // Health and the bar outline both start at half the screen width. On 240 px that is 120
        // with healthSegment 24, so the bar shows five sections.
        health = 2*screenWidth / 4;
        healthSegment = this.health / 5;
        healthBarWidth = 2*screenWidth / 4;

        targetCarSprite.setVisible(true);

        this.blinkTick = true;
        // Traffic stays halted until paint finds the start prompt gone and sets the speed to 8.
        TrafficSpawner.trafficSpeed = 0;


       // The frame timer is created on the first reset only and keeps running across later races.
       if(this.gameTimer == null){
            this.gameTimer = new Timer();
            this.gameTimer.schedule(new FrameTask(this), 100L, 60L);
       }

       // The player starts three eighths of the way across plus a sixth of its frame width, and
       // three car heights above the bottom less hudOffset. On 240 by 320 with a 33 by 50 frame
       // that is x 90+5 = 95 and y 320-15-150 = 155.
       playerX =(3* screenWidth/8)+ (this.playerCar.getWidth()/6);
        playerY = screenHeight-hudOffset-(3*playerCar.getHeight());
        playerCar.getWidth();
           playerCar.getHeight();
           whiteCarX =(3* screenWidth/8)+(playerCar.getWidth()/6);
         // The white car begins three of its heights above the top, in the player's start lane, so
         // it scrolls in from off screen.
         whiteCarY = 0-(3* whiteCarSprite.getHeight());
         // The side car starts near the right edge, three white-car widths in and one height above
         // the screen.
         sideCarX =screenWidth-(3* whiteCarSprite.getWidth());
        sideCarY = 0-whiteCarSprite.getHeight();
          // The target and all eight lanes share one start: the player's lane, two target heights
          // above the top edge.
          targetX = (3* screenWidth/8)+(playerCar.getWidth()/6);
     targetY = 0-(2*targetCarSprite.getHeight());
       lane2X =(3* screenWidth/8)+(playerCar.getWidth()/6);
       lane2Y = 0-(2* targetCarSprite.getHeight());
        lane3X =  (3* screenWidth/8)+(playerCar.getWidth()/6);
        lane3Y =  0-(2* targetCarSprite.getHeight());
        lane1X =  (3* screenWidth/8)+(playerCar.getWidth()/6);
        lane1Y =  0-(2* targetCarSprite.getHeight());
        lane4X = (3* screenWidth/8)+(playerCar.getWidth()/6);
       lane4Y =0-(2*targetCarSprite.getHeight());
      lane5X =  (3* screenWidth/8)+(playerCar.getWidth()/6);
       lane5Y = 0-(2* targetCarSprite.getHeight());
      lane6X = (3* screenWidth/8)+(playerCar.getWidth()/6);
       lane6Y = 0-(2* targetCarSprite.getHeight());
       lane7X =(3* screenWidth/8)+(playerCar.getWidth()/6);
       lane7Y = 0-(2* targetCarSprite.getHeight());
        lane8X = (3* screenWidth/8)+(playerCar.getWidth()/6);
       lane8Y = 0-(2* targetCarSprite.getHeight());
       // The rolling car starts a fifteenth of the width left of the player and one target height
       // above it; paint returns it here after each rolling pass.
       rollingCarX = playerX - screenWidth/15;
       rollingCarY = playerY - targetCarSprite.getHeight();


        // Each car and obstacle is reset and placed anew for the race.
        for (int i = 0; i < carCount; i++)
        {

    this.cars[i].reset();
            this.cars[i].place();

        }
         for (int i = 0; i < obstacleCount; i++) {
          this.obstacles[i].reset();
            this.obstacles[i].place();

        }
   // An empty stored value means there is no best score yet, which counts as 0.
   bestScoreText = ScoreStore.load("MAXscore");
        if (bestScoreText.length() == 0) {
            bestScore = 0;
        } else {
            // The text is read as a double: "5.0" as the race's end saves it, or "5" alike.
            // Text that does not parse leaves bestScore at whatever it already held; the catch
            // swallows the error.
            try {
                bestScore = Double.parseDouble(bestScoreText);
            } catch (Exception e) {

            }
        }


}


    /**
     * Hiding the canvas stops the game and sets the pause, so on return paint shows the pause
     * image until the player resumes.
     */
    public final void hideNotify() {
      super.hideNotify();
        isRunning = false;
        suspended = true ;
}


       /**
        * Scales the crash sheet to three frame widths across, each about 5/12 of the screen width
        * and 0.303 of its height; createSprites cuts it into thirds.
        */
       private static void loadSparkleImage() {
        try {

            int w =(int)(screenWidth*0.4166666666666667);

            int h = (int)(screenHeight*0.303125);
            sparkleImage = ImageLoader.scale(Image.createImage("/res/item/sparkle.png"),w * 3, h);
        } catch (Exception e) {

        }
    }

            /**
             * Ten frames side by side, cut into tenths by createSprites for the rolling car that
             * plays after each score.
             */
            private static void loadRollingImage() {
        try {

            int w =(int)(screenWidth*0.125*1.1);
            int h = (int)(screenHeight*0.15625);

            rollingCarImage = ImageLoader.scale(Image.createImage("/res/item/car-rolling.png"),w * 10, h);
        } catch (Exception e) {

        }
    }


        /**
         * Four target-car frames side by side; createSprites cuts the sheet into quarters and the
         * paint stages choose frames 0, 1 or 2.
         */
        private void loadTargetImage() {

        try {

            int w =(int)(screenWidth*0.08333333333333331*1.5);
            int h = (int)(screenHeight*0.128125);
            targetCarImage=ImageLoader.scale(Image.createImage("/res/item/TargetCar.png"), w *4, h);
        } catch (Exception e) {

        }
    }

      /**
       * Player sheet of three frames, shown as 0, 1 and 2 for straight, right and left steering;
       * each frame is 0.1375 of the width, 33 px on a 240 px screen.
       */
      private static void loadCarImage() {
        try {

            int w =(int)(screenWidth*0.1375);
            int h = (int)(screenHeight*0.15625);
            playerCarImage=ImageLoader.scale(Image.createImage("/res/item/car.png"),w * 3, h);
        } catch (Exception e) {

        }
    }


    private static void loadSmokeImage() {
        try {
            int w =(int)(screenWidth*0.125);
            int h = (int)(screenHeight*0.1875);
            ImageLoader.scale(Image.createImage("/res/item/smoke.png"),w * 4, h);

        } catch (Exception e) {
        }
    }
    private void loadSmoke1Image() {
        try {

            int w =(int)(screenWidth*0.20833333333333337);
            int h = (int)(screenHeight*0.3125);
           ImageLoader.scale(Image.createImage("/res/item/smoke1.png"),w * 5, h);

        } catch (Exception e) {
        }
    }

  /**
   * Cuts each sheet into frames by dividing its width by the frame count. A null image from a load
   * that threw makes the Sprite constructor throw, so the loaders must have succeeded.
   */
  private void createSprites() {
       System.out.println("createspritecalled");
      playerCar = new Sprite(playerCarImage, playerCarImage.getWidth() /3 , playerCarImage.getHeight());
      playerCar.setFrameSequence(playerFrames);
      spareCar = new Sprite(playerCarImage, playerCarImage.getWidth() / 3 , playerCarImage.getHeight());
      spareCar.setFrameSequence(playerFrames);
      // The crash sparkle reuses the player's three-frame sequence, because its sheet also has
      // three frames.
      crashEffect = new Sprite(sparkleImage, sparkleImage.getWidth() / 3, sparkleImage.getHeight());
      crashEffect.setFrameSequence(playerFrames);
      whiteCarSprite = new Sprite(whiteCarImage);
      sideCarSprite = new Sprite(sideCarImage);

      // Target-car sprite with four frames, of which the paint stages use 0, 1 and 2.
      targetCarSprite = new Sprite(targetCarImage, targetCarImage.getWidth() / 4,targetCarImage.getHeight());
      new Sprite(targetCarImage, targetCarImage.getWidth() / 4,targetCarImage.getHeight());
      new Sprite(targetCarImage, targetCarImage.getWidth() / 4,targetCarImage.getHeight());
      rollingCarSprite = new Sprite(rollingCarImage, rollingCarImage.getWidth() / 10, rollingCarImage.getHeight());
      rollingCarSprite.setFrameSequence(rollingFrames);

        // Each item takes its collision size from the matching image: cars from orangeCarImage,
        // obstacles from birdImage.
        for (int i = 0; i < carCount; i++) {
            this.cars[i].setSize(orangeCarImage.getWidth(), orangeCarImage.getHeight());

        }
        for (int i = 0; i < obstacleCount; i++) {
            this.obstacles[i].setSize(birdImage.getWidth(), birdImage.getHeight());

        }
  }

  /**
   * Pauses, then asks the platform to open UiLayout.bottomAdUrl. platformRequest can throw; the
   * catch drops the exception and the game stays paused.
   */
  private void openBottomAd(){
        try {
              suspended = true;

            this.midlet.platformRequest(UiLayout.bottomAdUrl);

        } catch (Exception exception) {
        }

  }
   /**
    * Same as openBottomAd for UiLayout.topAdUrl, but it also clears isRunning before the request.
    */
   private void openTopAd(){
        isRunning = false;
        suspended = true ;
        try {

            this.midlet.platformRequest(UiLayout.topAdUrl);

        } catch (Exception exception) {
        }

  }

        /**
         * Draws one frame and also runs one game step. Collision checks, movement, raceTime
         * counting, win and loss checks and result handling all happen here, so the game advances
         * only as fast as paints arrive.
         */
        public final void paint(Graphics graphics) {
         // When the canvas size no longer matches ScreenSize, paint shows only this warning, laid
         // out with the real canvas size, and the game stops.
         if (!screenFitted) {
                isRunning = false;


                int screenWidth = getWidth();
                int screenHeight = getHeight();
                graphics.setColor(25,25,25);
                graphics.fillRect(0, 0, screenWidth,screenHeight);
                graphics.setColor(255,255,255);
                graphics.drawString("screen orientation change",screenWidth/2,55,Graphics.HCENTER |Graphics.TOP);
                graphics.drawString("is not supported",screenWidth/2,75,Graphics.HCENTER |Graphics.TOP);
                graphics.drawString("Please switch back to",screenWidth/2,95,Graphics.HCENTER |Graphics.TOP);
                graphics.drawString("previous screen orientation",screenWidth/2,115,Graphics.HCENTER |Graphics.TOP);
                return;

        }



        // White background first; the spawner then draws the road and traffic beneath all other
        // layers.
        graphics.setColor(255,255,255);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        trafficSpawner.draw(graphics);

        // Resets the clip to the full screen for the layers that follow.
        graphics.setClip(0,0, screenWidth, screenHeight);
         graphics.setColor(255,255,255);
        if(currentState==gameState)
        {
               this.trafficSpawner.draw(graphics);
            // While the start prompt shows, traffic is held at 0, the game does not run, and the
            // two messages and the touch hint are drawn. Once it is gone, each paint sets traffic
            // speed to 8, and later steps in the same paint may set it back to 0.
            if (showStartPrompt) {

                 if (showStartPrompt) {
                 graphics.setColor(255,0,0);
                 graphics.drawString("Touch or press ok ", (screenWidth / 2), 50-UiLayout.layoutOffset+message2Image.getHeight(),Graphics.HCENTER |Graphics.TOP);
                 graphics.drawString(" to continue", (screenWidth / 2), 50-UiLayout.layoutOffset+message2Image.getHeight()+hudFont.getHeight(),Graphics.HCENTER |Graphics.TOP);

                }
                 // The ready prompt never shows together with the start prompt.
                 showReadyPrompt = false;

                isRunning = false;
                TrafficSpawner.trafficSpeed = 0;
                graphics.drawImage(message1Image, screenWidth/6, (50-UiLayout.layoutOffset), Graphics.TOP | Graphics.LEFT);
                   graphics.drawImage(message2Image, screenWidth/6,(screenHeight/3+message2Image.getHeight()), Graphics.TOP | Graphics.LEFT);


           } else
                TrafficSpawner.trafficSpeed = 8;
            // The ready prompt stays up until tickReadyPrompt has counted 15 calls; until then the
            // check below does not set isRunning.
            if (showReadyPrompt) {
                graphics.drawImage(readyImage, screenWidth/2,screenHeight/2, Graphics.HCENTER | Graphics.VCENTER);

            }
            // Paused and not won: stop the game and draw the pause image. A lost race can still
            // show the pause image here.
            if (suspended && !won) {
                isRunning = false;
                blinkFlag = false;
                graphics.drawImage(pauseImage, screenWidth/2,(screenHeight/2-(pauseImage.getHeight()/2)), Graphics.HCENTER | Graphics.VCENTER);
            }
            else if(!suspended && !won&& !lost&&!showStartPrompt&&!showReadyPrompt)
            {
                // isRunning comes back on any paint where no pause, win, loss or prompt holds, for
                // example right after resuming.
                isRunning = true;
            }

            // Result sequence: 20 paints show the game-over image and call checkRateMe each time.
            // Then 20 more paints wait, switching to the menu if MenuScreen.pendingAction is set;
            // otherwise the score screen follows.
            if (lost) {
               if (this.resultFrames <20) {
                isRunning = false;
            graphics.drawImage(gameOverImage, screenWidth/2,screenHeight/3,Graphics.HCENTER |Graphics.VCENTER);
                this.midlet.checkRateMe();
                 this.resultFrames++;
                } else if (this.resultDelay < 20) {
                    this.resultDelay++;
                     if (MenuScreen.pendingAction != null) {
                    currentState = menuState;
                        }
                } else {
                    showResults = true;

                }
            } else if (won) {
                // A win runs the same 20-plus-20 paint sequence with the win image centred,
                // without checkRateMe.
                if (this.resultFrames < 20) {
                    isRunning = false;
                   graphics.drawImage(winImage,screenWidth/2,screenHeight/2,Graphics.HCENTER |Graphics.VCENTER);
                    this.resultFrames++;
                } else if (this.resultDelay < 20) {
                    this.resultDelay++;
                     if (MenuScreen.pendingAction != null) {
                    currentState = menuState;
                        }

                } else {
                    showResults = true;

                }
            }

            // Score screen: a score above the stored best replaces it and is saved under
            // "MAXscore" as the text of the double, e.g. "9.0". The selection then moves to the
            // top banner and the pause is cleared.
            if (showResults) {


                isRunning = false;
                if (score > bestScore) {
                    bestScore = score;
                    ScoreStore.save("MAXscore", ""+bestScore);
                }

                isRunning = false;
               suspended=false;
                menuIndex = 0;


          graphics.drawImage(scoreImage,screenWidth/2,screenHeight/2,Graphics.HCENTER |Graphics.VCENTER);

                graphics.setFont(hudFont);

                graphics.setColor(255,255,255);
                // The best score and the current score are written in two rows, three font heights
                // right of centre; the second row is half a pause-image height lower.
                graphics.drawString(""+bestScore+"", (screenWidth / 2+(hudFont.getHeight()*3)), (screenHeight/3-(hudFont.getHeight()/3)),Graphics.HCENTER |Graphics.TOP);
                graphics.drawString(""+score+"", (screenWidth / 2+(hudFont.getHeight()*3)), (screenHeight/3-(hudFont.getHeight()/3))+(pauseImage.getHeight()/2),Graphics.HCENTER |Graphics.TOP);

            }




          // The gameplay step below runs only on paints that begin with isRunning true. Flags it
          // changes, such as isRunning cleared by drawHud, do not stop the current pass.
          if(isRunning)
            {
                showReadyPrompt = false;
                if (isRunning && playerVisible) {
                                  playerCar.setFrame(frameIndex);
                    playerCar.setPosition(playerX, playerY);
                    playerCar.paint(graphics);

            }
                // Steering left picks frame 2 and moves the car only while traffic moves; the
                // outer if governs the inner if, not a block.
                if (steerLeft)
                    if(  TrafficSpawner.trafficSpeed>0)
                {
                    frameIndex = 2;
                    playerCar.setFrame(frameIndex);
                    steerPlayer();
                }
                // Steering right picks frame 1 and paints the player a second time at its old x
                // before moving it.
                if (steerRight)
                    if(TrafficSpawner.trafficSpeed>0)
                        {
                    frameIndex = 1;
                    playerCar.setFrame(frameIndex);
                    playerCar.setPosition(playerX, playerY);
                    playerCar.paint(graphics);
                            steerPlayer();
                }

                if (won || lost) {
                    playerVisible = false;
                } else {
                    playerVisible = true;

                }

                // collision checks for the current stage of the race
                if (raceTime > 0 && raceTime < 300) {
                    handleObstacleCollisions(graphics);
                    handleWhiteCarHit(graphics);
                    handleObstacleHit(graphics);
                }

                // Windows use strict bounds on both sides, so at exactly 300, 600 and the other
                // boundaries no stage runs its checks. A target touch adds one point; hasScored
                // then hides the target later in this paint, and a hidden sprite does not collide,
                // so scoring stops until the rolling pass ends.
                if (raceTime > 300 && raceTime < 600) {
                    if (playerCar.collidesWith(targetCarSprite, true)) {
                        hasScored = true;
                        score++;

                    }
                }

                // Traffic-car stage: the player's hits on the cars and the side car cost health,
                // and the side car can bump cars[0].
                if (raceTime > 600 && raceTime < 900) {
                    handleCarCollisions(graphics);
                   handlePlayerSideHit(graphics);
                    handleSideCarHitCar(graphics);
                   }
                // checkTargetHit does the same scoring test as the inline checks in the other
                // target stages.
                if (raceTime > 900 && raceTime < 1300) {
                    checkTargetHit();
                }

                if (raceTime > 1300 && raceTime < 1800) {
                    handleWhiteCarHit(graphics);
                    handleCarCollisions(graphics);
                    handleWhiteCarHitCar(graphics);
                }
                if (raceTime > 1800 && raceTime < 2000) {
                if (playerCar.collidesWith(targetCarSprite, true)) {
                        hasScored = true;
                        score++;
                        targetCarSprite.getHeight();
                    }
                }

                if (raceTime > 2000 && raceTime < 2300) {
                    handleCarCollisions(graphics);
                   handlePlayerSideHit(graphics);
                    handleSideCarHitCar(graphics);
                  }


                if (raceTime > 2300 && raceTime < 2600) {
                    if (playerCar.collidesWith(targetCarSprite, true)) {
                        hasScored = true;
                        score++;

                    }
                }
                if (raceTime > 2600 && raceTime < 2900) {
                    handleObstacleCollisions(graphics);
                }
                if (raceTime > 2900 && raceTime < 3200) {
                    if (playerCar.collidesWith(targetCarSprite, true)) {
                        hasScored = true;
                        score++;
                        targetCarSprite.getHeight();
                    }

                }
                if (raceTime > 3200 && raceTime < 3500) {

                  handleCarCollisions(graphics);

                }
                if (raceTime > 3500 && raceTime < 3800) {
                    if (playerCar.collidesWith(targetCarSprite, true)) {
                        hasScored = true;
                        score++;
                        targetCarSprite.getHeight();
                    }

                }
                if (raceTime > 3800 && raceTime < 4100) {
                    handleObstacleCollisions(graphics);
                }
                if (raceTime > 4100 && raceTime < 4300) {
                    if (playerCar.collidesWith(targetCarSprite, true)) {
                        hasScored = true;
                        score++;
                    }

                }
                if (raceTime > 4300 && raceTime < 4800) {
                  handleWhiteCarHit(graphics);
                    handleCarCollisions(graphics);
                   handleWhiteCarHitCar(graphics);
                }
                if (raceTime > 4800 && raceTime < 5000) {
                    if (playerCar.collidesWith(targetCarSprite, true)) {
                        hasScored = true;
                        score++;
                        targetCarSprite.getHeight();
                    }
                }
                if (raceTime > 5000 && raceTime < 5200) {
                    handleObstacleCollisions(graphics);
                   handleWhiteCarHit(graphics);
                    handleObstacleHit(graphics);
                }
                if (raceTime > 5200 && raceTime < 5500) {
                  if (playerCar.collidesWith(targetCarSprite, true)) {
                        hasScored = true;
                        score++;
                        targetCarSprite.getHeight();
                    }
                }
                if (raceTime > 5500 && raceTime < 5800) {
                    handleCarCollisions(graphics);
                   handlePlayerSideHit(graphics);
                    handleSideCarHitCar(graphics);
                }
                if (raceTime > 5800 && raceTime < 6000) {
                    checkTargetHit();
                }

                // With traffic stopped, steering is dropped, so the car does not keep turning when
                // traffic resumes.
                if(TrafficSpawner.trafficSpeed==0)
                {
                    steerLeft=false;
                    steerRight=false;

                }
                 if(lost||won)
                  TrafficSpawner.trafficSpeed=0;

                       // raceTime goes up by one after the checks, so the drawing chain below sees
                       // the new value. For example, checks at 299 run the first stage, then
                       // drawing at 300 matches no window and falls to the final else.
                       if(isRunning && timerRunning)
                   {
                         raceTime++;
                   }
            // drawing for the current stage of the race
            if (raceTime > 0 && raceTime < 300) {
                // moveWhiteCar runs here and again inside drawWhiteCar when that draws, so the
                // white car moves twice per paint in this stage.
                drawWhiteCar(graphics);
                moveWhiteCar();
                drawObstacles(graphics);
            } else if (raceTime > 300 && raceTime < 600) {
                // The target shows frame 0 at targetX/targetY and moves down 5 px per paint until
                // it reaches the screen height, where it stops.
                if (isRunning && targetDrawn ) {
                    targetCarSprite.setFrame(0);
                    targetCarSprite.setPosition(targetX, targetY);
                    targetCarSprite.paint(graphics);
                }
                if (lost) {
                    targetDrawn = false;
                }
                else
                    targetDrawn = true;
                System.out.println("y123:" +targetY);
                if (targetY < (screenHeight)) {
                    targetY += 5;
                }
                if (targetY < (screenHeight+targetCarSprite.getHeight())) {
                    playerCar.setVisible(true);
                }
            } else if (raceTime > 600 && raceTime < 900) {
                if(isRunning)
                {
                // The side car advances twice per paint here: once inside drawSideCar and once in
                // moveSideCar.
                drawSideCar(graphics);
                }
                moveSideCar();
                drawCars(graphics);
            } else if (raceTime > 900 && raceTime < 1300) {

                 // drawTarget shows frame 1 at lane2 while blinkTick holds, and moveTarget moves
                 // lane2 down 5 px per paint.
                 if(isRunning)
                {
                drawTarget(graphics);
                 }
                moveTarget();
            } else if (raceTime > 1300 && raceTime < 1800) {
              if(isRunning)
                {
                drawWhiteCar(graphics);
                moveWhiteCar();
                drawCars(graphics);
              }
            } else if (raceTime > 1800 && raceTime < 2000) {
               if(isRunning)
                {
             // This stage shows frame 2 at lane3 and moves it down 5 px per paint.
             targetCarSprite.setFrame(2);
                targetCarSprite.setPosition(lane3X, lane3Y);
                targetCarSprite.paint(graphics);
                }
                if (lane3Y < screenHeight) {
                    lane3Y += 5;

                }
            } else if (raceTime > 2000 && raceTime < 2300) {

                // drawSideCar checks isRunning itself, so this stage draws without an outer check.
                drawSideCar(graphics);
                moveSideCar();
                drawCars(graphics);
            } else if (raceTime > 2300 && raceTime < 2600) {
                 if(isRunning)
                {
                // Frame 0 at lane1; targetDrawn is cleared while the race is lost.
                if (isRunning && targetDrawn ) {
                    targetCarSprite.setFrame(0);

                   targetCarSprite.setPosition(lane1X, lane1Y);
                    targetCarSprite.paint(graphics);
                }
                if (lost) {
                    targetDrawn = false;
                }
                else
                    targetDrawn = true;
                System.out.println("y123:" +targetY);
                if (lane1Y < (screenHeight)) {
                    lane1Y += 5;
                }
                if (lane1Y < (screenHeight+targetCarSprite.getHeight())) {
                    playerCar.setVisible(true);
                }
            }}
             else if (raceTime > 2600 && raceTime < 2900) {
                // Obstacles only; their collision checks run in the matching stage above.
                drawObstacles(graphics);
            } else if (raceTime > 2900 && raceTime < 3200) {
             if(isRunning)
                {
                // Frame 1 at lane4 while blinkTick holds; blinkTick is cleared only when the race
                // is lost.
                if (isRunning && blinkTick) {
                    targetCarSprite.setFrame(1);
                    targetCarSprite.setPosition(lane4X, lane4Y);
                    targetCarSprite.paint(graphics);
                }
                if (lost) {
                    blinkTick = false;
                }
                else
                    blinkTick = true;
                if (lane4Y < screenHeight) {
                    lane4Y += 5;
                }
            }}
                else if (raceTime > 3200 && raceTime < 3500) {

                drawCars(graphics);
            }
                    else if(raceTime > 3500 && raceTime < 3800) {
             if(isRunning)
                {
                    // Frame 2 at lane5, drawn on each running paint of this stage.
                    targetCarSprite.setFrame(2);
                    targetCarSprite.setPosition(lane5X, lane5Y);
                    targetCarSprite.paint(graphics);
                if (lane5Y < screenHeight) {
                    lane5Y += 5;
                }
            }}
                else if (raceTime > 3800 && raceTime < 4100) {
                drawObstacles(graphics);
            }
                      else if (raceTime > 4100 && raceTime < 4300) {
                 if(isRunning)
                {
                // Frame 0 at lane6, following the same pattern as the lane1 stage.
                if (isRunning && targetDrawn ) {
                    targetCarSprite.setFrame(0);
                    targetCarSprite.setPosition(lane6X, lane6Y);
                    targetCarSprite.paint(graphics);
                }
                if (lost) {
                    targetDrawn = false;
                }
                else
                    targetDrawn = true;
                if (lane6Y < screenHeight) {
                    lane6Y += 5;
                }
                if (lane6Y < (screenHeight+targetCarSprite.getHeight())) {
                    playerCar.setVisible(true);
                }
            }}
                             else if (raceTime > 4300 && raceTime < 4800) {
                // The white car returns with the traffic cars and again moves twice per paint, as
                // in the first stage.
                drawWhiteCar(graphics);
                moveWhiteCar();
                drawCars(graphics);
            }

                               else if (raceTime > 4800 && raceTime < 5000) {
                  if(isRunning)
                {
                  if (isRunning && blinkTick) {

                    // Frame 1 at lane7.
                    targetCarSprite.setFrame(1);
                    targetCarSprite.setPosition(lane7X, lane7Y);
                    targetCarSprite.paint(graphics);
                }
                if (lost) {
                    blinkTick = false;
                }
                else
                    blinkTick = true;
                System.out.println("y123:" +targetY);
                if (lane7Y < screenHeight) {
                    lane7Y += 5;
                }
            }}


                               else if (raceTime > 5000 && raceTime < 5200) {
                drawObstacles(graphics);
                    drawWhiteCar(graphics);
                    moveWhiteCar();

            }

                                else if(raceTime >5200 && raceTime < 5500) {
                 if(isRunning)
                {
                    // Frame 2 at lane8.
                    targetCarSprite.setFrame(2);
                   targetCarSprite.setPosition(lane8X, lane8Y);
                  targetCarSprite.paint(graphics);
                if (lane8Y < screenHeight) {
                    lane8Y += 5;
                }
            }}
                                else if(raceTime > 5500 && raceTime < 5800){
                                 drawCars(graphics);
                drawSideCar(graphics);
                moveSideCar();
                                }
                                else if( raceTime > 5800 && raceTime < 6000 ){
                                  if(isRunning)
                                  {
                                drawTarget(graphics);
                                moveTarget();
                                  }
                                }
            else {
                // Outside every window, a finished race stops raceTime from counting further.
                if (lost || won) {
                    timerRunning=false;
                }
            }


                // The running score is shown at the top left, in the health bar's row, until the
                // race ends.
                if (showTarget && !lost &&!won) {


                 graphics.setFont(hudFont);
                 graphics.setColor(255,0,0);
                  graphics.drawString("Target :"+score+"", 0,(50-hudOffset+10),Graphics.TOP | Graphics.LEFT);

          }
                // While hasScored holds, traffic is held at zero on every paint and the rolling car
                // climbs from the player, rolling through its frames.
                if(hasScored)
                {
                    TrafficSpawner.trafficSpeed=0;
                    targetCarSprite.setVisible(false);
                    rollingCarSprite.setPosition(rollingCarX, rollingCarY);
                    rollingCarSprite.paint(graphics);
                    rollingCarSprite.nextFrame();
                    // Inside the screen band the step is +5, then -3 and -5, a net 3 px up; at or
                    // above the top edge it is 8 px up. For example, from y 114 the car reaches 0
                    // after 38 paints and, being 50 px tall, passes -50 after 7 more.
                    if(rollingCarY>0&&rollingCarY<screenHeight+rollingCarSprite.getHeight())
                    {
                      rollingCarY=rollingCarY+5;
                    }
               rollingCarY=rollingCarY-3;
                    rollingCarY=rollingCarY-5;
                    // Once it has passed the top edge and the race goes on, the target car shows
                    // again and the rolled car waits above the player, as resetGame places it.
                    if(rollingCarY<-rollingCarSprite.getHeight())
                    {
                        // Clearing hasScored lets the next target touch score again.
                        hasScored=false;
                        targetCarSprite.setVisible(true);
                        rollingCarX = playerX - screenWidth/15;
                        rollingCarY = playerY - targetCarSprite.getHeight();
                    }
                }
              // drawHud also decides loss and win for this paint.
              drawHud(graphics);

                if(this.birdHit)
                    whiteCarSprite.setVisible(false);
                else
                    whiteCarSprite.setVisible(true);
                if(this.obstacleHit)
                    obstacles[0].sprite.setVisible(false);

                else
                    obstacles[0].sprite.setVisible(true);
                // carHit is cleared only by resetGame, so after the first hit on a traffic car the
                // side car stays hidden, and so does not collide, for the rest of the race.
                if(this.carHit)
                    sideCarSprite.setVisible(false);
                else
                    sideCarSprite.setVisible(true);
                if(this.sideCarHitCar)
                    cars[0].sprite.setVisible(false);
                else
                    cars[0].sprite.setVisible(true);

                 // This second assignment overrides the birdHit one above, so on each paint
                 // whiteCarSprite's visibility follows whiteCarHitCar alone.
                 if(this.whiteCarHitCar)
                    whiteCarSprite.setVisible(false);
                else
                    whiteCarSprite.setVisible(true);
                 // This overrides the sideCarHitCar assignment above, so cars[0] visibility follows
                 // whiteCarHit alone.
                 if(this.whiteCarHit)
                    cars[0].sprite.setVisible(false);
                else
                    cars[0].sprite.setVisible(true);

                  // Last word on obstacles[0] visibility, overriding the obstacleHit choice above:
                  // it is hidden only while the player overlaps it and it is wider than half the
                  // screen.
                  if(playerCar.collidesWith(this.obstacles[0].sprite, true)&&obstacles[0].sprite.getWidth()>(screenWidth/2))
                        obstacles[0].sprite.setVisible(false);
                    else
                    obstacles[0].sprite.setVisible(true);
           }

               RacingCanvas  rcm=this ;

               // Banner highlight and banners; any exception while drawing them is swallowed, so
               // the rest of paint still runs.
               try
                {
                      // Selection 0 underlines the top banner with a 2 px yellow bar at its lower
                      // edge.
                      if(menuIndex==0) {
                          graphics.setColor(246,234,46);
                 graphics.fillRect(0,50-UiLayout.layoutOffset,UiLayout.adBannerImage.getWidth(),2);
                }
                 // Selection menuSize+1 fills the bottom banner area in yellow, starting 2 px
                 // above where the banner is drawn, before the banner image covers it.
                 if(menuIndex==menuSize+1) {
                          graphics.setColor(246,234,46);
                         graphics.fillRect(0, screenHeight-50-2+UiLayout.layoutOffset,UiLayout.buttonImage.getWidth(),UiLayout.buttonImage.getHeight());
                 }

                  if( menuEnabled[0]){
                   // Anchored by its bottom edge at y 50 minus layoutOffset, so with an offset of
                   // 0 the 50 px image sits at the very top.
                   graphics.drawImage(UiLayout.buttonImage,0,50-UiLayout.layoutOffset,Graphics.LEFT | Graphics.BOTTOM);
                  }

                  if( menuEnabled[1]){
                  graphics.drawImage(UiLayout.adBannerImage,0,screenHeight-50+UiLayout.layoutOffset,Graphics.TOP | Graphics.LEFT);
                  }
                        }
                  catch(Exception e)
                  {

                  }
              // The exit icon sits in the bottom-right corner, outside the try; pointerPressed
              // uses the same corner as the exit touch area.
              graphics.drawImage(ImageLoader.exitImage,screenWidth-ImageLoader.exitImage.getWidth(), screenHeight-ImageLoader.exitImage.getHeight(), Graphics.TOP | Graphics.LEFT);
       }
         else if( currentState==menuState)
         {
             // In menu state MenuScreen draws everything over the road.
             menuScreen.draw(graphics);
         }
    }

    /**
     * Draws each car item, but only while running.
     */
    private void drawCars(Graphics g) {
        if (isRunning) {
            for (int i = 0; i < carCount; i++) {
                cars[i].draw(g);
        }
        }
    }
    /**
     * Shows target frame 1 at lane2 while blinkTick holds; once the race is lost blinkTick turns
     * off, and the next call draws nothing.
     */
    private void drawTarget(Graphics g) {
         if (isRunning && blinkTick) {
                targetCarSprite.setFrame(1);
                targetCarSprite.setPosition(lane2X, lane2Y);
                targetCarSprite.paint(g);
            }
            if (lost) {
                blinkTick = false;
            } else {
                blinkTick = true;
            }
    }

   private void drawObstacles(Graphics g) {
        if (isRunning) {
            for (int i = 0; i < obstacleCount; i++) {
                obstacles[i].draw(g);
            }
        }
    }
     /**
      * Moves playerX by a 24th of the width toward the held side, while traffic moves, stopping at
      * a margin. On 240 px the step is 10; left moves only while x > 11+20 = 31 and right only
      * while x < 240-16-48 = 176. Left wins if both flags are set.
      */
     private void steerPlayer() {

        if(this.steerLeft)
        {
            if (this.playerX > (0+ this.playerCar.getWidth()/3+(screenWidth/12))&&this.steerLeft) {
                if(TrafficSpawner.trafficSpeed>0)
                 this. playerX -=(this.screenWidth / 24);
            }
        }
        else
       if (this.steerRight&&(this.playerX < ((screenWidth- this.playerCar.getWidth()/2)-(this.screenWidth/5)))&&this.steerRight) {
           if(TrafficSpawner.trafficSpeed>0)
             this.playerX += this.screenWidth / 24;
         }
    }

     /**
      * Paints and advances the white car while running; whiteCarDrawn follows the end of the race,
      * so after a win or loss nothing is drawn from the next call on.
      */
     private void drawWhiteCar(Graphics g) {
            if (isRunning && whiteCarDrawn == true ) {
                whiteCarSprite.setPosition(whiteCarX, whiteCarY);
                whiteCarSprite.paint(g);
                moveWhiteCar();
            }
            if (lost||won) {
                whiteCarDrawn = false;
            } else {
                whiteCarDrawn = true;
            }
    }
     /**
      * A car collision clears sideCarActive, which skips one draw here before this method sets the
      * flag again, unless the race has ended.
      */
     private void drawSideCar(Graphics g) {
            if (isRunning && sideCarActive == true) {
                sideCarSprite.setPosition(sideCarX, sideCarY);
                sideCarSprite.paint(g);
                moveSideCar();
            }
            if (lost||won) {
                sideCarActive = false;
            } else {
                sideCarActive = true;
            }
    }
    /**
     * Moves the white car down a 48th of the width per call (5 px on 240) until it is one height
     * below the screen, then puts it back in the player's start lane, four heights above the top.
     */
    private void moveWhiteCar() {
        if (whiteCarY < (screenHeight + whiteCarSprite.getHeight())) {
            this.whiteCarY+= screenWidth / 48 ;

        } else {
            whiteCarX = (3* screenWidth/8)+(playerCar.getWidth()/6);
            whiteCarY = 0 - (4* whiteCarSprite.getHeight());
        }
    }
    /**
     * The side car falls by the same step until it is two heights below the screen, then re-enters
     * three heights above the top at an eighth of the width plus a sixth of the player's width,
     * left of where it first started.
     */
    private void moveSideCar() {
        if (sideCarY < (screenHeight + (2 * sideCarSprite.getHeight()))) {

            this.sideCarY+= screenWidth / 48 ;
        } else {
            sideCarY = 0 - (3 * sideCarSprite.getHeight());
            sideCarX = (screenWidth/8)+(playerCar.getWidth()/6);
        }
    }
     /**
      * lane2 falls 5 px per call and stops once it reaches the screen height.
      */
     private void moveTarget() {
        if (lane2Y < screenHeight) {
            this.lane2Y = this.lane2Y + 5;
        }
    }
      /**
       * Draws the health bar while the race runs and then, on every call, checks for a loss and a
       * win.
       */
      private void drawHud(Graphics g) {
        if (isRunning && !lost && !won) {

      // The bar starts at the middle of the screen at y 55 less hudOffset and is a 25th of the
      // screen height tall.
      int barY=50-hudOffset+5;
            int barX = screenWidth/2;

            // remaining health
            g.setColor(255,0,0);
            g.fillRect(barX, barY, health,(int)(screenHeight*(1/25.0)));

            // health bar border
            g.setColor(255,0,0);
            g.drawRect(barX, barY, healthBarWidth,(int)(screenHeight*(1/25.0)));

            // Divider lines every healthSegment pixels; 120/24 gives lines after sections 1 to 4.
            // healthSegment must be non-zero, which holds from a 10 px width upward (2*10/4 = 5,
            // 5/5 = 1).
            for (int i =1; i< (healthBarWidth / healthSegment ); i++) {
                g.setColor(0,0,0);
                g.drawRect((barX +(healthSegment*i)), barY, 0,(int)(screenHeight*(1/25.0)));
            }
        }
        // The race is lost when health is gone or raceTime passes 5500, whichever comes first.
        // Traffic is then zeroed and the target and sparkle are hidden.
        if (health <= 0||raceTime>5500) {
            lost = true;
            isRunning = false;
            crashEffect.setVisible(false);
            targetCarSprite.setVisible(false);
            TrafficSpawner.trafficSpeed=0;
        }
        // A win needs nine or more points with the rolling car above the top edge, which happens
        // only late in a rolling pass, so the ninth point wins once its car has rolled up.
        if (score>8&&(rollingCarY<0) )
        {
            won=true;
              isRunning = false;
            crashEffect.setVisible(false);
            targetCarSprite.setVisible(false);
             TrafficSpawner.trafficSpeed=0;
              steerLeft=false;
                       steerRight=false;
        }

    }
       /**
        * Requests a repaint and blocks until pending paints finish, so each call drives one game
        * step.
        */
       public final void refresh() {
        this.repaint();
        serviceRepaints();
    }
      /**
       * While the ready prompt shows, each call counts one tick; on the 15th the prompt clears,
       * the game starts and the count resets.
       */
      public final void tickReadyPrompt() {
        if (this.showReadyPrompt) {
            this.readyTicks++;
        }

        if (this.readyTicks == 15) {
            this.showReadyPrompt = false;
                isRunning = true;
            this.readyTicks = 0;
        }
    }

      /**
       * In game state, keys steer or move and act on the banner selection; in menu state they go
       * to MenuScreen. Nothing happens while the screen is not fitted.
       */
      protected final void keyPressed(int keyCode) {
        if (this.screenFitted) {
           if(currentState==gameState)
           {
                switch (keyCode) {
                case Canvas.KEY_NUM4:
                    steerLeft = true;
                    steerRight = false;
                    break;

                case Canvas.KEY_NUM6:
                    steerRight = true;
                    steerLeft = false;
                    break;

                // 102 and 104 steer like 4 and 6; pointerPressed sends both codes of each pair.
                case 102:
                    steerLeft = true;
                    steerRight = false;
                    break;

                case 104:
                    steerRight = true;
                    steerLeft = false;
                    break;

                // Decrements the selection. Any index other than menuSize pauses and menuSize
                // resumes; going below menuFirst wraps to menuLast, paused. With both banners, 1
                // goes to 0 (paused), then to 2 (paused).
                case -1:
                    this.menuIndex--;
                       if(this.menuIndex != this.menuSize){

                   this.suspended =true;
          }
                      if(this.menuIndex==this.menuSize)
            {
             this.suspended =false;
            }
                    if (this.menuIndex < this.menuFirst) {
                      this.suspended =true;
                      this.menuIndex = this.menuLast;
                    }
                    break;

                // Increments the selection under the same pause rules, wrapping past menuLast back
                // to menuFirst: 1 to 2 to 0.
                case -2:
                    this.menuIndex++;
                      if(this.menuIndex != this.menuSize){

                   this.suspended =true;
          }
                       if(this.menuIndex==this.menuSize)
            {
             this.suspended =false;
            }
                    if (this.menuIndex > this.menuLast) {
                      this.suspended =true;
                        this.menuIndex = this.menuFirst;
                    }


                    break;
                // -6 does nothing in game state.
                case -6:
                    break;

                // -7 stops the game and exits through the midlet.
                case -7:
                    isRunning = false;

                    this.midlet.exitGame();
                    break;

                // Acts on the current selection: index 0 (the top banner) calls openTopAd,
                // menuSize+1 (the bottom banner) calls openBottomAd, and menuSize dismisses the
                // start prompt in favour of the ready prompt.
                case -5:
                    if (this.menuIndex == 0) {
                        this.suspended = true;
                        isRunning = false;

                        this.openTopAd();
                    } else if (this.menuIndex == this.menuSize + 1) {
                        this.suspended = true;
                        isRunning = false;

                        this.openBottomAd();
                    } else if (this.menuIndex == this.menuSize) {
                        this.suspended = false;
                        showStartPrompt = false;
                        this.showReadyPrompt = true;
                    }
                    break;
                default:
                    break;
            }
           }
           else
           {
               // Any key in menu state goes to MenuScreen unchanged.
               menuScreen.handleKey(keyCode);
           }

        }
    }
       protected final void pointerDragged(int x, int y) {
       }

    /**
     * A touch on the bottom-right exit icon exits. Otherwise the touch unpauses, then is matched
     * in order to the top banner, the bottom banner, the start prompt, or a screen half for
     * steering while running. Touches are handled even when the screen is not fitted, but the
     * steering they forward then has no effect.
     */
    protected final void pointerPressed(int x, int y) {
        if(currentState==gameState)
        {
       if(x>screenWidth-ImageLoader.exitImage.getWidth()&&y>screenHeight-ImageLoader.exitImage.getHeight())
       {
        midlet.exitGame();

       }
        else
       {
           int layoutOffset = UiLayout.layoutOffset;
           int banHeight = UiLayout.adBannerImage.getHeight();
           this.suspended=false;


        // Each band is as tall as the banner image: y above it calls openTopAd, and y within that
        // height of the bottom calls openBottomAd.
        if (y < banHeight) {
             System.out.println("Top ADS");
             this.openTopAd();
        }
        else if(y >= screenHeight-banHeight)
        {
          System.out.println("Bottum ADS");
          this.openBottomAd();
        }
        else if(x < (screenWidth)&&x>0 &&(y >  banHeight-(layoutOffset)) && y < (screenHeight - banHeight+(layoutOffset)) && showStartPrompt  ){
        // While the start prompt shows, a touch anywhere between the banners replaces it with the
        // ready prompt.
        showStartPrompt = false;
        this.showReadyPrompt = true;
        }
        else if (x < (screenWidth/2)&&x>0&&(y < (screenHeight - banHeight+(layoutOffset))&& y > hudOffset &&isRunning)) {

          // The left half steers left and the right half right, only while running and below
          // hudOffset; both codes of the pair go through keyPressed.
          keyPressed(Canvas.KEY_NUM4);
           keyPressed(102);

                } else if (x < screenWidth&&x>(screenWidth/2)&&(y < (screenHeight -banHeight+(layoutOffset))&& y > hudOffset &&isRunning)) {


                    keyPressed(Canvas.KEY_NUM6);
                     keyPressed(104);

                }
        }
        }
      else if (currentState==menuState)
        {
            menuScreen.handlePointer(x, y);
        }

    }

    /**
     * A release stops steering only while the game is running.
     */
    protected final void pointerReleased(int x, int y) {
                if (isRunning) {
         int layoutOffset=UiLayout.layoutOffset;
         int banHeight = UiLayout.adBannerImage.getHeight();


                        // A release is matched by where the finger lifts; one over a banner or the
                        // HUD ends both directions, as a touch there steers neither way.
                        if (x >0&&x<(screenWidth/2)&&(y < (screenHeight - banHeight+(layoutOffset))&& y >hudOffset &&isRunning)) {


                         keyReleased(Canvas.KEY_NUM4);
                            keyReleased(102);



                        } else if (x <  screenWidth&&x>(screenWidth/2)&&( y < (screenHeight -banHeight+(layoutOffset))&& y >hudOffset&&isRunning)) {


                            keyReleased( Canvas.KEY_NUM6);
                            keyReleased(104);

                        } else {
                            keyReleased(Canvas.KEY_NUM4);
                            keyReleased(Canvas.KEY_NUM6);
                        }
                }


    }
     /**
      * Releasing a steering key stops that side and returns the player to frame 0; releases are
      * ignored unless the screen is fitted and the game is running.
      */
     protected final void keyReleased(int keyCode) {
        if (this.screenFitted) {
              if(isRunning)
         {
            switch (keyCode) {
                case Canvas.KEY_NUM4:

                    steerLeft = false;
                    frameIndex = 0;
                    break;

                case Canvas.KEY_NUM6:
                    steerRight = false;
                    frameIndex = 0;
                    break;

                case 102:
                    steerLeft = false;
                    frameIndex = 0;
                    break;

                case 104:
                    steerRight = false;
                    frameIndex = 0;
                    break;

                case -7:
                    System.out.println("fgfggggggg");
                    isRunning = false;

                    midlet.exitGame();
                    break;

                default:
                    break;
            }
          }
        }
    }
    /**
     * Each paint the player overlaps the white car with smokeActive set costs 3 health and draws
     * the sparkle up and left of the white car. The white car is then pushed back: y halves, and
     * while x is inside a band, x loses a third. On 240 px the band is 30 to 164, so x 95 goes to
     * 64, then 43.
     */
    private void handleWhiteCarHit(Graphics g) {
        if (playerCar.collidesWith(whiteCarSprite, true)&& smokeActive) {
            whiteCarHit = true;
            damageFlag = true;
            // damageFlag is set just above, so this branch runs on every overlapping paint.
            if (damageFlag) {
                System.out.println("count deduct");
                health = health - 3;

                System.out.println("count:" + health);
                damageFlag = false;
            }
            this.effectX = this.whiteCarX - (this.screenWidth / 15);
            this.effectY = this.whiteCarY - (this.screenWidth / 15);
            // Skipped only when lost and won are both set.
            if (!lost || !won) {
                crashEffect.setFrame(0);

                crashEffect.setPosition(effectX, effectY);
                crashEffect.paint(g);

            }
            whiteCarY = whiteCarY - (whiteCarY/ 2);
            if (whiteCarX < (screenWidth / 2 + whiteCarSprite.getWidth()+ (screenWidth / 12))&& whiteCarX >(screenWidth / 8)) {
                whiteCarX =  whiteCarX- (whiteCarX / 3);

            }

        }

    }

    /**
     * White car against obstacles[0], with no health cost. The sparkle goes at the obstacle's y
     * less a quarter of the white car's y (e.g. 100/2/2 = 25), and the white car moves 30 px up
     * per overlapping paint.
     */
    private void handleObstacleHit(Graphics g) {
        if (whiteCarSprite.collidesWith(obstacles[0].sprite, true)) {
            obstacleHit = true;
            System.out.println("count deduct");
            System.out.println("count:" + health);

            this.effectX = this.whiteCarX;
            this.effectY = (obstacles[0].yPos[0]) - (this.whiteCarY /2) / 2;

            if (!lost || !won) {
                crashEffect.setFrame(0);
                crashEffect.setPosition(effectX, effectY);
                crashEffect.paint(g);
            }
                 whiteCarY=whiteCarY-30;


        }

    }

    /**
     * Player against the side car: 3 health and a sparkle at the player. While the side car is
     * left of half the width plus its width and a 12th, it moves 3 px right and a 24th of the
     * width up on each overlapping paint.
     */
    private void handlePlayerSideHit(Graphics g) {
        if (playerCar.collidesWith(sideCarSprite, true)) {
            damageFlag = true;
            if (damageFlag) {
                System.out.println("count deduct");
                health = health - 3;

                System.out.println("count:" + health);

                damageFlag = false;
            }
            this.effectX = this.playerX - (this.screenWidth / 15);
            this.effectY = this.playerY - (this.screenWidth / 15);
            if (!lost || !won) {
                crashEffect.setFrame(0);
                crashEffect.setPosition(effectX, effectY);
                crashEffect.paint(g);

            }

            if (sideCarX < ((screenWidth / 2 +sideCarSprite .getWidth()+ (screenWidth / 12)))) {
                   sideCarX += 3;
                   sideCarY -= this.screenWidth / 24;
            }
            System.out.println("whitey1:" + sideCarY);

        }

    }
    /**
     * Side car against cars[0]: sets sideCarHitCar and moves the side car up a tenth of the screen
     * height, with no health cost.
     */
    private void handleSideCarHitCar(Graphics g) {
          if (sideCarSprite.collidesWith(cars[0].sprite, true)) {
              System.out.println("count deduct");
              sideCarHitCar = true;
             System.out.println("count:" + health);

            this.effectX = this.sideCarX - (this.screenWidth / 15);
            this.effectY = (cars[0].yPos[0]) - (this.screenWidth / 15);

            if (!lost || !won) {
                crashEffect.setFrame(0);
                crashEffect.setPosition(effectX, effectY);
                crashEffect.paint(g);
            }
             sideCarY =  sideCarY-(screenHeight/10);


            }


    }
       /**
        * White car against cars[0]: sets whiteCarHitCar and moves the white car up 30 px, with no
        * health cost.
        */
       private void handleWhiteCarHitCar(Graphics g) {
         if (whiteCarSprite.collidesWith(cars[0].sprite, true)) {
             whiteCarHitCar = true;
             System.out.println("count deduct");

            System.out.println("count:" + health);

            this.effectX = this.whiteCarX - (this.screenWidth / 15);
            this.effectY = (cars[0].yPos[0]) - (this.screenWidth / 15);

            if (!lost || !won) {
                crashEffect.setFrame(0);
                crashEffect.setPosition(effectX, effectY);
                crashEffect.paint(g);
            }
                 whiteCarY=whiteCarY-30;

         }
       }

     /**
      * Player against each car: 3 health, target lock and side-car drawing dropped, and a sparkle
      * at the player. cars[0] is then pushed up half its height and, inside the band from a ninth
      * of the width to half the width plus its width and a 12th, left by a third of its width.
      */
     private void handleCarCollisions(Graphics g) {

            for (int i= 0; i<carCount; i++) {

                if (playerCar.collidesWith(cars[i].sprite, true)) {
                    carHit = true;
                    damageFlag = true;
                    targetLocked = false;
                    sideCarActive = false;

                    if (damageFlag) {
                System.out.println("count deduct");
                health = health - 3;

                System.out.println("count:" + health);
                damageFlag = false;
            }
                    this.effectX = this.playerX - (this.screenWidth / 15);
            this.effectY = this.playerY - (this.screenWidth / 15);

                    if (!lost || !won) {
                    crashEffect.setPosition(effectX, effectY);
                    crashEffect.paint(g);
                    }

                          cars[0].yPos[0] = (cars[0].yPos[0] - (cars[0].sprite.getHeight()/ 2));
                    if (cars[0].xPos[0] < (screenWidth / 2 + cars[0].sprite.getWidth() + (screenWidth / 12))&& cars[0].xPos[0] > (screenWidth / 9)) {
                    cars[0].xPos[0] = (cars[0].xPos[0] - (cars[0].sprite.getWidth()/ 3));
                }
                }
            }
        }

       /**
        * Player against each obstacle while birdActive: 3 health and a sparkle at the obstacle.
        * The obstacle is pushed up one full height and, inside the band from a ninth of the width
        * to half plus its width and a 12th, left by a third of its width.
        */
       private void handleObstacleCollisions(Graphics g) {
            for (int i = 0; i < obstacleCount; i++) {
                if (playerCar.collidesWith(obstacles[i].sprite, true)&& birdActive) {
                    birdHit = true;

                    damageFlag = true;
                    if (damageFlag) {
                System.out.println("count deduct");
                health = health - 3;

                System.out.println("count:" + health);
                damageFlag = false;
                      }
                     this.effectX = obstacles[i].xPos[0] - (this.screenWidth / 15);
                    this.effectY = obstacles[i].yPos[0] - (this.screenWidth / 15);
                    if (!lost || !won) {
                    crashEffect.setFrame(0);
                    crashEffect.setPosition(effectX, effectY);
                    crashEffect.paint(g);
                    }

                    obstacles[i].yPos[0] = obstacles[i].yPos[0] - obstacles[i].sprite.getHeight();
                    if (obstacles[i].xPos[0] < (screenWidth / 2 + obstacles[i].sprite.getWidth()+ (screenWidth / 12))&& obstacles[i].xPos[0] > (screenWidth / 9)) {
                    obstacles[i].xPos[0] = obstacles[i].xPos[0] - (obstacles[i].sprite.getWidth()/ 3);
                }
                }
            }
    }

      /**
       * Scores one point on a touch with the visible target car; hasScored then starts the rolling
       * car in paint.
       */
      private void checkTargetHit() {

        if (this.playerCar.collidesWith(this.targetCarSprite, true)) {
            this.hasScored = true;
            this.score++;
            this.targetCarSprite.getHeight();
        }
    }
      /**
       * Zeroes traffic speed only when the race is lost; otherwise the speed is left as it is.
       */
      public final void stopTraffic() {
        if (lost) {
            TrafficSpawner.trafficSpeed = 0;
        }
    }


}
