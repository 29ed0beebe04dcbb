package com.ixvebex.net.core.myfile.vault;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

/**
 * Class to bind view for VaultMusicFragment
 */
public class VaultMusicFragment_ViewBinding implements Unbinder {
    private VaultMusicFragment target;

    /**
     * Constructor for VaultMusicFragment_ViewBinding
     *
     * @param target VaultMusicFragment instance to be binded
     * @param source View instance to be binded
     */
    public VaultMusicFragment_ViewBinding(VaultMusicFragment target, View source) {
        // The fragment's fields are assigned directly, which is why they are package-private
        // there. Each id must exist in fragment_vault_music, and each name must match a field.
        this.target = target;

        // Find RecyclerView instance and bind it to rcMyFileMusic field
        target.rcMyFileMusic = Utils.findRequiredViewAsType(source, R.id.rc_my_file_music, "field 'rcMyFileMusic'", RecyclerView.class);

        // Find Linear layout instance and bind it to list_empty_view field
        target.list_empty_view = Utils.findRequiredViewAsType(source, R.id.list_empty_view, "field 'list_empty_view'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        VaultMusicFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcMyFileMusic = null;
        target.list_empty_view = null;
    }
}
