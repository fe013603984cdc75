/*
 * Builds each frame of a photo slideshow at 30 frames per second and passes encoding to
 * VideoEncoder. drawFrame paints black, then the photos visible at that frame with their motion
 * and transition, then the theme's gif overlays, then decor stickers and texts with half-second
 * fades, each layer reading a bitmap cache keyed by list index or by whole second. Photos and
 * decors are decoded when their time arrives, the next one is preloaded on a background thread,
 * and photo bitmaps three or more positions behind are recycled; gif frames for the coming second
 * are decoded by an AsyncTask. init must run before makeVideo, saveVideo, startEncoding or
 * release, since they all use the encoder it creates. After the image count or duration changes,
 * rebuildGifTimeline (through updateDuration or renderGifFrames(true)) lays the theme gifs out
 * again.
 */
package g3.videoeditor.photovideomaker.utils.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Handler;
import android.util.SparseArray;

import app.util.Logger;

import g3.coreview.AppConstants;
import g3.videoeditor.photovideomaker.listener.StringListener;
import g3.videoeditor.photovideomaker.model.Decor;
import g3.videoeditor.photovideomaker.model.DecorText;
import g3.videoeditor.photovideomaker.model.LocalImage;
import g3.videoeditor.photovideomaker.model.theme_online.Gif;
import g3.videoeditor.photovideomaker.model.theme_online.ThemeOnline;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import io.realm.RealmList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Obtained through getInstance; reset drops the instance so the next call builds a fresh one with
 * empty lists and caches, while the static size fields keep their values.
 */
public class VideoMaker {
    /**
     * Screen size in pixels, set from outside; photos are decoded against it and decor scaling and
     * the scale factors divide by it, so it must be non-zero before setCanvasScale or any drawing.
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Seconds per image, including the 0.5 s each image shares with its neighbour. It is static,
     * so reset() puts it back to 5 for the next instance, and the music volume back to full, as
     * the volume slider starts.
     */
    public static float imageDuration = 5;
    public static float transitionRatio = 1f;
    private static VideoMaker instance;
    /**
     * Pair stored by setMediaSize and setAudioRange and returned by getMediaSize and getMusicTrim.
     */
    private int mediaHeight;
    private int mediaWidth;
    /**
     * Set by setOutputPath or setAudioPath; while it is null, getOutputPath falls back to the
     * default music file.
     */
    private File outputFile;
    /**
     * Seconds of the intro (type 0) and outro (type 2) gifs, set by rebuildGifTimeline; the outro
     * shortens getPlayableDuration.
     */
    private float introDuration;
    private float outroDuration;
    private Context context;
    private StringListener callback;
    private List<LocalImage> images;
    private List<Bitmap> themeBitmaps;

    /**
     * Processed photo per image index, filled by loadImageIfAbsent and applyFilter from the draw
     * thread and from preload threads, so every access locks on the array itself.
     */
    private SparseArray<Bitmap> frameBitmaps ;
    private final SparseArray<Bitmap> imageMaskCache;
    /**
     * Decor and text bitmaps scaled to the current frame size and keyed by position in decors and
     * decorTexts, so an entry matches its item only while the lists keep their order;
     * recycleBitmaps with clearDecorCache empties both.
     */
    private SparseArray<Bitmap> decorBitmaps;
    private SparseArray<Bitmap> decorTextBitmaps;
    private List<Decor> decors;
    private List<Decor> otherDecors;
    private List<DecorText> decorTexts;
    private List<DecorText> otherDecorTexts;
    /**
     * One entry per image, parallel to images, transitions and animations; addImages appends to
     * all four so their indexes line up.
     */
    private List<EffectTypes.FilterType> filters;
    private List<EffectTypes.MotionDirection> transitions;
    private List<EffectTypes.AnimationType2> animations;

    /**
     * Decoded overlay frames keyed by whole second of the video; each value joins the frames of
     * every gif active in that second.
     */
    private final SparseArray<List<Bitmap>> gifFrames;
    private VideoEncoder encoder;
    private Matrix matrix;
    /**
     * Latest gif preload task; it is cancelled by cancelRenderTask, and when a new second starts
     * while it still runs.
     */
    private AsyncTask<Void, Void, Void> renderTask;

    private ThemeOnline theme;
    /**
     * Decors and texts that removePendingItems takes back out of the lists; the raw type lets it
     * hold both kinds.
     */
    private List pendingItems;
    private Paint paint;
    private Paint decorPaint;
    private Random random;
    /**
     * Output size divided by screen size, set by setCanvasScale; at 1 frames are drawn at screen
     * size.
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    /**
     * Side of the square output set by setCanvasScale; being static, it outlives reset.
     */
    private static int outputWidth;
    private static int outputHeight;
    private String logTag = "VideoMaker1";
    private MotionTransformer imageTransformer;
    private TransitionRenderer imageAnimator;
    private DecorAnimator decorDrawer;
    private FilterApplier bitmapFilter;
    private ThemeUtils bitmapLoader;
    /**
     * Whole second the gif preloader last handled; releaseGifFrames sets it back to -1 so the next
     * frame starts a load.
     */
    private int lastSecond = -1;
    /**
     * Frame index inside the gif bundle drawn last, and its bitmap; shared by all gifs, so
     * drawGifs reuses the bitmap while the index stays the same.
     */
    private int lastBitmapIndex = -1;
    private Bitmap lastBitmap = null;

    /**
     * Private, so the single instance comes only from getInstance; every list and cache starts
     * empty, and the motion and transition helpers are given this maker so they can read its
     * state.
     */
    private VideoMaker() {
        Logger.logWarning(logTag, "VideoMaker INIT >>>");
        imageTransformer = new MotionTransformer(this);
        imageAnimator = new TransitionRenderer(this);
        decorDrawer = new DecorAnimator();
        bitmapFilter = new FilterApplier();
        bitmapLoader = new ThemeUtils();
        images = new ArrayList<>();
        transitions = new ArrayList<>();
        animations = new ArrayList<>();
        decorTexts = new ArrayList<>();
        filters = new ArrayList<>();
        themeBitmaps = new ArrayList<>();

        frameBitmaps = new SparseArray<>();
         imageMaskCache = new SparseArray<>();

        decorBitmaps = new SparseArray<>();
        decorTextBitmaps = new SparseArray<>();

        decors = new ArrayList<>();
        otherDecors = new ArrayList<>();
        otherDecorTexts = new ArrayList<>();
        gifFrames = new SparseArray<>();
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        decorPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        pendingItems = new ArrayList();
        random = new Random();
        matrix = new Matrix();
    }

    /**
     * Fallback audio, which is also what getOutputPath returns while no path is set.
     */
    public static String getDefaultMusicPath() {
        return AppConstants.audioDir + "Natural.mp3";
    }

    public static int getVersionCode() {
        return 79;
    }

    /**
     * Sum of the durations of every type 1 gif in the theme's current list, or 0 without a theme;
     * rebuildGifTimeline divides by it to count loop rounds. Example: loop gifs of 3 s and 2 s
     * give 5.
     */
    private float getLoopDuration() {
        if (theme == null) return 0;
        List<Gif> gifs = theme.getGifs();
        float duration = 0;
        for (int i = 0; i < gifs.size(); i++) {
            if (gifs.get(i).getType() == 1) {
                duration += gifs.get(i).getDuration();
            }
        }
        return duration;
    }

    /**
     * Decodes image index at screen size with its Exif rotation, falls back to the previous
     * image's file if that decode fails, then takes the centred square and scales it to width by
     * height. Example: a 4000x3000 photo is cropped from x 500 to 3500 into 3000x3000 before
     * scaling. Returns null past the end of the list, on a missing path, or when both decodes
     * fail.
     */
    private Bitmap loadCroppedBitmap(int index, int width, int height) {
        if (index >= images.size()) {
            return null;
        }
        if (images.get(index) == null || images.get(index).getPath() == null) return null;

        Bitmap bitmap = decodeRotatedBitmap(images.get(index).getPath(), screenWidth, screenHeight);

        if (index != 0 && bitmap == null) {
            bitmap = decodeRotatedBitmap(images.get(index - 1).getPath(), screenWidth, screenHeight);
        }

        if (bitmap == null) {
            return null;
        }

        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // Equal sides take the else branch, and the crop is then the whole bitmap.
        if (bw > bh) {
            bitmap = Bitmap.createBitmap(bitmap, (bw - bh) / 2, 0, bh, bh);
        } else {
            bitmap = Bitmap.createBitmap(bitmap, 0, (bh - bw) / 2, bw, bw);
        }

        // Width and height are used as given, so a non-square target stretches the square crop.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Builds the instance on first use and again after reset.
     */
    public static VideoMaker getInstance() {
        if (instance == null) {
            instance = new VideoMaker();
        }
        return instance;
    }

    /**
     * Rescales by width/screenWidth and height/screenHeight in integer arithmetic, so the decor
     * keeps its share of the frame. Example: a 300x150 decor on a 1080x1920 screen with a 720x1280
     * target becomes 200x100.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap
            .createScaledBitmap(bitmap, bitmap.getWidth() * width / screenWidth,
                bitmap.getHeight() * height / screenHeight, true);
    }

    /**
     * Compares the stored height with the third argument and the stored width with the second; if
     * either is larger, returns the smaller of the two rounded ratios. Example: a 4000x3000 file
     * with arguments 1080 and 1920 gives round(3000/1920) = 2 and round(4000/1080) = 4, so 2,
     * which halves each side.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int height, int width) {
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int inSampleSize = 1;
        if (outHeight > width || outWidth > height) {
            int heightRatio = Math.round(((float) outHeight) / ((float) width));
            int widthRatio = Math.round(((float) outWidth) / ((float) height));
            if (heightRatio < widthRatio) {
                inSampleSize = heightRatio;
            } else {
                inSampleSize = widthRatio;
            }
        }
        return inSampleSize;
    }

    /**
     * Rewrites the theme's gif list as a timeline. Intro gifs sit at 0, loop gifs are repeated and
     * chained from the end of the intro up to the playable end, outro gifs cover the last seconds,
     * and each gif's fps is its frame count over its own duration. It reads getTotalDuration, so
     * images and imageDuration must already be final.
     */
    private void rebuildGifTimeline() {
        if (theme == null) return;
        List<Gif> gifs = theme.getGifs();
        List<Gif> loopGifs = new ArrayList<>();
        List<Gif> gifsExtended = new ArrayList<>();
        RealmList<Gif> gifRealm = new RealmList<>();
        List<Gif> layers_0 = new ArrayList<>();
        List<Gif> layers_1 = new ArrayList<>();
        List<Gif> layers_2 = new ArrayList<>();

        // Reset so that a theme without intro or outro gets zero; if a type appears more than
        // once, the duration of the last one wins.
        introDuration = 0;
        outroDuration = 0;
        for (int i = 0; i < gifs.size(); i++) {
            Gif gif = gifs.get(i);
            // Example: 30 frame files over 3 s give 10.
            gif.setFps(gif.getSize() / gif.getDuration());
            if (gif.getType() == 0) {
                introDuration = gifs.get(i).getDuration();
                gif.setStartAt(0);
                gif.setEndAt(introDuration);
                layers_0.add(gif);
            }
            if (gif.getType() == 2) {
                outroDuration = gifs.get(i).getDuration();
                // The outro ends with the video. Example: 18 s in total and a 2 s outro give 16 to
                // 18.
                gif.setStartAt(getTotalDuration() - outroDuration);
                gif.setEndAt(getTotalDuration());
                layers_2.add(gif);
            }
            if (gif.getType() == 1) {
                layers_1.add(gif);
            }
        }

        // The originals come first, then subtract more rounds of new Gif objects, each copying
        // size, duration, type and urls so it can be timed on its own; with no loop gifs the loop
        // body never runs.
        gifsExtended.addAll(layers_1);
        // Example: 16 s playable, a 2 s intro and 5 s of loop gifs give (16 - 2) / 5 = 2.8,
        // truncated to 2 extra rounds, so loop gifs of 3 s and 2 s become six entries.
        int subtract = (int) ((getPlayableDuration() - getIntroDuration()) / getLoopDuration());
        int run = 0;
        for (int i = 0; i < layers_1.size(); i++) {
            if (run == subtract) {
                break;
            }
            Gif gif = new Gif();

            gif.setSize(layers_1.get(i).getSize());
            gif.setDuration(layers_1.get(i).getDuration());
            gif.setType(1);
            gif.setUrls(layers_1.get(i).getUrls());
            gifsExtended.add(gif);

            // start another round over the loop layers
            if (i == (layers_1.size() - 1)) {
                // Setting i to -1 makes the increment restart at 0; run counts completed rounds
                // and is checked at the top, so the loop stops right after subtract rounds.
                i = -1;
                run++;
            }
        }

        // Each entry starts where the one before it ends, and the first at the end of the intro.
        // Continuing the example: 2-5, 5-7, 7-10, 10-12, 12-15, then the last 2 s gif would end at
        // 17, past 16, so it is cut to 15-16.
        for (int i = 0; i < gifsExtended.size(); i++) {
            Gif gif = gifsExtended.get(i);
            float prevEnd = i == 0 ? introDuration : gifsExtended.get(i - 1).getEndAt();
            // The first entry that would pass the playable end is clipped to end there and closes
            // the list; loopGifs takes the entries up to and including it, and later entries are
            // dropped.
            if (prevEnd + gif.getDuration() > getPlayableDuration()) {
                Logger.logInfo("TAG___1234 ", "Temp: " + prevEnd + "total run: " + getPlayableDuration() + " total: " + getTotalDuration() + i);

                gif.setStartAt(prevEnd);
                gif.setEndAt(getPlayableDuration());
                gif.setFps(gif.getSize() / gif.getDuration());

                loopGifs.addAll(gifsExtended.subList(0, i + 1));
                break;
            }

            if (i == 0) {
                gif.setStartAt(introDuration);
                Logger.logInfo("TAG___1234 ", "DurationStartTheme: " + introDuration);

            } else {
                gif.setStartAt(gifsExtended.get(i - 1).getEndAt());
                Logger.logInfo("TAG___1234 ", "DurationStartTheme: " + gifsExtended.get(i - 1).getEndAt());
            }
            gif.setEndAt(gif.getStartAt() + gif.getDuration());
            gif.setFps(gif.getSize() / gif.getDuration());
            Logger.logInfo("TAG___1234 ", "DurationEndTheme: " + (gif.getStartAt() + gif.getDuration()));
        }
        // drawGifs scans in this intro, loop, outro order and stops at the first active outro.
        gifRealm.addAll(layers_0);
        gifRealm.addAll(loopGifs);
        gifRealm.addAll(layers_2);
        if (theme != null) {
            theme.setGifs(gifRealm);
        }
    }

    /**
     * 30 frames per second, as in every conversion between frames and time here. Example: frame 75
     * is 2.5 s.
     */
    private float frameToSeconds(int frame) {
        return (1.0f * frame) / 30.0f;
    }

    /**
     * Start is inclusive and end exclusive, so two chained gifs never both show at their shared
     * boundary.
     */
    private boolean isGifActive(Gif gif, int frame) {
        float totalDuration = frameToSeconds(frame);
        return totalDuration >= gif.getStartAt() && totalDuration < gif.getEndAt();
    }

    /**
     * True for frames inside the image's segment from TimelineUtils.getSegmentBounds, both ends
     * included.
     */
    private boolean isImageVisible(int index, int frame) {
        int[] bounds = TimelineUtils.getSegmentBounds(index);
        int start = bounds[0];
        int end = bounds[1];
        return frame >= start && frame <= end;
    }

    /**
     * Times are seconds multiplied by 30, with both ends inclusive. Example: start 2 and end 5
     * cover frames 60 to 150.
     */
    private boolean isDecorVisible(int index, int frame) {
        Decor decor = decors.get(index);
        return decor.getStartTime() * 30.0f <= frame && decor.getEndTime() * 30.0f >= frame;
    }

    private boolean isDecorTextVisible(int index, int frame) {
        DecorText decorText = decorTexts.get(index);
        return decorText.getStartTime() * 30.0f <= frame && decorText.getEndTime() * 30.0f >= frame;
    }

    /**
     * Reads only the bounds first to pick a sample size, then decodes the downsampled file and
     * turns it upright from its Exif orientation (3 is 180 degrees, 6 is 90, 8 is 270). An
     * unreadable Exif block leaves the rotation at 0, and a failed decode returns null.
     */
    private static Bitmap decodeRotatedBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        int rotation = 0;
        Matrix matrix = new Matrix();
        try {
            int orientation = new ExifInterface(path).getAttributeInt("Orientation", 1);
            if (orientation == 3) {
                rotation = 180;
            } else if (orientation == 6) {
                rotation = 90;
            } else if (orientation == 8) {
                rotation = 270;
            }
            matrix.setRotate((float) rotation);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (rotation == 0 || decoded == null) {
            return decoded;
        }
        // A rotation of 90 or 270 swaps width and height.
        Bitmap rotated = Bitmap
            .createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(),
                matrix, true);
        return rotated;
    }

    /**
     * Preloads the next image on a new thread only when this call had to load the current one, so
     * each newly loaded image starts at most one preload.
     */
    private void prepareImage(final int index, final int width, final int height) {
        if (loadImageIfAbsent(index, width, height)) {
            final int next = index + 1;
            if (next < images.size()) {
                new Thread(() -> loadImageIfAbsent(next, width, height)).start();
            }
        }
    }

    /**
     * Returns whether image index was absent and has been loaded. The cache is locked only to read
     * and store, so decoding runs outside the lock.
     */
    private boolean loadImageIfAbsent(int index, int width, int height) {
        boolean absent;
        synchronized (frameBitmaps) {
            absent = frameBitmaps.get(index) == null;
        }
        if (absent) {
            Bitmap loaded = loadCroppedBitmap(index, width, height);
            synchronized (frameBitmaps) {
                // A null result is stored as well, but get still returns null for it, so the next
                // call tries again.
                frameBitmaps.put(index, loaded);
            }
            // applyFilter decodes the image once more and replaces the entry with the filtered
            // copy at the current scale; the bitmap stored just above is used only until then, and
            // it stays if that reload fails.
            applyFilter(index, filters.get(index));
        }
        return absent;
    }

    /**
     * Draws every image whose segment contains the frame and loads its bitmap on demand. Once the
     * cache holds three or more entries, keys 0 to index - 3 are recycled and removed. Example:
     * drawing image 5 drops images 0, 1 and 2.
     */
    private void drawImages(Canvas canvas, int frame, int width, int height) {
        System.gc();
        for (int index = 0; index < images.size(); index++) {
            if (isImageVisible(index, frame)) {
                prepareImage(index, width, height);
                Bitmap imageDraw;
                synchronized (frameBitmaps) {
                    if (frameBitmaps.size() >= 3) {
                        for (int i = 0; i <= index - 3; i++) {
                            Bitmap b = frameBitmaps.get(i);
                            if (b != null) {
                                b.recycle();
                            }
                            frameBitmaps.remove(i);
                        }
                    }
                    imageDraw = frameBitmaps.get(index);
                }
                if (imageDraw != null) {
                    Matrix motionMatrix = new Matrix();
                    // Without a motion entry for this index, the matrix stays identity.
                    if (index < transitions.size()) {
                        imageTransformer.applyMotion(transitions.get(index), motionMatrix, imageDraw, index, frame, width, height);
                    }
                    // The matrix field keeps the motion matrix from the last frame for which
                    // TimelineUtils.isWithinEndMargin held, so drawTransition receives that stored
                    // matrix together with this frame's one.
                    if (TimelineUtils.isWithinEndMargin(index, frame)) {
                        matrix = motionMatrix;
                    }
                    // animations needs an entry for every image; addImages, resetTransitions and
                    // setAnimationType each keep it that size.
                    imageAnimator.drawTransition(
                        animations.get(index), canvas,
                        matrix, motionMatrix,
                        imageDraw,
                        paint, index, frame, width, height);
                } else {
                    Logger.logDebug(logTag, "ImageDraw == null");
                }
            }
        }
    }

    private void prepareDecor(int index, Decor decor, int width, int height) {
        prepareScaled(decorBitmaps, decors, index, decor, width, height);
    }

    /**
     * Scales item into cache at index if it is absent, then preloads index + 1 of items on a
     * background thread. Drawing reads the cache while that thread writes it, so both lock it.
     */
    private void prepareScaled(SparseArray<Bitmap> cache, List<? extends Decor> items, int index, Decor item, int width, int height) {
        boolean absent;
        synchronized (cache) {
            absent = cache.get(index) == null;
        }
        if (absent) {
            Bitmap scaled = scaleBitmap(item.getBitmap(), width, height);
            synchronized (cache) {
                cache.put(index, scaled);
            }
            final int next = index + 1;
            if (next < items.size()) {
                new Thread(() -> {
                    synchronized (cache) {
                        if (cache.get(next) == null) {
                            cache.put(next, scaleBitmap(items.get(next).getBitmap(), width, height));
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Draws each visible decor with its own matrix at the current scale factors, fading in over
     * its first 15 frames and out over its last 15. Example: a decor from 2 s to 5 s fades in over
     * frames 60 to 75 and out over frames 135 to 150.
     */
    private void drawDecors(Canvas canvas, int frame, int width, int height) {
        // Alpha goes back to full first because the paint is shared with text drawing and still
        // holds the last fade.
        decorPaint.setAlpha(255);
        for (int index = 0; index < decors.size(); index++) {
            if (isDecorVisible(index, frame)) {
                // save and restore bracket each decor, so any canvas state changed while drawing
                // one is undone before the next.
                canvas.save();
                Decor decor = decors.get(index);

                prepareDecor(index, decor, width, height);

                Bitmap bitmap;
                synchronized (decorBitmaps) {
                    bitmap = decorBitmaps.get(index);
                }
                Matrix transform = decor.getMatrix(scaleX, scaleY);
                // The fade-in test comes first, so in a decor shorter than 30 frames the frames
                // covered by both ranges fade in. Example: 2 s to 2.5 s is frames 60 to 75 for
                // both tests, and every one of them fades in.
                if (frame >= decor.getStartTime() * 30.0f && frame <= decor.getStartTime() * 30.0f + 15.0) {
                    imageAnimator.setFadeAlphaIn((int) (decor.getStartTime() * 30.0f), 0.5f, frame, 0, 255, decorPaint);
                } else if (frame >= decor.getEndTime() * 30.0f - 15.0 && frame <= decor.getEndTime() * 30.0f) {
                    imageAnimator.setFadeAlphaOut((int) (decor.getEndTime() * 30.0f), 0.5f, frame, 0, 255, decorPaint);
                } else {
                    decorPaint.setAlpha(255);
                }

                if (bitmap != null) {
                    decorDrawer.drawDecor(canvas, transform, decorPaint, decor, frame, decor.getAnimation(), bitmap);
                }
                canvas.restore();
            }
        }
    }

    private void prepareDecorText(int index, DecorText decorText, int width, int height) {
        prepareScaled(decorTextBitmaps, decorTexts, index, decorText, width, height);
    }

    /**
     * Uses the same visibility, fade and save/restore steps as drawDecors, but with the text cache
     * and drawText.
     */
    private void drawDecorTexts(Canvas canvas, int frame, int width, int height) {
        decorPaint.setAlpha(255);
        for (int index = 0; index < decorTexts.size(); index++) {
            if (isDecorTextVisible(index, frame)) {
                canvas.save();
                DecorText decorText = decorTexts.get(index);

                prepareDecorText(index, decorText, width, height);

                Bitmap bitmap;
                synchronized (decorTextBitmaps) {
                    bitmap = decorTextBitmaps.get(index);
                }
                Matrix transform = decorText.getMatrix(scaleX, scaleY);
                if (frame >= decorText.getStartTime() * 30.0f && frame <= decorText.getStartTime() * 30.0f + 15.0) {
                    imageAnimator.setFadeAlphaIn((int) (decorText.getStartTime() * 30.0f), 0.5f, frame, 0, 255, decorPaint);
                } else if (frame >= decorText.getEndTime() * 30.0f - 15.0 && frame <= decorText.getEndTime() * 30.0f) {
                    imageAnimator.setFadeAlphaOut((int) (decorText.getEndTime() * 30.0f), 0.5f, frame, 0, 255, decorPaint);
                } else {
                    decorPaint.setAlpha(255);
                }

                if (bitmap != null)
                    decorDrawer.drawText(canvas, transform, decorPaint, decorText, frame, decorText.getAnimation(), bitmap);
                canvas.restore();
            }
        }
    }

    /**
     * Runs once per whole second: it recycles the bundle for the previous second and starts a
     * background decode of the next second's frames, so drawGifs finds them ready when playback
     * reaches that second. Example: frame 75 is 2.5 s, which is second 2, so it loads second 3 and
     * frees second 1.
     */
    private void loadGifFramesAsync(final ThemeOnline theme, final int frame, final int width, final int height) {
        float value = 10;
        // Multiplying by 10 and then integer-dividing by 10 truncates to the whole second.
        int second = ((int) (frameToSeconds(frame) * value)) / ((int) value);
        if (second < 0 || second == lastSecond) return;
        lastSecond = second;

        // No load for a second at or past the end of the video. Example: with 18 s in total,
        // second 17 returns here.
        if (second + 1 >= getTotalDuration()) return;
        if (gifFrames.get(second + 1) != null) return;

        if (gifFrames.get(second - 1) != null) {
            List<Bitmap> pastBitmaps = gifFrames.get(second - 1);
            for (int i3 = 0; i3 < pastBitmaps.size(); i3++) {
                Bitmap b = pastBitmaps.get(i3);
                if (b != null) {
                    b.recycle();
                }
            }
            gifFrames.remove(second - 1);
        }
        // Only one preload runs at a time: a task still running from the previous second is
        // cancelled before the new one starts.
        if (renderTask != null && renderTask.getStatus() == AsyncTask.Status.RUNNING) {
            renderTask.cancel(true);
            renderTask = null;
            Logger.logDebug("MEMORY_U", " THREAD STILL RUNNING >> CANCEL THREAD");
        }
        AsyncTask<Void, Void, Void> gifLoader = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                List<Bitmap> bitmaps = new ArrayList<>();
                List<Gif> gifs = theme.getGifs();
                List<Gif> gifs2 = new ArrayList<>();
                int size = gifs.size();
                for (int i = 0; i < size; i++) {
                    if (isCancelled()) {
                        return null;
                    }
                    Gif gif = gifs.get(i);
                    // Keeps gifs whose start, truncated to a whole second, is at or before the
                    // target second and whose end lies after it.
                    if (((int) (gif.getStartAt() * value)) / ((int) value) <= second + 1) {
                        if (second + 1 < gif.getEndAt()) {
                            gifs2.add(gif);
                        }
                    }
                }
                int size2 = gifs2.size();
                for (int j = 0; j < size2; j++) {
                    if (isCancelled()) {
                        return null;
                    }
                    Gif gif = gifs2.get(j);
                    int min = 0;
                    // A gif that started earlier skips the frames already past. Example: start at
                    // 2 s, 10 fps, target second 4 gives min 20; max is then min + fps = 30, or
                    // all of its files if the gif ends before 5 s.
                    if (gif.getStartAt() < second + 1) {
                        min = (int) ((((float) (second + 1)) - gif.getStartAt()) * gif.getFps());
                    }
                    int max = gif.getEndAt() < ((float) ((second + 1) + 1)) ? gif.getPaths().size() : min + gif.getFps();
                    for (int i = min; i < max; i++) {
                        if (isCancelled()) {
                            return null;
                        }
                        Bitmap decoded = ThemeUtils
                            .decodeSampledBitmap(AppConstants.extractDir + "/" + gif.getPaths().get(i), width, height);
                        if (decoded != null) {
                            bitmaps.add(decoded);
                        }
                    }
                }

                // Nothing is stored when the task is cancelled or decoded nothing; drawGifs then
                // draws no gif frames for that second.
                if (isCancelled() || bitmaps.size() == 0) {
                    return null;
                }
                synchronized (gifFrames) {
                    gifFrames.put(second + 1, bitmaps);
                }
                return null;
            }
        };
        gifLoader.execute();
        renderTask = gifLoader;
    }

    /**
     * Draws the current frame of each active gif from the bundle of the current second, stretched
     * to width by height. It scans in list order and stops after the first active outro. The
     * position inside the bundle is numberFrame times the frame's offset in the second, divided by
     * 30. Example: 10 frames per second at frame 75 (second 2, 15 frames in) gives index 5.
     */
    private void drawGifs(Canvas canvas, int frame, int width, int height) {
        if (theme == null) return;

        loadGifFramesAsync(theme, frame, width, height);

        List<Gif> gifs = new ArrayList<>();
        if (theme != null) {
            gifs = theme.getGifs();
        }
        int size = gifs.size();
        int i = 0;
        while (i < size) {
            Gif gif = gifs.get(i);
            if (gif != null && isGifActive(gif, frame)) {
                float durationGif = gif.getDuration();
                int numberFrame = (int) (gif.getSize() / durationGif);
                int currentSecond = frame / 30;
                int index = (numberFrame * (frame % 30)) / 30;
                Logger.logDebug("MEMORY_", ">> SECOND: " + currentSecond);
                List<Bitmap> bitmaps = gifFrames.get(currentSecond);

                if (bitmaps != null && index < bitmaps.size()) {
                    Bitmap b;
                    // When the index moves on, the bitmap before it is recycled and its slot set
                    // to null, since the frames of a second are shown in order; a repeat of the
                    // same index reuses lastBitmap.
                    if (lastBitmapIndex == -1 || lastBitmapIndex != index) {
                        // render next
                        if (index != 0) {
                            Logger.logDebug("MEMORY_", "RELEASE Bitmap: " + (index - 1));
                            if (bitmaps.get(index - 1) != null) {
                                bitmaps.get(index - 1).recycle();
                                bitmaps.set(index - 1, null);
                            }
                        }
                        lastBitmap = bitmaps.get(index);
                        b = lastBitmap;
                    } else {
                        b = lastBitmap;
                        Logger.logDebug("MEMORY_", "Keep bitmap: " + index);
                    }

                    Logger.logDebug("MEMORY_", "INDEX:" + index);
                    // Skips a bitmap that is already recycled, such as one freed when the index
                    // moved on.
                    if (b != null && !b.isRecycled()) {
                        canvas.drawBitmap(b,
                            new Rect(0, 0, b.getWidth(), b.getHeight()),
                            new Rect(0, 0, width, height),
                            null);
                    }

                    lastBitmapIndex = index;
                }

                if (gif.getType() == 2) {
                    break;
                }
            }
            i++;
        }
    }

    /**
     * The layer order is fixed: a black background (0xFF000000), photos, gif overlays, decors,
     * then texts on top.
     */
    void drawFrame(Canvas canvas, int frame, int width, int height) {
        canvas.drawColor(-16777216);
        drawImages(canvas, frame, width, height);
        drawGifs(canvas, frame, width, height);
        drawDecors(canvas, frame, width, height);
        drawDecorTexts(canvas, frame, width, height);
    }

    public List<Decor> getDecors() {
        return decors;
    }

    public List<DecorText> getDecorTexts() {
        return decorTexts;
    }

    /**
     * Position of the image's filter in FilterType.values(), or 0 when none matches.
     */
    public int getFilterIndex(int index) {
        EffectTypes.FilterType filterType = filters.get(index);
        EffectTypes.FilterType[] filterPixelTypes = EffectTypes.FilterType.values();
        for (int i = 0; i < filterPixelTypes.length; i++) {
            if (filterPixelTypes[i] == filterType) {
                return i;
            }
        }
        return 0;
    }

    public List<EffectTypes.FilterType> getFilters() {
        return filters;
    }

    public String getOutputPath() {
        if (outputFile == null) return getDefaultMusicPath();
        return outputFile.getAbsolutePath();
    }

    /**
     * Returns the cached bitmap of the image before index, or image 0's for index 0; null when
     * that entry is not cached.
     */
    Bitmap getFrameBitmap(int index) {
        synchronized (frameBitmaps) {
            return index == 0 ? frameBitmaps.get(0) : frameBitmaps.get(index - 1);
        }
    }

    public int[] getMediaSize() {
        return new int[]{mediaWidth, mediaHeight};
    }

    /**
     * Time at which the outro begins; rebuildGifTimeline ends the loop gifs here.
     */
    public float getPlayableDuration() {
        return getTotalDuration() - outroDuration;
    }

    public float getIntroDuration() {
        return introDuration;
    }

    public float getTotalDuration() {
        return ((float) getFrameCount()) / 30.0f;
    }

    /**
     * Each image gets imageDuration seconds minus a 0.5 s overlap. Example: 4 images at 5 s give
     * 4*5*30 - 4*15 = 540 frames, or 18 s; with no images the count is 0.
     */
    public int getFrameCount() {
        int size = images != null ? images.size() : 0;
        return (int) (imageDuration * size * 30.0f - size * 0.5f * 30.0f);
    }

    int getOutputHeight() {
        return outputHeight;
    }

    int getOutputWidth() {
        return outputWidth;
    }

    /**
     * Like makeVideo, saveVideo and startEncoding, this uses the encoder that init creates.
     */
    public void release() {
        encoder.release();
    }

    public void makeVideo(Handler handler, boolean includeMusic, boolean needPreview, boolean showNotification) {
        Logger.logWarning(logTag, "VideoMaker > makeVideo");
        encoder.makeVideo(handler, includeMusic, needPreview, showNotification);
    }

    public void saveVideo(Handler handler, boolean includeMusic, boolean needPreview, boolean showNotification) {
        encoder.saveVideo(handler, includeMusic, needPreview, showNotification);
    }

    public void addDecors(List<Decor> decors) {
        this.decors.addAll(decors);
    }

    /**
     * Draws at screen size times the scale factors, the same size applyFilter and renderGifFrames
     * use, so cached bitmaps match. Example: after setCanvasScale(720) on a 1080x1920 screen,
     * frames are 720x720.
     */
    public void drawFrameAt(Canvas canvas, int frame) {
        drawFrame(canvas, frame, (int) (screenWidth * scaleX), (int) (screenHeight * scaleY));
    }

    public void addDecorTexts(List<DecorText> decorTexts) {
        this.decorTexts.addAll(decorTexts);
    }

    /**
     * Drops cached bitmaps and pending items and forgets the instance; a caller still holding this
     * object keeps its old lists.
     */
    public void reset() {
        imageDuration = 5;
        transitionRatio = 1f;
        recycleBitmaps(true, true, true, true);
        removePendingItems();
        instance = null;
    }

    public void setOutputPath(String path) {
        outputFile = new File(path);
    }

    public void clearDecors() {
        decors.clear();
    }

    /**
     * Shown from start to end (seconds).
     */
    public void addDecor(Decor decor, int start, int end) {
        decor.setStartTime(start);
        decor.setEndTime(end);
        decors.add(decor);
    }

    public void clearDecorTexts() {
        decorTexts.clear();
    }

    /**
     * The end time is the video length at the moment of the call; a later change of duration does
     * not move it.
     */
    public void addDecorText(DecorText decorText, int width, int height) {
        decorText.setStartTime(0);
        decorText.setEndTime(getTotalDuration());
        decorTexts.add(decorText);
    }

    public void removeDecor(Decor decor) {
        decors.remove(decor);
    }

    /**
     * Each image gets a random motion from every MotionDirection, a random animation from every
     * AnimationType2 except the first (nextInt(length - 1) + 1 gives 1 to length - 1), and no
     * filter.
     */
    public void addImages(List<LocalImage> images) {
        for (int i = 0; i < images.size(); i++) {
            this.images.add(images.get(i));
            transitions.add(EffectTypes.MotionDirection.values()[random.nextInt(EffectTypes.MotionDirection.values().length)]);
            animations.add(EffectTypes.AnimationType2.values()[random.nextInt(EffectTypes.AnimationType2.values().length - 1) + 1]);
            filters.add(EffectTypes.FilterType.NONE);
        }
    }

    public void removeDecorText(DecorText decorText) {
        decorTexts.remove(decorText);
    }

    public void appendDecor(Decor decor) {
        decors.add(decor);
    }

    /**
     * DecorText is tested first because a text is also a Decor (prepareScaled takes it as one), so
     * the Decor branch would otherwise catch texts and search the wrong list. Afterwards motions
     * and animations are drawn again and every cache is cleared.
     */
    public void removePendingItems() {
        if (pendingItems != null && pendingItems.size() != 0) {
            // Walking backwards keeps the remaining indexes valid while entries are removed.
            for (int i = pendingItems.size() - 1; i >= 0; i--) {
                Object object = pendingItems.get(i);
                if (object instanceof DecorText) {
                    DecorText decorText = (DecorText) object;
                    decorTexts.remove(decorText);
                } else if (object instanceof Decor) {
                    Decor decor = (Decor) object;
                    decors.remove(decor);
                }
                pendingItems.remove(object);
            }
            resetTransitions();
            recycleBitmaps(true, true, true, true);
        }
    }

    /**
     * VideoEncoder receives the music (getOutputPath, the default music until a song is set) and
     * callback now, so setOutputPath and setCallback belong before this call. A later setCallback
     * does not reach the encoder.
     */
    public void init(Context context) {
        this.context = context;
        encoder = new VideoEncoder(context, new File(getOutputPath()), callback);
    }

    /**
     * duration is the net seconds each image shows; adding the 0.5 s overlap back gives
     * imageDuration. Example: 3 s per image gives 3.5, and getFrameCount then yields 3 times 30
     * frames per image. With only updateLayer set, it changes the duration and lays the gifs out
     * again; with only updateFrames set, it lays them out and reloads the first second; any other
     * pair of flags does both.
     */
    public void updateDuration(float duration, boolean updateLayer, boolean updateFrames) {
        if (updateLayer && !updateFrames) {
            float overlap = 0.5f * ((float) images.size());
            imageDuration = (((float) images.size()) * duration + overlap) / ((float) images.size());
            rebuildGifTimeline();
        } else if (!updateLayer && updateFrames) {
            renderGifFrames(true);
        } else {
            imageDuration = (0.5f * ((float) images.size()) + ((float) images.size()) * duration) / ((float) images.size());
            renderGifFrames(true);
        }
    }

    /**
     * Cancels a pending or running gif preload and forgets it; a finished task is left as it is.
     */
    public void cancelRenderTask() {
        if (renderTask != null && (renderTask.getStatus() != AsyncTask.Status.FINISHED)) {
            renderTask.cancel(true);
            renderTask = null;
        }
    }

    /**
     * The output is square with newWidth on each side, so the two factors differ on a non-square
     * screen. Example: a 1080x1920 screen and 720 give scaleX 0.667 and scaleY 0.375.
     */
    public void setCanvasScale(int newWidth) {
        outputWidth = newWidth;
        outputHeight = newWidth;
        scaleX = (newWidth * 1.0f) / screenWidth;
        scaleY = (newWidth * 1.0f) / screenHeight;
    }

    public void setCallback(StringListener callback) {
        this.callback = callback;
    }

    public void setMediaSize(int width, int height) {
        mediaWidth = width;
        mediaHeight = height;
    }

    /**
     * Motion is drawn from every MotionDirection except the first, unlike addImages, which may
     * pick it.
     */
    public void resetTransitions() {
        animations.clear();
        this.transitions.clear();
        int size = images != null ? images.size() : 0;
        for (int i = 0; i < size; i++) {
            transitions.add(EffectTypes.MotionDirection.values()[random.nextInt(EffectTypes.MotionDirection.values().length - 1) + 1]);
            animations.add(EffectTypes.AnimationType2.values()[random.nextInt(EffectTypes.AnimationType2.values().length - 1) + 1]);
        }
    }

    /**
     * Each flag empties one cache: photos, decors with texts, masks, or gif bundles. The gif
     * branch removes keys 0 up to the whole seconds of the video.
     */
    public void recycleBitmaps(boolean clearImageCache, boolean clearDecorCache, boolean clearMaskCache, boolean clearGifCache) {
        int size;
        if (clearImageCache) {
            size = images != null ? images.size() : 0;
            for (int index = 0; index < size; index++) {
                while (frameBitmaps.get(index) != null) {
                    frameBitmaps.remove(index);
                }
            }
            frameBitmaps.clear();
        }

        if (clearDecorCache) {
            size = decors != null ? decors.size() : 0;
            for (int index = 0; index < size; index++) {
                while (decorBitmaps.get(index) != null) {
                    decorBitmaps.remove(index);
                }
            }
            decorBitmaps.clear();
            size = decorTexts != null ? decorTexts.size() : 0;
            for (int index = 0; index < size; index++) {
                while (decorTextBitmaps.get(index) != null) {
                    decorTextBitmaps.remove(index);
                }
            }
            decorTextBitmaps.clear();
        }
        if (clearMaskCache) {
            size = images != null ? images.size() : 0;
            for (int index = 0; index < size; index++) {
                while (imageMaskCache.get(index) != null) {
                    imageMaskCache.remove(index);
                }
            }
            imageMaskCache.clear();
        }
        if (clearGifCache && gifFrames != null && gifFrames.size() > 0) {
            int gifCount = (int) getTotalDuration();
            for (int index = 0; index < gifCount; index++) {
                if (gifFrames.size() > gifCount) {
                    List<Bitmap> tempList = gifFrames.get(index);
                    if (tempList != null) {
                        for (int i = 0; i < tempList.size(); i++) {
                            Bitmap b = tempList.get(i);
                            if (b != null) {
                                b.recycle();
                            }
                        }
                    }
                }
                gifFrames.remove(index);
            }
        }
    }

    /**
     * Does not lay out or reload gifs; renderGifFrames(true) or updateDuration does that for the
     * new theme.
     */
    public void setTheme(ThemeOnline theme) {
        this.theme = theme;
        if (this.theme == null) {
            themeBitmaps.clear();
        }
    }

    /**
     * Recycles every cached gif bundle, empties the map after cancelRenderTask has run and lets the
     * next second load again.
     */
    public void releaseGifFrames() {
        cancelRenderTask();
        if (gifFrames != null && gifFrames.size() > 0) {
            for (int i = 0; i < gifFrames.size(); i++) {
                List<Bitmap> bitmaps = gifFrames.valueAt(i);
                if (bitmaps != null) {
                    for (int j = 0; j < bitmaps.size(); j++) {
                        Bitmap b = bitmaps.get(j);
                        if (b != null) {
                            b.recycle();
                        }
                    }
                }
            }
            gifFrames.clear();
        }
        lastSecond = -1;
    }

    /**
     * Drops all gif bundles, optionally lays the timeline out again first, then decodes second 0
     * synchronously, since the async preloader only ever fetches the second after the current one.
     */
    public void renderGifFrames(boolean needRebuild) {
        if (needRebuild) {
            rebuildGifTimeline();
        }
        releaseGifFrames();
        if (theme != null) {
            synchronized (gifFrames) {
                List<Bitmap> bitmapList = bitmapLoader.loadGifFrames(theme, 0, (int) (screenWidth * scaleX), (int) (screenHeight * scaleY), false);
                if (bitmapList.size() != 0) {
                    gifFrames.put(0, bitmapList);
                }
            }
        }
    }

    /**
     * Also clears the decor, text and gif caches, so they reload on the next frames.
     */
    public void clearOtherDecors() {
        recycleBitmaps(false, true, false, true);
        otherDecors.clear();
    }

    /**
     * Gives every image the same animation; motion is either random (never the first
     * MotionDirection) or the first one for every image.
     */
    public void setAnimationType(EffectTypes.AnimationType2 animation, boolean enableRandomMotion) {
        int size = images != null ? images.size() : 0;
        transitions.clear();
        animations.clear();
        if (enableRandomMotion) {
            for (int i = 0; i < size; i++) {
                transitions.add(EffectTypes.MotionDirection.values()[random.nextInt(EffectTypes.MotionDirection.values().length - 1) + 1]);
                animations.add(animation);
            }
        } else {
            for (int i = 0; i < size; i++) {
                transitions.add(EffectTypes.MotionDirection.values()[0]);
                animations.add(animation);
            }
        }
    }

    /**
     * onStopped does nothing here; the stop is reported as unsuccessful.
     */
    public void stopRendering() {
        VideoEncoder currentEncoder = encoder;
        if (currentEncoder != null) {
            currentEncoder.stop();
        }
        onStopped(false);
    }

    public void clearOtherDecorTexts() {
        recycleBitmaps(false, true, false, true);
        otherDecorTexts.clear();
    }

    /**
     * Points the encoder at getOutputPath again, which picks up a setOutputPath made after init.
     */
    public void startEncoding(boolean includeMusic, boolean needPreview) {
        encoder.setOutputFile(new File(getOutputPath()));
        encoder.startEncoding(includeMusic, needPreview);
    }

    /**
     * Always decodes the unfiltered source again, so applying a filter replaces the previous one
     * instead of stacking on it, at the frame's size as drawFrame gives it. Nothing changes if the
     * image cannot be loaded.
     */
    public void applyFilter(int index, EffectTypes.FilterType filterPixelType) {
        Bitmap filteredBitmap = loadCroppedBitmap(index, (int) (screenWidth * scaleX), (int) (screenHeight * scaleY));
        if (filteredBitmap != null) {
            filteredBitmap = bitmapFilter.applyFilter(context, filteredBitmap, filterPixelType);
            filters.set(index, filterPixelType);
            synchronized (frameBitmaps) {
                frameBitmaps.remove(index);
                frameBitmaps.put(index, filteredBitmap);
            }
        }
    }

    private DecorText previewText;

    /**
     * Whole seconds of the default track from its metadata, truncated, so 95400 ms gives 95. Any
     * RuntimeException, including a missing file or a missing duration (parseInt of null throws),
     * gives 0, and the retriever is released either way.
     */
    public static int getDefaultMusicDuration() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getDefaultMusicPath());
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try { retriever.release(); } catch (Exception ignored) { }
        }
    }

    /**
     * Called after the canvas scale changes (preview or render size) and when encoding starts or
     * ends: drops the photo, decor and mask caches so the next frames load them at the current size.
     */
    public void setRenderMode(boolean renderMode) {
        recycleBitmaps(true, true, true, false);
    }

    public void setExporting(boolean exporting) {
        setRenderMode(exporting);
    }

    public void clearThemeData() {
        releaseGifFrames();
        themeBitmaps.clear();
    }

    public float getDurationSeconds() { return getTotalDuration(); }

    public int getTotalFrames() { return getFrameCount(); }

    public float getMaxDuration() { return getTotalDuration(); }

    public String getVideoPath() { return getOutputPath(); }

    /**
     * Same pair as getMediaSize, stored by setAudioRange.
     */
    public int[] getMusicTrim() { return getMediaSize(); }

    /**
     * Stores the path that getOutputPath returns and that init and startEncoding pass to the
     * encoder.
     */
    public void setAudioPath(String path) { setOutputPath(path); }

    public void setAudioRange(int start, int end) { setMediaSize(start, end); }

    /**
     * Unlike reset(), clears only the chosen caches and keeps the instance and the durations.
     */
    public void reset(boolean images, boolean decors, boolean masks, boolean gifs) { recycleBitmaps(images, decors, masks, gifs); }

    public void releaseFrames() { releaseGifFrames(); }

    /**
     * Reloads gif frames without laying the timeline out again.
     */
    public void refreshFrames() { renderGifFrames(false); }

    public void resetTextState() { previewText = null; }

    public void clearPreviewTexts() { clearOtherDecorTexts(); }

    public void setPreviewText(DecorText text) { previewText = text; }

    /** The texts the maker holds; the text editor selects among its own texts while this list exists. */
    public List<DecorText> getCurrentDecor() { return decorTexts; }

    public void addAnimatedText(DecorText text, int start, int end) { addDecorText(text, start, end); }

    /**
     * Empty; stopRendering calls it after stopping the encoder.
     */
    public void onStopped(boolean success) {
    }
}
