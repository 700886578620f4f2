package preference;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

/**
 * A preference screen built from a preferences XML, with a hook that runs once it is added.
 */
public abstract class PreferenceScreenFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    public final void addPreferences(int preferencesResId) {
        addPreferencesFromResource(preferencesResId);
        onPrepareScreen();
    }

    public abstract void onPrepareScreen();
}
