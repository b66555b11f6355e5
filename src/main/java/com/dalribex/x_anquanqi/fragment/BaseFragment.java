/*
 * Base class for the app's fragments. It caches a LayoutInflater from the host activity and adds
 * findViewById2, which searches the fragment's root view and so needs onCreateView to have
 * returned one.
 */
package com.dalribex.x_anquanqi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

public class BaseFragment extends Fragment {
    public LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(getActivity());
    }

    public View findViewById2(int id) {
        return getView().findViewById(id);
    }
}
