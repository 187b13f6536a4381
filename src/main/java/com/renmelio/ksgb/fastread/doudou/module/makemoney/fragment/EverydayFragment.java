package com.renmelio.ksgb.fastread.doudou.module.makemoney.fragment;

import androidx.fragment.app.Fragment;

/**
 * The make-money tab's "每日赚钱" page. MakeMoneyFragment only creates it; it holds no content
 * of its own (its bean is empty), so the page is blank.
 */
public class EverydayFragment extends Fragment {
}
