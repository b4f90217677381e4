package welritec.game;

import android.app.Dialog;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import usercenter.UserCenterServer;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start example: it plays the Unity game's part and no more. It starts the user-center
 * stand-in, starts GDActivity through the manifest, sends each line of the file -Dmsgs names to
 * GDActivity.gameSendMsgToSDK and prints the SDK's log, what the game receives (UnityPlayer) and
 * the text of each dialog and toast shown.
 * mvn -q test -Dtest=StartGame -Dmsgs=src/test/java/welritec/game/start-messages.txt
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
    private Dialog lastDialog;
    private Toast lastToast;

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        UserCenterServer server = UserCenterServer.start("src/main/assets/channel/channel.properties");
        try {
            Game game = new Game();
            printShown();
            for (String line : Files.readAllLines(Paths.get(System.getProperty("msgs")))) {
                System.out.println("game> " + line);
                game.send(line);
                printShown();
            }
            game.controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    private void printShown() {
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != lastDialog && Game.dialog() != null) {
            System.out.println("dialog: " + Game.dialog());
        }
        lastDialog = dialog;
        Toast toast = ShadowToast.getLatestToast();
        if (toast != lastToast) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        lastToast = toast;
    }
}
