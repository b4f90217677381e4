/*
 * Runs the SDK's login and order requests against a local user-center server. Each test starts a
 * server, clears the kept init reply and starts a Game, then checks the acts the server received,
 * what the game got and which dialog shows.
 */
package welritec.baseService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import usercenter.UserCenterServer;
import welritec.base.model.GDAppInfo;
import welritec.game.Game;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
    private UserCenterServer server;
    private Game game;

    @Before
    public void start() throws Exception {
        server = UserCenterServer.start("src/main/assets/channel/channel.properties");
        // The init reply is static; it is cleared so that an earlier test's reply is not reused.
        GDThirdPlatService.init = null;
        game = new Game();
    }

    @After
    public void stop() {
        server.stop();
    }

    private List<String> acts() throws Exception {
        List<String> acts = new ArrayList<>();
        for (JSONObject request : server.requests()) {
            acts.add(request.getString("act"));
        }
        return acts;
    }

    private void login(String googleId) throws Exception {
        ConfigService.getThirdPlatform().postClientLoginParame(new JSONObject().put("googleId", googleId), game.activity);
        Game.settle();
    }

    @Test
    public void loginInitsOnceAndKeepsTheReply() throws Exception {
        game.send("{\"act\":1}");
        assertEquals(0, GDThirdPlatService.init.getInt("result"));
        game.send("{\"act\":1,\"loginChannel\":\"1\"}");
        // Only one request, act 4002, reached the server: the second act 1 used the kept init
        // reply.
        assertEquals(List.of("4002"), acts());
        assertNull(Game.dialog());
    }

    @Test
    public void accountLoginSendsTokenAndUserIdToTheGame() throws Exception {
        game.send("{\"act\":99}");
        login("p1");
        String received = Game.received().get(0);
        assertTrue(received.startsWith("Platform.GoodSDKtoGameMessage "));
        // The reply's JSON follows the first space.
        JSONObject answer = new JSONObject(received.substring(received.indexOf(' ') + 1));
        assertEquals("1", answer.getString("act"));
        assertFalse(answer.getString("token").isEmpty());
        assertEquals("10001", answer.getString("userId"));
    }

    @Test
    public void orderNeedsItsFieldsAndFallsBackToTheLoginsUserId() throws Exception {
        login("p1");
        // Each of these three orders lacks productID, money or gameServerParame, and none reaches
        // the server, so only the login's act 1001 is recorded.
        game.send("{\"act\":2,\"money\":\"6\",\"gameServerParame\":\"s1\"}");
        game.send("{\"act\":2,\"productID\":\"gem\",\"gameServerParame\":\"s1\"}");
        game.send("{\"act\":2,\"productID\":\"gem\",\"money\":\"6\"}");
        assertEquals(List.of("1001"), acts());

        game.send("{\"act\":2,\"productID\":\"gem\",\"money\":\"6\",\"gameServerParame\":\"s1\"}");
        // Request 1 is the order, act 1002: accountId is the login's userId 10001 because the
        // message named none, and productID goes as param.
        JSONObject order = server.requests().get(1);
        assertEquals(List.of("1002", "10001", "gem", "6", "s1"), List.of(order.getString("act"), order.getString("accountId"),
                order.getString("param"), order.getString("money"), order.getString("gameServerParam")));
        assertNull(Game.dialog());
    }

    @Test
    public void errorsShowTheirReasonInADialog() throws Exception {
        // An empty message shows no dialog, while broken JSON shows the parser's error.
        game.send("");
        assertNull(Game.dialog());

        game.send("{\"act\":");
        assertTrue(Game.dialog().startsWith("End of input"));

        // A wrong public key gives the "bad sign" dialog and no kept reply; finally restores the
        // static key for later tests.
        String publicKey = GDAppInfo.publicKey;
        GDAppInfo.publicKey = "wrong";
        try {
            game.send("{\"act\":1}");
        } finally {
            GDAppInfo.publicKey = publicKey;
        }
        assertEquals("bad sign", Game.dialog());
        assertNull(GDThirdPlatService.init);

        server.stop();
        // With the server stopped, the connection error's text becomes the dialog.
        game.send("{\"act\":1}");
        assertTrue(Game.dialog().contains("Connection refused"));
    }
}
