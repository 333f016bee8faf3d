package net.zenvotro.wincrm.frame.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import java.io.File;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.stubserver.StubServer;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.common.fcactivity.FCChallengeActivity;
import net.zenvotro.wincrm.frame.common.fcactivity.FV_GameResultActivity;
import net.zenvotro.wincrm.frame.common.fcactivity.FV_QuestionActivity;
import net.zenvotro.wincrm.frame.common.fcactivity.SignPlayVideoActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The student challenge (FCChallengeActivity, the FV of a menu node): the member's round picks the
 * stage, its start entry opens the question (FV_Question), and answering it right ends the game
 * on the result screen (FV_GameResult).
 */
public class ChallengeTest extends AppTestBase {

    private static JSONObject node(String treecode, String ptreecode, String fc, String fv, String name) throws Exception {
        return new JSONObject().put("treecode", treecode).put("ptreecode", ptreecode).put("fc", fc).put("fv", fv)
                .put("isleaf", "T").put("resname", name).put("title", new JSONObject().put("name", name))
                .put("action", new JSONObject().put("type", "normal").put("name", name));
    }

    private static JSONObject question(String id, String title, String right, String wrong) throws Exception {
        return new JSONObject().put("questionId", id).put("questionTitle", title).put("point", "10")
                .put("options", new JSONArray().put(new JSONObject().put("title", "A" + right).put("isRight", "0"))
                        .put(new JSONObject().put("title", "B" + wrong).put("isRight", "1")));
    }

    /** The server's questions; the member (c1001) is at the round given. */
    @Before
    public void challenges() throws Exception {
        // the stage the app fetched last time is kept in a static field: this is a new app
        FCChallengeActivity.curren_layer = 0;
        server("content").put("challenges", new JSONObject()
                .put("questions", new JSONArray().put(question("q1", "Which is a fruit?", "Apple", "Stone"))
                        .put(question("q2", "Which swims?", "Fish", "Cat"))
                        .put(question("q3", "Which flies?", "Bird", "Dog")))
                .put("rounds", new JSONObject().put("c1001", 3)));
    }

    /** Puts a video file of this name on the stand-in server. @return its address */
    private String serveVideo(String name) throws Exception {
        String url = StubServer.start() + "/content/files/" + name;
        JSONObject files = server("content").optJSONObject("files");
        if (files == null) {
            server("content").put("files", files = new JSONObject());
        }
        files.put(name, Base64.getEncoder().encodeToString(new byte[2048]));
        return url;
    }

    private Activity challenge() throws Exception {
        JSONObject node = node("t_challenge", "root_wincrm", "FC_3100", "FCChallengeActivity", "Challenge").put("isleaf", "F")
                .put("items", new JSONArray().put(node("t_challenge_go", "t_challenge", "FV_Question", "", "Start"))
                        .put(node("t_challenge_about", "t_challenge", "FC_9100", "FV_1000", "About"))
                        .put(node("t_challenge_rank", "t_challenge", "FC_9100", "FV_1000", "Ranking")));
        server("menu").getJSONArray("items").put(node);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NaviEngine.doAction(null, new ResourceObject(node, app), host, null, null);
        Activity screen = open(shadowOf(host).getNextStartedActivity());
        // the screen reads its node on a worker, under a progress dialog, before its buttons work
        Object challenge = ReflectionHelpers.getField(screen, "mFvView");
        waitFor(() -> ReflectionHelpers.getField(challenge, "mResObj") != null);
        return screen;
    }

    /** @return the question screen's latest showing question (an AlertDialog), or null */
    private static AlertDialog alert() {
        AlertDialog last = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                last = (AlertDialog) d;
            }
        }
        return last;
    }

    /** Signs in, opens the challenge and starts it: @return the question screen, its two options shown */
    private FV_QuestionActivity question() throws Exception {
        launch(null);
        signIn(USER, PWD);
        Activity screen = challenge();
        screen.findViewById(R.id.start_img).performClick();
        FV_QuestionActivity question = open(FV_QuestionActivity.class, waitForScreen(screen));
        waitFor(() -> ((LinearLayout) question.findViewById(R.id.question_rg)).getChildCount() == 2);
        return question;
    }

    @Test
    public void challenge_showsTheMembersStageAndStartsItsQuestion() throws Exception {
        launch(null);
        signIn(USER, PWD);
        Activity screen = challenge();
        View stage = screen.findViewById(R.id.dao_rlayout);
        waitFor(() -> stage.getBackground() != null
                && shadowOf(stage.getBackground()).getCreatedFromResId() == R.drawable.wincrm_bg_cmmn_student_layer_2);

        screen.findViewById(R.id.start_img).performClick();
        Intent next = waitForScreen(screen);
        assertEquals(FV_QuestionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void lastQuestion_answeredRight_winsTheGame() throws Exception {
        FV_QuestionActivity question = question();
        LinearLayout options = (LinearLayout) question.findViewById(R.id.question_rg);
        assertEquals("Which flies?", text(question, R.id.question_title_tv));
        assertTrue(texts(options.getChildAt(0)).contains("Bird|"));

        int points = server("content").getJSONObject("points").optInt("c1001");
        options.getChildAt(0).performClick();
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FV_GameResultActivity result = open(FV_GameResultActivity.class, waitForScreen(question));
        assertTrue(texts(result.getWindow().getDecorView()).contains(app.getString(R.string.congratulations) + "|"));
        assertEquals(points + 10, server("content").getJSONObject("points").getInt("c1001"));
    }

    @Test
    public void rightAnswer_beforeTheLast_asksToGoOnWithThePointsWon() throws Exception {
        server("content").getJSONObject("challenges").put("rounds", new JSONObject());
        String points = String.valueOf(server("content").getJSONObject("points").optInt("c1001") + 10);
        ((LinearLayout) question().findViewById(R.id.question_rg)).getChildAt(0).performClick();
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> alert() != null && texts(alert().getWindow().getDecorView()).contains(app.getString(R.string.question_if_stop, points) + "|"));
        assertTrue(texts(alert().getWindow().getDecorView()).contains(points));
    }

    @Test
    public void wrongAnswer_endsTheGameInADialogWithOkAndCancel() throws Exception {
        ((LinearLayout) question().findViewById(R.id.question_rg)).getChildAt(1).performClick();
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialogText().contains(app.getString(R.string.question_final_fail) + "|"));
        View end = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(app.getString(R.string.cancel), text(end, R.id.win_dialog_left_btn));
        assertEquals(app.getString(R.string.ok), text(end, R.id.win_dialog_right_btn));
    }

    @Test
    public void bossTextQuestion_accepted_showsItsOptions() throws Exception {
        server("content").getJSONObject("challenges").put("questions", new JSONArray()
                .put(question("qt", "Which is red?", "Rose", "Grass").put("isBoss", "0").put("itemTyp", "1")))
                .put("rounds", new JSONObject());
        launch(null);
        signIn(USER, PWD);
        Activity screen = challenge();
        screen.findViewById(R.id.start_img).performClick();
        FV_QuestionActivity question = open(FV_QuestionActivity.class, waitForScreen(screen));
        waitFor(() -> alert() != null);
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((LinearLayout) question.findViewById(R.id.question_rg)).getChildCount() == 2);
        assertEquals("Which is red?", text(question, R.id.question_title_tv));
    }

    @Test
    public void videoQuestion_isLoadedAndItsLoadingPageClosed() throws Exception {
        launch(null);
        signIn(USER, PWD);
        videoQuestion("fish.mp4", "qv", "What did the fish do?");
        assertTrue(new File(DirConstants.DEFAULT_DIR + "videos/fish.mp4").exists());
    }

    /** Starts the challenge on one video question of the served video and waits until its loading page closes. */
    private FV_QuestionActivity videoQuestion(String video, String id, String title) throws Exception {
        String url = serveVideo(video);
        server("content").getJSONObject("challenges").put("questions", new JSONArray()
                .put(question(id, title, "Swim", "Fly").put("itemTyp", "3").put("resUrl", url)))
                .put("rounds", new JSONObject());
        Activity screen = challenge();
        screen.findViewById(R.id.start_img).performClick();
        FV_QuestionActivity question = open(FV_QuestionActivity.class, waitForScreen(screen));
        waitFor(() -> question.findViewById(R.id.load_layout).getVisibility() == View.GONE);
        return question;
    }

    @Test
    public void videoQuestion_backThenGoOn_canStillPlayItsVideo() throws Exception {
        launch(null);
        signIn(USER, PWD);
        FV_QuestionActivity question = videoQuestion("seal.mp4", "qs", "What did the seal do?");
        question.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        question.findViewById(R.id.question_img).performClick();
        assertEquals(SignPlayVideoActivity.class.getName(), waitForScreen(question).getComponent().getClassName());
    }

    @Test
    public void videoQuestion_playedTwiceThenAnswered_showsNoTimeOutLater() throws Exception {
        launch(null);
        signIn(USER, PWD);
        FV_QuestionActivity question = videoQuestion("crab.mp4", "qc", "What did the crab do?");
        // a second tap before the player covers the screen plays the video twice
        question.findViewById(R.id.question_img).performClick();
        question.findViewById(R.id.question_img).performClick();
        Intent play = waitForScreen(question);
        shadowOf(question).receiveResult(play, Activity.RESULT_OK, null);
        shadowOf(question).receiveResult(play, Activity.RESULT_OK, null);
        ((LinearLayout) question.findViewById(R.id.question_rg)).getChildAt(1).performClick();
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialogText().contains(app.getString(R.string.question_final_fail) + "|"));
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        String timeOut = app.getString(R.string.question_challenge_time_out);
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> texts(d.getWindow().getDecorView()).contains(timeOut)));
    }

    @Test
    public void bossVideo_isPlayedThenDeletedAndItsQuestionShown() throws Exception {
        launch(null);
        signIn(USER, PWD);
        String url = serveVideo("boss.mp4");
        server("content").getJSONObject("challenges").put("questions", new JSONArray()
                .put(question("qb", "What did the fish do?", "Swim", "Fly").put("isBoss", "0").put("itemTyp", "3").put("resUrl", url)))
                .put("rounds", new JSONObject());
        Activity screen = challenge();
        screen.findViewById(R.id.start_img).performClick();
        FV_QuestionActivity question = open(FV_QuestionActivity.class, waitForScreen(screen));
        waitFor(() -> alert() != null);
        assertTrue(texts(alert().getWindow().getDecorView()).contains(app.getString(R.string.question_if_continue_challenge) + "|"));
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File video = new File(DirConstants.DEFAULT_DIR + "videos/boss.mp4");
        waitFor(() -> question.findViewById(R.id.load_layout).getVisibility() == View.GONE);
        assertTrue(video.exists());

        question.findViewById(R.id.question_img).performClick();
        Intent play = waitForScreen(question);
        SignPlayVideoActivity player = open(SignPlayVideoActivity.class, play);
        SurfaceView surface = (SurfaceView) player.findViewById(R.id.surface);
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(video.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());

        shadowOf(question).receiveResult(play, Activity.RESULT_OK, null);
        LinearLayout options = (LinearLayout) question.findViewById(R.id.question_rg);
        assertEquals(2, options.getChildCount());
        assertEquals("What did the fish do?", text(question, R.id.question_title_tv));
    }
}
