/*
 * Shows a RecyclerView of GuideMotionBean items, each drawn as selected or unselected with its own
 * background, image URL, text color and icon. Taps on unselected rows go to an
 * OnItemClickListener, which receives the row position. The item list itself is neither selected
 * nor changed here.
 */
package com.drarelin.business.main.view.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dzaoxian.muyu.R;
import com.drarelin.business.main.bean.GuideMotionBean;
import com.drarelin.business.utils.DensityUtils;
import com.drarelin.business.utils.ResourceUtils;
import com.drarelin.lib.common.image.ImageLoader;
import com.drarelin.lib.common.util.DrawableUtils;

import java.util.List;

public class GuideMotionAdapter extends RecyclerView.Adapter<GuideMotionAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Receives the adapter position of a tapped row; it is only called for rows that are not
     * selected.
     */
    public interface OnItemClickListener {
        void onItemClick( int position );
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private ImageView image;
        private TextView title;
        private ImageView icon;
        public ViewHolder(@NonNull View itemView ) {
            super( itemView );
            container = itemView.findViewById( R.id.g6 );
            image = itemView.findViewById( R.id.dc );
            title = itemView.findViewById( R.id.iq );
            icon = itemView.findViewById( R.id.di );
        }
    }

    private List<GuideMotionBean> items;
    private OnItemClickListener listener;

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
        View itemView = inflater.inflate( R.layout.am, parent, false );
        return new ViewHolder( itemView );
    }

    public void bindHolder( @NonNull ViewHolder holder, int position ) {
        // Both backgrounds are rebuilt on every bind, one from the white color and one from color
        // t, each with a 15dp measure.
        GradientDrawable selectedBackground = DrawableUtils.createStrokedRoundRect(
                ResourceUtils.getColor( R.color.white ), ResourceUtils.getColor( R.color.white ), DensityUtils.dp2px( 15 ), 0 );
        GradientDrawable normalBackground = DrawableUtils.createStrokedRoundRect(
                ResourceUtils.getColor( R.color.t ), ResourceUtils.getColor( R.color.t ), DensityUtils.dp2px( 15 ), 0 );
        GuideMotionBean item = items.get( position );
        // Selected rows use getUrl2, color v and drawable ca. Unselected rows use getUrl1, color u
        // and drawable cb.
        if( item.isSelected() ) {
            holder.container.setBackground( selectedBackground );
            ImageLoader.load( context, holder.image, item.getUrl2() );
            holder.title.setTextColor( ResourceUtils.getColor( R.color.v ) );
            holder.icon.setImageResource( R.drawable.ca );
        } else {
            holder.container.setBackground( normalBackground );
            ImageLoader.load( context, holder.image, item.getUrl1() );
            holder.title.setTextColor( ResourceUtils.getColor( R.color.u ) );
            holder.icon.setImageResource( R.drawable.cb );
        }
        holder.title.setText( item.getName() );

        // The click reports the position captured at bind time. It does nothing without a listener
        // or when the row is already selected.
        holder.itemView.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if( listener != null ) {
                    if( !item.isSelected() ) {
                        listener.onItemClick( position );
                    }
                }
            }
        } );

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return items != null ? items.size() : 0;
    }
}
