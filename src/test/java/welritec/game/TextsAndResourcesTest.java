/*
 * Checks that texts and resource ids are found by name, that dip sizes scale with screen density,
 * and that a message reaches the game only when its object, method and message are all set.
 */
package welritec.game;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.example.gdmainlib.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import welritec.base.tool.GDTool;
import welritec.baseService.GDSDKMsg;
import welritec.service.ThirdPlat.WthirdGP;

@RunWith(RobolectricTestRunner.class)
public class TextsAndResourcesTest {
    @Test
    @Config(qualifiers = "xhdpi")
    public void textsIdsAndSizes() {
        GDActivity activity = new Game().activity;
        assertEquals("OK", GDTool.getText(activity, "ok"));
        // A name with no text gives back the name itself.
        assertEquals("missing", GDTool.getText(activity, "missing"));

        assertEquals(R.string.sign_in_failed, CommonUtil.getIdByReflection(activity, "string", "sign_in_failed"));
        assertEquals(R.string.sign_in_failed, CommonUtil.getLayoutIdByIdentifier(activity, "string", "sign_in_failed"));
        // The layout lookup finds the Android framework's layouts as well.
        assertEquals(android.R.layout.simple_list_item_1, CommonUtil.getLayoutIdByReflection(activity, "simple_list_item_1"));
        // Each lookup gives 0 for a name that has no resource.
        assertEquals(asList(0, 0, 0), asList(CommonUtil.getIdByReflection(activity, "string", "missing"),
                CommonUtil.getLayoutIdByIdentifier(activity, "string", "missing"),
                CommonUtil.getLayoutIdByReflection(activity, "missing")));

        // xhdpi has density 2, so 1.3 dip is 2.6 pixels, which comes out as 3.
        assertEquals(3, WthirdGP.dip2px(activity, 1.3f));
    }

    @Test
    public void messagesReachTheNamedObjectOnlyWhenWhole() throws Exception {
        new Game().send("{\"act\":99}");
        JSONObject msg = new JSONObject().put("OnSdkInit", "0");
        // Each of the first three calls lacks one part and sends nothing; only the last one
        // reaches the game.
        GDSDKMsg.sendMsgToGame(null, "OnSdkInit", msg);
        GDSDKMsg.sendMsgToGame("Main", null, msg);
        GDSDKMsg.sendMsgToGame("Main", "OnSdkInit", null);
        GDSDKMsg.sendMsgToGame("Main", "OnSdkInit", msg);
        assertEquals(asList("Main.OnSdkInit {\"OnSdkInit\":\"0\"}"), Game.received());
    }
}
