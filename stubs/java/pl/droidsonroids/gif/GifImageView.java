package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for android-gif-drawable's GifImageView: a plain ImageView. The served library decodes
 * GIFs with Android-only native code that cannot load on this JVM host, so images show unanimated.
 */
public class GifImageView extends ImageView {

    /**
     * Unlike the library, there is no Context-only constructor.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
