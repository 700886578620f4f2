/*
 * Supplies MainActivity's two-page ViewPager with fragments. The pager first calls startUpdate,
 * which checks that the container has an id. It then calls instantiateItem and destroyItem, which
 * queue attach, add and detach steps on one FragmentTransaction. That transaction is opened when
 * first needed, and finishUpdate commits it and clears it. Fragments are found again by tag and
 * re-attached, so an existing fragment is reused rather than rebuilt. setPrimaryItem tracks the
 * current page so that only that fragment shows its options menu.
 */
package app.quiz;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.miberio.quizzer.MainActivity;
import com.miberio.quizzer.R;
import com.miberio.quizzer.SettingsActivity;

import pager.BasePagerAdapter;

public final class MainPagerAdapter extends BasePagerAdapter {
    public boolean committed;
    public final MainActivity activity;
    /**
     * Null between updates; it is created by the first instantiateItem or detachFragment call and
     * reset to null after finishUpdate commits it.
     */
    public FragmentTransaction transaction;
    public Fragment currentFragment;
    public final FragmentManager fragmentManager;

    public MainPagerAdapter(MainActivity mainActivity, FragmentManager fragmentManager) {
        this.transaction = null;
        this.currentFragment = null;
        this.activity = mainActivity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void detachFragment(Fragment fragment) {
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }
        this.transaction.detach(fragment);
        // Forgetting the detached fragment lets setPrimaryItem treat it as new if it is attached
        // again, so its menu is switched back on.
        if (fragment.equals(this.currentFragment)) {
            this.currentFragment = null;
        }
    }

    @Override
    public final void requireContainerId(ViewGroup viewGroup) {
        // -1 is View.NO_ID; the fragment tags include the container id, so a missing id would
        // break the lookup by tag.
        if (viewGroup.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public final int getCount() {
        // Fixed at two pages, in line with getPageTitle and instantiateItem, which treat position
        // 0 and any other position differently.
        return 2;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return activity.getString(position == 0 ? R.string.tab_exam : R.string.tab_quizzes);
    }

    @Override
    public final void startUpdate(ViewGroup container) {
        requireContainerId(container);
    }

    /**
     * Page 0 holds the exam settings and page 1 the quiz list, each found again by its tag
     * android:switcher:<pager id>:<position>.
     */
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        if (this.transaction == null) {
            this.transaction = this.fragmentManager.beginTransaction();
        }
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = this.fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            this.transaction.attach(fragment);
        } else {
            // Position 0 gets a SettingsFragment and any other position gets a MainFragment; the
            // fragment is added under its tag so a later lookup finds it.
            fragment = position == 0 ? new SettingsActivity.SettingsFragment() : new MainFragment();
            this.transaction.add(container.getId(), fragment, tag);
        }
        // A fragment that is not the current page starts with its menu hidden until setPrimaryItem
        // picks it.
        if (fragment != this.currentFragment) {
            fragment.setMenuVisibility(false);
        }
        return fragment;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Detaching instead of removing keeps the fragment in the manager, so instantiateItem can
        // re-attach it by tag.
        detachFragment((Fragment) object);
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != this.currentFragment) {
            if (this.currentFragment != null) {
                this.currentFragment.setMenuVisibility(false);
            }
            // For example, swiping from page 0 to page 1 hides the settings menu and shows the
            // quiz list menu.
            fragment.setMenuVisibility(true);
            this.currentFragment = fragment;
        }
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        if (this.transaction != null) {
            // The queued steps run before this call returns, so the fragment views exist by the
            // time the pager matches views to pages. State loss is allowed, so the commit does not
            // throw after the activity has saved its state.
            this.transaction.commitNowAllowingStateLoss();
            this.transaction = null;
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // A page view belongs to a fragment only when it is that fragment's root view.
        return ((Fragment) object).getView() == view;
    }
}
