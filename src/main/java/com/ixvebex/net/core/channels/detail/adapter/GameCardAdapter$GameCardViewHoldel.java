/*
 * Declares a view holder whose only constructor passes a null item view to
 * RecyclerView.ViewHolder.
 */
package com.ixvebex.net.core.channels.detail.adapter;

import android.annotation.SuppressLint;

import androidx.recyclerview.widget.RecyclerView;

@SuppressLint("NonConstantResourceId")
class GameCardAdapter$GameCardViewHoldel extends RecyclerView.ViewHolder {
    protected GameCardAdapter$GameCardViewHoldel() {
        super(null);
    }
}
