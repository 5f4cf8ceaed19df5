package Mygame;

import javax.microedition.lcdui.Image;

public final class UiLayout {

        /** The top banner and the bottom one, screenWidth x 50; RacingCanvas loads them. */
        public static Image buttonImage, adBannerImage;

        /** The same rule as RacingCanvas's hudOffset: 15 px on screens 320 px tall or shorter. */
        public static int layoutOffset = ScreenSize.height <= 320 ? 15 : 0;

        // Addresses handed to the device's platformRequest: settings that point at this machine.
        public static String topAdUrl = "http://localhost/ads/top";
        public static String bottomAdUrl = "http://localhost/ads/bottom";
        public static String rateUrl = "http://localhost/rate";
}
