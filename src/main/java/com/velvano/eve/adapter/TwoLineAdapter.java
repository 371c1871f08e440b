/*
 * Keeps its own list of items and shows each one as a two-line row, with the first line from title
 * and the second from subtitle, both supplied by a subclass. setItems replaces the whole list and
 * redraws it, while set swaps one row in place. A click reports the row's current adapter
 * position, and callers read the item back through getItems.
 */
package com.velvano.eve.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each item of a list in android.R.layout.simple_list_item_2, with the title and subtitle
 * that the subclass gives, and reports item clicks with their position.
 */
public abstract class TwoLineAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The adapter owns this list, and setItems copies elements into it. getItems hands out this
     * same live list, so a caller who changes it must notify the adapter, or the rows will not
     * redraw.
     */
    private final List<T> items = new ArrayList<T>();
    private OnItemClickListener listener;

    protected abstract String title(T item);

    protected abstract String subtitle(T item);

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    /** A row that is not loaded (the screen was made again and waits for its list) is left to that load. */
    public void set(int position, T item) {
        // Only the upper bound is checked. For example, set(3, item) while 2 items are loaded
        // changes nothing and redraws nothing.
        if (position < items.size()) {
            items.set(position, item);
            notifyItemChanged(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is the plainest
        // holder.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured when the row is bound,
                // so it stays correct after inserts or removals. NO_POSITION means the row no
                // longer maps to an item, and the click is then dropped.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, so this get stays in range.
        T item = items.get(position);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(title(item));
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(subtitle(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
