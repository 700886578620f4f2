package pager;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager adapter whose pages are fragments; subclasses detach the pages that leave and check
 * the pager's container.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    public abstract void detachFragment(Fragment fragment);

    public abstract void requireContainerId(ViewGroup viewGroup);
}
