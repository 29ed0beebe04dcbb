/*
 * Runs a help screen of nine questions; tapping one shows its text in a detail fragment laid over
 * the list in fl_helpfeedback_fragment. fragmentVisibility is the only record of whether that
 * overlay is up. showAnswer sets it to VISIBLE, and showFragment sets it to GONE and removes the
 * fragment. handleBack, reached from both the back row and the hardware back key, reads it to
 * choose between closing the overlay and finishing the activity.
 */
package com.ixvebex.net.core.me.helpfeedback;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.OnClick;

import com.ixvebex.net.DetailAnswerFragment;
import com.ixvebex.net.R;
import com.ixvebex.net.base.BaseActivity;
import com.ixvebex.net.utils.ActivityTransition;

public class HelpFeedbackActivity extends BaseActivity {
  // Also tells whether an answer is open: back closes it before leaving the screen.
  int fragmentVisibility = View.GONE;
  /**
   * The last answer fragment created; handleBack removes this instance, so it must be the one
   * showAnswer placed.
   */
  Fragment detailFragment;

  /**
   * Hides the answer container and removes the given fragment, returning the screen to the
   * question list.
   */
  private void showFragment(Fragment fragment) {
    this.fragmentVisibility = View.GONE;
    findViewById(R.id.fl_helpfeedback_fragment).setVisibility(fragmentVisibility);
    removeFragment(getSupportFragmentManager(), fragment);
  }

  private void handleBack() {
    if (this.fragmentVisibility == View.GONE)
    {
      finish();
      ActivityTransition.skipTransition(this);
    } else {
      showFragment(detailFragment);
    }
  }

  private void showAnswer(String content)
  {
    // A new fragment is built and stored on every tap, so back always removes the one shown last.
    detailFragment = new DetailAnswerFragment(content);
    this.fragmentVisibility = View.VISIBLE;
    findViewById(R.id.fl_helpfeedback_fragment).setVisibility(fragmentVisibility);
    replaceFragment(getSupportFragmentManager(),
            R.id.fl_helpfeedback_fragment, detailFragment);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_help_feedback;
  }

  @Override
  public void initView() {

  }

  @OnClick({R.id.ll_help_back, R.id.ll_questions_1, R.id.ll_questions_2, R.id.ll_questions_3, R.id.ll_questions_4, R.id.ll_questions_5, R.id.ll_questions_6, R.id.ll_questions_7, R.id.ll_questions_8, R.id.ll_questions_9})
  @SuppressLint("NonConstantResourceId")
  public void clickHelpFeedback(View view)
  {
    switch (view.getId())
    {
      case R.id.ll_help_back:
        handleBack();
        break;
      case R.id.ll_questions_1:

        // The answer fragment receives the visible text of the tapped row's own TextView; for
        // example, tapping ll_questions_3 passes the text of tv_questions_3.
        showAnswer(((TextView)findViewById(R.id.tv_questions_1)).getText().toString());
        break;
      case R.id.ll_questions_2:
        showAnswer(((TextView)findViewById(R.id.tv_questions_2)).getText().toString());

        break;
      case R.id.ll_questions_3:
        showAnswer(((TextView)findViewById(R.id.tv_questions_3)).getText().toString());

        break;
      case R.id.ll_questions_4:
        showAnswer(((TextView)findViewById(R.id.tv_questions_4)).getText().toString());

        break;
      case R.id.ll_questions_5:
        showAnswer(((TextView)findViewById(R.id.tv_questions_5)).getText().toString());

        break;
      case R.id.ll_questions_6:
        showAnswer(((TextView)findViewById(R.id.tv_questions_6)).getText().toString());

        break;
      case R.id.ll_questions_7:
        showAnswer(((TextView)findViewById(R.id.tv_questions_7)).getText().toString());

        break;
      case R.id.ll_questions_8:
        showAnswer(((TextView)findViewById(R.id.tv_questions_8)).getText().toString());

        break;
      case R.id.ll_questions_9:
        showAnswer(((TextView)findViewById(R.id.tv_questions_9)).getText().toString());

        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is always consumed so that it goes through handleBack. With the overlay up, the first
    // press only closes it and a second press finishes the activity.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      handleBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
