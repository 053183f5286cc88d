/*
 * Gives a ViewHolder base that runs ButterKnife binding on the item view as it is built, so a
 * subclass's annotated fields are filled before its own constructor body runs.
 */
package com.calnevel.dayudoctor.download.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import butterknife.ButterKnife;

/**
 * ButterKnife ViewHolder基类
 */
public class ButterKnifeViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views = new SparseArray<>();

    public ButterKnifeViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
