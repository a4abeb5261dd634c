/*
 * Builds a ListView from the categories string array. A tap opens a SearchFragment with the chosen
 * word as its query argument, shown through the main activity.
 */
package com.dorteza.islamic_wallpapers.view.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dorteza.islamic_wallpapers.R;

import search.SearchFragment;

/**
 * The category words; a tap shows the walls found for the word.
 */
public class CategoryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        String[] categories = getResources().getStringArray(R.array.categories);
        // Built in code, so inflater and container go unused; requireContext throws if the
        // fragment is not attached.
        ListView list = new ListView(requireContext());
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, categories));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Bundle arguments = new Bundle();
            // position indexes the same array the adapter displays, so the word matches the tapped
            // row.
            arguments.putString("query", categories[position]);
            SearchFragment fragment = new SearchFragment();
            fragment.setArguments(arguments);
            ((MainActivity) requireActivity()).showFragment(fragment);
        });
        return list;
    }
}
