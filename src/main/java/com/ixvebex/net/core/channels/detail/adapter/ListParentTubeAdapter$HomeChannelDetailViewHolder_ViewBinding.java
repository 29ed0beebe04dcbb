/*
 * Looks up the title, the nested child list and the expand icon of one section row and assigns
 * them to the holder. Each lookup throws if its id is missing or the view has the wrong type.
 * unbind only drops this binding's reference to the holder.
 */
package com.ixvebex.net.core.channels.detail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvebex.net.R;

public class ListParentTubeAdapter$HomeChannelDetailViewHolder_ViewBinding implements Unbinder {
  private ListParentTubeAdapter.HomeChannelDetailViewHolder target;

  public ListParentTubeAdapter$HomeChannelDetailViewHolder_ViewBinding(
      ListParentTubeAdapter.HomeChannelDetailViewHolder target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
    target.rcChildrenObject = Utils.findRequiredViewAsType(source, R.id.rc_children_object, "field 'rcChildrenObject'", RecyclerView.class);
    target.imgFullLasted = Utils.findRequiredViewAsType(source, R.id.img_full_lasted, "field 'imgFullLasted'", ImageView.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }

}
