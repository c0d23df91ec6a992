/*
 * Lists page titles with a single selection held in each PageItem's selected flag. A tap clears
 * every flag, marks the tapped page, reports its index through OnItemClick and redraws all rows so
 * the old highlight goes away. The selection lives in the shared list, not in the adapter, so a
 * new adapter over the same list keeps it.
 */
package app.cake.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.PageItem;
import zenbetix.style.cake.make.R;

public class PageListAdapter extends RecyclerView.Adapter<PageListAdapter.PageViewHolder> {

    public final Context context;
    public final ArrayList<PageItem> pagesList;
    public final OnItemClick onItemClick;

    public PageListAdapter(Context context, ArrayList<PageItem> pagesList, OnItemClick onItemClick) {
        this.context = context;
        this.pagesList = pagesList;
        this.onItemClick = onItemClick;
    }

    @Override
    public int getItemCount() {
        return pagesList.size();
    }

    @Override
    public void onBindViewHolder(PageViewHolder holder, int position) {
        holder.pageTxt.setText(pagesList.get(position).getTitle());
        // The highlight comes only from the item's flag, so a recycled row is always restyled for
        // its current item.
        if (pagesList.get(position).isSelected()){
            holder.pageTxt.setBackgroundResource(R.drawable.selected);
            holder.pageTxt.setTextColor(context.getResources().getColor(R.color.black));
        }else {
            holder.pageTxt.setBackgroundResource(R.drawable.unselected);
            holder.pageTxt.setTextColor(context.getResources().getColor(R.color.unselected));
        }

        // Position is captured at bind time; this is consistent because every tap triggers a full
        // redraw.
        holder.pageTxt.setOnClickListener(view -> {
            for (PageItem pageItem : pagesList){
                pageItem.setSelected(false);
            }
            pagesList.get(position).setSelected(true);
            // The callback fires before the redraw, so it sees the new selection already stored in
            // the list.
            onItemClick.onPageClick(position);
            notifyDataSetChanged();

        });
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_simple_list, parent, false);
        return new PageViewHolder(view);
    }

    public static class PageViewHolder extends RecyclerView.ViewHolder {
        public final TextView pageTxt;

        public PageViewHolder(View itemView) {
            super(itemView);
            pageTxt = itemView.findViewById(R.id.text1);
        }
    }

    /** Told the 0-based index of the page the user taps. */
    public interface OnItemClick {
        void onPageClick(int position);
    }
}
