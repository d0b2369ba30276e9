package com.evdarix.mlks.core.ui.search;

/**
 * A tab of the search screen. It searches the text of the search field as it changes, on the
 * keyboard's search action, and when it shows again.
 */
public interface ISearchView
{
    /** 0 for the titles search. */
    int getType();

    void onDestroy();

    void onClickSearch(String query);

    void onTextChanged(String text);

    void onResume(String newText);
}
