// Not a stand-in itself: the plain placeholder that the ad network stand-ins in stubs/ (Google Mobile Ads, Vungle,
// Chartboost, IronSource, Unity Ads, AppLovin) show where the real SDKs show an ad: a solid box with a word.
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

public final class AdPlaceholder {
    /** How long a full-screen placeholder stays up before it closes by itself, as a watched ad ends. */
    public static final long SHOW_MILLIS = 3000;

    /** Told when a full-screen placeholder has closed; toTheEnd is false when the user went back early. */
    public interface OnClosed {
        void closed(boolean toTheEnd);
    }

    private AdPlaceholder() {
    }

    /** Runs the task on the main thread after the current work, as the ad SDKs report their loads. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** A banner: a solid box of widthDp x heightDp (a negative width fills the parent) with the word in it. */
    public static TextView banner(Context context, String word, int widthDp, int heightDp) {
        TextView view = box(context, word);
        float dp = context.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams(widthDp < 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                : Math.round(widthDp * dp), Math.round(heightDp * dp)));
        return view;
    }

    /**
     * Shows the word full-screen (over the activity, or over the app where the context is no activity). It closes by
     * itself after SHOW_MILLIS, or earlier when the user goes back; then onClosed hears which of the two it was.
     */
    public static void show(Context context, String word, final OnClosed onClosed) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        dialog.setContentView(box(context, word));
        final boolean[] toTheEnd = {false};
        dialog.setOnDismissListener(d -> onClosed.closed(toTheEnd[0]));
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (dialog.isShowing()) {
                toTheEnd[0] = true;
                dialog.dismiss();
            }
        }, SHOW_MILLIS);
    }

    private static TextView box(Context context, String word) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF37474F);
        return view;
    }
}
