/*
 * Runnable that, when run, replaces the settings container's content with a new settings fragment;
 * commitAllowingStateLoss avoids the exception a plain commit throws after state is saved.
 */
package com.miberio.quizzer;

public final class ShowSettingsFragmentTask implements Runnable {


    public final SettingsActivity activity;

    public ShowSettingsFragmentTask(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_settings, new SettingsActivity.SettingsFragment()).commitAllowingStateLoss();
    }
}
