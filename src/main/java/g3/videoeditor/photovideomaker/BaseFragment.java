/*
 * Inflates a fragment's layout once and returns the same root view each time the view is
 * recreated, binding it with ButterKnife and calling initViews only on first inflation. It tracks
 * whether the view exists and whether the fragment is visible. When both are true it calls
 * lazyLoad once, from setUserVisibleHint or onViewCreated, whichever comes last. Destroying the
 * view or the fragment resets these flags, so lazyLoad can run again later.
 */
package g3.videoeditor.photovideomaker;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class BaseFragment<ParentActivity extends Activity> extends Fragment {
    protected ParentActivity activity;
    /**
     * Kept after onDestroyView so onCreateView can hand it back instead of inflating anew.
     */
    protected View rootView;
    public boolean lazyLoaded;
    private Boolean isViewCreated = false;
    private Boolean isVisibleToUser = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        lazyLoaded = false;
        isVisibleToUser = false;
        // Detaches the cached root from its old container, because a view that still has a parent
        // cannot be added to a new one.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isViewCreated = false;
        lazyLoaded = false;
        isVisibleToUser = false;
        // Drops the host reference once the fragment is destroyed.
        activity = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        // lazyLoaded stops repeated visible hints from loading again.
        if (isViewCreated && this.isVisibleToUser && !lazyLoaded) {
            lazyLoad();
        }
    }

    // Called once the view exists and the fragment has become visible.
    protected void lazyLoad() {
        // Overrides must call super or set lazyLoaded themselves, or the next visible hint calls
        // lazyLoad again.
        lazyLoaded = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewReady and initData run on every view creation, before isViewCreated is set.
        onViewReady();
        initData();
        isViewCreated = true;

        if (isVisibleToUser && !lazyLoaded) {
            lazyLoad();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // super.onCreate receives an emptied bundle, so nothing saved by an earlier instance
            // is restored.
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);

        if (getActivity() != null) {
            // The cast to the type variable is unchecked, so a host of another type fails only
            // where activity is used as ParentActivity.
            this.activity = (ParentActivity) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // With a cached root, inflation, binding and initViews are skipped, so each runs once per
        // fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
            initViews();
        }
        return rootView;
    }

    @LayoutRes
    public abstract int getLayoutId();

    protected void onViewReady() {
    }

    protected void initData() {

    }

    protected abstract void initViews();
}
