package com.obbevel.mygold.base;

import androidx.fragment.app.Fragment;

/**
 * A Fragment that tells when it becomes visible to the user and when it stops being so. It is
 * visible while it is resumed, not hidden, and its parent fragment (if any) is visible. Hooks, all
 * empty here:
 * - onVisible(): each time it becomes visible;
 * - onVisibleExceptFirst(): right after onVisible(), each time but the first;
 * - onInvisible(): each time it stops being visible;
 * - onHidden(): when it was hidden (FragmentTransaction.hide).
 */
public abstract class VisibilityFragment extends Fragment {

    private boolean fragmentVisible;
    private boolean shownBefore;

    public void onVisible() {
    }

    public void onVisibleExceptFirst() {
    }

    public void onInvisible() {
    }

    public void onHidden() {
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
        if (hidden) {
            onHidden();
        }
    }

    private void updateVisibility() {
        Fragment parent = getParentFragment();
        boolean parentVisible = !(parent instanceof VisibilityFragment) || ((VisibilityFragment) parent).fragmentVisible;
        boolean visibleNow = isResumed() && !isHidden() && parentVisible;
        if (visibleNow == fragmentVisible) {
            return;
        }
        fragmentVisible = visibleNow;
        if (visibleNow) {
            onVisible();
            if (shownBefore) {
                onVisibleExceptFirst();
            }
            shownBefore = true;
        } else {
            onInvisible();
        }
        // Child fragments follow their parent: a hidden parent hides its children too.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof VisibilityFragment) {
                ((VisibilityFragment) child).updateVisibility();
            }
        }
    }
}
