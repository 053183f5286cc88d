/*
 * Gives a generic RecyclerView adapter over a list of T. Creation runs onCreateViewHolder →
 * createHolder, which inflates getLayoutId(viewType) and passes the view to the subclass's
 * createViewHolder. Binding runs onBindViewHolder → bindHolder → bindItem with
 * items.get(position). The payload variant calls bindItemWithPayloads only when payloads are
 * present and otherwise falls back to a full bindItem. The constructor stores the caller's list
 * itself, so changes to that list and to items are the same changes.
 */
package com.calnevel.dayudoctor.download.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 简易的列表适配器
 *
 * @param <T>      item数据类型
 * @param <Holder> ViewHolder类型
 */
public abstract class BaseItemAdapter<T, Holder extends ButterKnifeViewHolder> extends RecyclerView.Adapter {
    /**
     * The empty list here is replaced by the constructor argument.
     */
    protected List<T> items = new ArrayList<>();
    protected Context context;
    protected String simpleName;
    /**
     * Holds the most recently created holder, overwritten on each createHolder call.
     */
    Holder lastHolder;

    public BaseItemAdapter(Context context, List<T> items) {
        this.items = items;
        this.context = context;
        // Keeps the last dot-separated part of the class name; for example
        // "a.b.DownloadingAdapter" gives "DownloadingAdapter".
        String[] componentNames = getClass().getName().split("\\.");
        simpleName = componentNames[componentNames.length - 1];
    }

    /**
     * 返回布局文件的layout_id
     */
    protected abstract int getLayoutId(int viewType);

    public Context getContext() {
        return context;
    }

    protected abstract Holder createViewHolder(View view, int viewType);

    /**
     * 创建viewHolder
     */
    public Holder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(getLayoutId(viewType), parent, false);
        lastHolder = createViewHolder(view, viewType);
        return lastHolder;
    }

    /**
     * 执行视图绑定操作
     */
    public void bindHolder(Holder holder, int position) {
        bindItem(holder, position, items.get(position));
    }

    /**
     * 实现此方法来执行数据绑定
     *
     * @param holder   holder实例
     * @param position item的位置
     * @param item     item数据
     */
    protected abstract void bindItem(Holder holder, int position, T item);

    /**
     * 实现此方法来执行有局部改变的数据绑定
     */
    protected void bindItemWithPayloads(Holder holder, int position, T item, List<Object> payloads) {
    }

    public void bindHolderWithPayloads(Holder holder, int position, List<Object> payloads) {
        // Null or empty payloads mean a full rebind, as RecyclerView asks for when a change
        // carries no payload.
        if (payloads == null || payloads.isEmpty()) {
            bindItem(holder, position, items.get(position));
        } else {
            bindItemWithPayloads(holder, position, items.get(position), payloads);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This unchecked cast relies on every holder coming from createViewHolder, so it is of
        // type Holder.
        bindHolder((Holder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolderWithPayloads((Holder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
