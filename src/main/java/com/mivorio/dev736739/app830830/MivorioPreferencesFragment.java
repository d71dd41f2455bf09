/*
 * Preference fragment whose onCreatePreferences loads no resource and adds no preferences.
 */
package com.mivorio.dev736739.app830830;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

public class MivorioPreferencesFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }
}
