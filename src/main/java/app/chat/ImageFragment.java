/*
 * Fragment that inflates the single-image layout and keeps its root view and zoomable image view
 * in public fields for the host to reach after onCreateView has run.
 */
package app.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norrivio.phoenix.R;
import com.norrivio.phoenix.Utils.TouchImageView;

public class ImageFragment extends Fragment {
  public static final int defaultMode = 0;
  public View rootView;
  public TouchImageView imageView;

  public ImageFragment() {
    // Required empty public constructor
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_image, container, false);
    imageView = view.findViewById(R.id.image);
    // The image starts both INVISIBLE and fully transparent at zoom 1, so revealing it needs both
    // its visibility and its alpha changed.
    imageView.setVisibility(View.INVISIBLE);
    imageView.setZoom(1.0f);
    imageView.setAlpha(0f);
    rootView = view;

    return view;
  }
}
