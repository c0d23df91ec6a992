/*
 * Lists quote messages in a RecyclerView, one text row per item, and opens
 * BirthdayQuetespagerActivity when a row is tapped. On each tap the handler rebuilds
 * stringArrayList from every item's message, in list order, and sends it with the tapped position.
 * The receiving pager can therefore index the same list at the quote that was tapped.
 */
package app.cake.adapter;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.ItemListResponse;

import zenbetix.style.cake.make.BirthdayQuetespagerActivity;
import zenbetix.style.cake.make.R;

public class QuoteAdapter extends RecyclerView.Adapter<QuoteAdapter.QuoteViewHolder> {
    /**
     * One list is shared by all rows and refilled on every tap, so it only holds the messages from
     * the latest click.
     */
    public final ArrayList<String> stringArrayList = new ArrayList<>();
    private final LayoutInflater inflater;
    private final ArrayList<ItemListResponse.ItemInfo> gridlist;
    public final Context context;

    public QuoteAdapter(Context context, ArrayList<ItemListResponse.ItemInfo> arr) {
        this.context = context;
        this.gridlist = arr;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public QuoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_quetes, parent, false);
        return new QuoteViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(QuoteViewHolder vh, final int position) {
        vh.tv_qoute.setText(gridlist.get(position).getMessage());
        vh.itemView.setOnClickListener(view -> {
            ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.fade_in, R.anim.fade_out);
            Intent intent = new Intent(context, BirthdayQuetespagerActivity.class);
            // Clearing first keeps repeated taps from piling up entries. For example, three items
            // tapped twice still send three messages, not six.
            stringArrayList.clear();
            for (int i = 0; i < gridlist.size(); i++) {
                stringArrayList.add(gridlist.get(i).getMessage());
            }
            intent.putStringArrayListExtra("ARRAY", stringArrayList);
            // This is the position captured when the row was bound. It matches its index in ARRAY
            // because the messages are copied in the same order.
            intent.putExtra("selectedposition", position);
            // "type" carries the tapped item's category id, as the text the pager shows.
            intent.putExtra("type", String.valueOf(gridlist.get(position).getCategory_id()));
            context.startActivity(intent, options.toBundle());
        });
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return gridlist.size();
    }

    public static class QuoteViewHolder extends RecyclerView.ViewHolder {
        public final TextView tv_qoute;

        public QuoteViewHolder(View itemView) {
            super(itemView);
            tv_qoute = itemView.findViewById(R.id.tv_qoute);
        }
    }
}
