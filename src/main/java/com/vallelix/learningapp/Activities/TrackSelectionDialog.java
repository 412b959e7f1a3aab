/*
 * Builds a per-renderer chooser of tracks from a DefaultTrackSelector and writes the picks back
 * into its parameters. createForTrackSelector hands over the selector and a dismiss listener;
 * onCreateView reads the current mapped track info and parameters, builds one radio group per
 * shown renderer inside a ViewPager page, and stores each group beside its renderer index. Each
 * button's tag records its choice, and on OK applySelection turns the checked tags into one
 * parameter update. The dismiss listener is called on every dismissal.
 */
package com.vallelix.learningapp.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;
import com.google.android.exoplayer2.ui.TrackNameProvider;
import com.google.android.material.tabs.TabLayout;
import com.vallelix.learningapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the video, audio and text tracks of a player. There is one tab per renderer
 * of those types that has tracks, each a list of radio buttons: Auto (the selector decides), None
 * (renderer off) and every track. OK writes the choices into the selector's parameters; Cancel
 * leaves them as they were.
 */
public final class TrackSelectionDialog extends DialogFragment {

    /**
     * Tags of the Auto and None buttons; a track button is tagged with an int array instead, so
     * applySelection can tell the three kinds apart by tag alone.
     */
    private static final String CHOICE_AUTO = "auto";
    private static final String CHOICE_NONE = "none";

    /**
     * Set only by createForTrackSelector; onCreateView checks it for null before use.
     */
    private DefaultTrackSelector trackSelector;
    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * Kept index-aligned with choiceGroups: entry i is the renderer whose choices are in group i.
     */
    private final List<Integer> rendererIndices = new ArrayList<>();
    private final List<RadioGroup> choiceGroups = new ArrayList<>();

    /** True when the selector's current tracks give at least one tab to show. */
    public static boolean willHaveContent(DefaultTrackSelector trackSelector) {
        // Null mapped track info gives false.
        MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        return mappedTrackInfo != null && !shownRenderers(mappedTrackInfo).isEmpty();
    }

    public static TrackSelectionDialog createForTrackSelector(
            DefaultTrackSelector trackSelector, DialogInterface.OnDismissListener onDismissListener) {
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        dialog.trackSelector = trackSelector;
        dialog.onDismissListener = onDismissListener;
        return dialog;
    }

    /**
     * Keeps renderer index i only when it has at least one track group and is a video, audio or
     * text renderer. For renderers video with two groups, audio with none and text with one, the
     * result is [0, 2].
     */
    private static List<Integer> shownRenderers(MappedTrackInfo mappedTrackInfo) {
        List<Integer> renderers = new ArrayList<>();
        for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
            int type = mappedTrackInfo.getRendererType(i);
            if (mappedTrackInfo.getTrackGroups(i).length > 0
                    && (type == C.TRACK_TYPE_VIDEO || type == C.TRACK_TYPE_AUDIO || type == C.TRACK_TYPE_TEXT)) {
                renderers.add(i);
            }
        }
        return renderers;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AppCompatDialog dialog = new AppCompatDialog(requireActivity(), R.style.TrackSelectionDialogThemeOverlay);
        dialog.setTitle(R.string.track_selection_title);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The listener runs after the fragment's own dismiss handling, whether OK, Cancel or
        // something else closed the dialog.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.track_selection_dialog, container, false);
        TabLayout tabLayout = root.findViewById(R.id.track_selection_dialog_tab_layout);
        ViewPager viewPager = root.findViewById(R.id.track_selection_dialog_view_pager);
        Button cancelButton = root.findViewById(R.id.track_selection_dialog_cancel_button);
        Button okButton = root.findViewById(R.id.track_selection_dialog_ok_button);

        // The selector is not saved with the fragment, so a dialog the system recreates closes.
        MappedTrackInfo mappedTrackInfo = trackSelector == null ? null : trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) {
            dismissAllowingStateLoss();
            return root;
        }

        // Cleared first because onCreateView can run again for the same fragment, and leftover
        // entries would break the index pairing applySelection relies on.
        rendererIndices.clear();
        choiceGroups.clear();
        List<View> pages = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        TrackNameProvider trackNameProvider = new DefaultTrackNameProvider(getResources());
        for (int renderer : shownRenderers(mappedTrackInfo)) {
            RadioGroup group = buildChoices(mappedTrackInfo, renderer, parameters, trackNameProvider);
            ScrollView page = new ScrollView(requireContext());
            page.addView(group);
            rendererIndices.add(renderer);
            choiceGroups.add(group);
            pages.add(page);
            // Only video, audio or text types reach titleOf here, because shownRenderers drops the
            // rest.
            titles.add(getString(titleOf(mappedTrackInfo.getRendererType(renderer))));
        }

        viewPager.setAdapter(new PagerAdapter() {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup pager, int position) {
                // Pages are all built up front; the adapter only attaches them and uses the page
                // view itself as its key, which isViewFromObject compares by identity.
                pager.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup pager, int position, @NonNull Object object) {
                pager.removeView((View) object);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // ViewPager takes no limit below 1, so even an empty page list passes 1.
        viewPager.setOffscreenPageLimit(Math.max(1, pages.size()));
        tabLayout.setupWithViewPager(viewPager);
        // The tab strip is shown only when there are at least two pages.
        tabLayout.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);

        cancelButton.setOnClickListener(view -> dismiss());
        okButton.setOnClickListener(view -> {
            // Uses the mapped track info captured when the view was built, so the group and track
            // indices in the tags match it.
            applySelection(mappedTrackInfo);
            dismiss();
        });
        return root;
    }

    private static int titleOf(int trackType) {
        if (trackType == C.TRACK_TYPE_VIDEO) {
            return R.string.exo_track_selection_title_video;
        } else if (trackType == C.TRACK_TYPE_AUDIO) {
            return R.string.exo_track_selection_title_audio;
        }
        return R.string.exo_track_selection_title_text;
    }

    /** Auto, None and one button per track; the current parameters decide which is checked. */
    private RadioGroup buildChoices(MappedTrackInfo mappedTrackInfo, int renderer,
                                    DefaultTrackSelector.Parameters parameters, TrackNameProvider trackNameProvider) {
        RadioGroup group = new RadioGroup(requireContext());
        TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(renderer);
        // Null when no override is set for this renderer and exactly these track groups.
        DefaultTrackSelector.SelectionOverride override = parameters.getSelectionOverride(renderer, trackGroups);

        RadioButton auto = addChoice(group, getString(com.google.android.exoplayer2.ui.R.string.exo_track_selection_auto), CHOICE_AUTO);
        RadioButton none = addChoice(group, getString(com.google.android.exoplayer2.ui.R.string.exo_track_selection_none), CHOICE_NONE);
        // When the renderer is disabled None is checked and stays so even if an override exists;
        // otherwise Auto is checked unless a track below matches the override.
        RadioButton checked = parameters.getRendererDisabled(renderer) ? none : auto;
        for (int g = 0; g < trackGroups.length; g++) {
            TrackGroup trackGroup = trackGroups.get(g);
            for (int t = 0; t < trackGroup.length; t++) {
                RadioButton button = addChoice(group, trackNameProvider.getTrackName(trackGroup.getFormat(t)), new int[]{g, t});
                // Only tracks the renderer reports as FORMAT_HANDLED can be clicked; the rest are
                // listed but disabled.
                button.setEnabled(mappedTrackInfo.getTrackSupport(renderer, g, t) == C.FORMAT_HANDLED);
                // The checked == auto test lets the first matching track win: with an override on
                // group 1 for tracks 0 and 2, the button for group 1 track 0 is checked and the
                // one for track 2 is not.
                if (checked == auto && override != null && override.groupIndex == g && override.containsTrack(t)) {
                    checked = button;
                }
            }
        }
        group.check(checked.getId());
        return group;
    }

    private RadioButton addChoice(RadioGroup group, String text, Object choice) {
        Context context = group.getContext();
        // 12 dp turned into pixels and cut to an int: on a screen of density 2.75 it gives 33 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        RadioButton button = new RadioButton(context);
        // RadioGroup checks and reports buttons by id, so each button gets a fresh one.
        button.setId(View.generateViewId());
        button.setText(text);
        button.setTag(choice);
        button.setPadding(padding, padding, padding, padding);
        group.addView(button, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return button;
    }

    private void applySelection(MappedTrackInfo mappedTrackInfo) {
        DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters();
        for (int i = 0; i < rendererIndices.size(); i++) {
            int renderer = rendererIndices.get(i);
            RadioGroup group = choiceGroups.get(i);
            View checked = group.findViewById(group.getCheckedRadioButtonId());
            // If no button is found for the checked id, the renderer is treated as Auto.
            Object choice = checked == null ? CHOICE_AUTO : checked.getTag();
            // Overrides of the renderer are cleared first, so Auto and None leave no earlier
            // override behind; the renderer is disabled only for None and enabled for every other
            // choice.
            builder.clearSelectionOverrides(renderer).setRendererDisabled(renderer, CHOICE_NONE.equals(choice));
            // A track choice becomes a one-track override on its group: tag {1, 0} selects track 0
            // of group 1.
            if (choice instanceof int[]) {
                int[] track = (int[]) choice;
                builder.setSelectionOverride(renderer, mappedTrackInfo.getTrackGroups(renderer),
                        new DefaultTrackSelector.SelectionOverride(track[0], track[1]));
            }
        }
        // All renderer changes reach the selector in one call; renderers without a tab keep their
        // parameters.
        trackSelector.setParameters(builder);
    }
}
