package com.ixvebex.net.core.me;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvebex.net.DetailAnswerFragment;
import com.ixvebex.net.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A help answer as HelpFeedbackActivity shows it: the question, and yes / no that answer with a
 * toast.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpAnswerTest {

    @Test
    public void answerShowsTheQuestionAndYesNoToast() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        DetailAnswerFragment fragment = new DetailAnswerFragment("How do I sign in?");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals("How do I sign in?",
                ((TextView) fragment.getView().findViewById(R.id.tv_detail_answer_title)).getText().toString());
        fragment.getView().findViewById(R.id.btn_detail_answer_yes).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("YES", ShadowToast.getTextOfLatestToast());
        fragment.getView().findViewById(R.id.btn_detail_answer_no).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("NO", ShadowToast.getTextOfLatestToast());

        // a rotation: the system makes the fragment again, and it keeps its question
        Fragment restored = controller.recreate().get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("How do I sign in?",
                ((TextView) restored.getView().findViewById(R.id.tv_detail_answer_title)).getText().toString());
    }
}
