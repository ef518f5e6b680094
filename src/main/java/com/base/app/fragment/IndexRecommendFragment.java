package com.base.app.fragment;

import com.base.bean.FunnyContent;
import com.base.tools.SQLiteManager;

import java.util.List;

/**
 * Recommend feed (source 0): the picture feed with the recommend page query.
 */
public class IndexRecommendFragment extends IndexPicFragment {

    @Override
    protected List<FunnyContent> queryPage(int nPageNum, int nPageSize) {
        return SQLiteManager.queryFunnyContentPage_recommend(nPageNum, nPageSize);
    }
}
