/*
 * Empty RecyclerView adapter: getItemCount returns 0, so no holders are requested and
 * onCreateViewHolder, which returns null, is not used; a subclass must override all three methods
 * to show items.
 */
package com.drarelin.business.app.base;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseRvAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
