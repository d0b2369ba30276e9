/*
 * A search page that lists the titles matching the current text, or a no-results panel with a
 * new-search button. The search callbacks onClickSearch, onTextChanged and onResume all go through
 * search. That method asks SearchManager for titles only when the text differs from the last
 * query, then picks a panel and hands the results to the adapter. Panels are switched by
 * setCurrentView over a three-slot array whose slot 0 is empty, so choosing 0 hides both panels.
 * Construction runs a first search with an empty string and makes every touch outside an EditText
 * ask the listener to close the keyboard.
 */
package com.evdarix.mlks.core.ui.search.titles;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdarix.lib.mlkc.model.KCTitle;
import com.evdarix.mlks.R;
import com.evdarix.mlks.core.KSRootActivity;
import com.evdarix.mlks.core.ui.search.ISearchView;
import com.evdarix.mlks.core.ui.search.manager.SearchManager;

import io.realm.RealmResults;

public class SearchTitlesView extends FrameLayout implements ISearchView
{

    @Override
    public int getType()
    {
        return 0;
    }

    /*
    INSTANCE
     */

    public View[] views = new View[3];
    /**
     * -1 matches no slot, so the first setCurrentView call always sets visibility.
     */
    public int currentView = -1;

    public KSRootActivity activity;
    public @NonNull SearchManager searchManager;

    public SearchTitlesAdapter adapter;

    public TextView noResultsText;
    public View newSearchButton;
    
    /**
     * Starts as null, so the first search("") counts as new text and runs a query.
     */
    public String query;

    public SearchTitlesView(@NonNull KSRootActivity activity, @Nullable SearchTitlesAdapter.OnClickListener listener)
    {
        super(activity);
        this.activity = activity;
        searchManager = SearchManager.getInstance();
        LayoutInflater.from(activity).inflate(R.layout.search_title_view, this, true);
        setBackgroundColor(Color.parseColor("#f4f4f4"));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new SearchTitlesAdapter(listener);
        recyclerView.setAdapter(adapter);

        View viewNoResults = findViewById(R.id.viewNoResults);
        noResultsText = viewNoResults.findViewById(R.id.textView);
        newSearchButton = viewNoResults.findViewById(R.id.buttonNewSearch);

        // The slot index is the code setCurrentView takes: 1 is the list, 2 is no results, and 0
        // shows neither.
        views[0] = null;
        views[1] = recyclerView;
        views[2] = viewNoResults;

        // Both panels start hidden; the search on the next line then picks 1 or 2 from the result
        // count.
        setCurrentView(0);
        search("");
        // Starting at this root lets the recursion reach every child view inflated above.
        setupParent(this, listener);
        
        newSearchButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null)
                {
                    listener.onClickTitleNewSearch();
                }
            }
        });
    }
    
    public final void search(String searchText)
    {
        // Repeated text is skipped, so onResume with the same text as the last onTextChanged runs
        // no new query. searchText must not be null, since equals is called on it.
        if (!searchText.equals(query))
        {
            query = searchText;
            RealmResults<KCTitle> titles = searchManager.findTitles(query);
            // With zero titles the no-results panel shows, for example; the adapter still receives
            // the empty results.
            setCurrentView(titles.size() > 0 ? 1 : 2);
            adapter.updateData(titles);
        }
    }

    /*
    DESTROY
     */
    @Override
    public void onDestroy()
    {
        // After this, activity is null, so setCurrentView(2) must not be called, because it reads
        // activity.
        adapter.destroy();
        activity = null;
    }


    /*
    SHOW HIDE
     */
    
    public void setCurrentView(int view)
    {
        if (view == 2)
        {
            // The message is refreshed on every call with 2, even when that panel is already
            // showing. It uses SearchManager's search text, not the query field.
            noResultsText.setText(activity.getString(R.string.search_no_results, searchManager.getSearchText()));
        }
        // Visibility is only touched when the chosen slot changes.
        if (currentView != view)
        {
            currentView = view;
            
            for (int i = 0; i < 3; i++)
            {
                View v = views[i];
                if (v != null)
                {
                    // INVISIBLE keeps each hidden panel's layout space, unlike GONE.
                    v.setVisibility(view == i ? View.VISIBLE : INVISIBLE);
                }
            }
        }
    }

    /*
    SEARCH
     */

    @Override
    public void onClickSearch(String query)
    {
        search(query);
    }

    @Override
    public void onTextChanged(String text)
    {
        search(text);
    }

    /*
    KEYBOARD
     */

    public void setupParent(View view, @Nullable SearchTitlesAdapter.OnClickListener listener)
    {
        // An EditText is left out so that touching the search field itself does not ask to close
        // the keyboard.
        if (!(view instanceof EditText))
        {
            view.setOnTouchListener(new OnTouchListener()
            {
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (listener != null)
                    {
                        listener.onCloseKeyboard();
                    }
                    // Returning false leaves the touch unconsumed, so clicks and scrolling still
                    // reach the view.
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup)
        {
            // Only the children present at the time of the call are visited.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupParent(innerView, listener);
            }
        }
    }

    /*
    RESUME
     */

    @Override
    public void onResume(String newText)
    {
        search(newText);
    }
}
