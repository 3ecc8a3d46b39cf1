package com.norrivio.phoenix.Utils.Search;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical layout manager for the search suggestions list.
 */
public class MLinearLayoutManager extends LinearLayoutManager {
    public MLinearLayoutManager(Context context) {
        super(context);
    }
}
