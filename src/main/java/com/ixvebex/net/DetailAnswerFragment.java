package com.ixvebex.net;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.ixvebex.net.base.BaseFragment;

/**
 * Shows one answer title with YES and NO buttons; the title is given only through the constructor.
 */
public class DetailAnswerFragment extends BaseFragment {
    String answerTitle;

    public DetailAnswerFragment(String answerTitle) {
        this.answerTitle = answerTitle;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_answer;
    }

    @Override
    public void initViews() {
        ((TextView) rootView.findViewById(R.id.tv_detail_answer_title)).setText(answerTitle);
    }

    @OnClick({R.id.btn_detail_answer_yes, R.id.btn_detail_answer_no})
    public void clickDetailAnswer(View view) {
        // Views other than the two answer buttons are ignored.
        switch (view.getId()) {
            case R.id.btn_detail_answer_yes:
                Toast.makeText(getActivity(), "YES", Toast.LENGTH_SHORT).show();
                break;

            case R.id.btn_detail_answer_no:
                Toast.makeText(getActivity(), "NO", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
