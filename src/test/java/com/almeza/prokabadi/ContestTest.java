package com.almeza.prokabadi;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.almeza.prokabadi.bgtask.BackgroundTask;
import com.almeza.prokabadi.bgtask.BackgroundThread;
import com.almeza.prokabadi.database.DBHelper;
import com.almeza.prokabadi.lib.GlobalConstants;
import com.almeza.prokabadi.lib.Utils;
import com.almeza.prokabadi.models.SchedulesList;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** The contest's login, register, forgot password and vote, against the stand-in. */
public class ContestTest extends AppTestBase {

    /**
     * A number the forms accept; the shorter numbers typed elsewhere trigger the mobile error
     * instead.
     */
    private static final String MOBILE = "9876543210";

    /**
     * Tests that build VoteFragment directly get their match from this static, so the team 1 logo
     * and the stored Match 1 id come from the first bundled match.
     */
    @Before
    public void pickMatchOne() throws Exception {
        // What SchedulesFragment hands on when a card's vote button is tapped.
        SchedulesFragment.selVotingScheduleMatch =
                new Gson().fromJson(asset("schedules.json"), SchedulesList.class).matcheslist.get(0);
    }

    @Test
    public void voteButtonLeadsThroughSignUpToAVoteThatHidesTheButton() throws Exception {
        // The cached schedule is read instead of the asset; moving the first match's date to
        // tomorrow makes it upcoming, and its card then shows the vote button.
        cacheSchedules(asset("schedules.json").replace("June 25, 2016", daysFromToday(1)));
        MainActivity main = launchHome();
        open(main, R.id.nav_schedules);
        assertEquals(View.VISIBLE, voteButton(main).getVisibility());
        voteButton(main).performClick();
        // With no stored credentials, the vote button opens LoginScreen, and register_btn there
        // leads on to RegisterScreen.
        LoginScreen login = next(main, LoginScreen.class);
        login.findViewById(R.id.register_btn).performClick();
        RegisterScreen register = next(login, RegisterScreen.class);
        type(register, R.id.full_name_edTxt, "Asha Rao");
        type(register, R.id.email_address_edTxt, "asha@example.com");
        type(register, R.id.mobile_number_edTxt, MOBILE);
        type(register, R.id.password_edTxt, "kabaddi");
        register.findViewById(R.id.sign_up_btn).performClick();
        // drain waits for the sign-up post and the work its result starts; only then has the
        // mobile number been stored.
        drain();
        assertEquals(MOBILE, Utils.getMobileNumberFromSP(context));
        VoteFragment vote = next(register, VoteFragment.class);

        // A team pick is needed before the vote is accepted; a successful vote finishes
        // VoteFragment and records the match id in the local database.
        vote.findViewById(R.id.team2_imgView_fav).performClick();
        vote.findViewById(R.id.vote_voteBtn).performClick();
        drain();
        assertTrue(vote.isFinishing());
        assertEquals(Arrays.asList("Match 1"), new DBHelper(context).getAllMatchId());

        // Reopening the schedule rebuilds the cards, which now find Match 1 among the voted ids
        // and hide the button while keeping its space.
        open(main, R.id.nav_schedules);
        assertEquals(View.INVISIBLE, voteButton(main).getVisibility());
    }

    @Test
    public void registerChecksTheFormAndShowsTheServersRefusal() {
        RegisterScreen register = Robolectric.buildActivity(RegisterScreen.class).setup().get();
        type(register, R.id.full_name_edTxt, "Asha Rao");
        type(register, R.id.email_address_edTxt, "asha@example.com");
        // Nine digits fail the form check before any task starts, so no progress dialog is ever
        // created.
        type(register, R.id.mobile_number_edTxt, "987654321");
        type(register, R.id.password_edTxt, "kabaddi");
        register.findViewById(R.id.sign_up_btn).performClick();
        assertEquals(register.getString(R.string.err_msg_mobile),
                ((EditText) register.findViewById(R.id.mobile_number_edTxt)).getError().toString());
        assertNull("nothing is posted", ShadowDialog.getLatestDialog());

        registerOnServer();
        type(register, R.id.mobile_number_edTxt, MOBILE);
        register.findViewById(R.id.sign_up_btn).performClick();
        drain();
        assertEquals("This mobile number is already registered.", alert().trim());
        assertFalse(register.isFinishing());
        assertNull(Utils.getMobileNumberFromSP(context));
    }

    @Test
    public void loginChecksTheFormShowsARefusalAndUsesStoredCredentials() {
        registerOnServer();
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        // Five digits fail the same mobile check, even though the field's id names an email
        // address.
        type(login, R.id.login_email_address_edTxt, "98765");
        type(login, R.id.login_password_edTxt, "kabaddi");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.err_msg_mobile),
                ((EditText) login.findViewById(R.id.login_email_address_edTxt)).getError().toString());
        assertNull("nothing is posted", ShadowDialog.getLatestDialog());

        type(login, R.id.login_email_address_edTxt, MOBILE);
        // A wrong password shows the server's refusal and stores nothing; only a successful login
        // saves the password.
        type(login, R.id.login_password_edTxt, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        drain();
        assertEquals("Wrong password.", alert().trim());
        assertNull(Utils.getPWDFromSP(context));

        type(login, R.id.login_password_edTxt, "kabaddi");
        login.findViewById(R.id.login_btn).performClick();
        drain();
        next(login, VoteFragment.class);
        assertEquals("kabaddi", Utils.getPWDFromSP(context));

        // The next time, the stored credentials log in at once.
        LoginScreen again = Robolectric.buildActivity(LoginScreen.class).setup().get();
        // The second LoginScreen starts the stored-credential login on its own, so drain is needed
        // before it has asked for VoteFragment.
        drain();
        next(again, VoteFragment.class);
    }

    @Test
    public void forgotPasswordAnswersOnlyForARegisteredNumber() {
        ForgotScreen forgot = Robolectric.buildActivity(ForgotScreen.class).setup().get();
        // Five digits fail the mobile check locally; the valid number that follows is still
        // unknown to the server.
        type(forgot, R.id.forgot_mobile_edTxt, "12345");
        forgot.findViewById(R.id.get_password_btn).performClick();
        assertEquals(forgot.getString(R.string.err_msg_mobile),
                ((EditText) forgot.findViewById(R.id.forgot_mobile_edTxt)).getError().toString());
        assertNull("nothing is posted", ShadowDialog.getLatestDialog());

        type(forgot, R.id.forgot_mobile_edTxt, MOBILE);
        forgot.findViewById(R.id.get_password_btn).performClick();
        drain();
        assertEquals("This mobile number is not registered.", alert().trim());

        registerOnServer();
        // The same number, now registered, succeeds: the screen finishes and a toast replaces the
        // alert.
        forgot.findViewById(R.id.get_password_btn).performClick();
        drain();
        assertTrue(forgot.isFinishing());
        assertEquals("Your password has been sent to your mail id", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voteNeedsAPickAndTakesOneVoteAMatch() {
        registerOnServer();
        // Storing the number stands in for a login, so VoteFragment can be built directly.
        Utils.saveMobileNumberInSP(context, MOBILE);
        VoteFragment vote = Robolectric.buildActivity(VoteFragment.class).setup().get();
        // With no team picked, the vote is refused locally with a toast and nothing is posted.
        vote.findViewById(R.id.vote_voteBtn).performClick();
        assertEquals("Vote for your Favorite Team", ShadowToast.getTextOfLatestToast());
        assertNull("nothing is posted", ShadowDialog.getLatestDialog());

        vote.findViewById(R.id.team1_imgView_fav).performClick();
        // The tapped heart turns filled while the other stays outlined, and team 1 of the first
        // match shows its logo.
        assertEquals(R.drawable.ic_favorite_black_36dp, drawable(vote, R.id.team1_imgView_fav));
        assertEquals(R.drawable.ic_favorite_border_black_36dp, drawable(vote, R.id.team2_imgView_fav));
        assertEquals(R.drawable.teams_telugu_titans_logo, drawable(vote, R.id.vote_team1_imgView));
        vote.findViewById(R.id.vote_voteBtn).performClick();
        drain();
        assertTrue(vote.isFinishing());

        // A second vote on the same match is refused with the server's alert; the screen stays
        // open and the database still holds a single Match 1 entry.
        VoteFragment again = Robolectric.buildActivity(VoteFragment.class).setup().get();
        again.findViewById(R.id.team2_imgView_fav).performClick();
        again.findViewById(R.id.vote_voteBtn).performClick();
        drain();
        assertEquals("You have already voted for this match.", alert().trim());
        assertFalse(again.isFinishing());
        assertEquals(Arrays.asList("Match 1"), new DBHelper(context).getAllMatchId());
    }

    @Test
    public void progressDialogsCancelButtonCancelsTheTask() {
        LoginScreen screen = Robolectric.buildActivity(LoginScreen.class).setup().get();
        // The latch keeps runTask waiting in the background until after the cancel click, so the
        // task cannot complete before it is cancelled.
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean completed = new AtomicBoolean();
        BackgroundTask task = new BackgroundTask(screen, new BackgroundThread() {
            @Override
            public Object runTask() {
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException cancelled) {
                    // cancel(true) interrupts the worker thread, which ends the wait here with a
                    // null result.
                    return null;
                }
                return "Success";
            }

            @Override
            public void taskCompleted(Object data) {
                completed.set(true);
            }
        }, GlobalConstants.STR_LOGIN_PROCESSING);
        task.execute();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Logging in …", ((TextView) progress.findViewById(R.id.messageTxtView)).getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        // The dialog's cancel button calls processCanceled, which cancels the task; onCancelled
        // then closes the dialog and taskCompleted is never reached.
        progress.findViewById(R.id.cancelBtn).performClick();
        // Releasing the latch lets runTask return even if the interrupt did not reach it, so drain
        // does not wait out its timeout.
        release.countDown();
        drain();
        assertTrue(task.isCancelled());
        assertFalse(completed.get());
        assertFalse(progress.isShowing());
    }

    private void registerOnServer() {
        HashMap<String, String> form = new HashMap<>();
        form.put("fullName", "Asha Rao");
        form.put("email", "asha@example.com");
        form.put("password", "kabaddi");
        form.put("mobileNumber", MOBILE);
        assertEquals("Success", Utils.postHTTP_request(GlobalConstants.REGISTER_URL, form).trim());
    }

    private static View voteButton(MainActivity main) {
        // The list is laid out first, so the first card's view holder exists before its vote
        // button is looked up.
        return laidOut(main, R.id.recycler_view).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.voteBtn);
    }

    /** Starts the activity that the given one asked for, as the system would. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // A null intent here means the screen started nothing, and the test fails on it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The intent is passed on, so the new screen sees the extras the old one set.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static int drawable(Activity screen, int image) {
        // Images are compared by the resource id each drawable was created from, read through
        // Robolectric's shadow.
        return shadowOf(((ImageView) screen.findViewById(image)).getDrawable()).getCreatedFromResId();
    }
}
