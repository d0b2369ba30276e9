package com.evdarix.mlks.core.ui.search.manager;

import com.evdarix.lib.mlkc.model.KCTitle;
import com.evdarix.lib.mlkc.utilities.Utils;

import io.realm.Case;
import io.realm.RealmResults;

/**
 * Searches the stored catalog for the search views, and keeps the last text searched for their
 * messages.
 */
public class SearchManager
{

    private static SearchManager instance;

    private String searchText = "";

    public static synchronized SearchManager getInstance()
    {
        if (instance == null)
        {
            instance = new SearchManager();
        }
        return instance;
    }

    /**
     * The stored titles whose name contains text, whatever the case, sorted by name.
     */
    public RealmResults<KCTitle> findTitles(String text)
    {
        searchText = text;
        return Utils.getRealmInstance()
                .where(KCTitle.class)
                .contains("name", text, Case.INSENSITIVE)
                .sort("name")
                .findAll();
    }

    public String getSearchText()
    {
        return searchText;
    }
}
