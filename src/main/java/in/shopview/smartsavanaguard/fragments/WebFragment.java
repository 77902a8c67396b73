package in.shopview.smartsavanaguard.fragments;

import androidx.fragment.app.Fragment;

/**
 * The main screen's fourth fragment; it creates it and never shows it.
 */
public class WebFragment extends Fragment {
}
