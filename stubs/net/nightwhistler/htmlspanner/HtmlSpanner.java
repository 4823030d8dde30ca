// Stand-in for the modified HtmlSpanner library (its variant is not to be had): fromHtml hands the
// HTML on to android.text.Html, with an image getter that loads each absolute http(s) <img> and
// scales it to the given width (images it can't load are left out).
package net.nightwhistler.htmlspanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.io.InputStream;
import java.net.URL;

public class HtmlSpanner {
    private final Context context;
    private final int width;

    public HtmlSpanner(Context context, int width, Handler handler) {
        this.context = context;
        this.width = width;
    }

    /** Blocking (images are fetched): call it off the UI thread. */
    public Spannable fromHtml(String html) {
        return new SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, this::image, null));
    }

    private Drawable image(String src) {
        if (src == null || !src.startsWith("http")) return null;
        try (InputStream in = new URL(src).openStream()) {
            Bitmap bmp = BitmapFactory.decodeStream(in);
            if (bmp == null) return null;
            Drawable d = new BitmapDrawable(context.getResources(), bmp);
            int w = width > 0 ? width : bmp.getWidth();
            d.setBounds(0, 0, w, (int) ((float) bmp.getHeight() * w / bmp.getWidth()));
            return d;
        } catch (Exception e) {
            return null;
        }
    }
}
