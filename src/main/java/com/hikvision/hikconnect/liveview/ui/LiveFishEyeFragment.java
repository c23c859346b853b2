/*
 * Builds the panel in code rather than from a layout: a row of mount buttons, a row of correction
 * buttons and a close button, each with this fragment as its click handler. placeMode and
 * correctMode are the panel's only state. When arguments are set, onCreateView seeds the two
 * fields from them. onClick changes the fields, and changed() then repaints through updateButtons
 * and reports the new pair. updateButtons marks the selected buttons from the two fields and
 * disables each correction that isCorrectAllowed rejects for the current mount.
 */
package com.hikvision.hikconnect.liveview.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hikvision.hikconnect.R;

import unnamed.LiveViewInfo;

/**
 * The fish-eye panel under a live view window: where the camera is mounted (ceiling, wall, desk)
 * and how its picture is corrected (4 PTZ views 0, 180 degree panorama 1, 360 degree panorama 2,
 * or the plain fish-eye picture -1). The 180 degree panorama suits a wall mount only, the 360
 * degree one a ceiling or desk mount. Each pick is reported to the listener as (place, correct);
 * the close button reports the panel closed.
 */
public class LiveFishEyeFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument keys read in onCreateView; a missing key falls back to a ceiling mount and the
     * plain picture.
     */
    public static final String EXTRA_FISHEYE_PLACE_MODE = "com.videogo.EXTRA_FISHEYE_PLACE_MODE";
    public static final String EXTRA_FISHEYE_CORRECT_MODE = "com.videogo.EXTRA_FISHEYE_CORRECT_MODE";

    public static final int PLACE_WALL = 1;
    public static final int PLACE_DESK = 2;
    public static final int PLACE_CEILING = 3;
    public static final int CORRECT_ORIGINAL = -1;
    public static final int CORRECT_QUAD = 0;
    public static final int CORRECT_180 = 1;
    public static final int CORRECT_360 = 2;

    /**
     * PLACES and PLACE_NAMES are parallel arrays, as are CORRECTS and CORRECT_NAMES, and the
     * button arrays use the same index, so index i ties a value, its label and its button, and the
     * order here is the on-screen order.
     */
    private static final int[] PLACES = {PLACE_CEILING, PLACE_WALL, PLACE_DESK};
    private static final int[] PLACE_NAMES = {R.string.fisheye_place_ceiling, R.string.fisheye_place_wall,
            R.string.fisheye_place_desk};
    private static final int[] CORRECTS = {CORRECT_ORIGINAL, CORRECT_QUAD, CORRECT_180, CORRECT_360};
    private static final int[] CORRECT_NAMES = {R.string.fisheye_correct_original, R.string.fisheye_correct_quad,
            R.string.fisheye_correct_180, R.string.fisheye_correct_360};

    /** Told when the correction changes and when the panel closes. */
    public interface FishEyeListener {
        void onDisplaySizeChanged(int placeMode, int correctMode);

        void onFishEyeClosed();
    }

    public LiveViewInfo liveViewInfo;
    /**
     * May stay null; clicks then still update the buttons but nothing is reported.
     */
    public FishEyeListener fishEyeListener;

    private int placeMode = PLACE_CEILING;
    private int correctMode = CORRECT_ORIGINAL;
    private final Button[] placeButtons = new Button[PLACES.length];
    private final Button[] correctButtons = new Button[CORRECTS.length];
    private Button closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When arguments are set, they are read on every view creation, so a recreated view starts
        // from them again, not from the last picks.
        Bundle args = getArguments();
        if (args != null) {
            placeMode = args.getInt(EXTRA_FISHEYE_PLACE_MODE, PLACE_CEILING);
            correctMode = args.getInt(EXTRA_FISHEYE_CORRECT_MODE, CORRECT_ORIGINAL);
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout placeRow = new LinearLayout(inflater.getContext());
        for (int i = 0; i < PLACES.length; i++) {
            placeButtons[i] = addButton(placeRow, PLACE_NAMES[i]);
        }
        root.addView(placeRow);
        LinearLayout correctRow = new LinearLayout(inflater.getContext());
        for (int i = 0; i < CORRECTS.length; i++) {
            correctButtons[i] = addButton(correctRow, CORRECT_NAMES[i]);
        }
        root.addView(correctRow);
        closeButton = addButton(root, R.string.fisheye_close);
        // Must run after both rows are built, since it touches every entry of both button arrays.
        updateButtons();
        return root;
    }

    private Button addButton(LinearLayout parent, int textId) {
        Button button = new Button(parent.getContext());
        button.setText(textId);
        button.setOnClickListener(this);
        parent.addView(button);
        return button;
    }

    /** Whether a correction can be used with a mount. */
    static boolean isCorrectAllowed(int place, int correct) {
        // Example: CORRECT_180 with PLACE_DESK gives false, CORRECT_360 with PLACE_WALL gives
        // false, and CORRECT_ORIGINAL and CORRECT_QUAD pass for every mount.
        if (correct == CORRECT_180) {
            return place == PLACE_WALL;
        }
        if (correct == CORRECT_360) {
            return place != PLACE_WALL;
        }
        return true;
    }

    private void updateButtons() {
        for (int i = 0; i < PLACES.length; i++) {
            placeButtons[i].setSelected(PLACES[i] == placeMode);
        }
        for (int i = 0; i < CORRECTS.length; i++) {
            // A disabled button takes no clicks, so a correction the mount cannot use cannot be
            // picked directly; a mount change is handled by the fallback in onClick.
            correctButtons[i].setEnabled(isCorrectAllowed(placeMode, CORRECTS[i]));
            correctButtons[i].setSelected(CORRECTS[i] == correctMode);
        }
    }

    @Override
    public void onClick(View v) {
        // Close is checked first and only reports the closing, without changing or reporting the
        // mode.
        if (v == closeButton) {
            if (fishEyeListener != null) {
                fishEyeListener.onFishEyeClosed();
            }
            return;
        }
        for (int i = 0; i < PLACES.length; i++) {
            if (v == placeButtons[i]) {
                // Example: with CORRECT_180 on a wall mount, tapping the ceiling button sets
                // placeMode to 3, 180 is no longer allowed, so correctMode becomes -1 and the
                // listener gets (3, -1).
                placeMode = PLACES[i];
                // A correction the new mount cannot use falls back to the plain picture.
                if (!isCorrectAllowed(placeMode, correctMode)) {
                    correctMode = CORRECT_ORIGINAL;
                }
                changed();
                return;
            }
        }
        for (int i = 0; i < CORRECTS.length; i++) {
            if (v == correctButtons[i]) {
                // Tapping the correction that is already selected still calls changed() and
                // reports the same pair again.
                correctMode = CORRECTS[i];
                changed();
                return;
            }
        }
    }

    /**
     * Repaints before reporting, so the buttons already show the new pair when the listener runs.
     */
    private void changed() {
        updateButtons();
        if (fishEyeListener != null) {
            fishEyeListener.onDisplaySizeChanged(placeMode, correctMode);
        }
    }
}
