/*
 * Sizes the box from the text measured with one shared TextPaint. Width comes first, from the
 * widest line; height follows, from a StaticLayout wrapped at that width. Colour, alpha, underline
 * and shadow reach the paint only at draw time. Text, alignment and typeface change the box only
 * after resizeText().
 */
package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A text sticker: the text laid out over a background drawable in a box sized to the text. The
 * opacity is kept apart from the colour, so either may be set first.
 */
public class TextSticker extends Sticker {
    /**
     * Inset on each side in pixels, so the box is 32 px wider and taller than the text.
     */
    private static final int PADDING = 16;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private String fontName = "";
    private int alpha = 255;
    private int color = Color.BLACK;
    private String style = "Normal";
    private boolean underLine;
    private boolean shadow;
    private int width;
    private int height;
    private StaticLayout layout;

    public TextSticker(Context context) {
        // 24 scaled pixels: with a scaledDensity of 2 the text size is 48 px.
        paint.setTextSize(24 * context.getResources().getDisplayMetrics().scaledDensity);
        resizeText();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /** Sizes the box to the widest line of the text. */
    public void setWidth() {
        float widest = 0;
        // Limit -1 keeps trailing empty strings, so an empty text measures 0 and gives a width of
        // 32.
        for (String line : text.split("\n", -1)) {
            widest = Math.max(widest, paint.measureText(line));
        }
        width = (int) Math.ceil(widest) + 2 * PADDING;
    }

    /** Sizes the box to the height of the laid-out text. */
    public void setHeight() {
        // The inner width is the widest line rounded up, so StaticLayout breaks lines only at the
        // text's own newlines; max 1 keeps the width positive.
        layout = new StaticLayout(text, paint, Math.max(1, width - 2 * PADDING), alignment, 1f, 0f, false);
        height = layout.getHeight() + 2 * PADDING;
    }

    /** Lays the text out again after a change of text, font, style or alignment. */
    public void resizeText() {
        // Width first: setHeight wraps the layout at the width this computes.
        setWidth();
        setHeight();
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public String getFontName() {
        return fontName;
    }

    public void setTypeface(Typeface typeface, String fontName) {
        paint.setTypeface(typeface);
        this.fontName = fontName;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getColor() {
        return color;
    }

    public void setTextColor(int color) {
        this.color = color;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public boolean UnderLines() {
        return underLine;
    }

    public void drawUnderLine() {
        underLine = true;
    }

    public void removeUnderLine() {
        underLine = false;
    }

    public boolean getShadow() {
        return shadow;
    }

    public void setShadow() {
        shadow = true;
    }

    public void removeShadow() {
        shadow = false;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        paint.setColor(color);
        // Must follow setColor, which replaces the paint's alpha with the colour's own; in reverse
        // order an alpha of 128 would be lost to an opaque colour's 255.
        paint.setAlpha(alpha);
        paint.setUnderlineText(underLine);
        if (shadow) {
            // Clearing in the other branch matters because the paint is reused from one draw to
            // the next.
            paint.setShadowLayer(4, 2, 2, Color.GRAY);
        } else {
            paint.clearShadowLayer();
        }
        // Moves into the padded area; Sticker.draw() restores the canvas afterwards.
        canvas.translate(PADDING, PADDING);
        layout.draw(canvas);
    }
}
