/*
 * Shows a list of sound entries in rows of a fixed height, marking paid entries with an icon and
 * the selected entry with a different text colour and background. A click on a paid entry opens an
 * ExpiryDialog and leaves the selection as it is. A click on an unselected free entry selects it,
 * tells the listener, clears the flag on the other entries and redraws every row. The selection
 * state is held in the beans of the list passed to the constructor, so the caller's list sees each
 * change.
 */
package com.drarelin.business.setting.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dzaoxian.muyu.R;
import com.drarelin.business.setting.MuYuSoundBean;
import com.drarelin.business.setting.view.dialog.ExpiryDialog;

import java.util.List;

public class MuYuSoundAdapter extends RecyclerView.Adapter<MuYuSoundAdapter.SoundHolder> {

    private Context context;
    private List<MuYuSoundBean> beans;

    private int itemHeight;

    private SoundSelectListener listener;

    @Override
    public void onBindViewHolder(@NonNull SoundHolder holder, int position) {
        // Holders are recycled, so each bind sets the view state again and attaches a new click
        // listener that captures the bean now shown.
        holder.bind(beans.get(position));
    }

    @NonNull
    @Override
    public SoundHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent without being attached to it, so it gets layout
        // params from the parent; the holder constructor relies on these to set the row height.
        View view = LayoutInflater.from(context).inflate(R.layout.an, parent, false);
        return new SoundHolder(view);
    }

    public MuYuSoundAdapter(Context context, List<MuYuSoundBean> beans, int itemHeight, SoundSelectListener listener) {
        this.context = context;
        this.beans = beans;
        this.itemHeight = itemHeight;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are shown.
        return beans == null ? 0 : beans.size();
    }

    public class SoundHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemLayout;

        private ImageView payIcon;

        private TextView nameText;

        public SoundHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.g1);
            payIcon = itemView.findViewById(R.id.cx);
            nameText = itemView.findViewById(R.id.js);

            // Every row takes the height given to the adapter, whatever height the layout
            // declares.
            itemView.getLayoutParams().height = itemHeight;
        }

        public void bind(final MuYuSoundBean sound) {
            applyState(sound);
            itemLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (sound.isPayRes()) {
                        ExpiryDialog.create(context).setExpiryDate().show();
                    } else {
                        // A click on an entry that is already selected does nothing, and the
                        // listener is not called again.
                        if (!sound.isSelect()) {
                            sound.setSelect(true);
                            if (listener != null) {
                                listener.onSoundSelected(sound);
                            }
                            for (MuYuSoundBean item : beans) {
                                // Only entries whose sound resource differs from the clicked one
                                // are cleared; an entry sharing that resource keeps its flag.
                                if (item.getSoundRes() != sound.getSoundRes()) {
                                    item.setSelect(false);
                                }
                            }
                            // The whole list is redrawn, because the previous selection's position
                            // is not tracked and both it and the new row must change colour.
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        private void applyState(MuYuSoundBean sound) {
            nameText.setText(sound.getSoundName());
            payIcon.setVisibility(sound.isPayRes() ? View.VISIBLE : View.GONE);
            nameText.setTextColor(sound.isSelect()
                    ? ContextCompat.getColor(context, R.color.sound_selected)
                    : ContextCompat.getColor(context, R.color.dn));
            itemLayout.setBackgroundResource(sound.isSelect() ? R.drawable.bi : R.drawable.bh);
        }
    }

    public interface SoundSelectListener {

        void onSoundSelected(MuYuSoundBean sound);
    }
}
