/*
 * Shows each Language as its flag and name, and gives the row a background by comparing its
 * langCode with selectedCode. A tap stores that row's code as selectedCode and passes it to the
 * listener when one is set. The click does not rebind any rows itself, so a background changes
 * only the next time that row is bound.
 */
package app.cake.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.model.Language;
import listener.LanguageSelectListener;
import zenbetix.style.cake.make.R;

/**
 * One row a language, its flag and name; the selected row is marked, and a tap selects it and
 * tells the listener.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<Language> languages;
    /**
     * When this is null, no row matches and every row is drawn unselected.
     */
    private String selectedCode;
    private LanguageSelectListener listener;

    public LanguageAdapter(Context context, ArrayList<Language> languages, String selectedCode) {
        this.context = context;
        this.languages = languages;
        this.selectedCode = selectedCode;
    }

    /**
     * Optional, since the click handler checks it for null.
     */
    public void setLanguageListener(LanguageSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Language language = languages.get(position);
        holder.langFlag.setImageResource(language.langFlag);
        holder.langName.setText(language.langName);
        // Both branches set a drawable because a recycled view keeps its old background. For
        // example, with selectedCode "en" only the "en" row gets the selected drawable.
        holder.itemView.setBackgroundResource(language.langCode.equals(selectedCode) ? R.drawable.selected : R.drawable.unselected);
        holder.itemView.setOnClickListener(v -> {
            // The language is the one captured at bind time, so the code sent always belongs to
            // the tapped row.
            selectedCode = language.langCode;
            if (listener != null) {
                listener.language(language.langCode);
            }
        });
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView langFlag;
        final TextView langName;

        ViewHolder(View itemView) {
            super(itemView);
            langFlag = itemView.findViewById(R.id.langFlag);
            langName = itemView.findViewById(R.id.langName);
        }
    }
}
