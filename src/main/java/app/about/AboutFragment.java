/*
 * Builds the about screen: it inflates the layout, keeps references to seven clickable rows, draws
 * six 20 dp icons tinted with the disabled-tab color plus one drawable taken from resources, and
 * shows the app name followed by the installed version. Clicks go to small listener objects that
 * hold this fragment and an integer kind selecting one action, so InfoClickListener and
 * LinkClickListener each serve three rows. Those listeners read the public context field, which is
 * set only once onCreateView has run.
 */
package app.about;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.norrivio.phoenix.R;
import com.mikepenz.iconics.typeface.library.materialdesigniconic.MaterialDesignIconic;

import app.chat.ViewClickListener;
import compat.ContextResources;
import icons.ColorHelper;
import icons.DpUtils;
import icons.IconDrawable;

public class AboutFragment extends Fragment {
    public static final int NO_ARG = 0;
    public View rootView;
    public LinearLayout facebookRow;
    public LinearLayout emailRow;
    public LinearLayout websiteRow;
    public LinearLayout donateRow;
    public LinearLayout infoRow;
    public LinearLayout linkRow;
    public LinearLayout privacyRow;
    /**
     * Assigned from getContext() during onCreateView and read later by the click listeners for
     * drawables, package lookups and toasts; it stays null until the view is first created.
     */
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        PackageInfo pinfo = null;
        super.onCreate(savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.about_fragment, container, false);
        context = getContext();

        infoRow = rootView.findViewById(R.id.info_row);
        donateRow = rootView.findViewById(R.id.donate_row);
        emailRow = rootView.findViewById(R.id.email_row);
        linkRow = rootView.findViewById(R.id.link_row);
        facebookRow = rootView.findViewById(R.id.facebook_row);
        privacyRow = rootView.findViewById(R.id.privacy_row);
        websiteRow = rootView.findViewById(R.id.website_row);
        AppCompatImageView infoIcon = rootView.findViewById(R.id.info_icon);
        // Every icon below repeats the same steps: create an IconDrawable, choose a glyph, tint it
        // with a color state list built from the single tabDisabled color, and set its size to 20
        // dp converted to pixels before handing it to its image view.
        IconDrawable coffeeDraw = new IconDrawable(context);
        coffeeDraw.setIcon(MaterialDesignIconic.Icon.gmi_info);
        coffeeDraw.setColor(ColorHelper.toStateList(ContextResources.getColor(getContext(), R.color.tabDisabled)));
        coffeeDraw.setSize(DpUtils.dpToPx(20));
        infoIcon.setImageDrawable(coffeeDraw);
        AppCompatImageView cupIcon = rootView.findViewById(R.id.cup_icon);
        IconDrawable cupDraw = new IconDrawable(context);
        cupDraw.setIcon(MaterialDesignIconic.Icon.gmi_coffee);
        cupDraw.setColor(ColorHelper.toStateList(ContextResources.getColor(getContext(), R.color.tabDisabled)));
        cupDraw.setSize(DpUtils.Companion.dpToPx(20));
        cupIcon.setImageDrawable(cupDraw);
        AppCompatImageView emailIcon = rootView.findViewById(R.id.email_icon);
        IconDrawable mailDraw = new IconDrawable(context);
        mailDraw.setIcon(MaterialDesignIconic.Icon.gmi_email);
        mailDraw.setColor(ColorHelper.toStateList(ContextResources.getColor(getContext(), R.color.tabDisabled)));
        mailDraw.setSize(DpUtils.Companion.dpToPx(20));
        emailIcon.setImageDrawable(mailDraw);
        AppCompatImageView licenseIcon = rootView.findViewById(R.id.license_icon);
        IconDrawable licenseDraw = new IconDrawable(context);
        licenseDraw.setIcon(MaterialDesignIconic.Icon.gmi_file_text);
        licenseDraw.setColor(ColorHelper.toStateList(ContextResources.getColor(getContext(), R.color.tabDisabled)));
        licenseDraw.setSize(DpUtils.Companion.dpToPx(20));
        licenseIcon.setImageDrawable(licenseDraw);
        AppCompatImageView keyIcon = rootView.findViewById(R.id.key_icon);
        IconDrawable privacyDraw = new IconDrawable(context);
        privacyDraw.setIcon(MaterialDesignIconic.Icon.gmi_key);
        privacyDraw.setColor(ColorHelper.toStateList(ContextResources.getColor(getContext(), R.color.tabDisabled)));
        privacyDraw.setSize(DpUtils.Companion.dpToPx(20));
        keyIcon.setImageDrawable(privacyDraw);
        AppCompatImageView translateIcon = rootView.findViewById(R.id.translate_icon);
        IconDrawable linkDraw = new IconDrawable(context);
        linkDraw.setIcon(MaterialDesignIconic.Icon.gmi_translate);
        linkDraw.setColor(ColorHelper.toStateList(ContextResources.getColor(getContext(), R.color.tabDisabled)));
        linkDraw.setSize(DpUtils.Companion.dpToPx(20));
        translateIcon.setImageDrawable(linkDraw);
        AppCompatImageView facebookIcon = rootView.findViewById(R.id.facebook_icon);
        // This row takes a drawable straight from resources and does not tint it, unlike the six
        // icons above.
        facebookIcon.setImageDrawable(ContextResources.DrawableHelper.getDrawable(context, R.drawable.ic_site_page));
        infoRow.setOnClickListener(new InfoClickListener(this, 0));
        donateRow.setOnClickListener(new LinkClickListener(this, 0));
        emailRow.setOnClickListener(new ViewClickListener(this, inflater));
        linkRow.setOnClickListener(new InfoClickListener(this, 1));
        websiteRow.setOnClickListener(new LinkClickListener(this, 1));
        facebookRow.setOnClickListener(new InfoClickListener(this, 2));
        privacyRow.setOnClickListener(new LinkClickListener(this, 2));
        // Looks up this app's own package with no extra flags, since only versionName is needed; a
        // lookup failure is logged and execution continues.
        try {
            pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppCompatTextView appCompatTextView = rootView.findViewById(R.id.app_info);
        // The label is the app name, one space, then the version name, so a version name of 2.1
        // appears as the app name followed by " 2.1".
        appCompatTextView.setText(getString(R.string.app_name) + " " + pinfo.versionName);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
