package com.ixvebex.net;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.OnClick;

import com.ixvebex.net.base.BaseFragment;

/**
 * Shows one answer title with YES and NO buttons; the title given to the constructor is kept in
 * the arguments, so a fragment that the system recreates shows it again.
 */
public class DetailAnswerFragment extends BaseFragment {
    String answerTitle;

    public DetailAnswerFragment() {
    }

    public DetailAnswerFragment(String answerTitle) {
        this.answerTitle = answerTitle;
        Bundle arguments = new Bundle();
        arguments.putString("answerTitle", answerTitle);
        setArguments(arguments);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_answer;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) answerTitle = getArguments().getString("answerTitle");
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
