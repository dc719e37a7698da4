package pl.droidsonroids.gif;

/**
 * Resource identifiers for the attributes and styleables used by the GIF views.
 */
public final class R {

    public static final class attr {
        public static final int freezesAnimation = 0x7f010065;
        public static final int gifSource = 0x7f010063;
        public static final int isOpaque = 0x7f010064;
    }

    public static final class styleable {
        public static final int[] GifTextureView = {
                0x7f010063, 0x7f010064
        };
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int[] GifView = {
                0x7f010065
        };
        public static final int GifView_freezesAnimation = 0;
    }
}
