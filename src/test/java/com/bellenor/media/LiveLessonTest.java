/*
 * Checks the live lesson (第8讲 on the 内科学 course page) against the stub stream and chat relay. The
 * first test plays the stream and joins a second Socket.IO client to room 11. It then checks the
 * people count, both directions of chat and the emoji text, and runs the same activity through
 * landscape, a lost and regained mobile connection, and the back key. The second test stops the
 * relay to see the connection-error toast, then restarts it on its port so that later tests still
 * find it. playing() is the shared poll, comparing the IJK video view's state to the value
 * expected.
 */
package com.bellenor.media;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellenor.app.R;
import com.bellenor.bean.MessageModel;
import com.bellenor.component.ui.activity.LiveDetailActivity;
import com.bellenor.component.ui.activity.LiveSubjectDetailActivity;
import com.bellenor.component.ui.widget.video.frame.IJKVideoView;
import com.bellenor.stub.ChatServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job D2: the live lesson plays its stream and carries the room's chat. */
public class LiveLessonTest extends MediaFlow {

    @Test
    public void d2_playsTheLiveStreamAndChatsWithTheRoom() throws Exception {
        final LiveDetailActivity live = openLive();
        waitFor("the stream to play", playing(live, true));
        // The stream counts as requested when some logged request starts with this method and
        // path.
        assertTrue(VideoPlayTest.requested("GET /live/100011.m3u8"));

        // A second user in the same room.
        String room = "http://127.0.0.1:" + server.chatPort() + "/?room=11";
        // A plain Socket.IO client stands in for the second user. It logs in on connect, and every
        // "message" payload it receives is kept as a string in heard.
        final Socket other = IO.socket(room);
        // Socket.IO listeners run on the client's own threads while the test thread reads the
        // list, so a copy-on-write list is used.
        final List<String> heard = new CopyOnWriteArrayList<String>();
        other.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                try {
                    other.emit("login", new JSONObject().put("id", 2).put("name", "同学").put("avater", ""));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }).on("message", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                heard.add(args[0].toString());
            }
        });
        other.connect();
        try {
            // The people count must reach 2, showing the other client's login reached the room the
            // activity joined.
            waitFor("two people online", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "2".equals(((TextView) live.findViewById(R.id.tvPeopleCount)).getText().toString());
                }
            });

            other.emit("send message", new JSONObject().put("message", "老师好").put("id", 2).put("name", "同学"), "C");
            final ListView list = (ListView) live.findViewById(R.id.listView);
            waitFor("the message of the other user", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The count check comes first so that getItem(count - 1) is never asked for
                    // index -1 on an empty list. The newest item must carry the text.
                    return list.getAdapter().getCount() > 0
                            && "老师好".equals(((MessageModel) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getContent().getMessage());
                }
            });

            // An emoji code keeps its brackets.
            other.emit("send message", new JSONObject().put("message", "再见[微笑]").put("id", 2).put("name", "同学"), "C");
            waitFor("the emoji message", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The earlier wait proved the list has items, so the last one can be read
                    // without a count check.
                    return "再见[微笑]".equals(((MessageModel) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getContent().getMessage());
                }
            });

            ((EditText) live.findViewById(R.id.et_sendmessage)).setText("大家好");
            live.findViewById(R.id.btn_send).performClick();
            // The app's message must reach the other client, and the received payload must also
            // contain "demo".
            waitFor("the other user to hear it", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return heard.toString().contains("大家好") && heard.toString().contains("demo");
                }
            });
        } finally {
            // The extra client is disconnected even when a wait fails, so it does not stay in room
            // 11 for later tests.
            other.disconnect();
        }

        // Rotated to landscape, the player moves into the full-screen frame and the stream plays on.
        RuntimeEnvironment.setQualifiers("+land");
        // The new qualifiers are passed to onConfigurationChanged by hand. After that, the
        // full-screen frame must hold the player and the stream must still play.
        live.onConfigurationChanged(live.getResources().getConfiguration());
        final ViewGroup full = (ViewGroup) live.findViewById(R.id.rlFullVideoView);
        assertTrue(full.getChildCount() > 0);
        waitFor("the stream in full screen", playing(live, true));

        // Mobile data after a lost connection: the question, and the stream again once confirmed.
        ConnectivityManager connectivity = (ConnectivityManager) live.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network plus the broadcast is how this test signals the lost connection;
        // playback must stop before mobile data is offered.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        live.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("the stream to stop", playing(live, false));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        live.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // After idle(), the latest dialog must be the mobile-data question, and its btnYes
        // restarts the stream.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("前为3G环境,是否继续播放?", ((TextView) ask.findViewById(R.id.tvMsg)).getText().toString());
        ask.findViewById(R.id.btnYes).performClick();
        waitFor("the stream again", playing(live, true));

        // Back in full screen turns the screen upright again.
        assertTrue(live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, live.getRequestedOrientation());
    }

    /**
     * One helper serves both directions: with playing false, the poll waits for the video view to
     * stop.
     */
    static Callable<Boolean> playing(final LiveDetailActivity live, final boolean playing) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((IJKVideoView) live.findViewById(R.id.bvv)).isPlaying() == playing;
            }
        };
    }

    @Test
    public void d2_aChatServerThatCannotBeReachedIsReported() throws Exception {
        // Its return value is dropped; the call only comes before the relay is fetched and
        // stopped.
        server.chatPort();
        ChatServer chat = (ChatServer) server.chatServer();
        chat.stop();
        try {
            openLive();
            waitFor("the connection error", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // With the relay stopped, the live page must show this toast.
                    return "连接失败，网络异常".equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } finally {
            // The relay is restarted even if the wait fails, because later tests share it.
            restart(chat);
        }
    }

    /** Starts the relay again on its port (for the next tests), once the old socket is released. */
    static void restart(ChatServer chat) throws Exception {
        // The bind is tried up to 51 times (i from 0 to 50) with 200 ms between tries, about 10 s
        // in all, before the last bind error is rethrown.
        for (int i = 0; ; i++) {
            try {
                chat.start();
                return;
            } catch (Exception bindFailed) { // the port is released a moment after stop()
                if (i == 50) throw bindFailed;
                Thread.sleep(200);
            }
        }
    }

    /** The course page's lesson that is live now (第8讲) opens the live lesson. */
    static LiveDetailActivity openLive() throws Exception {
        // The live lesson opens from the clickable parent of the row titled 第8讲.
        LiveSubjectDetailActivity course = openCourse();
        View row = row(course, "第8讲");
        clickable(row).performClick();
        return next(LiveDetailActivity.class);
    }
}
