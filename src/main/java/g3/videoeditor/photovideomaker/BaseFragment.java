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
    protected View rootView;
    public boolean lazyLoaded;
    private Boolean isViewCreated = false;
    private Boolean isVisibleToUser = false;

    @Override
    public void B0() {
        super.B0();
        isViewCreated = false;
        lazyLoaded = false;
        isVisibleToUser = false;
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }

    @Override
    public void C0() {
        super.C0();
        isViewCreated = false;
        lazyLoaded = false;
        isVisibleToUser = false;
        activity = null;
    }

    @Override
    public void J1(boolean isVisibleToUser) {
        super.J1(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        if (isViewCreated && this.isVisibleToUser && !lazyLoaded) {
            lazyLoad();
        }
    }

    // Called once the view exists and the fragment has become visible.
    protected void lazyLoad() {
        lazyLoaded = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady();
        initData();
        isViewCreated = true;

        if (isVisibleToUser && !lazyLoaded) {
            lazyLoad();
        }
    }

    @Override
    public void u0(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.u0(savedInstanceState);

        if (p() != null) {
            this.activity = (ParentActivity) p();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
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
