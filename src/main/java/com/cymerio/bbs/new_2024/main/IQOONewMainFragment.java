package com.cymerio.bbs.new_2024.main;

public class IQOONewMainFragment extends androidx.fragment.app.Fragment {
}
