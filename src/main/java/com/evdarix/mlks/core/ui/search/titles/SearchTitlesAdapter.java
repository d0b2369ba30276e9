/*
 * Shows each KCTitle of a live Realm result as a row with the title's name, and reports taps to an
 * optional listener. The adapter starts with no data, and SearchTitlesView later hands it results
 * through updateData. Each row gets a click handler when bound and loses it when recycled, and
 * destroy drops the listener so later taps do nothing.
 */
package com.evdarix.mlks.core.ui.search.titles;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evdarix.lib.mlkc.model.KCTitle;
import com.evdarix.mlks.R;

import io.realm.RealmRecyclerViewAdapter;

public class SearchTitlesAdapter extends RealmRecyclerViewAdapter<KCTitle, RecyclerView.ViewHolder>
{

	/*
    INSTANCE
     */

    public
    @Nullable
    OnClickListener listener;

    public SearchTitlesAdapter(@Nullable OnClickListener listener)
    {
        // Starts with no collection and auto-update on, so once results arrive through updateData
        // the list redraws whenever those Realm results change.
        super(null, true);
        this.listener = listener;
    }

    /*
    OVERRIDE
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        KCTitle title = getItem(position);
        ((SearchTitleViewHolder) holder).text.setText(title.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The listener is read when the tap happens, not when the row is bound, so after
                // destroy nulls it, rows already on screen stop reporting taps.
                if (listener != null)
                {
                    listener.onSearchClickTitle(title);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_title_item, parent, false);
        return new SearchTitleViewHolder(view);
    }

    /*
    DESTROY
     */
    public void destroy()
    {
        listener = null;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder)
    {
        // Removing the handler means a recycled row no longer holds the title it showed until it
        // is bound again.
        holder.itemView.setOnClickListener(null);
    }

    /*
    LISTENER
     */

    public interface OnClickListener
    {
        void onSearchClickTitle(KCTitle title);

        /**
         * Called by SearchTitlesView when any of its views other than an EditText is touched.
         */
        void onCloseKeyboard();

        /**
         * Called by the new-search button on SearchTitlesView's no-results panel.
         */
        void onClickTitleNewSearch();
    }

    /*
    VIEW HOLDER
     */

    public static class SearchTitleViewHolder extends RecyclerView.ViewHolder
    {
        public final TextView text;

        public SearchTitleViewHolder(View view)
        {
            super(view);
            text = view.findViewById(R.id.text);
        }
    }
}
