/*
 * Shows a list of ready-made PagerView instances as pages, one per position. Each holder inflates
 * a layout holding a FrameLayout. Binding swaps the page view into that frame, so the pages are
 * created elsewhere and only hosted here.
 */
package com.drarelin.business.main.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dzaoxian.muyu.R;
import com.drarelin.business.main.view.pager.PagerView;

import java.util.List;

public class ViewPager2Adapter extends RecyclerView.Adapter<ViewPager2Adapter.PagerHolder> {
    private Context context;
    private LayoutInflater inflater;

    private List<PagerView> items;

    @Override
    public void onBindViewHolder(@NonNull PagerHolder holder, int position ) {
        bindHolder( holder, position );
    }

    @NonNull
    @Override
    public PagerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType ) {
        return createHolder( parent, viewType );
    }


    /**
     * The inflater is taken from the given context; the list is stored as passed, and null yields
     * zero pages.
     */
    public ViewPager2Adapter( Context context, List<PagerView> items ) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from( this.context );
    }

    @NonNull
    public PagerHolder createHolder( @NonNull ViewGroup parent, int viewType ) {
        return new PagerHolder( inflater.inflate( R.layout.bx, parent, false ) );
    }

    public void bindHolder( @NonNull PagerHolder holder, int position ) {
        holder.bind( items.get( position ) );
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class PagerHolder extends RecyclerView.ViewHolder {
        private PagerView page;
        private FrameLayout container;

        public PagerHolder( @NonNull View itemView ) {
            super( itemView );
            container = itemView.findViewById( R.id.ca );
        }

        /**
         * removeAllViews runs first so a recycled holder drops its previous page. A null page
         * leaves the frame empty. Each page must have no other parent when added, because
         * Android's addView rejects a view that already has one.
         */
        public void bind( PagerView page ) {
            this.page = page;
            container.removeAllViews();
            if( page != null ) {
                container.addView( page );
            }
        }
    }
}
