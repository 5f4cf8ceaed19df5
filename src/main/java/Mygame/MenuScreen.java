package Mygame;

import javax.microedition.lcdui.Graphics;

/**
 * The rate prompt, laid out in a square cell in the middle of the screen.
 */
public final class MenuScreen {

        /** The address where the game is rated while the prompt is pending, else null. */
        public static String pendingAction;
        /** The record store that keeps the player's answer. */
        static final String answerStore = "RATEanswer";
        private static final String[] entries = {"Rate", "Later"};

        private final ApplicationMidlet midlet;
        private int cellX, cellY, cellWidth, cellHeight;
        private int selected = 0;

        public MenuScreen(ApplicationMidlet midlet) {
        this.midlet = midlet;
    }

        public final void setSize(int w, int h) {
        cellWidth = w;
        cellHeight = h;
        cellX = (ScreenSize.width - w) / 2;
        cellY = (ScreenSize.height - h) / 2;
    }

        private int entryY(int i) {
        return cellY + cellHeight / 2 + i * cellHeight / 5;
    }

        public final void draw(Graphics g) {
        g.setColor(25, 25, 25);
        g.fillRect(cellX, cellY, cellWidth, cellHeight);
        g.setColor(255, 255, 255);
        g.drawString("Do you like the game?", cellX + cellWidth / 2, cellY + cellHeight / 5, Graphics.HCENTER | Graphics.TOP);
        g.drawString("Please rate it", cellX + cellWidth / 2, cellY + cellHeight / 5 + 20, Graphics.HCENTER | Graphics.TOP);
        for (int i = 0; i < entries.length; i++) {
            g.setColor(246, 234, 46);
            if (i == selected) {
                g.fillRect(cellX + cellWidth / 4, entryY(i), cellWidth / 2, cellHeight / 6);
                g.setColor(25, 25, 25);
            }
            g.drawString(entries[i], cellX + cellWidth / 2, entryY(i) + 5, Graphics.HCENTER | Graphics.TOP);
        }
    }

        public final void handleKey(int code) {
        if (code == -1 || code == -2) {
            // two entries: up and down both move to the other one
            selected = 1 - selected;
        } else if (code == -5) {
            answer(selected);
        }
    }

        public final void handlePointer(int x, int y) {
        for (int i = 0; i < entries.length; i++) {
            if (x > cellX + cellWidth / 4 && x < cellX + 3 * cellWidth / 4 && y > entryY(i) && y < entryY(i) + cellHeight / 6) {
                answer(i);
            }
        }
    }

        /**
         * Rate hands the address to the device. Either answer is kept, and the race screen, where
         * the score panel follows, comes back.
         */
        private void answer(int i) {
        if (i == 0) {
            try {
                midlet.platformRequest(pendingAction);
            } catch (Exception e) {
            }
        }
        ScoreStore.save(answerStore, entries[i]);
        pendingAction = null;
        RacingCanvas.currentState = RacingCanvas.gameState;
    }
}
