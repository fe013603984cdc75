/*
 * Produces a filtered version of a Bitmap with GPUImage. applyFilter makes a new GPUImage on each
 * call, loads the input bitmap, maps the FilterType to one configured GPUImage filter and renders
 * the result. Most cases use a filter's defaults, and a few set fixed parameters. Two cases go
 * through private factories, one of which needs a Context to load its table image. NONE returns
 * the very bitmap passed in, without rendering.
 */
package g3.videoeditor.photovideomaker.utils.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.utils.render.EffectTypes.FilterType;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLaplacianFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNonMaximumSuppressionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;

public class FilterApplier {
    /**
     * Decodes the lookup_amatorka drawable on every call and attaches it as the filter's second
     * input, which the lookup filter reads its colour mapping from.
     */
    private GPUImageFilter createLookupFilter(Context context) {
        GPUImageTwoInputFilter filter = new GPUImageLookupFilter();
        filter.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));
        return filter;
    }

    /**
     * Saturation 2 is twice the unchanged level of 1, giving strongly boosted colours.
     */
    private GPUImageFilter createBeautyFilter() {
        GPUImageSaturationFilter filter = new GPUImageSaturationFilter();
        filter.setSaturation(2f);
        return filter;
    }


    public Bitmap applyFilter(Context context, Bitmap bitmap, FilterType filter) {
        // The GPUImage is built before the switch, so it is created even for NONE, which then
        // drops it unused.
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(bitmap);


        GPUImageFilter filterType;
        switch (filter) {
            // NONE hands back the caller's own bitmap object rather than a copy, so changes to the
            // result also change the input.
            case NONE:
                return bitmap;
            case AMATORKA:
                filterType = createLookupFilter(context);
                break;
            case BEAUTY:
                filterType = createBeautyFilter();
                break;
            // BMW maps to plain grayscale.
            case BMW:
                filterType = new GPUImageGrayscaleFilter();
                break;
            case BRIGHTNESS:
                // 0.3 is added to each colour channel, lightening the image, and 0 would leave it
                // unchanged.
                filterType = new GPUImageBrightnessFilter(0.3f);
                break;
            case BULGE_DISTORTION:
                filterType = new GPUImageBulgeDistortionFilter();
                break;
            case CGA_COLORSPACE:
                filterType = new GPUImageCGAColorspaceFilter();
                break;
            case COLOR_BALANCE:
                filterType = new GPUImageColorBalanceFilter();
                break;
            case DILATION:
                filterType = new GPUImageDilationFilter();
                break;
            case FALSE_COLOR:
                filterType = new GPUImageFalseColorFilter();
                break;
            case HALFTONE:
                filterType = new GPUImageHalftoneFilter();
                break;
            case HAZE:
                filterType = new GPUImageHazeFilter();
                break;
            case KUWAHARA:
                filterType = new GPUImageKuwaharaFilter();
                break;
            case LAPLACIAN:
                filterType = new GPUImageLaplacianFilter();
                break;
            case LEVELS_FILTER_MIN:
                GPUImageLevelsFilter levelsFilter = new GPUImageLevelsFilter();
                float min = 0.0f;
                float mid = 3.0f;
                float max = 1.0f;
                // Levels are applied with min 0, mid 3 and max 1.
                levelsFilter.setMin(min, mid, max);
                filterType = levelsFilter;
                break;
            case MONOCHROME:
                // At full intensity the colours become a single-tone version tinted by the RGBA
                // colour 0.6, 0.45, 0.3, 1.
                float intensity_ = 1f;
                GPUImageMonochromeFilter monochromeFilter = new GPUImageMonochromeFilter(intensity_, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
                filterType = monochromeFilter;
                break;
            case NON_MAXIMUM_SUPPRESSION:
                filterType = new GPUImageNonMaximumSuppressionFilter();
                break;
            case RGB_DILATION:
                filterType = new GPUImageRGBDilationFilter();
                break;
            case SKETCH:
                filterType = new GPUImageSketchFilter();
                break;
            case SMOOTH_TOON:
                filterType = new GPUImageSmoothToonFilter();
                break;
            case SWIRL:
                filterType = new GPUImageSwirlFilter();
                break;
            case TOON:
                filterType = new GPUImageToonFilter();
                break;
            case VIGNETTE:
                // The centre is in normalised coordinates, so 0.5, 0.5 is the middle of the image.
                // Darkening toward black begins at distance 0.2 from it and is complete at 0.75.
                PointF center = new PointF(0.5f, 0.5f);
                float[] vignetteColor = new float[]{0.0f, 0.0f, 0.0f};
                float vignetteStart = 0.2f;
                float vignetteEnd = 0.75f;
                filterType = new GPUImageVignetteFilter(center, vignetteColor, vignetteStart, vignetteEnd);
                break;
            case WHITE_BALANCE:
                // Temperature is given in kelvin, and a tint of 0 adds no green-magenta shift.
                float temperature = 5000f;
                float tint = 0;
                filterType = new GPUImageWhiteBalanceFilter(temperature, tint);
                break;
            // Any FilterType without a case here leaves filterType null, which is passed to
            // setFilter as it is.
            default:
                filterType = null;
        }

        gpuImage.setFilter(filterType);

        // Renders the loaded image through the chosen filter and returns the output as a new
        // bitmap.
        return gpuImage.getBitmapWithFilterApplied();
    }
}
