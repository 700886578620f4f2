package app.quiz;

import com.miberio.quizzer.MainActivity;

import androidx.viewpager.widget.ViewPager;

public final class MainPagerListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;

    public MainPagerListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The floating button's icon follows the page. Page 0 also expands the app bar. Pages 0 and 1
     * refresh the current page; any other position does nothing more.
     */
    @Override
    public final void onPageSelected(int position) {
        activity.updateFabIcon();
        if (position != 0) {
            if (position != 1) {
                return;
            }
        } else {
            activity.appBarLayout.setExpanded(true);
        }
        activity.refreshQuizzesFragment();
    }
}
