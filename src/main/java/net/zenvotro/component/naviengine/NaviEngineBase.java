package net.zenvotro.component.naviengine;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import net.zenvotro.component.R;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * Starts and finishes the app's screens with a screen transition: ANIM_NONE (0) shows none,
 * ANIM_SLIDE (1) slides the new screen in from the right and back out to it, ANIM_FADE (2)
 * cross-fades. The forms without an animation argument slide.
 */
public class NaviEngineBase {

    private static final String TAG = NaviEngineBase.class.getSimpleName();

    public static final int ANIM_NONE = 0;
    public static final int ANIM_SLIDE = 1;
    public static final int ANIM_FADE = 2;

    public static void doJumpForward(Activity activity, Intent intent) {
        doJumpForward(activity, intent, ANIM_SLIDE);
    }

    /**
     * A null intent, or one that no activity handles, is logged and nothing opens.
     */
    public static void doJumpForward(Activity activity, Intent intent, int animation) {
        // The transition is set only after a successful start, right after it, so it applies to
        // that start and not to some later one.
        if (start(activity, intent, -1)) {
            overrideTransition(activity, animation, true);
        }
    }

    public static void doJumpForwardWithResult(Activity activity, Intent intent, int requestCode) {
        doJumpForwardWithResult(activity, intent, requestCode, ANIM_SLIDE);
    }

    public static void doJumpForwardWithResult(Activity activity, Intent intent, int requestCode, int animation) {
        if (start(activity, intent, requestCode)) {
            overrideTransition(activity, animation, true);
        }
    }

    /**
     * Opens the intent and closes the current screen, so back does not return to it.
     */
    public static void doJumpForwardFinish(Activity activity, Intent intent) {
        if (start(activity, intent, -1)) {
            // The finish and the transition both come after the start succeeds. A failed start
            // leaves the current screen open.
            activity.finish();
            overrideTransition(activity, ANIM_SLIDE, true);
        }
    }

    public static void doJumpBack(Activity activity) {
        doJumpBack(activity, ANIM_SLIDE);
    }

    public static void doJumpBack(Activity activity, int animation) {
        // Nothing is guarded here: the screen always finishes, sliding back out to the right by
        // default.
        activity.finish();
        overrideTransition(activity, animation, false);
    }

    /**
     * A requestCode below zero starts without asking for a result.
     */
    private static boolean start(Activity activity, Intent intent, int requestCode) {
        if (intent == null) {
            WinLog.t(TAG, "no intent to start");
            return false;
        }
        try {
            // Any negative code, e.g. -1, gives a plain start with no result delivered to
            // onActivityResult.
            if (requestCode < 0) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            WinLog.e(e);
            return false;
        }
    }

    private static void overrideTransition(Activity activity, int animation, boolean forward) {
        switch (animation) {
            case ANIM_NONE:
                // Zero for both resources turns the animation off.
                activity.overridePendingTransition(0, 0);
                break;
            case ANIM_FADE:
                activity.overridePendingTransition(R.anim.component_alpha_in, R.anim.component_alpha_out);
                break;
            // Any value other than ANIM_NONE and ANIM_FADE, e.g. 7, slides.
            default:
                // Forward pushes the old screen out to the left; back reverses it.
                if (forward) {
                    activity.overridePendingTransition(R.anim.component_push_left_in, R.anim.component_push_left_out);
                } else {
                    activity.overridePendingTransition(R.anim.component_push_right_in, R.anim.component_push_right_out);
                }
                break;
        }
    }
}
