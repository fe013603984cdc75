/*
 * Holds the decors in draw order. The last one is drawn on top, and hit tests walk from the end,
 * so the topmost one wins a tap. selected indexes that list, and selectItem keeps each decor's
 * selector flag matching it. On touch, DOWN first checks the selected decor's handles and then
 * hit-tests to change selection; MOVE drags the selected decor by the finger's delta; UP reports
 * the gesture's start and end selection to the preview's listener.
 */
package g3.videoeditor.photovideomaker.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import g3.videoeditor.photovideomaker.listener.PositionListener;
import g3.videoeditor.photovideomaker.model.Decor;
import g3.videoeditor.photovideomaker.model.DecorText;
import g3.videoeditor.photovideomaker.utils.render.EffectTypes;

/**
 * Layer over the preview where stickers and texts are placed: tap selects, drag moves, the corner
 * handles of the selected one delete it (top-left) or edit it (top-right).
 */
public class CustomDrawView extends View {
    /**
     * Radius in pixels of the handle circles; the touch zone is a square reaching 1.5 × 28 = 42 px
     * from the handle centre.
     */
    private static final float HANDLE = 28f;
    private final ArrayList<Decor> decors = new ArrayList<>();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means none; removing a decor shifts the indexes of those after it.
     */
    private int selected = -1;
    /**
     * Selection at the start of the gesture, reported with the final selection on ACTION_UP.
     */
    private int touchFrom = -1;
    /**
     * Last finger position; each MOVE shifts the decor by the difference and then stores the new
     * position.
     */
    private float lastX, lastY;
    private CustomPreviewView previewView;
    private PositionListener handlerListener;
    private OnChangeItemStickerListener changeListener;

    public CustomDrawView(Context context) {
        this(context, null);
    }

    public CustomDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3f);
        framePaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.rgb(255, 64, 129));
    }

    public void setCustomPreviewView(CustomPreviewView previewView) { this.previewView = previewView; }

    /** onSelect(index): delete handle tapped; onSeek(index): edit handle tapped. */
    public void setOnHandlerItemListener(PositionListener listener) { handlerListener = listener; }

    public void setOnChangeItemStickerListener(OnChangeItemStickerListener listener) { changeListener = listener; }

    /**
     * Returns the live list, so changes made by the caller show up on the next draw.
     */
    public List<Decor> getDecor() { return decors; }

    public int getDecorCount() { return decors.size(); }

    public void reset() {
        // Clears without calling changeListener.
        decors.clear();
        selected = -1;
        invalidate();
    }

    public void clearDecor() { reset(); }

    public void addDecors(List<? extends Decor> list) {
        // Added decors go on top but are not selected.
        if (list != null) decors.addAll(list);
        invalidate();
    }

    public void selectItem(int index) {
        // Any out-of-range index, -1 included, clears the selection; the loop leaves at most one
        // decor flagged as selected.
        selected = index >= 0 && index < decors.size() ? index : -1;
        for (int i = 0; i < decors.size(); i++) decors.get(i).setSelector(i == selected);
        invalidate();
    }

    public void selectDecor(int index) { selectItem(index); }

    public void removeSelected() {
        // Decors after the removed one move down one index; no listener is told.
        if (selected >= 0 && selected < decors.size()) decors.remove(selected);
        selected = -1;
        invalidate();
    }

    public void removeSelectedDecor() { removeSelected(); }

    /** Places the bitmap in the centre at a third of the view width and selects it. */
    public Decor addSticker(Bitmap bitmap, int type, int anim, EffectTypes.AnimationType animation) {
        // The bitmap is scaled to a third of the view width: a 900 px view and a 600 px bitmap
        // give 900 / 3 / 600 = 0.5, so it is drawn 300 px wide; a zero-width bitmap keeps scale 1.
        float scale = bitmap.getWidth() > 0 ? getWidth() / 3f / bitmap.getWidth() : 1f;
        return add(new Decor(bitmap, getWidth() / 2f, getHeight() / 2f, scale, 1f, new Paint(Paint.ANTI_ALIAS_FLAG), getWidth(), getHeight(), 0f), anim, animation);
    }

    public DecorText addText(Bitmap bitmap, int font, String text, int anim, EffectTypes.AnimationType animation) {
        // Text bitmaps are placed at the centre unscaled.
        DecorText decorText = new DecorText(bitmap, getWidth() / 2f, getHeight() / 2f, 1f, 1f, new Paint(Paint.ANTI_ALIAS_FLAG), getWidth(), getHeight(), 0f);
        decorText.setFont(font);
        decorText.setText(text);
        add(decorText, anim, animation);
        return decorText;
    }

    /**
     * Appended last, so it draws on top, and it becomes the selection.
     */
    private <T extends Decor> T add(T decor, int anim, EffectTypes.AnimationType animation) {
        decor.setAnim(anim);
        decor.setAnimation(animation);
        decors.add(decor);
        selectItem(decors.size() - 1);
        return decor;
    }

    private RectF bounds(Decor decor) {
        // mapRect gives the axis-aligned box around the transformed corners, so a rotated decor's
        // box is larger than its drawn shape, and taps in those corners still hit it.
        RectF rect = new RectF(0, 0, decor.getWidth(), decor.getHeight());
        decor.getMatrix().mapRect(rect);
        return rect;
    }

    private int hit(float x, float y) {
        // Walks from the top of the stack down, so overlapping decors resolve to the one drawn
        // last.
        for (int i = decors.size() - 1; i >= 0; i--) if (bounds(decors.get(i)).contains(x, y)) return i;
        return -1;
    }

    private static boolean near(float x, float y, float hx, float hy) {
        return Math.abs(x - hx) <= HANDLE * 1.5f && Math.abs(y - hy) <= HANDLE * 1.5f;
    }

    /** Lies exactly over the preview it is linked to, so both share one coordinate space. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before the preview has been measured, normal measuring applies.
        if (previewView != null && previewView.getMeasuredWidth() > 0) setMeasuredDimension(previewView.getMeasuredWidth(), previewView.getMeasuredHeight());
        else super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Decor decor : decors) {
            // Null or recycled bitmaps are skipped, since drawing a recycled bitmap throws.
            if (decor.getBitmap() != null && !decor.getBitmap().isRecycled()) canvas.drawBitmap(decor.getBitmap(), decor.getMatrix(), null);
        }
        // Frame and both handles are drawn after every decor, so they stay visible over the
        // others.
        if (selected >= 0 && selected < decors.size()) {
            RectF rect = bounds(decors.get(selected));
            canvas.drawRect(rect, framePaint);
            canvas.drawCircle(rect.left, rect.top, HANDLE, handlePaint);
            canvas.drawCircle(rect.right, rect.top, HANDLE, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Captured before the handle checks or reselection change anything.
                touchFrom = selected;
                if (selected >= 0 && selected < decors.size()) {
                    RectF rect = bounds(decors.get(selected));
                    // The delete handle is tested first, so on a decor narrower than 84 px, where
                    // both zones overlap, delete wins.
                    if (near(x, y, rect.left, rect.top)) {
                        if (handlerListener != null) handlerListener.onSelect(selected);
                        // A handle tap neither reselects nor records the finger position.
                        return true;
                    }
                    if (near(x, y, rect.right, rect.top)) {
                        if (handlerListener != null) handlerListener.onSeek(selected);
                        return true;
                    }
                }
                int to = hit(x, y);
                // A tap on empty space gives -1 and clears the selection; the listener hears only
                // about real changes.
                if (to != selected) {
                    int from = selected;
                    selectItem(to);
                    if (changeListener != null) changeListener.onItemChanged(from, to);
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (selected >= 0 && selected < decors.size()) {
                    Decor decor = decors.get(selected);
                    // Center (400, 300) with the finger going from (100, 100) to (110, 95) moves
                    // to (410, 295).
                    decor.setCenter(decor.getCenterX() + x - lastX, decor.getCenterY() + y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Sent on every ACTION_UP, even when the selection did not change.
                if (previewView != null && previewView.touchInDecorListener != null) previewView.touchInDecorListener.onTouchInDecor(touchFrom, selected);
                return true;
        }
        // Cancel and extra-pointer events go to the base View.
        return super.onTouchEvent(event);
    }

    /** Selection moved from one decor to another (-1: none). */
    public interface OnChangeItemStickerListener {
        void onItemChanged(int from, int to);

        /**
         * Default no-op so implementers need only onItemChanged.
         */
        default void onRemoveDecor(int index) {
        }
    }

    public interface OnHandlerItemListener extends OnChangeItemStickerListener {
        void onEffectSelected(int index);
    }
}
