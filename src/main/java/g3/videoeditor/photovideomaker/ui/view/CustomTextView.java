/*
 * A text-editing tool panel: a horizontal category strip picks which option panel is visible, and
 * the panels for animation, font, style, alignment, colour and shadow report the user's choices to
 * one outer TextFontListener. The three-argument constructor takes the context as the hosting
 * TextActivity and builds everything in initView, which creates the adapters first and then fills
 * categories, animations and fonts. Font lists come from the asset folder "font" plus the
 * subfolders of AppConstants.fontsDir, and they are gathered through TaskRunner callbacks. Adapter
 * events arrive here through the implemented listener interfaces and go on to the outer listener
 * only when one has been set.
 */
package g3.videoeditor.photovideomaker.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import app.util.Logger;
import app.util.TaskRunner;

import g3.coreview.AppConstants;
import g3.videoeditor.photovideomaker.R;
import g3.videoeditor.photovideomaker.listener.TextFontListener;
import g3.videoeditor.photovideomaker.model.TextAnimation;
import g3.videoeditor.photovideomaker.model.TextCategory;
import g3.videoeditor.photovideomaker.model.TextFont;
import g3.videoeditor.photovideomaker.ui.activity.TextActivity;
import app.videoeditor.photovideomaker.ui.adapter.TextAnimationAdapter;
import app.videoeditor.photovideomaker.ui.adapter.ColorAdapter;
import app.videoeditor.photovideomaker.ui.adapter.ColorAdapter2;
import app.videoeditor.photovideomaker.ui.adapter.FontAdapter;
import app.videoeditor.photovideomaker.ui.adapter.TextCategoryAdapter;
import g3.videoeditor.photovideomaker.utils.IconResolver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CustomTextView extends LinearLayout
        implements
        TextCategoryAdapter.OnCategoryClickListener,
        TextAnimationAdapter.OnAnimationSelectListener,
        FontAdapter.OnFontListener,
        ColorAdapter.OnColorSelectListener,
        TextFontListener, View.OnClickListener {

    /**
     * Outer receiver for every change made in this panel. It stays null until
     * setOnChangeCustomTextListener is called, and each forwarding method checks it, so events
     * raised before then are dropped.
     */
    private TextFontListener listener;

    private LinearLayout chooseTextLayout, textFxLayout, fontTabLayout, textStyleLayout, colorLayout, shadowAddLayout, shadowSubtractLayout, addTextLayout;
    private TextCategoryAdapter categoryAdapter;
    private TextAnimationAdapter transitionAdapter;
    private FontAdapter fontAdapter;
    public RecyclerView categoryRecycler;
    private RecyclerView transitionRecycler, fontRecycler, colorRecycler, grayColorRecycler;
    private ColorAdapter colorAdapter;
    private ColorAdapter2 grayColorAdapter;
    private ImageView alignLeftView, alignCenterView, alignRightView, styleRegularView, styleBoldView, styleItalicView, styleUnderlineView, styleStrikeView, styleBoldItalicView, shadowAddView, shadowSubtractView;
    private TextView shadowNumberView;
    public LinearLayout textOptionsLayout;

    /**
     * Names from the most recent asset listing, written only by getFontFromAssets.
     */
    private String[] fontNames;
    /**
     * These lists are passed to their adapters in initView. The loaders then add to these same
     * instances and call notifyDataSetChanged or setFonts on the adapter.
     */
    private List<TextCategory> categories = new ArrayList<>();
    private List<TextAnimation> animations = new ArrayList<>();
    private List<TextFont> fonts = new ArrayList<>();

    /**
     * Entry i is the function given to the i-th name in R.array.array_text_category. The same
     * order matches the cases in onCategoryClick: 0 choose text, 1 animation, 2 font, 3 style, 4
     * colour, 5 fx.
     */
    private static final IconResolver.TextToolType[] categoryFunctions = {IconResolver.TextToolType.NONE,
            IconResolver.TextToolType.ANIMATION, IconResolver.TextToolType.FONT,
            IconResolver.TextToolType.FONT_STYLE, IconResolver.TextToolType.COLOR,
            IconResolver.TextToolType.FX};
    
    private TextActivity activity;

    public CustomTextView(Context context) {
        this(context, null);
    }

    /**
     * Lists the asset folder "font" and wraps each entry as a TextFont with a relative path such
     * as "font/a.ttf". The result is empty when there is no activity, the listing is null or an
     * IOException occurs. A RuntimeException from one TextFont skips only that entry.
     */
    private List<TextFont> getFontFromAssets() {
        List<TextFont> fontList = new ArrayList<>();
        try {
            if (activity != null) {
                fontNames = activity.getAssets().list("font");
                if (fontNames != null) {
                    for (String fontName : fontNames) {
                        try {
                            String fontPath = "font/" + fontName;
                            // Đảm bảo fontPath là đường dẫn relative trong assets
                            TextFont textFont = new TextFont("Video Marker", false, fontPath);
                            fontList.add(textFont);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fontList;
    }

    /**
     * Looks one level down: every entry inside each subfolder of AppConstants.fontsDir becomes a
     * TextFont with its absolute path. Entries lying directly in fontsDir are not added. If the
     * folder does not exist or reports a length of zero, the list is empty.
     */
    private List<TextFont> getListFontFromSdCard() {
        List<TextFont> list = new ArrayList<>();
        File f = new File(AppConstants.fontsDir);
        if (f.exists() && f.length() > 0 && f.listFiles() != null) {
            for (File file : f.listFiles()) {
                if (file.isDirectory() && file.listFiles() != null) {
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (File file2 : files) {
                            try {
                                TextFont textFont = new TextFont("Video Marker", false, file2.getAbsolutePath());
                                list.add(textFont);
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Starts the background load only when needsFontReload finds that the counts differ.
     */
    private void loadFontsIfNeeded() {
        if (needsFontReload()) {
            loadFontsAsync();
        }
    }

    /**
     * Builds one TextAnimation per name in R.array.array_text_animation and marks the first one
     * selected. It appends to animations, so a second call would repeat every entry.
     */
    private void loadAnimations() {
        String[] animationNames = getResources().getStringArray(R.array.array_text_animation);
        int index = 0;
        for (String animationName : animationNames) {
            TextAnimation animation = new TextAnimation(animationName, false);
            if (index == 0) {
                animation.setSelect(true);
            }
            animations.add(animation);
            index++;
        }
        transitionAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates custom_text_view without attaching it, adds it as a child of this layout, binds
     * every panel, then wires the adapters and listeners. The adapters are created before
     * loadCategories, loadAnimations and loadFontsIfNeeded run, because those methods notify or
     * feed them.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.custom_text_view, this, false);
        addView(view);

        categoryRecycler = view.findViewById(R.id.recyclerCategoryText);
        fontRecycler = view.findViewById(R.id.recyclerFont);
        textFxLayout = view.findViewById(R.id.rl_text_fx);
        textStyleLayout = view.findViewById(R.id.ll_text_style);
        alignLeftView = view.findViewById(R.id.iv_align_left);
        alignCenterView = view.findViewById(R.id.iv_align_center);
        alignRightView = view.findViewById(R.id.iv_align_right);
        styleRegularView = view.findViewById(R.id.iv_style_regular);
        styleBoldView = view.findViewById(R.id.iv_style_bold);
        styleItalicView = view.findViewById(R.id.iv_style_italic);
        styleUnderlineView = view.findViewById(R.id.iv_style_underline);
        styleStrikeView = view.findViewById(R.id.iv_style_strike);
        styleBoldItalicView = view.findViewById(R.id.iv_style_bold_italic);
        styleRegularView.setOnClickListener(this);
        styleBoldView.setOnClickListener(this);
        styleItalicView.setOnClickListener(this);
        styleUnderlineView.setOnClickListener(this);
        styleStrikeView.setOnClickListener(this);
        styleBoldItalicView.setOnClickListener(this);
        shadowAddView = view.findViewById(R.id.iv_shadow_add);
        shadowSubtractView = view.findViewById(R.id.iv_shadow_subtract);
        shadowAddLayout = view.findViewById(R.id.ll_shadow_add);
        shadowSubtractLayout = view.findViewById(R.id.ll_shadow_subtract);
        shadowNumberView = view.findViewById(R.id.tv_shadow_number);
        chooseTextLayout = view.findViewById(R.id.ll_choose_text);
        textOptionsLayout = view.findViewById(R.id.ll_text_options);
        addTextLayout = view.findViewById(R.id.ll_add_text);
        colorLayout = view.findViewById(R.id.ll_color);
        fontTabLayout = view.findViewById(R.id.rl_font_text);
        transitionRecycler = view.findViewById(R.id.recyclerTransition);
        colorRecycler = view.findViewById(R.id.recyclerColor);
        grayColorRecycler = view.findViewById(R.id.recyclerGrayColor);

        // The category strip scrolls horizontally. Taps on it reach onCategoryClick because this
        // view is registered as the adapter's listener.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(layoutManager);
        categoryAdapter = new TextCategoryAdapter(context, categories);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setOnCategoryListener(this);
        alignLeftView.setOnClickListener(this);
        alignCenterView.setOnClickListener(this);
        alignRightView.setOnClickListener(this);
        shadowAddLayout.setOnClickListener(this);
        shadowSubtractLayout.setOnClickListener(this);
        // Animations are shown as a grid of three columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(3, 20, true);
        transitionRecycler.setLayoutManager(gridLayoutManager);
        transitionAdapter = new TextAnimationAdapter(context, animations);
        transitionRecycler.setAdapter(transitionAdapter);
        transitionAdapter.setListener(this);
        transitionRecycler.addItemDecoration(itemDecoration);
        // Fonts start as a horizontal row; the layout listener below may switch them to a vertical
        // list at full height.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fontRecycler.setLayoutManager(linearLayoutManager);
        fontAdapter = new FontAdapter(context, fonts);
        fontRecycler.setAdapter(fontAdapter);
        fontAdapter.setListener(this);
        // Once the font tab is laid out, switch the font list to vertical if the tab is tall enough
        fontTabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = fontTabLayout.getHeight();
                Logger.logDebug("CustomTextView", "TAB FONT HEIGHT: " + height);
                // A height of zero means the tab has not been measured yet. Returning here leaves
                // the listener registered, so it runs again on the next layout pass.
                if (height == 0) return;
                int targetPixel = getResources().getDimensionPixelSize(R.dimen._60sdp);
                // Example: if _60sdp resolves to 150 px and the tab is 400 px tall, the ratio is
                // about 2.67, so the list turns vertical. A 300 px tab gives exactly 2 and the
                // list stays horizontal.
                float ratio = (float) height / targetPixel;
                Logger.logDebug("CustomTextView", "targetPixel HEIGHT: " + targetPixel);
                Logger.logDebug("CustomTextView", "RATIO: " + ratio);
                if (ratio > 2) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    fontRecycler.setLayoutManager(linearLayoutManager);
                    fontRecycler.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    if (fontAdapter != null) {
                        fontAdapter.showAllFonts();
                    }
                }
                // The listener is removed after the first measured pass, so the orientation is
                // decided once for each view.
                AppUtils.removeGlobalLayoutListenerCompat(fontTabLayout, this);
            }
        });
        // Both the main colour palette and the gray palette report picks to onColorChanged on this
        // view.
        colorAdapter = new ColorAdapter(context);
        colorRecycler.setAdapter(colorAdapter);
        colorAdapter.setListener(this);
        grayColorAdapter = new ColorAdapter2(context);
        grayColorRecycler.setAdapter(grayColorAdapter);
        grayColorAdapter.setListener(this);
        // Categories and animations load at once from resources. Fonts go through TaskRunner, and
        // only when the counts disagree.
        loadCategories();
        loadAnimations();
        loadFontsIfNeeded();
    }

    /**
     * A request for more fonts arriving from an adapter is forwarded as onMoreFonts to the outer
     * listener.
     */
    @Override
    public void onMoreClick() {
        if (listener != null) {
            listener.onMoreFonts();
        }
    }

    /**
     * Hides every panel first, then shows the one for the tapped position; a position outside 0 to
     * 5 leaves all panels hidden. The font case shows both the list and its tab container, and the
     * colour case shows the container with both palettes.
     */
    @Override
    public void onCategoryClick(int position) {
        hideAllPanels();
        switch (position) {
            case 0:
                chooseTextLayout.setVisibility(VISIBLE);
                break;
            case 1:
                transitionRecycler.setVisibility(VISIBLE);
                break;
            case 2:
                fontRecycler.setVisibility(VISIBLE);
                fontTabLayout.setVisibility(VISIBLE);
                break;
            case 3:
                textStyleLayout.setVisibility(VISIBLE);
                break;
            case 4:
                colorLayout.setVisibility(VISIBLE);
                colorRecycler.setVisibility(VISIBLE);
                grayColorRecycler.setVisibility(VISIBLE);
                break;
            case 5:
                textFxLayout.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Forwards the palette position unchanged. The shadow buttons in onClick also use this
     * callback, with 1 and -1.
     */
    @Override
    public void onColorChanged(int position) {
        if (listener != null) {
            listener.onColorChanged(position);
        }
    }

    @Override
    public void onFontSelected(int position, TextFont font) {
        if (listener != null) {
            listener.onFontSelected(position, font);
        }
    }

    @Override
    public void onSizeChanged(int size) {
        if (listener != null) {
            listener.onSizeChanged(size);
        }
    }

    @Override
    public void onIndexChanged(int column) {
        if (listener != null) {
            listener.onIndexChanged(column);
        }
    }

    /**
     * Gives each category its name, marks the first one selected and assigns categoryFunctions by
     * position. The string array may therefore have at most six entries, or the lookup throws. The
     * method is public and only appends, so calling it again adds a second set.
     */
    public void loadCategories() {
        String[] categoryNames = getResources().getStringArray(R.array.array_text_category);
        int index = 0;
        for (String categoryName : categoryNames) {
            TextCategory category = new TextCategory(categoryName);
            if (index == 0) {
                category.setSelect(true);
            }
            category.setFunction(categoryFunctions[index]);
            categories.add(category);
            index++;
        }
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the option panels and their containers so that onCategoryClick starts from a blank
     * area. grayColorRecycler is not changed here.
     */
    public void hideAllPanels() {
        chooseTextLayout.setVisibility(GONE);
        transitionRecycler.setVisibility(GONE);
        fontRecycler.setVisibility(GONE);
        colorRecycler.setVisibility(GONE);
        fontTabLayout.setVisibility(GONE);
        textFxLayout.setVisibility(GONE);
        textStyleLayout.setVisibility(GONE);
        addTextLayout.setVisibility(GONE);
        colorLayout.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shadow_add:
                // The counter text must hold an integer, as written by setShadowText or by this
                // method, or parseInt throws. Example: from "9" the value becomes 10, which fails
                // the check, so the display stays at 9 while the listener still gets
                // onColorChanged(1).
                int shadowNumber = Integer.parseInt(shadowNumberView.getText().toString());
                shadowNumber++;
                if (shadowNumber < 10) {
                    shadowNumberView.setText(String.valueOf(shadowNumber));
                }
                if (listener != null) {
                    listener.onColorChanged(1);
                }
                break;
            case R.id.ll_shadow_subtract:
                // Mirrors the add case: from "0" the value becomes -1 and the display stays at 0,
                // but onColorChanged(-1) is still sent.
                int shadowNumber2 = Integer.parseInt(shadowNumberView.getText().toString());
                shadowNumber2--;
                if (shadowNumber2 >= 0) {
                    shadowNumberView.setText(String.valueOf(shadowNumber2));
                }
                if (listener != null) {
                    listener.onColorChanged(-1);
                }
                break;
            // Alignment codes sent to the listener are 1 for left, 0 for centre and 2 for right.
            // The chosen icon is tinted with color_seekbar and the other two are reset to white.
            case R.id.iv_align_left:
                alignLeftView.setColorFilter(getResources().getColor(R.color.color_seekbar));
                alignRightView.setColorFilter(getResources().getColor(R.color.color_white));
                alignCenterView.setColorFilter(getResources().getColor(R.color.color_white));
                if (listener != null) {
                    listener.onAlignChanged(1);
                }
                break;
            case R.id.iv_align_center:
                alignCenterView.setColorFilter(getResources().getColor(R.color.color_seekbar));
                alignLeftView.setColorFilter(getResources().getColor(R.color.color_white));
                alignRightView.setColorFilter(getResources().getColor(R.color.color_white));
                if (listener != null) {
                    listener.onAlignChanged(0);
                }
                break;

            case R.id.iv_align_right:
                alignRightView.setColorFilter(getResources().getColor(R.color.color_seekbar));
                alignLeftView.setColorFilter(getResources().getColor(R.color.color_white));
                alignCenterView.setColorFilter(getResources().getColor(R.color.color_white));
                if (listener != null) {
                    listener.onAlignChanged(2);
                }
                break;

            // Style codes run 0 regular, 1 bold, 2 italic, 3 bold italic, 4 underline and 5
            // strike. Each case tints its own icon with color_seekbar and every other style icon
            // white.
            case R.id.iv_style_regular:
                styleRegularView.setColorFilter(getResources().getColor(R.color.color_seekbar));
                styleBoldView.setColorFilter(getResources().getColor(R.color.color_white));
                styleItalicView.setColorFilter(getResources().getColor(R.color.color_white));
                styleBoldItalicView.setColorFilter(getResources().getColor(R.color.color_white));
                styleUnderlineView.setColorFilter(getResources().getColor(R.color.color_white));
                styleStrikeView.setColorFilter(getResources().getColor(R.color.color_white));
                styleRegularView.setSelected(true);
                if (listener != null) {
                    listener.onStyleChanged(0);
                }
                break;

            case R.id.iv_style_bold:
                styleRegularView.setColorFilter(getResources().getColor(R.color.color_white));
                styleBoldView.setColorFilter(getResources().getColor(R.color.color_seekbar));
                styleItalicView.setColorFilter(getResources().getColor(R.color.color_white));
                styleBoldItalicView.setColorFilter(getResources().getColor(R.color.color_white));
                styleUnderlineView.setColorFilter(getResources().getColor(R.color.color_white));
                styleStrikeView.setColorFilter(getResources().getColor(R.color.color_white));
                styleBoldView.setSelected(true);
                if (listener != null) {
                    listener.onStyleChanged(1);
                }
                break;

            case R.id.iv_style_italic:
                styleRegularView.setColorFilter(getResources().getColor(R.color.color_white));
                styleBoldView.setColorFilter(getResources().getColor(R.color.color_white));
                styleItalicView.setColorFilter(getResources().getColor(R.color.color_seekbar));
                styleBoldItalicView.setColorFilter(getResources().getColor(R.color.color_white));
                styleUnderlineView.setColorFilter(getResources().getColor(R.color.color_white));
                styleStrikeView.setColorFilter(getResources().getColor(R.color.color_white));
                styleItalicView.setSelected(true);
                if (listener != null) {
                    listener.onStyleChanged(2);
                }
                break;

            case R.id.iv_style_bold_italic:
                styleRegularView.setColorFilter(getResources().getColor(R.color.color_white));
                styleBoldView.setColorFilter(getResources().getColor(R.color.color_white));
                styleItalicView.setColorFilter(getResources().getColor(R.color.color_white));
                styleBoldItalicView.setColorFilter(getResources().getColor(R.color.color_seekbar));
                styleUnderlineView.setColorFilter(getResources().getColor(R.color.color_white));
                styleStrikeView.setColorFilter(getResources().getColor(R.color.color_white));
                if (listener != null) {
                    listener.onStyleChanged(3);
                }
                break;

            case R.id.iv_style_underline:
                styleRegularView.setColorFilter(getResources().getColor(R.color.color_white));
                styleBoldView.setColorFilter(getResources().getColor(R.color.color_white));
                styleItalicView.setColorFilter(getResources().getColor(R.color.color_white));
                styleBoldItalicView.setColorFilter(getResources().getColor(R.color.color_white));
                styleUnderlineView.setColorFilter(getResources().getColor(R.color.color_seekbar));
                styleStrikeView.setColorFilter(getResources().getColor(R.color.color_white));
                styleUnderlineView.setSelected(true);
                if (listener != null) {
                    listener.onStyleChanged(4);
                }
                break;

            case R.id.iv_style_strike:
                styleRegularView.setColorFilter(getResources().getColor(R.color.color_white));
                styleBoldView.setColorFilter(getResources().getColor(R.color.color_white));
                styleItalicView.setColorFilter(getResources().getColor(R.color.color_white));
                styleBoldItalicView.setColorFilter(getResources().getColor(R.color.color_white));
                styleUnderlineView.setColorFilter(getResources().getColor(R.color.color_white));
                styleStrikeView.setColorFilter(getResources().getColor(R.color.color_seekbar));
                styleStrikeView.setSelected(true);
                if (listener != null) {
                    listener.onStyleChanged(5);
                }
                break;

        }
    }

    /**
     * Style changes coming from adapter callbacks are forwarded to the outer listener unchanged.
     */
    @Override
    public void onStyleChanged(int position) {
        if (listener != null) {
            listener.onStyleChanged(position);
        }
    }

    /**
     * Clears fonts at once, then collects asset and storage fonts into a fresh list and gives that
     * list to the adapter. The fonts field is left empty afterwards, so needsFontReload compares
     * against zero the next time it runs.
     */
    public void reloadFonts() {
        fonts.clear();
        
        List<TextFont> newFonts = new ArrayList<>();
        TaskRunner.getInstance().execute(new TaskRunner.TaskCallback() {
            @Override
            public void doInBackground() {
                newFonts.addAll(getFontFromAssets());
                newFonts.addAll(getListFontFromSdCard());
            }

            @Override
            public void onPostExecute() {
                fontAdapter.setFonts(newFonts);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Compares the number of fonts held with the number of asset font entries plus the number of
     * entries directly in fontsDir. The expected count starts at 10 and keeps that value only if
     * listing the assets throws. Example: 12 asset files, 3 subfolders in fontsDir and an empty
     * list give 0 against 15, so a load runs.
     */
    private boolean needsFontReload() {
        if (fontAdapter == null) {
            return true;
        }

        int currentFontCount = fonts.size();
        int expectedFontCount = 10;

        File   f;
        try {
            expectedFontCount = activity.getAssets().list("font").length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        f = new File(AppConstants.fontsDir);
        if (f.exists() && f.listFiles() != null) {
            expectedFontCount += f.listFiles().length;
        }
        return currentFontCount != expectedFontCount;
    }

    private void loadFontsAsync() {
        // Asset fonts come first, then fonts from storage. They are appended to the same fonts list
        // on the main thread and then handed to the adapter, so calling this twice adds duplicates.
        final List<TextFont> loaded = new ArrayList<>();
        TaskRunner.getInstance().execute(new TaskRunner.TaskCallback() {
            @Override
            public void doInBackground() {
                loaded.addAll(getFontFromAssets());
                loaded.addAll(getListFontFromSdCard());
            }

            @Override
            public void onPostExecute() {
                fonts.addAll(loaded);
                fontAdapter.setFonts(fonts);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Sets the single outer listener; a later call replaces the earlier one.
     */
    public void setOnChangeCustomTextListener(TextFontListener listener) {
        this.listener = listener;
    }

    /**
     * Writes the shadow counter that onClick parses back, so it must be given an integer.
     */
    public void setShadowText(int number) {
        shadowNumberView.setText(String.valueOf(number));
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be a TextActivity or the cast throws; activity is used later to list the
     * asset fonts. The one- and two-argument constructors both end here with a default style of 0.
     */
    public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (TextActivity) context;
        initView(context);
    }

    @Override
    public void onAlignChanged(int align) {
        if (listener != null) {
            listener.onAlignChanged(align);
        }
    }

    /**
     * Returns the panel to a neutral state: all panels hidden, the animation selection cleared and
     * the shadow counter set to 0. The listener is not notified of any of this.
     */
    public void reset() {
        hideAllPanels();
        clearSelection();
        setShadowText(0);
    }

    public void clearSelection() {
        transitionAdapter.clearSelection();
    }

    /**
     * Selects an animation by position through the transition adapter.
     */
    public void selectAnimation(int position) {
        transitionAdapter.select(position);
    }

    /**
     * This view's own onMoreFonts has no effect; the outer listener learns of requests for more
     * fonts through onMoreClick.
     */
    @Override
    public void onMoreFonts() {
    }
}
