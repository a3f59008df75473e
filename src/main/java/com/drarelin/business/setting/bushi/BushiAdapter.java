/*
 * RecyclerView adapter that lists donation items and tracks the choice through the select flag on
 * the shared beans. Tapping a row marks that bean alone as selected and redraws the list.
 * getSelectedBean reads the choice back from the same beans.
 */
package com.drarelin.business.setting.bushi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dzaoxian.muyu.R;

import java.util.List;

/**
 * 布施项目列表，单选
 */
public class BushiAdapter extends RecyclerView.Adapter<BushiAdapter.BushiHolder> {

    private Context context;
    private List<BushiBean> beans;

    public BushiAdapter(Context context, List<BushiBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    /**
     * Returns the first bean flagged as selected, or null when no bean is flagged.
     */
    public BushiBean getSelectedBean() {
        for (BushiBean bean : beans) {
            if (bean.isSelect()) {
                return bean;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public BushiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BushiHolder(LayoutInflater.from(context).inflate(R.layout.item_bushi, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BushiHolder holder, int position) {
        holder.bind(beans.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return beans == null ? 0 : beans.size();
    }

    public class BushiHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private TextView priceText;

        public BushiHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.bushi_name);
            priceText = itemView.findViewById(R.id.bushi_price);
        }

        public void bind(final BushiBean bean) {
            nameText.setText(bean.getName());
            priceText.setText(bean.getPrice());
            // The background drawable follows the bean's selection flag.
            itemView.setBackgroundResource(bean.isSelect() ? R.drawable.bi : R.drawable.bh);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every other bean and sets this one, compared by reference, so after a
                    // tap exactly one item is selected.
                    for (BushiBean item : beans) {
                        item.setSelect(item == bean);
                    }
                    // Rebinds every row, because the previously selected row elsewhere in the list
                    // must change its background too.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
