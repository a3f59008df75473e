/*
 * Supplies a RecyclerView with `count` rows, each inflated from one fixed layout. The holder keeps
 * only the root view, and binding sets nothing, so every row looks the same.
 */
package com.drarelin.business.main.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dzaoxian.muyu.R;

public class GuideInfoAdapter extends RecyclerView.Adapter<GuideInfoAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView ) {
            super( itemView );
        }
    }
    private LayoutInflater inflater;
    private int count;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position ) {
        bindHolder( holder, position );
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType ) {
        return createHolder( parent, viewType );
    }

    public ViewHolder createHolder( @NonNull ViewGroup parent, int viewType ) {
        View itemView = inflater.inflate( R.layout.al, parent, false );
        return new ViewHolder( itemView );
    }

    public void bindHolder( @NonNull ViewHolder holder, int position ) {

    }

    @Override
    public int getItemCount() {
        // Row count comes straight from the field; with 0 the list stays empty.
        return count;
    }
}
