/*
 * Shows the content settings screen: a label with the current language, a language picker in a
 * bottom sheet and a switch row. initViews reads the saved language, fills the label and builds
 * the sheet once; clickContent later only shows it. Picking a different language writes it to
 * prefs at once, then a confirm dialog either restores the value read in initViews (cancel) or
 * calls TubeAppApplication.startMainTask (OK). The languages list comes from the constructor and
 * the same instance is handed to the sheet's adapter, so sheet positions index straight into it.
 */
package com.ixvebex.net.core.me.setting.content;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixvebex.net.R;
import com.ixvebex.net.TubeAppApplication;
import com.ixvebex.net.base.BaseFragment;
import com.ixvebex.net.utils.setting.Language;
import com.ixvebex.net.widget.ItemClickSupport;

import java.util.ArrayList;

@SuppressLint("NonConstantResourceId")
public class ContentFragment extends BaseFragment {
    ArrayList<String> languages;
    /**
     * Read once in initViews and never updated after a pick, so it is the value the cancel path
     * writes back.
     */
    String currentLanguage;
    @BindView(R.id.sw_arm)
    SwitchCompat swArm;
    @BindView(R.id.tv_current_language)
    TextView tvCurrentLanguage;
    /**
     * Null until initViews runs; clickContent shows it without a check, so initViews must come
     * first.
     */
    BottomSheetDialog languageDialog;

    public ContentFragment() {
        languages = Language.getInstance().getSupportedLanguages();
    }

    private void showLanguageDialog() {
        // Builds the language picker sheet; it is shown from clickContent
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_all_language, null);
        languageDialog = new BottomSheetDialog(context);
        languageDialog.setContentView(dialogView);

        RecyclerView rvLanguages = dialogView.findViewById(R.id.rv_languages);
        LanguageAdapter languageAdapter;

        // The adapter gets currentLanguage at build time. The sheet is built only in initViews, so
        // its checked mark stays on the language saved when the screen opened.
        languageAdapter = new LanguageAdapter(languages, currentLanguage);
        rvLanguages.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        rvLanguages.setAdapter(languageAdapter);

        languageDialog.setOnShowListener(dialog -> {
            BottomSheetDialog d = (BottomSheetDialog) dialog;
            FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                // Setting the peek height to the full display height and forcing the expanded
                // state opens the whole list instead of a half-collapsed sheet. On a
                // 2400-pixel-tall screen, for example, the peek is 2400.
                behavior.setPeekHeight(Resources.getSystem().getDisplayMetrics().heightPixels);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        ItemClickSupport.addTo(rvLanguages).setOnItemClickListener((recyclerView, position, v) -> onLanguageSelected(recyclerView, position, v));
    }

    private void onLanguageSelected(RecyclerView recyclerView, int position, View v) {
        // Tapping the already active language does nothing, so no confirm dialog and no prefs
        // write happen.
        if (!languages.get(position).equals(currentLanguage)) {
            // The choice is saved right away and reverted if the user cancels
            prefs.setLanguage(languages.get(position));
            showLanguageChangeConfirm();
        }
    }

    private void onLanguageChangeCancelled(DialogInterface dialog, int which) {
        prefs.setLanguage(currentLanguage);
        dialog.dismiss();
    }

    private void onLanguageChangeConfirmed(DialogInterface dialog, int which) {
        TubeAppApplication.startMainTask(context);
    }

    private void showLanguageChangeConfirm() {
        // The dialog is not cancelable, so back or an outside tap cannot close it. The user must
        // pick a button, which leaves prefs either kept or reverted.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(R.string.txt_message_confirm_new_language)
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> onLanguageChangeCancelled(dialog, which))
                .setPositiveButton(getString(R.string.txt_ok), (dialog, which) -> onLanguageChangeConfirmed(dialog, which))
                .create()
                .show();
    }

    @OnClick({R.id.sw_arm, R.id.ll_content_language, R.id.ll_content_location, R.id.rl_arm})
    public void clickContent(View view) {
        // Only two ids have a case. A sw_arm click flips through the switch's own handling, and
        // rl_arm toggles the switch from code so the whole row acts as the switch.
        switch (view.getId()) {
            case R.id.ll_content_language:
                languageDialog.show();
                break;
            case R.id.rl_arm:
                swArm.setChecked(!swArm.isChecked());
                break;
        }
    }

    @Override
    public void initViews() {
        currentLanguage = prefs.getLanguage();
        // The string resource is used as a format pattern, and the display name from Language
        // replaces its placeholder.
        tvCurrentLanguage.setText(String.format(getString(R.string.txt_fragment_content_current_language), Language.getInstance().getLanguageName(currentLanguage)));

        showLanguageDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_content;
    }
}
