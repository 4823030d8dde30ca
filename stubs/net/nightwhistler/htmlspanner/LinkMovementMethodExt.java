// Stand-in for the modified HtmlSpanner library (its variant is not to be had): link movement that
// also reports a tap on a span of the given class (e.g. an image) to the handler (what 1, obj = span).
package net.nightwhistler.htmlspanner;

import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkMovementMethodExt extends LinkMovementMethod {
    private final Handler handler;
    private final Class<?> spanClass;

    private LinkMovementMethodExt(Handler handler, Class<?> spanClass) {
        this.handler = handler;
        this.spanClass = spanClass;
    }

    public static LinkMovementMethodExt getInstance(Handler handler, Class<?> spanClass) {
        return new LinkMovementMethodExt(handler, spanClass);
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && handler != null) {
            Layout layout = widget.getLayout();
            if (layout != null) {
                int line = layout.getLineForVertical((int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY());
                int off = layout.getOffsetForHorizontal(line, event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX());
                Object[] spans = buffer.getSpans(off, off, spanClass);
                if (spans.length > 0) {
                    handler.obtainMessage(1, spans[0]).sendToTarget();
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
