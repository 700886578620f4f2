package app.quiz;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.a_2;
import androidx.fragment.app.v0_2;

import com.miberio.quizzer.MainActivity;

import pager.BasePagerAdapter;

/**
 * Detaches fragments in one transaction that is created lazily and shared by the calls.
 */
public final class MainPagerAdapter extends BasePagerAdapter {
    public boolean committed;
    public final MainActivity activity;
    public a_2 transaction;
    public Fragment currentFragment;
    public final v0_2 fragmentManager;

    public MainPagerAdapter(MainActivity mainActivity, v0_2 fragmentManager) {
        this.transaction = null;
        this.currentFragment = null;
        this.activity = mainActivity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void detachFragment(Fragment fragment) {
        // Reuses any open transaction so that several detaches are batched.
        if (this.transaction == null) {
            v0_2 fragmentManager = this.fragmentManager;
            fragmentManager.getClass();
            this.transaction = new a_2(fragmentManager);
        }
        this.transaction.f(fragment);
        // Detaching the current fragment clears it, so the field never points at a detached
        // fragment.
        if (fragment.equals(this.currentFragment)) {
            this.currentFragment = null;
        }
    }

    @Override
    public final void requireContainerId(ViewGroup viewGroup) {
        // A container with no id (-1) throws an exception right away.
        if (viewGroup.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }
}
