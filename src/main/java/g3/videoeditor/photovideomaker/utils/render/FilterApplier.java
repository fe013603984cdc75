package g3.videoeditor.photovideomaker.utils.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.utils.render.EffectTypes.FilterType;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.a0;
import jp.co.cyberagent.android.gpuimage.b0;
import jp.co.cyberagent.android.gpuimage.c_2;
import jp.co.cyberagent.android.gpuimage.d_2;
import jp.co.cyberagent.android.gpuimage.e0;
import jp.co.cyberagent.android.gpuimage.e_2;
import jp.co.cyberagent.android.gpuimage.f0;
import jp.co.cyberagent.android.gpuimage.f_2;
import jp.co.cyberagent.android.gpuimage.g_2;
import jp.co.cyberagent.android.gpuimage.h_2;
import jp.co.cyberagent.android.gpuimage.i_2;
import jp.co.cyberagent.android.gpuimage.l;
import jp.co.cyberagent.android.gpuimage.m;
import jp.co.cyberagent.android.gpuimage.n;
import jp.co.cyberagent.android.gpuimage.o;
import jp.co.cyberagent.android.gpuimage.p;
import jp.co.cyberagent.android.gpuimage.q;
import jp.co.cyberagent.android.gpuimage.r;
import jp.co.cyberagent.android.gpuimage.s;
import jp.co.cyberagent.android.gpuimage.t;
import jp.co.cyberagent.android.gpuimage.u;
import jp.co.cyberagent.android.gpuimage.w;
import jp.co.cyberagent.android.gpuimage.x;
import jp.co.cyberagent.android.gpuimage.y;
import jp.co.cyberagent.android.gpuimage.z;

/**
 * Turns a FilterType into a GPUImage filter and renders it onto a bitmap. A new GPUImage and
 * filter are built on every call.
 */
public class FilterApplier {
    private i_2 createLookupFilter(Context context) {
        b0 filter = new r();
        // The lookup drawable is decoded again each time AMATORKA is chosen.
        filter.t(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));
        return filter;
    }

    private i_2 createBeautyFilter() {
        w filter = new w();
        filter.t(2f);
        return filter;
    }


    /**
     * NONE returns the very bitmap passed in. Every other case returns the bitmap produced by
     * getBitmapWithFilterApplied, so callers must not assume a copy in either case.
     */
    public Bitmap applyFilter(Context context, Bitmap bitmap, FilterType filter) {
        // The GPUImage is created and given the image before the switch, so NONE still pays for
        // this setup.
        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(bitmap);


        i_2 filterType;
        switch (filter) {
            case NONE:
                return bitmap;
            case AMATORKA:
                filterType = createLookupFilter(context);
                break;
            case BEAUTY:
                filterType = createBeautyFilter();
                break;
            case BMW:
                filterType = new l();
                break;
            case BRIGHTNESS:
                filterType = new c_2(0.3f);
                break;
            case BULGE_DISTORTION:
                filterType = new d_2();
                break;
            case CGA_COLORSPACE:
                filterType = new e_2();
                break;
            case COLOR_BALANCE:
                filterType = new f_2();
                break;
            case DILATION:
                filterType = new g_2();
                break;
            case FALSE_COLOR:
                filterType = new h_2();
                break;
            case HALFTONE:
                filterType = new m();
                break;
            case HAZE:
                filterType = new n();
                break;
            case KUWAHARA:
                filterType = new o();
                break;
            case LAPLACIAN:
                filterType = new p();
                break;
            case LEVELS_FILTER_MIN:
                q levelsFilter = new q();
                float min = 0.0f;
                float max = 3.0f;
                float gamma = 1.0f;
                // Levels are applied with min 0, max 3 and gamma 1.
                levelsFilter.v(min, max, gamma);
                filterType = levelsFilter;
                break;
            case MONOCHROME:
                float intensity_ = 1f;
                s monochromeFilter = new s(intensity_, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
                filterType = monochromeFilter;
                break;
            case NON_MAXIMUM_SUPPRESSION:
                filterType = new t();
                break;
            case RGB_DILATION:
                filterType = new u();
                break;
            case SKETCH:
                filterType = new x();
                break;
            case SMOOTH_TOON:
                filterType = new y();
                break;
            case SWIRL:
                filterType = new z();
                break;
            case TOON:
                filterType = new a0();
                break;
            case VIGNETTE:
                PointF center = new PointF(0.5f, 0.5f);
                float[] vignetteColor = new float[]{0.0f, 0.0f, 0.0f};
                float vignetteStart = 0.2f;
                float vignetteEnd = 0.75f;
                // Vignette settings are fixed: centre (0.5, 0.5), colour {0, 0, 0}, start 0.2, end
                // 0.75.
                filterType = new e0(center, vignetteColor, vignetteStart, vignetteEnd);
                break;
            case WHITE_BALANCE:
                float temperature = 5000f;
                float tint = 0;
                // White balance is fixed at temperature 5000 with zero tint.
                filterType = new f0(temperature, tint);
                break;
            default:
                // Any FilterType without a case reaches setFilter with null.
                filterType = null;
        }

        gpuImage.setFilter(filterType);

        return gpuImage.getBitmapWithFilterApplied();
    }
}
