/*
 * Exercises RongYunIMClient end to end against a BackendServer started fresh for each test, with
 * users and their connection tokens made through ChatAccounts. Every client call here is
 * asynchronous, so the helpers capture the callback's answer in a one-element array and then call
 * idle() to drain the main looper before reading it; a null capture means no callback ran. Within
 * a test the steps must keep their order: newClient runs init, connect must finish before a client
 * sends or lists conversations, and for group chats syncGroups must run before a send.
 */
package com.obrenia.taoquanzi.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.gallalia.im.IMClient;
import com.gallalia.im.callback.onConnectCallback;
import com.gallalia.im.callback.onMessageCallBack;
import com.gallalia.im.callback.onOptionCallback;
import com.gallalia.im.callback.onReceiveMessageListener;
import com.gallalia.im.callback.onResultCallback;
import com.gallalia.im.callback.onUnreadCountChangeListener;
import com.gallalia.im.mode.IMConversation;
import com.gallalia.im.mode.IMGroup;
import com.gallalia.im.mode.IMMessage;
import com.gallalia.im.mode.IMTextMessage;
import com.gallalia.im.mode.Userinfo;
import com.obrenia.taoquanzi.backend.BackendServer;
import com.obrenia.taoquanzi.utils.SharePreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imlib.RongCloud;

@RunWith(RobolectricTestRunner.class)
public class RongYunIMClientTest {

    /**
     * One server per test, started in setUp and stopped in tearDown, so accounts and messages
     * never carry from one test into the next.
     */
    private BackendServer server;
    private ChatAccounts accounts;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // startServing returns the server itself, which lets it be chained onto the constructor.
        server = new BackendServer(0).startServing();
        accounts = new ChatAccounts(server);
        // Runs before any client of the test is built, so every client the test makes starts after
        // the reset.
        RongCloud.reset();
        app = RuntimeEnvironment.getApplication();
        // The unread-count assertions read SharePreferenceUtils.getInstance(), which needs this
        // init with the application first.
        SharePreferenceUtils.init(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs the tasks queued on the main looper. Each helper calls it right after its request, so
     * any answer posted to the main looper is captured before the helper returns.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private IMClient newClient() {
        // The second constructor argument is passed as null. init is called here, so every client
        // is initialised before connect.
        IMClient client = new RongYunIMClient(app, null);
        client.init();
        return client;
    }

    /** Connects and returns what the callback said: the user id, or the error's name. */
    private String connect(IMClient client, String token) {
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals. It stays null if neither callback ran by the time idle() returns.
        final String[] outcome = new String[1];
        client.connect(null, null, token, new onConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                outcome[0] = userId;
            }

            @Override
            public void onError(IMClient.IMErrorCode errorCode) {
                // On failure the enum constant's name is returned, for example
                // "RC_CONN_USER_OR_PASSWD_ERROR" for a token the backend never issued.
                outcome[0] = errorCode.name();
            }
        });
        idle();
        return outcome[0];
    }

    private List<IMConversation> conversations(IMClient client) {
        final List<IMConversation> list = new ArrayList<>();
        client.getConversationManager().getConversationList(new onResultCallback<List<IMConversation>>() {
            @Override
            public void onSuccess(List<IMConversation> conversations) {
                // A null list from the manager is read as no conversations.
                if (conversations != null) {
                    list.addAll(conversations);
                }
            }

            @Override
            public void onError(IMClient.IMErrorCode errorCode) {
                // An error fails the test outright rather than coming back as an empty list.
                throw new AssertionError(errorCode);
            }
        });
        idle();
        return list;
    }

    /** Sends a text and returns what the callback said: "sent", or the error's name. */
    private String send(IMClient from, IMConversation.IMConversationType type, String to, String text) {
        final String[] outcome = new String[1];
        // onSuccess leaves the outcome untouched; only onSendSuccess or onError set it, so a null
        // result means the send never finished.
        from.getMessageManager().sendTextMessage(type, to, text, null, new onMessageCallBack<IMMessage>() {
            @Override
            public void onSuccess(IMMessage message) {
            }

            @Override
            public void onError(int messageId, IMClient.IMErrorCode errorCode) {
                outcome[0] = errorCode.name();
            }

            @Override
            public void onSendSuccess(int messageId) {
                outcome[0] = "sent";
            }
        });
        idle();
        return outcome[0];
    }

    /**
     * Shorthand for single chats: any outcome other than "sent" fails the test.
     */
    private void send(IMClient from, String to, String text) {
        assertEquals("sent", send(from, IMConversation.IMConversationType.Single, to, text));
    }

    private void syncGroups(IMClient client, IMGroup... groups) {
        final boolean[] done = {false};
        client.getGroupManager().sycGroup(Arrays.asList(groups), new onOptionCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(IMClient.IMErrorCode errorCode) {
                throw new AssertionError(errorCode);
            }
        });
        idle();
        // Fails if the sync callback had not run by the time idle() returned.
        assertTrue(done[0]);
    }

    @Test
    public void connectTakesOnlyATokenTheBackendIssuedAndConnectsItsUser() throws Exception {
        // newUser returns a pair: index 0 is the user id and index 1 is the token the backend
        // issued for that user.
        String[] alice = accounts.newUser("13800000001");
        IMClient good = newClient();
        assertEquals(alice[0], connect(good, alice[1]));
        assertEquals(IMClient.IMConnectStatus.CONNECTED, good.getConnectStatus());
        assertEquals(alice[0], good.getCurrentUserid());

        IMClient bad = newClient();
        // Appending "x" turns a valid token into one the backend never issued; the client must
        // refuse it and keep no current user id.
        assertEquals("RC_CONN_USER_OR_PASSWD_ERROR", connect(bad, alice[1] + "x"));
        assertEquals(IMClient.IMConnectStatus.TOKEN_INCORRECT, bad.getConnectStatus());
        assertNull(bad.getCurrentUserid());
    }

    @Test
    public void textReachesTheOtherUserAndBothConversationListsShowIt() throws Exception {
        String[] alice = accounts.newUser("13800000001");
        String[] bob = accounts.newUser("13800000002");
        IMClient a = newClient();
        IMClient b = newClient();
        // Alice's Userinfo is set before she sends, which is why Bob sees "Alice" both in the
        // message info and as the conversation title.
        a.setUserInfo(new Userinfo(alice[0], "Alice", null));
        connect(a, alice[1]);
        connect(b, bob[1]);
        final List<IMMessage> received = new ArrayList<>();
        b.registPageMessageListener(new onReceiveMessageListener() {
            @Override
            public void onReceived(IMMessage message) {
                received.add(message);
            }
        });
        // Starts at -1 so a listener that never fired can be told apart from a count of 0.
        final long[] unread = {-1};
        b.registUnReadCountChangeListener(new onUnreadCountChangeListener() {
            @Override
            public void onChangeUnreadCount(long count) {
                unread[0] = count;
            }
        });

        send(a, bob[0], "hello");
        send(a, bob[0], "are you there");

        assertEquals(2, received.size());
        assertEquals(alice[0], received.get(1).getSenderId());
        assertEquals(IMMessage.IMDirection.RECEIVE, received.get(1).getDirection());
        assertEquals("are you there", ((IMTextMessage) received.get(1).getMsgContent()).getContent());
        assertEquals("Alice", received.get(1).getMsgContent().getInfo().getUsername());
        // Two texts arrived, so the listener's last count and the count kept in preferences are
        // both 2.
        assertEquals(2, unread[0]);
        assertEquals(2, SharePreferenceUtils.getInstance().getUnreadCount());

        List<IMConversation> bobs = conversations(b);
        assertEquals(1, bobs.size());
        assertEquals(alice[0], bobs.get(0).getTargetId());
        assertEquals("Alice", bobs.get(0).getTitle());
        assertEquals(2, bobs.get(0).getUnreadMessageCount());
        assertEquals("are you there", ((IMTextMessage) bobs.get(0).getLatestMessage()).getContent());

        List<IMConversation> alices = conversations(a);
        assertEquals(1, alices.size());
        assertEquals(bob[0], alices.get(0).getTargetId());
        // The sender's own copy of the chat counts nothing as unread, although it shows the same
        // latest message.
        assertEquals(0, alices.get(0).getUnreadMessageCount());
        assertEquals("are you there", ((IMTextMessage) alices.get(0).getLatestMessage()).getContent());

        // The last argument is passed as null. The idle() that follows lets the listener report
        // the count dropping from 2 to 0.
        b.clearMessageUnreadStatus(IMConversation.IMConversationType.Single, alice[0], null);
        idle();
        assertEquals(0, unread[0]);
        assertEquals(0, conversations(b).get(0).getUnreadMessageCount());
    }

    @Test
    public void groupTextReachesTheSyncedMembersOnlyAndOutsidersCannotSend() throws Exception {
        String[] alice = accounts.newUser("13800000001");
        String[] bob = accounts.newUser("13800000002");
        String[] carol = accounts.newUser("13800000003");
        IMClient a = newClient();
        IMClient b = newClient();
        IMClient c = newClient();
        a.setUserInfo(new Userinfo(alice[0], "Alice", null));
        c.setUserInfo(new Userinfo(carol[0], "Carol", null));
        connect(a, alice[1]);
        connect(b, bob[1]);
        connect(c, carol[1]);
        // Only Alice and Bob sync this group; Carol never does, and that is the whole difference
        // between them.
        IMGroup traders = new IMGroup("g1", "", "Traders", null);
        syncGroups(a, traders);
        syncGroups(b, traders);
        final List<IMMessage> toBob = new ArrayList<>();
        b.registMessageListener(IMConversation.IMConversationType.Group, "g1", new onReceiveMessageListener() {
            @Override
            public void onReceived(IMMessage message) {
                toBob.add(message);
            }
        });

        assertEquals("sent", send(a, IMConversation.IMConversationType.Group, "g1", "price list attached"));
        // Carol is not a synced member, so her send is refused with NOT_IN_GROUP and never reaches
        // Bob; his list stays at one message.
        assertEquals("NOT_IN_GROUP", send(c, IMConversation.IMConversationType.Group, "g1", "let me in"));

        assertEquals(1, toBob.size());
        assertEquals("g1", toBob.get(0).getTargetId());
        assertEquals(alice[0], toBob.get(0).getSenderId());
        assertEquals("Traders", conversations(b).get(0).getTitle());
        // Even after the refused send, Carol's conversation list holds at least one entry, and it
        // has nothing unread.
        assertEquals(0, conversations(c).get(0).getUnreadMessageCount());
        assertEquals(1, conversations(a).size());
    }
}
