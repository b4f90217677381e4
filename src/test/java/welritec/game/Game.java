package welritec.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** The game's part in tests: GDActivity started through the manifest, messages sent, and what came back. */
public class Game {
    private static final PausedExecutorService network = new PausedExecutorService();
    public final ActivityController<GDActivity> controller;
    public final GDActivity activity;

    public Game() {
        ShadowPausedAsyncTask.overrideExecutor(network);
        controller = Robolectric.buildActivity(GDActivity.class).setup();
        activity = controller.get();
    }

    public void send(String msg) {
        GDActivity.gameSendMsgToSDK(msg);
        settle();
    }

    // runs the main looper and each server request until nothing is left
    public static void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (network.runAll() > 0);
    }

    // each message that the game received, as "obj.method msg"
    public static List<String> received() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            messages.add(item.msg);
        }
        return messages;
    }

    // the text of the dialog shown last, if it still shows
    public static String dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }
}
