package app.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import app.about.SettingsToggleListener;

import com.norrivio.phoenix.R;

/**
 * One page of the intro. The last page holds the terms checkbox; ticking it marks the intro done
 * through SettingsToggleListener kind 3.
 */
public class IntroFragment extends Fragment {
    public static final String PAGE = "page";
    public static final int[] pageLayouts = {R.layout.intro_page_1, R.layout.intro_page_2,
            R.layout.intro_page_3};

    public static IntroFragment newInstance(int page) {
        IntroFragment fragment = new IntroFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int page = getArguments() != null ? getArguments().getInt(PAGE, 0) : 0;
        View view = inflater.inflate(pageLayouts[page], container, false);
        CheckBox terms = view.findViewById(R.id.intro_terms);
        if (terms != null) {
            terms.setOnCheckedChangeListener(new SettingsToggleListener(this));
        }
        return view;
    }
}
